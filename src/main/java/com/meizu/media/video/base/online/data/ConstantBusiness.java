/*
 * Translates category, video style, sort, media type, layout template, click behaviour, content
 * provider, sign, cooperation type and channel tab values between each backend's form and the
 * string or int codes used inside the app. Each nested class groups one family of constants with
 * static change/get methods that take a RequestManagerBusiness.SourceType plus a varargs array
 * whose first element is read differently per source. For LS and MZ most methods collapse to a
 * fixed default, while MZ_MIX maps MZConstantEnumEntity enums, or their string and int forms, one
 * by one. changeSourceType turns a source string into the SourceType the other methods switch on.
 * Apart from the constants no state is shared, so the methods can be called in any order.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

/**
 * 用来执行魅族待定字符串或者数字 与 不同业务接口的转换
 */
public class ConstantBusiness {

//    1	top	头图签名
//    2	banner	banner签名
//    3	entrance	推荐列表入口签名
//    4	video	推荐列表视频签名
//    5	parent	推荐列表专题签名
//    6	subject	专题列表内容签名
//    7	dailyUpdate	每日更新内容签名
//    8	hot	热门更新内容签名
//    9	channel	频道列表签名
//    10	rank	排行内容签名
//    11	movie	电影内容签名
//    12	channelEntrance	频道类型下内容入口签名
//    13	userChannel	自定义频道内容签名
//    14	guessYouLike	猜你喜欢签名

    /**
     * 类型
     */
    public static class CategoryTypeContant {
        /**
         * Codes 1 to 14 follow the signature table above; 15, 16 and 17 (vip, channelVideos,
         * discovery) extend it and appear only in this class and in changeCategoryType.
         */
        public static final String sChannel = "9";

        public static final String sTop = "1";

        public static final String sBanner = "2";

        public static final String sEntrance = "3";

        public static final String sVideoes = "4";

        public static final String sParent = "5";

        public static final String sSubject = "6";

        public static final String sDailyUpdate = "7";

        public static final String sHot = "8";


        public static final String sRank = "10";

        public static final String sMovies = "11";

        public static final String sChannelCategory = "12";

        public static final String sSelfChannel = "13";

        public static final String sguessYouLike = "14";

        public static final String sVip = "15";

        public static final String sDiscovery = "17";

        //频道页底部更多视频
        public static final String sChannelVideos = "16";


        /**
         * Returns the category code for a source; for LS and MZ it ignores params and always
         * returns sVideoes "4", and for MZ_MIX it reads params[0] as a CategoryTypeEnum.
         */
        public static String changeCategoryType(RequestManagerBusiness.SourceType type, Object... params) {
            String categoryType = "";
            // Switching on a null SourceType throws NullPointerException, so type must be set; a
            // type matching no case leaves the result as the empty string.
            switch (type) {
                case LS:
                case MZ:
                    categoryType = sVideoes;
                    break;

                case MZ_MIX:
                    // For MZ_MIX params must hold at least one element and params[0] must be a
                    // CategoryTypeEnum or null, otherwise the cast throws ClassCastException or
                    // the index throws ArrayIndexOutOfBoundsException.
                    MZConstantEnumEntity.CategoryTypeEnum mCategoryTypeEnum = (MZConstantEnumEntity.CategoryTypeEnum) params[0];
                    if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.top) {
                        categoryType = sTop;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.banner) {
                        categoryType = sBanner;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.entrance) {
                        categoryType = sEntrance;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.videoes) {
                        categoryType = sVideoes;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.parent) {
                        categoryType = sParent;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.subject) {
                        categoryType = sSubject;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.dailyUpdate) {
                        categoryType = sDailyUpdate;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.hot) {
                        categoryType = sHot;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.channel) {
                        categoryType = sChannel;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.rank) {
                        categoryType = sRank;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.movie) {
                        categoryType = sMovies;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.channelEntrance) {
                        categoryType = sChannelCategory;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.userChannel) {
                        categoryType = sSelfChannel;
                    } else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.guessYouLike) {
                        categoryType = sguessYouLike;
                    }else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.vip) {
                        categoryType = sVip;
                    }else if (mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.discovery) {
                        categoryType = sDiscovery;
                    }else if(mCategoryTypeEnum == MZConstantEnumEntity.CategoryTypeEnum.channelVideos){
                        categoryType = sChannelVideos;
                    } else {
                        // Any enum value without its own branch, and a null params[0] (the ==
                        // checks never throw), falls back to "4", so an MZ_MIX call never returns
                        // the empty string.
                        categoryType = sVideoes;
                    }

