/*
 * Classifies negative route error codes by fixed ranges; a code outside both ranges is neither
 * kind.
 */
package com.tencent.qqlive.route;

/** Kinds of the route error codes that NetWorkTask reports. */
public class ResultCode {
    /** -820 to -827: the connection to the server failed (bad URL, refused, timed out, socket or I/O error). */
    public static boolean isConnectError(int code) {
        // Inclusive range: -823 is a connect error, -828 is not.
        return code <= -820 && code >= -827;
    }

    /** The server answered with an empty (-840), unreadable (-861, -862) or badly framed (-867 to -872) reply. */
    public static boolean isServerError(int code) {
        // -865 and -866 fall between the two server groups and count as neither.
        return code == -840 || code == -861 || code == -862 || (code <= -867 && code >= -872);
    }
}
