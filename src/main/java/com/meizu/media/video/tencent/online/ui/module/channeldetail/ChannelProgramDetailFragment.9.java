package com.meizu.media.video.tencent.online.ui.module.channeldetail;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.db.dbhelper.ContentDbHelper;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.PlayPositionListener;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.ProgramItemModule;
import com.meizu.media.video.base.online.ui.module.holder.CommentsBlockHolder;
import com.meizu.media.video.base.online.ui.module.holder.EmptyHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendBlockHolder;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.mode2.PlaybackController;
import com.meizu.media.video.base.util.ActivityLauncher;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.SVideoGuideDetailView;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.base.widget.VideoPraiseView;
import com.meizu.sharewidget.util.NavigationBarUtils;
import com.tencent.qqlive.player.meizu.R;

public class ChannelProgramDetailFragment extends LoaderListFragment implements
        LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private ChannelProgramDetailBean channelDetail;

    private MZCommentDataListEntity commentDataList;

    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private int baseInputHeight;
    private FrameLayout.LayoutParams commentEditLayoutParams;
    private View commentEditView;
    private CommentEditText commentEditText;
    private TextView commentHintView;
    private VideoEmptyView emptyView4;
    private ChannelProgramDetailHolder detailPanel;
    private AlbumListHolder headerAdapter;
    private EmptyHolder pageDataManager;
    private CommentsBlockHolder commentCountBinder;
    private String channelId2;
    private ChannelVideoListHolder detailAdapter;
    private CommentHolder commentHolder;
    private RecommendBlockHolder recommendHolder;
    private EmptyHolder.OnEmptyActionListener actionListener;
    private String channelProgramName;
    private String channelType;
    private boolean onlyCurrentVideo;
    private boolean hasLoaded;
    private String channelId3;
    private boolean isLoading = false;

    boolean commentInputVisible;
    boolean allFinished;

    private boolean commentEnabled;

    private static String adSource;

    private String pageTitle;
    private String shareTitle;

    private boolean isPageAttached = false;


    /**
     * 发送点击事件监听回调
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    Handler handler;

    private PlayPositionListener dataChangeListener;

    public class ProgramDetailFutureListener implements FutureListener<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            if (future.get() != null) {
                channelDetail = future.get();
                Message msg = new Message();
                msg.what = 501;
                handler.sendMessage(msg);
            }
        }
    }

    private class StarVoteFutureListener implements FutureListener<MZStarVoteDeatilListV3Entity> {

        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            starVoteDetail = future.get();
            Message msg = new Message();
            msg.what = 108;
            handler.sendMessage(msg);
        }
    }

    private class CommentHolder extends ChannelHeaderHolder {
        ProgramItemModule commentAdapter;
        TextView commentCountView;
        ListView commentList;
        View bottomDivider;
        View commentFooter;
        View topDivider;

        View.OnLayoutChangeListener layoutChangeListener;
        View.OnClickListener moreClickListener;
        ChannelProgramDetailFragment fragment;

        @Override
        public void getLayoutId() {
            super.getLayoutId();
            final int margin = fragment.dimenHelper.getDimen(R.dimen.vb_content_spacing);
            ViewGroup.MarginLayoutParams topDividerLp = (ViewGroup.MarginLayoutParams) topDivider.getLayoutParams();
            topDividerLp.leftMargin = margin;
            topDividerLp.rightMargin = margin;
            ViewGroup.MarginLayoutParams bottomDividerLp = (ViewGroup.MarginLayoutParams) bottomDivider.getLayoutParams();
            bottomDividerLp.leftMargin = margin;
            bottomDividerLp.rightMargin = margin;
        }

        private void removeLayoutListener() {
            if (fragment.scrollView != null) {
                fragment.scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }

        @Override
        public void bindItem(Object itemData, int position) {
            itemView.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                commentAdapter = new ProgramItemModule(fragment.getActivity());
                commentAdapter.setHotMode(true);
                commentAdapter.setOnLikeClickListener(new ProgramItemModule.OnLikeClickListener() {
                    @Override
                    public void onLikeClick(ProgramItemModule.ModuleItem item) {
                        if (item != null && item.likeStatus == -1
                                && item.id != 0L
                                && fragment.channelDetail != null
                                && CommonUtil.checkAvailable(fragment.getActivity())) {
                            item.likeStatus = 0;
                            LikeBusiness.getInstance().addLike(item, fragment.channelDetail, new LikeBusiness.LikeListener() {
                                @Override
                                public void onLikeLResult(boolean res) {
                                    if (res) {
                                        fragment.handler.sendEmptyMessage(301);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            commentAdapter.setData(fragment.commentDataList, true);
            commentList.setVisibility(View.VISIBLE);
            commentList.setAdapter(commentAdapter);
            initData();
        }

        public void onCommentSent(String value) {
            if (commentAdapter != null) {
                commentAdapter.addComment(value);
                int n = fragment.getResources().getDimensionPixelSize(R.dimen.vb_content_spacing);
                int detailHeight;
                if (fragment.detailPanel != null) {
                    detailHeight = fragment.detailPanel.getContentHeight();
                } else {
                    detailHeight = 0;
                }
                int commentEditHgt = fragment.headerAdapter != null ? fragment.headerAdapter.getContentHeight() : 0;
                int emptyHeight = fragment.pageDataManager != null ? fragment.pageDataManager.getContentHeight() : 0;
                int commentHeaderHgt;
                if (fragment.commentCountBinder != null) {
                    commentHeaderHgt = fragment.commentCountBinder.getContentHeight();
                } else {
                    commentHeaderHgt = 0;
                }
                int commentHgt = fragment.commentHolder != null ? fragment.commentHolder.getContentHeight() : 0;
                int recommendHgt = fragment.recommendHolder != null ? fragment.recommendHolder.getContentHeight() : 0;
                if (fragment.detailAdapter != null) {
                    fragment.detailAdapter.getContentHeight();
                }

                // scroll so that the comment block comes into view
                int scrollHeight = commentEditHgt + (commentHgt + (detailHeight + commentHeaderHgt)) + emptyHeight + recommendHgt;
                if (detailHeight != 0) {
                    scrollHeight += n;
                }
                int scrollY = commentHeaderHgt != 0 ? scrollHeight + n : scrollHeight;
                fragment.scrollView.scrollTo(0, scrollY);
            }
            fragment.emptyView4.hide();
            fragment.commentEditText.setText("");
            initData();
        }

        public void initData() {
            if (fragment.channelDetail != null) {
                if (commentAdapter != null && commentAdapter.getCount() <= 0) {
                    commentList.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    commentFooter.setVisibility(View.VISIBLE);
                    commentFooter.setOnClickListener(null);
                    commentCountView.setTextColor(fragment.getResources().getColor(R.color.vb_sub_title_color));
                    ViewGroup.LayoutParams lp = commentFooter.getLayoutParams();
                    if (lp != null) {
                        lp.height = fragment.dimenHelper.getDimen(R.dimen.vb_channel_detail_comment_empty_layout_height);
                    }
                    commentCountView.setText(R.string.vb_no_comment);
                } else {
                    commentList.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    commentFooter.setVisibility(View.VISIBLE);
                    commentFooter.setOnClickListener(moreClickListener);
                    commentCountView.setTextColor(fragment.getResources().getColor(R.color.vb_video_color));
                    ViewGroup.LayoutParams lp = commentFooter.getLayoutParams();
                    if (lp != null) {
                        lp.height = fragment.dimenHelper.getDimen(R.dimen.vb_channel_detail_comment_more_layout_height);
                    }
                    String countStart = "" + CommonUtil.formatCount(fragment.channelDetail.getCommentCount());
                    String commentCountValue = countStart + "";
                    commentCountView.setText(commentCountValue);
                    headerTitleView.setText("");
                }

            }
        }

        @Override
        public int getContentHeight() {
            int ret = 0;
            if (commentList != null && fragment.commentDataList != null && fragment.commentDataList.getHotCommentList() != null) {
                ret += fragment.dimenHelper.getDimen(com.meizu.common.R.dimen.mz_list_category_1_title_height);
                for (int i = 0, size = fragment.commentDataList.getHotCommentList().size() - 1; i < size; i++) {
                    View item = commentList.getChildAt(i);
                    if (item != null) {
                        ret += item.getMeasuredHeight();
                    }
                }
            }
            return ret;

        }

        protected CommentHolder() {
            super((View) null);
        }
    }

    private class ChannelProgramDetailHolder extends BaseViewHolder {
        TextView titleView;
        TextView subscribeView;
        View coverView;

        View titleLayout;
        TextView countLabel;
        SVideoGuideDetailView guideView;

        String installBean;
        String guideBean;
        View introLayout;
        VideoCollectingView collectView;
        VideoPraiseView likeImage;
        TextView likeView;
        TextView cacheView;
        TextView collectTextView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introView;
        View o2oLayout;
        TextView buyTicketView;
        ImageView o2oButton;
        TextView o2oTitle;
        TextView o2oSubtitle;
        TextView o2oScore;

        int horizontalPadding;
        int titleHeight;
        int introMarginTop;
        int introMarginBottom;
        int introPaddingTop;
        int introHeight;
        boolean isExpanded = false;
        int actionMarginTop;
        int actionMarginBottom;
        int actionHeight;
        int contentSpacing;
        int o2oImagePadding;
        int o2oButtonPadding;
        int scoreHeight;
        int o2oTextMaxWidth;
        int o2oScoreMargin;
        String cpAidText = "";
        String cpVidText = "";

        public ChannelProgramDetailHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(android.support.design.R.id.title);
            coverView = root.findViewById(R.id.vip_tag);
            titleLayout = root.findViewById(com.meizu.common.R.id.title_layout);
            countLabel = (TextView) root.findViewById(R.id.introduction);
            subscribeView = (TextView) root.findViewById(R.id.subscribe);
            guideView = (SVideoGuideDetailView) root.findViewById(R.id.svideoguide_view);
            if (channelDetail != null) {
                cpAidText = channelDetail.getCpAid();
                cpVidText = channelDetail.getCpVid();
            }
            guideView.sendGuideEvent(cpAidText, cpVidText, getArguments().getBoolean("isDiscovery", false), false);
            installBean = getArguments().getString("installbean");
            guideBean = getArguments().getString("guidebean");
            guideView.updateData(installBean, guideBean);
            introLayout = root.findViewById(R.id.introduction_layout);
            collectView = (VideoCollectingView) root.findViewById(R.id.favorite_image);
            likeImage = (VideoPraiseView) root.findViewById(R.id.like_image);
            likeView = (TextView) root.findViewById(R.id.like);
            cacheView = (TextView) root.findViewById(R.id.cache);
            collectTextView = (TextView) root.findViewById(R.id.favorite);
            shareView = (TextView) root.findViewById(R.id.share);
            commentView = (TextView) root.findViewById(R.id.comment);
            introView = (FoldableTextView) root.findViewById(R.id.introductionText);
            o2oLayout = root.findViewById(R.id.o2o_layout);
            buyTicketView = (TextView) root.findViewById(R.id.o2o_button);
            o2oButton = (ImageView) root.findViewById(R.id.o2o_image);
            o2oTitle = (TextView) root.findViewById(R.id.o2o_title);
            o2oSubtitle = (TextView) root.findViewById(R.id.o2o_subtitle);
            o2oScore = (TextView) root.findViewById(R.id.o2o_score);

            cacheView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerConfig.shouldBlockAction()) {
                        return;
                    }
                    if (channelDetail != null) {
                        Bundle args = new Bundle();

                        String selectedType = channelDetail.getChannelType();
                        if (channelDetail.isSelfChannel()) {
                            selectedType = "9";
                        }
                        args.putString("style", channelDetail.getStype());
                        args.putString("", channelDetail.getAid());
                        args.putString("", channelDetail.getVid());
                        args.putString("selfChannelId", channelDetail.getSelfChannelId());
                        args.putString("selfChannelCategoryId", channelDetail.getSelfChannelCategoryId());
                        args.putString("channelType", selectedType);
                        args.putString("", "0");
                        args.putString("filterType", channelDetail.getmFilterTYpe());
                        args.putString("sourceTypeStr", channelDetail.getDetailSource());
                        args.putInt("currentPage", 0);
                        args.putBoolean("onlyCurrentVideo", onlyCurrentVideo);
                        if (channelDetail.isSelfChannel()) {
                            args.putString("albumName", channelDetail.getSelfChannelName());
                        } else {
                            args.putString("albumName", channelDetail.getAlbumName());
                        }
                        args.putString("", channelDetail.getCid());
                        args.putInt("requestNum", channelDetail.getmRequestNum());
                        args.putInt("isSelfChannel", channelDetail.isSelfChannel() ? 1 : 0);
                        args.putString("preFromPage", "");
                        ((ChannelProgramDetailWholeAbstractActivity) getActivity()).showCachePage(args);
                        Log.d("", "args.toString()=" + args.toString());
                    }
                }
            });
            collectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail == null || !CommonUtil.checkAvailable(getActivity())) {
                        return;
                    }
                    Runnable favRunnable = new Runnable() {
                        public void run() {
                            toggleFavorite(channelDetail);
                        }
                    };
                    handler.post(favRunnable);
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerConfig.shouldBlockAction()) {
                        return;
                    }
                    Runnable favRunnable = new Runnable() {
                        public void run() {
                            ChannelProgramDetailVideoItemBean videoBean = findCurrentVideoBean();
                            if (videoBean != null && videoBean.getPlayList() != null && channelDetail != null) {
                                ChannelProgramDetailVideoItemBean.PlayItem playItem =
                                        (ChannelProgramDetailVideoItemBean.PlayItem) videoBean.getPlayList().get(0);
                                Log.d("", "getProgramTitle = " + channelDetail.getShownTitle() +
                                        "  title = " + videoBean.title);
                                String aid = channelDetail.getAid();
                                String vid = videoBean.vid;
                                String link = "";
                                if (CommonUtil.isShareByLink()) {
                                    link = playItem.url;
                                    aid = "0";
                                    vid = "0";
                                }
                                PlaybackController.getInstance().setSharing(true);
                                Intent intent = new Intent(getActivity(), VideoShareActivity.class);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE",
                                        channelDetail.getShownTitle());
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT",
                                        videoBean.title);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_IMAGE_URL", videoBean.icon);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE", "2");
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_AID", aid);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_VID", vid);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CP_SOURCE",
                                        String.valueOf(ConstantBusiness.CpSourceContant.getCp(
                                                RequestManagerBusiness.SourceType.MZ_MIX, playItem.cp)));
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_FROME_PAGE", "");
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_LINK_URL", link);
                                intent.putExtra("IS_HAVE_NAVIGATIONBAR", NavigationBarUtils.hasNavigationBar(getActivity()));
                                intent.putExtra("NAVIGATIONBAR_BACK_COLOR",
                                        NavigationBarUtils.getNavigationBarBackColor(getActivity().getWindow()));
                                intent.putExtra("NAVIGATIONBAR_HEIGHT", NavigationBarUtils.getNavigationBarHeight(getActivity()));
                                intent.putExtra("NAVIGATIONBAR_COLOR",
                                        NavigationBarUtils.getNavigationBarColor(getActivity().getWindow()));
                                startActivityForResult(intent, 0);
                            }
                        }
                    };
                    handler.post(favRunnable);
                }
            });
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail != null && !commentEnabled) {
                        String subTypeStr = channelDetail.getVid();
                        MZConstantEnumEntity.ContentEnum contentType = MZConstantEnumEntity.ContentEnum.VIDEO;
                        if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                            contentType = MZConstantEnumEntity.ContentEnum.ALBUM;
                            subTypeStr = channelDetail.getAid();
                        }
                        if (!ContentDbHelper.getInstance().isLiked(contentType, subTypeStr)) {
                            likeProgram();
                        }
                    }
                }
            });

            buyTicketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail == null) {
                        return;
                    }
                    PageStatistics.getInstance().onAdClick(getActivity(), "0",
                            MZConstantEnumEntity.AdTypeEnum.category.getAdType(),
                            "0", adSource, 1);

                    ParterBean parter = channelDetail.getParterObject();
                    if (null != parter) {
                        if (StringUtils.isEmpty(parter.getPackageName())) {
                        } else {
                            ActivityLauncher.launch("", getContext(), parter.getHttpUrl(),
                                    parter.getSchemaUrl(), true, false, new Object[0]);
                        }
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PlayerConfig.shouldBlockAction()) {
                        return;
                    }
                    showCommentDialog();
                }
            });

            countLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (channelDetail == null) {
                        return;
                    }
                    if (PlayerConfig.shouldBlockAction()) {
                        return;
                    }
                    if (channelDetail.isSelfChannel()) {
                        actionListener.onSecondaryAction();
                    } else {
                        syncDetailBean();
                        ((ChannelProgramDetailWholeAbstractActivity) getActivity()).showIntroduction(channelId2);
                    }
                }
            });
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPageAttached) {
                        isPageAttached = true;
                        actionListener.onAction();
                    }
                }
            });
            initViews();
            applyLayoutParams();
        }
    }

}
