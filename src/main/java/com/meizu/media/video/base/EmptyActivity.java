/*
 * An Activity that calls finish right after super.onCreate, so it never stays on screen and
 * control returns to the activity below it.
 */
package com.meizu.media.video.base;

import android.app.Activity;
import android.os.Bundle;

/** A screen with nothing on it that closes at once (started after the player window finishes). */
public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
