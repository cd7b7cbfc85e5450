package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.media.common.utils.ContextLoader;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ThreadPool.Job;
import com.meizu.media.common.utils.ThreadPool.JobContext;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.OAuthToken;
import com.meizu.media.video.base.db.ChannelDbHelper;
import com.meizu.media.video.base.db.dbhelper.cache.PlayPositionDbHelper;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.SVideoGuideDetailView;
import com.meizu.media.video.base.widget.TabPagerFragment;

import java.util.ArrayList;

public class ChannelProgramDetailFragment extends LoaderListFragment
        implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent , OnSubscribeChangedEvent , RefreshRecommendUiEvent {

    private TextView headerTitleView;

    private static String adSource;

    private ChannelProgramDetailBean channelDetail;

    private MZStarVoteDeatilListV3Entity starVoteDetail;



    /**
     * Refreshes the collected and subscribed flags of a detail on a worker thread.
     */
    private class BehaviorInfoJob implements Job {
        private ChannelProgramDetailBean detail;

        public BehaviorInfoJob(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }


        @Override
        public Object run(JobContext jc) {
            return fetchBehaviorInfo(jc);
        }

        public ChannelProgramDetailBean fetchBehaviorInfo(JobContext jc) {

            if (detail != null) {
                final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                // 获取behavior_info详情的参数
                String selfId = "0";
                if (detail.isSelfChannel()) {
                    selfId = detail.getSelfChannelId();
                }
                int cpId = detail.getCpId();
                String cpVid = detail.getCpVid();
                if (StringUtils.isEmpty(cpVid)) {
                    cpVid = "";
                }
                String cpAid = detail.getCpAid();
                if (StringUtils.isEmpty(cpAid)) {
                    cpAid = "";
                }
                String cpColumnId = detail.getCpColumnId();
                if (StringUtils.isEmpty(cpColumnId)) {
                    cpColumnId = "";
                }
                // This uses the fragment's token field as it stands when the job runs. Unlike the
                // loader, the job does not check login state or detail source and does not retry
                // on an invalid token.
                ResultBaseBean behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                        token, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                if (behaviorInfoBean != null) {
                    DataStatusBean statusBean = behaviorInfoBean.mStatus;
                    // Only status "1" means the data holds a BehaviorInfoBean. Any other status
                    // leaves the detail flags unchanged.
                    if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                        BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                        if (behaviorInfo != null) {
                            detail.setCollected(behaviorInfo.isCollected());
                            detail.setmSubscribe(behaviorInfo.isSubscribed());
                        }
                    }
                }
            }

            // The same detail object is returned, updated in place. The result is null when the
            // job was built with null.
            return detail;
        }
    }

    /**
     * Loads a program detail for the MZ_MIX source. The ids are resolved first, then the server
     * detail, then the behavior flags.
     */
    private static class ChannelProgramDetailLoader extends ContextLoader {

        private String channelType;
        private String aid;
        private String vid;
        private String cpCode = "";
        private boolean forceRefresh;
        private RequestManagerBusiness.SourceType sourceType;
        private String columnId;
        private String preferredVid;
        private boolean loggedIn;
        private String loginToken;

        public ChannelProgramDetailLoader(Context context, String sourceType,
                String channelType, String aid, String vid, String pvid, String columnId, boolean forceRefresh) {
            super(context);
            // Only the MZ_MIX source string sets sourceType. Any other value leaves it null, and
            // fetchChannelDetail then only logs and returns null.
            if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(sourceType)) {
                this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                this.cpCode = "" + MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.preferredVid = pvid;
            this.columnId = columnId;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public Object loadInBackground() {
            return loadDetail();
        }

        public ResultChannelProgramDetailBean loadDetail() {
            OAuthToken oAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            // Only a valid token marks the load as logged in. Otherwise loginToken keeps its
            // earlier value, which is null on a fresh loader.
            if (oAuthToken != null && oAuthToken.isValid()) {
                this.loginToken = oAuthToken.getAccessToken();
                this.loggedIn = true;
            }

            // The detail must be fetched first. fillBehaviorStatus reads its ids and the mIfLogin
            // flag that fetchChannelDetail sets.
            ResultChannelProgramDetailBean detailBean = fetchChannelDetail();
            detailBean = fillBehaviorStatus(detailBean);
            return detailBean;
        }

        public ResultChannelProgramDetailBean fillBehaviorStatus(ResultChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                DataStatusBean statusBean = detailBean.mStatus;
                if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                    ChannelProgramDetailBean detail = detailBean.mChannelProgramDetail;

                    if (detail != null) {
                        final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                        // mIfLogin is set only when fetchChannelDetail got a detail. Logged-in
                        // users get their collected and subscribed flags from the server. Others
                        // get only the collected flag, taken from the local database.
                        if (detailBean.mIfLogin) {
                            // getDetailSource must be non-null here.
                            if (detail.getDetailSource().equals(channelSource.getmSourceType())) {
                                // 获取behavior_info详情的参数
                                String selfId = "0";
                                if (detail.isSelfChannel()) {
                                    selfId = detail.getSelfChannelId();
                                }
                                int cpId = detail.getCpId();
                                String cpVid = detail.getCpVid();
                                if (StringUtils.isEmpty(cpVid)) {
                                    cpVid = "";
                                }
                                String cpAid = detail.getCpAid();
                                if (StringUtils.isEmpty(cpAid)) {
                                    cpAid = "";
                                }
                                String cpColumnId = detail.getCpColumnId();
                                if (StringUtils.isEmpty(cpColumnId)) {
                                    cpColumnId = "";
                                }
                                ResultBaseBean behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                                        loginToken, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                                if (behaviorInfoBean != null) {
                                    DataStatusBean statusBean2 = behaviorInfoBean.mStatus;
                                    if (statusBean2 != null && StringUtils.equals(statusBean2.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                                        if (behaviorInfo != null) {
                                            detail.setCollected(behaviorInfo.isCollected());
                                            detail.setmSubscribe(behaviorInfo.isSubscribed());
                                        }
                                    } else if (statusBean2 != null && StringUtils.equals(statusBean2.getStatus(), "5")) {
                                        Log.d("CPDWLF_NEW", "getBehaviorInfo invalid Token");
                                        OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                                        if (token != null && token.isValid()) {
                                            detailBean.mToken = token.getAccessToken();
                                            detailBean.mIfLogin = true;
                                            behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                                                    detailBean.mToken, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                                            if (behaviorInfoBean != null) {
                                                DataStatusBean statusBean3 = behaviorInfoBean.mStatus;
                                                if (statusBean3 != null && StringUtils.equals(statusBean3.getStatus(), "1")) {
                                                    BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                                                    if (behaviorInfo != null) {
                                                        detail.setCollected(behaviorInfo.isCollected());
                                                        detail.setmSubscribe(behaviorInfo.isSubscribed());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without login, collected is true exactly when the local database
                            // holds at least one matching record. Subscribe is left as it is.
                            if(ChannelDbHelper.getInstance().countDetail(detail) > 0) {
                                detail.setCollected(true);
                            } else {
                                detail.setCollected(false);
                            }
                        }
                    }
                }
            }

            return detailBean;
        }


        /**
         * Resolves aid, vid and columnId, then requests the detail. The result is null for other
         * sources or when the request returns nothing.
         */
        public ResultChannelProgramDetailBean fetchChannelDetail() {
            ResultChannelProgramDetailBean detailBean = null;
            if (this.sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
                // if vid is specified, format to the preferred vid
                if (!StringUtils.isEmpty(preferredVid) && !StringUtils.equals(preferredVid, "0")) {
                    this.vid = preferredVid;
                }
                // With still no vid, the last vid is looked up locally, but only for users who are
                // not logged in. An empty or "0" result keeps the current vid.
                if (StringUtils.isEmpty(vid) || StringUtils.equals(vid, "0")) {
                    String queryVid = null;
                    if (!loggedIn) {
                        queryVid = ChannelDbHelper.getInstance().queryVid(1, null, aid, vid, channelType, sourceType.getmSourceType());
                    }
                    if (StringUtils.isEmpty(queryVid) || StringUtils.equals(queryVid, "0")) {
                        // still empty or "0", keep the vid
                    } else {
                        vid = queryVid;
                    }
                    Log.d("CPDWLF_NEW", "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
                }
                // From here on aid, vid and columnId are never empty. Missing values become "0".
                if (StringUtils.isEmpty(vid)) {
                    vid = "0";
                }
                if (StringUtils.isEmpty(aid)) {
                    aid = "0";
                }
                if (StringUtils.isEmpty(columnId)) {
                    columnId = "0";
                }
                Log.d("CPDWLF_NEW", "ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid
                        + " mCurrentVid=" + vid + " mIfLogin=" + loggedIn);

                //服务器数据是转换过之后的数据请求直接跟进aid获取数据
                if (!forceRefresh && CommonUtil2.isNonNumeric(aid) && CommonUtil2.isNonNumeric(vid)) {
                    forceRefresh = true;
                }
                if (!forceRefresh) {
                    ResultBaseBean convertIdResultBean = RequestManagerBusiness.getInstance().convertMZIdToProxyId
                            (sourceType, 32, aid, vid, "0", "0", 0L, 0L, 0, null);
                    // If the conversion fails, the ids stay as they were. If it succeeds with no
                    // data, all three fall back to "0".
                    if (convertIdResultBean != null) {
                        DataStatusBean statusBean = convertIdResultBean.mStatus;
                        if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                            MZProxyIdV3Entity idEntity = (MZProxyIdV3Entity)convertIdResultBean.mData;
                            if (idEntity != null) {
                                aid = idEntity.getCpAid();
                                if (StringUtils.isEmpty(aid)) {
                                    aid = "0";
                                }
                                columnId = idEntity.getColumnId();
                                if (StringUtils.isEmpty(columnId)) {
                                    columnId = "0";
                                }
                                vid = idEntity.getCpVid();
                                if (StringUtils.isEmpty(vid)) {
                                    vid = "0";
                                }
                            } else {
                                aid = "0";
                                vid = "0";
                                columnId = "0";
                            }
                        }
                    }
                }

                VideoPlayListItemBean videoPlayListBean = null;
                // A valid aid without a valid vid picks the vid from the album play list. If that
                // item has no vid, "0" is used.
                if (CommonUtil2.isValid(aid) && !CommonUtil2.isValid(vid)) {
                    //if vid is empty and first request vid is non empty sync to local
                    videoPlayListBean = fetchAlbumPlayList();
                    if (videoPlayListBean != null) {
                        vid = CommonUtil2.emptyToZero(videoPlayListBean.getItemVid());
                    }
                }

                detailBean = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType,
                        columnId, aid, vid, 0, null);
                if (detailBean != null) {
                    DataStatusBean statusBean = detailBean.mStatus;
                    if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                        ChannelProgramDetailBean detail = detailBean.mChannelProgramDetail;
                        if (detail != null) {
                            if (StringUtils.isEmpty(detail.getVid())) {
                                detail.setVid("0");
                            }
                            if(StringUtils.isEmpty(detail.getmFilterTYpe())){
                                detail.setmFilterTYpe("0");
                            }
                            detail.setmItemVid(vid);

                            // The play list item is stored with the program title only when it was
                            // fetched during this load.
                            if (videoPlayListBean != null) {
                                videoPlayListBean.setVideoTitle(detail.getVideoProgramTitle());
                                PlayPositionDbHelper.getInstance().insertOrUpdateByVideoPlayListItem(videoPlayListBean);
                            }
                            // Login state reaches the result only when a detail is present.
                            detailBean.mIfLogin = loggedIn;
                            detailBean.mToken = loginToken;
                        }

                        // adSource is static, so every instance of the fragment shares it and the
                        // last successful load wins. It is set whenever the status is "1", even
                        // when the detail itself is null.
                        adSource = detailBean.mDataUrl;
                    }
                }
            } else {
                if (sourceType != null) {
                    Log.d("CPDWLF_NEW", "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
                } else {
                    Log.d("CPDWLF_NEW", "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
                }
            }

            // This runs after every load, whatever the source or the result.
            RequestManagerBusiness.getInstance().getInitTDVipBean(false);

            return detailBean;
        }


        private VideoPlayListItemBean fetchAlbumPlayList() {
            VideoPlayListItemBean videoPlayListBean = null;
            // 获取专辑播放列表
            ResultBaseBean resultBaseBean = RequestManagerBusiness.getInstance().getAlbumPlayListProxy(sourceType, 32, aid, loginToken);
            if (resultBaseBean != null) {
                DataStatusBean statusBean = resultBaseBean.mStatus;
                if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                    videoPlayListBean = (VideoPlayListItemBean)resultBaseBean.mData;
                }
            }

            return videoPlayListBean;
        }
    }

    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            // A null result is dropped and no message is sent. channelDetail is written before
            // message 501 is posted, so the handler reads the new value.
            if (future.getResult() != null){
                // 异步请求回来，异步渲染
                channelDetail = future.getResult();
                Message result = new Message();
                result.what = 501;
                handler.sendMessage(result);
            }

        }
    }

    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            // Unlike the detail listener, this posts message 108 even when the result is null. The
            // handler must accept a null starVoteDetail.
            starVoteDetail = future.getResult();
            Message starVoteResult = new Message();
            starVoteResult.what = 108;
            handler.sendMessage(starVoteResult);
        }
    }

    /**
     * Loads the star vote list for an album on a worker thread.
     */
    private class VoterListJob implements Job {

        public ChannelProgramDetailBean detail;

        public VoterListJob(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }

        @Override
        public Object run(JobContext jc) {
            return loadVoterList(jc);
        }

        public MZStarVoteDeatilListV3Entity loadVoterList(JobContext jc) {
            MZStarVoteDeatilListV3Entity voterList = null;
            if (detail != null) {
                // getDetailSource must be non-null here. Only MZ_MIX details have a voter list.
                if (detail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                    final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                    String proxyId = detail.getCpAid();
                    String contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                    if (StringUtils.isEmpty(proxyId)) {
                        proxyId = "0";
                    }
                    // A missing aid becomes "0" and is never requested, so the job returns null.
                    if (!StringUtils.isEmpty(proxyId) && !"0".equals(proxyId)) {
                        voterList = RequestManagerBusiness.getInstance().getVoterList(channelSource, proxyId, contentEnum, null);
                    }
                }
            }
            return voterList;
        }
    }

    /**
     * Drives playback of the program's play list.
     */
    public class VideoPlaybackHelper {

        /** The start index of play list, which is used to get play list */
        public int playIndex;
        public int maxRetry;
        private boolean autoPlay;
        private boolean keepPlaying;
        private int pendingPosition;

        /** The start vid of play list, which is used to get play list */
        private String defaultVid;
        public String videoId;
        private int progress = 0;
        private String currentSourceId;
        private boolean isInitialized;
        private String sourceUrl;
        public int itemCount;
        private int lastPosition;
        private int quality;

        public void configure(String cpVid, String cpAid, String cpColumnId, String cpChannelType, String channelType,
                              String sourceType, String nextVid, String pastVid, String sourceId, boolean isLive,
                              int playQuality, int page, boolean playAfter, int totalCount,
                              int playPosition, boolean playContinue, boolean isStarted, int startIndex, String startVid,
                              String videoSourceId, int videoIndex, String defaultSourceId, boolean autoSwitch,
                              int switchDelay, String dataSource) {
            sourceUrl = dataSource;
            quality = playQuality;
            // createPlayer must run before applyConfig, because applyConfig ends in playInitial,
            // which needs the videoId that createPlayer sets. The last argument passed here is
            // defaultSourceId.
            createPlayer(cpVid, cpAid, cpColumnId, cpChannelType, channelType,
                    sourceType, nextVid, pastVid, sourceId, isLive,
                    playQuality, page, playAfter, totalCount, defaultSourceId);
            applyConfig(playPosition, playContinue, isStarted, startIndex, startVid,
                    videoSourceId, videoIndex, defaultSourceId, autoSwitch, switchDelay);
        }

        private void createPlayer(String cpVid, String cpAid, String cpColumnId, String cpChannelType, String channelType,
                                  String sourceType, String nextVid, String pastVid, String sourceId, boolean isLive,
                                  int quality, int page, boolean playAfter, int totalCount, String dataSource) {
            videoId = OnlineDetailDataManager.getInstance().updateEntry(cpVid, cpAid, cpColumnId, cpChannelType,
                    channelType, sourceType, nextVid, pastVid, sourceId, isLive,
                    quality, page, playAfter, totalCount, dataSource);
            // The entry for videoId is marked for reload right after it is created or updated.
            OnlineDetailDataManager.getInstance().needsReload(videoId);
        }

        private void applyConfig(int playPosition, boolean playContinue, boolean isStarted,
                                 int startIndex, String startVid, String sourceId,
                                 int videoIndex, String defaultSourceId, boolean autoSwitch, int switchDelay) {
            autoPlay = playContinue;
            pendingPosition = startIndex;
            currentSourceId = defaultSourceId;
            playIndex = videoIndex;
            keepPlaying = autoSwitch;
            progress = switchDelay;
            lastPosition = playPosition;
            channelType = startVid;
            defaultVid = "0";
            isInitialized = false;
            // The saved play page is used only when one exists (not -1), the fragment is not
            // restoring from saved state and the float window is off. In that case the list starts
            // by page with vid "0". Otherwise it starts from sourceId.
            if (OnlineDetailDataManager.getInstance().getPlayPage() != -1 && !fromSavedState && !PlayerConfig.floatEnabled) {
                playIndex = OnlineDetailDataManager.getInstance().getPlayPage();
            } else {
                defaultVid = sourceId;
            }
            // Details that are not real videos always start from sourceId, whatever the saved page
            // says.
            if(channelDetail != null && channelDetail.isNotRealVideo()){
                defaultVid = sourceId;
            }
            playInitial();
        }

        /**
         * Play initial
         */
        public void playInitial() {
            updatePlayback(playIndex, defaultVid, "INIT");
        }

        /**
         * Play by specified position
         * @param pos      The position
         * @param order    The request order
         * @param sourceId The source id
         */
        public void playAt(int pos, String order, String sourceId) {
            currentSourceId = sourceId;
            // Vid "0" makes the position alone choose where the list starts.
            updatePlayback(pos, "0", order);
        }

        /**
         * Update playback
         *
         * @param pos   The start position to play
         * @param vid   The start vid to play
         * @param order The request order
         */
        public void updatePlayback(int pos, String vid, String order) {

            // The list is requested with a reset when nothing is cached for videoId yet or when
            // restoring from saved state. Otherwise the cached data is extended.
            boolean needReset = !OnlineDetailDataManager.getInstance().hasVideoData(videoId) || fromSavedState;
            OnlineDetailDataManager.getInstance().requestVideoList(videoId, pos, vid, currentSourceId, needReset, pendingPosition, sourceUrl, order);

        }

    }


    private String pageTitle;
    private String shareTitle;
    private String token;
    private boolean fromSavedState;
    boolean commentInputVisible;

    private String channelProgramName;
    private String channelType;




    private boolean finishOnBack;


    private boolean isLoading = false;


    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without login, the token is loaded first, but the comment is still sent in the same
            // click.
            if (!loggedIn){
                loadUserToken(true,false,false);
            }
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false,false);
        }
    };

    Handler handler;

    OnlineDetailDataManager.PlayPositionListener dataChangeListener;

    private class ChannelProgramDetailHolder extends TabPagerFragment {
        FoldableTextView introView;
        SVideoGuideDetailView guideView;
        View titleLayout;
        View coverView;
        int horizontalPadding;
        TextView countLabel;

        private String buildIntroText(ChannelProgramDetailBean detail) {
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(detail.getIntro())) {
                sb.append(detail.getIntro());
            }
            ArrayList<LabelBean> labels = detail.getLabelList();
            // A newline separates the intro from the labels only when both exist.
            if (sb.length() > 0 && labels != null && labels.size() > 0) {
                sb.append("\n");
            }
            if (labels != null) {
                for (LabelBean label : labels) {
                    if (label != null) {
                        String value = label.getValue();
                        // Label key "15" is shown through the "update to part" string, with the
                        // label value filled in.
                        if (label.getKey().equals("15")) {
                            value = ChannelProgramDetailFragment.this.getResources()
                                    .getString(com.tencent.qqlive.player.meizu.R.string.vb_update_to_part, label.getValue());
                        }
                        // Each label is cut with an ellipsis to the available width minus the
                        // horizontal padding on both sides. With a width of 1000 and a padding of
                        // 40, the limit is 920 pixels.
                        CharSequence trimmed = TextUtils.ellipsize(value, introView.getPaint(),
                                ChannelProgramDetailFragment.this.layoutHelper.getAvailableWidth() - horizontalPadding * 2,
                                TextUtils.TruncateAt.END);
                        // A newline goes before each non-empty label whenever text already exists.
                        // Together with the separator above, this leaves a blank line after the
                        // intro. For intro "A" and labels "x" and "y" the result is "A\n\nx\ny".
                        if (trimmed != null && trimmed.length() > 0 && sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(trimmed);
                    }
                }
            }
            return sb.toString();
        }

        private String formatCommentCount(int total) {
            // Zero or negative totals show the plain label instead of a count.
            return total <= 0 ? "评论" : CommonUtil2.formatCountLocalized(total);
        }
    }
}
