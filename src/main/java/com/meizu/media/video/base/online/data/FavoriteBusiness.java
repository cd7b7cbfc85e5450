/*
 * Manages the user's favorites by turning detail beans, list item beans or report-sync beans into
 * FavoritesEntity rows. Each row then either goes to StatsProxy reports or is written to and
 * deleted from the local FavoritesDao, depending on login state. A lazily created singleton holds
 * the context, the DAO and a list of refresh listeners, which hear of adds and deletes only while
 * an account is logged in. Adding while logged out with isLocal true writes to the database on a
 * background job; deleting while logged out only batch-deletes local rows. createInstance should
 * run first with a long-lived context, otherwise getInstance falls back to AppContextHolder.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.history.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏控制类
 */
public class FavoriteBusiness {
	private static final String TAG = "FavoriteBusiness";
	/**
	 * Kept for rebuilding the DAO and for every StatsProxy report call.
	 */
	private Context mContext;
	private static FavoriteBusiness instance = null;
	/**
	 * Built in the constructor; serverCallback rebuilds it if it is ever null.
	 */
	private FavoritesDao mFavoritesDBHelper;
	//单例模式，只给出获取实例的方法
	private FavoriteBusiness(Context context) {
		mContext = context;
		mFavoritesDBHelper = new FavoritesDao(context);
	}
	//收藏列表变化监听者
	public static interface OnRefreshListener{
		void onAdd(ChannelProgramItemBean obj);
		void onDelete(List<ChannelProgramItemBean> objs);
	}
	/**
	 * Stays null until the first addOnRefreshListener call, which is why every notifier checks for
	 * null before iterating; duplicates are not filtered, so a listener added twice is notified
	 * twice.
	 */
	private List<OnRefreshListener> mOnRefreshListeners;//收藏变化监听者
    /**
     * Synchronized so concurrent first calls build one instance; once it exists, later calls
     * ignore their context.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteBusiness(context);
        }
    }

    /**
     * Uses the application context from AppContextHolder when createInstance was never called.
     */
    public static FavoriteBusiness getInstance() {
        if(null == instance){
            createInstance(AppContextHolder.getContext());
        }
        return instance;
    }
    /**
     * 将OnRefreshListener添加到监听者列表中
     * @param onRefreshListener
     */
    public void addOnRefreshListener(OnRefreshListener onRefreshListener){
    	if(null==mOnRefreshListeners){
    		mOnRefreshListeners = new ArrayList<FavoriteBusiness.OnRefreshListener>();
    	}
    	// A null listener is ignored, but the list is still created.
    	if(null!=onRefreshListener){
    		mOnRefreshListeners.add(onRefreshListener);
    	}
    }
    /**
     * 将OnRefreshListener从监听者列表删除
     * @param onRefreshListener
     */
    public void removeOnRefreshListener(OnRefreshListener onRefreshListener){
    	// Removing before any add is a no-op; only the first matching entry is removed.
    	if(null!= onRefreshListener && mOnRefreshListeners!=null){
    		mOnRefreshListeners.remove(onRefreshListener);
    	}
    }
	/**
	 * 新增收藏
	 *
	 * @param obj
	 * @param isLocal
	 * @param listener
	 * @return 1 已同步收藏，-1 其他情况
	 */
	public int favorite(Object obj, boolean isLocal, ResultCallback<ResultSyncBean<ChannelProgramDetailBean, Object>> listener) {
		// The entity is built before any branch; an object of an unknown type gets placeholder
		// values with status 1.
		FavoritesEntity mFavoritesEntity = createFavoritesEntity(obj);
		int result = -1;
		Log.d(TAG, "favorite :" + mFavoritesEntity.getChanelProgramName());
		// 通知收藏变化监听者
		if (!isLocal || MzAccountBaseManager.getInstance().isLogin()) {
			// Listeners hear only of detail beans; each listener gets its own freshly built item
			// bean.
			if (MzAccountBaseManager.getInstance().isLogin() && obj instanceof ChannelProgramDetailBean && null != mOnRefreshListeners) {
				for (OnRefreshListener onRefreshListener : mOnRefreshListeners) {
					onRefreshListener.onAdd(createChannelProgramItemBean((ChannelProgramDetailBean) obj));
				}
			}
			// Status comes from the bean's data status; only 1 is reported and returns 1, any
			// other value returns -1 with no report.
			if (mFavoritesEntity.getStatus() == 1) {
				//添加收藏
				syncFavorite(mFavoritesEntity,true);// 发送同步消息
				result = 1;
			} else {
				//取消收藏
				result = -1;
			}
		} else {//未登录状态下的收藏行为
			// The job runs on the ServiceUtils executor and the callback receives its
			// ResultSyncBean; this call itself still returns -1 because result is not changed
			// here.
			ServiceUtils.getExecutor().submit(new FavoriteDBJob(obj, mFavoritesEntity), listener);
		}
		return result;
	}

