/*
 * Parcelable base that writes and then reads the nick name followed by the head image URL as
 * strings; that order is the parcel format.
 */
package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every account has: the nick name and head image. Subclasses parcel these first (super(in) /
 * super.writeToParcel) and then their own fields.
 */
public abstract class UserAccount implements Parcelable {
    protected String nickName;
    protected String headImgUrl;

    /**
     * For subclasses that build an account in code; both fields stay null until set.
     */
    protected UserAccount() {
    }

    /**
     * Must read in the order writeToParcel writes, or the two strings swap.
     */
    protected UserAccount(Parcel in) {
        nickName = in.readString();
        headImgUrl = in.readString();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
    }

    /**
     * Shows only the two base fields; subclass fields appear only if a subclass overrides this.
     */
    @Override
    public String toString() {
        return "UserAccount [nickName=" + nickName + ", headImgUrl=" + headImgUrl + "]";
    }
}
