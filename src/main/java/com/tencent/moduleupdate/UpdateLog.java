/*
 * Passes every call unchanged to ModuleLog.log, so the same level mapping applies.
 */
package com.tencent.moduleupdate;

/** Log of the update worker; same form as ModuleLog. */
public class UpdateLog {
    public static void printLog(String file, int line, int level, String tag, String msg) {
        ModuleLog.log(file, line, level, tag, msg);
    }
}
