package com.meizu.media.video.base.online.data.youku.entity;

public class YKBaseEntity {
}
