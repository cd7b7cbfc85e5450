package com.meizu.media.video.tencent.online.ui.module;

public class MemberActivity {
}
