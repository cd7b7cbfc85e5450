/*
 * Mutable record with starCpList held as a single string rather than a parsed list, and two int
 * counters, leaveNum and voteLimitNum, that read 0 until set; no method ties the counters to each
 * other.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZStarVoteDeatilListV3Entity {
    private String starCpList;
    private int leaveNum;
    private int voteLimitNum;

    public String getStarCpList() {
        return starCpList;
    }

    public void setStarCpList(String starCpList) {
        this.starCpList = starCpList;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public int getVoteLimitNum() {
        return voteLimitNum;
    }

    public void setVoteLimitNum(int voteLimitNum) {
        this.voteLimitNum = voteLimitNum;
    }
}
