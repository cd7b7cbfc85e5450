// Stand-in for the Flyme file log library (com.meizu.filelog.FileLogWriter): appends "time level tag: message"
// lines to the given file.
package com.meizu.filelog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogWriter {
    private final File file;
    private final String packageName;

    public FileLogWriter(File file, String packageName) {
        this.file = file;
        this.packageName = packageName;
    }

    public void debug(String tag, String message) {
        write("D", tag, message, null);
    }

    public void warn(String tag, String message) {
        write("W", tag, message, null);
    }

    public void error(String tag, String message) {
        write("E", tag, message, null);
    }

    public void error(String tag, String message, Throwable throwable) {
        write("E", tag, message, throwable);
    }

    private synchronized void write(String level, String tag, String message, Throwable throwable) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + level + " " + packageName + " " + tag + ": " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        } catch (IOException e) {
            Log.w("FileLogWriter", "cannot write " + file, e);
        }
    }
}
