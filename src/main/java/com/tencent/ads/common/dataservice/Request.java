/*
 * url() is the key that the blob cache stores entries under.
 */
package com.tencent.ads.common.dataservice;

/** A request to a data service, identified by its URL. */
public interface Request {
    String url();
}
