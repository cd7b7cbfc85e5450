/*
 * Holds four strings that describe a recommendation: recom_type, source_id_type, source_id and
 * recom_ver. MZRecommendDataListEntity and MZRecommendUserEntity both use it. The accessor names
 * keep the fields' underscores, and each value is returned exactly as set, null until then.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZRecommendInfoEntity {
    private String recom_type;
    private String source_id_type;
    private String source_id;
    private String recom_ver;

    public String getRecom_type() {
        return recom_type;
    }

    public void setRecom_type(String recom_type) {
        this.recom_type = recom_type;
    }

    public String getSource_id_type() {
        return source_id_type;
    }

    public void setSource_id_type(String source_id_type) {
        this.source_id_type = source_id_type;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getRecom_ver() {
        return recom_ver;
    }

    public void setRecom_ver(String recom_ver) {
        this.recom_ver = recom_ver;
    }
}
