/*
 * Holds the player's shared state in one lazily created singleton. That state is the program list
 * with its current index, the chosen play item and cp type, and the positions, flags and counters
 * the player sets. The accessors for the current program bounds-check currentIndex against
 * programList and fall back to null, a blank value or false. updateCurrentPlayItem picks a
 * PlayItem for the current program and cp type through a chain of fallbacks. loadBeginPlayPosition
 * sets startPosition from the stored position record. savePlayPosition and reportPlayStats later
 * read startPosition, playPositionEntity, remotePlayBean and the current program to write play
 * history and send stats.
 */
package com.meizu.media.video.base.player.data;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.history.PlayPositionDbHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayPositionEntity;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.PlayHistoryBusiness;
import com.meizu.media.video.base.online.data.PlayHistorySyncBean;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

public class VideoPlayerData {

    /**
     * Wraps one ProgramInfo per entry of programList; info may be null, so the accessors test it
     * before reading its fields.
     */
    public static class ProgramSlot {
        public ProgramInfo info;
    }

    /**
     * One program: its title, its candidate playItems, a defaultIndex into that list that
     * getTargetPlayItem tries when no cp type is chosen, its ids, and a sourceUrl that getCp
     * returns in place of a cp code when the program is cached.
     */
    public static class ProgramInfo {
        public String title;
        public int quality;
        public ArrayList<PlayItem> playItems;
        public int defaultIndex;
        public long updateTime;
        public boolean isFree = false;
        public boolean isTrial = false;
        public String contentId;
        public String albumId;
        public String aid;
        public String sourceUrl;
        public String vid;
        public String imageUrl;
    }

    private static String TAG = "VideoPlayerDataBean";

    /**
     * Created once by init; getInstance triggers init on first use with the context from
     * AppContextHolder.
     */
    private static VideoPlayerData instance = null;
    /**
     * Overwritten on every init call, even when the instance already exists.
     */
    public static Context appContext;
    public String videoTitle;
    public int cpType = -1;// 用户选中的cp类型
    public int defaultCp = 4;
    public int defaultQuality = 4;
    public int currentIndex;// 当前要播放视频列子表中的索引
    /**
     * Milliseconds; set by loadBeginPlayPosition and sent in seconds by savePlayPosition and
     * reportPlayStats.
     */
    public int startPosition = 0;
    public PlayItem currentPlayItem; // 根据用户希望的cp播放的视频
    public int bitrate = 2;// 播放码率
    /**
     * Milliseconds, taken from the stored position record by loadBeginPlayPosition.
     */
    public int totalDuration = 0;
    /**
     * Sent with the online sync bean and reset to 0 only after that bean is handed over.
     */
    public int adCount = 0;
    public boolean isSeeking = false;
    public boolean isBuffering = false;
    public boolean isLinkage = false;
    /**
     * Reset to 0 at the end of every savePlayPosition call.
     */
    public int playCount = 0;
    public boolean isCompleted = false;
    public boolean isError = false;
    public int retryCount;
    public boolean isLive = false;
    public boolean isDownloaded = false;
    public boolean isMuted = false;
    public String playSourceTag = " ";
    public String playSourceLabel = " ";
    public boolean isNetworkPlay;
    public boolean isFloating;
    public boolean isFullScreen;
    public int lastIndex = -1;
    /**
     * Reused across plays: onPlayIndexChanged and savePlayPosition write its title, and
     * savePlayPosition and reportPlayStats read its position, duration and real play time.
     */
    public PlayPositionEntity playPositionEntity = new PlayPositionEntity();
    public PlaybackStats playerStats = new PlaybackStats();
    /**
     * Read by the online branch of savePlayPosition and by reportPlayStats, which skips it when
     * null.
     */
    public RemotePlayBean remotePlayBean;
    /**
     * Tail window in ms: a stored position closer than this to the end makes loadBeginPlayPosition
     * restart from 0.
     */
    private static int END_OFFSET_MS = 5000;
    public int pendingSeek = 0;
    public boolean isPrepared = false;
    public boolean isRealtime = true;
    public boolean isSwitching = false;

