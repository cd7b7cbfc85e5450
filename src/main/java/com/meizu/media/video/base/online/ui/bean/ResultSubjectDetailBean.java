/*
 * Holds a subject head, a raw contents list that needs casts, a URL and a status.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ResultSubjectDetailBean {
    public ArrayList contents;
    public SubjectDetailHeadBean head;
    public String mDataUrl;
    public DataStatusBean mStatus;
}
