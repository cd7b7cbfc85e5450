// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served): the tickets of a sign-in.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public List<String> _domains = new ArrayList<>();
    public byte[] _reserveData;
}
