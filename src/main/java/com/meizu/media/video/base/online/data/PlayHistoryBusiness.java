/*
 * Keeps the app's play history in step across a local database, a per-account list cached in
 * SharedPreferences, registered UI listeners and stats reporting. A new record from add either
 * goes to PlayHistoryDbHelper first, whose completion callback then runs refreshAndSyncJob, or
 * goes straight to refreshAndSyncJob. That path updates the in-memory personal list and notifies
 * listeners, or forwards the record as JSON when running outside the current app package, and then
 * reports the play through StatsProxy. Deletions report id strings and remove rows from the
 * database. Reads prefer the cached account list and fall back to merged network and database
 * results.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.common.utils.JobFuture;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.history.PlayHistoryDbHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reached through a lazily created singleton; createInstance only builds the instance the first
 * time, and getInstance falls back to the application context held by AppContextHolder.
 */
public class PlayHistoryBusiness {
    private static final String TAG = "PlayHistoryBusiness";

    /**
     * Created on the first registration; a copy-on-write list lets the notification loops in
     * syncHistory and markDeleteStatus iterate while listeners are added or removed.
     */
    private CopyOnWriteArrayList<OnRefreshListener> onRefreshListeners;
    private PlayHistoryDbHelper mPlayHistoryDBHelper;
    private Context mContext;
    /**
     * The "PlayHistoryList" preference file holds one JSON array per account, keyed by the Flyme
     * account name.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * In-memory copy of the current account's recent history, newest first; it is loaded lazily
     * from preferences in syncHistory when null or empty.
     */
    private List<PlayHistoryEntity> mPersonalHistoryList;


    public static void createInstance(Context con) {
        if (sInstance == null) {
            sInstance = new PlayHistoryBusiness(con);
        }
    }

    public static PlayHistoryBusiness getInstance() {
        if (sInstance == null) {
            createInstance(AppContextHolder.get());
        }
        return sInstance;
    }

    private PlayHistoryBusiness(Context context) {
        mContext = context;
        mPlayHistoryDBHelper = new PlayHistoryDbHelper(context);
        mSharedPreferences=context.getApplicationContext().getSharedPreferences("PlayHistoryList", Context.MODE_PRIVATE);
    }

    private static PlayHistoryBusiness sInstance;

    /**
     * 注册监听器
     * 
     * @param listener
     */
    public void addOnRefreshListener(OnRefreshListener listener) {
        if (onRefreshListeners == null) {
            onRefreshListeners = new CopyOnWriteArrayList<OnRefreshListener>();
        }
        if (listener != null) {
            onRefreshListeners.add(listener);
        }
    }

    /**
     * 去除监听器
     * 
     * @param listener
     */
    public void removeOnRefreshListener(OnRefreshListener listener) {
        if (listener != null && onRefreshListeners != null) {
            onRefreshListeners.remove(listener);
        }
    }

    /**
     * 添加播放历史记录
     * 
     * @param syncBean
     * @param param
     */
    public void add(final PlayHistorySyncBean syncBean, final PlayHistoryEntity param) {
        //渠道类型为9时,根据是否有cp专辑id临时设置为专辑或者视频类型
        if(param!=null&&"9".equals(param.getChannelType())){
            if(!StringUtils.isEmpty(param.getCpAid())){//专辑
                param.setChannelType("1");
            }else{//视频
                param.setChannelType("2");
            }
        }
        if(syncBean!=null&&"9".equals(syncBean.channelType)){
            if(!StringUtils.isEmpty(syncBean.cpAid)){//专辑
                syncBean.channelType="1";
            }else{
                syncBean.channelType="2";
            }
        }

        // Because && binds tighter than ||, the record goes through the database first when the
        // user is logged out, when it has a play URI and play source 2, or when its play source is
        // 5; every other case refreshes and reports at once.
        if (param != null && (!MzAccountBaseManager.getInstance().isLogin()
                || !StringUtils.isEmpty(param.getPlayUri()) && param.getPlaySource() == 2
                || param.getPlaySource() == 5)) {
            //未登录或本地播放时,先写入数据库,完成后再刷新数据及同步记录
            mPlayHistoryDBHelper.add(syncBean, param, mPlayHistoryDBJobFutureListener);
        } else {
            refreshAndSyncJob(syncBean, param);
        }
    }

    /**
     * 刷新和同步数据
     * 
     * @param param
     */
    private void refreshAndSyncJob(PlayHistorySyncBean syncBean, final PlayHistoryEntity param) {
        // The refresh runs before the stats report, so listeners see the record even if syncBean
        // is null and no report is made.
        syncHistory(param);
        if (syncBean != null) {
            syncJob(syncBean, true);
        }
    }

