// Stand-in for the support design library (android.support.design.widget.BottomSheetDialog; the design AAR is not
// served): a framework Dialog whose content sits in a sheet (a FrameLayout with a BottomSheetBehavior) at the
// bottom of a full-window CoordinatorLayout; touching outside the sheet cancels when the dialog is cancelable.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {
    private boolean cancelable = true;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestNoTitle();
    }

    private void supportRequestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrap(LayoutInflater.from(getContext()).inflate(layoutResId, new FrameLayout(getContext()), false), null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view, params));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    private View wrap(View view, ViewGroup.LayoutParams params) {
        CoordinatorLayout coordinator = new CoordinatorLayout(getContext());
        View touchOutside = new View(getContext());
        touchOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cancelable flag is checked, so setCanceledOnTouchOutside(false) has no
                // effect here, unlike the library's dialog, which checks that setting too.
                if (cancelable && isShowing()) {
                    cancel();
                }
            }
        });
        coordinator.addView(touchOutside, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout sheet = new FrameLayout(getContext());
        CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The behavior gets no callback, so hiding the sheet doesn't close the dialog as the
        // library's dialog does.
        sheetParams.setBehavior(new BottomSheetBehavior<FrameLayout>());
        coordinator.addView(sheet, sheetParams);
        if (view != null) {
            if (params == null) {
                sheet.addView(view);
            } else {
                sheet.addView(view, params);
            }
        }
        return coordinator;
    }
}
