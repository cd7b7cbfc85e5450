package com.meizu.media.common.utils;

/** Lets HttpHelper renew an expired token once and repeat the request. */
public interface TokenHandler extends TokenValidator {
}
