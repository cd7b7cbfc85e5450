/*
 * Static wrappers over java.io.File that report the outcome as a boolean, with IOException from
 * file creation turned into false.
 */
package com.meizu.media.utilslibrary;

import java.io.File;
import java.io.IOException;

/** Small file helpers; each answers false instead of throwing. */
public class FileHelper {

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // An existing directory counts as success; if a plain file is at the path, mkdirs fails
        // and the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createNewFile(String path) {
        try {
            File file = new File(path);
            // An existing path counts as success, even when it is a directory.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories go through deleteDirectory, because File.delete fails on a directory that is
        // not empty.
        return file.isDirectory() ? deleteDirectory(file) : file.delete();
    }

    /** Deletes the directory with everything below it. */
    public static boolean deleteDirectory(File dir) {
        // listFiles returns null when dir isn't a directory or can't be read; then only dir itself
        // is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // The children's results are ignored; the final dir.delete returns false if
                    // anything was left behind.
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** The last path segment of a URL, without query or fragment. */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // With no slash the whole remainder is returned, since lastIndexOf gives -1; for example,
        // a/b.mp3?x=1#t yields b.mp3, and a trailing slash yields an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
