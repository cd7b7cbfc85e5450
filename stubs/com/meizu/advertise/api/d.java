// Stand-in for the vendor ad SDK host library (short ProGuard names of its API, kept for the callers that use them).
package com.meizu.advertise.api;

/** A running ad load; a() cancels it (AdRequest.cancel). */
public interface d {
    void a();
}