    private void syncHistoryToMaster(final PlayHistoryEntity param) {
        // Only a process outside the current app package forwards the record; the master process
        // handles it through syncHistory instead.
        if (!CommonUtil.isCurrentAppPackage()) {
            //历史记录转成json发送出去
            String history=JSON.toJSONString(param);
            VideoServiceHelper.getInstance().sendString(history);
        }
    }


    /**
     * 同步更新播放历史
     * @param param
     */
    public void syncHistory(final PlayHistoryEntity param) {
        // Records whose play source is not 1, 2 or 5 are dropped before touching the cache or
        // notifying listeners.
        if (param == null || !checkPlaySource(param)) {
            return;
        }
        if (CommonUtil.isCurrentAppPackage()) {
            if(param!=null) {
                // An empty cache is reloaded from preferences for the current account, so the
                // first add after start-up extends the stored list rather than replacing it.
                if(mPersonalHistoryList==null||mPersonalHistoryList.size()==0){
                    //找不到，取本地数据
                    String account=MzAccountBaseManager.getInstance().getFlymeName();
                    String json=mSharedPreferences.getString(account,null);
                    if(!StringUtils.isEmpty(json)&&!"null".equals(json)){
                        // The ResultBean only wraps the parsed list; its status is set to "1" but
                        // nothing else reads it here.
                        ResultBean result=new ResultBean<List<PlayHistoryEntity>>();
                        result.mStatus=new DataStatusBean();
                        result.mStatus.setStatus("1");
                        result.mData= JSON.parseArray(json,PlayHistoryEntity.class);
                        mPersonalHistoryList=result.mData;
                    }

                    // If nothing was stored, or parsing returned null, start from an empty list so
                    // the remove and add below cannot fail.
                    if(mPersonalHistoryList==null){
                        mPersonalHistoryList=new ArrayList<>();
                    }
                }
                // Removing first means an entry equal to param (by PlayHistoryEntity.equals) moves
                // to the front instead of appearing twice; for example an entry at index 4 of a
                // 10-item list becomes index 0 and the size stays 10.
                mPersonalHistoryList.remove(param);
                mPersonalHistoryList.add(0, param);
                // After a new entry is inserted, the list is trimmed with a limit of 10 before it
                // is written back to preferences.
                CommonUtil.truncateList(mPersonalHistoryList,10);
                savePersonalHistoryList(mPersonalHistoryList);

            }
            if (onRefreshListeners != null) {
                for (OnRefreshListener listener : onRefreshListeners) {
                    listener.onAdd(param);
                }
            }
        } else {
            syncHistoryToMaster(param);
        }
    }

    @SuppressWarnings("rawtypes")
    private ResultCallback<ResultSyncBean<PlayHistoryEntity, Object>> mPlayHistoryDBJobFutureListener = new ResultCallback<ResultSyncBean<PlayHistoryEntity, Object>>() {
        @Override
        public void onFutureDone(JobFuture<ResultSyncBean<PlayHistoryEntity, Object>> future) {
            ResultSyncBean result = future.getResult();
            if (result != null) {
                PlayHistoryEntity param = (PlayHistoryEntity) result.mParam;
                Object data = result.mData;
                if (data instanceof PlayHistorySyncBean) {
                    refreshAndSyncJob((PlayHistorySyncBean) data, param);
                }
            }
        }
    };

