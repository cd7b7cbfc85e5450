/*
 * An unchecked exception carrying an ErrorCode. Its message is the code's toString, or null when
 * the code is null, and getErrorCode returns the code unchanged.
 */
package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/** Ends an ad load with an error code. */
public class AdException extends RuntimeException {
    private final ErrorCode errorCode;

    public AdException(ErrorCode errorCode) {
        super(errorCode == null ? null : errorCode.toString());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
