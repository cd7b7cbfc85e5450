/*
 * Each URL maps to one file named by the MD5 of the URL, so repeat loads reuse it. load() is the
 * shared path for images, videos and prefetch. It keeps a present file that passes the optional
 * checksum, otherwise it downloads again on the calling thread. Each use refreshes the file's
 * modification time, which updateCacheFiles compares against MAX_AGE to remove stale files.
 */
package com.tencent.ads.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Ad images and materials cached under the app's cache dir (ad/img), checked against their md5
 * when one is given. Files unused for 7 days are removed by updateCacheFiles().
 */
public class FileCache {
    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long MAX_AGE = 7 * 24 * 3600 * 1000L;

    private static File dir() {
        if (Utils.CONTEXT == null) return null;
        File d = new File(Utils.CONTEXT.getCacheDir(), "ad/img");
        d.mkdirs();
        return d;
    }

    /** The file for url, fetched when absent or when it fails the md5 check; null on failure. */
    private static File load(String url, String md5) {
        File d = dir();
        if (d == null || url == null) return null;
        // Named by the MD5 of the URL, so URLs that differ only in their query get separate files.
        File f = new File(d, Utils.toMd5(url));
        // A null or empty md5 means any present file is accepted; the comparison ignores case.
        if (f.exists() && (md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(getFileMD5(f)))) {
            // Touching the file marks it as used, keeping it out of updateCacheFiles' age cut.
            f.setLastModified(System.currentTimeMillis());
            return f;
        }
        InputStream in = Utils.fetchUrl(url);
        // Writes over the same path; a failed fetch or write returns null.
        if (in == null || !Utils.inputStream2File(in, f.getAbsolutePath())) return null;
        // A download that fails the checksum is deleted so it is not served later.
        if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(getFileMD5(f))) {
            f.delete();
            return null;
        }
        return f;
    }

    public static Bitmap loadImage(String url, String md5) {
        File f = load(url, md5);
        // Null when loading failed or the bytes do not decode as an image.
        return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath());
    }

    public static File loadVideo(String url, String md5) {
        return load(url, md5);
    }

    public static void fetchImageSynchronizedByImgUrl(String url, String md5) {
        // Only warms the cache; the file is not returned.
        load(url, md5);
    }

    public static String getFileMD5(File f) {
        if (f == null || !f.isFile()) return null;
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(f);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            // The digest is turned into text by Utils.toHexString with an empty separator.
            return Utils.toHexString(md.digest(), "");
        } catch (Exception e) {
            // Any exception returns null, which never matches a given md5 and so leads load() to
            // download again.
            return null;
        } finally {
            AdIO.close(in);
        }
    }

    public static void updateCacheFiles() {
        File d = dir();
        File[] files = d == null ? null : d.listFiles();
        if (files == null) return;
        long now = System.currentTimeMillis();
        for (File f : files) {
            // Age counts from last use, since load() touches the files it reuses.
            if (now - f.lastModified() > MAX_AGE) f.delete();
        }
    }
}