    /**
     * 删除记录:第一组上报删除,第二组删除本地数据库记录
     *
     * @param items
     * @param itemsLocal
     */
    public void delete(List<PlayHistoryEntity> items,List<PlayHistoryEntity> itemsLocal) {
        // The report is encoded as two JSON-style arrays of quoted strings; for example two
        // non-MZ_MIX videos with vids 7 and 8 give idTypes ["7:3","8:3"], while cpIdTypes adds the
        // cp id as a third field.
        if (items != null && items.size() > 0) {
            String idTypes="[";
            String cpIdTypes="[";
            for (int i = 0; i < items.size(); i++){
                PlayHistoryEntity item=items.get(i);
                // Play source 1 records are identified by album or video id; every other source is
                // identified by its play URI with the LOCAL_VIDEO content value.
                if (item.getPlaySource() == 1) {
                    // An aid that is empty or "0" is treated as no album, so the record is encoded
                    // as a video.
                    if(!StringUtils.isEmpty(item.getAid())&&!StringUtils.equals("0",item.getAid())) {//aid不为空即为专辑
                        // getDetailSource must be non-null here, since equals is called on it.
                        if (item.getDetailSource().equals("MZ_MIX")) {
                            idTypes+="\"" + item.getAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent() + "\"";
                            cpIdTypes+="\"" + item.getCpAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent() + ":" + item.getCpId() + "\"";
                        } else {
                            idTypes+="\"" + item.getAid() + ":1\"";
                            cpIdTypes+="\"" + item.getCpAid() + ":1:" + item.getCpId() + "\"";
                        }
                    } else {//视频
                        if (item.getDetailSource().equals("MZ_MIX")) {
                            idTypes+="\"" + item.getVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent() + "\"";
                            cpIdTypes+="\"" + item.getCpVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent() + ":" + item.getCpId() + "\"";
                        } else {
                            idTypes+="\"" + item.getVid() + ":3\"";
                            // In this branch both strings use the vid, unlike the other branches,
                            // which use a cp-specific id in cpIdTypes.
                            cpIdTypes+="\"" + item.getVid() + ":3:" + item.getCpId() + "\"";
                        }
                    }

                } else {
                    idTypes+="\"" + item.getPlayUri() + ":" + MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent() + "\"";
                    cpIdTypes+="\"" + item.getPlayUri() + ":" + MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent() + ":" + item.getCpId() + "\"";
                }
                // A comma is appended after every item except the last, so a single item produces
                // ["x:y"] without a trailing separator.
                if(items.size()>1&&i<items.size()-1){//多于一个逗号分割
                    idTypes+=",";
                    cpIdTypes+=",";
                }
            }
            idTypes+="]";
            cpIdTypes+="]";
            Log.d(TAG, "delete idTypes :"+idTypes +" cpIdTypes="+cpIdTypes);
            // Reports the built arrays with status code 6; an empty or null first list skips the
            // report entirely.
            StatsProxy.getInstance().reportStatus(mContext,6,idTypes,cpIdTypes);
        }
        // The second list is deleted from the database independently, so either list may be empty.
        if (itemsLocal != null && itemsLocal.size() > 0) {
            deleteLocal(itemsLocal);
        }
    }


    /**
     * 标记已经删除,处理集合，遍历
     * @param param
     */
    public void markDeleteStatus(Object[] param) {
        Log.d(TAG, "markDeleteStatus");
        List<PlayHistoryEntity> totalList = new ArrayList<PlayHistoryEntity>();//总体选集
        //id不大于0的记录
        List<PlayHistoryEntity> localItems = new ArrayList<PlayHistoryEntity>();
        //id大于0的记录
        List<PlayHistoryEntity> serverItems = new ArrayList<PlayHistoryEntity>();
        // Nulls and non-PlayHistoryEntity objects are skipped; each remaining entity goes into one
        // id-based group and also into totalList for the listener notification.
        for (Object obj : param) {
            if (obj == null || !(obj instanceof PlayHistoryEntity)) {
                continue;
            }
            PlayHistoryEntity value = (PlayHistoryEntity) obj;
            if (value.getId() > 0) {
                serverItems.add(value);
            } else {
                localItems.add(value);
            }
            totalList.add(value);
        }
        // Listeners are told about every collected entity after delete has been called, whichever
        // group it fell into.
        delete(localItems,serverItems);
        if (onRefreshListeners != null) {
            for (OnRefreshListener listener : onRefreshListeners) {
                listener.onDelete(totalList);
            }
        }
    }

    /**
     * 批量删除本地记录
     * @param items
     */
    public void deleteLocal(List<PlayHistoryEntity> items) {
        mPlayHistoryDBHelper.deleteList(items);
    }

    /**
     * 统计同步到服务器
     * 
     * @param syncData 同步数据
     */
    public void syncJob(PlayHistorySyncBean syncData, boolean isDelete) {
        // syncData must be non-null because each field is read directly; the isDelete flag does
        // not change the call.
        StatsProxy.getInstance().reportVideoDetail(mContext,syncData.sourceTypeStr,syncData.channelType,syncData.aid,syncData.vid,
                syncData.cpIdStr,syncData.cpVid,syncData.ifPlayAd,syncData.adTime,syncData.rate,syncData.startposition,syncData.endposition,
                syncData.preFromPage,syncData.fromPage,syncData.localUrl,syncData.itemVid,syncData.duration,syncData.isHistory,syncData.videoTitle,
                syncData.isPull,syncData.lastAccess,syncData.isMiniPlayer,syncData.isFloatWindow,syncData.ifPlayPositive,syncData.isUserChannel,
                syncData.columnId,syncData.isInsertPage,syncData.cpAid,syncData.cpColumnId,syncData.realPlayTime);
    }

