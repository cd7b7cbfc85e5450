package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;

/**
 * Helper for account apps that speak OAuth2 (versionCode 121 and later). It binds the same account
 * service as MzAccount1Helper; the base reports version 2.0, which initOAuthType sets when it picks this helper.
 */
public class MzAccount2Helper extends MzAccount1Helper {

    public MzAccount2Helper(Context context) {
        super(context);
    }
}
