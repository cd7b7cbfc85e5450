/*
 * Builds javascript: URLs for a WebView bridge and formats colors for it. buildJsCall escapes a
 * data string with escapeJsString and passes it as a quoted second argument after a callback id.
 * buildNightModeScript formats a boolean switch call, and dispatchJsCallback posts a finished
 * script to the listener held by CommentManager. The color helpers turn an int color into a
 * comma-separated "a,r,g,b" string.
 */
package com.meizu.media.comment.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.JsHelperInfoListener;
import com.meizu.media.comment.data.ThreadHelper;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsScriptUtils {

    /**
     * Matches a single or double quote, a run of two or more spaces, one or more literal "[n]"
     * texts (each may follow a CR), an HTML "<br>" or "<p><br></p>", or one backslash.
     */
    private static final Pattern ESCAPE_PATTERN = Pattern.compile("'|\"| {2,}|(\r?\\[n])+|<br>|<p><br></p>|\\\\");

    public static String buildJsCall(String methodName, int callbackId, String data) {
        // Empty or null data escapes to null, which StringBuffer appends as the text "null".
        // Otherwise quotes are escaped: buildJsCall("f", 3, "it's") gives javascript:f(3,"it\'s").
        String escapeString = escapeJsString(data, true);
        StringBuffer js = new StringBuffer("javascript:");
        js.append(methodName).append("(")
                .append(callbackId).append(",")
                .append("\"").append(escapeString).append("\"")
                .append(")");
        return js.toString();
    }

    public static String buildNightModeScript(boolean isNightMode) {
        String nightModeScript = String.format(Locale.getDefault(),
                "javascript:_invokeWeb.commentNightModeSwitch(%b)", isNightMode);

        return nightModeScript;
    }

    public static void dispatchJsCallback(final String js) {
        // The listener is read when this is called, so a listener set later does not receive this
        // script.
        final JsHelperInfoListener listener = CommentManager.getInstance().getJsHelper();
        if (listener != null && !TextUtils.isEmpty(js)) {
            ThreadHelper.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onJsCallback(js);
                }
            });
        }
    }

    private static String escapeJsString(String str, boolean replaceRtnString) {
        String newStr = null;
        Pattern pattern = ESCAPE_PATTERN;
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                int matchIndex;
                StringBuilder sb = new StringBuilder();
                matchIndex = 0;
                do {
                    int idx = matcher.start();
                    sb.append(str, matchIndex, idx);
                    matchIndex = matcher.end();
                    // Only the first char of each match picks the branch. Space runs, "[n]", CR
                    // and "<br>"-style matches hit no case and are dropped, so "a  b" becomes
                    // "ab".
                    switch (str.codePointAt(idx)) {
                        case '\'': {
                            sb.append("\\'");
                            break;
                        }
                        case '&': {
                            sb.append("&amp;");
                            break;
                        }
                        case '\"': {
                            sb.append("\\\"");
                            break;
                        }
                        case '\\':

                            // When a backslash is followed by another backslash and r, n or the
                            // CR-LF escape, extra find calls step the matcher over the following
                            // backslashes. matchIndex then skips the letter after the last one, so
                            // the whole escape is dropped. This class calls the method only with
                            // replaceRtnString true, so no <br/> is added.
                            if (str.startsWith("\\r\\\\n", matchIndex)) {
                                matcher.find();
                                matcher.find();
                                matcher.find();
                                matchIndex = matcher.end() + 1;
                                if (!replaceRtnString) {
                                    sb.append("<br/>");
                                }
                            } else if (str.startsWith("\\n", matchIndex) || str.startsWith("\\r", matchIndex)) {
                                matcher.find();
                                matchIndex = matcher.end() + 1;
                                if (!replaceRtnString) {
                                    sb.append("<br/>");
                                }
                            } else
                                sb.append("\\\\");
                    }
                } while (matcher.find());
                newStr = sb.append(str, matchIndex, str.length()).toString();
            } else {
                newStr = str;
            }
        }
        return newStr;
    }

    /**
     * Reads the channels from the packed int and joins them alpha first: 0xFF102030 gives
     * "255,16,32,48".
     */
    public static String colorToArgbString(int color) {
        StringBuffer tmp = new StringBuffer();
        int[] valArray = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < valArray.length - 1; ++i) {
            tmp.append(valArray[i]).append(",");
        }
        tmp.append(valArray[valArray.length - 1]);
        return tmp.toString();
    }

    public static String resourceColorToString(int colorId) {
        StringBuffer tmp = new StringBuffer();
        // Uses the same format as colorToArgbString, but resolves the color from a resource id
        // through CommentManager's context, which must already be set.
        int val = CommentManager.getInstance().getContext().getResources().getColor(colorId);
        int[] valArray = {Color.alpha(val), Color.red(val), Color.green(val), Color.blue(val)};
        for (int i = 0; i < valArray.length - 1; ++i) {
            tmp.append(valArray[i]).append(",");
        }
        tmp.append(valArray[valArray.length - 1]);
        return tmp.toString();
    }
}
