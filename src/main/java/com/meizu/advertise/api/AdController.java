package com.meizu.advertise.api;

/**
 * Controls an ad shown by the plug-in (held by ad holders; no calls are made on it yet).
 */
public interface AdController {
}
