/*
 * fetch downloads the zip through FileCache without a checksum, unpacks it to a temporary sibling
 * directory and renames that into place. An existing directory therefore means a finished unpack.
 * generateIndexFilePath runs fetch, or only the cache check, on a new thread and reports the index
 * path or a failure through the callback on that thread.
 */
package com.tencent.ads.utility;

import java.io.File;

/**
 * Rich media zips, fetched and unpacked under the app's files dir (ad/richmedia/md5(url)/); the
 * ad's page then opens from the unpacked index file.
 */
public class RichMediaCache {
    public interface GenerateIndexCallBack {
        void onGeneratePath(String indexFileName);

        void onFailed();
    }

    private static File dirOf(String zipUrl) {
        if (Utils.CONTEXT == null || zipUrl == null) return null;
        // Named by the MD5 of the URL, so each zip URL has its own directory.
        return new File(Utils.CONTEXT.getFilesDir(), "ad/richmedia/" + Utils.toMd5(zipUrl));
    }

    public static boolean isInCache(String zipUrl) {
        File d = dirOf(zipUrl);
        return d != null && d.isDirectory();
    }

    /** Downloads and unpacks the zip; false on failure. */
    public static synchronized boolean fetch(String zipUrl) {
        // Synchronized on the class so two threads cannot unpack at the same time.
        File d = dirOf(zipUrl);
        if (d == null) return false;
        // A directory already present is taken as complete, and nothing is downloaded.
        if (d.isDirectory()) return true;
        File zip = FileCache.loadVideo(zipUrl, null);
        File tmp = new File(d.getPath() + ".part");
        // Unpacking into ".part" and then renaming keeps isInCache false until the unpack has
        // finished. A failed download, unzip or rename returns false.
        return zip != null && AdIO.unZipFile(zip.getAbsolutePath(), tmp) && tmp.renameTo(d);
    }

    /**
     * The unpacked page for html (a file name inside the zip). With allowDownload false only a
     * zip already cached is used.
     */
    public static void generateIndexFilePath(final String html, final String zipUrl, final GenerateIndexCallBack cb,
            final boolean allowDownload) {
        // One new thread per call; cb must be non-null and is invoked on this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (allowDownload ? fetch(zipUrl) : isInCache(zipUrl)) {
                    // A null html opens "index.html" at the top of the unpacked directory.
                    File index = new File(dirOf(zipUrl), html == null ? "index.html" : html);
                    if (index.isFile()) {
                        cb.onGeneratePath(index.getAbsolutePath());
                        return;
                    }
                }
                // Also reached when the zip is present but the named file is missing from it.
                cb.onFailed();
            }
        }).start();
    }
}
