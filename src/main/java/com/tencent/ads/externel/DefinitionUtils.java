/*
 * Integer codes for events passed between the player app and the ad layer, grouped by event
 * category and ad type. The values are plain ints and overlap across classes; for example
 * APP_LOGIC.CLICK_DETAIL and AD_LOGIC.TIME_REMAINING are both 1. A code therefore only identifies
 * an event when read together with its EVENT_DEF group.
 */
package com.tencent.ads.externel;

public final class DefinitionUtils {

	/**
	 * Group identifiers, distinct from each other (1 and 2), used to tell which code table below
	 * applies.
	 */
	public final static class EVENT_DEF {
		// group
		public final static int APP_LOGIC = 0x0001;
		public final static int AD_LOGIC = 0x0002;
	}

	public final static class APP_LOGIC {
		// code
		public final static int CLICK_DETAIL = 0x0001;// 点击广告详情事件
		public final static int CLICK_RETURN = 0x0002;// 点击全屏返回事件
		public final static int CLICK_CLOSE = 0x0003;// 点击close按钮事件
		public final static int CLICK_VOLUME = 0x0004;// 点击静音按钮事件
		public final static int RESET_ORIENTATION = 0x0005;// 屏幕旋转事件
		public final static int RESET_VISIBILITY = 0x0006;// 播放器可视情况改变时
		public final static int LANDING_PAGE_OFFSET = 0x0007;// 落地页通知改变偏移量
	}

	/**
	 * These codes start at 0 rather than 1, unlike APP_LOGIC, so INFORM_ATTACH is the zero value.
	 */
	public final static class AD_LOGIC {
		// code & param
		public final static int INFORM_ATTACH = 0x0000;// 当前片源对应压片的attach通知
		public final static int TIME_REMAINING = 0x0001;// 倒计时时间更新
		public final static int IS_ITEM_REPLACE = 0x0002;// 是否有更新播放列表事件的监听
		public final static int IS_TRUE_VIEW = 0x0003;// 是否支持TrueView跳过功能
		public final static int IS_FULLSCREEN = 0x0004;// 当前是否为全屏
		public final static int TAG_AD = 0x0005;// Ad实体类的打标
		public final static int TAG_DSP = 0x0006;// DspItem实体类的打标
		public final static int AD_TYPE = 0x0007;// 实现的广告类型（AD_TYPE见下面）
		public final static int IS_MUTE = 0x0008;// 是否处于静音状态
		public final static int IS_VIP = 0x0009;// 是否是vip用户
		public final static int TIME_REMAINING_TRUE_VIEW = 0x000A;// TrueView的跳过view的cd信息更新
		public final static int IS_WK = 0x000B;
		public final static int INFORM_REMOVE = 0x000C;// 当前片源对应压片的remove通知
	}

	/**
	 * PAUSE_BLUR is the only negative value, so it cannot collide with any of the positive type
	 * codes from 1 to 11.
	 */
	public final static class AD_TYPE {
		// type
		public final static int PAUSE_BLUR = -1;// 暂停模糊式广告
		public final static int LOADING = 0x0001;// 前贴
		public final static int PAUSE = 0x0002;// 暂停式广告
		public final static int POSTROLL = 0x0003;// 后贴
		public final static int MIDROLL = 0x0004;// 中插

		public final static int IVB = 0x0005;// IVB广告
		public final static int CORNER_SIGN = 0x0006;// 角标广告
		public final static int BARRAGE = 0x0007;// 弹幕广告
		public final static int CLICK_BUY = 0x0008;// 购买广告
		public final static int SUPER_CORNER = 0x0009;// 超级水印
		public final static int VIDEO_LOADING = 0x000A;// 前贴
		public final static int PROGRESS_BAR = 0x000B;// 进度条广告
	}
}
