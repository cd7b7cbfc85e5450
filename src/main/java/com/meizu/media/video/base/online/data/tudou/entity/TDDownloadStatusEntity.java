/*
 * Mutable wrapper for a result list of TDDownloadEntity; getResult returns the stored reference,
 * which is null until setResult is called.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

import java.util.List;

public class TDDownloadStatusEntity {
    private List<TDDownloadEntity> result;

    public List<TDDownloadEntity> getResult() {
        return result;
    }

    public void setResult(List<TDDownloadEntity> result) {
        this.result = result;
    }
}
