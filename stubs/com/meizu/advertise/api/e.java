// Stand-in for the vendor ad SDK host library (short ProGuard names of its API, kept for the callers that use them).
package com.meizu.advertise.api;

/** One-ad load listener: a(ad) loaded, a(message) failed, a(time) no ad. */
public interface e {
    void a(a_2 ad);

    void a(String message);

    void a(long time);
}
