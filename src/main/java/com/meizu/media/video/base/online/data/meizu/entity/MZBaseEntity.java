package com.meizu.media.video.base.online.data.meizu.entity;

public class MZBaseEntity {
}
