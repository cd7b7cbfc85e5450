/*
 * Integer constants for login state and account type. Each group has an annotation that marks int
 * parameters and returns taking those values, as LoginMgr does. The annotations use CLASS
 * retention, so they are kept in class files but cannot be read at runtime.
 */
package com.tencent.qqlive.modules.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量定义
 */
public class LoginConstants {
    /**
     * 登录态
     * LOGINSTATE_EMPTY => 无登录态
     * LOGINSTATE_EXPIRED => 登录过期
     * LOGINSTATE_VALID => 登录态有效
     */
    public static final int LOGINSTATE_EMPTY = 0;
    public static final int LOGINSTATE_EXPIRED = 1;
    public static final int LOGINSTATE_VALID = 2;

    @Retention(RetentionPolicy.CLASS)
    public @interface LoginState {}


    /**
     * 操作的账号类型
     * ACCOUNT_TYPE_NONE => 本次操作账号为空
     * ACCOUNT_TYPE_WX => 微信
     * ACCOUNT_TYPE_QQ => QQ
     */
    public static final int ACCOUNT_TYPE_NONE = 0;
    /**
     * ACCOUNT_TYPE_NONE is what LoginMgr.getMajorLoginType returns when no one is logged in.
     */
    public static final int ACCOUNT_TYPE_WX = 1;
    public static final int ACCOUNT_TYPE_QQ = 2;

    @Retention(RetentionPolicy.CLASS)
    public @interface AccountType {}
}
