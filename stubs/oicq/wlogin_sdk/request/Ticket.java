// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served): a ticket (key) of a signed-in user.
package oicq.wlogin_sdk.request;

public class Ticket {
    public byte[] _sig;
}
