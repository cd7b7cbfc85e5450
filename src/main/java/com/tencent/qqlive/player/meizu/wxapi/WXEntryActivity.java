/*
 * Receives WeChat SDK callbacks for login and sharing. Each incoming intent is handed to
 * LoginManager together with this activity as the event handler. onResp closes the activity once
 * an auth or send-message response arrives, and forwards share results to ShareToWeChatUtils
 * first.
 */
package com.tencent.qqlive.player.meizu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.share.utils.ShareToWeChatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.sdk.LoginManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity as the IWXAPIEventHandler, so any request or response decoded from
        // the intent is reported to onReq or onResp below.
        LoginManager.getInstance(this).handleWXIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	try {
			super.onNewIntent(intent);
			// setIntent must come before handling so that later getIntent calls, including the one
			// in onResp, see the newest intent; any exception here is printed and swallowed.
			setIntent(intent);
			LoginManager.getInstance(this).handleWXIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onReq(BaseReq req) {
        LoginLog.ddf(TAG, "onReq(req.type=", req.getType(), ", req.transaction=", req.transaction, ")");
    }

    @Override
    public void onResp(BaseResp resp) {
        LoginLog.ddf(TAG, "onResp(resp.type=", resp.getType(), ", resp.transaction=", resp.transaction, ", resp.errCode=", resp.errCode, ", resp.errStr=", resp.errStr, ")");
        // Response types other than auth and send-message leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //wx auth finish. now finish.
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            ShareToWeChatUtils.getInstance().onWXResp(getIntent());
            finish();
        }
    }
}
