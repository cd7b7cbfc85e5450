package com.meizu.media.video.base.online.data.weishi.entity;

public class WSBaseEntity {
}
