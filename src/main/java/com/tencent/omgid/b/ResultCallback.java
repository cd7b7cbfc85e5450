/*
 * True means the ids were both received and saved; false covers every other outcome.
 */
package com.tencent.omgid.b;

/** Whether a ServerRequestTask got and saved the ids. */
public interface ResultCallback {
    void onResult(boolean success);
}
