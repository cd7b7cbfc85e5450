package com.meizu.media.video.base.online.data.tudou.entity;

public class TDBaseEntity {
}
