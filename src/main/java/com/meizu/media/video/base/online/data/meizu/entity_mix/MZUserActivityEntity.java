/*
 * Holds an activity icon and title as strings behind plain accessors; MZUserPointEntity refers to
 * it through its activity field.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserActivityEntity {
    private String activityIcon;
    private String activityTitle;

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
