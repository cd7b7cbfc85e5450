/*
 * Answers whether the signed-in user is VIP by asking the login helper on every call, through one
 * eagerly built shared instance; nothing is cached here.
 */
package com.example.qqlivesdkdemo.vip;

import com.example.qqlivesdkdemo.login.SLoginHelper;

/** The signed-in user's VIP state; it answers what the login helper holds (not VIP unless set). */
public class VipStatusManager {
    private static final VipStatusManager INSTANCE = new VipStatusManager();

    public static VipStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return SLoginHelper.getInstance().isVip();
    }
}
