/*
 * Carries two double values, bal and donateBal, each 0.0 until set; no rounding or range check is
 * applied to either.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMemberInfoOauth1ItemEntity {
    private double bal;
    private double donateBal;

    public double getBal() {
        return bal;
    }

    public void setBal(double bal) {
        this.bal = bal;
    }

    public double getDonateBal() {
        return donateBal;
    }

    public void setDonateBal(double donateBal) {
        this.donateBal = donateBal;
    }
}
