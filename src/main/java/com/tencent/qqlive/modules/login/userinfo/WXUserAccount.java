/*
 * Keeps the login state of one account: a wxCode, an openId with access and refresh tokens and
 * scope, and an inner token pair with its lifetime. isLogin requires the openId, the access token
 * and both inner token parts. isWXExpired adds a time check built from createTime and
 * innerExpireTime. Instances are rebuilt through CREATOR, and the Parcel constructor mirrors
 * writeToParcel field by field.
 */
package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WXUserAccount extends UserAccount {

    public static final  Parcelable.Creator<WXUserAccount> CREATOR = new Parcelable.Creator<WXUserAccount>() {
        @Override
        public WXUserAccount createFromParcel(Parcel in) {
            return new WXUserAccount(in);
        }

        @Override
        public WXUserAccount[] newArray(int size) {
            return new WXUserAccount[size];
        }
    };
    /**
     * Neither written to nor read from the Parcel, so an instance rebuilt through CREATOR always
     * has a null wxCode.
     */
    private              String  wxCode       = null;
    private              String  openId       = "";
    /**
     * Defaults to 7,200,000 ms, or two hours. It is stored and parceled, but isWXExpired reads
     * innerExpireTime instead.
     */
    private              long    expiresIn    = 7200000L;
    private              boolean needUpgrade;
    private              long    createTime;
    private              long    innerExpireTime;
    private              String  accessToken;
    private              String  refreshToken;
    private              String  innerTokenId;
    private              String  innerTokenValue;
    private              String  scope;

    public WXUserAccount() {
    }

    /**
     * Reads the UserAccount part first, then each field in exactly the order writeToParcel writes
     * it. The two lists must change together.
     */
    protected WXUserAccount(Parcel in) {
        super(in);
        openId = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        scope = in.readString();
        createTime = in.readLong();
        expiresIn = in.readLong();
        innerTokenId = in.readString();
        innerTokenValue = in.readString();
        innerExpireTime = in.readLong();
        needUpgrade = in.readByte() != 0;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getWXCode() {
        return wxCode;
    }

    public void setWXCode(String code) {
        this.wxCode = code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * All four values must be non-empty, so an account with an openId and access token but no
     * inner token pair counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty
                (innerTokenId) && !TextUtils.isEmpty(innerTokenValue);
    }

    /**
     * Adds innerExpireTime, not expiresIn, to createTime. For example, createTime 1,000,000 and
     * innerExpireTime 7,200,000 end at 8,200,000; from that instant on the difference is zero or
     * negative and the account is expired. A logged-out account is expired whatever the times are.
     */
    public boolean isWXExpired() {
        return !isLogin() || createTime + innerExpireTime - System.currentTimeMillis() <= 0;
    }

    @Override
    public String toString() {
        return "WXUserAccount [wxCode=" + wxCode + "nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",openId="
                + openId + ", accessToken=" + accessToken + ", refreshToken=" + refreshToken + ", scope=" + scope +
                ", createTime=" + createTime + ", expiresIn=" + expiresIn + ", innerVuid=" + innerTokenId
                + ", innerVsession=" + innerTokenValue + ", innerExpire=" + innerExpireTime + ", needUpgrade=" +
                needUpgrade + "]";
    }

    public String getInnerTokenId() {
        return innerTokenId;
    }

    public void setInnerTokenId(String innerTokenId) {
        this.innerTokenId = innerTokenId;
    }

    public String getInnerTokenValue() {
        return innerTokenValue;
    }

    public void setInnerTokenValue(String innerTokenValue) {
        this.innerTokenValue = innerTokenValue;
    }

    public long getInnerExpireTime() {
        return innerExpireTime;
    }

    public void setInnerExpireTime(long expireTime) {
        this.innerExpireTime = expireTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. needUpgrade is written as a
        // single byte, 1 for true and 0 for false.
        super.writeToParcel(dest, flags);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(scope);
        dest.writeLong(createTime);
        dest.writeLong(expiresIn);
        dest.writeString(innerTokenId);
        dest.writeString(innerTokenValue);
        dest.writeLong(innerExpireTime);
        dest.writeByte((byte) (needUpgrade ? 1 : 0));
    }
}
