/*
 * Keeps one DNSLookupHandler per host name in a static map, so concurrent lookups of the same name
 * share one handler and its state. Every map access is made while holding the DNSLookupManager
 * class lock.
 */
package com.tencent.qqlive.route;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DNSLookupManager {
    private static HashMap<String, DNSLookupHandler> handlerMap = new HashMap<String, DNSLookupHandler>();

    public static String getIPByName(String name) {
        DNSLookupHandler handler;
        synchronized (DNSLookupManager.class) {
            handler = handlerMap.get(name);
        }
        if (handler == null) {
            synchronized (DNSLookupManager.class) {
                handler = handlerMap.get(name);
                if (handler == null) {
                    handler = new DNSLookupHandler(name);
                    handlerMap.put(name, handler);
                }
            }
        }
        // getIP runs outside the class lock, so a slow lookup for one name does not block callers
        // for other names.
        return handler.getIP();
    }

    /**
     * Wakes each handler's waiters, then empties the map; later calls create fresh handlers, while
     * callers already holding an old handler keep using it.
     */
    public static void reset() {
        synchronized (DNSLookupManager.class) {
            Set<Map.Entry<String, DNSLookupHandler>> set = handlerMap.entrySet();
            for (Map.Entry<String, DNSLookupHandler> entry : set) {
                DNSLookupHandler handler = entry.getValue();
                handler.reset();
            }
            handlerMap.clear();
        }
    }

}
