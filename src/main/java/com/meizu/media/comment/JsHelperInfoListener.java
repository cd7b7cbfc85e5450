/*
 * One callback that carries a script string for the host to evaluate.
 */
package com.meizu.media.comment;

/** Receives scripts the comment module wants run in the host's page. */
public interface JsHelperInfoListener {
    void onJsCallback(String js);
}
