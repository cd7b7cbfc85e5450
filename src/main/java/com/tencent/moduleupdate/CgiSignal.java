/*
 * Holds only a public lock object; LibraryLoader gives the same instance to the update worker and
 * its downloader for wait and notify.
 */
package com.tencent.moduleupdate;

/** Notified by the update worker each time an answer with an update has been queued. */
public class CgiSignal {
    public final Object signalLock = new Object();
}
