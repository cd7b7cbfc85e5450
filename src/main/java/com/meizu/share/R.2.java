package com.meizu.share;

public final class R {
    public static final class drawable {
        public static final int ic_sina_weibo = 2130837674;
        public static final int ic_wechat_favorite = 2130837693;
        public static final int ic_wechat_session = 2130837694;
        public static final int ic_wechat_timeline = 2130837695;
    }

    public static final class string {
        public static final int menu_share = 2131361930;
        public static final int qq_friends = 2131362564;
        public static final int sina_weibo = 2131362028;
        public static final int wechat_favorite = 2131362031;
        public static final int wechat_session = 2131362034;
        public static final int wechat_timeline = 2131362036;
    }
}
