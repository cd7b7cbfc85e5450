/*
 * Holds one album record: identifiers, display text, counters, state flags, a list of newest items
 * and a show-type enum. Each field has a plain getter and setter with no checks, so any value is
 * stored exactly as given. Unset fields keep Java defaults: object fields are null, booleans
 * false, ints zero and the long zero. A caller that builds this must therefore tell zero or false
 * apart from a value the source really sent.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZAlbumDataEntity {
    private String cpAid;
    private String cpColumnId;
    /**
     * Defaults to false, so an album whose source never sets it reads as not vip.
     */
    private boolean vip;
    private String mzCid;
    /**
     * The string id is kept apart from movieId below; the two are set separately and neither is
     * filled from the other.
     */
    private String id;
    private String mzVid;
    private String filter;
    /**
     * A single string, not a list; any splitting into several images is left to the reader.
     */
    private String images;
    private String name;
    private boolean collected;
    /**
     * Both counters are ints that start at zero, so zero may mean either none or never set.
     */
    private int commentCount;
    private int pariseCount;
    /**
     * Held as a string, unlike the two int counters above.
     */
    private String currentCount;
    private String parterObject;
    /**
     * An int rather than a boolean, so callers compare it with a number; it starts at zero.
     */
    private int isEnd;
    private String subTitle;
    /**
     * The getter returns this same list, not a copy, and it stays null until set, so callers must
     * check for null before looping.
     */
    private ArrayList<MZNewestObjectEntity> newestList;
    private String description;
    /**
     * Null until set, since no default constant is chosen here.
     */
    private MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum;
    private boolean download;
    /**
     * A long that starts at zero, so zero is what a caller sees when the source gave no movie id.
     */
    private long movieId;
    private boolean subscribe;

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpColumnId() {
        return cpColumnId;
    }

    public void setCpColumnId(String cpColumnId) {
        this.cpColumnId = cpColumnId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getMzCid() {
        return mzCid;
    }

    public void setMzCid(String mzCid) {
        this.mzCid = mzCid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMzVid() {
        return mzVid;
    }

    public void setMzVid(String mzVid) {
        this.mzVid = mzVid;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public String getParterObject() {
        return parterObject;
    }

    public void setParterObject(String parterObject) {
        this.parterObject = parterObject;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<MZNewestObjectEntity> getNewestList() {
        return newestList;
    }

    public void setNewestList(ArrayList<MZNewestObjectEntity> newestList) {
        this.newestList = newestList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MZConstantEnumEntity.VideoShowTypeEnum getVideoShowTypeEnum() {
        return videoShowTypeEnum;
    }

    public void setVideoShowTypeEnum(MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum) {
        this.videoShowTypeEnum = videoShowTypeEnum;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
