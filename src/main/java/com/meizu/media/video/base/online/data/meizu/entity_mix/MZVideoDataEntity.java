/*
 * Gathers one video's identifiers, display text, counts, type enums, flags and a list of
 * MZNewestObjectEntity items into a single mutable holder. Every member is a plain getter and
 * setter over one private field, so values are stored and returned exactly as given, without
 * validation or copying. Reference fields read null and primitives read 0 or false until set.
 * Nothing ties related fields together, so callers must keep them consistent themselves.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZVideoDataEntity {
    /**
     * cpVid, cpAid, albumId and id are all strings set independently; this class does not relate
     * them or derive one from another.
     */
    private String cpVid;
    private String cpAid;
    /**
     * Primitive flags default to false, which cannot be told apart from an explicit false.
     */
    private boolean vip;
    private String channlId;
    private String albumId;
    private String id;
    private String filter;
    private String imageUrl;
    private String title;
    private boolean collected;
    /**
     * commentCount and channelCommentCount are separate ints; neither is computed from the other.
     */
    private int commentCount;
    /**
     * pariseCount is an int with no lower bound, so negative values are stored as given.
     */
    private int pariseCount;
    private String parterObject;
    /**
     * videoType and videoTypeMap share the enum type MZConstantEnumEntity.VideoAlbumTypeEnum but
     * are set independently, so they may hold different constants or null.
     */
    private MZConstantEnumEntity.VideoAlbumTypeEnum videoType;
    private MZConstantEnumEntity.VideoAlbumTypeEnum videoTypeMap;
    private String subTitle;
    private boolean userChannel;
    /**
     * An int, unlike the string ids above, so it defaults to 0 rather than null when unset. The
     * userChannel flag is separate and is not derived from this id.
     */
    private int userChannelId;
    private String columnId;
    private int channelCommentCount;
    private String columnName;
    /**
     * Typed as ArrayList; the getter hands back the stored list itself, so edits by a caller
     * change this object's contents.
     */
    private ArrayList<MZNewestObjectEntity> newestList;
    private String description;
    /**
     * Uses a different enum, MZConstantEnumEntity.VideoShowTypeEnum, from the one behind
     * videoType.
     */
    private MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum;
    /**
     * albumDownload and download are separate flags, as is albumSubscribe below; setting one does
     * not affect the others.
     */
    private boolean albumDownload;
    private boolean download;
    /**
     * movieId and albumMovieId are longs that read 0 until set, so 0 cannot be told apart from a
     * missing value.
     */
    private long movieId;
    private long albumMovieId;
    private boolean albumSubscribe;
    /**
     * albumName is kept apart from title and columnName; nothing here fills it from either.
     */
    private String albumName;

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getChannlId() {
        return channlId;
    }

    public void setChannlId(String channlId) {
        this.channlId = channlId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getParterObject() {
        return parterObject;
    }

    public void setParterObject(String parterObject) {
        this.parterObject = parterObject;
    }

    public MZConstantEnumEntity.VideoAlbumTypeEnum getVideoType() {
        return videoType;
    }

    /**
     * Accepts null, which leaves videoType unset.
     */
    public void setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum videoType) {
        this.videoType = videoType;
    }

    public MZConstantEnumEntity.VideoAlbumTypeEnum getVideoTypeMap() {
        return videoTypeMap;
    }

    public void setVideoTypeMap(MZConstantEnumEntity.VideoAlbumTypeEnum videoTypeMap) {
        this.videoTypeMap = videoTypeMap;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isUserChannel() {
        return userChannel;
    }

    public void setUserChannel(boolean userChannel) {
        this.userChannel = userChannel;
    }

    public int getUserChannelId() {
        return userChannelId;
    }

    public void setUserChannelId(int userChannelId) {
        this.userChannelId = userChannelId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getChannelCommentCount() {
        return channelCommentCount;
    }

    public void setChannelCommentCount(int channelCommentCount) {
        this.channelCommentCount = channelCommentCount;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public ArrayList<MZNewestObjectEntity> getNewestList() {
        return newestList;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list also show
     * through getNewestList.
     */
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

    public boolean isAlbumDownload() {
        return albumDownload;
    }

    public void setAlbumDownload(boolean albumDownload) {
        this.albumDownload = albumDownload;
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

    public long getAlbumMovieId() {
        return albumMovieId;
    }

    public void setAlbumMovieId(long albumMovieId) {
        this.albumMovieId = albumMovieId;
    }

    public boolean isAlbumSubscribe() {
        return albumSubscribe;
    }

    public void setAlbumSubscribe(boolean albumSubscribe) {
        this.albumSubscribe = albumSubscribe;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
