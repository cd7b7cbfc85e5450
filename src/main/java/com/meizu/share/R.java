package com.meizu.share;

public final class R {
    public static final class drawable {
        public static final int ic_sina_weibo = 2130837677;
        public static final int ic_wechat_favorite = 2130837693;
        public static final int ic_wechat_session = 2130837694;
        public static final int ic_wechat_timeline = 2130837695;
    }

    public static final class string {
        public static final int menu_share = 2131427520;
        public static final int qq_friends = 2131428163;
        public static final int sina_weibo = 2131427662;
        public static final int wechat_favorite = 2131428021;
        public static final int wechat_session = 2131428024;
        public static final int wechat_timeline = 2131428026;
    }
}
