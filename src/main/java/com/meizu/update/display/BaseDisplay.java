/*
 * Turns a subclass's DialogInfo into an AlertDialog and shows it. show builds the info once and
 * joins the size and description into the message. It adds only the buttons that have labels and
 * routes every press, and any cancellation, to the info's single listener as a ButtonType. forced
 * must be set before show and makes the dialog impossible to cancel.
 */
package com.meizu.update.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;

/** An update dialog: subclasses say what it shows (buildDialog); show() puts it on screen. */
public abstract class BaseDisplay {
    protected final Context context;
    protected final UpdateInfo info;
    /**
     * Read only inside show, so changing it later does not affect a dialog already on screen.
     */
    protected boolean forced;
    /**
     * The custom title and description are only stored here for subclasses to read; show uses only
     * what buildDialog returns.
     */
    private String customTitle;
    private String customDesc;

    public BaseDisplay(Context context, UpdateInfo info) {
        this.context = context;
        this.info = info;
    }

    public abstract DialogInfo buildDialog();

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setCustomTitle(String title) {
        customTitle = title;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomDesc(String desc) {
        customDesc = desc;
    }

    public String getCustomDesc() {
        return customDesc;
    }

    public AlertDialog show() {
        // buildDialog runs on every call to show, so each call can produce new text and a new
        // listener.
        final DialogInfo di = buildDialog();
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(di.size)) {
            message.append(di.size);
        }
        if (!TextUtils.isEmpty(di.desc)) {
            // A newline goes in only when both parts exist: size 12.5M and description Fixes give
            // "12.5M\nFixes". A description alone appears by itself.
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(di.desc);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(di.title).setMessage(message.toString());
        // A forced dialog cannot be dismissed by back press or an outside touch, so it never
        // reports CANCELED.
        builder.setCancelable(!forced);
        if (di.positive != null) {
            builder.setPositiveButton(di.positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener must be non-null whenever any button label is set, because
                    // every click calls it directly.
                    di.listener.onClick(ButtonType.POSITIVE);
                }
            });
        }
        if (di.negative != null) {
            builder.setNegativeButton(di.negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    di.listener.onClick(ButtonType.NEGATIVE);
                }
            });
        }
        if (di.neutral != null) {
            builder.setNeutralButton(di.neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    di.listener.onClick(ButtonType.NEUTRAL);
                }
            });
        }
        // Cancellation covers back press and an outside touch while the dialog is cancelable. It
        // is reported separately from the negative button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                di.listener.onClick(ButtonType.CANCELED);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
