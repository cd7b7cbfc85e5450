// Stand-in for the Flyme share library (com.meizu.share.utils.ShareToWeChatUtils): keeps the last WeChat share
// response intent for whoever shared.
package com.meizu.share.utils;

import android.content.Intent;

public class ShareToWeChatUtils {
    private static final ShareToWeChatUtils INSTANCE = new ShareToWeChatUtils();
    private Intent lastResponse;

    public static ShareToWeChatUtils getInstance() {
        return INSTANCE;
    }

    public void onWXResp(Intent intent) {
        lastResponse = intent;
    }

    public Intent getLastResponse() {
        return lastResponse;
    }
}
