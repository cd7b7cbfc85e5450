/*
 * A single callback that delivers a parsed org.json object from the page.
 */
package com.meizu.media.comment.callback;

import org.json.JSONObject;

/** Receives the JSON a comment page sends to its host. */
public interface JsonListener {
    void onJsonResult(JSONObject json);
}
