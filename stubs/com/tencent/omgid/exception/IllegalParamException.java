// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): an error of the id service (codes 800-813).
package com.tencent.omgid.exception;

public class IllegalParamException extends Exception {
    private final int code;
    private Throwable sourceThrowable;

    public IllegalParamException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setSourceThrowable(Throwable t) {
        sourceThrowable = t;
    }

    public Throwable getSourceThrowable() {
        return sourceThrowable;
    }
}
