/*
 * Every dialog method except showNoNetwork takes a callback string along with its text. showList
 * takes its options as an array.
 */
package com.meizu.media.comment.callback;

/** Dialogs a comment page asks the app to show: prompt, confirm, list, and the no-network dialog. */
public interface JsBridge {
    void showPrompt(String message, String confirmText, String callback);

    void showConfirm(String message, String okText, String cancelText, String callback);

    void showList(String[] items, String title, String callback);

    void showNoNetwork();
}
