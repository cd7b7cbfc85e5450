/*
 * Asks the input method manager through reflection whether the soft keyboard is showing, and sets
 * a private IME option that picks a dark or light keyboard theme.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class SoftInputMethodUtils {

    private static Class<?> inputMethodManagerClass;
    private static Method isSoftInputShownMethod;

    // 1: 软键盘显示, 2: 未显示, 3: 获取失败
    public static int getSoftInputState(Context context) {

        int ret = 3;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The Class and Method are kept in static fields after the first successful lookup;
            // getMethod finds only public methods.
            if (inputMethodManagerClass == null)
                inputMethodManagerClass = Class.forName("android.view.inputmethod.InputMethodManager");
            if (isSoftInputShownMethod == null)
                isSoftInputShownMethod = inputMethodManagerClass.getMethod("isSoftInputShown");
            // Any failure, including a null manager or a missing method, is caught below and
            // leaves ret at 3.
            boolean state = (boolean) isSoftInputShownMethod.invoke(imm);
            if (CommentLog.enabled) CommentLog.debug("SoftInputMethodUtils", "soft keyboard is show: " + state);
            ret = state ? 1 : 2;
        } catch(Exception e) {
            if (CommentLog.enabled) CommentLog.error("SoftInputMethodUtils", "isSoftInputShown() Exception!!!", e);
        }
        return ret;
    }

    /**
     * Replaces the EditText's private IME options with the theme string, so any options set on it
     * earlier are overwritten.
     */
    public static void setImeTheme(EditText editText, boolean isNightMode) {
        if (isNightMode) {
            editText.setPrivateImeOptions("com.meizu.input.theme=black");
        } else {
            editText.setPrivateImeOptions("com.meizu.input.theme=white");
        }
    }

}
