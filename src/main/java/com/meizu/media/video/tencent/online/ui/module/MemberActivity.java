/*
 * Activity that, on first creation, builds the fragment named by a class-name string, passes the
 * intent extras as its arguments and adds it over the content area.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** The member / VIP centre screen: hosts MemberTabFragment (extras are passed on as its arguments). */
public class MemberActivity extends FragmentActivity {
    private static final String FRAGMENT = "com.meizu.media.video.tencent.online.ui.module.MemberTabFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, FRAGMENT, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
