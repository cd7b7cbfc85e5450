/*
 * Keeps one process-wide cookie store for ad requests. initCookie installs the manager as the
 * default handler and reloads cookies saved in shared preferences; saveCookie writes the unexpired
 * cookies back. Both need Utils.CONTEXT to be set for the preference part. Both are synchronized
 * on the single instance, so a save and a restore never interleave.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ads.utility.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

/**
 * The ad server's cookies: one java.net CookieManager installed as the default handler, so
 * HttpURLConnection requests carry them; saved to and restored from prefs.
 */
public class AdCookie {
    private static final String PREFS = "ads.service.AdCookie";
    private static final AdCookie INSTANCE = new AdCookie();
    /**
     * A null store means the manager's own in-memory store; ACCEPT_ALL keeps cookies from any
     * host.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static AdCookie getInstance() {
        return INSTANCE;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /** Installs the manager and restores saved cookies. */
    public synchronized void initCookie() {
        // Repeated calls leave this handler installed, but any other default handler is replaced.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        if (Utils.CONTEXT == null) return;
        SharedPreferences p = Utils.CONTEXT.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String key : p.getAll().keySet()) {
            String[] uriAndName = key.split("\\|", 2);
            if (uriAndName.length != 2) continue;
            try {
                HttpCookie c = new HttpCookie(uriAndName[1], p.getString(key, ""));
                // Only the name and value are saved, so the path is reset to / on restore and any
                // expiry or domain is not restored.
                c.setPath("/");
                cookieManager.getCookieStore().add(new URI(uriAndName[0]), c);
            } catch (Exception ignored) {
                // a bad saved entry is skipped
            }
        }
    }

    public synchronized void saveCookie() {
        if (Utils.CONTEXT == null) return;
        SharedPreferences.Editor e = Utils.CONTEXT.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Clearing first means the prefs hold only what the store has now.
        e.clear();
        for (URI uri : cookieManager.getCookieStore().getURIs()) {
            for (HttpCookie c : cookieManager.getCookieStore().get(uri)) {
                if (!c.hasExpired()) e.putString(uri + "|" + c.getName(), c.getValue());
            }
        }
        e.apply();
    }
}
