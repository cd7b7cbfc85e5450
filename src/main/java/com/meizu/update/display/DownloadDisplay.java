/*
 * Drives the update prompt and the download that follows it. The prompt's positive button either
 * starts a download through MzUpdateComponentService or, off Wi-Fi, hands over to
 * MobileNetworkDisplay. Declining or dismissing the prompt reports deferred to the
 * DisplayCallback. During a download a progress dialog is shown. The service's result comes back
 * through downloadCallback, is posted to the main looper, and is then turned into an install, a
 * deferral or a cancel. Cancelling the progress dialog sets a shared flag, and any later result is
 * then reported as deferred.
 */
package com.meizu.update.display;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.common.DisplayCallback;
import com.meizu.update.common.R;
import com.meizu.update.remote.DownloadCallback;
import com.meizu.update.remote.DownloadCallbackProxy;
import com.meizu.update.statistics.Statistics;
import com.meizu.update.push.PushHelper;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.util.AppUtils;
import com.meizu.update.util.UpdateUtils;

public class DownloadDisplay extends BaseDisplay {
  private Handler handler;

  private ProgressDialog progressDialog;
  private DisplayCallback callback;
  private boolean cancelled;
  private boolean optional;
  private boolean canDefer;

  /**
   * Progress events are ignored. Results arrive off the main thread, so they are re-posted through
   * postToMain before handleResult touches any dialog.
   */
  private DownloadCallback downloadCallback = new DownloadCallback.Stub() {
    @Override
    public void onProgress(int progress, Bundle data) throws RemoteException {
    }

    @Override
    public void onResult(final int resultCode, final Bundle data) throws RemoteException {
      postToMain(new Runnable() {

        @Override
        public void run() {
          handleResult(resultCode, data);
        }
      });
    }
  };

  /**
   * The handler, progress dialog and cancel listener exist only when callback is non-null. Without
   * a callback no result proxy is created either, so downloadCallback is never handed to the
   * service and postToMain never needs the missing handler.
   */
  public DownloadDisplay(Context context, DisplayCallback callback,
      UpdateInfo info, boolean force, boolean canDefer) {
    super(context, info);
    setForced(force);
    this.callback = callback;
    this.canDefer = canDefer;

    if (this.callback != null) {
      handler = new Handler(context.getMainLooper());

      progressDialog = AppUtils.createProgressDialog(context);
      progressDialog.setMessage(context.getString(R.string.mzuc_downloading));
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
          // Set before the cancel request so that whatever result arrives afterwards is reported
          // as deferred instead of being installed.
          cancelled = true;
          Statistics.getInstance(DownloadDisplay.this.context).track(Statistics.Event.Download_Del, DownloadDisplay.this.info.mVersionName);
          cancelDownload();
        }
      });
    }
  }

  private void handleResult(int resultCode, Bundle data) {
    dismissProgress();

    // A user-cancelled download ends as deferred whatever code the service sends.
    if (cancelled) {
      notifyDeferred();
      return;
    }

    // Code 0 hands the file named by the apk_path extra to InstallDisplay, 1 reports deferred and
    // 2 reports canceled. Any other code only dismisses the dialog and reports nothing.
    switch (resultCode) {
      case 0:
        String apkPath = data.getString("apk_path");
        InstallDisplay installDisplay = new InstallDisplay(context, callback, info, apkPath);
        installDisplay.install();
        break;
      case 1:
        notifyDeferred();
        break;
      case 2:
        notifyCanceled();
        break;
    }
  }

  // 当前是否处于 不主动通知 模式下的升级
  public void setOptional(boolean optional) {
    this.optional = optional;
  }

  // 当前是否处于 不主动通知 模式下的升级
  public boolean isOptional() {
    return optional;
  }

  // 用户推迟、非wifi时取消下载，均通知推迟
  protected void notifyDeferred() {
    if (callback != null) {
      callback.onResult(1, info);
    }
  }

  private void notifyCanceled() {
    if (callback != null) {
      callback.onResult(2, info);
    }
  }

  // 开始下载
  protected void startDownload() {
    // The proxy stays null when there is no callback, so the service gets nothing to report to,
    // and showProgress does nothing because no dialog was built.
    DownloadCallbackProxy proxy = null;

    if (callback != null) {
      proxy = new DownloadCallbackProxy(downloadCallback);
    }

    showProgress();
    MzUpdateComponentService.startDownload(context, info, proxy);
  }

  @Override
  public DialogInfo buildDialog() {
    String title = TextUtils.isEmpty(getCustomTitle()) ? String.format(
        context.getString(R.string.mzuc_found_update_s), info.mVersionName)
        : getCustomTitle();

    String desc = TextUtils.isEmpty(getCustomDesc()) ? info.mVersionDesc : getCustomDesc();

    Resources res = context.getResources();

    String positive = res.getString(R.string.mzuc_update_immediately);

    String negative = null;
    // The condition reduces to optional || canDefer, so a later button appears only for updates
    // that are not mandatory. For example, mNeedUpdate false, optional false and canDefer true
    // shows it, while mNeedUpdate true never does.
    if (!info.mNeedUpdate && (optional || canDefer && !optional)) {
      negative = res.getString(R.string.mzuc_update_later);
    }

    Statistics.getInstance(context).track(Statistics.Event.UpdateDisplay_Alert,
        info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), optional);
    return new DialogInfo(title, null, desc, positive, negative, null,
        new DialogInfo.ButtonListener() {

          @Override
          public void onClick(ButtonType type) {
            switch (type) {
              case POSITIVE:
                Statistics.getInstance(context).track(Statistics.Event.UpdateAlert_Yes,
                    info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), optional);
                // On mobile data the choice goes to a MobileNetworkDisplay with the same callback,
                // flags and optional mode, which asks again before downloading.
                if (UpdateUtils.isWifi(context)) {
                  startDownload();
                } else {
                  MobileNetworkDisplay mnd = new MobileNetworkDisplay(context,
                      callback, info, forced, canDefer);
                  mnd.setOptional(optional);
                  mnd.show();
                }
                break;

              case NEGATIVE:
                Statistics.getInstance(context).track(Statistics.Event.UpdateAlert_No,
                    info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), optional);
                // 当前模式为主动升级且用户在提示升级对话框选择了暂不升级才执行忽略这个版本不再提示。
                if (!optional) {
                  PushHelper.ignoreVersion(context, info.mVersionName);
                }
                notifyDeferred();
                break;

              // Dismissing the prompt records the same statistic as declining but never ignores
              // the version.
              case CANCELED:
                Statistics.getInstance(context).track(Statistics.Event.UpdateAlert_No,
                    info.mVersionName, UpdateUtils.getVersion(context, context.getPackageName()), optional);
                notifyDeferred();
                break;
            }
          }
        });
  }

  private void postToMain(Runnable r) {
    handler.post(r);
  }

  private void cancelDownload() {
    MzUpdateComponentService.cancel(context);
  }

  private void showProgress() {
    if (progressDialog != null) {
      progressDialog.show();
    }
  }

  /**
   * Any exception from dismissing is swallowed so that handleResult still goes on to report the
   * result.
   */
  private void dismissProgress() {
    try {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
    } catch (Exception e) {
    }
  }
}
