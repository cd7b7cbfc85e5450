/*
 * Shows an offline notice as a reused AlertDialog whose positive button opens the Wi-Fi settings
 * screen and whose negative button just closes it. showNotice builds the dialog lazily and
 * rebuilds it when AdManager's night mode differs from the last build; cancelNotice dismisses it
 * if visible.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.advertise.res.AdStyles;

import flyme.support.v7.app.AlertDialog;

public class NoticeDialog implements NoticeHandler {

  private boolean nightMode;
  private AlertDialog dialog;
  private Context context;

  public static NoticeDialog create2(Context context) {
    return new NoticeDialog(context);
  }

  private NoticeDialog(Context context) {
    this.context = context;
  }

  @Override
  public void showNotice(String notice) {
    final boolean nightMode = AdManager.isNightMode();
    // The first call always builds, because dialog is null. For example, a dialog built in night
    // mode is rebuilt with the default theme by a later call in day mode.
    if (this.nightMode != nightMode || dialog == null) {
      this.nightMode = nightMode;
      final AlertDialog.Builder builder = nightMode
          ? new AlertDialog.Builder(context, AdStyles.MzAdOfflineDialogNightTheme)
          : new AlertDialog.Builder(context);
      dialog = builder.setIconAttribute(android.R.attr.alertDialogIcon)
          .setTitle(notice)
          .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
          })
          .setNegativeButton("取消", null)
          .create();
    }
    // Skips show() when the dialog is already visible, so repeated calls leave one visible dialog.
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void cancelNotice() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
