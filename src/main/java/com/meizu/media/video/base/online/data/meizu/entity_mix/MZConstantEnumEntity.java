/*
 * Groups the enums that name catalogue codes. Most pair each constant with a fixed int or string
 * code, and several add a lookup: some match by name or by code and give null on no match, CpEnum
 * and SiteEnum fall back to the constant with code 32, and LayoutTypeEnum falls back to LIST.
 * Declaration order often differs from code order, so a constant's ordinal() is not its code.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

/**
 * Constants of the catalogue API. In JSON an enum value is sent by its constant name (for example "ALBUM").
 */
public class MZConstantEnumEntity {

    /** Kind of a content item; getmContent() is the numeric code as a string. */
    public enum ContentEnum {
        /**
         * Codes run "1" to "13" in declaration order, so each code equals ordinal()+1 written as
         * text; compare codes with equals, not ==.
         */
        ALBUM("1"), VIDEO("2"), USERCHANNEL("3"), ALBUM_COLUMN("4"), LOCAL_VIDEO("5"), COMMENT("6"), SUBJECT("7"),
        LABEL("8"), LIVETELECAST("9"), ACTIVITY_PAGE("10"), ADVERTISMENT("11"), CATEGORY("12"), FEED_PAGE("13");

        private final String mContent;

        ContentEnum(String content) {
            mContent = content;
        }

        public String getmContent() {
            return mContent;
        }

        /** By constant name or by code; null when neither matches. */
        public static ContentEnum fromName(String name) {
            for (ContentEnum e : values()) {
                // Name match comes first and ignores case; String.valueOf turns null into "null",
                // which matches no constant, and mContent.equals(null) is false, so null input
                // returns null. Examples: "album" gives ALBUM, "4" gives ALBUM_COLUMN, "04" gives
                // null.
                if (e.name().equalsIgnoreCase(String.valueOf(name)) || e.mContent.equals(name)) {
                    return e;
                }
            }
            return null;
        }
    }

    /** Content providers; getmCp() is the provider id used in requests and beans (32 = Tencent). */
    public enum CpEnum {
        /**
         * Each id is a distinct power of two, doubling from 1 to 128.
         */
        MEIZU(1), LETV(2), SOHU(4), IQIYI(8), YOUKU(16), TENCENT(32), TUDOU(64), WEISHI(128);

        private final int mCp;

        CpEnum(int cp) {
            mCp = cp;
        }

        public int getmCp() {
            return mCp;
        }

        /** The provider with this id; TENCENT when the id is unknown. */
        public static CpEnum changeCpEnum(int cp) {
            for (CpEnum e : values()) {
                // Exact match only: 3 or 0 matches no constant and returns the fallback, never
                // null.
                if (e.mCp == cp) {
                    return e;
                }
            }
            return TENCENT;
        }
    }

    /** How a tapped item opens. */
    public enum OpenTypeEnum {
        /**
         * Codes 1 to 8 equal ordinal()+1.
         */
        API(1), PLAY(2), BROWSER(3), ACTIVITY(4), COLUMN(5), DOWNLOAD(6), LOAD(7), TUDOUPLAY(8);

        private final int mOpenType;

        OpenTypeEnum(int openType) {
            mOpenType = openType;
        }

        public int getmOpenType() {
            return mOpenType;
        }

        /**
         * Returns the constant name, such as "PLAY", which fromName accepts back.
         */
        public String getmOpenTypeStr() {
            return name();
        }

        public static OpenTypeEnum fromName(String name) {
            for (OpenTypeEnum e : values()) {
                // The code is compared as its decimal text, so "2" gives PLAY but "02" or " 2"
                // gives null; names ignore case, so "play" also gives PLAY.
                if (e.name().equalsIgnoreCase(String.valueOf(name)) || String.valueOf(e.mOpenType).equals(name)) {
                    return e;
                }
            }
            return null;
        }
    }

    /** Corner marks of an item. */
    public enum SignEnum {
        /**
         * No lookup method; mapping an int back needs a loop over values() like the one in CpEnum.
         */
        VIP(1), OWN(2), P1080(3);

        private final int mSign;

        SignEnum(int sign) {
            mSign = sign;
        }

        public int getSign() {
            return mSign;
        }
    }

    /** Kinds of catalogue blocks. */
    public enum CategoryTypeEnum {
        /**
         * Constant names are lower-case and in alphabetical order; fromName compares them exactly.
         */
        banner, channel, channelEntrance, channelVideos, dailyUpdate, discovery, entrance, guessYouLike, hot, movie,
        parent, rank, subject, top, userChannel, videoes, vip;

