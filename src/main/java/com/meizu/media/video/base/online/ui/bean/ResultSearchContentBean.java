/*
 * Holds search results (video, album, special and star lists, ids, a stat entity, a key and a
 * status) in two independent sets of storage: public m-prefixed fields, and private fields reached
 * through getters and setters. Writing mVideo does not change what getVideo returns, and setVideo
 * does not touch mVideo, so readers must use the same set the writer filled. The String overloads
 * of the list setters store nothing.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStatDataEntity;
import java.util.ArrayList;

public class ResultSearchContentBean {
    public ArrayList<SearchContentAlbumBean> mAlbum;
    public ArrayList<String> mIds;
    public MZSearchStatDataEntity mSearchStatDataEntity;
    public ArrayList<SearchContentAlbumBean> mSpecial;
    public ArrayList<SearchContentStarBean> mStar;
    public DataStatusBean mStatus;
    public ArrayList<ChannelProgramItemBean> mVideo;
    private String key;
    private DataStatusBean status;
    private ArrayList<ChannelProgramItemBean> video;
    private ArrayList<SearchContentAlbumBean> album;
    private ArrayList<SearchContentAlbumBean> special;
    private ArrayList<String> ids;
    private MZSearchStatDataEntity searchStatDataEntity;
    private ArrayList<SearchContentStarBean> star;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DataStatusBean getStatus() {
        return status;
    }

    public void setStatus(DataStatusBean status) {
        this.status = status;
    }

    public ArrayList<ChannelProgramItemBean> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<ChannelProgramItemBean> video) {
        this.video = video;
    }

    public ArrayList<SearchContentAlbumBean> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<SearchContentAlbumBean> album) {
        this.album = album;
    }

    public ArrayList<SearchContentAlbumBean> getSpecial() {
        return special;
    }

    public void setSpecial(ArrayList<SearchContentAlbumBean> special) {
        this.special = special;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public MZSearchStatDataEntity getSearchStatDataEntity() {
        return searchStatDataEntity;
    }

    public void setSearchStatDataEntity(MZSearchStatDataEntity searchStatDataEntity) {
        this.searchStatDataEntity = searchStatDataEntity;
    }

    public ArrayList<SearchContentStarBean> getStar() {
        return star;
    }

    public void setStar(ArrayList<SearchContentStarBean> star) {
        this.star = star;
    }

    /**
     * A String argument picks this overload and leaves the private video list as it was. A bare
     * null argument to setVideo does not compile without a cast, because neither overload is more
     * specific; the same holds for setAlbum, setSpecial, setSearchStatDataEntity and setStar.
     */
    public void setVideo(String video) {
    }

    public void setAlbum(String album) {
    }

    public void setSpecial(String special) {
    }

    public void setSearchStatDataEntity(String searchStatDataEntity) {
    }

    public void setStar(String star) {
    }
}
