/*
 * Normalizes file paths and joins a relative path onto a parent. getPrefixLength measures the root
 * part of a path (drive, UNC host, home tilde or leading separator) and returns -1 for forms it
 * rejects. concatPath uses that length to decide whether the parent is needed, and doNormalize
 * uses it as the boundary that "." and ".." removal may not cross. Non-system separators are
 * rewritten to the system one, and null is returned when ".." would climb above the root.
 */
package com.meizu.media.comment.util;

import java.io.File;

public class FilePathUtils {
    private static final char SYSTEM_SEPARATOR = File.separatorChar;
    /**
     * Holds the separator that is not the system one ('/' on Windows, '\\' elsewhere); doNormalize
     * rewrites this character to the system separator.
     */
    private static char separator;
    public static final String EXTENSION_SEPARATOR = Character.toString('.');

    static {
        if (FilePathUtils.isWindowsSystem()) {
            separator = '/';
        } else {
            separator = '\\';
        }
    }

    public FilePathUtils() {
        super();
    }

    /**
     * 合并路径
     */
    public static String concatPath(String parent, String path) {
        // A positive prefix means path already has a root, so parent is ignored; for example,
        // concatPath("/x", "/a/b") gives "/a/b" on a Unix-style system.
        int pathPrefix = FilePathUtils.getPrefixLength(path);
        if (pathPrefix >= 0) {
            // Normalize
            if (pathPrefix > 0) {
                return FilePathUtils.normalizePath(path);
            }
            // Relative path
            if (parent == null) {
                return null;
            }
            int parentPrefix = parent.length();
            if (parentPrefix == 0) {
                return FilePathUtils.normalizePath(path);
            }
            // Finally use parent
            if (isSeparator(parent.charAt(parentPrefix - 1))) {
                return FilePathUtils.normalizePath(parent + path);
            }
            // Inserts '/' when parent does not end in a separator, so concatPath("/a", "b") gives
            // "/a/b"; on Windows normalizePath then turns that '/' into '\\'.
            return FilePathUtils.normalizePath(parent + '/' + path);
        }
        // A negative prefix (null path, leading ':' or a malformed drive or UNC form) makes the
        // whole join return null.
        return null;
    }


    /**
     * 检查字符是否一个分隔符
     */
    private static boolean isSeparator(char ch) {
        return (ch == '/') || ch == '\\';
    }

    /**
     * 清理路径的替代根和分隔符元素
     */
    public static String normalizePath(String path) {
        return FilePathUtils.doNormalize(path, SYSTEM_SEPARATOR, true);
    }

