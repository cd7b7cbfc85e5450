/*
 * Host callback pair that puts a notice on screen and removes it.
 */
package com.meizu.advertise.api;

/** Shows and hides a notice to the user (the offline notice). */
public interface NoticeHandler {
    void showNotice(String notice);

    void cancelNotice();
}
