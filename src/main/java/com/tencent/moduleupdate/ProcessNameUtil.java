/*
 * Finds this process's name by scanning ActivityManager's running app processes for the entry
 * whose pid equals Process.myPid().
 */
package com.tencent.moduleupdate;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Name of the current process (the package name for the main one); null when it can't be found. */
public class ProcessNameUtil {
    /**
     * Any exception on the way is logged at level 5 (Log.WARN) and gives null, as does finding no
     * matching pid, so callers must handle null.
     */
    public static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            ModuleLog.log("ProcessNameUtil.java", 0, 5, "ModuleUpdate", "getProcessName: " + e);
        }
        return null;
    }
}