	/**
	 * 新增收藏：写入本地数据库
	 */
	private class FavoriteDBJob implements ServiceUtils.Task<ResultSyncBean<ChannelProgramDetailBean, Object>> {
		private Object mObj;
		private FavoritesEntity mFavoritesEntity;
		public FavoriteDBJob(Object obj, FavoritesEntity mFavoritesEntity) {
			this.mObj = obj;
			this.mFavoritesEntity = mFavoritesEntity;
		}

		/**
		 * Inserts or updates the row first, then for status 1 reports it with isLogin true and
		 * overwrites mTotalCount with 1; otherwise mTotalCount keeps insertOrUpdate's return
		 * value. mParam is set only when the source was a detail bean.
		 */
		@Override
		public ResultSyncBean<ChannelProgramDetailBean, Object> run(ServiceUtils.TaskContext taskContext) {
			ResultSyncBean<ChannelProgramDetailBean, Object> mResultSyncBean = new ResultSyncBean<ChannelProgramDetailBean, Object>();
			if (mObj instanceof ChannelProgramDetailBean) {
				mResultSyncBean.mParam = (ChannelProgramDetailBean) mObj;
			}
			mResultSyncBean.mTotalCount = mFavoritesDBHelper.insertOrUpdate(mFavoritesEntity);
			if(mFavoritesEntity.getStatus()==1){
				syncFavorite(mFavoritesEntity,true);// 发送同步消息
				mResultSyncBean.mTotalCount = 1;
			}
			return mResultSyncBean;
		}
	}

	/**
	 *
	 * @param obj:ChannelProgramDetailBean,ChannelProgramItemBean
	 * @return 1
	 */
	public int unFavorites(Object... obj) {
		Log.d(TAG, "unFavorite");
		// Null when no objects are passed, and deleteFavorite then does nothing with it.
		List<FavoritesEntity> mFavoritesEntities = createFavoritesEntityList(obj);
		// Logged in, listeners are told and the deletion goes only to the server report; logged
		// out, only local rows are deleted. The return value is 1 in both cases.
		if (MzAccountBaseManager.getInstance().isLogin()) {
			if (null != mOnRefreshListeners) {
				for (OnRefreshListener onRefreshListener : mOnRefreshListeners) {
					// The item bean list is rebuilt for every listener.
					onRefreshListener.onDelete(createChannelProgramItemBeanList(obj));
				}
			}
			deleteFavorite(null, mFavoritesEntities);
		} else {
			deleteFavorite(mFavoritesEntities, null);
		}
		return 1;
	}

