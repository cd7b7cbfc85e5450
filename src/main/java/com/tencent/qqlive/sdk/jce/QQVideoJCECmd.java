/*
 * Maps a fixed set of integer command codes to named singleton objects and back. Codes appear as
 * public int constants, which callers can use directly, and as public static instances that wrap
 * such a number together with a readable name. Each instance registers itself in a private static
 * array at the slot its index argument names. The two convert methods scan that array from slot 0
 * to turn a raw code or a name string back into the shared instance. The array must exist before
 * the first instance is built, and the order of the static field declarations ensures this.
 */
package com.tencent.qqlive.sdk.jce;

import java.io.Serializable;

/**
 * Being final with a private constructor keeps the set of instances closed: only the static fields
 * below can create one, so every object convert can return is one of them. Serializable covers the
 * name and value fields. Deserializing produces a new object, not one of the constants, so code
 * that may handle deserialized values should compare them with value() or toString() rather than
 * with ==.
 */
public final class QQVideoJCECmd implements Serializable {
	/**
	 * The int codes are compile-time constants, so the compiler copies their numbers into every
	 * class that reads them. Changing a number here reaches those classes only after they are
	 * recompiled. The same numbers are what the instances below wrap, through the constructor's
	 * value argument.
	 */
	public static final int _ChannelList = 59538;
	/**
	 * Because these are static final ints with constant initializers, they are valid case labels,
	 * so a caller holding an instance can write switch (cmd.value()) { case _ChannelData: ... }.
	 */
	public static final int _ChannelData = 59539;
	public static final int _VideoDetails = 59540;
	/**
	 * Declaration order here carries no meaning. _VideoList is declared before _DetailVideoList
	 * although its number is larger, and neither position decides where the matching instance sits
	 * in the lookup array; only the index argument in each instance declaration does.
	 */
	public static final int _VideoList = 59545;
	public static final int _CircleSharerInfo = 59548;
	public static final int _GetVideoAttentList = 59549;
	public static final int _VideoAttentOption = 59550;
	public static final int _DetailVideoList = 59542;
	public static final int _DetailCoverList = 59543;
	/**
	 * _WatchRecordList, _WatchRecordUpload and _WatchRecordDelete have codes separate from the V1
	 * variants further down. convert(int) treats every code on its own, so each of these three
	 * resolves to the instance built from it at slots 9 to 11, never to a V1 instance.
	 */
	public static final int _WatchRecordList = 59552;
	public static final int _WatchRecordUpload = 59553;
	public static final int _WatchRecordDelete = 59554;
	public static final int _DMPostComment = 59561;
	public static final int _DMLike = 59562;
	public static final int _DMCommentList = 59560;
	public static final int _DMLiveCommentList = 59645;
	public static final int _DMGetUserCfg = 59563;
	public static final int _DMGetContentkey = 59687;
	public static final int _VipUserInfo = 59567;
	public static final int _GetVideoPayInfo = 59568;
	public static final int _PriceCloud = 59569;
	public static final int _VipOrderList = 59570;
	public static final int _GetTicketList = 59571;
	public static final int _TicketTrade = 59572;
	public static final int _GetLiveGiftList = 59636;
	public static final int _ApplyGift = 59641;
	public static final int _GetCacheList = 59573;
	public static final int _SearchRank = 59585;
	public static final int _SearchSmart = 59586;
	public static final int _Search = 59584;
	/**
	 * Codes do not share one range. convert(int) tests for exact equality, so a code far from its
	 * neighbours, like this one, needs no special handling.
	 */
	public static final int _StGuidGet = 57728;
	public static final int _STWxRefreshToken = 59587;
	public static final int _STLogin = 59624;
	public static final int _STLogout = 59626;
	public static final int _STBind = 59666;
	public static final int _STUnBind = 59625;
	public static final int _InsertOneUser = 57696;
	public static final int _NewRefreshToken = 59987;
	public static final int _NewLogin = 59986;
	public static final int _NewLogout = 59988;
	public static final int _VIPPayProductList = 59588;
	public static final int _OperationPage = 59589;
	public static final int _StarNewsList = 59591;
	public static final int _StarHome = 59592;
	public static final int _PersonalizeVideoList = 59595;
	public static final int _DiscoveryTab = 59596;
	public static final int _PostVote = 59597;
	public static final int _GetVote = 59598;
	public static final int _PersonalizeDetails = 59601;
	public static final int _PersonalizeVideoReport = 59621;
	public static final int _ShareCheck = 59622;
	public static final int _Share = 59623;
	public static final int _CirclePubMsg = 59613;
	public static final int _CirclePostComment = 59614;
	public static final int _CircleMsgLike = 59615;
	public static final int _CircleMsgDelete = 59616;
	public static final int _CircleGetVideoSelectList = 59627;
	public static final int _CircleGetScreenShots = 59620;
	public static final int _CircleGetHomeTimeLine = 59604;
	public static final int _CircleGetUserTimeLine = 59605;
	public static final int _CircleGetVideoTimeLine = 59606;
	public static final int _CircleGetPrimaryFeedDetail = 59607;
	public static final int _CircleGetNotifyMessageList = 59609;
	public static final int _CircleGetUnReadMsgCount = 59608;
	public static final int _CircleMsgFollow = 57625;
	public static final int _CircleGetRelationList = 59647;
	public static final int _AddOneBlacklist = 57698;
	public static final int _CircleGetDefBlackList = 59653;
	public static final int _CircleDetectNew = 59962;
	public static final int _CirclePlayerShareTips = 59963;
	/**
	 * _LivePoll and _Live are declared ahead of _GetLiveTicketInfo, yet the instances put
	 * GetLiveTicketInfo at slot 70 and LivePoll at 71. Declaring an int code alone does not make
	 * it convertible: convert only finds codes that some instance below was built with.
	 */
	public static final int _LivePoll = 59638;
	public static final int _Live = 59639;
	public static final int _GetLiveTicketInfo = 59635;
	public static final int _LiveGetRankList = 59642;
	public static final int _LiveShowBill = 59648;
	public static final int _LiveVideoList = 59668;
	public static final int _LiveMultiCameraInfo = 59977;
	public static final int _GetCommentList = 59546;
	public static final int _GetCommentDetails = 59640;
	public static final int _GetLiveCommentList = 59643;
	public static final int _GetPreLiveCommentList = 59651;
	public static final int _GetChatCommentList = 59644;
	public static final int _PostComment = 59547;
	public static final int _MyCommentList = 59590;
	public static final int _LivePostVote = 59650;
	public static final int _LiveCommentPoll = 59704;
	public static final int _StarThemeGroupList = 59655;
	public static final int _StarThemeGroupMore = 59656;
	public static final int _SingleStarThemeDetail = 59657;
	public static final int _StarThemeDetectNew = 59658;
	public static final int _UseTheme = 59659;
	public static final int _GameUpdate = 59671;
	public static final int _GameHome = 59672;
	public static final int _GameDownloadList = 59673;
	public static final int _GameGiftPackList = 59674;
	public static final int _GameMyGift = 59675;
	public static final int _GameDetails = 59676;
	public static final int _GameGiftPackDetails = 59677;
	public static final int _DynamicData = 59679;
	public static final int _VideoTag = 59680;
	public static final int _BusinessVoteList = 59682;
	public static final int _GameIOSReportDownload = 59686;
	public static final int _WebAppUpgrade = 59706;
	public static final int _FollowTV = 59701;
	public static final int _NAC = 59703;
	public static final int _FullScreenVideoDetail = 59758;
	public static final int _QQLiveAction = 59777;
	public static final int _VideoSplit = 59779;
	public static final int _DynamicItem = 59806;
	public static final int _CircleMsgReport = 59843;
	public static final int _FanNewsList = 59845;
	public static final int _PropertyMine = 59853;
	public static final int _DiamondActivity = 59854;
	public static final int _DiamondBill = 59855;
	public static final int _PropertyPay = 59856;
	public static final int _DiamondList = 59857;
	public static final int _CoinList = 59858;
	public static final int _ActPop = 59896;
	public static final int _CircleGetHotTimeLine = 59864;
	public static final int _CircleGetCoralTimeLine = 59865;
	public static final int _VRSSHome = 59879;
	public static final int _VRssSubscribe = 59880;
	public static final int _GetVRssSubscribe = 59881;
	public static final int _SuperRank = 59887;
	public static final int _PopularityList = 59877;
	public static final int _MyContributions = 59888;
	public static final int _UserVote = 59895;
	public static final int _CommonVideoList = 59905;
	public static final int _CommonCoverList = 59906;
	public static final int _TransProperty = 59891;
	public static final int _GetVideoDownloadInfo = 59955;
	public static final int _NavOperatePage = 59976;
	public static final int _CheckDownloadCopyright = 59985;
	public static final int _DislikeVideo = 59989;
	public static final int _VipConfig = 59994;
	public static final int _MyFansRank = 59969;
	/**
	 * The block is not sorted by number: _LiveSubscribe at 60150 is followed by _LiveRecommend at
	 * 60134. Nothing in the class relies on sorted codes, because convert checks every slot in
	 * turn.
	 */
	public static final int _LiveSubscribe = 60150;
	public static final int _LiveInteract = 60151;
	public static final int _LiveRecommend = 60134;
	public static final int _videoEndRecommend = 60148;
	public static final int _AppUpdate = 60214;
	public static final int _CheckGive = 60241;
	public static final int _GiveMovie = 60242;
	public static final int _CheckBindAccount = 60243;
	public static final int _PKPopularityList = 60142;
	public static final int _GiftPolicy = 60135;
	public static final int _GiftPresent = 60136;
	/**
	 * The FanTuan codes are listed here in a different order from their instances, which start at
	 * slot 150. Nothing ties the two lists together except the constant named in each constructor
	 * call.
	 */
	public static final int _FanTuanDelete = 60463;
	public static final int _FanTuanFeedDetail = 60460;
	public static final int _FanTuanFollow = 60457;
	public static final int _FanTuanGetMsgList = 60454;
	public static final int _FanTuanGetUnReadMsgCount = 60453;
	public static final int _FanTuanGetUserId = 60161;
	public static final int _FanTuanHome = 60437;
	public static final int _FanTuanLatest = 60605;
	public static final int _FanTuanList = 60581;
	public static final int _FanTuanMyComment = 60452;
	public static final int _FanTuanMyFollow = 60456;
	public static final int _FanTuanMyPost = 60438;
	public static final int _FanTuanNavOperatePage = 61044;
	public static final int _FanTuanPublishComment = 60462;
	public static final int _FanTuanPublishFeed = 60461;
	public static final int _FanTuanQueryFollow = 60458;
	public static final int _FanTuanRecommendStars = 60888;
	public static final int _FanTuanReport = 60465;
	public static final int _FanTuanSetLastReadMsg = 60455;
	public static final int _FanTuanSign = 60459;
	public static final int _FanTuanUp = 60464;
	public static final int _FanTuanGetNewLine = 60881;
	public static final int _IOSSearchIndex = 60189;
	public static final int _InteractPraiseGet = 60194;
	public static final int _InteractPraisePost = 60195;
	public static final int _InteractUserPraiseGet = 60196;
	public static final int _CircleGetStarTimeLine = 61046;
	public static final int _AccountBindInfo = 60067;
	public static final int _AccountPlayPermission = 60655;
	public static final int _ActivityFansRank = 61280;
	public static final int _AnchorFansRank = 60626;
	public static final int _AnchorRank = 60625;
	public static final int _AnchorRankTab = 60633;
	public static final int _AppRemoteConfig = 60312;
	public static final int _CaptionCorrect = 61375;
	public static final int _CheckEncrpy = 60302;
	public static final int _CheckNewPresentRight = 60323;
	public static final int _CheckUserValidationBatch = 60288;
	public static final int _CheckWhiteIdolAndFansHead = 60304;
	public static final int _CommonConfig = 60406;
	public static final int _CreateSession = 60275;
	public static final int _DetailFeedFlow = 61127;
	public static final int _ExitSession = 60488;
	public static final int _GameSubscibe = 61372;
	public static final int _GetApolloAuthKey = 60480;
	public static final int _GetCaption = 61374;
	public static final int _GetCarrierIP = 61325;
	public static final int _GetCarrierSign = 61333;
	public static final int _GetCarrierUserOrder = 61320;
	public static final int _GetEncrpyKey = 60301;
	public static final int _GetNewLine = 60630;
	public static final int _GetRewardFansHeadAndNum = 60305;
	public static final int _GetSessionMessagesBatch = 60482;
	public static final int _GetSessionPublicInfoBatch = 60483;
	public static final int _GetSessionUsers = 60281;
	public static final int _GetUnicomPseudoCode = 60341;
	public static final int _GetUserSessions = 60280;
	public static final int _JoinInSession = 60278;
	public static final int _LiveReportReason = 60878;
	public static final int _LiveStoreRedDot = 61505;
	public static final int _LiveUserProfile = 61129;
	public static final int _LiveWaitPoll = 60296;
	public static final int _MarketAttent = 60330;
	public static final int _MessagePushSwitchState = 61443;
	public static final int _MiniVideoList = 60348;
	public static final int _MiniVideoTimeline = 60648;
	public static final int _NewAttentOption = 60291;
	public static final int _NewGetAttentList = 60293;
	public static final int _NewQueryAttentState = 60292;
	public static final int _OperatorConfig = 61041;
	public static final int _PersonalityPage = 60500;
	public static final int _PostSessionMessage = 60481;
	public static final int _QueryUserMarketAttent = 60331;
	public static final int _QueryUserMarketData = 60477;
	public static final int _RemoveSessionFriend = 60279;
	public static final int _RewardWaterLog = 60303;
	public static final int _ShareItemDetail = 60248;
	public static final int _UpdateSessionPublicInfo = 60506;
	public static final int _UploadCustomizeChannelList = 60319;
	public static final int _UploadUnicomPseudoCode = 60340;
	public static final int _UserCenterVipEntry = 60745;
	public static final int _VipCommonMsg = 60224;
	public static final int _vipAuthWhiteArea = 61239;
	public static final int _IapSinglePayCheck = 61205;
	public static final int _VipActivityConfig = 60748;
	public static final int _PayedStarThemeGroup = 60065;
	public static final int _StarThemeHistory = 60066;
	public static final int _VipTipsInfoView = 60106;
	public static final int _GetVipTips = 60105;
	public static final int _GetBindPhone = 60897;
	public static final int _VideoListVideoInfo = 60152;
	public static final int _GetPreCacheItemList = 60539;
	public static final int _VideoPreviewAction = 60637;
	public static final int _FeedbackAction = 60636;
	public static final int _StagePhoto = 60666;
	public static final int _StGetRichData = 60562;
	public static final int _GetUserProfile = 60674;
	public static final int _CheckHasPreCacheItem = 60708;
	public static final int _SyncTask = 60883;
	public static final int _SelectedSchool = 60964;
	public static final int _VipH5GameConfig = 60973;
	public static final int _HomeTabList = 61025;
	public static final int _IOSPushTokenUpload = 61060;
	public static final int _VideoIntroDetail = 61068;
	public static final int _GetLiveHasLotteryTicketInfo = 61187;
	public static final int _FeedDetailVideoList = 61181;
	public static final int _GetVInfo = 61217;
	/**
	 * These four V1 codes are consecutive numbers, 61224 to 61227, and their instances occupy
	 * consecutive slots 245 to 248.
	 */
	public static final int _WatchRecordListV1 = 61224;
	public static final int _WatchRecordUploadV1 = 61225;
	public static final int _WatchRecordDeleteV1 = 61226;
	public static final int _WatchRecordPostersV1 = 61227;
	public static final int _ChannelGetNewLine = 61278;
	/**
	 * This is the last int code declared, yet its instance, FeedbackActionBatch, sits at slot 250,
	 * not at the end. A new code needs both an int constant and an instance with the next free
	 * index, and the array length has to grow with it.
	 */
	public static final int _FeedbackActionBatch = 61275;

