/*
 * Declares a static access point and three request methods whose replies are WSBaseEntity values
 * typed by their payload: Object for the play report, WSTokenItemEntity for the token and
 * WSPlayAddressEntity for the play address. Each takes its inputs as plain strings, and the report
 * call also takes one Object.
 */
package com.meizu.media.video.base.online.data.weishi;

import com.meizu.media.video.base.online.data.weishi.entity.WSBaseEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSPlayAddressEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSTokenItemEntity;

public class WSRequestManager {

    public static WSRequestManager getInstance() {
        return null;
    }

    public WSBaseEntity<Object> getPlayVideoReportFromWS(Object arg0, String arg1, String arg2, String arg3, String arg4) {
        return null;
    }

    public WSBaseEntity<WSTokenItemEntity> getTokenFromWS(String arg0, String arg1) {
        return null;
    }

    public WSBaseEntity<WSPlayAddressEntity> getWSPlayAddressFromWS(String arg0, String arg1, String arg2, String arg3, String arg4) {
        return null;
    }
}
