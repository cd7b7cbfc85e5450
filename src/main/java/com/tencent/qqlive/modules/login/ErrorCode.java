/*
 * Integer result codes for the login flow. Zero means success and every failure is negative: -1 to
 * -4 are local setup or call problems, and -99 to -102 are failures reported after the SDK login
 * returns.
 */
package com.tencent.qqlive.modules.login;

/**
 * 一些错误码
 */
public class ErrorCode {
    public final static int Code_APP_ID_NONE = -1;//  未设置AppId
    public final static int Code_WX_NOT_INSTALL = -2;//  未安装微信客户端
    public final static int Code_QQ_NOT_INSTALL = -3;//  未安装QQ客户端
    public final static int Code_PROVIDER_CALL_ERROR = -4;   //  登录服务调用失败
    /**
     * SDK登录之后，后台接口返回的错误
     */
    public final static int Code_JceErr_Response = -99;     // 登录成功，返回数据解析错误
    public final static int Code_DATA_NULL = -100;          // 返回数据为空
    public final static int Code_ConnectErr = -101;         // 网络连接错误

    /**
     * LoginMgr sends a refresh result carrying this code to onAccountOverdue instead of
     * onRefreshFinish.
     */
    public final static int Code_Token_Overdue = -102;    //	Token过期

    /**
     * 成功
     */
    public final static int Code_OK = 0;                    //  成功
}