	/**
	 * Either list may be null. Local entries are batch-deleted; server entries are encoded as an
	 * array of quoted "id:type:cpId" strings and reported with status type 5.
	 */
	private void deleteFavorite(List<FavoritesEntity> mLocals, List<FavoritesEntity> mServers) {
		//本地数据删除
		if (null != mLocals && mLocals.size() > 0) {
			mFavoritesDBHelper.batchDelete(mLocals);
		}
		//发送服务器,本地记录上报服务
		if (null != mServers && mServers.size() > 0) {
			// For example, a non-MZ_MIX album with cpAid 88 and a non-MZ_MIX video with cpVid 55,
			// both with cpId 7 and no column id, give ["88:1:7","55:3:7"].
			String idTypes = "[";
			for (int i = 0; i < mServers.size(); i++) {
				FavoritesEntity mEntity = mServers.get(i);
				// A real self-channel entry is encoded by its column id with the CATEGORY type,
				// before media type is looked at.
				if (mEntity.isRealSelfChannel()) {//真正的自频道
					idTypes += "\"" + mEntity.getColumnId() + ":" + MZConstantEnumEntity.ContentEnum.CATEGORY.getmContent()
							+ ":" + mEntity.getCpId() + "\"";
				} else if (StringUtils.equals(mEntity.getMediaDataType(), "1")) {//专辑
					//MZ_MIX 或者M站专辑
					if (mEntity.getDetailSource().equals("MZ_MIX")) {
						// In every non-self-channel branch a cp column id that is neither empty
						// nor "0" wins over the album or video id and is encoded as ALBUM_COLUMN.
						if (!StringUtils.isEmpty(mEntity.getCpCoulumnId()) && !StringUtils.equals("0",
								mEntity.getCpCoulumnId())) {
							idTypes += "\"" + mEntity.getCpCoulumnId() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent()
									+ ":" + mEntity.getCpId() + "\"";//采用栏目型的结构
						} else {
							idTypes += "\"" + mEntity.getCpAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent() + ":" + mEntity.getCpId() + "\"";
						}
					} else {//非MZ_MIX，optype
						if (!StringUtils.isEmpty(mEntity.getCpCoulumnId()) && !StringUtils.equals("0",
								mEntity.getCpCoulumnId())) {
							idTypes += "\"" + mEntity.getCpCoulumnId() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent()
									+ ":" + mEntity.getCpId() + "\"";//采用栏目型的结构
						} else {
							// The literal 1 marks a large album here instead of an enum value.
							idTypes += "\"" + mEntity.getCpAid() + ":" + 1 + ":" + mEntity.getCpId() + "\"";//1是大专辑的标示；非mz_mix，optype=1
						}
					}
				} else {//视频 //非专辑
					// equals is called on the detail source, so it must be non-null for every
					// non-album entry, as it must for albums above.
					if (mEntity.getDetailSource().equals("MZ_MIX")) {//MZ_MIX VIDEO
						if (!StringUtils.isEmpty(mEntity.getCpCoulumnId()) && !StringUtils.equals("0",
								mEntity.getCpCoulumnId())) {
							idTypes += "\"" + mEntity.getCpCoulumnId() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent()
									+ ":" + mEntity.getCpId() + "\"";//采用栏目型的结构
						} else {
							idTypes += "\"" + mEntity.getCpVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent() + ":" + mEntity.getCpId() + "\"";
						}
					} else {
						//非MZ_MIX--optype=3
						if (!StringUtils.isEmpty(mEntity.getCpCoulumnId()) && !StringUtils.equals("0",
								mEntity.getCpCoulumnId())) {
							idTypes += "\"" + mEntity.getCpCoulumnId() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent()
									+ ":" + mEntity.getCpId() + "\"";//采用栏目型的结构
						} else {
							// The literal 3 marks an episode.
							idTypes += "\"" + mEntity.getCpVid() + ":" + 3 + ":" + mEntity.getCpId() + "\"";//3 分集的标示
						}
					}
				}
				// Adds a comma after each entry except the last, so one entry gives no comma.
				if (mServers.size() > 1 && i < mServers.size() - 1) {
					idTypes += ",";
				}
			}
			idTypes += "]";
			Log.d(TAG, "delete idTypes :" + "[]" + " cpIdTypes=" + idTypes);
			// The first id list is always "[]"; every deleted item goes in the cp id list.
			StatsProxy.getInstance().reportStatus(mContext, 5, "[]", idTypes);
		}
	}

	/**
	 * 网络请求回调收藏同步状态
	 * @param mUserDataReportSyncParamBean
	 * @return 0
	 */
	public int serverCallback(UserDataReportSyncParamBean mUserDataReportSyncParamBean) {
		// Only makes sure the DAO exists and returns 0; the bean is not read.
		Log.d(TAG, "serverCallback");
		if (mFavoritesDBHelper == null) {
			mFavoritesDBHelper = new FavoritesDao(mContext);
		}
		return 0;
	}

	/**
	 * 同步收藏
	 *
	 * @param mFavoritesEntity
	 */
	private void syncFavorite(FavoritesEntity mFavoritesEntity, boolean isLogin) {
		// A real self-channel entry sends optype 1 with its own column id; any other sends optype
		// 0 with column "0". cpId is turned into a string by concatenation.
		String optype = "1";
		String columnId = "0";
		if (mFavoritesEntity.isRealSelfChannel()) {//自频道中的专辑添加进来时
			optype = "1";
			columnId = mFavoritesEntity.getColumnId();
		} else {
			optype = "0";
		}
		StatsProxy.getInstance().reportDownload(mContext, mFavoritesEntity.getDetailSource(), mFavoritesEntity.getMediaDataType(),
				mFavoritesEntity.getAid(), mFavoritesEntity.getVid(), isLogin, Integer.parseInt(optype), columnId,
				mFavoritesEntity.getCpId() + "", mFavoritesEntity.getCpVid(), mFavoritesEntity.getCpAid(),
				mFavoritesEntity.getCpCoulumnId(),mFavoritesEntity.getPreFromPage());
	}