	// Filled by the constructor, indexed by declaration order.
	private static QQVideoJCECmd[] values = new QQVideoJCECmd[260];
	/**
	 * The empty-string initializer runs before the constructor body, which always overwrites it,
	 * so no instance keeps an empty name. Neither this field nor value is static or transient, so
	 * both travel with a serialized object.
	 */
	private String name = new String();
	/**
	 * Holds the code copied from one of the int constants above. It is set once in the constructor
	 * and is what convert(int) matches against.
	 */
	private int value;

	/**
	 * Static initializers run in source order, so the values array declared above already exists
	 * when this first constructor call stores into slot 0. If that array declaration were moved
	 * below any instance, the constructor would write into a null array, and class initialization
	 * would fail with ExceptionInInitializerError.
	 */
	public static final QQVideoJCECmd ChannelList = new QQVideoJCECmd(0,
			_ChannelList, "ChannelList");
	/**
	 * Each instance takes three arguments: its slot in the lookup array, its int code and the name
	 * toString() later returns. Here slot 1 receives an object whose value() is 59539 and whose
	 * name is ChannelData.
	 */
	public static final QQVideoJCECmd ChannelData = new QQVideoJCECmd(1,
			_ChannelData, "ChannelData");
	public static final QQVideoJCECmd VideoDetails = new QQVideoJCECmd(2,
			_VideoDetails, "VideoDetails");
	public static final QQVideoJCECmd VideoList = new QQVideoJCECmd(3,
			_VideoList, "VideoList");
	public static final QQVideoJCECmd CircleSharerInfo = new QQVideoJCECmd(4,
			_CircleSharerInfo, "CircleSharerInfo");
	public static final QQVideoJCECmd GetVideoAttentList = new QQVideoJCECmd(5,
			_GetVideoAttentList, "GetVideoAttentList");
	public static final QQVideoJCECmd VideoAttentOption = new QQVideoJCECmd(6,
			_VideoAttentOption, "VideoAttentOption");
	public static final QQVideoJCECmd DetailVideoList = new QQVideoJCECmd(7,
			_DetailVideoList, "DetailVideoList");
	public static final QQVideoJCECmd DetailCoverList = new QQVideoJCECmd(8,
			_DetailCoverList, "DetailCoverList");
	/**
	 * WatchRecordList at slot 9 wraps 59552, while WatchRecordListV1 at slot 245 wraps 61224.
	 * convert(59552) reaches this one after 9 failed comparisons and never returns the V1 entry.
	 */
	public static final QQVideoJCECmd WatchRecordList = new QQVideoJCECmd(9,
			_WatchRecordList, "WatchRecordList");
	public static final QQVideoJCECmd WatchRecordUpload = new QQVideoJCECmd(10,
			_WatchRecordUpload, "WatchRecordUpload");
	public static final QQVideoJCECmd WatchRecordDelete = new QQVideoJCECmd(11,
			_WatchRecordDelete, "WatchRecordDelete");
	/**
	 * Slots are dense and start at 0, so a slot number equals how many instances are declared
	 * before it: twelve precede DMPostComment, which takes index 12.
	 */
	public static final QQVideoJCECmd DMPostComment = new QQVideoJCECmd(12,
			_DMPostComment, "DMPostComment");
	public static final QQVideoJCECmd DMLike = new QQVideoJCECmd(13, _DMLike,
			"DMLike");
	public static final QQVideoJCECmd DMCommentList = new QQVideoJCECmd(14,
			_DMCommentList, "DMCommentList");
	public static final QQVideoJCECmd DMLiveCommentList = new QQVideoJCECmd(15,
			_DMLiveCommentList, "DMLiveCommentList");
	public static final QQVideoJCECmd DMGetUserCfg = new QQVideoJCECmd(16,
			_DMGetUserCfg, "DMGetUserCfg");
	public static final QQVideoJCECmd DMGetContentkey = new QQVideoJCECmd(17,
			_DMGetContentkey, "DMGetContentkey");
	public static final QQVideoJCECmd VipUserInfo = new QQVideoJCECmd(18,
			_VipUserInfo, "VipUserInfo");
	public static final QQVideoJCECmd GetVideoPayInfo = new QQVideoJCECmd(19,
			_GetVideoPayInfo, "GetVideoPayInfo");
	public static final QQVideoJCECmd PriceCloud = new QQVideoJCECmd(20,
			_PriceCloud, "PriceCloud");
	public static final QQVideoJCECmd VipOrderList = new QQVideoJCECmd(21,
			_VipOrderList, "VipOrderList");
	public static final QQVideoJCECmd GetTicketList = new QQVideoJCECmd(22,
			_GetTicketList, "GetTicketList");
	public static final QQVideoJCECmd TicketTrade = new QQVideoJCECmd(23,
			_TicketTrade, "TicketTrade");
	public static final QQVideoJCECmd GetLiveGiftList = new QQVideoJCECmd(24,
			_GetLiveGiftList, "GetLiveGiftList");
	public static final QQVideoJCECmd ApplyGift = new QQVideoJCECmd(25,
			_ApplyGift, "ApplyGift");
	public static final QQVideoJCECmd GetCacheList = new QQVideoJCECmd(26,
			_GetCacheList, "GetCacheList");
	public static final QQVideoJCECmd SearchRank = new QQVideoJCECmd(27,
			_SearchRank, "SearchRank");
	public static final QQVideoJCECmd SearchSmart = new QQVideoJCECmd(28,
			_SearchSmart, "SearchSmart");
	/**
	 * convert("Search") stops at slot 29 after 29 failed string comparisons against the earlier
	 * names. Lookups for later instances cost proportionally more, up to 260 comparisons.
	 */
	public static final QQVideoJCECmd Search = new QQVideoJCECmd(29, _Search,
			"Search");
	public static final QQVideoJCECmd StGuidGet = new QQVideoJCECmd(30,
			_StGuidGet, "StGuidGet");
	public static final QQVideoJCECmd STWxRefreshToken = new QQVideoJCECmd(31,
			_STWxRefreshToken, "STWxRefreshToken");
	public static final QQVideoJCECmd STLogin = new QQVideoJCECmd(32, _STLogin,
			"STLogin");
	public static final QQVideoJCECmd STLogout = new QQVideoJCECmd(33,
			_STLogout, "STLogout");
	public static final QQVideoJCECmd STBind = new QQVideoJCECmd(34, _STBind,
			"STBind");
	public static final QQVideoJCECmd STUnBind = new QQVideoJCECmd(35,
			_STUnBind, "STUnBind");
	public static final QQVideoJCECmd InsertOneUser = new QQVideoJCECmd(36,
			_InsertOneUser, "InsertOneUser");
	public static final QQVideoJCECmd NewRefreshToken = new QQVideoJCECmd(37,
			_NewRefreshToken, "NewRefreshToken");
	public static final QQVideoJCECmd NewLogin = new QQVideoJCECmd(38,
			_NewLogin, "NewLogin");
	public static final QQVideoJCECmd NewLogout = new QQVideoJCECmd(39,
			_NewLogout, "NewLogout");
	public static final QQVideoJCECmd VIPPayProductList = new QQVideoJCECmd(40,
			_VIPPayProductList, "VIPPayProductList");
	public static final QQVideoJCECmd OperationPage = new QQVideoJCECmd(41,
			_OperationPage, "OperationPage");
	public static final QQVideoJCECmd StarNewsList = new QQVideoJCECmd(42,
			_StarNewsList, "StarNewsList");
	public static final QQVideoJCECmd StarHome = new QQVideoJCECmd(43,
			_StarHome, "StarHome");
	public static final QQVideoJCECmd PersonalizeVideoList = new QQVideoJCECmd(
			44, _PersonalizeVideoList, "PersonalizeVideoList");
	public static final QQVideoJCECmd DiscoveryTab = new QQVideoJCECmd(45,
			_DiscoveryTab, "DiscoveryTab");
	public static final QQVideoJCECmd PostVote = new QQVideoJCECmd(46,
			_PostVote, "PostVote");
	public static final QQVideoJCECmd GetVote = new QQVideoJCECmd(47, _GetVote,
			"GetVote");
	public static final QQVideoJCECmd PersonalizeDetails = new QQVideoJCECmd(
			48, _PersonalizeDetails, "PersonalizeDetails");
	public static final QQVideoJCECmd PersonalizeVideoReport = new QQVideoJCECmd(
			49, _PersonalizeVideoReport, "PersonalizeVideoReport");
	public static final QQVideoJCECmd ShareCheck = new QQVideoJCECmd(50,
			_ShareCheck, "ShareCheck");
	public static final QQVideoJCECmd Share = new QQVideoJCECmd(51, _Share,
			"Share");
	public static final QQVideoJCECmd CirclePubMsg = new QQVideoJCECmd(52,
			_CirclePubMsg, "CirclePubMsg");
	public static final QQVideoJCECmd CirclePostComment = new QQVideoJCECmd(53,
			_CirclePostComment, "CirclePostComment");
	public static final QQVideoJCECmd CircleMsgLike = new QQVideoJCECmd(54,
			_CircleMsgLike, "CircleMsgLike");
	public static final QQVideoJCECmd CircleMsgDelete = new QQVideoJCECmd(55,
			_CircleMsgDelete, "CircleMsgDelete");
	public static final QQVideoJCECmd CircleGetVideoSelectList = new QQVideoJCECmd(
			56, _CircleGetVideoSelectList, "CircleGetVideoSelectList");
	public static final QQVideoJCECmd CircleGetScreenShots = new QQVideoJCECmd(
			57, _CircleGetScreenShots, "CircleGetScreenShots");
	public static final QQVideoJCECmd CircleGetHomeTimeLine = new QQVideoJCECmd(
			58, _CircleGetHomeTimeLine, "CircleGetHomeTimeLine");
	public static final QQVideoJCECmd CircleGetUserTimeLine = new QQVideoJCECmd(
			59, _CircleGetUserTimeLine, "CircleGetUserTimeLine");
	public static final QQVideoJCECmd CircleGetVideoTimeLine = new QQVideoJCECmd(
			60, _CircleGetVideoTimeLine, "CircleGetVideoTimeLine");
	public static final QQVideoJCECmd CircleGetPrimaryFeedDetail = new QQVideoJCECmd(
			61, _CircleGetPrimaryFeedDetail, "CircleGetPrimaryFeedDetail");
	public static final QQVideoJCECmd CircleGetNotifyMessageList = new QQVideoJCECmd(
			62, _CircleGetNotifyMessageList, "CircleGetNotifyMessageList");
	public static final QQVideoJCECmd CircleGetUnReadMsgCount = new QQVideoJCECmd(
			63, _CircleGetUnReadMsgCount, "CircleGetUnReadMsgCount");
	public static final QQVideoJCECmd CircleMsgFollow = new QQVideoJCECmd(64,
			_CircleMsgFollow, "CircleMsgFollow");
	public static final QQVideoJCECmd CircleGetRelationList = new QQVideoJCECmd(
			65, _CircleGetRelationList, "CircleGetRelationList");
	public static final QQVideoJCECmd AddOneBlacklist = new QQVideoJCECmd(66,
			_AddOneBlacklist, "AddOneBlacklist");
	public static final QQVideoJCECmd CircleGetDefBlackList = new QQVideoJCECmd(
			67, _CircleGetDefBlackList, "CircleGetDefBlackList");
	public static final QQVideoJCECmd CircleDetectNew = new QQVideoJCECmd(68,
			_CircleDetectNew, "CircleDetectNew");
	public static final QQVideoJCECmd CirclePlayerShareTips = new QQVideoJCECmd(
			69, _CirclePlayerShareTips, "CirclePlayerShareTips");
	/**
	 * Slot 70 goes to GetLiveTicketInfo and 71 to LivePoll, the reverse of their int constants'
	 * declaration order. Since convert returns the first slot that matches, slot order only
	 * becomes visible when two instances share a code or a name.
	 */
	public static final QQVideoJCECmd GetLiveTicketInfo = new QQVideoJCECmd(70,
			_GetLiveTicketInfo, "GetLiveTicketInfo");
	public static final QQVideoJCECmd LivePoll = new QQVideoJCECmd(71,
			_LivePoll, "LivePoll");
	/**
	 * String lookup uses equals, not a prefix test. convert("Live") passes over LivePoll at slot
	 * 71, although that name begins with the same text, and returns this instance at slot 72.
	 */
	public static final QQVideoJCECmd Live = new QQVideoJCECmd(72, _Live, "Live");
	public static final QQVideoJCECmd LiveGetRankList = new QQVideoJCECmd(73,
			_LiveGetRankList, "LiveGetRankList");
	public static final QQVideoJCECmd LiveShowBill = new QQVideoJCECmd(74,
			_LiveShowBill, "LiveShowBill");
	public static final QQVideoJCECmd LiveVideoList = new QQVideoJCECmd(75,
			_LiveVideoList, "LiveVideoList");
	public static final QQVideoJCECmd GetCommentList = new QQVideoJCECmd(76,
			_GetCommentList, "GetCommentList");
	public static final QQVideoJCECmd GetCommentDetails = new QQVideoJCECmd(77,
			_GetCommentDetails, "GetCommentDetails");
	public static final QQVideoJCECmd GetLiveCommentList = new QQVideoJCECmd(
			78, _GetLiveCommentList, "GetLiveCommentList");
	public static final QQVideoJCECmd GetPreLiveCommentList = new QQVideoJCECmd(
			79, _GetPreLiveCommentList, "GetPreLiveCommentList");
	public static final QQVideoJCECmd GetChatCommentList = new QQVideoJCECmd(
			80, _GetChatCommentList, "GetChatCommentList");
	public static final QQVideoJCECmd PostComment = new QQVideoJCECmd(81,
			_PostComment, "PostComment");
	public static final QQVideoJCECmd MyCommentList = new QQVideoJCECmd(82,
			_MyCommentList, "MyCommentList");
	public static final QQVideoJCECmd LivePostVote = new QQVideoJCECmd(83,
			_LivePostVote, "LivePostVote");
	public static final QQVideoJCECmd LiveCommentPoll = new QQVideoJCECmd(84,
			_LiveCommentPoll, "LiveCommentPoll");
	public static final QQVideoJCECmd StarThemeGroupList = new QQVideoJCECmd(
			85, _StarThemeGroupList, "StarThemeGroupList");
	public static final QQVideoJCECmd StarThemeGroupMore = new QQVideoJCECmd(
			86, _StarThemeGroupMore, "StarThemeGroupMore");
	public static final QQVideoJCECmd SingleStarThemeDetail = new QQVideoJCECmd(
			87, _SingleStarThemeDetail, "SingleStarThemeDetail");
	public static final QQVideoJCECmd StarThemeDetectNew = new QQVideoJCECmd(
			88, _StarThemeDetectNew, "StarThemeDetectNew");
	public static final QQVideoJCECmd UseTheme = new QQVideoJCECmd(89,
			_UseTheme, "UseTheme");
	public static final QQVideoJCECmd GameUpdate = new QQVideoJCECmd(90,
			_GameUpdate, "GameUpdate");
	public static final QQVideoJCECmd GameHome = new QQVideoJCECmd(91,
			_GameHome, "GameHome");
	public static final QQVideoJCECmd GameDownloadList = new QQVideoJCECmd(92,
			_GameDownloadList, "GameDownloadList");
	public static final QQVideoJCECmd GameGiftPackList = new QQVideoJCECmd(93,
			_GameGiftPackList, "GameGiftPackList");
	public static final QQVideoJCECmd GameMyGift = new QQVideoJCECmd(94,
			_GameMyGift, "GameMyGift");
	public static final QQVideoJCECmd GameDetails = new QQVideoJCECmd(95,
			_GameDetails, "GameDetails");
	public static final QQVideoJCECmd GameGiftPackDetails = new QQVideoJCECmd(
			96, _GameGiftPackDetails, "GameGiftPackDetails");
	public static final QQVideoJCECmd DynamicData = new QQVideoJCECmd(97,
			_DynamicData, "DynamicData");
	public static final QQVideoJCECmd VideoTag = new QQVideoJCECmd(98,
			_VideoTag, "VideoTag");
	public static final QQVideoJCECmd BusinessVoteList = new QQVideoJCECmd(99,
			_BusinessVoteList, "BusinessVoteList");
	public static final QQVideoJCECmd GameIOSReportDownload = new QQVideoJCECmd(
			100, _GameIOSReportDownload, "GameIOSReportDownload");
	public static final QQVideoJCECmd WebAppUpgrade = new QQVideoJCECmd(101,
			_WebAppUpgrade, "WebAppUpgrade");
	public static final QQVideoJCECmd FollowTV = new QQVideoJCECmd(102,
			_FollowTV, "FollowTV");
	/**
	 * A short name behaves like any other. convert("NAC") scans to slot 103, and convert("nac")
	 * gets no match because the comparison respects case.
	 */
	public static final QQVideoJCECmd NAC = new QQVideoJCECmd(103, _NAC, "NAC");
	public static final QQVideoJCECmd FullScreenVideoDetail = new QQVideoJCECmd(
			104, _FullScreenVideoDetail, "FullScreenVideoDetail");
	public static final QQVideoJCECmd QQLiveAction = new QQVideoJCECmd(105,
			_QQLiveAction, "QQLiveAction");
	public static final QQVideoJCECmd DynamicItem = new QQVideoJCECmd(106,
			_DynamicItem, "DynamicItem");
	public static final QQVideoJCECmd CircleMsgReport = new QQVideoJCECmd(107,
			_CircleMsgReport, "CircleMsgReport");
	public static final QQVideoJCECmd FanNewsList = new QQVideoJCECmd(108,
			_FanNewsList, "FanNewsList");
	public static final QQVideoJCECmd PropertyMine = new QQVideoJCECmd(109,
			_PropertyMine, "PropertyMine");
	public static final QQVideoJCECmd DiamondActivity = new QQVideoJCECmd(110,
			_DiamondActivity, "DiamondActivity");
	public static final QQVideoJCECmd DiamondBill = new QQVideoJCECmd(111,
			_DiamondBill, "DiamondBill");
	public static final QQVideoJCECmd PropertyPay = new QQVideoJCECmd(112,
			_PropertyPay, "PropertyPay");
	public static final QQVideoJCECmd DiamondList = new QQVideoJCECmd(113,
			_DiamondList, "DiamondList");
	public static final QQVideoJCECmd CoinList = new QQVideoJCECmd(114,
			_CoinList, "CoinList");
	public static final QQVideoJCECmd ActPop = new QQVideoJCECmd(115, _ActPop,
			"ActPop");
	public static final QQVideoJCECmd CircleGetHotTimeLine = new QQVideoJCECmd(
			116, _CircleGetHotTimeLine, "CircleGetHotTimeLine");
	public static final QQVideoJCECmd CircleGetCoralTimeLine = new QQVideoJCECmd(
			117, _CircleGetCoralTimeLine, "CircleGetCoralTimeLine");
	public static final QQVideoJCECmd VRSSHome = new QQVideoJCECmd(118,
			_VRSSHome, "VRSSHome");
	public static final QQVideoJCECmd VRssSubscribe = new QQVideoJCECmd(119,
			_VRssSubscribe, "VRssSubscribe");
	public static final QQVideoJCECmd GetVRssSubscribe = new QQVideoJCECmd(120,
			_GetVRssSubscribe, "GetVRssSubscribe");
	public static final QQVideoJCECmd SuperRank = new QQVideoJCECmd(121,
			_SuperRank, "SuperRank");
	public static final QQVideoJCECmd PopularityList = new QQVideoJCECmd(122,
			_PopularityList, "PopularityList");
	public static final QQVideoJCECmd MyContributions = new QQVideoJCECmd(123,
			_MyContributions, "MyContributions");
	public static final QQVideoJCECmd UserVote = new QQVideoJCECmd(124,
			_UserVote, "UserVote");
	public static final QQVideoJCECmd CommonVideoList = new QQVideoJCECmd(125,
			_CommonVideoList, "CommonVideoList");
	public static final QQVideoJCECmd CommonCoverList = new QQVideoJCECmd(126,
			_CommonCoverList, "CommonCoverList");
	/**
	 * VideoSplit's code is declared between _QQLiveAction and _DynamicItem, but its instance lands
	 * at slot 127. Renumbering a slot leaves convert results unchanged unless two instances then
	 * claim the same slot.
	 */
	public static final QQVideoJCECmd VideoSplit = new QQVideoJCECmd(127,
			_VideoSplit, "VideoSplit");
	public static final QQVideoJCECmd TransProperty = new QQVideoJCECmd(128,
			_TransProperty, "TransProperty");
	public static final QQVideoJCECmd GetVideoDownloadInfo = new QQVideoJCECmd(
			129, _GetVideoDownloadInfo, "GetVideoDownloadInfo");
	public static final QQVideoJCECmd LiveMultiCameraInfo = new QQVideoJCECmd(
			130, _LiveMultiCameraInfo, "LiveMultiCameraInfo");
	public static final QQVideoJCECmd NavOperatePage = new QQVideoJCECmd(131,
			_NavOperatePage, "NavOperatePage");
	public static final QQVideoJCECmd CheckDownloadCopyright = new QQVideoJCECmd(
			132, _CheckDownloadCopyright, "CheckDownloadCopyright");
	public static final QQVideoJCECmd DislikeVideo = new QQVideoJCECmd(133,
			_DislikeVideo, "DislikeVideo");
	public static final QQVideoJCECmd VipConfig = new QQVideoJCECmd(134,
			_VipConfig, "VipConfig");
	public static final QQVideoJCECmd PayedStarThemeGroup = new QQVideoJCECmd(
			135, _PayedStarThemeGroup, "PayedStarThemeGroup");
	public static final QQVideoJCECmd StarThemeHistory = new QQVideoJCECmd(136,
			_StarThemeHistory, "StarThemeHistory");
	public static final QQVideoJCECmd AccountBindInfo = new QQVideoJCECmd(137,
			_AccountBindInfo, "AccountBindInfo");
	public static final QQVideoJCECmd VipTipsInfoView = new QQVideoJCECmd(138,
			_VipTipsInfoView, "VipTipsInfoView");
	public static final QQVideoJCECmd GetVipTips = new QQVideoJCECmd(139,
			_GetVipTips, "GetVipTips");
	public static final QQVideoJCECmd GetBindPhone = new QQVideoJCECmd(140,
			_GetBindPhone, "GetBindPhone");
	public static final QQVideoJCECmd VideoListVideoInfo = new QQVideoJCECmd(
			141, _VideoListVideoInfo, "VideoListVideoInfo");
	public static final QQVideoJCECmd GiftPolicy = new QQVideoJCECmd(142,
			_GiftPolicy, "GiftPolicy");
	public static final QQVideoJCECmd GiftPresent = new QQVideoJCECmd(143,
			_GiftPresent, "GiftPresent");
	public static final QQVideoJCECmd MyFansRank = new QQVideoJCECmd(144,
			_MyFansRank, "MyFansRank");
	public static final QQVideoJCECmd PKPopularityList = new QQVideoJCECmd(145,
			_PKPopularityList, "PKPopularityList");	
	public static final QQVideoJCECmd LiveSubscribe = new QQVideoJCECmd(146,
			_LiveSubscribe, "LiveSubscribe");
	public static final QQVideoJCECmd LiveInteract = new QQVideoJCECmd(147,
			_LiveInteract, "LiveInteract");
	public static final QQVideoJCECmd LiveRecommend = new QQVideoJCECmd(148,
			_LiveRecommend, "LiveRecommend");
	/**
	 * The name string matches the field name exactly, lower-case first letter included.
	 * convert(String) compares case-sensitively, so convert("VideoEndRecommend") gets no match.
	 */
	public static final QQVideoJCECmd videoEndRecommend = new QQVideoJCECmd(149,
			_videoEndRecommend, "videoEndRecommend");
	public static final QQVideoJCECmd FanTuanHome = new QQVideoJCECmd(150,
			_FanTuanHome, "FanTuanHome");
	public static final QQVideoJCECmd FanTuanGetUserId = new QQVideoJCECmd(151,
			_FanTuanGetUserId, "FanTuanGetUserId");
	public static final QQVideoJCECmd FanTuanMyPost = new QQVideoJCECmd(152,
			_FanTuanMyPost, "FanTuanMyPost");
	public static final QQVideoJCECmd FanTuanMyComment = new QQVideoJCECmd(153,
			_FanTuanMyComment, "FanTuanMyComment");
	public static final QQVideoJCECmd FanTuanGetUnReadMsgCount = new QQVideoJCECmd(
			154, _FanTuanGetUnReadMsgCount, "FanTuanGetUnReadMsgCount");
	public static final QQVideoJCECmd FanTuanGetMsgList = new QQVideoJCECmd(
			155, _FanTuanGetMsgList, "FanTuanGetMsgList");
	public static final QQVideoJCECmd FanTuanSetLastReadMsg = new QQVideoJCECmd(
			156, _FanTuanSetLastReadMsg, "FanTuanSetLastReadMsg");
	public static final QQVideoJCECmd FanTuanMyFollow = new QQVideoJCECmd(157,
			_FanTuanMyFollow, "FanTuanMyFollow");
	public static final QQVideoJCECmd FanTuanQueryFollow = new QQVideoJCECmd(
			158, _FanTuanQueryFollow, "FanTuanQueryFollow");
	public static final QQVideoJCECmd FanTuanFollow = new QQVideoJCECmd(159,
			_FanTuanFollow, "FanTuanFollow");
	public static final QQVideoJCECmd FanTuanSign = new QQVideoJCECmd(160,
			_FanTuanSign, "FanTuanSign");
	public static final QQVideoJCECmd FanTuanFeedDetail = new QQVideoJCECmd(
			161, _FanTuanFeedDetail, "FanTuanFeedDetail");
	public static final QQVideoJCECmd FanTuanPublishFeed = new QQVideoJCECmd(
			162, _FanTuanPublishFeed, "FanTuanPublishFeed");
	public static final QQVideoJCECmd FanTuanPublishComment = new QQVideoJCECmd(
			163, _FanTuanPublishComment, "FanTuanPublishComment");
	public static final QQVideoJCECmd FanTuanDelete = new QQVideoJCECmd(164,
			_FanTuanDelete, "FanTuanDelete");
	public static final QQVideoJCECmd FanTuanUp = new QQVideoJCECmd(165,
			_FanTuanUp, "FanTuanUp");
	public static final QQVideoJCECmd FanTuanReport = new QQVideoJCECmd(166,
			_FanTuanReport, "FanTuanReport");
	public static final QQVideoJCECmd FanTuanList = new QQVideoJCECmd(167,
			_FanTuanList, "FanTuanList");
	public static final QQVideoJCECmd FanTuanLatest = new QQVideoJCECmd(168,
			_FanTuanLatest, "FanTuanLatest");
	public static final QQVideoJCECmd FanTuanRecommendStars = new QQVideoJCECmd(
			169, _FanTuanRecommendStars, "FanTuanRecommendStars");
	public static final QQVideoJCECmd FanTuanGetNewLine = new QQVideoJCECmd(
			170, _FanTuanGetNewLine, "FanTuanGetNewLine");
	public static final QQVideoJCECmd IOSSearchIndex = new QQVideoJCECmd(171,
			_IOSSearchIndex, "IOSSearchIndex");
	public static final QQVideoJCECmd InteractPraiseGet = new QQVideoJCECmd(172,
			_InteractPraiseGet, "InteractPraiseGet");
	public static final QQVideoJCECmd InteractPraisePost = new QQVideoJCECmd(
			173, _InteractPraisePost, "InteractPraisePost");
	public static final QQVideoJCECmd InteractUserPraiseGet = new QQVideoJCECmd(
			174, _InteractUserPraiseGet, "InteractUserPraiseGet");
	public static final QQVideoJCECmd VipCommonMsg = new QQVideoJCECmd(175,
			_VipCommonMsg, "VipCommonMsg");
	public static final QQVideoJCECmd AppUpdate = new QQVideoJCECmd(176,
			_AppUpdate, "AppUpdate");
	public static final QQVideoJCECmd CheckGive = new QQVideoJCECmd(177,
			_CheckGive, "CheckGive");
	public static final QQVideoJCECmd GiveMovie = new QQVideoJCECmd(178,
			_GiveMovie, "GiveMovie");
	public static final QQVideoJCECmd CheckBindAccount = new QQVideoJCECmd(179,
			_CheckBindAccount, "CheckBindAccount");
	public static final QQVideoJCECmd ShareItemDetail = new QQVideoJCECmd(180,
			_ShareItemDetail, "ShareItemDetail");
	public static final QQVideoJCECmd NewAttentOption = new QQVideoJCECmd(181,
			_NewAttentOption, "NewAttentOption");
	public static final QQVideoJCECmd NewQueryAttentState = new QQVideoJCECmd(
			182, _NewQueryAttentState, "NewQueryAttentState");
	public static final QQVideoJCECmd NewGetAttentList = new QQVideoJCECmd(183,
			_NewGetAttentList, "NewGetAttentList");
	public static final QQVideoJCECmd LiveWaitPoll = new QQVideoJCECmd(184,
			_LiveWaitPoll, "LiveWaitPoll");
	public static final QQVideoJCECmd GetEncrpyKey = new QQVideoJCECmd(185,
			_GetEncrpyKey, "GetEncrpyKey");
	public static final QQVideoJCECmd CheckEncrpy = new QQVideoJCECmd(186,
			_CheckEncrpy, "CheckEncrpy");
	public static final QQVideoJCECmd RewardWaterLog = new QQVideoJCECmd(187,
			_RewardWaterLog, "RewardWaterLog");
	public static final QQVideoJCECmd CheckWhiteIdolAndFansHead = new QQVideoJCECmd(
			188, _CheckWhiteIdolAndFansHead, "CheckWhiteIdolAndFansHead");
	public static final QQVideoJCECmd GetRewardFansHeadAndNum = new QQVideoJCECmd(
			189, _GetRewardFansHeadAndNum, "GetRewardFansHeadAndNum");
	public static final QQVideoJCECmd AppRemoteConfig = new QQVideoJCECmd(190,
			_AppRemoteConfig, "AppRemoteConfig");
	public static final QQVideoJCECmd UploadCustomizeChannelList = new QQVideoJCECmd(
			191, _UploadCustomizeChannelList, "UploadCustomizeChannelList");
	public static final QQVideoJCECmd CheckNewPresentRight = new QQVideoJCECmd(
			192, _CheckNewPresentRight, "CheckNewPresentRight");
	public static final QQVideoJCECmd UploadUnicomPseudoCode = new QQVideoJCECmd(
			193, _UploadUnicomPseudoCode, "UploadUnicomPseudoCode");
	public static final QQVideoJCECmd GetUnicomPseudoCode = new QQVideoJCECmd(
			194, _GetUnicomPseudoCode, "GetUnicomPseudoCode");
	public static final QQVideoJCECmd MarketAttent = new QQVideoJCECmd(195,
			_MarketAttent, "MarketAttent");
	public static final QQVideoJCECmd QueryUserMarketAttent = new QQVideoJCECmd(
			196, _QueryUserMarketAttent, "QueryUserMarketAttent");
	public static final QQVideoJCECmd MiniVideoList = new QQVideoJCECmd(197,
			_MiniVideoList, "MiniVideoList");
	public static final QQVideoJCECmd CommonConfig = new QQVideoJCECmd(198,
			_CommonConfig, "CommonConfig");
	public static final QQVideoJCECmd QueryUserMarketData = new QQVideoJCECmd(
			199, _QueryUserMarketData, "QueryUserMarketData");
	public static final QQVideoJCECmd CreateSession = new QQVideoJCECmd(200,
			_CreateSession, "CreateSession");
	public static final QQVideoJCECmd JoinInSession = new QQVideoJCECmd(201,
			_JoinInSession, "JoinInSession");
	public static final QQVideoJCECmd RemoveSessionFriend = new QQVideoJCECmd(
			202, _RemoveSessionFriend, "RemoveSessionFriend");
	public static final QQVideoJCECmd GetApolloAuthKey = new QQVideoJCECmd(203,
			_GetApolloAuthKey, "GetApolloAuthKey");
	public static final QQVideoJCECmd GetUserSessions = new QQVideoJCECmd(204,
			_GetUserSessions, "GetUserSessions");
	public static final QQVideoJCECmd GetSessionUsers = new QQVideoJCECmd(205,
			_GetSessionUsers, "GetSessionUsers");
	public static final QQVideoJCECmd CheckUserValidationBatch = new QQVideoJCECmd(
			206, _CheckUserValidationBatch, "CheckUserValidationBatch");
	public static final QQVideoJCECmd PostSessionMessage = new QQVideoJCECmd(
			207, _PostSessionMessage, "PostSessionMessage");
	public static final QQVideoJCECmd GetSessionMessagesBatch = new QQVideoJCECmd(
			208, _GetSessionMessagesBatch, "GetSessionMessagesBatch");
	public static final QQVideoJCECmd GetSessionPublicInfoBatch = new QQVideoJCECmd(
			209, _GetSessionPublicInfoBatch, "GetSessionPublicInfoBatch");
	public static final QQVideoJCECmd ExitSession = new QQVideoJCECmd(210,
			_ExitSession, "ExitSession");
	public static final QQVideoJCECmd UpdateSessionPublicInfo = new QQVideoJCECmd(
			211, _UpdateSessionPublicInfo, "UpdateSessionPublicInfo");
	public static final QQVideoJCECmd PersonalityPage = new QQVideoJCECmd(212,
			_PersonalityPage, "PersonalityPage");
	public static final QQVideoJCECmd GetPreCacheItemList = new QQVideoJCECmd(
			213, _GetPreCacheItemList, "GetPreCacheItemList");
	public static final QQVideoJCECmd AccountPlayPermission = new QQVideoJCECmd(
			214, _AccountPlayPermission, "AccountPlayPermission");
	public static final QQVideoJCECmd MiniVideoTimeline = new QQVideoJCECmd(
			215, _MiniVideoTimeline, "MiniVideoTimeline");
	public static final QQVideoJCECmd VideoPreviewAction = new QQVideoJCECmd(
			216, _VideoPreviewAction, "VideoPreviewAction");
	public static final QQVideoJCECmd FeedbackAction = new QQVideoJCECmd(217,
			_FeedbackAction, "FeedbackAction");
	public static final QQVideoJCECmd AnchorRankTab = new QQVideoJCECmd(218,
			_AnchorRankTab, "AnchorRankTab");
	public static final QQVideoJCECmd AnchorRank = new QQVideoJCECmd(219,
			_AnchorRank, "AnchorRank");
	public static final QQVideoJCECmd AnchorFansRank = new QQVideoJCECmd(220,
			_AnchorFansRank, "AnchorFansRank");
	public static final QQVideoJCECmd StagePhoto = new QQVideoJCECmd(221,
			_StagePhoto, "StagePhoto");
	/**
	 * Three instances have names ending in GetNewLine, at slots 170, 222 and 249. convert(String)
	 * needs the full exact name, so convert("GetNewLine") returns only this one.
	 */
	public static final QQVideoJCECmd GetNewLine = new QQVideoJCECmd(222,
			_GetNewLine, "GetNewLine");
	public static final QQVideoJCECmd StGetRichData = new QQVideoJCECmd(223,
			_StGetRichData, "StGetRichData");
	public static final QQVideoJCECmd GetUserProfile = new QQVideoJCECmd(224,
			_GetUserProfile, "GetUserProfile");
	public static final QQVideoJCECmd CheckHasPreCacheItem = new QQVideoJCECmd(
			225, _CheckHasPreCacheItem, "CheckHasPreCacheItem");
	public static final QQVideoJCECmd UserCenterVipEntry = new QQVideoJCECmd(
			226, _UserCenterVipEntry, "UserCenterVipEntry");
	public static final QQVideoJCECmd VipActivityConfig = new QQVideoJCECmd(227,
			_VipActivityConfig, "VipActivityConfig");
	public static final QQVideoJCECmd LiveReportReason = new QQVideoJCECmd(228,
			_LiveReportReason, "LiveReportReason");
	public static final QQVideoJCECmd SyncTask = new QQVideoJCECmd(229,
			_SyncTask, "SyncTask");
	public static final QQVideoJCECmd SelectedSchool = new QQVideoJCECmd(230,
			_SelectedSchool, "SelectedSchool");
	public static final QQVideoJCECmd VipH5GameConfig = new QQVideoJCECmd(231,
			_VipH5GameConfig, "VipH5GameConfig");
	public static final QQVideoJCECmd HomeTabList = new QQVideoJCECmd(232,
			_HomeTabList, "HomeTabList");
	public static final QQVideoJCECmd OperatorConfig = new QQVideoJCECmd(233,
			_OperatorConfig, "OperatorConfig");
	public static final QQVideoJCECmd FanTuanNavOperatePage = new QQVideoJCECmd(
			234, _FanTuanNavOperatePage, "FanTuanNavOperatePage");
	public static final QQVideoJCECmd CircleGetStarTimeLine = new QQVideoJCECmd(
			235, _CircleGetStarTimeLine, "CircleGetStarTimeLine");
	public static final QQVideoJCECmd IOSPushTokenUpload = new QQVideoJCECmd(
			236, _IOSPushTokenUpload, "IOSPushTokenUpload");
	public static final QQVideoJCECmd VideoIntroDetail = new QQVideoJCECmd(
			237, _VideoIntroDetail, "VideoIntroDetail");
	public static final QQVideoJCECmd DetailFeedFlow = new QQVideoJCECmd(238,
			_DetailFeedFlow, "DetailFeedFlow");
	public static final QQVideoJCECmd LiveUserProfile = new QQVideoJCECmd(239,
			_LiveUserProfile, "LiveUserProfile");
	public static final QQVideoJCECmd GetLiveHasLotteryTicketInfo = new QQVideoJCECmd(
			240, _GetLiveHasLotteryTicketInfo, "GetLiveHasLotteryTicketInfo");
	public static final QQVideoJCECmd FeedDetailVideoList = new QQVideoJCECmd(
			241, _FeedDetailVideoList, "FeedDetailVideoList");
	public static final QQVideoJCECmd GetVInfo = new QQVideoJCECmd(242,
			_GetVInfo, "GetVInfo");
	public static final QQVideoJCECmd IapSinglePayCheck = new QQVideoJCECmd(
			243, _IapSinglePayCheck, "IapSinglePayCheck");
	public static final QQVideoJCECmd vipAuthWhiteArea = new QQVideoJCECmd(
			244, _vipAuthWhiteArea, "vipAuthWhiteArea");
	public static final QQVideoJCECmd WatchRecordListV1 = new QQVideoJCECmd(
			245, _WatchRecordListV1, "WatchRecordListV1");
	public static final QQVideoJCECmd WatchRecordUploadV1 = new QQVideoJCECmd(
			246, _WatchRecordUploadV1, "WatchRecordUploadV1");
	public static final QQVideoJCECmd WatchRecordDeleteV1 = new QQVideoJCECmd(
			247, _WatchRecordDeleteV1, "WatchRecordDeleteV1");
	public static final QQVideoJCECmd WatchRecordPostersV1 = new QQVideoJCECmd(
			248, _WatchRecordPostersV1, "WatchRecordPostersV1");
	public static final QQVideoJCECmd ChannelGetNewLine = new QQVideoJCECmd(
			249, _ChannelGetNewLine, "ChannelGetNewLine");
	/**
	 * FeedbackActionBatch wraps the last int code declared but takes slot 250, with nine more
	 * instances after it. Instance slots follow their own list, not the order of the constants
	 * block.
	 */
	public static final QQVideoJCECmd FeedbackActionBatch = new QQVideoJCECmd(
			250, _FeedbackActionBatch, "FeedbackActionBatch");
	public static final QQVideoJCECmd ActivityFansRank = new QQVideoJCECmd(251,
			_ActivityFansRank, "ActivityFansRank");
	public static final QQVideoJCECmd GetCaption = new QQVideoJCECmd(252,
			_GetCaption, "GetCaption");
	public static final QQVideoJCECmd CaptionCorrect = new QQVideoJCECmd(253,
			_CaptionCorrect, "CaptionCorrect");
	/**
	 * A name lookup for one of the last instances, such as this one at slot 254, walks almost the
	 * whole array, with 254 failed comparisons before the match.
	 */
	public static final QQVideoJCECmd GetCarrierUserOrder = new QQVideoJCECmd(
			254, _GetCarrierUserOrder, "GetCarrierUserOrder");
	public static final QQVideoJCECmd GetCarrierIP = new QQVideoJCECmd(255,
			_GetCarrierIP, "GetCarrierIP");
	public static final QQVideoJCECmd GetCarrierSign = new QQVideoJCECmd(256,
			_GetCarrierSign, "GetCarrierSign");
	public static final QQVideoJCECmd GameSubscibe = new QQVideoJCECmd(257,
			_GameSubscibe, "GameSubscibe");
	public static final QQVideoJCECmd MessagePushSwitchState = new QQVideoJCECmd(
			258, _MessagePushSwitchState, "MessagePushSwitchState");
	/**
	 * Slot 259 is the last one the 260-element array can hold. An instance with index 260 would
	 * throw ArrayIndexOutOfBoundsException during class initialization. A slot left unfilled would
	 * stay null and make the convert loops throw NullPointerException on reaching it, so indices
	 * must run from 0 to 259 with no gaps and no repeats.
	 */
	public static final QQVideoJCECmd LiveStoreRedDot = new QQVideoJCECmd(259,
			_LiveStoreRedDot, "LiveStoreRedDot");
	