    /**
     * 接口回调
     * 
     * @param data 对象
     */
    public void serverCallback(UserDataReportSyncParamBean data) {
        Log.d(TAG, "serverCallback");
    }

    /**
     * 获取记录列表
     * 
     * @param accountId
     * @param isLocal
     * @param limit
     * @param searchSize
     * @return
     */
    public ResultBean<PlayHistoryEntity> getPlayHistoryList(int accountId, boolean isLocal, String limit, int searchSize) {
        ResultBean result = null;
        // The merged network and local path runs only when isLocal is true and limit is non-empty;
        // otherwise only database records for accountId are returned.
        if (isLocal&&!StringUtils.isEmpty(limit)) {
            // Requests MZ_MIX history synchronously, passing searchSize in both size arguments.
            ResultBean resultNet = RequestManagerBusiness.getInstance().getPlayHistoryListSync(RequestManagerBusiness.SourceType.MZ_MIX,searchSize,searchSize,limit,0,null);
            DataStatusBean status = null;//错误结果
            if (resultNet != null) {
                status = resultNet.mStatus;
            }
            ResultBean resultLocal = VideoDataManager.getInstance().getAllPlayHistory();// 本地记录,都需要返回列表,所以此处不判断状态
            // When the network returns data, local records are appended to the network list, so
            // the result holds both sources before sorting.
            if (resultNet != null && resultNet.mData != null) {
                if (resultLocal != null && resultLocal.mData != null) {
                    resultNet.mData.addAll(resultLocal.mData);
                }
                result = resultNet;
            } else if (status != null) {
                resultLocal.mStatus = status;
                result = resultLocal;
            } else
                result = resultLocal;
            if (result != null && result.mData != null) {// 需要排序
                // Sorted by lastAccess descending, so the most recently played entry comes first;
                // equal times keep no particular order.
                Collections.sort(result.mData, new Comparator<PlayHistoryEntity>() {
                    public int compare(PlayHistoryEntity first, PlayHistoryEntity second) {
                        if (first.getLastAccess() > second.getLastAccess()) {
                            return -1;
                        } else if (first.getLastAccess() < second.getLastAccess()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } else {
            result = VideoDataManager.getInstance().getPlayHistoryById(accountId);// 本地记录
        }
        return result;
    }
    /**
     * Returns the cached account list from preferences when an account name exists and isLocal is
     * true; otherwise it falls back to getPlayHistoryList and trims that result with searchSize.
     * The preference copy is returned untrimmed.
     */
    public ResultBean<PlayHistoryEntity> getPersonalHistoryList(int accountId, boolean isLocal, String limit, int searchSize) {
        //有账号时先取保存在sp的记录
        ResultBean result = null;
        String account=MzAccountBaseManager.getInstance().getFlymeName();
        if(!StringUtils.isEmpty(account)&&isLocal) {
            String json=mSharedPreferences.getString(account,null);
            // A stored literal "null" (what JSON.toJSONString writes for a null value) is treated
            // like a missing entry.
            if(!StringUtils.isEmpty(json)&&!"null".equals(json)){
                result=new ResultBean<List<PlayHistoryEntity>>();
                result.mStatus=new DataStatusBean();
                result.mStatus.setStatus("1");
                result.mData=JSON.parseArray(json,PlayHistoryEntity.class);
            }
        }
        if(result==null){
            result= getPlayHistoryList(accountId,isLocal,limit,searchSize);

            if(result!=null&&result.mData!=null){
                CommonUtil.truncateList(result.mData,searchSize);
            }
        }
        return result;

    }
    /**
     * Does nothing without an account name or list; clear() drops entries stored under any other
     * account, so the file keeps only the current account's list.
     */
    public void savePersonalHistoryList(List<PlayHistoryEntity> result){
        String account=MzAccountBaseManager.getInstance().getFlymeName();
        if(!StringUtils.isEmpty(account)&&result!=null) {
            String json= JSON.toJSONString(result);
            mSharedPreferences.edit().clear().putString(account,json).apply();
        }
    }


    /**
     * 创建历史实体
     */
    public PlayHistoryEntity createEntity(Object value) {
        // Any argument that is not a UserDataReportSyncParamBean yields an empty entity with
        // default fields.
        PlayHistoryEntity param = new PlayHistoryEntity();
        if (value instanceof UserDataReportSyncParamBean) {
            UserDataReportSyncParamBean data = (UserDataReportSyncParamBean) value;
            param.setDetailSource(data.DetailSource);
            param.setChannelType(data.MediaDataType);
            // MediaDataType "2" fills vid and "1" fills aid, both with play source 1; any other
            // type leaves the id and play source unset.
            if (CommonUtil.isEqualOrBothEmpty(data.MediaDataType, "2")) {// 视频
                param.setVid(data.id);
                param.setPlaySource(1);
            } else if (CommonUtil.isEqualOrBothEmpty(data.MediaDataType, "1")) {// 专辑
                param.setAid(data.id);
                param.setPlaySource(1);
            }
            // An empty Flyme name is stored as null rather than as an empty string.
            param.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager
                    .getInstance().getFlymeName());
            param.setVideoTitle(data.videoTitle);
        }
        return param;
    }

    /**
     * 创建数据
     */
    public PlayHistorySyncBean createSyncBean(Object value) {
        // A non-PlayHistoryEntity argument yields a bean with default fields only.
        PlayHistorySyncBean syncBean = new PlayHistorySyncBean();
        if (value instanceof PlayHistoryEntity) {
            PlayHistoryEntity param = (PlayHistoryEntity) value;
            syncBean.videoTitle = param.getVideoTitle();
            syncBean.adTime = 0;
            syncBean.ifPlayAd = false;
            syncBean.isPull = true;
            syncBean.isHistory = true;
            // Positions are scaled down by 1000 before reporting; for example a position of 120000
            // becomes an end position of 120.
            syncBean.duration = (int) param.getDuration();
            syncBean.endposition = param.getPosition() / 1000;
            syncBean.startposition = param.getStartposition() / 1000;
            syncBean.lastAccess = param.getLastAccess();
            if (param.getPlaySource() == 1) {
                syncBean.sourceTypeStr = param.getDetailSource();
                syncBean.channelType = ((PlayHistoryEntity) value).getChannelType();
                // Missing ids are reported as the string "0" rather than null.
                syncBean.aid = param.getAid() == null ? "0" : param.getAid();
                syncBean.vid = param.getVid() == null ? "0" : param.getVid();
                syncBean.cpIdStr = param.getCpIdStr() == null ? "0" : param.getCpIdStr();
                syncBean.cpVid = param.getCpVid() == null ? "0" : param.getCpVid();
                syncBean.rate = param.getRate();
                syncBean.itemVid = param.getItemVid() == null ? "0" : param.getItemVid();
                syncBean.localUrl = "0";
            } else if (param.getPlaySource() == 2 || param.getPlaySource() == 5) {
                syncBean.sourceTypeStr = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
                syncBean.channelType = "6";
                syncBean.aid = "0";
                syncBean.vid = "0";
                syncBean.cpIdStr = "0";
                syncBean.cpVid = "0";
                syncBean.rate = 0;
                syncBean.itemVid = "0";
                syncBean.localUrl = ((PlayHistoryEntity) value).getPlayUri();
            }
            // Page names are fixed for every bean built here, whatever the entity's source.
            syncBean.fromPage = "\u64ad\u653e\u5386\u53f2\u9875";
            syncBean.preFromPage = "\u4e2a\u4eba\u4e2d\u5fc3\u9875";
        }

        return syncBean;
    }

    /**
     * 判断播放来源是否需要记录
     * 
     * @param param
     * @return
     */
    private boolean checkPlaySource(PlayHistoryEntity param) {
        // Only play sources 1, 2 and 5 count as recordable; every other value returns false.
        boolean status = false;
        int playSource = param.getPlaySource();
        if (playSource == 1 || playSource == 2 || playSource == 5) {
            status = true;
        }
        return status;
    }

    /**
     * 历史记录刷新监听器
     */
    public interface OnRefreshListener {

        /**
         * 新增记录通知
         */
        public void onAdd(PlayHistoryEntity param);

        /**
         * 删除记录通知
         */
        public void onDelete(List<PlayHistoryEntity> param);
    }


    public List<PlayHistoryEntity> getmPersonalHistoryList() {
        return mPersonalHistoryList;
    }

    /**
     * Replacing the cache does not write to preferences; the new list is persisted only on the
     * next syncHistory.
     */
    public void setmPersonalHistoryList(List<PlayHistoryEntity> mPersonalHistoryList) {
        this.mPersonalHistoryList = mPersonalHistoryList;
    }
}
