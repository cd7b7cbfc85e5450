// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served): a user's basic profile.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public long _uin;
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
