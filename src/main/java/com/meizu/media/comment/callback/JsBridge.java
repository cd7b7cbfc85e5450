package com.meizu.media.comment.callback;

/** Dialogs a comment page asks the app to show: prompt, confirm, list, and the no-network dialog. */
public interface JsBridge {
    void callScript(String eventType, String key, String callback);

    void callScriptWithArg(String eventType, String index, String value, String key);

    void callScriptArray(String[] eventTypes, String host, String callback);

    void onStart();
}
