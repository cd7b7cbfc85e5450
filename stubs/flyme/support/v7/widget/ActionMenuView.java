// Stand-in for the Flyme support library (flyme.support.v7.widget.ActionMenuView): the framework ActionMenuView.
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionMenuView extends android.widget.ActionMenuView {
    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Flyme draws dividers between the split bar's buttons; the framework bar has none. */
    public void setButtonBarStyleDivider() {
    }
}
