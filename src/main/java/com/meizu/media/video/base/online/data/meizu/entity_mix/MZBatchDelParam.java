package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZBatchDelParam {
    public MZBatchDelParam() {
    }
    public MZBatchDelParam(String arg0, String arg1) {
    }
}
