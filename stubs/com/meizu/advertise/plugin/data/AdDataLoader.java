// Stand-in for the vendor ad plug-in (loaded at run time in the product; not rebuilt): it has no ads and
// answers every load with "no ad".
package com.meizu.advertise.plugin.data;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdDataLoader {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Reports onNoAd(0) on the main thread, unless the request is cancelled first. */
    public IAdDataRequest load(String[] mzids, long timeout, Map<String, String> extra,
            final IAdArrayDataListener listener) {
        final boolean[] cancelled = {false};
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled[0] && listener != null) listener.onNoAd(0L);
            }
        });
        return new IAdDataRequest() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
    }
}
