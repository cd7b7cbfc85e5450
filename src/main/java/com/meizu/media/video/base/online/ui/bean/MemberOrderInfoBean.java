package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MemberOrderInfoBean {
    private MZConstantEnumEntity.OperationStatusEnum status;
    private String message;

    public MZConstantEnumEntity.OperationStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MZConstantEnumEntity.OperationStatusEnum status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class OperationStatusEnum {
    }
}
