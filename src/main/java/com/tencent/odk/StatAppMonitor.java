/*
 * Immutable wrapper around one interface name; toString prints it in brackets, e.g.
 * StatAppMonitor[getList].
 */
package com.tencent.odk;

/** A monitored call reported with StatService.reportAppMonitorStat, named by its interface. */
public class StatAppMonitor {
    private final String interfaceName;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @Override
    public String toString() {
        return "StatAppMonitor[" + interfaceName + "]";
    }
}
