package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZStarVoteDeatilListV3Entity {
    private String starCpList;

    public String getStarCpList() {
        return starCpList;
    }

    public void setStarCpList(String starCpList) {
        this.starCpList = starCpList;
    }
}