                    break;
            }
            return categoryType;
        }


    }

    //    查询系统的类型
//    LS（乐视接口）
//    MZ（mz测试数据）
//    MZ_MIX（mz新模式对应接口）

    /**
     * 系统类型
     */
    public static class SourceTypeContant {
        /**
         * Resolves a SourceType by comparing params[0], cast to String, with the getmSourceType
         * string of LS, MZ and MZ_MIX in that order; the first equal one wins.
         */
        public static RequestManagerBusiness.SourceType changeSourceType(Object... params) {
            // Stays null when the string matches none of the three, so callers passing the result
            // into the other change methods must handle null before their switch.
            RequestManagerBusiness.SourceType sourceType = null;

            String mSourceType = (String) params[0];
            if (StringUtils.equals(mSourceType, RequestManagerBusiness.SourceType.LS.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.LS;
            } else if (StringUtils.equals(mSourceType, RequestManagerBusiness.SourceType.MZ.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.MZ;
            } else if (StringUtils.equals(mSourceType, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
            }
            return sourceType;
        }

    }

//    mz mz_mix 1 剧集 2剧集列表
    public static class VideoStyleContant {
        public static final String sDrama = "1";
        public static final String sList = "2";

        public static String changeVideoStyle(RequestManagerBusiness.SourceType type, Object... params) {
            // params[0] is cast to String before the switch, so it is required and must be a
            // String for every source type, and a type matching no case returns it unchanged.
            String videoStyle = (String) params[0];
            switch (type) {
                case LS:
                case MZ:
                    // For LS and MZ only the exact code "1" (sDrama) is kept; every other value,
                    // including null or empty, becomes "2" (sList).
                    if (StringUtils.equals(videoStyle, sDrama)) {
                        videoStyle = sDrama;
                    } else {
                        videoStyle = sList;
                    }
                    break;

                case MZ_MIX:
                    // For MZ_MIX the input is compared with the DIGIT show type string; a match
                    // yields "1" and anything else yields "2", so the result is always one of the
                    // two codes.
                    if (StringUtils.equals(videoStyle, MZConstantEnumEntity.VideoShowTypeEnum.DIGIT.getmShowType())) {
                        videoStyle = sDrama;
                    } else {
                        videoStyle = sList;
                    }
                    break;

            }
            return videoStyle;
        }
    }

    public static class NewestTypeContant {
        public static final String sScore = "1";
        public static final String sNormal = "2";
        public static final String sDescription = "3";

        /**
         * Maps a sort value to "1", "2" or "3" by comparing it with the score, normal and
         * description NewestEnum values; all three source types share one branch.
         */
        public static String changeNewestType(RequestManagerBusiness.SourceType type, Object... params) {
            String videoStyle = "";
            // The cast to int unboxes params[0] as an Integer, so a null element throws
            // NullPointerException and any other boxed type throws ClassCastException.
            int newestType = (int) params[0];
            switch (type) {
                case LS:
                case MZ:
                case MZ_MIX:
                    if (newestType == MZConstantEnumEntity.NewestEnum.score.getValue()) {
                        videoStyle = sScore;
                    } else if (newestType == MZConstantEnumEntity.NewestEnum.normal.getValue()) {
                        videoStyle = sNormal;
                    } else if (newestType == MZConstantEnumEntity.NewestEnum.description.getValue()) {
                        videoStyle = sDescription;
                    }
                    break;


            }
            // An int matching none of the three enum values, or a type matching no case, returns
            // the empty string.
            return videoStyle;
        }
    }

    /**
     * 数据类型
     */
    public static class MediaTypeContant {
        /**
         * Internal media type codes; changeMediaType produces them from backend values and
         * getMediaType converts them back for MZ_MIX.
         */
        public static final String sAlbum = "1";
        public static final String sVideo = "2";
        public static final String sAdvertisement = "3";
        public static final String sSpecialtopic = "4";
        public static final String sLabel = "5";
        public static final String sLocalVideo = "6";
        public static final String sTudouLiveVideo = "7";
        public static final String sSelfChannel = "9";
        public static final String sFeedpage = "10";
        public static final String sActivityPage = "11";

        /**
         * Produces an internal media type code; LS and MZ read params[0] as a String, MZ_MIX
         * accepts either a ContentEnum or its getmContent string.
         */
        public static String changeMediaType(RequestManagerBusiness.SourceType type, Object... params) {
            String mediaType = "";
            switch (type) {
                case LS:
                case MZ:
                    // For LS and MZ only "1" becomes sAlbum "1"; every other value becomes sVideo
                    // "2".
                    mediaType = (String) params[0];
                    if (StringUtils.equals((String) mediaType, "1")) {
                        mediaType = sAlbum;
                    } else {
                        mediaType = sVideo;
                    }

                    break;

                case MZ_MIX:
                    // MZ_MIX checks the runtime type of params[0]; a value that is neither a
                    // ContentEnum nor a String, or null, leaves the result as the empty string.
                    Object mContentEnum = params[0];
                    if (mContentEnum instanceof MZConstantEnumEntity.ContentEnum) {
                        MZConstantEnumEntity.ContentEnum mContent = (MZConstantEnumEntity.ContentEnum) mContentEnum;
                        if (mContent == MZConstantEnumEntity.ContentEnum.ALBUM) {
                            mediaType = sAlbum;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.VIDEO) {
                            mediaType = sVideo;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.ADVERTISMENT) {
                            mediaType = sAdvertisement;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.SUBJECT) {
                            mediaType = sSpecialtopic;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.LABEL) {
                            mediaType = sLabel;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO) {
                            mediaType = sLocalVideo;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.LIVETELECAST) {
                            mediaType = sTudouLiveVideo;
                        } else if (mContent == MZConstantEnumEntity.ContentEnum.USERCHANNEL) {
                            mediaType = sSelfChannel;
                        }else if (mContent == MZConstantEnumEntity.ContentEnum.FEED_PAGE) {
                            mediaType = sFeedpage;
                        }else if (mContent == MZConstantEnumEntity.ContentEnum.ACTIVITY_PAGE) {
                            mediaType = sActivityPage;
                        }
                    } else if (mContentEnum instanceof String) {
                        // String form of the same ten mappings, matched against each ContentEnum's
                        // getmContent value in the same order as the enum branch; an unmatched
                        // string returns the empty string.
                        String mContent = (String) mContentEnum;
                        if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())) {
                            mediaType = sAlbum;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.VIDEO.getmContent())) {
                            mediaType = sVideo;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.ADVERTISMENT.getmContent())) {
                            mediaType = sAdvertisement;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.SUBJECT.getmContent())) {
                            mediaType = sSpecialtopic;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.LABEL.getmContent())) {
                            mediaType = sLabel;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent())) {
                            mediaType = sLocalVideo;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.LIVETELECAST.getmContent())) {
                            mediaType = sTudouLiveVideo;
                        } else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())) {
                            mediaType = sSelfChannel;
                        }else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.FEED_PAGE.getmContent())) {
                            mediaType = sFeedpage;
                        }else if (StringUtils.equals(mContent, MZConstantEnumEntity.ContentEnum.ACTIVITY_PAGE.getmContent())) {
                            mediaType = sActivityPage;
                        }
                    }

                    break;

            }
            return mediaType;
        }

        /**
         * Works in the reverse direction of changeMediaType for MZ_MIX, turning an internal code
         * back into the ContentEnum content string; params[0] must be a String for every source
         * type.
         */
        public static String getMediaType(RequestManagerBusiness.SourceType type, Object... params) {
            String mediaType = (String) params[0];
            switch (type) {
                case LS:
                case MZ:
                    // For LS and MZ "1" stays sAlbum and every other value becomes sAdvertisement
                    // "3", unlike changeMediaType, which maps the same non-"1" input to sVideo
                    // "2".
                    if (StringUtils.equals((String) mediaType, "1")) {
                        mediaType = sAlbum;
                    } else {
                        mediaType = sAdvertisement;
                    }

                    break;

                case MZ_MIX:
                    // Nine internal codes have branches here; any other code, including sFeedpage
                    // "10", keeps the input string unchanged rather than becoming empty.
                    if (StringUtils.equals(mediaType, sAlbum)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                    } else if (StringUtils.equals(mediaType, sVideo)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
                    } else if (StringUtils.equals(mediaType, sAdvertisement)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.ADVERTISMENT.getmContent();
                    } else if (StringUtils.equals(mediaType, sSpecialtopic)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.SUBJECT.getmContent();
                    } else if (StringUtils.equals(mediaType, sLabel)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.LABEL.getmContent();
                    } else if (StringUtils.equals(mediaType, sLocalVideo)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent();
                    } else if (StringUtils.equals(mediaType, sTudouLiveVideo)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.LIVETELECAST.getmContent();
                    } else if (StringUtils.equals(mediaType, sSelfChannel)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent();
                    } else if (StringUtils.equals(mediaType, sActivityPage)) {
                        mediaType = MZConstantEnumEntity.ContentEnum.ACTIVITY_PAGE.getmContent();
                    }
                    break;

            }
            return mediaType;
        }
    }

    public static class ContentTemplateContant {
        /**
         * Layout template names; the C2 and D2 variants are the ones MZ_MIX returns for enum
         * values C and D.
         */
        public static final String sA = "A";
        public static final String sB = "B";
        public static final String sC = "C";
        public static final String sD = "D";
        public static final String sC2 = "C2";
        public static final String sD2 = "D2";

        public static final String sE = "E";

        public static final String sF = "F";
        public static final String sG = "G";

        public static final String sAdvertisement = "advertisement";
        public static final String sSubject = "subject";
        public static final String sSelfChannelList = "selfChannelList";
        public static final String sHot = "hot";
        public static final String sWeishi = "weishi";
        public static final String sChannelProgramList = "channelProgramList";
        public static final String sSelfCategoriesList = "selfCategoriesList";

        /**
         * Picks a template name; LS and MZ always get sD, MZ_MIX reads params[0] as a
         * ContentTemplateEnum.
         */
        public static String changeTemplate(RequestManagerBusiness.SourceType type, Object... params) {
            String content_template = "";
            switch (type) {
                case LS:
                case MZ:
                    // LS and MZ ignore params entirely, so calling with no varargs is allowed for
                    // them.
                    content_template = sD;
                    break;

                case MZ_MIX:
                    MZConstantEnumEntity.ContentTemplateEnum mContentTemplateEnum = (MZConstantEnumEntity.ContentTemplateEnum) params[0];
                    if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.A) {
                        content_template = sA;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.B) {
                        content_template = sB;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.C) {
                        // Enum C maps to "C2" and D maps to "D2", not to sC or sD; for example
                        // ContentTemplateEnum.D returns "D2". A null or unlisted value returns the
                        // empty string.
                        content_template = sC2;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.D) {
                        content_template = sD2;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.E) {
                        content_template = sE;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.F) {
                        content_template = sF;
                    } else if (mContentTemplateEnum == MZConstantEnumEntity.ContentTemplateEnum.G) {
                        content_template = sG;
                    }
                    break;

            }
            return content_template;
        }


    }

    /**
     * Each value has a single distinct bit set (1, 2, 4).
     */
    public static class DataStatusContant {
        public static final int iLocal = 1;
        public static final int iServer = 2;
        public static final int iDelete = 4;
    }

    public static class DataSourceContant {
        public static final String sLocal = "1";
        public static final String sServer = "2";

    }

    /**
     * 定义播放与进入
     */
    public static class ItemBehaviorContant {
        /**
         * Internal behaviour codes describing what happens when an item is tapped; changeBehavior
         * derives them from the backend's open type or content type.
         */
        public static final String sInDetail = "1";
        public static final String sJumpBrowser = "2";
        public static final String sInColumn = "3";
        public static final String sPlay = "4";
        public static final String sDownload = "5";
        public static final String sPlayInList = "6";
        public static final String sSearchVideoInfos = "7";

        public static final String sTudouLivePlay = "8";

        public static final String sActivity = "9";


        /**
         * Works out the behaviour code; LS and MZ infer it from a content type string, while
         * MZ_MIX reads an OpenTypeEnum or a string holding either its number or its name.
         */
        public static String changeBehavior(RequestManagerBusiness.SourceType type, Object... params) {
            String behavior = "";
            switch (type) {
                case LS:
                case MZ:
                    String mContentType = (String) params[0];
                    // The LS/MZ input is compared by value with other classes' codes: "1" gives
                    // sInDetail "1", "3" gives sPlay "4", "4" or "5" gives sJumpBrowser "2", and
                    // anything else, such as "2", gives sInDetail.
                    if (StringUtils.equals(mContentType, MediaTypeContant.sAlbum)) {
                        behavior = sInDetail;
                    } else if (StringUtils.equals(mContentType, sInColumn)) {
                        behavior = sPlay;
                    } else if (StringUtils.equals(mContentType, sDownload) || StringUtils.equals(mContentType, sPlay)) {
                        behavior = sJumpBrowser;
                    } else {
                        behavior = sInDetail;
                    }
                    break;
                case MZ_MIX:
                    // A params[0] that is neither an OpenTypeEnum nor a String, or an enum value
                    // without a branch, leaves the result as the empty string.
                    if (params[0] instanceof MZConstantEnumEntity.OpenTypeEnum) {
                        MZConstantEnumEntity.OpenTypeEnum mOpenType = (MZConstantEnumEntity.OpenTypeEnum) params[0];
                        if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.API) {
                            behavior = sInDetail;
                        } else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.BROWSER) {
                            behavior = sJumpBrowser;
                        } else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.COLUMN) {
                            behavior = sInColumn;
                        } else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.PLAY) {
                            behavior = sPlay;
                        } else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.DOWNLOAD) {
                            behavior = sDownload;
                        } else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.LOAD) {
                            behavior = sSearchVideoInfos;
                        }else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.TUDOUPLAY) {
                            behavior = sTudouLivePlay;
                        }else if (mOpenType == MZConstantEnumEntity.OpenTypeEnum.ACTIVITY) {
                            behavior = sActivity;
                        }
                    } else if (params[0] instanceof String) {
                        String mOpenType = (String) params[0];
                        // -1 marks a string that could not be parsed as an int, which sends
                        // control to the name comparison below.
                        int openType = -1;
                        try {
                            // Integer.parseInt throws NumberFormatException for null or
                            // non-numeric text; the empty catch leaves openType at -1 so such
                            // strings are matched by name.
                            openType = Integer.parseInt(mOpenType);
                        } catch (NumberFormatException e) {
                        }
                        // A string that parses to the literal -1 also takes the name branch, since
                        // it is indistinguishable from a failed parse.
                        if (openType != -1) {
                            if (openType == MZConstantEnumEntity.OpenTypeEnum.API.getmOpenType()) {
                                behavior = sInDetail;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.BROWSER.getmOpenType()) {
                                behavior = sJumpBrowser;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.COLUMN.getmOpenType()) {
                                behavior = sInColumn;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.PLAY.getmOpenType()) {
                                behavior = sPlay;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.DOWNLOAD.getmOpenType()) {
                                behavior = sDownload;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.LOAD.getmOpenType()) {
                                behavior = sSearchVideoInfos;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.TUDOUPLAY.getmOpenType()) {
                                behavior = sTudouLivePlay;
                            } else if (openType == MZConstantEnumEntity.OpenTypeEnum.ACTIVITY.getmOpenType()) {
                                behavior = sActivity;
                            }
                        } else {
                            // Name form of the same eight mappings, comparing the input with each
                            // OpenTypeEnum's getmOpenTypeStr; an unmatched name returns the empty
                            // string.
                            if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.API.getmOpenTypeStr(), mOpenType)) {
                                behavior = sInDetail;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.BROWSER.getmOpenTypeStr(), mOpenType)) {
                                behavior = sJumpBrowser;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.COLUMN.getmOpenTypeStr(), mOpenType)) {
                                behavior = sInColumn;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.PLAY.getmOpenTypeStr(), mOpenType)) {
                                behavior = sPlay;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.DOWNLOAD.getmOpenTypeStr(), mOpenType)) {
                                behavior = sDownload;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.LOAD.getmOpenTypeStr(), mOpenType)) {
                                behavior = sSearchVideoInfos;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.TUDOUPLAY.getmOpenTypeStr(), mOpenType)) {
                                behavior = sTudouLivePlay;
                            } else if (StringUtils.equals(MZConstantEnumEntity.OpenTypeEnum.ACTIVITY.getmOpenTypeStr(), mOpenType)) {
                                behavior = sActivity;
                            }
                        }

                    }
                    break;


            }
            return behavior;
        }

    }

    /**
     * CP来源
     */
    public static class CpSourceContant {
        /**
         * Internal content provider codes "1" to "8"; getCp converts them to CpEnum int values,
         * which is a different numbering from these strings.
         */
        public static final String sMz = "1";
        public static final String sLetv = "2";
        public static final String sSouhu = "3";
        public static final String sAqy = "4";
        public static final String sWS = "5";
        public static final String sTudou = "6";
        public static final String sYouku = "7";
        public static final String sTencent = "8";


        /**
         * Produces an internal provider code; LS and MZ always get sLetv, MZ_MIX reads params[0]
         * as a CpEnum.
         */
        public static String changeCpSource(RequestManagerBusiness.SourceType type, Object... params) {
            String cpResource = "";
            switch (type) {
                case LS:
                case MZ:
                    // LS and MZ ignore params, so the result is "2" regardless of input.
                    cpResource = sLetv;
                    break;

                case MZ_MIX:
                    MZConstantEnumEntity.CpEnum mCpEnum = (MZConstantEnumEntity.CpEnum) params[0];
                    if (mCpEnum == MZConstantEnumEntity.CpEnum.MEIZU) {
                        cpResource = sMz;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.LETV) {
                        cpResource = sLetv;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.SOHU) {
                        cpResource = sSouhu;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.IQIYI) {
                        cpResource = sAqy;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.WEISHI) {
                        cpResource = sWS;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.TUDOU) {
                        cpResource = sTudou;
                    } else if (mCpEnum == MZConstantEnumEntity.CpEnum.YOUKU) {
                        cpResource = sYouku;
                    }else if (mCpEnum == MZConstantEnumEntity.CpEnum.TENCENT) {
                        cpResource = sTencent;
                    } else {
                        // A null or unlisted CpEnum also falls back to sLetv "2", so MZ_MIX never
                        // returns the empty string.
                        cpResource = sLetv;
                    }
                    break;

            }
            return cpResource;
        }

        /**
         * 是否是乐视源
         */
        public static boolean ifLSCP(String source) {
            // True only when the code equals sLetv "2"; the cast to String is redundant since the
            // parameter is already a String.
            return StringUtils.equals((String) source, sLetv);
        }

        /**
         * 是否是微视源
         */
        public static boolean ifWSCP(String source) {
            return StringUtils.equals((String) source, sWS);
        }

        public static int getCp(RequestManagerBusiness.SourceType type, Object... params) {
            // Defaults to the MEIZU int value, so an unmatched code, or a type matching no case,
            // returns MEIZU rather than an error value.
            int cpResource = MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            // params[0] must be the internal string code (for example "7" for sYouku, which yields
            // CpEnum.YOUKU.getmCp()), and it is read before the switch for every source type.
            String mCp = (String) params[0];

            switch (type) {
                case LS:
                case MZ:
                case MZ_MIX:
                    if (StringUtils.equals(mCp, sMz)) {
                        cpResource = MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
                    } else if (StringUtils.equals(mCp, sLetv)) {
                        cpResource = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                    } else if (StringUtils.equals(mCp, sSouhu)) {
                        cpResource = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                    } else if (StringUtils.equals(mCp, sAqy)) {
                        cpResource = MZConstantEnumEntity.CpEnum.IQIYI.getmCp();
                    } else if (StringUtils.equals(mCp, sWS)) {
                        cpResource = MZConstantEnumEntity.CpEnum.WEISHI.getmCp();
                    } else if (StringUtils.equals(mCp, sTudou)) {
                        cpResource = MZConstantEnumEntity.CpEnum.TUDOU.getmCp();
                    } else if (StringUtils.equals(mCp, sYouku)) {
                        cpResource = MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                    }else if (StringUtils.equals(mCp, sTencent)) {
                        cpResource = MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
                    }
                    break;

            }
            return cpResource;
        }

        /**
         * 是否是土豆优酷腾讯源
         */
        public static boolean ifTUDOUYOUKUTENCENTCP(String mCp){
            // Compares against the decimal string of each CpEnum int value rather than the
            // internal codes "6", "7" and "8", so the input is expected in CpEnum numbering, such
            // as String.valueOf(getCp(...)).
            return StringUtils.equals(mCp, MZConstantEnumEntity.CpEnum.TUDOU.getmCp()+"") || StringUtils.equals(mCp, MZConstantEnumEntity.CpEnum.YOUKU.getmCp()+"")
                    || StringUtils.equals(mCp, MZConstantEnumEntity.CpEnum.TENCENT.getmCp()+"");
        }

        /**
         * 是否是优酷源
         */
        public static boolean ifYOUKUCP(String mCp){
            return StringUtils.equals(mCp, sYouku);
        }
        /**
         * 是否是优酷腾讯源
         */
        public static boolean ifYOUKUTENCENTCP(String mCp){
            // Unlike the check above, this one compares against the internal codes "7" and "8".
            return StringUtils.equals(mCp, sYouku) || StringUtils.equals(mCp, sTencent);
        }
    }

    /**
     * 标识Sign
     */
    public static class SignContant {
        /**
         * 优先级：
         * >1080p
         * >会员
         * >独家
         */
        public static long changeSign(long type) {
            // Returns -1 when none of the three sign masks is fully present in type.
            long sign = -1;

            // A sign counts only when all its bits are set (type & mask == mask); the checks run
            // in priority order, so when type holds both the VIP and OWN masks the result is the
            // VIP value alone.
            if ((type & MZConstantEnumEntity.SignEnum.P1080.getSign()) ==
                    MZConstantEnumEntity.SignEnum.P1080.getSign()) {
                sign = MZConstantEnumEntity.SignEnum.P1080.getSign();
            } else if ((type & MZConstantEnumEntity.SignEnum.VIP.getSign()) ==
                    MZConstantEnumEntity.SignEnum.VIP.getSign()) {
                sign = MZConstantEnumEntity.SignEnum.VIP.getSign();
            } else if ((type & MZConstantEnumEntity.SignEnum.OWN.getSign()) ==
                    MZConstantEnumEntity.SignEnum.OWN.getSign()) {
                sign = MZConstantEnumEntity.SignEnum.OWN.getSign();
            }

            return sign;
        }
    }

    /**
     * CP合作类型
     */
    public static class CPConsociationType {
        /**
         * Returns the input unchanged unless StringUtils.isEmpty reports it empty, in which case
         * the youku cooperation type is used as the default.
         */
        public static String getCPConsociationType(String cpConsociationType) {
            String cpConsociationType_ = cpConsociationType;
            if (StringUtils.isEmpty(cpConsociationType)) {
                cpConsociationType_ = MZConstantEnumEntity.CPConsociationTypeEnum.youku.getmCPConsociationType();
            }
            return cpConsociationType_;
        }

        /**
         * 是否是单源或者优酷源
         */
        public static boolean ifSingle(String cpConsociationType) {
            boolean flag = false;
            // The first comparison sets flag for the single type; the second keeps that result
            // unless the value equals the youku type, so either match yields true.
            flag = StringUtils.equals(cpConsociationType, MZConstantEnumEntity.CPConsociationTypeEnum.single.getmCPConsociationType()
            );
            flag = StringUtils.equals(cpConsociationType, MZConstantEnumEntity.CPConsociationTypeEnum.youku.getmCPConsociationType()
            ) ? true : flag;

            return flag;

        }
    }

    /**
     * 频道TAB标签页的类型
     */
    public static class ChannelTabTypeContant {
        /**
         * Plain static Strings rather than constants; the switch below returns these fields, so
         * reassigning them changes what changeChannelTabType returns.
         */
        public static String RECOMMEND = "RECOMMEND";//推荐标签页
        public static String LABEL = "LABEL";//其他的标签页，也就是标签
        public static String changeChannelTabType(MZConstantEnumEntity.ChannelTabTypeEnum channelTabTypeEnum) {
            // LABEL is the starting value, so an enum constant other than RECOMMEND or LABEL also
            // returns LABEL.
            String channelTabType  = LABEL;
            // Switching on a null enum throws NullPointerException, so the argument must not be
            // null.
            switch (channelTabTypeEnum) {
                case RECOMMEND:
                    channelTabType = RECOMMEND;
                    break;
                case LABEL:
                    channelTabType = LABEL;
                    break;
            }
            return channelTabType;
        }
        public static String changeChannelTabType(int channelTabType) {
            // Converts the int through ChannelTabTypeEnum.getChannelTabTypeEnum and delegates to
            // the enum overload, so the same RECOMMEND/LABEL mapping and null rule apply to the
            // looked-up value.
            MZConstantEnumEntity.ChannelTabTypeEnum channelTabTypeEnum = MZConstantEnumEntity.ChannelTabTypeEnum.getChannelTabTypeEnum(channelTabType);
            return changeChannelTabType(channelTabTypeEnum);
        }
    }
}
