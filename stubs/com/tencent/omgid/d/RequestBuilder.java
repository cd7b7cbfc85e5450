// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): the body of an id request.
package com.tencent.omgid.d;

import android.content.Context;

import org.json.JSONObject;

public class RequestBuilder {
    private final Context context;
    private final boolean updateJob;

    public RequestBuilder(Context context, boolean updateJob) {
        this.context = context;
        this.updateJob = updateJob;
    }

    /** {"cp": common params, "ap": config params, "up": 1 for an update job, "pk": package, "ts": seconds}. */
    public JSONObject build(String commParams, String ahlParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("cp", commParams);
            json.put("ap", ahlParams);
            json.put("up", updateJob ? 1 : 0);
            json.put("pk", context.getPackageName());
            json.put("ts", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            // JSONObject.put fails only on bad numbers
        }
        return json;
    }
}
