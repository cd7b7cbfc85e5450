/*
 * Keeps the login state of one account on one of two paths. One path is an openId/accessToken
 * pair. The other is the uin with stKey, lsKey, sKey and psKey used by wtlogin. An optional inner
 * token with its own creation time and lifetime sits alongside either path. isLogin reads
 * LoginConfig.isUseWtLogin to decide which fields must be present, and isQQExpired and
 * isInnerTokenExpired add time checks on top. The object travels as a Parcelable, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;

public class QQUserAccount extends UserAccount implements Cloneable {

    /**
     * 47 hours is 169,200,000 ms; isQQExpired treats an sKey last updated longer ago than this as
     * expired.
     */
    public final static long SKEY_EXPIRE_TIME = 47L * 3600 * 1000;// 47小时
    /**
     * 2 hours is 7,200,000 ms.
     */
    public final static long SKEY_REFRESH_TIME = 2L * 3600 * 1000;// 每隔两个小时刷新一次

    /**
     * QQ 登录token授权信息
     */
    private String openId     = "";  // openId
    private String accessToken;      // token
    private String expiresIn;        // 过期时间

    /**
     * wtlogin需要的信息
     */
    private String uin        = "";     // uin
    private String stKey;               // 票据
    private String lsKey;

    /**
     * 换取的用于请求的token信息
     */
    private String sKey;
    private String psKey;

    /**
     * 是否需要升级或者刷新token
     */
    private boolean needUpgrade;
    /**
     * Millisecond timestamp of the last sKey update; a value of 0 makes the elapsed time in
     * isQQExpired huge, so the account reports expired.
     */
    private long    lastSKeyUpdateTime;

    /**
     * inner token
     */
    private String innerTokenId; // 对应openid
    private String innerTokenValue; // 对应access_token
    private long   innerCreateTime; // 创建时间(毫秒)
    private long   innerExpireTime; // 有效时长(毫秒)


    public QQUserAccount() {
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    /**
     * Never returns null: a null uin reads as an empty string, while setUin stores whatever it is
     * given, null included.
     */
    public String getUin() {
        return uin == null ? "" : uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getStKey() {
        return stKey;
    }

    public void setStKey(String stKey) {
        this.stKey = stKey;
    }

    public String getLsKey() {
        return lsKey;
    }

    public void setLsKey(String lsKey) {
        this.lsKey = lsKey;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getPsKey() {
        return psKey;
    }

    public void setPsKey(String psKey) {
        this.psKey = psKey;
    }

    /**
     * The global LoginConfig switch is read on every call. On the wtlogin path, uin, sKey and
     * lsKey must all be non-empty, and stKey and psKey are not checked. Otherwise openId and
     * accessToken must both be non-empty. Flipping the switch can change the answer for the same
     * object.
     */
    public boolean isLogin() {
        boolean bRet = true;
        if (LoginConfig.isUseWtLogin()) {
            if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(sKey) || TextUtils.isEmpty(lsKey)) {
                bRet = false;
            }
        } else {
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * True only when both the id and the value are non-empty; the inner times are not looked at
     * here.
     */
    public boolean hasInnerToken() {
        return !(TextUtils.isEmpty(innerTokenId) || TextUtils.isEmpty(innerTokenValue));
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

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        String userInfoMsg = "openId=" + openId + ", accessToken=" + accessToken + ", expiresIn=" + expiresIn + ","
                + "uin=" + uin + ", needUpgrade=" + needUpgrade + ", lsKey=" + lsKey + ", sKey=" + sKey + ", sKeyTime="
                + lastSKeyUpdateTime + ", innerVuid=" + innerTokenId + ", innerVsession=" + innerTokenValue
                + ", innerCreateTime=" + innerCreateTime + ", innerExpire=" + innerExpireTime;
        return "QQUserAccount [" + userInfoMsg + "]";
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

    public long getInnerCreateTime() {
        return innerCreateTime;
    }

    public void setInnerCreateTime(long innerCreateTime) {
        this.innerCreateTime = innerCreateTime;
    }

    public long getInnerExpireTime() {
        return innerExpireTime;
    }

    public void setInnerExpireTime(long expireTime) {
        this.innerExpireTime = expireTime;
    }

    /**
     * Copies only the wtlogin fields, nickName, headImgUrl and lastSKeyUpdateTime. openId,
     * accessToken, expiresIn, the inner token fields and needUpgrade keep their current values.
     * Returns this so the call can be chained.
     */
    public QQUserAccount copyFrom(QQUserAccount userAccount) {
        uin = userAccount.uin;
        nickName = userAccount.nickName;
        headImgUrl = userAccount.headImgUrl;
        stKey = userAccount.stKey;
        lsKey = userAccount.lsKey;
        sKey = userAccount.sKey;
        psKey = userAccount.psKey;
        lastSKeyUpdateTime = userAccount.lastSKeyUpdateTime;
        return this;
    }

    public long getLastSKeyUpdateTime() {
        return lastSKeyUpdateTime;
    }

    public void setLastSKeyUpdateTime(long lastSKeyUpdateTime) {
        this.lastSKeyUpdateTime = lastSKeyUpdateTime;
    }

    /**
     * Expired when not logged in, or when more than SKEY_EXPIRE_TIME has passed since
     * lastSKeyUpdateTime. For example, an update 48 hours ago gives 172,800,000 ms, which is above
     * 169,200,000, so the account is expired.
     */
    public boolean isQQExpired() {
        return !(isLogin() && System.currentTimeMillis() - lastSKeyUpdateTime <= SKEY_EXPIRE_TIME);
    }

    // 没有inner token时不算过期
    public boolean isInnerTokenExpired() {
        // Needs both inner times to be positive and their sum to lie in the future. For example,
        // with innerCreateTime 1000 and innerExpireTime 500, the token is expired once the clock
        // passes 1500 ms.
        return hasInnerToken() && !(innerCreateTime > 0 && innerExpireTime > 0 && innerCreateTime
                + innerExpireTime > System.currentTimeMillis());
    }

    public static final Parcelable.Creator<QQUserAccount> CREATOR = new Parcelable.Creator<QQUserAccount>() {
        @Override
        public QQUserAccount createFromParcel(Parcel source) {
            return new QQUserAccount(source);
        }

        @Override
        public QQUserAccount[] newArray(int size) {
            return new QQUserAccount[size];
        }
    };

    /**
     * Reads the UserAccount part first, then each field in the same order writeToParcel writes it.
     * Adding or moving a field here without the same change there shifts every later value.
     * needUpgrade travels as one byte, where non-zero means true.
     */
    protected QQUserAccount(Parcel in) {
        super(in);
        openId = in.readString();
        accessToken = in.readString();
        expiresIn = in.readString();
        uin = in.readString();
        stKey = in.readString();
        lsKey = in.readString();
        sKey = in.readString();
        psKey = in.readString();
        innerTokenId = in.readString();
        innerTokenValue = in.readString();
        innerCreateTime = in.readLong();
        innerExpireTime = in.readLong();
        needUpgrade = in.readByte() != 0;
        lastSKeyUpdateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first, followed by the fields in the exact sequence the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(expiresIn);
        dest.writeString(uin);
        dest.writeString(stKey);
        dest.writeString(lsKey);
        dest.writeString(sKey);
        dest.writeString(psKey);
        dest.writeString(innerTokenId);
        dest.writeString(innerTokenValue);
        dest.writeLong(innerCreateTime);
        dest.writeLong(innerExpireTime);
        dest.writeByte((byte) (needUpgrade ? 1 : 0));
        dest.writeLong(lastSKeyUpdateTime);
    }
}
