// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served): an error message.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final String message;

    public ErrMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
