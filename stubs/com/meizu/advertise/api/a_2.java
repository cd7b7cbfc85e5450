// Stand-in for the vendor ad SDK host library (short ProGuard names of its API, kept for the callers that use them).
package com.meizu.advertise.api;

/** One loaded ad, as the one-ad listener e receives it. */
public interface a_2 extends AdData {
}