    /**
     * Indexed by currentIndex; it starts empty, so every lookup by index falls back until callers
     * fill it.
     */
    public ArrayList<ProgramSlot> programList = new ArrayList<ProgramSlot>();

    /**
     * Private so that instances come only from init.
     */
    private VideoPlayerData() {
    }

    /**
     * Synchronized so concurrent calls create one instance; the context is stored on each call,
     * but only the first call creates the object.
     */
    public synchronized static void init(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new VideoPlayerData();
        }
    }

    /**
     * The null test here runs outside the lock, but init rechecks it under its own lock, so a race
     * still ends with a single instance.
     */
    public static VideoPlayerData getInstance() {
        if (instance == null) {
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Returns the program's own list, not a copy, or null when currentIndex is out of range or the
     * slot's info is null.
     */
    public ArrayList<PlayItem> getPlayItems() {
        if (programList != null && currentIndex >= 0 && currentIndex < programList.size() && programList.get(currentIndex).info != null) {
            return programList.get(currentIndex).info.playItems;
        }
        return null;
    }

    /**
     * Falls back to a two-space string, not null or empty, when there is no current program.
     */
    public String getCurrentId() {
        if (programList != null && currentIndex >= 0 && currentIndex < programList.size() && programList.get(currentIndex).info != null) {
            return programList.get(currentIndex).info.contentId;
        }
        return "  ";
    }


    public void setRemotePlayBean(RemotePlayBean bean) {
        this.remotePlayBean = bean;
    }


    /**
     * 视频播放序号变化时调用
     */
    public synchronized void onPlayIndexChanged() {
        // Copies the current program's title into videoTitle and playPositionEntity. With the
        // index out of range the old videoTitle is kept and still copied. A slot with null info
        // throws, and the exception is logged, not rethrown.
        try {
            if (programList != null && currentIndex >= 0 && currentIndex < programList.size()) {
                videoTitle = programList.get(currentIndex).info.title;
            }
            playPositionEntity.setVideoTitle(videoTitle);
        } catch (Exception e) {
            Log.e(TAG, "video NotifyPlayIndexChange Exception: " + e);
        }
    }

    /**
     * 是否是vip
     */
    public boolean isVip() {
        boolean isVip = false;
        // Fetches the account bean on each call; with no bean the user counts as not VIP.
        TDVipBean tdVipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (tdVipBean != null) {
            isVip = tdVipBean.isIfVip();
        }
        return isVip;
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        boolean isLogin = false;
        // Same lookup as isVip; no bean means not logged in.
        TDVipBean tdVipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (tdVipBean != null) {
            isLogin = tdVipBean.isIfLogin();
        }
        return isLogin;
    }

    /**
     * 取得cookie2的值
     */
    public String getCookie2() {
        String str = "";
        TDVipBean tdVipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (tdVipBean != null && tdVipBean.getTdOpenIdBean() != null) {
            str = tdVipBean.getTdOpenIdBean().getCookie();
        }
        // Returns "" when there is no bean or open id bean, or the cookie is null or only
        // whitespace; otherwise it returns the cookie untrimmed.
        if (str == null || str.trim().equals("")) {
            str = "";
        }
        return str;
    }

    /**
     * 根据index得到相应的cp
     */
    public String getCp() {
        String cp = null;
        try {
            if (programList != null && currentIndex >= 0 && currentIndex < programList.size() && programList.size() > 0 && programList.get(currentIndex).info != null) {
                // A cached program reports its sourceUrl in place of a cp code; otherwise the cp
                // of the first play item is used. An empty or null playItems list throws, and the
                // catch leaves cp null.
                cp = isCurrentCached() ? programList.get(currentIndex).info.sourceUrl : programList.get(currentIndex).info.playItems.get(0).cp;
            }
        } catch (Exception e) {
        }

        return cp;
    }

    /**
     * 根据index得到已缓存视频展示的url
     */
    public String getCachedPlayUrl() {
        String saveFile = null;
        try {
            if (programList != null && currentIndex >= 0 && currentIndex < programList.size() && programList.size() > 0 && programList.get(currentIndex).info != null) {
                // Finds the downloaded copy by the current program's play items and title; returns
                // its saveFile, or null when nothing matches or the lookup throws.
                CachedItem cachedItem = CachedDbManager.getInstance().getVideoByPlayList(programList.get(currentIndex).info.playItems,programList.get(currentIndex).info.title);
                if (cachedItem != null) {
                    saveFile = cachedItem.saveFile;
                }
            }
        } catch (Exception e) {
        }
        return saveFile;
    }

    /**
     * 是否已经被缓存
     */
    public boolean isCurrentCached() {
        boolean isCached = false;
        try {
            if (programList != null && currentIndex >= 0 && currentIndex < programList.size() && programList.size() > 0 && programList.get(currentIndex).info != null) {
                // Any exception, including one from the database lookup, yields false.
                isCached = CachedDbManager.getInstance().isVideoCached(programList.get(currentIndex).info.playItems,programList.get(currentIndex).info.title);
            }
        } catch (Exception e) {
        }
        return isCached;
    }

    /**
     * 得到缓存视频的标题
     */
    public String getCachedTitle(String cpVid) {
        // Looks up the cached item by cp vid and returns its format field, or "" when nothing is
        // found.
        CachedItem cachedItem = CachedDbManager.getInstance().getVideo(cpVid);
        String format = "";
        if (cachedItem != null) {
            format = cachedItem.format;
        }
        return format;
    }

    /**
     * 转换cp
     */
    public static int convertCpSource(String source) {
        // Maps a cp source string to a type number by fixed pairs, for example "4" gives 3 and "1"
        // gives 4. Null or empty input gives 0 silently, and an unknown code gives 0 after a log
        // line.
        int sourceType = 0;
        if (source != null && !source.isEmpty()) {
            if (source.equals("4")) {
                sourceType = 3;
            } else if (source.equals("2")) {
                sourceType = 1;
            } else if (source.equals("3")) {
                sourceType = 2;
            } else if (source.equals("1")) {
                sourceType = 4;
            } else if (source.equals("6")) {
                sourceType = 5;
            } else if (source.equals("7")) {
                sourceType = 6;
            } else if (source.equals("8")) {
                sourceType = 7;
            } else {
                Log.e(TAG, "video convertUserSelectCpSource cp:" + source);
            }
        }
        return sourceType;
    }

    /**
     * Maps a play source code to a fixed Chinese label used in history and stats; a code with no
     * case, such as 11, gives an empty string.
     */
    public static String getPlaySourceName(int playsource) {
        String source = "";
        Log.d(TAG, "video converPlaySource() called with: playsource = [" + playsource + "]");
        switch (playsource) {
            case 1:
                source = "在线视频页";
                break;
            case 2:
                source = "本地视频页";
                break;
            case 3:
                source = "文件管理器";
                break;
            case 4:
                source = "相机";
                break;
            case 5:
                source = "播放历史页";
                break;
            case 6:
                source = "邮件";
                break;
            case 7:
                source = "浏览器";
                break;
            case 8:
                source = "彩信";
                break;
            case 9:
                source = "图库";
                break;
            case 10:
                source = "NFC";
                break;
            case 18:
                source = "资讯";
                break;
            case 100:
                source = "其他";
                break;
        }

        return source;
    }

    /**
     * 更新当前播放的plyeritem
     */
    public PlayItem updateCurrentPlayItem() {
        // The result may be null when no program or item fits; savePlayPosition and
        // reportPlayStats read currentPlayItem later.
        currentPlayItem = getTargetPlayItem(currentIndex, cpType);
        return currentPlayItem;
    }

    //保存播放位置及播放历史
    public void savePlayPosition(boolean isInsertOrUpdateHistoryBean, boolean isLocalPlay, boolean isIntroduceProgram, boolean isAutoPlay, boolean isPlayNext) {
        // Stores the position record and hands a sync bean, plus an optional history entity, to
        // PlayHistoryBusiness through one of two branches: local files or online programs.
        PlayHistoryEntity entity = null;
        if (isLocalPlay) {
            // -----------------------------本地视频--------------------------------------------
            if (playPositionEntity != null) {
                Log.d(TAG, "video savePlayPositionInfo mPlayPositionEntity:" + playPositionEntity.toString());
                Log.d(TAG, "video savePlayPositionInfo palyUri:" + playPositionEntity.getPlayUri());
                // For local play the title comes from the record, not from the program list.
                videoTitle = playPositionEntity.getVideoTitle();
                PlayPositionDbHelper.getInstance().insertOrUpdatePlayHistory(playPositionEntity);
                //----------------------拼装 PlayHistoryEntity------------------------------------
                int regionid = 0;
                // Region id stays 0 unless a cp bean is loaded.
                if (ConstansBean.sCpBean != null) {
                    regionid = ConstansBean.sCpBean.getR_cp();
                }
                // Only the local fields are filled; the online ids are passed as null.
                entity = PlayHistoryEntity.create(playPositionEntity.getPlaySource(), playPositionEntity.getPlaySubSource(), playPositionEntity.getPosition(), playPositionEntity.getDuration(), playPositionEntity.getLastAccess(), playPositionEntity.getRealPlayTime(),
                        playPositionEntity.getPlayUri(), playPositionEntity.getVideoTitle(), null, null, null, null, null, null, null, regionid, null, null, null);
                entity.setStartposition(startPosition);
                entity.setLastAccess(System.currentTimeMillis());
                String source = getPlaySourceName(playPositionEntity.getPlaySource());
                String navName = isFloating ? "悬浮窗播放页" : "播放页";
                // The exit never falls below the start: a position of 3000 ms with a start of 8000
                // ms reports an exit of 8 s.
                int exitPosition = playPositionEntity.getPosition() > startPosition ? playPositionEntity.getPosition() : startPosition;
                PlayHistorySyncBean bean = new PlayHistorySyncBean(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType(), "6", "0", "0", "0", "0", false, 0, 0, startPosition / 1000, exitPosition / 1000, source, navName, playPositionEntity.getPlayUri(), "0", (int) playPositionEntity.getDuration(), true, false, entity.getLastAccess(), entity.getRealPlaytime(), false, isFloating, 1, false, "0", "0", regionid);
                bean.videoTitle = playPositionEntity.getVideoTitle();
                // An auto-played local video still sends the sync bean, but without a history
                // entity and marked as not pulled.
                if (isAutoPlay) {
                    entity = null;
                    bean.isPull = false;
                }
                PlayHistoryBusiness.getInstance().add(bean, entity);
            }
        } else {
            //--------------------------------在线视频------------------------------------------
            if (playPositionEntity != null && videoTitle != null && !videoTitle.isEmpty()) {
                playPositionEntity.setVideoTitle(videoTitle);
                Log.d(TAG, "video savePlayPositionInfo mPlayPositionEntity:" + playPositionEntity.toString());
                Log.d(TAG, "video savePlayPositionInfo mAdsCount:" + adCount);
                Log.d(TAG, "video savePlayPositionInfo mRealPlayBitrate:" + bitrate);
                Log.d(TAG, "video savePlayPositionInfo mBeginPlayPosition:" + startPosition / 1000);
                try {
                    // The position record is stored only when the flag is set; the sync bean is
                    // sent either way.
                    if (isInsertOrUpdateHistoryBean) {
                        PlayPositionDbHelper.getInstance().insertOrUpdatePlayHistory(playPositionEntity);
                    }

                    // The program's own aid wins over the bean's aid unless it is empty or "0".
                    String aid = remotePlayBean.getmAid();
                    if (!StringUtils.isEmpty(programList.get(currentIndex).info.aid) && !StringUtils.equals("0", programList.get(currentIndex).info.aid)) {
                        aid = programList.get(currentIndex).info.aid;
                    }
                    // Reads currentPlayItem, so updateCurrentPlayItem must have run for this
                    // program; if the item is null this throws, and the save is skipped after
                    // logging.
                    int cpSourceConvert = ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, currentPlayItem.cp);
                    entity = PlayHistoryEntity.create(playPositionEntity.getPlaySource(), playPositionEntity.getPlaySubSource(), playPositionEntity.getPosition(), playPositionEntity.getDuration(), playPositionEntity.getLastAccess(), playPositionEntity.getRealPlayTime(),
                            playPositionEntity.getPlayUri(), playPositionEntity.getVideoTitle(), programList.get(currentIndex).info.albumId, remotePlayBean.getmCid(), aid,
                            remotePlayBean.getmVid(), programList.get(currentIndex).info.contentId, remotePlayBean.getmChannelType(),
                            remotePlayBean.getmDetailSource(), cpSourceConvert,currentPlayItem.vid,currentPlayItem.aid,remotePlayBean.getmCpColumnId());
                    entity.setCpIdStr(currentPlayItem.cp);
                    entity.setCpVid(currentPlayItem.vid);
                    entity.setRate(bitrate);
                    entity.setStartposition(startPosition);
                    entity.setLastAccess(System.currentTimeMillis());
                    entity.setVip(remotePlayBean.isVip());
                    entity.setProxyId(true);
                    // Same max rule as the local branch; the start and exit go out in seconds.
                    int exitPosition = playPositionEntity.getPosition() > startPosition ? playPositionEntity.getPosition() : startPosition;
                    Log.d(TAG, "video savePlayPositionInfo mExitPlayPosition:" + exitPosition / 1000);
                    String navName;
                    // Entry from the detail page overrides the floating, linkage and plain page
                    // names.
                    if (!isIntroduceProgram)
                        navName = this.isFloating ? "悬浮窗播放页" : (isLinkage ? "视频联播页" : "播放页");
                    else
                        navName = "详情播放页";
                    PlayHistorySyncBean bean = new PlayHistorySyncBean(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(),
                            aid, programList.get(currentIndex).info.contentId, currentPlayItem.cp, currentPlayItem.vid, adCount > 0, adCount, bitrate, startPosition / 1000, exitPosition / 1000, remotePlayBean.getmPreFromPage(),
                            navName, null, programList.get(currentIndex).info.contentId, (int) playPositionEntity.getDuration(), true, true,
                            entity.getLastAccess(), entity.getRealPlaytime(), isIntroduceProgram, isFloating, playCount, isPlayNext, currentPlayItem.aid,remotePlayBean.getmCpColumnId(),cpSourceConvert);
                    bean.videoTitle = playPositionEntity.getVideoTitle();
                    // A channel type of "9" marks a user channel that carries its own category id;
                    // every other type gets column "0".
                    if (CommonUtil.isEqualOrBothEmpty("9", remotePlayBean.getmChannelType())) {
                        bean.isUserChannel = 1;
                        bean.columnId = remotePlayBean.getSelfChannelCategoryId();
                    } else {
                        bean.isUserChannel = 0;
                        bean.columnId = "0";
                    }
                    // The history entity is kept only when the bean allows pulling, its video type
                    // is 1 and the flag is set; otherwise only the sync bean is sent, marked as
                    // not pulled.
                    if (!remotePlayBean.isIfpull() || remotePlayBean.getVideoType() != 1 || !isInsertOrUpdateHistoryBean) {
                        entity = null;
                        bean.isPull = false;
                    }
                    // Without the flag the bean covers no watched span: the end equals the start,
                    // and the duration falls back to totalDuration from loadBeginPlayPosition.
                    if (!isInsertOrUpdateHistoryBean) {
                        bean.endposition = bean.startposition;
                        bean.duration = totalDuration;
                    }
                    PlayHistoryBusiness.getInstance().add(bean, entity);
                    // Skipped when anything above throws, so the ads are then counted again at the
                    // next save.
                    adCount = 0;
                } catch (Exception e) {
                    Log.e(TAG, "video savePlayPositionInfo Exception:" + e);
                }
            }
        }
        // Runs after either branch, even when the online save threw.
        playCount = 0;
    }

    /**
     * Gathers position, timing, ids and labels from playerStats, playPositionEntity,
     * remotePlayBean, the current program and currentPlayItem, skipping each one that is null. It
     * sends them in a single StatsProxy call, so missing sources leave defaults such as cid "0"
     * and empty ids.
     */
    public void reportPlayStats(boolean isInsertOrUpdateHistoryBean, boolean isPlaying) {
        String channelType = "", cid = "0", channelTitle = "";
        String aid = "", cpAid = "", pid = "", cpVid = "", definition = "高清", preFromPage = "";
        int curPosition = 0, duration = 0, bufferedPosition = 0, startTime = 0, endTime = 0, lastUpdateTime = 0, playedPosition = 0;
        String endPage = "详情播放页";
        boolean isFinished = false;
        // Shadows the field with its value in seconds; later lines use this.startPosition for
        // milliseconds.
        int startPosition = this.startPosition / 1000, endPosition = 0, totalTime = 0;
        int pageType = 1;
        if (playerStats != null) {
            // For position, duration and buffered position the cast binds before the division, so
            // each becomes int milliseconds first and is then divided to seconds. For example,
            // 125400 ms becomes 125 s. The timestamps are divided as long before the cast.
            curPosition = (int) playerStats.getPosition() / 1000;
            duration = (int) playerStats.getDuration() / 1000;
            bufferedPosition = (int) playerStats.getBufferedPosition() / 1000;
            startTime = (int) (playerStats.getStartTime() / 1000);
            endTime = (int) (playerStats.getEndTime() / 1000);
            lastUpdateTime = (int) (playerStats.getLastUpdateTime() / 1000);
            isFinished = playerStats.isFinished();
        }

        // Bitrates 1 to 5 map to fixed quality labels; any other value keeps the default, which is
        // the same label as bitrate 3.
        if (bitrate == 1) {
            definition = "蓝光";
        } else if (bitrate == 2) {
            definition = "超清";
        } else if (bitrate == 3) {
            definition = "高清";
        } else if (bitrate == 4) {
            definition = "标清";
        } else if (bitrate == 5) {
            definition = "流畅";
        }

        // With the flag set the end page stays the detail page label; otherwise it is the
        // floating, linkage or plain player page.
        if (!isInsertOrUpdateHistoryBean) {
            endPage = isFloating ? "悬浮窗播放页" : (isLinkage ? "视频联播页" : "播放页");
        }
        // This local isLinkage is true only when the linkage page was chosen above, so the field
        // is ignored when the detail page label applies.
        boolean isLinkage = StringUtils.equals(endPage, "视频联播页");
        if (playPositionEntity != null) {
            int exitPosition = playPositionEntity.getPosition();
            playedPosition = (int) playPositionEntity.getRealPlayTime();
            // Exit is the larger of position and start in ms, then converted: 4000 ms against a
            // start of 10000 ms gives 10 s.
            endPosition = (exitPosition > this.startPosition ? exitPosition : this.startPosition) / 1000;
            totalTime = (int) playPositionEntity.getDuration() / 1000;
        }

        if (remotePlayBean != null) {
            channelType = remotePlayBean.getmChannelType();
            aid = remotePlayBean.getmAid();
            cid = remotePlayBean.getmCid();
            channelTitle = CommonUtil.getChannelTitle(cid);
            preFromPage = remotePlayBean.getmPreFromPage();
        }
        int size;
        // The program's contentId becomes pid, and its aid replaces the bean's aid unless empty or
        // "0".
        if (programList != null && (size = programList.size()) > 0 && currentIndex < size) {
            ProgramSlot programSlot = programList.get(currentIndex);
            if (null != programSlot) {
                ProgramInfo info = programSlot.info;
                if (null != info) {
                    pid = info.contentId;
                    if (!StringUtils.isEmpty(info.aid) && !StringUtils.equals("0", info.aid)) {
                        aid = info.aid;
                    }
                }
            }
        }

        if (currentPlayItem != null) {
            cpVid = currentPlayItem.vid;
            cpAid = currentPlayItem.aid;
        }

        //判断上报类型
        if(isPlaying) {
            // Order matters: playing wins, then the history flag, then a non-floating page (4 for
            // linkage, 2 otherwise). A floating window that is neither playing nor saving keeps
            // type 1.
            pageType = 3;
        } else if(isInsertOrUpdateHistoryBean) {
            pageType = 0;
        } else if(!isFloating) {
            pageType =isLinkage?4:2;
        }
        //上报播放数据
        StatsProxy.getInstance().reportPlayerStats(pid, aid, cpVid, cpAid, curPosition, duration, bufferedPosition, startTime, endTime
                , lastUpdateTime, isFinished, startPosition, endPosition, totalTime, playedPosition, channelType, definition, preFromPage,
                endPage, pageType, cid, channelTitle);
    }


    //根据视频名称获取上次播放时间并处理
    public synchronized int loadBeginPlayPosition() {
        // 拿到当前id的历史播放纪录
        PlayPositionEntity entity = PlayPositionDbHelper.getInstance().queryItemFromPlayPosition(videoTitle);
        Log.d(TAG, "video getBeginPlayPosition entity:" + entity);
        if (entity != null && entity.getVideoTitle() != null && !entity.getVideoTitle().isEmpty()) {//当前视频名不为空表明查询到纪录
            //判断上次播放记录是否需要从头播放
            if (entity.getPosition() > 0 && entity.getPosition() < (int) (entity.getDuration()) - END_OFFSET_MS) {
                // Resumes only strictly inside the range: with a duration of 600000 ms, a stored
                // 120000 resumes there, while 597000 is past 595000 and restarts at 0, as does 0
                // itself.
                startPosition = entity.getPosition();//上次播放时间
            } else {
                startPosition = 0;//从头开始
            }
            // Kept for savePlayPosition, which reports it as the duration when the position record
            // is not saved.
            totalDuration = (int) (entity.getDuration());//总播放时长
        } else {
            // No record found: start from the beginning and leave totalDuration unchanged.
            startPosition = 0;
        }
        return startPosition;
    }

    /**
     * Picks a playable item for the program by trying stages in order and stopping at the first
     * hit. A cpType of 1 to 6 counts as a user choice and enables the cp-specific stages; other
     * values, such as the field default -1, skip them. Returns null when the index is out of
     * range, info is null or no stage matches.
     */
    private PlayItem getTargetPlayItem(int currentIndex, int cpType) {
        if (programList == null || programList.size() <= currentIndex || currentIndex < 0) {
            return null;
        }
        boolean checkIndex = false;
        if (cpType > 0 && cpType < 7) {
            checkIndex = true;
        }

        if (programList.get(currentIndex).info == null) {
            return null;
        }

        // This local defaultCp is the program's defaultIndex, not the field of the same name.
        int defaultCp = programList.get(currentIndex).info.defaultIndex;
        ArrayList<PlayItem> playItems = programList.get(currentIndex).info.playItems;
        PlayItem tempPlayItem = null;
        // Stage one, with a choice: the first item with the chosen cp code (cpType 1 to "2", 2 to
        // "3", 3 to "4", 5 to "6", 6 to "7"), open type "4" and content type "2"; types 5 and 6
        // also accept open type "8". Without a choice: the default-index item, if it has open type
        // "4" and content type "2".
        if (checkIndex) {
            // 先按cpType匹配可播放的视频
            for (PlayItem playItem1 : playItems) {
                if (cpType == 1) {
                    if (playItem1.cp != null && playItem1.cp.equals("2") && playItem1.openType != null && playItem1.openType.equals("4") && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else if (cpType == 2) {
                    if (playItem1.cp != null && playItem1.cp.equals("3") && playItem1.openType != null && playItem1.openType.equals("4") && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else if (cpType == 3) {
                    if (playItem1.cp != null && playItem1.cp.equals("4") && playItem1.openType != null && playItem1.openType.equals("4") && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else if (cpType == 5) {
                    if (playItem1.cp != null && playItem1.cp.equals("6") && playItem1.openType != null && (playItem1.openType.equals("4") || playItem1.openType.equals("8")) && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else if (cpType == 6) {
                    if (playItem1.cp != null && playItem1.cp.equals("7") && playItem1.openType != null && (playItem1.openType.equals("4") || playItem1.openType.equals("8")) && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else if (cpType == 7) {
                    if (playItem1.cp != null && playItem1.cp.equals("8") && playItem1.openType != null && (playItem1.openType.equals("4") || playItem1.openType.equals("8")) && playItem1.contentType != null && playItem1.contentType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                } else {
                    Log.d(TAG, "video getTargetPlayItem Error");
                }
            }
        } else {
            // 先取默认索引对应的视频
            if (defaultCp < playItems.size()) {
                // A default index past the list end skips this step and leaves the item null.
                tempPlayItem = playItems.get(defaultCp);
                if (tempPlayItem.openType != null && tempPlayItem.openType.equals("4")) {
                    if (tempPlayItem.contentType != null && tempPlayItem.contentType.equals("2")) {
                    } else {
                        tempPlayItem = null;
                    }
                } else {
                    tempPlayItem = null;
                }
            }

        }

        // Stage two: the first item with open type "4" and content type "2", whatever its cp.
        if (tempPlayItem == null) {
            for (PlayItem playItem : playItems) {
                if (playItem.openType != null && playItem.openType.equals("4")) {
                    if (playItem.contentType != null && playItem.contentType.equals("2")) {
                        tempPlayItem = playItem;
                        break;
                    }
                }
            }
        }

        // Stage three, only with a choice: the same cp matching, now with open type "2".
        if (tempPlayItem == null && checkIndex) {
            // 按cpType匹配openType为2的视频
            for (PlayItem playItem : playItems) {
                if (cpType == 1) {
                    if (playItem.cp != null && playItem.cp.equals("2") && playItem.openType != null && playItem.openType.equals("2") && playItem.contentType != null && playItem.contentType.equals("2")) {
                        tempPlayItem = playItem;
                        break;
                    }
                } else if (cpType == 2) {
                    if (playItem.cp != null && playItem.cp.equals("3") && playItem.openType != null && playItem.openType.equals("2") && playItem.contentType != null && playItem.contentType.equals("2")) {
                        tempPlayItem = playItem;
                        break;
                    }
                } else if (cpType == 3) {
                    if (playItem.cp != null && playItem.cp.equals("4") && playItem.openType != null && playItem.openType.equals("2") && playItem.contentType != null && playItem.contentType.equals("2")) {
                        tempPlayItem = playItem;
                        break;
                    }
                } else if (playItem.cp != null && playItem.cp.equals("6")) {
                    if (playItem.openType != null && playItem.openType.equals("2") && playItem.contentType != null && playItem.contentType.equals("2")) {
                        tempPlayItem = playItem;
                        break;
                    }
                } else {
                    Log.e(TAG, "video getTargetPlayItem Error");
                }
            }
        }

        // Stage four: the first item with content type "2" and open type "2", any cp.
        if (tempPlayItem == null) {
            for (PlayItem playItem1 : playItems) {
                if (playItem1.contentType != null && playItem1.contentType.equals("2")) {
                    if (playItem1.openType != null && playItem1.openType.equals("2")) {
                        tempPlayItem = playItem1;
                        break;
                    }
                }
            }
        }


        // Last stage: with a choice, the first item of content type "3"; without one, the first
        // non-null item. Example with no choice, defaultIndex 1 and items A (open "4", content
        // "2") and B (open "2", content "2"): B fails stage one, so stage two returns A.
        if (tempPlayItem == null) {
            if (checkIndex) {
                for (PlayItem playItem : playItems) {
                    if (playItem.contentType != null && playItem.contentType.equals("3")) {
                        tempPlayItem = playItem;
                        break;
                    }
                }
            } else {
                for (PlayItem playItem : playItems) {
                    if (playItem != null) {
                        tempPlayItem = playItem;
                        break;
                    }
                }
            }
        }
        return tempPlayItem;
    }


}
