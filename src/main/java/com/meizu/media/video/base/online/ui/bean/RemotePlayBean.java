/*
 * Carries the settings for one play request (string ids, page markers, a play list, and many
 * display and behaviour flags) and can travel between Android components as a Parcelable. Callers
 * fill it through the setters; writeToParcel flattens it, and CREATOR rebuilds a copy from the
 * parcel on the other side. The Parcel constructor and writeToParcel mirror each other: fields go
 * out and come back in one fixed order, so every field must sit at the same position in both. A
 * few setters accept Object or int and turn it into a String.
 */
package com.meizu.media.video.base.online.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class RemotePlayBean implements Parcelable {
    private String selfChannelId;
    private String selfChannelCategoryId;
    private boolean cached;
    private String cacheTitle;
    private int dataType;
    private boolean needGetDetail;
    private boolean onlyCurrentVideo;
    private boolean proxyId;
    /**
     * The only field that is neither primitive nor String. It travels through writeValue and
     * readValue, so each PlayItem must be a type Parcel.writeValue can marshal, or writing throws
     * a RuntimeException.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;
    private boolean userClick;
    private int cardEndPosition;
    private boolean fromRecommendPage;
    private boolean detailVideo;
    private boolean fromOthers;
    private String videoTitle;
    private String realPlayVid;
    private boolean cachedBtnEnable;
    private String imageUrl;
    private String cp;
    private int videoType;
    private boolean detailFirst;
    private String packageName;
    private boolean fromDiscoverListPlay;
    private boolean noAdvVideo;
    private String detailShownTitle;
    private boolean fromSearch;
    private boolean needSetScreenOrtentation;
    private boolean needDownload;
    private boolean ifTvStyle;
    private boolean fromBrown;
    private boolean vip;
    private boolean ifpull;
    private boolean selfChannel;
    /**
     * The m-prefixed fields below are reached through setm and getm methods; mFromPage and
     * mAlbumName have setters but no getters, yet both are still written to and read from the
     * parcel.
     */
    private int mCurrentPage;
    private int mCurrentPlayIndex;
    private String mPreFromPage;
    private String mFromPage;
    private String mKey;
    private String mCid;
    private String mAid;
    private String mVid;
    private String mItemVid;
    private String mChannelType;
    private String mDetailSource;
    private String mDataUrl;
    private String mLinkUrl;
    private String mRequestNum;
    private String mFilterType;
    private String mSearchKey;
    private String mAlbumName;
    private String mCpColumnId;

    public String getSelfChannelId() {
        return selfChannelId;
    }

    public void setSelfChannelId(String selfChannelId) {
        this.selfChannelId = selfChannelId;
    }

    public String getSelfChannelCategoryId() {
        return selfChannelCategoryId;
    }

    public void setSelfChannelCategoryId(String selfChannelCategoryId) {
        this.selfChannelCategoryId = selfChannelCategoryId;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getCacheTitle() {
        return cacheTitle;
    }

    public void setCacheTitle(String cacheTitle) {
        this.cacheTitle = cacheTitle;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isNeedGetDetail() {
        return needGetDetail;
    }

    public void setNeedGetDetail(boolean needGetDetail) {
        this.needGetDetail = needGetDetail;
    }

    public boolean isOnlyCurrentVideo() {
        return onlyCurrentVideo;
    }

    public void setOnlyCurrentVideo(boolean onlyCurrentVideo) {
        this.onlyCurrentVideo = onlyCurrentVideo;
    }

    public boolean isProxyId() {
        return proxyId;
    }

    public void setProxyId(boolean proxyId) {
        this.proxyId = proxyId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this bean.
     */
    public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> getPlayList() {
        return playList;
    }

    /**
     * Keeps the caller's list by reference; a null list is allowed and is parceled as null.
     */
    public void setPlayList(ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList) {
        this.playList = playList;
    }

    public boolean isUserClick() {
        return userClick;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }

    public int getCardEndPosition() {
        return cardEndPosition;
    }

    public void setCardEndPosition(int cardEndPosition) {
        this.cardEndPosition = cardEndPosition;
    }

    public boolean isFromRecommendPage() {
        return fromRecommendPage;
    }

    public void setFromRecommendPage(boolean fromRecommendPage) {
        this.fromRecommendPage = fromRecommendPage;
    }

    public boolean isDetailVideo() {
        return detailVideo;
    }

    public void setDetailVideo(boolean detailVideo) {
        this.detailVideo = detailVideo;
    }

    public boolean isFromOthers() {
        return fromOthers;
    }

    public void setFromOthers(boolean fromOthers) {
        this.fromOthers = fromOthers;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getRealPlayVid() {
        return realPlayVid;
    }

    public void setRealPlayVid(String realPlayVid) {
        this.realPlayVid = realPlayVid;
    }

    public boolean isCachedBtnEnable() {
        return cachedBtnEnable;
    }

    public void setCachedBtnEnable(boolean cachedBtnEnable) {
        this.cachedBtnEnable = cachedBtnEnable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isDetailFirst() {
        return detailFirst;
    }

    public void setDetailFirst(boolean detailFirst) {
        this.detailFirst = detailFirst;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isFromDiscoverListPlay() {
        return fromDiscoverListPlay;
    }

    public void setFromDiscoverListPlay(boolean fromDiscoverListPlay) {
        this.fromDiscoverListPlay = fromDiscoverListPlay;
    }

    public boolean isNoAdvVideo() {
        return noAdvVideo;
    }

    public void setNoAdvVideo(boolean noAdvVideo) {
        this.noAdvVideo = noAdvVideo;
    }

    public String getDetailShownTitle() {
        return detailShownTitle;
    }

    public void setDetailShownTitle(String detailShownTitle) {
        this.detailShownTitle = detailShownTitle;
    }

    public boolean isFromSearch() {
        return fromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public boolean isNeedSetScreenOrtentation() {
        return needSetScreenOrtentation;
    }

    public void setNeedSetScreenOrtentation(boolean needSetScreenOrtentation) {
        this.needSetScreenOrtentation = needSetScreenOrtentation;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean isIfTvStyle() {
        return ifTvStyle;
    }

    public void setIfTvStyle(boolean ifTvStyle) {
        this.ifTvStyle = ifTvStyle;
    }

    public boolean isFromBrown() {
        return fromBrown;
    }

    public void setFromBrown(boolean fromBrown) {
        this.fromBrown = fromBrown;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isIfpull() {
        return ifpull;
    }

    public void setIfpull(boolean ifpull) {
        this.ifpull = ifpull;
    }

    public boolean isSelfChannel() {
        return selfChannel;
    }

    public void setSelfChannel(boolean selfChannel) {
        this.selfChannel = selfChannel;
    }

    public void setmCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void setmPreFromPage(String preFromPage) {
        mPreFromPage = preFromPage;
    }

    public void setmFromPage(String fromPage) {
        mFromPage = fromPage;
    }

    /**
     * Stores the object's toString() text, so an Integer 42 becomes "42"; null stays null instead
     * of throwing. A call whose argument is statically a String, or a bare null, binds to
     * setmKey(String) at compile time, because String is the more specific overload.
     */
    public void setmKey(Object key) {
        mKey = key == null ? null : key.toString();
    }

    public void setmCurrentPlayIndex(int currentPlayIndex) {
        mCurrentPlayIndex = currentPlayIndex;
    }

    /**
     * Same conversion as setmKey(Object): a Long 7 is stored as "7", and null stays null; String
     * arguments go to setmCid(String).
     */
    public void setmCid(Object cid) {
        mCid = cid == null ? null : cid.toString();
    }

    public void setmAid(String aid) {
        mAid = aid;
    }

    public void setmVid(String vid) {
        mVid = vid;
    }

    public void setmItemVid(String itemVid) {
        mItemVid = itemVid;
    }

    public void setmChannelType(String channelType) {
        mChannelType = channelType;
    }

    public void setmDetailSource(String detailSource) {
        mDetailSource = detailSource;
    }

    public void setmDataUrl(String dataUrl) {
        mDataUrl = dataUrl;
    }

    public void setmLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getmKey() {
        return mKey;
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    public int getmCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    public String getmVid() {
        return mVid;
    }

    public String getmItemVid() {
        return mItemVid;
    }

    public String getmDetailSource() {
        return mDetailSource;
    }

    public String getmChannelType() {
        return mChannelType;
    }

    public String getmAid() {
        return mAid;
    }

    public String getmCid() {
        return mCid;
    }

    public String getmRequestNum() {
        return mRequestNum;
    }

    public String getmFilterType() {
        return mFilterType;
    }

    public String getmSearchKey() {
        return mSearchKey;
    }

    public String getmCpColumnId() {
        return mCpColumnId;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public String getmPreFromPage() {
        return mPreFromPage;
    }

    /**
     * Stores the text as given; chosen over the Object overload whenever the argument's static
     * type is String.
     */
    public void setmKey(String key) {
        mKey = key;
    }

    public void setmCid(String cid) {
        mCid = cid;
    }

    public void setmFilterType(String filterType) {
        mFilterType = filterType;
    }

    public String getmDataUrl() {
        return mDataUrl;
    }

    public void setmRequestNum(String requestNum) {
        mRequestNum = requestNum;
    }

    /**
     * Stores the decimal text of the number, so 20 becomes "20" and -1 becomes "-1"; afterwards
     * getmRequestNum reads exactly as if "20" had gone through the String overload.
     */
    public void setmRequestNum(int requestNum) {
        mRequestNum = String.valueOf(requestNum);
    }

    public void setmSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    public void setmAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public void setmCpColumnId(String cpColumnId) {
        mCpColumnId = cpColumnId;
    }

    /**
     * Leaves every field at its Java default (null, false or 0); values come only from the
     * setters.
     */
    public RemotePlayBean() {
    }

    /**
     * Rebuilds a bean from a parcel made by writeToParcel, reading fields in exactly the order
     * they were written. A mismatch in order or kind (readInt against writeString) shifts every
     * later field, giving wrong values or an exception. CREATOR.createFromParcel is the caller.
     */
    protected RemotePlayBean(Parcel in) {
        selfChannelId = in.readString();
        selfChannelCategoryId = in.readString();
        // Booleans travel as ints: any non-zero value reads back as true, matching the 1 or 0 that
        // writeToParcel writes.
        cached = in.readInt() != 0;
        cacheTitle = in.readString();
        dataType = in.readInt();
        needGetDetail = in.readInt() != 0;
        onlyCurrentVideo = in.readInt() != 0;
        proxyId = in.readInt() != 0;
        // readValue uses the type tag written by writeValue and returns a list or null; the cast
        // is unchecked, so a wrong element type shows up only when an element is used. The class
        // loader of RemotePlayBean is passed so PlayItem classes of this app can be found while
        // unmarshalling.
        playList = (ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>) in.readValue(RemotePlayBean.class.getClassLoader());
        userClick = in.readInt() != 0;
        cardEndPosition = in.readInt();
        fromRecommendPage = in.readInt() != 0;
        detailVideo = in.readInt() != 0;
        fromOthers = in.readInt() != 0;
        videoTitle = in.readString();
        realPlayVid = in.readString();
        cachedBtnEnable = in.readInt() != 0;
        imageUrl = in.readString();
        cp = in.readString();
        videoType = in.readInt();
        detailFirst = in.readInt() != 0;
        packageName = in.readString();
        fromDiscoverListPlay = in.readInt() != 0;
        noAdvVideo = in.readInt() != 0;
        detailShownTitle = in.readString();
        fromSearch = in.readInt() != 0;
        needSetScreenOrtentation = in.readInt() != 0;
        needDownload = in.readInt() != 0;
        ifTvStyle = in.readInt() != 0;
        fromBrown = in.readInt() != 0;
        vip = in.readInt() != 0;
        ifpull = in.readInt() != 0;
        selfChannel = in.readInt() != 0;
        // Plain ints, read back as stored with no 1/0 mapping.
        mCurrentPage = in.readInt();
        mCurrentPlayIndex = in.readInt();
        mPreFromPage = in.readString();
        mFromPage = in.readString();
        mKey = in.readString();
        mCid = in.readString();
        mAid = in.readString();
        mVid = in.readString();
        mItemVid = in.readString();
        mChannelType = in.readString();
        mDetailSource = in.readString();
        mDataUrl = in.readString();
        mLinkUrl = in.readString();
        mRequestNum = in.readString();
        mFilterType = in.readString();
        mSearchKey = in.readString();
        mAlbumName = in.readString();
        mCpColumnId = in.readString();
    }

    /**
     * Writes each field in the same sequence the Parcel constructor reads them, so a new field
     * must be added at the same position in both methods. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selfChannelId);
        dest.writeString(selfChannelCategoryId);
        // Each boolean is written as 1 or 0 through writeInt, and the constructor maps any
        // non-zero value back to true.
        dest.writeInt(cached ? 1 : 0);
        dest.writeString(cacheTitle);
        dest.writeInt(dataType);
        dest.writeInt(needGetDetail ? 1 : 0);
        dest.writeInt(onlyCurrentVideo ? 1 : 0);
        dest.writeInt(proxyId ? 1 : 0);
        // writeValue writes a type tag before the list data, and the constructor's readValue
        // relies on that tag; a null list is written as a null tag and read back as null.
        dest.writeValue(playList);
        dest.writeInt(userClick ? 1 : 0);
        dest.writeInt(cardEndPosition);
        dest.writeInt(fromRecommendPage ? 1 : 0);
        dest.writeInt(detailVideo ? 1 : 0);
        dest.writeInt(fromOthers ? 1 : 0);
        dest.writeString(videoTitle);
        dest.writeString(realPlayVid);
        dest.writeInt(cachedBtnEnable ? 1 : 0);
        dest.writeString(imageUrl);
        dest.writeString(cp);
        dest.writeInt(videoType);
        dest.writeInt(detailFirst ? 1 : 0);
        dest.writeString(packageName);
        dest.writeInt(fromDiscoverListPlay ? 1 : 0);
        dest.writeInt(noAdvVideo ? 1 : 0);
        dest.writeString(detailShownTitle);
        dest.writeInt(fromSearch ? 1 : 0);
        dest.writeInt(needSetScreenOrtentation ? 1 : 0);
        dest.writeInt(needDownload ? 1 : 0);
        dest.writeInt(ifTvStyle ? 1 : 0);
        dest.writeInt(fromBrown ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(ifpull ? 1 : 0);
        dest.writeInt(selfChannel ? 1 : 0);
        dest.writeInt(mCurrentPage);
        dest.writeInt(mCurrentPlayIndex);
        dest.writeString(mPreFromPage);
        dest.writeString(mFromPage);
        dest.writeString(mKey);
        dest.writeString(mCid);
        dest.writeString(mAid);
        dest.writeString(mVid);
        dest.writeString(mItemVid);
        dest.writeString(mChannelType);
        dest.writeString(mDetailSource);
        dest.writeString(mDataUrl);
        dest.writeString(mLinkUrl);
        dest.writeString(mRequestNum);
        dest.writeString(mFilterType);
        dest.writeString(mSearchKey);
        dest.writeString(mAlbumName);
        dest.writeString(mCpColumnId);
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors; the bean's own fields are
     * Strings, ints, booleans and one list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field, and Android looks it up by name
     * to rebuild beans from parcels.
     */
    public static final Parcelable.Creator<RemotePlayBean> CREATOR = new Parcelable.Creator<RemotePlayBean>() {
        @Override
        public RemotePlayBean createFromParcel(Parcel in) {
            return new RemotePlayBean(in);
        }

        @Override
        public RemotePlayBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel uses when reading
            // arrays of this type.
            return new RemotePlayBean[size];
        }
    };
}
