// Stand-in for the Flyme support library (flyme.support.v7.app.ShowAtBottomAlertDialog): an item list dialog
// placed at the bottom of the screen; built on the framework AlertDialog.
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;

public class ShowAtBottomAlertDialog extends AlertDialog {

    protected ShowAtBottomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /** Items with one text colour each; the last flag says whether the list ends with a cancel row. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener,
                boolean showCancel, ColorStateList[] colors) {
            setItems(items, listener);
            this.itemColors = colors;
            if (showCancel) {
                setNegativeButton(android.R.string.cancel, null);
            }
            return this;
        }

        @Override
        public ShowAtBottomAlertDialog create() {
            ShowAtBottomAlertDialog dialog = new ShowAtBottomAlertDialog(getContext(), 0);
            apply(dialog);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}
