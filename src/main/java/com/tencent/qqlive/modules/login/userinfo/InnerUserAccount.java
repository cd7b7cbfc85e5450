/*
 * Holds one inner token (id and value) with its uin, creation time and lifetime, plus the
 * inherited nickName and headImgUrl. setData fills all of these at once, either from the full
 * constructor or later on an empty instance, and isExpired judges validity from the two stored
 * times.
 */
package com.tencent.qqlive.modules.login.userinfo;

public class InnerUserAccount extends UserAccount {

    private String id;
    private String value;
    private String uin;
    private long   createTime;
    private long   expireTime;


    public InnerUserAccount() {}

    public InnerUserAccount(String id, String value, String uin, String nickName, String headImgUrl, long createTime,
                            long expireTime) {
        setData(id, value, uin, nickName, headImgUrl, createTime, expireTime);
    }

    /**
     * Overwrites every field in one call, including nickName and headImgUrl from UserAccount, so a
     * caller must pass current values for anything it does not mean to change.
     */
    public void setData(String id, String value, String uin, String nickName, String headImgUrl, long createTime,
                        long expireTime) {
        this.id = id;
        this.value = value;
        this.uin = uin;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUin() {
        return uin;
    }

    public String getValue() {
        return value;
    }

    /**
     * Valid only when both times are positive and their sum lies in the future. For example,
     * createTime 1000 and expireTime 500 end at 1500, so the token is expired once the clock
     * passes 1500 ms. A default-constructed instance always counts as expired.
     */
    public boolean isExpired() {
        return !(createTime > 0 && expireTime > 0 && createTime +
                expireTime > System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "InnerUserAccount [" + "nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",id=" + id + ", value="
                + value + ", uin=" + uin + ", createTime=" + createTime + ", expireTime=" + expireTime + "]";
    }

}