        public static CategoryTypeEnum fromName(String name) {
            for (CategoryTypeEnum e : values()) {
                // Case-sensitive, unlike the other fromName methods: "Banner" gives null, and null
                // gives null because equals(null) is false.
                if (e.name().equals(name)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum BehaviorTypeEnum {
        /**
         * Codes 1 to 4 in declaration order; no lookup from an int is provided.
         */
        PARISE(1), VOTE(2), COMMENT(3), LOGIN_YOUKU(4);

        private final int mBehaviorType;

        BehaviorTypeEnum(int type) {
            mBehaviorType = type;
        }

        public int getmBehaviorType() {
            return mBehaviorType;
        }
    }

    /** Ad slots named in the config. */
    public enum ConfigAdEnum {
        /**
         * getmType() gives the lower-case form of each name, such as "detail_first".
         */
        DETAIL_FIRST("detail_first"), DETAIL_SECOND("detail_second"), FEED_PAGE_VIDEOLIST("feed_page_videolist");

        private final String mType;

        ConfigAdEnum(String type) {
            mType = type;
        }

        public String getmType() {
            return mType;
        }
    }

    public enum ContentTemplateEnum {
        /**
         * Seven letter constants with no codes; name() is their only text form.
         */
        A, B, C, D, E, F, G
    }

    public enum VideoAlbumTypeEnum {
        /**
         * Declared out of code order: OTHER has ordinal 1 but code 0, and MOVIE ordinal 0 but code
         * 1, so use getType(), not ordinal().
         */
        MOVIE(1), OTHER(0), SIDELIGHTS(2);

        private final int mType;

        VideoAlbumTypeEnum(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    public enum OperationStatusEnum {
        /**
         * No codes; name() gives "SUCCESS" or "FAIL".
         */
        SUCCESS, FAIL
    }

    public enum OperationTypeEnum {
        /**
         * Codes are the reverse of ordinals: OPERAT is ordinal 0 with code 1, CANCLEOP ordinal 1
         * with code 0.
         */
        OPERAT(1), CANCLEOP(0);

        private final int mOperate;

        OperationTypeEnum(int operate) {
            mOperate = operate;
        }

        public int getmOperate() {
            return mOperate;
        }
    }

    public enum NewestEnum {
        /**
         * Values 0 to 2 happen to equal the ordinals.
         */
        normal(0), score(1), description(2);

        private final int mValue;

        NewestEnum(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum CPConsociationTypeEnum {
        /**
         * Each string equals its constant name.
         */
        single("single"), youku("youku");

        private final String mType;

        CPConsociationTypeEnum(String type) {
            mType = type;
        }

        public String getmCPConsociationType() {
            return mType;
        }
    }

    /** Tab kinds of a channel page: the recommend tab or a label tab. */
    public enum ChannelTabTypeEnum {
        /**
         * No getter exposes mType, so the only link between int and constant is
         * getChannelTabTypeEnum, from int to constant.
         */
        RECOMMEND(1), LABEL(2);

        private final int mType;

        ChannelTabTypeEnum(int type) {
            mType = type;
        }

        /** The tab kind with this code; null when the code is unknown. */
        public static ChannelTabTypeEnum getChannelTabTypeEnum(int type) {
            for (ChannelTabTypeEnum e : values()) {
                if (e.mType == type) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum ComboTypeEnum {
        /**
         * No codes attached; MZComboDataEntity.comboType holds one of these.
         */
        FLYME, CP
    }

    public enum AdTypeEnum {
        /**
         * Names are lower-case; codes 1 to 3 equal ordinal()+1.
         */
        category(1), album(2), video(3);

        private final int mAdType;

        AdTypeEnum(int type) {
            mAdType = type;
        }

        public int getAdType() {
            return mAdType;
        }
    }

    public enum VideoShowTypeEnum {
        /**
         * The strings are the names in lower case, "digit" and "text".
         */
        DIGIT("digit"), TEXT("text");

        private final String mShowType;

        VideoShowTypeEnum(String type) {
            mShowType = type;
        }

        public String getmShowType() {
            return mShowType;
        }
    }

    public enum LayoutTypeEnum {
        LIST, GRID;

        public static LayoutTypeEnum getLayoutTypeEnum(String layout) {
            // Any value other than "grid" in some letter case gives LIST, including null and
            // empty, since equalsIgnoreCase(null) is false: "Grid" gives GRID, while "list" or
            // "tile" gives LIST.
            return "grid".equalsIgnoreCase(layout) || "GRID".equals(layout) ? GRID : LIST;
        }
    }

    public enum SiteEnum {
        /**
         * Same int ids as CpEnum but without 128; each constant also carries a display name read
         * through getmSiteName().
         */
        MEIZU(1, "Meizu"), LETV(2, "LeTV"), SOHU(4, "Sohu"), IQIYI(8, "iQIYI"), YOUKU(16, "Youku"), TENCENT(32, "Tencent"),
        TUDOU(64, "Tudou");

        private final int mSite;
        private final String mSiteName;

        SiteEnum(int site, String name) {
            mSite = site;
            mSiteName = name;
        }

        public String getmSiteName() {
            return mSiteName;
        }

        public static SiteEnum getSiteEnum(int cp) {
            for (SiteEnum e : values()) {
                // Exact id match; unknown ids, including 128 which CpEnum does have, return the
                // constant with code 32.
                if (e.mSite == cp) {
                    return e;
                }
            }
            return TENCENT;
        }
    }
}
