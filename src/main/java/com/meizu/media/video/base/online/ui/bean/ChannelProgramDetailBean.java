/*
 * Holds the state of one program detail page as mutable fields: channel, album and video ids in
 * three id schemes, display text, download and subscribe flags, self-channel details, the item now
 * playing, and the entities loaded for the page such as history album, video info, feature list,
 * video module and recommendations. Almost every member is a plain getter and setter. Only
 * getShownTitle, setupShownTitle, generateVideoType and the video-type and cp checks compute
 * anything. Callers must keep an order: getShownTitle caches its first result, so the self-channel
 * flag, channel name and titles must be set before it is first read. videoModule must be set
 * before generateVideoType is called, or every vid is classed as MOVIE.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;

import java.util.ArrayList;

public class ChannelProgramDetailBean {
	private boolean isVip;
	private boolean collected;
	private int dataStatus;//0：不置顶 1：置顶 2：未订阅 3：订阅暂停
	private String dataAccount;
	/**
	 * Starts at 16, so until setCpId is called the cp check near the end of the class, which tests
	 * for 32, returns false.
	 */
	private int cpId = 16;
	/**
	 * The id and title strings here start as "" rather than null, so their getters return a
	 * non-null value unless a setter is given null; detailSource and intro have no initializer and
	 * start as null.
	 */
	private String cid = "";     /** 栏目ID	*/
	private String aid = "";    /**专辑ID */
	private String vid = "";   /**视频ID */
	private String channelType = ""; /** 请求的接口类型    1 专辑列表接口  2 栏目视频aIds接口*/
	private String detailSource; /**传入的是专辑或者是视频*/
	private String programTitle = ""; /**标题 传入的是专辑或者是视频标题*/
	private String imageUrl = ""; /**传入的是专辑或者是视频图片地址*/
	private String intro; /** 剧集简介*/
	private String stype=""; /**stype*/
	private String videoOrder; /** 普通专辑视频顺序*/
	private String videoIfMerge;  /**是否合并正片和花絮*/
	private boolean videoOnlyPositive;/**只显示正片*/
	private ArrayList<LabelBean> labelList;
	/**
	 * Starts at 0 and is only stored and returned; nothing in this class changes it.
	 */
	private int mCount=0;
	private ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean;
	private String mItemVid; //传入进来的具体VID，传进来的是专辑的时候 
	private String mFilterTYpe; //人像分类中的后台需求标记
	/**
	 * The two download flags and the subscribe-ability flag start true, so an item counts as
	 * downloadable and subscribable until a setter clears them, while mSubscribe starts false.
	 */
	private boolean mIfAlbumHasDownload=true;//专辑是否可下载，默认true，可载
	private boolean mIfVideoCanDownload=true;
	/**
	 * Both ids start at 0 and are plain storage; no method here reads them.
	 */
	private long movieId=0;//专辑下载时使用
	private long albumMovieId=0;//专辑下载时使用
	private boolean mIfAlbumCanSubscribe=true;//专辑是否可以订阅
	private boolean mSubscribe = false;// 判断专辑的追剧状态

	private String videoProgramTitle; /**显示title  视频标题*/
	private String albumName;//视频所属的专辑名
	/**
	 * Starts at 100 and is only stored for callers; nothing here uses it to size a request.
	 */
	private int mRequestNum = 100;
	private int pariseCount;//点赞数
	private int commentCount;//评论数
	private String currentCount;

	private String mSearchKey;

	private boolean detailActivityFlag;
	private MZDetailActivityV3Entity detailActivityData;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public int getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(int dataStatus) {
		this.dataStatus = dataStatus;
	}

	public String getDataAccount() {
		return dataAccount;
	}

	public void setDataAccount(String dataAccount) {
		this.dataAccount = dataAccount;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getDetailSource() {
		return detailSource;
	}

	public void setDetailSource(String detailSource) {
		this.detailSource = detailSource;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	/**
	 * Returns the field declared just below, which has no initializer, so unlike imageUrl it is
	 * null until set.
	 */
	public String getVideoImageUrl() {
		return videoImageUrl;
	}
	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}
	private String videoImageUrl;


	public String getVideoProgramTitle() {
		return videoProgramTitle;
	}

	public void setVideoProgramTitle(String videoProgramTitle) {
		this.videoProgramTitle = videoProgramTitle;
	}

	public ArrayList<LabelBean> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<LabelBean> labelList) {
		this.labelList = labelList;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	public String getVideoIfMerge() {
		return videoIfMerge;
	}

	public void setVideoIfMerge(String videoIfMerge) {
		this.videoIfMerge = videoIfMerge;
	}
	
	public boolean isVideoOnlyPositive() {
		return videoOnlyPositive;
	}

	public void setVideoOnlyPositive(boolean videoOnlyPositive) {
		this.videoOnlyPositive = videoOnlyPositive;
	}


	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendBean() {
		return recommendBean;
	}

	public void setRecommendBean(
			ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean) {
		this.recommendBean = recommendBean;
	}

	public String getmItemVid() {
		return mItemVid;
	}

	public void setmItemVid(String mItemVid) {
		this.mItemVid = mItemVid;
	}

	public String getmFilterTYpe() {
		return mFilterTYpe;
	}

	public void setmFilterTYpe(String mFilterTYpe) {
		this.mFilterTYpe = mFilterTYpe;
	}

	public boolean ismIfAlbumHasDownload() {
		return mIfAlbumHasDownload;
	}

	public void setmIfAlbumHasDownload(boolean mIfAlbumHasDownload) {
		this.mIfAlbumHasDownload = mIfAlbumHasDownload;
	}

	public boolean ismIfVideoCanDownload() {
		return mIfVideoCanDownload;
	}

	public void setmIfVideoCanDownload(boolean mIfVideoCanDownload) {
		this.mIfVideoCanDownload = mIfVideoCanDownload;
	}

	public long getMovieId() {
		return movieId;
	}

	public void setMovieId(long movieId) {
		this.movieId = movieId;
	}

	public long getAlbumMovieId() {
		return albumMovieId;
	}

	public void setAlbumMovieId(long albumMovieId) {
		this.albumMovieId = albumMovieId;
	}

	public boolean ismIfAlbumCanSubscribe() {
		return mIfAlbumCanSubscribe;
	}

	public void setmIfAlbumCanSubscribe(boolean mIfAlbumCanSubscribe) {
		this.mIfAlbumCanSubscribe = mIfAlbumCanSubscribe;
	}


	public boolean ismSubscribe() {
		return mSubscribe;
	}

	public void setmSubscribe(boolean mSubscribe) {
		this.mSubscribe = mSubscribe;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public int getmRequestNum() {
		return mRequestNum;
	}

	public void setmRequestNum(int mRequestNum) {
		this.mRequestNum = mRequestNum;
	}

	public int getPariseCount() {
		return pariseCount;
	}

	public void setPariseCount(int pariseCount) {
		this.pariseCount = pariseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getMaterielId() {
		return materielId;
	}
	public void setMaterielId(long materielId) {
		this.materielId = materielId;
	}
	/**
	 * Starts at 0 and is plain storage.
	 */
	private long materielId;

	public String getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public ParterBean getParterObject() {
		return mParterObject;
	}

	public void setParterObject(ParterBean mParterObject) {
		this.mParterObject = mParterObject;
	}

	/**
	 * Null until setParterObject is called; no method here reads it.
	 */
	private ParterBean mParterObject;

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * False until setEnd is called.
	 */
	private boolean isEnd;

    /**
     * Starts at 0. isRealVideo is true only when this is 1, and generateVideoType overwrites it
     * with enum type values.
     */
    private int videoType; /** 视频类型 0 PGC预告, 1 正片，2 花絮*/

	// 判断是不是是自媒体
	private boolean mIsSelfChannel;
	/**
	 * The self-channel id, category and name fields are set independently of mIsSelfChannel; only
	 * setupShownTitle combines the flag with the channel name.
	 */
	private String mSelfChannelId;
	private String mSelfChannelCategoryId;

	public String getCpUserChannelId() {
		return mCpUserChannelId;
	}

	public void setCpUserChannelId(String cpUserChannelId) {
		this.mCpUserChannelId = cpUserChannelId;
	}

	private String mCpUserChannelId;

	public String getmCpUserColumnId() {
		return mCpUserColumnId;
	}

	public void setmCpUserColumnId(String mCpUserColumnId) {
		this.mCpUserColumnId = mCpUserColumnId;
	}

	private String mCpUserColumnId;

	private String mSelfChannelName;
	private String mSelfChannelImage;
	private String mSelfChannelCategoryName;
	public boolean isSelfChannel() {
		return mIsSelfChannel;
	}
	public void setSelfChannel(boolean isSelfChannel) {
		this.mIsSelfChannel = isSelfChannel;
	}
	public String getSelfChannelId() {
		return mSelfChannelId;
	}
	public void setSelfChannelId(String selfChannelId) {
		this.mSelfChannelId = selfChannelId;
	}
	public String getSelfChannelCategoryId() {
		return mSelfChannelCategoryId;
	}
	public void setSelfChannelCategoryId(String selfChannelCategoryId) {
		this.mSelfChannelCategoryId = selfChannelCategoryId;
	}
	public String getSelfChannelName() {
		return mSelfChannelName;
	}
	public void setSelfChannelName(String selfChannelName) {
		this.mSelfChannelName = selfChannelName;
	}
	public String getSelfChannelImage() {
		return mSelfChannelImage;
	}
	public void setSelfChannelImage(String selfChannelImage) {
		this.mSelfChannelImage = selfChannelImage;
	}
	public String getSelfChannelCategoryName() {
		return mSelfChannelCategoryName;
	}
	public void setSelfChannelCategoryName(String selfChannelCategoryName) {
		this.mSelfChannelCategoryName = selfChannelCategoryName;
	}

	public String getSearchKey() {
		return mSearchKey;
	}

	public void setSearchKey(String searchKey) {
		this.mSearchKey = searchKey;
	}

	public int getVideoCount() {
		return mVideoCount;
	}

	public void setVideoCount(int videoCount) {
		this.mVideoCount = videoCount;
	}

	/**
	 * Starts at 0 and is only stored and returned.
	 */
	private int mVideoCount;

	/**
	 * 是否是无线播放模式
	 */
	public boolean isWareless() {
		return mIsWareless;
	}

	public void setWareless(boolean isWareless) {
		this.mIsWareless = isWareless;
	}

	private boolean mIsWareless;

	/**
	 * 是否是Video模式
	 */
	public boolean isVideo() {
		return mIsVideo;
	}

	public void setVideo(boolean isVideo) {
		this.mIsVideo = isVideo;
	}

	private boolean mIsVideo;//是否为视频大全

	/**
	 * mCurrentVideoBean and mCurrentVideoBeanKeyTemp are two separate slots, and setting one never
	 * changes the other.
	 */
	public ChannelProgramDetailVideoItemBean getCurrentVideoBean() {
		return mCurrentVideoBean;
	}

	public void setCurrentVideoBean(ChannelProgramDetailVideoItemBean currentVideoBean) {
		this.mCurrentVideoBean = currentVideoBean;
	}

	public ChannelProgramDetailVideoItemBean getCurrentVideoBeanKeyTemp() {
		return mCurrentVideoBeanKeyTemp;
	}

	public void setCurrentVideoBeanKeyTemp(ChannelProgramDetailVideoItemBean mCurrentVideoBeanKeyTemp) {
		this.mCurrentVideoBeanKeyTemp = mCurrentVideoBeanKeyTemp;
	}

	// 当前播放视频、
	private ChannelProgramDetailVideoItemBean mCurrentVideoBean;

	private ChannelProgramDetailVideoItemBean mCurrentVideoBeanKeyTemp;

	public String getCpVid() {
		return cpVid;
	}

	public void setCpVid(String cpVid) {
		this.cpVid = cpVid;
	}

	public String getCpAid() {
		return cpAid;
	}

	public void setCpAid(String cpAid) {
		this.cpAid = cpAid;
	}

	public String getCpColumnId() {
		return cpColumnId;
	}

	public void setCpColumnId(String cpColumnId) {
		this.cpColumnId = cpColumnId;
	}

	/**
	 * These cp ids start as the string "0", not "", so an unset id reads as "0"; mzAid and mzVid
	 * further down use the same default.
	 */
	private String cpVid = "0";
	private String cpAid = "0";
	private String cpColumnId = "0";

	/**
	 * A public field with no accessor, read and written directly; it starts false.
	 */
	public boolean mIsProxyId;

	/**
	 * Builds the title on first read and caches it in mShownTitle, so later changes to the flag,
	 * names or titles are not reflected until setupShownTitle runs again. If the built title is
	 * null, as when programTitle was set to null, the next call finds null and rebuilds it.
	 */
	public String getShownTitle() {
		if (mShownTitle == null) {
			setupShownTitle();
		}
		return mShownTitle;
	}

	/**
	 * For a self-channel item the title is the channel name, " / ", then the video title, so
	 * "News" and "Clip 3" give "News / Clip 3"; string concatenation writes a null part as "null".
	 * Otherwise the program title is used unchanged, including "" when it was never set.
	 */
	public void setupShownTitle() {
		if (isSelfChannel()) {
			mShownTitle = getSelfChannelName() + " / " + getVideoProgramTitle();
		} else {
			mShownTitle = getProgramTitle();
		}
	}

	public String getSubDescription() {
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}

	private String subDescription;

	/**
	 * Any type other than 1 counts here, so both 0 and 2 are not real videos; this method and
	 * isRealVideo always give opposite answers.
	 */
	public boolean isNotRealVideo (){
		return getVideoType() != 1;
	}

	public boolean isRealVideo (){
		return getVideoType() == 1;
	}

	/**
	 * Classifies vid by searching every video list in videoModule. A vid found in any module
	 * item's list makes the type SIDELIGHTS and stops at the first match; otherwise it ends as
	 * MOVIE. For example, "v9" in the second item's list gives SIDELIGHTS, while "v9" absent from
	 * all lists, or a null videoModule, gives MOVIE.
	 */
	public void generateVideoType(String vid) {
		// Set before the early return, so an empty vid leaves MOVIE rather than whatever type was
		// there before.
		setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
		if (StringUtils.isEmpty(vid)) return;
		// A null module or a null list data skips the search and leaves MOVIE.
		if (videoModule != null && videoModule.getVideoListData() != null) {
			for (int i = 0; i < videoModule.getVideoListData().size(); i++) {
				// Each element of the list data is cast to MZModuleItemV3Entity, so any other
				// element type throws ClassCastException here.
				MZModuleItemV3Entity moduleItem = (MZModuleItemV3Entity) videoModule.getVideoListData().get(i);
				// Items without a video list are skipped, and the search goes on with the next
				// item.
				if (moduleItem.getVideoList() != null) {
					ArrayList<MZVideoV3Entity> videos = moduleItem.getVideoList();
					for (int j = 0; j < videos.size(); j++) {
						if (StringUtils.equals(vid, videos.get(j).getVid())) {
							setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.SIDELIGHTS.getType());
							return;
						}
					}
				}
			}
		}
		// Reached only when no list holds vid, so the result is MOVIE.
		setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
	}

	public ResultChannelProgramHistoryVideoListBean getHistoryBean() {
		return historyBean;
	}

	public void setHistoryBean(ResultChannelProgramHistoryVideoListBean historyBean) {
		this.historyBean = historyBean;
	}

	/**
	 * Plain storage; nothing in this class reads it.
	 */
	private ResultChannelProgramHistoryVideoListBean  historyBean;

	/**
	 * Cache for getShownTitle; null means it has not been built yet.
	 */
	private String mShownTitle;

	public MZAlbumInfoV3Entity getHistoryAlbum() {
		return historyAlbum;
	}

	public void setHistoryAlbum(MZAlbumInfoV3Entity historyAlbum) {
		this.historyAlbum = historyAlbum;
	}

	/**
	 * historyAlbum, videoInfo, featureList, videoModule and recommendList are package-private, so
	 * classes in this package can reach them without the getters.
	 */
	MZAlbumInfoV3Entity historyAlbum;

	public MZVideoInfoV3Entity getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(MZVideoInfoV3Entity videoInfo) {
		this.videoInfo = videoInfo;
	}

	MZVideoInfoV3Entity videoInfo;

	public ArrayList<MZVideoV3Entity> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(ArrayList<MZVideoV3Entity> featureList) {
		this.featureList = featureList;
	}

	ArrayList<MZVideoV3Entity> featureList;

	public MZModuleListV3Entity getVideoModule() {
		return videoModule;
	}

	public void setVideoModule(MZModuleListV3Entity videoModule) {
		this.videoModule = videoModule;
	}

	/**
	 * The module list that generateVideoType searches. Setting it after that call does not
	 * reclassify the video.
	 */
	MZModuleListV3Entity videoModule;

	public ArrayList<MZAlbumV3Entity> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(ArrayList<MZAlbumV3Entity> recommendList) {
		this.recommendList = recommendList;
	}

	ArrayList<MZAlbumV3Entity> recommendList;

	public ArrayList<ChannelProgramDetailSortModuleItemBean> getModuleBeanList() {
		return moduleBeanList;
	}

	public void setModuleBeanList(ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList) {
		this.moduleBeanList = moduleBeanList;
	}

	private ArrayList<ChannelProgramDetailSortModuleItemBean>   moduleBeanList;

    public String getMzAid() {
        return mzAid;
    }

    public void setMzAid(String mzAid) {
        this.mzAid = mzAid;
    }

    public String getMzVid() {
        return mzVid;
    }

    public void setMzVid(String mzVid) {
        this.mzVid = mzVid;
    }

    private String mzAid = "0";
    private String mzVid = "0";

	/**
	 * A public field starting as "", read and written directly.
	 */
	public String preFromPage = "";


    /**
     * True only when cpId is 32; with the default of 16 it is false.
     */
    public boolean isTencentCp() {
    	return cpId == 32 ;
	}

    /**
     * The flag and detailActivityData are set separately and nothing here keeps them consistent,
     * so a true flag can come with null data.
     */
    public boolean isDetailActivityFlag() {
        return detailActivityFlag;
    }

    public void setDetailActivityFlag(boolean detailActivityFlag) {
        this.detailActivityFlag = detailActivityFlag;
    }

    public MZDetailActivityV3Entity getDetailActivityData() {
        return detailActivityData;
    }

    public void setDetailActivityData(MZDetailActivityV3Entity detailActivityData) {
        this.detailActivityData = detailActivityData;
    }
}