	/**
	 * Returns null for a null or empty array; null or unsupported elements become null entries.
	 */
	private List<ChannelProgramItemBean> createChannelProgramItemBeanList(Object[] obj) {
		List<ChannelProgramItemBean> mChannelProgramItemBeans = null;
		if (obj != null && obj.length > 0) {
			mChannelProgramItemBeans = new ArrayList<ChannelProgramItemBean>();
			for (Object object : obj) {
				mChannelProgramItemBeans.add(createChannelProgramItemBean(object));
			}
		}
		return mChannelProgramItemBeans;
	}

	/**
	 * Returns null for a null or empty array; each element becomes one entity, unsupported ones
	 * with placeholder values.
	 */
	private List<FavoritesEntity> createFavoritesEntityList(Object[] obj) {
		List<FavoritesEntity> mChannelProgramItemBeans = null;
		if (obj != null && obj.length > 0) {
			mChannelProgramItemBeans = new ArrayList<FavoritesEntity>();
			for (Object object : obj) {
				mChannelProgramItemBeans.add(createFavoritesEntity(object));
			}
		}
		return mChannelProgramItemBeans;
	}

	/**
	 * A detail bean is copied into a new item bean, an item bean is returned as the same object,
	 * and anything else yields null.
	 */
	private ChannelProgramItemBean createChannelProgramItemBean(Object obj) {
		ChannelProgramItemBean result = null;
		if (obj == null) {
			result = null;
		} else if (obj instanceof ChannelProgramDetailBean) {
			ChannelProgramDetailBean mChannelProgramDetailBean = (ChannelProgramDetailBean) obj;
			ChannelProgramItemBean mChannelProgramItemBean = new ChannelProgramItemBean();
			mChannelProgramItemBean.setCid(mChannelProgramDetailBean.getCid());
			mChannelProgramItemBean.setVid(mChannelProgramDetailBean.getVid());
			mChannelProgramItemBean.setAid(mChannelProgramDetailBean.getAid());
			mChannelProgramItemBean.setMediaType(mChannelProgramDetailBean.getChannelType());//:1专辑，0影片
			mChannelProgramItemBean.setDetailSource(mChannelProgramDetailBean.getDetailSource());//MZ_MIX 或 M站
			mChannelProgramItemBean.setImageUrl(mChannelProgramDetailBean.getImageUrl());
			mChannelProgramItemBean.setProgramTitle(mChannelProgramDetailBean.getProgramTitle());
			mChannelProgramItemBean.setLabelList(mChannelProgramDetailBean.getLabelList());
			result = mChannelProgramItemBean;
		} else if (obj instanceof ChannelProgramItemBean) {
			result = (ChannelProgramItemBean) obj;
		}
		return result;
	}

