// Stand-in for the Flyme share library (com.meizu.share.activity.ChooserActivity): hands the share intent it was
// started with to the framework chooser and closes.
package com.meizu.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ChooserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(getIntent());
        share.setComponent(null);
        try {
            startActivity(Intent.createChooser(share, null));
        } catch (RuntimeException ignored) {
            // nothing can take the share
        }
        finish();
    }
}
