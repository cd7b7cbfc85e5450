package com.meizu.media.video.base.online.ui.bean;

public class SubjectDetailEntityBean {

    public static class Builder {
    }
}
