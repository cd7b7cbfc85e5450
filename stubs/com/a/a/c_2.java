// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// c_2 is Glide: b(Context) / a(Activity) give the request manager.
package com.a.a;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    private c_2() {
    }

    public static RequestManager b(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager a(Activity activity) {
        return new RequestManager(activity);
    }
}
