package com.meizu.media.video.base.online.ui.bean;

public class MemberVipBean {
}
