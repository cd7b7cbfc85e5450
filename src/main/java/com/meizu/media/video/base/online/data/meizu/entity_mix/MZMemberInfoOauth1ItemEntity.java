package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMemberInfoOauth1ItemEntity {
    private String bal;
    private String donateBal;

    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public String getDonateBal() {
        return donateBal;
    }

    public void setDonateBal(String donateBal) {
        this.donateBal = donateBal;
    }
}
