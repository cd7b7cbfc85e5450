/*
 * Asks for confirmation before downloading over mobile data, showing the update size in place of
 * the description. It reuses DownloadDisplay's download, progress dialog and result handling.
 * Confirming calls the inherited startDownload. Declining or dismissing reports deferred, and the
 * optional mode, set by whoever creates it, decides whether declining also ignores the update.
 */
package com.meizu.update.display;

import android.content.Context;
import android.content.res.Resources;

import com.meizu.update.UpdateInfo;
import com.meizu.update.common.DisplayCallback;
import com.meizu.update.common.R;
import com.meizu.update.check.CheckHelper;
import com.meizu.update.statistics.Statistics;
import com.meizu.update.util.UpdateUtils;

public class MobileNetworkDisplay extends DownloadDisplay {

  public MobileNetworkDisplay(Context context, DisplayCallback callback,
      UpdateInfo info, boolean force, boolean canDefer) {
    super(context, callback, info, force, canDefer);
  }

  @Override
  public DialogInfo buildDialog() {
    Resources res = context.getResources();

    String title = res.getString(R.string.mzuc_update_mobile_network);
    String size = info.mSize;
    String positive = context.getString(R.string.mzuc_download);
    String negative = context.getString(R.string.mzuc_cancel);
    Statistics.getInstance(context).track(Statistics.Event.WifiDisplay_Alert,
        info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()));
    // The size fills the second slot, where the Wi-Fi prompt passes null, and no description text
    // is given.
    return new DialogInfo(title, size, null, positive, negative, null,
        new DialogInfo.ButtonListener() {

          @Override
          public void onClick(ButtonType type) {
            switch (type) {
              case POSITIVE:
                Statistics.getInstance(context).track(Statistics.Event.WifiAlert_Yes,
                    info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), isOptional());
                startDownload();
                break;

              case NEGATIVE:
                Statistics.getInstance(context).track(Statistics.Event.WifiAlert_No,
                    info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), isOptional());
                // Only outside optional mode does declining call CheckHelper.ignoreUpdate. Like
                // dismissing, it then reports deferred, but dismissing records no statistic.
                if (!isOptional()) {
                  CheckHelper.ignoreUpdate(context);
                }
                notifyDeferred();
                break;
              case CANCELED:
                notifyDeferred();
                break;
            }
          }
        });
  }
}
