/*
 * Adds no behaviour of its own: constructing it only hands the Context to the MzAccount1Helper
 * constructor, and every member is inherited unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;

/**
 * Helper for account apps that speak OAuth2 (versionCode 121 and later). It binds the same account
 * service as MzAccount1Helper and differs only in reporting the OAuth version.
 */
public class MzAccount2Helper extends MzAccount1Helper {

    public MzAccount2Helper(Context context) {
        super(context);
    }
}
