// Stand-in for the Flyme support library (flyme.support.v7.app.AppCompatActivity):
// a FragmentActivity of the served support-v4 whose action bar is the framework's, wrapped in the flyme ActionBar.
package flyme.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}
