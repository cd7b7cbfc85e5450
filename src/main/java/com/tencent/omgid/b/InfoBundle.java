/*
 * Groups a context with two parameter arrays for one id request. The arrays are stored as given,
 * not copied, so entries that InfoCollector adds land in the caller's own arrays.
 */
package com.tencent.omgid.b;

import android.content.Context;
import android.util.SparseArray;

/** What InfoCollector fills: the common and the configuration parameters of an id request. */
public class InfoBundle {
    private final Context context;
    private final SparseArray<String> params;
    /**
     * InfoCollector never touches this array; only params receives the device values.
     */
    private final SparseArray<String> configParams;

    public InfoBundle(Context context, SparseArray<String> params, SparseArray<String> configParams) {
        this.context = context;
        this.params = params;
        this.configParams = configParams;
    }

    public Context getContext() {
        return context;
    }

    public SparseArray<String> getParams() {
        return params;
    }

    public SparseArray<String> getConfigParams() {
        return configParams;
    }
}
