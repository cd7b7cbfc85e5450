// Stand-in for the vendor ad SDK host library (short ProGuard names of its API, kept for the callers that use them).
package com.meizu.advertise.api;

/** Ad data under its short name; every AdData is one. */
public interface b_2 {
}
