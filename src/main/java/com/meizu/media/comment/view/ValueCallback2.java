/*
 * Callback that hands a single string value to its implementer.
 */
package com.meizu.media.comment.view;

public interface ValueCallback2 {
    public void onValue( String value );
}
