/*
 * Starts QQLiveH5Activity from the given activity and passes the page address as the "url" extra,
 * which that activity then loads.
 */
package com.example.qqlivesdkdemo;

import android.app.Activity;
import android.content.Intent;

public class H5Launcher {

    public static void open(Activity activity,String url){
        Intent intent = new Intent();
        intent.setClass(activity, QQLiveH5Activity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
