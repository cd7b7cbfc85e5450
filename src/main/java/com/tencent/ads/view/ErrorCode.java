/*
 * Immutable pair of an ad error number and its text; toString prints both, so code 3 with message
 * "x" shows as ErrorCode[3,x].
 */
package com.tencent.ads.view;

/**
 * An ad error: a numeric code and a message.
 */
public class ErrorCode {
    private final int code;
    private final String msg;

    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorCode[" + code + "," + msg + "]";
    }
}