	/**
	 * Returns the code passed to the constructor. For ChannelList that is 59538, the same number
	 * as _ChannelList, so moving from an instance to its int form needs no lookup.
	 */
	public int value() {
		return value;
	}

	/**
	 * Turns a raw code back into its shared instance by scanning the array from slot 0 upward, at
	 * a cost of up to 260 comparisons per call. With a code that no instance carries, the loop
	 * ends without returning and control reaches the fallback below.
	 */
	public static QQVideoJCECmd convert(int value) {
		// The loop runs to values.length, not to a count of built instances, so it relies on every
		// slot having been filled during class initialization.
		for (int i = 0; i < values.length; i++) {
			// The first matching slot wins. convert(59538) returns ChannelList on the first pass,
			// and if two instances ever shared a code, the one with the lower index would always
			// be returned and the other never.
			if (values[i].value() == value) {
				return values[i];
			}
		}
		// With assertions enabled (java -ea), this throws AssertionError for an unknown code. With
		// them disabled, which is the JVM default, the statement does nothing and execution falls
		// through.
		assert false;
		// In a run without -ea, an unknown code therefore yields null, and callers must check for
		// it before calling value() or toString() on the result.
		return null;
	}

	/**
	 * Uses the same linear scan as convert(int), but matches the name each instance reports
	 * through toString(), which is the third constructor argument. Matching is exact and
	 * case-sensitive, with no trimming.
	 */
	public static QQVideoJCECmd convert(String name) {
		for (int i = 0; i < values.length; i++) {
			// equals is called on the stored name rather than on the argument, so a null argument
			// never matches and never throws. convert(null) therefore ends at the fallback below
			// like any unknown name.
			if (values[i].toString().equals(name)) {
				return values[i];
			}
		}
		// Unknown or null names behave like unknown codes: AssertionError when assertions are
		// enabled, otherwise a fall-through to the return below.
		assert false;
		// When assertions are off, this null is the only sign of a failed name lookup.
		return null;
	}

	/**
	 * Returns the stored name, which is also the key convert(String) compares against. So
	 * convert(x.toString()) gives back x for any instance x, as long as no earlier slot carries
	 * the same name.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Being private, it runs only for the static instances above. Each call writes the new object
	 * into its own slot of the shared array while the class is still being initialized. The JVM
	 * runs that initialization once and makes other threads wait until it finishes, so later
	 * readers of the array see every slot filled.
	 */
	private QQVideoJCECmd(int index, int value, String name) {
		this.name = name;
		this.value = value;
		// Storing this before the constructor returns works here because both fields are already
		// set and no other thread can reach the class yet. The index is not checked: a repeated
		// index replaces the earlier object in the array, which leaves that object reachable only
		// through its static field.
		values[index] = this;
	}

}
