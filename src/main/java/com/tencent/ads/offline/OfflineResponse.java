/*
 * Adds one flag to the ad response for offline play; setWithVMind stores it and isWithVMind reads
 * it back, with no other logic.
 */
package com.tencent.ads.offline;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdRequest;

/** An ad response for offline (cached) play; withVMind marks media URLs taken from the merged info. */
public class OfflineResponse extends AdResponse {
    private boolean withVMind;

    public OfflineResponse(AdRequest req, String aid, String oaid, int type) {
        super(req, aid, oaid, type);
    }

    public boolean isWithVMind() { return withVMind; }
    public void setWithVMind(boolean b) { withVMind = b; }
}