	/**
	 * Each source type fills a different set of fields; a sync bean sets only source, media type,
	 * account and one id.
	 */
	private FavoritesEntity createFavoritesEntity(Object obj) {
		FavoritesEntity mFavoritesEntity = new FavoritesEntity();
		if (obj instanceof ChannelProgramDetailBean) {
			ChannelProgramDetailBean tempObj = ((ChannelProgramDetailBean) obj);
			// The video image and title are used when non-empty, else the program image and title.
			String imageUrl = StringUtils.isEmpty(tempObj.getVideoImageUrl()) ? tempObj.getImageUrl() : tempObj.getVideoImageUrl();
			String programName = StringUtils.isEmpty(tempObj.getVideoProgramTitle()) ? tempObj.getProgramTitle() : tempObj.getVideoProgramTitle();
			mFavoritesEntity.setCid(tempObj.getCid());
			mFavoritesEntity.setAid(tempObj.getAid());//:专辑ID
			mFavoritesEntity.setVid(tempObj.getVid());//:视频ID
			mFavoritesEntity.setMediaDataType(tempObj.getChannelType());//:1专辑，0影片
			mFavoritesEntity.setDetailSource(tempObj.getDetailSource());//MZ_MIX 或 M站
			mFavoritesEntity.setImageUrl(imageUrl);//优先采用视频图片
			mFavoritesEntity.setChanelProgramName(programName);//优先采用视频名称
			mFavoritesEntity.setLabel1(CommonUtil.labelsToJson(tempObj.getLabelList()));
			// An empty Flyme name is stored as null, not as an empty string.
			mFavoritesEntity.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
			mFavoritesEntity.setStatus(tempObj.getDataStatus());
			mFavoritesEntity.setColumnId(tempObj.getmCpUserColumnId());
			mFavoritesEntity.setSelfChannel(tempObj.isSelfChannel());
			//统计上报需要
			mFavoritesEntity.setCpId(tempObj.getCpId());
			mFavoritesEntity.setCpVid(tempObj.getCpVid());
			mFavoritesEntity.setCpAid(tempObj.getCpAid());
			mFavoritesEntity.setCpCoulumnId(tempObj.getCpColumnId());
			mFavoritesEntity.setProxyId(true);
			mFavoritesEntity.setPreFromPage(tempObj.preFromPage);
		} else if (obj instanceof ChannelProgramItemBean) {
			ChannelProgramItemBean tempObj = ((ChannelProgramItemBean) obj);
			mFavoritesEntity.setCid(tempObj.getCid());
			mFavoritesEntity.setAid(tempObj.getAid());//:专辑ID
			mFavoritesEntity.setVid(tempObj.getVid());//:视频ID
			mFavoritesEntity.setMediaDataType(tempObj.getMediaType());//:1专辑，0影片
			mFavoritesEntity.setDetailSource(tempObj.getDetailSource());//MZ_MIX 或 M站
			mFavoritesEntity.setImageUrl(tempObj.getImageUrl());
			mFavoritesEntity.setChanelProgramName(tempObj.getProgramTitle());
			mFavoritesEntity.setLabel1(CommonUtil.labelsToJson(tempObj.getLabelList()));
			mFavoritesEntity.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
			mFavoritesEntity.setStatus(tempObj.getDataStatus());
			mFavoritesEntity.setColumnId(tempObj.getColumnId());
			// Treated as a self channel only when the column id is non-empty and not "0".
			mFavoritesEntity.setSelfChannel(StringUtils.isEmpty(tempObj.getColumnId()) || "0".equals(tempObj.getColumnId()) ? false : true);
			//统计上报需要
			mFavoritesEntity.setCpId(tempObj.getCpId());
			mFavoritesEntity.setCpVid(tempObj.getCpVid());
			mFavoritesEntity.setCpAid(tempObj.getCpAid());
			mFavoritesEntity.setCpCoulumnId(tempObj.getCpColumnId());
			//代理标志
			mFavoritesEntity.setProxyId(true);
		} else if (obj instanceof UserDataReportSyncParamBean) {
			UserDataReportSyncParamBean tempObj = ((UserDataReportSyncParamBean) obj);
			mFavoritesEntity.setDetailSource(tempObj.DetailSource);//MZ_MIX 或 M站
			mFavoritesEntity.setMediaDataType(tempObj.MediaDataType);//:1专辑，0影片
			// Media type "1" stores the id as album id; any other value, empty included, stores it
			// as video id.
			if (!CommonUtil.isEqualOrBothEmpty(tempObj.MediaDataType, "1")) {//视频
				mFavoritesEntity.setVid(tempObj.id);//:视频ID
			} else {//专辑
				mFavoritesEntity.setAid(tempObj.id);//:专辑ID
			}
			mFavoritesEntity.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
		} else {
			// Unsupported types get empty strings, an empty account and status 1, so favorite()
			// would still report them.
			Log.d(TAG, "createFavoritesEntity:" + obj);
			mFavoritesEntity.setCid("");
			mFavoritesEntity.setAid("");
			mFavoritesEntity.setVid("");
			mFavoritesEntity.setMediaDataType("");
			mFavoritesEntity.setDetailSource("");
			mFavoritesEntity.setImageUrl("");
			mFavoritesEntity.setChanelProgramName("");
			mFavoritesEntity.setLabel1("");
			mFavoritesEntity.setAccount("");
			mFavoritesEntity.setStatus(1);
			mFavoritesEntity.setColumnId("");
			mFavoritesEntity.setSelfChannel(false);
		}
		return mFavoritesEntity;
	}
}
