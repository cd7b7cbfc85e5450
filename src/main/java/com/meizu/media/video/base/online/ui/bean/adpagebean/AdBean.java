package com.meizu.media.video.base.online.ui.bean.adpagebean;

public class AdBean {
}
