/*
 * The two-argument constructor stores both values as given. The no-argument one leaves both null.
 * With no setters, neither field can change after construction.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

/** The body of a batch delete of user data: the behaviour type (5 favourites, 6 play history) and the "[\"cpId:type:cp\", …]" items. */
public class MZBatchDelParam {
    private String type;
    private String cpIdTypes;

    public MZBatchDelParam() {
    }
    public MZBatchDelParam(String type, String cpIdTypes) {
        this.type = type;
        this.cpIdTypes = cpIdTypes;
    }

    public String getType() {
        return type;
    }

    public String getCpIdTypes() {
        return cpIdTypes;
    }
}
