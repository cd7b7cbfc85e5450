/*
 * Maps a video id and format to a file path in a private directory and trims that directory.
 * getVideoFileName only builds the path, getCacheFileName also checks that the file exists, and
 * updateCacheFiles deletes by count and age using each file's modification time.
 */
package com.tencent.ads.utility;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Cached ad videos under the app's files dir (ad/video), named vid.fmt.mp4. updateCacheFiles keeps
 * at most maxCount files, none older than expiredDays days.
 */
public class AdVideoCache {

    private static File dir() {
        if (Utils.CONTEXT == null) return null;
        File d = new File(Utils.CONTEXT.getFilesDir(), "ad/video");
        // Created on every call, so callers can write to the returned path at once.
        d.mkdirs();
        return d;
    }

    /** The path the video is (or would be) cached at. */
    public static String getVideoFileName(String vid, String fmt, boolean temp) {
        File d = dir();
        if (d == null || vid == null) return null;
        // Example: vid "abc" and fmt "hd" give ".../ad/video/abc.hd.mp4", or "abc.hd.mp4.tmp" when
        // temp is true.
        return new File(d, vid + "." + fmt + ".mp4" + (temp ? ".tmp" : "")).getAbsolutePath();
    }

    /** The cached video's path, or null when it is not cached. */
    public static String getCacheFileName(String vid, String fmt, boolean temp) {
        String p = getVideoFileName(vid, fmt, temp);
        return p != null && new File(p).isFile() ? p : null;
    }

    public static void updateCacheFiles(int maxCount, int expiredDays) {
        File d = dir();
        File[] files = d == null ? null : d.listFiles();
        if (files == null) return;
        // Newest first, so the index check below keeps the maxCount most recently modified files.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // The long literal keeps the multiplication from overflowing int for large day counts.
        long oldest = System.currentTimeMillis() - expiredDays * 24L * 3600 * 1000;
        for (int i = 0; i < files.length; i++) {
            // Every file in the directory counts, temporary ones too. For example, maxCount 3 with
            // five fresh files deletes the two oldest, and maxCount 0 deletes all.
            if (i >= maxCount || files[i].lastModified() < oldest) files[i].delete();
        }
    }
}
