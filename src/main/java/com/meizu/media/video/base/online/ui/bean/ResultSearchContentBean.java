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
    private String video;
    private String album;
    private String special;
    private ArrayList<String> ids;
    private String searchStatDataEntity;
    private String star;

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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public String getSearchStatDataEntity() {
        return searchStatDataEntity;
    }

    public void setSearchStatDataEntity(String searchStatDataEntity) {
        this.searchStatDataEntity = searchStatDataEntity;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
