package com.tencent.qqlive.modules.login;

import android.util.Log;

/**
 * Only d() obeys the debug flag. i, e, w and v always reach the printer.
 */
public class LoginLog {

    /**Debug日志是否需要输出*/
    private static boolean isDebug = true;
    
    /**Log输出处理*/
    private static LogPrinter logPrinter = new LogPrinter();

    /**
     * Debug output is on by default until LoginConfig.setDebug(false) reaches here.
     */
    static void setDebug(boolean isDebug) {
        LoginLog.isDebug = isDebug;
    }

    /**
     * 输出Info日志
     * @param tag 日志的标记
     * @param msg 日志的内容
     */
    public static void i(String tag, String msg) {
        logPrinter.i(tag, msg);
    }


    /**
     * 打印Error错误输出
     * @param tag TAG标记
     * @param msg 错误字符串
     */
    public static void e(String tag, String msg){
        logPrinter.e(tag, msg);
    }

    /**
     * 打印Error错误输出
     * @param tag TAG标记
     * @param tr 错误的异常信息
     */
    public static void e(String tag, Throwable tr){
        logPrinter.e(tag,Log.getStackTraceString(tr));
    }

    /**
     * 打印Debug调试信息。isDebug为false则不会输出Log
     * @param tag TAG标记
     * @param msg 调试信息内容
     */
    public static void d(String tag, String msg){
        if(isDebug){
            logPrinter.d(tag, msg);
        }
    }

    /**
     * 输出Warning的Log信息
     * @param tag TAG标记
     * @param msg 警告信息内容
     */
    public static void w(String tag, String msg){
        logPrinter.w(tag, msg);
    }


    public static void v(String tag, String msg) {
        logPrinter.v(tag, msg);
    }

    /**
     * 格式化Log输出
     * @param tag TAG标记
     * @param format 日志内容格式化字符串
     * @param args 格式化参数
     * @return 返回-1表示无日志输出，0表示有日志输出
     */
    public static int ddf(String tag, String format, Object... args){
        if(format != null){
            try{
                // If formatting throws, the raw format string is logged instead, so a bad pattern
                // never reaches the caller.
                format = String.format(format, args);
            }catch(Throwable e){
                e.printStackTrace();
            }

            // Logged at info level, not debug, so ddf output ignores the debug flag.
            i(tag, format);
        }else{
            return -1;
        }
        return 0;
    }



    /**
     * 更新Log输出处理
     * @param logPrinter Log实现
     */
    static void setLogPrinter(LogPrinter logPrinter) {
        // A null printer is ignored, which keeps logPrinter non-null for every log call.
        if (logPrinter != null) {
            LoginLog.logPrinter = logPrinter;
        }
    }

    
    /**
     * Log输出实现类
     */
    public static class LogPrinter{

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg){
            Log.e(tag, msg);
        }


        public void d(String tag, String msg){
            Log.d(tag, msg);
        }


        public void w(String tag, String msg){
            Log.w(tag, msg);
        }

        public void v(String tag, String msg){
            Log.v(tag, msg);
        }
    }
}
