package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.manager.PlayerManager;
import com.meizu.media.video.base.player.mode2.PlayerSettings;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.DeviceIdUtil;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.TabPagerFragment;
import com.tencent.qqlive.player.meizu.R;
import java.util.List;

public class ChannelProgramDetailFragment extends LoaderListFragment implements
        LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent,
        OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private TextView statusView;

    /**
     * adSource is static, so every instance of this fragment shares the same data URL.
     */
    private static String adSource;

    private Button sendButton;

    private String mSourceTypeStr;
    private String mItemVid;
    private boolean onlyCurrentVideo;
    private boolean browser;

    private boolean fromSavedState;
    private List<VideoListHolder> episodeHolders;

    private String channelProgramName;

    private String preFromPage;
    private ChannelProgramDetailBean channelDetail;

    private VideoPlaybackHelper headerHelper;
    private VideoPlaybackHelper loadMoreHelper;
    private boolean hasDetailPlayed = false;
    private boolean commentEnabled;

    private boolean isLoading = false;

    private ChannelProgramDetailVideoItemBean currentVideoBean;
    private ChannelProgramDetailVideoItemBean currentVideoBeanKeyTemp;

    public void playVideo2(boolean forceSetStartPos, VideoPlaybackHelper helper) {
        int selectedPage = 0;
        int selectedIndex = 0;
        boolean ifdetailFirst = true;

        if (channelDetail == null) {
            return;
        }

        if (OnlineDetailDataManager.getInstance().hasVideoData(helper.videoId)) {
            if ((StringUtils.equals(channelDetail.getChannelType(), "2") && onlyCurrentVideo)) {
                ifdetailFirst = true;
            } else {
                // Stored positions are used only when this key is the current detail key. After a
                // saved-state restore they come from the detail page and index; otherwise they
                // come from the last play page and index. Any other key starts at page 0, index 0.
                ifdetailFirst = false;
                // Resume from the stored position when this key is the current detail key
                if (StringUtils.equals(helper.videoId,
                        OnlineDetailDataManager.getInstance().getDetailKey())) {
                    if (fromSavedState){
                        selectedPage = OnlineDetailDataManager.getInstance().getDetailPage();
                        selectedIndex = OnlineDetailDataManager.getInstance().getDetailIndex();
                    }else {
                        selectedPage = OnlineDetailDataManager.getInstance().getPlayPage();
                        selectedIndex = OnlineDetailDataManager.getInstance().getPlayIndex();
                    }
                }
            }
        } else {
            ifdetailFirst = true;
        }
        // For a single-video channel of type "2", pendingSource is set to " " unless three things
        // all hold: the player's aid matches this detail, the player's vid matches this detail,
        // and markEntryLoaded returns exactly 1 for this key. This check runs after the resume
        // position is chosen and before playback is requested.
        if ((StringUtils.equals(channelDetail.getChannelType(), "2") && onlyCurrentVideo)) {
            if (!StringUtils.equals(PlayerSettings.getInstance().playingAid, channelDetail.getAid())
                    || !StringUtils.equals(PlayerSettings.getInstance().getPlayingVid(), channelDetail.getVid())
                    || OnlineDetailDataManager.getInstance().markEntryLoaded(helper.videoId) != 1) {
                PlayerSettings.getInstance().pendingSource = " ";
            }
        }
        // forceSetStartPos is passed on as isUserClick, and ifdetailFirst decides whether the
        // detail's own item vid or "0" reaches the player.
        goToPlayVideo2(false, forceSetStartPos, helper.videoId, selectedPage, selectedIndex,
                ifdetailFirst, helper.quality);
        // positionPending is cleared before the new position is recorded. The position is stored
        // only when PlayerConfig.enabled or forceSetStartPos is true, so other calls leave the
        // earlier play position in place.
        if (PlayerConfig.enabled || forceSetStartPos) {
            OnlineDetailDataManager.getInstance().positionPending = false;
            OnlineDetailDataManager.getInstance().setCurrentPlayPosition(helper.videoId, selectedPage,
                    selectedIndex, true);
        }
    }

    public void goToPlayVideo2(boolean offset, boolean isUserClick,
                              String key, int page, int index, boolean detailFirst, int videoType) {
        Log.d("CPDWLF_NEW", "goToPlayVideo isUserClick:" + isUserClick + " key:" + key + " page:" + page
                + " index:" + index + " detailFirst:" + detailFirst);
        // loadMoreHelper and getArguments() must be non-null here. The same-key flag compares
        // against the key that loadMoreHelper is holding.
        boolean isSameKey = StringUtils.equals(loadMoreHelper.videoId, key);
        PlayerManager.getInstance().setSameKey(isSameKey);
        String packageName = getArguments().getString("packageName");
        String channelProgramName = this.channelProgramName;
        String fromPage = "详情播放页";
        // Once the detail has played, the previous page is overwritten with the detail page label
        // for every later request.
        if (hasDetailPlayed) {
            preFromPage = "详情播放页";
        }
        if (channelDetail != null) {
            String channelType = channelDetail.getChannelType();
            // Self channels are reported to the player as channel type "9", whatever their stored
            // type is.
            if (channelDetail.isSelfChannel()) {
                channelType = "9";
            }
            boolean ifNeedDownload;
            // Channel type "1" always uses the album download flag. Other types use the per-video
            // flag only in single-video mode.
            if (!CommonUtil2.isStringEqual(channelDetail.getChannelType(), "1")) {
                if (onlyCurrentVideo) {
                    ifNeedDownload = channelDetail.ismIfVideoCanDownload();
                } else {
                    ifNeedDownload = channelDetail.ismIfAlbumHasDownload();
                }
            } else {
                ifNeedDownload = channelDetail.ismIfAlbumHasDownload();
            }
            RemotePlayBean rb = new RemotePlayBean();
            rb.setCachedBtnEnable(ifNeedDownload);
            rb.setNeedDownload(true);
            rb.setmPreFromPage(preFromPage);
            rb.setmFromPage(fromPage);
            rb.setmKey(key);
            rb.setmCurrentPage(page);
            rb.setmCurrentPlayIndex(index);
            rb.setmDataUrl(adSource);
            rb.setmLinkUrl("");
            // The package name is forwarded only when the caller is a different package from
            // com.meizu.media.video.
            if (!StringUtils.equals("com.meizu.media.video", packageName)) {
                rb.setPackageName(packageName);
            }
            rb.setmCid(channelDetail.getCid());
            rb.setmAid(channelDetail.getAid());
            rb.setmVid(channelDetail.getVid());
            rb.setmChannelType(channelType);
            rb.setmDetailSource(channelDetail.getDetailSource());
            rb.setUserClick(isUserClick);
            rb.setVideoType(videoType);
            rb.setSelfChannelId(channelDetail.getSelfChannelId());
            rb.setSelfChannelCategoryId(channelDetail.getSelfChannelCategoryId());
            rb.setVip(channelDetail.isVip());
            if (channelDetail.isSelfChannel()) {
                rb.setSelfChannel(true);
                rb.setmAlbumName(channelDetail.getSelfChannelName());
            } else {
                rb.setmAlbumName(channelDetail.getAlbumName());
                rb.setSelfChannel(false);
            }
            rb.setDetailShownTitle(channelDetail.getShownTitle());
            rb.setOnlyCurrentVideo(onlyCurrentVideo);
            if (detailFirst) {
                rb.setmItemVid(channelDetail.getmItemVid());
            } else {
                rb.setmItemVid("0");
            }
            rb.setmFilterType(channelDetail.getmFilterTYpe());
            // TV-style layout applies only to videoType 1, and then depends on the detail's stype.
            if (videoType == 1) {
                boolean isDrama = LSUtil.ifDramaStyle(channelDetail.getStype());
                rb.setIfTvStyle(isDrama);
            } else {
                rb.setIfTvStyle(false);
            }

            rb.setDataType(0);
            rb.setDetailFirst(detailFirst);
            rb.setmRequestNum(channelDetail.getmRequestNum());
            rb.setDetailVideo(true);
            rb.setFromBrown(getArguments().getBoolean("browser", false));
            rb.setVideoTitle(channelProgramName);
            rb.setmCpColumnId(channelDetail.getCpColumnId());
            rb.setIfpull(true);
            rb.setProxyId(true);
            EventCast.getInstance().post("playVideo",  rb);
        } else {
            DeviceIdUtil.hasPermission(getActivity(), getString(R.string.vb_no_play_address));
        }
    }

    public void addLike() {
        if(!CommonUtil2.isPushContentEnabled(getActivity()) && commentEnabled){
            return;
        }
        // commentEnabled is set to true before the request. While push content is disabled, a
        // repeated call therefore returns early until a failed result resets the flag to false.
        commentEnabled = true;
        if(channelDetail != null){
            LikeBusiness.getInstance().addLikeWithAlbum(channelDetail, new LikeBusiness.LikeListener() {
                @Override
                public void onLikeLResult(boolean isSuccess) {
                    commentEnabled = isSuccess;
                    if(commentEnabled){
                        // The praise count is raised locally by one on success and is not fetched
                        // again. Message 302 then refreshes the UI.
                        channelDetail.setPariseCount(channelDetail.getPariseCount()+1);
                        handler.sendEmptyMessage(302);
                    }

                }
            });
        }

    }

    Handler handler;

    public void addComment2(String text) {
        if (!CommonUtil2.isPushContentEnabled(getActivity())) {
            return;
        }
        if (text.length() == 0) {
            return;
        }
        if (channelDetail == null) {
            return;
        }
        text = trimBlankLines(text);
        String testLine = text.replaceAll("\n", "");
        testLine = testLine.replaceAll(" ", "");

        // Blank means only spaces and line breaks, checked after trimming. Blank input shows a
        // prompt, while input that was empty from the start returns silently. text must not be
        // null.
        if (text.length() == 0 || testLine.length() == 0) {
            CommonUtil2.showMessageDialog(getActivity(), "请输入评论内容", false);
            return;
        }
        // The send button is disabled before the request goes out, so a second tap cannot post the
        // same comment again.
        sendButton.setEnabled(false);

        String contentIdStr;
        int contentType;
        if (channelDetail.isSelfChannel()) {
            contentIdStr = channelDetail.getSelfChannelId();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
        } else {
            contentIdStr = channelDetail.getAid();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
        }

        // The temporary key bean takes priority over currentVideoBean. With neither set, vid,
        // cpVid and cpAid stay "0" and videoTitle stays null.
        ChannelProgramDetailVideoItemBean videoItem = currentVideoBeanKeyTemp != null ? currentVideoBeanKeyTemp : currentVideoBean;
        String vid = "0";
        String cpVid = "0";
        int cpId = channelDetail.getCpId();
        String cpAid = "0";
        String videoTitle = null;
        if (videoItem != null) {
            vid = videoItem.vid;
            cpVid = videoItem.getCpVid();
            cpVid = (StringUtils.isEmpty(cpVid) ? "0" : cpVid);
            cpAid = videoItem.getCpAid();
            cpAid = (StringUtils.isEmpty(cpAid) ? "0" : cpAid);
            videoTitle = videoItem.title;
            Log.d("COMMENT2", "评论给："+videoTitle);
        }

        contentIdStr = (StringUtils.isEmpty(contentIdStr) ? "0" : contentIdStr);
        // An empty id falls back to "0". An id with non-digit characters gives 0 rather than
        // throwing, for example "12345" gives 12345 and "abc" gives 0.
        long contentId = CommonUtil2.isDigits(contentIdStr) ? Long
                .parseLong(contentIdStr) : 0;

        MZCommentMessageEntity entity = new MZCommentMessageEntity();
        entity.setContentId(contentId);
        entity.setContentTitle(channelDetail.getShownTitle());
        entity.setImei(CommonUtil2.getDeviceImei(getActivity()));
        entity.setSn(CommonUtils2.getSerialNumber());
        entity.setVersion(CommonUtil2.getVideoVersionName(getActivity()));
        entity.setContentType(contentType);
        entity.setCommentContent(text);
        entity.setVid(vid);
        entity.setCpVid(cpVid);
        entity.setVideoTitle(videoTitle);
        entity.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpId));
        entity.setCpContentId(cpAid);

        CommentBusiness.getInstance().addComment(entity, new CommentBusiness.CommentListener() {
            @Override
            public void onCommentResult(int commentResiltFlag, String message, String messageSub, String vid, String cpVid) {
                Message msg = new Message();
                // Flag 1 sends 201 with the server message and the returned vid and cpVid in a
                // bundle. Flag 2 sends 202 with messageSub, and flag 3 sends 203. Any other flag
                // is dropped without a message.
                switch (commentResiltFlag){
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", vid);
                        bundle.putString("cpVid", cpVid);
                        msg.what = 201;
                        msg.obj = message;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        break;
                    case 2:
                        msg.what = 202;
                        msg.obj = messageSub;
                        handler.sendMessage(msg);
                        break;
                    case 3:
                        msg.what = 203;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });


    }


    private String trimBlankLines(String text){
        // The loop is needed because replaceAll works on non-overlapping matches: "a\n\n\n\nb"
        // becomes "a\n\nb" on the first pass and "a\nb" on the second. One pass would leave
        // doubled line breaks behind.
        while (text.contains("\n\n")) {
            text = text.replaceAll("\n\n", "\n");
        }
        // Runs of line breaks are already collapsed to one at this point, so at most one leading
        // "\n" can remain and a single replaceFirst clears it. Trailing line breaks are kept.
        if (text.startsWith("\n")) {
            text = text.replaceFirst("\n", "");
        }
        return text;
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            // The comment is sent even when a login is only just being started, and the keyboard
            // is hidden after the text has been read.
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean updated) {
        notifyCachedState();
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean noPermission, boolean isFull) {
        notifyCachedState();
    }

    @Receiver(tag = "notifyCachedState")
    public void notifyCachedState() {
        // When the flag is set, the cache refresh runs on a new thread and message 110 follows it.
        // Otherwise 110 is sent at once. handler may still be null when these events arrive.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil2.refreshAllVideoCache();
                    if (handler != null) {
                        handler.sendEmptyMessage(110);
                    }
                }
            }).start();
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(110);
            }
        }
    }

    @Override
    @Receiver(tag = "RefreshRecommendUiEvent", posterType = PosterType.MAIN)
    public void refreshRecommendUi(TemplateContentBean contentBean, boolean isSelfVideo, boolean isOnlineVideo) {
        String mediaType = contentBean.getcMediaType();
        String key;
        String source;
        // The statistics key is the id, a colon and the content type code, taken from the aid for
        // albums and from the vid otherwise.
        if (LSUtil.ifAlbum(mediaType)) {
            key = contentBean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            source = contentBean.getcAid();
        } else {
            key = contentBean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            source = contentBean.getcVid();
        }
        String title = contentBean.getcTitle();
        // The fragment's own arguments bundle is rewritten in place, so reloadDetail and any later
        // read of the arguments see the recommended item.
        Bundle bundle = getArguments();
        bundle.putString("channelProgramName", title);
        bundle.putString("cid", "");
        bundle.putString("id", source);
        bundle.putString("channelType", mediaType);
        bundle.putString("aid", contentBean.getcAid());
        bundle.putString("vid", contentBean.getcVid());
        bundle.putString("columnId", contentBean.getColumnId());
        bundle.putString("itemVid", "0");
        bundle.putString("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean("onlyCurrentVideo", false);
        bundle.putBoolean("isUserClick", true);
        bundle.putBoolean("isFromSelfChannel", false);
        bundle.putBoolean("isSelfChannel", false);
        bundle.putBoolean("isWareless", false);
        bundle.putBoolean("isProxyId", true);
        bundle.putString("selfChannelId", "0");
        bundle.putString("selfChannelCategoryId", "0");
        bundle.putString("selfChannelCategoryName", null);
        // The previous-page label depends on context. Non-online playback gives the related-video
        // label. Online playback gives the local label for self videos and the online recommend
        // label otherwise.
        bundle.putString("preFromPage", !isOnlineVideo ? "详情播放相关视频页" : (isSelfVideo ? "本地播放推荐页" : "在线播放推荐页"));
        if (!isSelfVideo) {
            String fromPage = "详情播放页";
            if (isOnlineVideo) {
                fromPage = "在线播放推荐页";
            }
            // Recommendation statistics are recorded only for non-self videos, and only when the
            // current detail carries a recommend bean.
            if (channelDetail != null && channelDetail.getRecommendBean() != null) {
                PageStatistics.getInstance().recordRecommend(getActivity(), channelDetail.getRecommendBean(), fromPage, key);
            }
        }

        reloadDetail(bundle);
    }

    public void playByAid(String aids) {
        // Only the keys set below are reset to an album-level MZ_MIX request. Keys such as
        // channelProgramName keep their earlier values.
        Bundle bundle = getArguments();
        bundle.putString("cid", "");
        bundle.putString("aid", aids);
        bundle.putString("itemVid", "0");
        bundle.putString("vid", "0");
        bundle.putString("sourceTypeStr",
                RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean("onlyCurrentVideo", false);
        bundle.putBoolean("isUserClick", true);
        bundle.putBoolean("isFromSelfChannel", false);
        bundle.putBoolean("isSelfChannel", false);
        bundle.putString("selfChannelId", "0");
        bundle.putString("selfChannelCategoryId", "0");
        bundle.putString("selfChannelCategoryName", null);
        bundle.putBoolean("isWareless", false);
        bundle.putBoolean("isProxyId", true);
        bundle.putString("channelType", "1");
        reloadDetail(bundle);
    }

    private void deselectAllTabs() {
        if (episodeHolders != null && episodeHolders.size() > 0) {
            for (VideoListHolder holder : episodeHolders) {
                if (holder != null) {
                    holder.initData();
                }
            }
        }
    }

    private void syncDetailBean() {
        // Each manager is filled only when it has no detail yet. An existing detail bean is never
        // replaced here.
        if (OnlineDetailDataManager.getInstance().channelProgramDetail == null)
            OnlineDetailDataManager.getInstance().channelProgramDetail = channelDetail;
        if (AlbumDataManager.getInstance().channelProgramDetail == null)
            AlbumDataManager.getInstance().channelProgramDetail = channelDetail;
    }
    private void selectTab(int index) {
        if (episodeHolders != null && episodeHolders.size() > 0) {
            int selectedTabPosition = OnlineDetailDataManager.getInstance().getSelectedPage();
            // pendingPosition is kept in step with the data manager's selected page.
            if (headerHelper.pendingPosition != selectedTabPosition){
                headerHelper.pendingPosition = selectedTabPosition;
            }
            // A selected page outside the holder list changes nothing, and no other tab is reset
            // either.
            if (selectedTabPosition < episodeHolders.size()) {
                for (int i = 0 ; i < episodeHolders.size(); i ++){
                    VideoListHolder holder = episodeHolders.get(i);
                    if (holder != null) {
                        // Only the selected holder scrolls to index. Every other holder is reset
                        // to its initial data.
                        if (i == selectedTabPosition){
                            holder.scrollToItem(index);
                        } else {
                            holder.initData();
                        }
                    }
                }

            }
        }
    }

    private abstract class ChannelHeaderHolder extends TabPagerFragment {
        public ChannelHeaderHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.item_header_title);
            textView = (TextView) rootView.findViewById(R.id.item_header_text);
            container = rootView.findViewById(R.id.item_header_container);
            rootView.findViewById(R.id.item_header_right_arrow).setVisibility(View.GONE);
        }

        TextView titleView, textView;
        View container;

        public void getLayoutId() {
            // The left padding depends on carrier readiness, while the right padding always uses
            // the list category title padding.
            int paddingLeft = CommonUtil2.isCarrierReady() ?
                    dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left)
                    : dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
            container.setPadding(paddingLeft, 0,
                    dimenHelper.getDimensionPixelOffset(com.meizu.common.R.dimen.mz_list_category_1_title_content_padding_right), 0);
        }
    }
}