    /**
     * Edits a char array in place and shrinks size as segments are removed; filename must not
     * contain a NUL char, or IllegalArgumentException is thrown.
     */
    private static String doNormalize(String filename, char separator, boolean keepSeparator) {
        if (filename == null) {
            return null;
        }

        FilePathUtils.checkNullByte(filename);

        int size = filename.length();
        if (size == 0) {
            return filename;
        }
        int prefix = FilePathUtils.getPrefixLength(filename);
        if (prefix < 0) {
            return null;
        }

        char[] array = new char[size + 2];  // +1 for possible extra slash, +2 for arraycopy
        filename.getChars(0, filename.length(), array, 0);

        // fix separators throughout
        char otherSeparator = separator == SYSTEM_SEPARATOR ? FilePathUtils.separator : SYSTEM_SEPARATOR;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == otherSeparator) {
                array[i] = separator;
            }
        }

        // add extra separator on the end to simplify code below
        boolean lastIsDirectory = true;
        // Adds a trailing separator so that every segment, including the last, ends in one;
        // lastIsDirectory records whether it was already there, so an added one can be dropped at
        // the end.
        if (array[size - 1] != separator) {
            array[size++] = separator;
            lastIsDirectory = false;
        }

        // adjoining slashes
        for (int i = prefix + 1; i < size; i++) {
            if (array[i] == separator && array[i - 1] == separator) {
                System.arraycopy(array, i, array, i - 1, size - i);
                size--;
                i--;
            }
        }

        // dot slash
        for (int i = prefix + 1; i < size; i++) {
            // Removes "./" segments, so "a/./b/" becomes "a/b/"; a "./" at the very end marks the
            // result as a directory.
            if (array[i] == separator && array[i - 1] == '.' && (i == prefix + 1 || array[i - 2] == separator)) {
                if (i == size - 1) {
                    lastIsDirectory = true;
                }
                System.arraycopy(array, i + 1, array, i - 1, size - i);
                size -= 2;
                i--;
            }
        }

        // double dot slash
        outer:
        for (int i = prefix + 2; i < size; i++) {
            if (array[i] == separator && array[i - 1] == '.' && array[i - 2] == '.' && (i == prefix + 2 || array[i - 3] == separator)) {
                // A ".." directly after the root has nothing to climb into, so "../a" and "/../a"
                // return null.
                if (i == prefix + 2) {
                    return null;
                }
                if (i == size - 1) {
                    lastIsDirectory = true;
                }
                int j;
                // Scans back from before "/../" for the separator that ends the previous segment.
                // For "a/b/../c/" (size 9, i 6) it finds j 1, copies "c/" to index 2 and sets size
                // to 4, giving "a/c".
                for (j = i - 4; j >= prefix; j--) {
                    if (array[j] == separator) {
                        // remove b/../ from a/b/../c
                        System.arraycopy(array, i + 1, array, j + 1, size - i);
                        size -= i - j;
                        i = j + 1;
                        continue outer;
                    }
                }
                // remove a/../ from a/../c
                System.arraycopy(array, i + 1, array, prefix, size - i);
                size -= i + 1 - prefix;
                i = prefix + 1;
            }
        }

        if (size <= 0) { // should never be less than 0
            return "";
        }
        // Reached when the prefix claimed more chars than the text had. For "~", whose prefix is
        // 2, the added separator makes size 2, and the result is "~/".
        if (size <= prefix) { // should never be less than prefix
            return new String(array, 0, size);
        }
        if (lastIsDirectory && keepSeparator) {
            return new String(array, 0, size);  // keep trailing separator
        }
        return new String(array, 0, size - 1);  // lose trailing separator
    }

    private static void checkNullByte(String path) {
        int size = path.length();
        for (int i = 0; i < size; ++i) {
            char ch = path.charAt(i);
            if (ch == 0x00) {
                throw new IllegalArgumentException("Null byte present in file/path name. There are no " +
                        "known legitimate use cases for such data, but several injection attacks may use it");
            }
        }
    }

    /**
     * Returns the length of the root part, or -1 if the path cannot be handled. Examples: "a" 0,
     * "/a" 1, "C:x" 2, "C:/x" 3, "~" 2, "~user" 6, "~user/x" 6, "//host/x" 7, "1:" -1, "///x" -1.
     */
    public static int getPrefixLength(String path) {
        if (path == null) {
            return -1;
        }
        int size = path.length();
        if (size == 0) {
            return 0;
        }
        char firstChar = path.charAt(0);
        if (firstChar == ':') {
            return -1;
        }


        if (size == 1) {
            if (firstChar == '~') {
                return 2; // treated as if followed by a separator
            }
            return isSeparator(firstChar) ? 1 : 0;
        }


        // 在~文件夹中处理前缀
        if (firstChar == '~') {
            int posUnix = path.indexOf('/', 1);
            int posWin = path.indexOf('\\', 1);
            if (posUnix == -1 && posWin == -1) {
                // For a tilde name with no separator, the prefix counts an imaginary trailing one,
                // so it is one more than the string length.
                return size + 1; // no trailing separator so we prefix it with one
            }
            // When only one kind of separator occurs, both positions are set to it, so Math.min
            // picks the first real separator rather than -1.
            posUnix = posUnix == -1 ? posWin : posUnix;
            posWin = posWin == -1 ? posUnix : posWin;
            return Math.min(posUnix, posWin) + 1;
        }

        char secondChar = path.charAt(1);
        if (secondChar == ':') {
            firstChar = Character.toUpperCase(firstChar);
            if (firstChar >= 'A' && firstChar <= 'Z') {
                if (size == 2 || isSeparator(path.charAt(2)) == false) {
                    return 2;
                }
                return 3;
            }
            return -1;

        }


        if (isSeparator(firstChar) && isSeparator(secondChar)) {
            // UNC
            int posUnix = path.indexOf('/', 2);
            int posWin = path.indexOf('\\', 2);
            // A UNC path needs a host name, so the path is rejected when no separator follows "//"
            // or when a third separator comes right after it.
            if ((posUnix == -1 && posWin == -1) || posUnix == 2 || posWin == 2) {
                return -1;
            }

            posUnix = posUnix == -1 ? posWin : posUnix;
            posWin = posWin == -1 ? posUnix : posWin;
            return Math.min(posUnix, posWin) + 1;
        }


        return isSeparator(firstChar) ? 1 : 0;

    }

    /**
     * 系统是否windows
     */
    static boolean isWindowsSystem() {
        return (SYSTEM_SEPARATOR == '\\');
    }
}
