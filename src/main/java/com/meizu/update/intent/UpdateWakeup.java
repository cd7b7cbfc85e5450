/*
 * Asks the com.meizu.cloud package to start a wakeup service, passing it a PendingIntent built by
 * MzUpdateComponentService for the given update; any failure is only printed. It also looks up
 * this app's own launch intent.
 */
package com.meizu.update.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meizu.update.UpdateInfo;
import com.meizu.update.service.MzUpdateComponentService;

public class UpdateWakeup {

  public static void startWakeup(Context ctx, UpdateInfo info) {
    try {
      PendingIntent pi = MzUpdateComponentService.getPendingIntent(ctx, info);

      Intent intent = new Intent("com.meizu.appupdate.intent.wakeup");
      intent.putExtra("PendingIntent", pi);
      intent.setPackage("com.meizu.cloud");
      ctx.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Intent getLaunchIntent(Context ctx) {
    PackageManager pm = ctx.getPackageManager();
    Intent launchIntent = null;
    try {
      // Returns null when the package has no launcher activity or the lookup throws.
      launchIntent = pm.getLaunchIntentForPackage(ctx.getPackageName());
    } catch (Exception e) {
    }
    return launchIntent;
  }

}
