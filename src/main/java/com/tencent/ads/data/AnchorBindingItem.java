/*
 * Binds an ad to one anchor of a placement rule for a given video id (cid). It also carries the
 * link to open and a URL to report to. All fields are final and set once.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** Binds a super-corner ad to an anchor of a rule in one video (cid). */
public class AnchorBindingItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String cid;
    /**
     * ruleId and anchorId are plain strings. Nothing here checks that they name an existing rule
     * or anchor.
     */
    private final String ruleId;
    private final String anchorId;
    private final String link;
    private final String reportUrl;

    public AnchorBindingItem(String cid, String ruleId, String anchorId, String link, String reportUrl) {
        this.cid = cid;
        this.ruleId = ruleId;
        this.anchorId = anchorId;
        this.link = link;
        this.reportUrl = reportUrl;
    }

    public String getCid() { return cid; }
    public String getRuleId() { return ruleId; }
    public String getAnchorId() { return anchorId; }
    public String getLink() { return link; }
    public String getReportUrl() { return reportUrl; }
}
