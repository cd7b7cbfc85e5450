/*
 * Checks for and downloads a newer plugin file, blocking the caller until the update service
 * answers. fetchUpdateFile first gates on the network class and two SharedPreferences flags. It
 * then sends a check request with the stored interval, waits on UpdateInfoFuture for the first
 * update entry, passes that entry to downloadPlugin and waits on FileFuture for the file. Each
 * future is a one-shot latch: its listener callback stores the result, sets done and wakes waiters
 * on the future's own monitor. Any failure yields null rather than an exception.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.advertise.log.HostLog;
import com.meizu.advertise.net.NetworkUtils;
import com.meizu.advertise.update.UpdateProvider;
import com.meizu.update.component.PluginCheckListener;
import com.meizu.update.component.PluginDownloadListener;
import com.meizu.update.component.PluginUpdateManager;
import com.meizu.update.util.PluginInfo;
import com.meizu.update.util.PluginUpdateInfo;
import com.meizu.update.util.PluginUpdateRequest;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PluginUpdater implements UpdateProvider {

  private Context context;

  public PluginUpdater(Context context) {
    // Keeps the application context, so an Activity passed in is not retained by this updater.
    this.context = context.getApplicationContext();
  }

  /**
   * Returns null when updating is disabled, when the check yields no entry, when the download
   * reports a nonzero code, or on any exception, including an interrupt while waiting.
   */
  @Override
  public File fetchUpdateFile(String pluginId, String pluginVersionName, int pluginVersionCode) {
    final boolean updateEnable = isUpdateEnabled();
    HostLog.debug("updateEnable: " + updateEnable);
    if (!updateEnable) {
      return null;
    }

    HostLog.debug("update start...");

    final PluginUpdateRequest request = new PluginUpdateRequest();
    request.setCheckInterval(getUpdateCheckInterval());
    request.setPlugin(new PluginInfo(pluginId, pluginVersionName, context
        .getPackageName(), 2));

    // The future is the check listener; getResult below blocks with no timeout until its onResult
    // runs.
    final UpdateInfoFuture updateInfoFuture = UpdateInfoFuture.create();
    PluginUpdateManager.checkPluginUpdate(context, updateInfoFuture, request);

    File result;
    try {
      final PluginUpdateInfo updateInfo = updateInfoFuture.getResult();
      if (updateInfo != null) {
        // The download starts only after the check has answered, because it needs the chosen
        // update info.
        final FileFuture fileFuture = FileFuture.create();
        PluginUpdateManager.downloadPlugin(context, updateInfo, fileFuture);

        result = fileFuture.getResult();
        if (result != null) {
          HostLog.debug("update success: " + result.getAbsolutePath());
        }
      } else {
        result = null;
      }
    } catch (Exception e) {
      result = null;
      HostLog.error("update fail", e);
    }

    return result;
  }

  private boolean isUpdateEnabled() {
    final int networkClass = NetworkUtils.getNetworkClass(context);
    HostLog.debug("networkClass: " + networkClass);

    // network classes 1-3 follow the weak network setting, 4 the strong one
    final boolean enable;
    switch (networkClass) {
      case 1:
      case 2:
      case 3:
        enable = isWeakNetworkUpdateEnabled();
        break;
      case 4:
        enable = isStrongNetworkUpdateEnabled();
        break;
      // Any class outside 1-4 disables updating.
      default:
        enable = false;
        break;
    }

    return enable;
  }

  private boolean isWeakNetworkUpdateEnabled() {
    // Defaults to off when the flag was never stored.
    return context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE)
        .getBoolean("WEAK_NETWORK_UPDATE", false);
  }

  private boolean isStrongNetworkUpdateEnabled() {
    // Defaults to on when the flag was never stored.
    return context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE)
        .getBoolean("STRONG_NETWORK_UPDATE",
            true);
  }

  private long getUpdateCheckInterval() {
    final long updateCheckInterval =
        context.getSharedPreferences("MZ_AD_CONFIG", Context.MODE_PRIVATE)
            .getLong("UPDATE_CHECK_INTERVAL",
                86400000L);
    final long interval;
    // 86400000 ms is 24 hours. A stored zero or negative value also falls back to it, so -1 gives
    // 86400000.
    if (updateCheckInterval > 0) {
      interval = updateCheckInterval;
    } else {
      interval = 86400000L;
    }
    HostLog.debug("update check interval: " + interval);
    return interval;
  }

  /**
   * Latch for the download listener: the waiter and onResult synchronize on this instance. cancel
   * always refuses, so isCancelled stays false.
   */
  private static class FileFuture implements PluginDownloadListener, Future<File> {

    private boolean done = false;
    private File file;
    private Exception exception;

    static FileFuture create() {
      return new FileFuture();
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
      return false;
    }

    public File get() throws InterruptedException, ExecutionException {
      return getResult();
    }

    public File get(long timeout, TimeUnit unit) throws InterruptedException,
        ExecutionException,
        TimeoutException {
      return awaitResult(timeout, unit);
    }

    /**
     * Waits without a timeout. A TimeoutException is rethrown as AssertionError, so callers handle
     * only InterruptedException and ExecutionException.
     */
    public File getResult() throws InterruptedException, ExecutionException {
      try {
        return awaitResult(null);
      } catch (TimeoutException e) {
        throw new AssertionError(e);
      }
    }

    public File awaitResult(long timeout, TimeUnit unit) throws InterruptedException,
        ExecutionException,
        TimeoutException {
      // Sub-millisecond timeouts truncate. For example, 500 microseconds converts to 0 ms, which
      // skips waiting and throws TimeoutException unless the result is already done.
      return awaitResult(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    /**
     * State is checked before waiting, so a result delivered earlier returns at once. A null
     * timeout means wait(0), which has no time limit, and a nonpositive timeout means no wait. It
     * waits only once, so a result still not done afterwards is reported as a timeout.
     */
    private synchronized File awaitResult(Long timeoutMillis) throws InterruptedException,
        ExecutionException,
        TimeoutException {
      if (exception != null) {
        throw new ExecutionException(exception);
      }
      if (done) {
        return file;
      }
      if (timeoutMillis == null) {
        wait(0L);
      } else if (timeoutMillis > 0L) {
        wait(timeoutMillis);
      }
      if (exception != null) {
        throw new ExecutionException(exception);
      }
      if (!done) {
        throw new TimeoutException();
      } else {
        return file;
      }
    }

    public boolean isCancelled() {
      return false;
    }

    public synchronized boolean isDone() {
      return done || exception != null || isCancelled();
    }

    @Override
    public synchronized void onResult(int code, String filePath) {
      // Code 0 means success, and filePath names the downloaded file. Any other code leaves file
      // null, which fetchUpdateFile returns as its failure result.
      if (code == 0) {
        file = new File(filePath);
      } else {
        file = null;
        HostLog.debug("download failed, code = " + code + ", path = " + filePath);
      }
      // done is set on failure too, so a waiting thread wakes either way.
      done = true;
      notifyAll();
    }
  }

  /**
   * Same latch as FileFuture, but fed by the update check listener and holding a PluginUpdateInfo.
   */
  private static class UpdateInfoFuture implements PluginCheckListener, Future<PluginUpdateInfo> {

    private boolean done = false;
    private PluginUpdateInfo info;
    private Exception exception;

    static UpdateInfoFuture create() {
      return new UpdateInfoFuture();
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
      return false;
    }

    public PluginUpdateInfo get() throws InterruptedException, ExecutionException {
      return getResult();
    }

    public PluginUpdateInfo get(long timeout, TimeUnit unit) throws InterruptedException,
        ExecutionException,
        TimeoutException {
      return awaitResult(timeout, unit);
    }

    public PluginUpdateInfo getResult() throws InterruptedException, ExecutionException {
      try {
        return awaitResult(null);
      } catch (TimeoutException e) {
        throw new AssertionError(e);
      }
    }

    public PluginUpdateInfo awaitResult(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException {
      return awaitResult(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    private synchronized PluginUpdateInfo awaitResult(Long timeoutMillis)
        throws InterruptedException, ExecutionException, TimeoutException {
      if (exception != null) {
        throw new ExecutionException(exception);
      }
      if (done) {
        return info;
      }
      if (timeoutMillis == null) {
        wait(0L);
      } else if (timeoutMillis.longValue() > 0L) {
        wait(timeoutMillis.longValue());
      }
      if (exception != null) {
        throw new ExecutionException(exception);
      }
      if (!done) {
        throw new TimeoutException();
      } else {
        return info;
      }
    }

    public boolean isCancelled() {
      return false;
    }

    public synchronized boolean isDone() {
      return done || exception != null || isCancelled();
    }

    @Override
    public synchronized void onResult(int code, List<PluginUpdateInfo> list) {
      // Only the first entry is kept. A null or empty list stores null, which makes
      // fetchUpdateFile skip the download.
      if (list != null && !list.isEmpty()) {
        info = list.get(0);
      } else {
        info = null;
        HostLog.debug("no plugin update info, code = " + code);
      }
      done = true;
      notifyAll();
    }
  }
}
