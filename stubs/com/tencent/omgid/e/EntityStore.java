// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): the ids kept on the device (SharedPreferences "omgid_store").
package com.tencent.omgid.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.omgid.a.IdEntry;

public class EntityStore {
    private static EntityStore sInstance;
    private final SharedPreferences prefs;

    private EntityStore(Context context) {
        prefs = context.getSharedPreferences("omgid_store", Context.MODE_PRIVATE);
    }

    public static synchronized EntityStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EntityStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void save(IdEntry entry) {
        prefs.edit().putString("id_" + entry.getType(), entry.getId()).putInt("ra_" + entry.getType(), entry.getRa())
                .putLong("ts_" + entry.getType(), entry.getTs()).apply();
    }

    /** The id of this type, or null. */
    public IdEntry get(int type) {
        String id = prefs.getString("id_" + type, null);
        return id == null ? null : new IdEntry(id, prefs.getInt("ra_" + type, 0), prefs.getLong("ts_" + type, 0), type);
    }
}
