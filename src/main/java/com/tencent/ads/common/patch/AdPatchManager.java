/*
 * Process-wide singleton whose paths all lie in an ad_patch folder under the app's files
 * directory. The patch md5 and id live in a private preferences file. clearPatchs resets the files
 * and the preferences together.
 */
package com.tencent.ads.common.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Keeps the SDK's downloaded patch: a new patch is written to getNewPatchFilePath() and becomes
 * the current patch on the next injectPatch() (at AdManager.init). Loading patch code into the
 * running app is not done here: injectPatch only installs the file and reports whether one is
 * in place.
 */
public class AdPatchManager {
    private static final String PREFS = "ads.common.patch";
    private static AdPatchManager instance;
    private final Context context;

    private AdPatchManager(Context context) {
        this.context = context;
    }

    public static synchronized AdPatchManager getInstance(Context context) {
        // Keeps the application context when there is one and falls back to the given context
        // otherwise; later calls with another context still return the first instance.
        if (instance == null) instance = new AdPatchManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        return instance;
    }

    private File dir() {
        File d = new File(context.getFilesDir(), "ad_patch");
        // Every path getter calls this, so the folder exists before a caller writes to the
        // returned path; the mkdirs result is ignored.
        d.mkdirs();
        return d;
    }

    public String getNewPatchFilePath() {
        return new File(dir(), "patch_new.jar").getAbsolutePath();
    }

    public String getPatchFilePath() {
        return new File(dir(), "patch.jar").getAbsolutePath();
    }

    /** Moves a newly downloaded patch into place; true when a patch is installed. */
    public boolean injectPatch() {
        File n = new File(getNewPatchFilePath());
        File cur = new File(getPatchFilePath());
        if (n.isFile()) {
            // The old patch.jar is removed first so the rename has a free target; the return value
            // is then checked on patch.jar itself.
            cur.delete();
            n.renameTo(cur);
        }
        return cur.isFile();
    }

    public void clearPatchs() {
        new File(getNewPatchFilePath()).delete();
        new File(getPatchFilePath()).delete();
        // Removes md5 and patchid along with both files.
        prefs().edit().clear().apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Both getters give an empty string when nothing is stored. The setters use apply, which
     * writes to disk asynchronously.
     */
    public String getMd5() { return prefs().getString("md5", ""); }
    public void setMd5(String md5) { prefs().edit().putString("md5", md5).apply(); }
    public String getPatchId() { return prefs().getString("patchid", ""); }
    public void setPatchId(String id) { prefs().edit().putString("patchid", id).apply(); }
}
