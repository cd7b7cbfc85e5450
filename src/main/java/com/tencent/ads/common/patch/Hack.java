package com.tencent.ads.common.patch;

/**
 * Referenced from the constructors of patchable classes (under a never-true condition) so that a
 * dex patch can replace them; it has no behaviour of its own.
 */
public class Hack {
}
