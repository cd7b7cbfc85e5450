package com.meizu.media.video.tencent.online.ui.module.channeldetail;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.CollectingView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtil;
import com.meizu.media.video.base.config.FeatureConfig;
import com.meizu.media.video.base.db.dbhelper.PraiseDbHelper;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.util.VideoUtil;
import com.meizu.media.video.base.widget.SVideoGuideDetailView;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoPraiseView;

import flyme.support.v7.app.ActionBar;

public class ChannelProgramDetailFragment
        extends com.meizu.media.video.base.widget.LoaderListFragment
        implements android.support.v4.app.LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private boolean isCurrentPlaying;
    private boolean fromSavedState;
    private String channelId;
    private String channelId3;
    private String programId;
    private ChannelProgramDetailBean channelDetail;
    private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteDetail;
    private ActionBar actionBar;
    private View commentBar;
    private TextView commentCountText;
    boolean commentInputVisible;
    boolean needReload;
    private String channelName;
    private String channelType;
    private String pageTitle;
    private String shareTitle;
    private String channelProgramName;
    private boolean onlyCurrentVideo;
    private boolean finishOnBack;
    private boolean isRecommendLoading;
    private boolean hasDetailPlayed = false;
    private boolean isLoading = false;

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!ChannelProgramDetailFragment.this.loggedIn) {
                ChannelProgramDetailFragment.this.loadUserToken(true, false, false);
            }
            // The comment is sent right after the token request and does not wait for it, so it is
            // submitted whether or not the user is logged in yet.
            ChannelProgramDetailFragment.this.addComment2(ChannelProgramDetailFragment.this.commentEditText.getText().toString());
            // The text was read on the line above, so hiding the input method here cannot affect
            // what gets sent.
            ChannelProgramDetailFragment.this.hideIme();
            ChannelProgramDetailFragment.this.updatePlayerState(false, false);
        }
    };

    Handler handler;

    com.meizu.media.video.base.online.ui.OnlineDetailDataManager.PlayPositionListener dataChangeListener;

    /**
     * Keeps only a non-null result. A null result leaves the earlier channelDetail in place and
     * posts no 501 message.
     */
    public class ChannelDetailFutureListener implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            // get() is called twice. The second call must still return the same non-null value
            // that passed this check.
            if (future.get() != null) {
                ChannelProgramDetailFragment.this.channelDetail = future.get();
                Message message = new Message();
                message.what = 501;
                ChannelProgramDetailFragment.this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Unlike the channel listener, this stores a null result too and always posts 108. The handler
     * must therefore cope with a null starVoteDetail.
     */
    private class StarVoteFutureListener implements FutureListener<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            ChannelProgramDetailFragment.this.starVoteDetail = future.get();
            Message message = new Message();
            message.what = 108;
            ChannelProgramDetailFragment.this.handler.sendMessage(message);
        }
    }

    private class ChannelProgramDetailHolder extends com.meizu.media.video.base.widget.BaseViewHolder {
        int introPaddingLR;
        int introPaddingTop;
        int introPaddingBottom;
        int introTextSpacing;
        int iconPadding;
        int o2oHeight;
        int o2oImagePadding;
        int o2oBtnPadding;
        int o2oTextMaxWidth;
        int o2oScoreMargin;
        int titleHeight;
        int titlePadding;
        int titlePaddingBottom;
        int contentSpacing;
        int titleVipSpacing;
        TextView titleView;
        View vipView;
        View titleLayout;
        TextView sourceView;
        TextView subscribeView;
        SVideoGuideDetailView guideDetailView;
        View introductionLayout;
        VideoCollectingView collectingView;
        VideoPraiseView praiseView;
        TextView praiseCountView;
        TextView downloadView;
        TextView collectView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introductionView;
        View o2oLayout;
        TextView buyTicketView;
        ImageView o2oImageView;
        TextView o2oTitleView;
        TextView o2oSubTitleView;
        TextView o2oScoreView;

        @Override
        public void bindData(Object data, int position) {
            if (data != null) {
                ChannelProgramDetailBean bean = (ChannelProgramDetailBean) data;
                bindTitle(bean);
                bindSubscribe(bean);
                bindCollect(bean, false);
                bindShare();
                bindDownload(bean);
                bindPraise(bean, false);
                bindComment(bean);
                bindIntroduction(bean);
                bindO2o(bean);
            }
        }

        public void onResume() {
            if (guideDetailView != null) {
                guideDetailView.resume();
            }
        }

        public void onPause() {
            if (guideDetailView != null) {
                guideDetailView.pause();
            }
        }

        public void bindCopyright(String cp) {
            if (introductionView != null) {
                String introduction = getIntroduction(ChannelProgramDetailFragment.this.channelDetail);
                StringBuilder builder = new StringBuilder();
                if (!StringUtil.isEmpty((CharSequence) introduction)) {
                    builder.append(introduction);
                    builder.append("\n\n");
                }
                String copyright = getCopyrightText(cp);
                int paddingCount = getPaddingCount(introductionView.getPaint(), copyright);
                // pad with "\b" so the copyright line is pushed to the right
                for (int i = 0; i < paddingCount; i++) {
                    builder.append("\b");
                }
                int length = builder.length();
                StringBuilder fullText = builder.append(copyright);
                SpannableString string = new SpannableString(fullText);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, running from the saved offset to
                // the end of the text.
                string.setSpan(new ForegroundColorSpan(1291845632), length, string.length(), 17);
                introductionView.setText(string);
            }
        }

        /**
         * Must run before applyDimens and before getPaddingCount, both of which read these fields.
         * On a pad, three values are read twice, and the pad dimension replaces the phone one.
         */
        public void initDimens() {
            titleHeight = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_height);
            titlePadding = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_padding);
            titlePaddingBottom = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_padding_bottom);
            contentSpacing = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_content_spacing);
            if (VideoUtil.isPad()) {
                contentSpacing = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_layout_pad_padding);
            }
            titleVipSpacing = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_vip_spacing);
            introPaddingLR = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_LR);
            if (VideoUtil.isPad()) {
                introPaddingLR = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introPaddingTop = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_T);
            introPaddingBottom = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_B);
            introTextSpacing = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_text_spacing);
            iconPadding = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_icon_padding);
            o2oHeight = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_height);
            o2oImagePadding = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_image_padding);
            if (VideoUtil.isPad()) {
                o2oImagePadding = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_image_pad_padding);
            }
            o2oBtnPadding = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_btn_padding);
            o2oTextMaxWidth = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_text_max_width);
            o2oScoreMargin = ChannelProgramDetailFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_score_margin);
        }

        public void applyDimens() {
            // contentSpacing holds the pad value on a pad, so the title's left and right padding
            // follow the device type.
            titleLayout.setPadding(contentSpacing, titlePadding, contentSpacing, titlePaddingBottom);
            // Layout params are changed in place and only when present. A view without params
            // keeps its layout margins.
            ViewGroup.MarginLayoutParams vipLayoutParams = (ViewGroup.MarginLayoutParams) vipView.getLayoutParams();
            if (vipLayoutParams != null) {
                vipLayoutParams.rightMargin = titleVipSpacing;
            }
            introductionLayout.setPadding(introPaddingLR, introPaddingTop, introPaddingLR, introPaddingBottom);
            // The text view gets its own top padding inside the introduction layout, which also
            // has introPaddingTop.
            introductionView.setPadding(0, introPaddingTop, 0, 0);
            // The introduction folds to 2 lines, ends with "..", and adds the "more" label as a
            // link in vb_video_color.
            introductionView.setFolding(2, null);
            introductionView.setFoldText("..", ChannelProgramDetailFragment.this.getString(com.meizu.creator.commons.R.string.more_item_label), false);
            introductionView.setLinkColor(ChannelProgramDetailFragment.this.getResources().getColor(com.tencent.qqlive.player.meizu.R.color.vb_video_color));
            introductionView.setLineSpacing(introTextSpacing, 1.0F);
            o2oLayout.setPadding(o2oImagePadding, 0, 0, 0);
            ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) o2oImageView.getLayoutParams();
            if (imageLayoutParams != null) {
                imageLayoutParams.rightMargin = o2oBtnPadding;
            }
            ViewGroup.MarginLayoutParams scoreLayoutParams = (ViewGroup.MarginLayoutParams) o2oScoreView.getLayoutParams();
            if (scoreLayoutParams != null) {
                scoreLayoutParams.leftMargin = o2oScoreMargin;
            }
            ViewGroup.MarginLayoutParams o2oLayoutParams = (ViewGroup.MarginLayoutParams) o2oLayout.getLayoutParams();
            if (o2oLayoutParams != null) {
                o2oLayoutParams.height = o2oHeight;
            }
        }

        public void bindTitle(ChannelProgramDetailBean bean) {
            if (bean != null) {
                titleView.setText(bean.getShownTitle());
                // 0 and 8 are View.VISIBLE and View.GONE, so the vip badge takes no space for
                // non-vip items.
                if (bean.isVip()) {
                    vipView.setVisibility(0);
                } else {
                    vipView.setVisibility(8);
                }
                // The source line comes from the fragment's channelDetail, not from the bean. When
                // it is not a self channel, sourceView keeps whatever text it had before.
                if (ChannelProgramDetailFragment.this.channelDetail.isSelfChannel()) {
                    SpannableString string = new SpannableString("\u6765\u81ea  " + ChannelProgramDetailFragment.this.channelDetail.getSelfChannelName());
                    // The color span covers only the first two characters, the prefix in front of
                    // the two spaces. The channel name keeps the default color.
                    string.setSpan(new ForegroundColorSpan(Integer.MIN_VALUE), 0, 2, 17);
                    sourceView.setText(string);
                }
            }
        }

        public void bindSubscribe(ChannelProgramDetailBean bean) {
            if (bean != null) {
                updateSubscribeState(bean.ismSubscribe());
                // Visibility, enabled state and the subscribe guide change together, so a hidden
                // button never stays clickable or keeps its guide showing.
                if (bean.ismIfAlbumCanSubscribe()) {
                    subscribeView.setEnabled(true);
                    subscribeView.setVisibility(0);
                    guideDetailView.setIsShowSubscribe(true);
                    guideDetailView.showSubscribeGuide();
                } else {
                    subscribeView.setVisibility(8);
                    subscribeView.setEnabled(false);
                    guideDetailView.setIsShowSubscribe(false);
                    guideDetailView.hideSubscribeGuide();
                }
            }
        }

        /**
         * The leading space in each label separates the text from the left compound drawable.
         */
        private void updateSubscribeState(boolean subscribed) {
            Drawable drawable;
            if (!subscribed) {
                subscribeView.setText(" \u8ba2\u9605");
                subscribeView.setTextColor(ChannelProgramDetailFragment.this.getResources()
                        .getColor(com.tencent.qqlive.player.meizu.R.color.vb_video_module_color));
                drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.icon_video_detail_no_subject);
            } else {
                subscribeView.setText(" \u5df2\u8ba2\u9605");
                subscribeView.setTextColor(ChannelProgramDetailFragment.this.getResources()
                        .getColor(com.tencent.qqlive.player.meizu.R.color.vb_black_30_color));
                drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.icon_video_detail_subjected);
            }
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set here
                // first. Without them the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                subscribeView.setCompoundDrawables(drawable, null, null, null);
            }
        }

        public void bindCollect(ChannelProgramDetailBean bean, boolean animate) {
            if (bean != null) {
                collectingView.setVisibility(0);
                collectingView.setBackgroundResId(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_sel,
                        com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_unsel);
                // The animated view and the static collectView icon both follow isCollected, so
                // they stay in step.
                if (bean.isCollected()) {
                    collectingView.setState(CollectingView.Stage.COLLECTED, animate);
                } else {
                    collectingView.setState(CollectingView.Stage.CANCEL, animate);
                }
                Drawable drawable;
                if (bean.isCollected()) {
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_sel);
                } else {
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_unsel);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectView.setCompoundDrawables(null, drawable, null, null);
                    collectView.setCompoundDrawablePadding(iconPadding);
                }
            }
        }

        public void bindShare() {
            ChannelProgramDetailVideoItemBean bean = ChannelProgramDetailFragment.this.getCurrentVideoItem();
            ChannelProgramDetailVideoItemBean.PlayItem item;
            boolean canShare;
            // sharing is only possible for the first play item's supported sources
            if (bean != null && bean.getPlayList() != null && !bean.getPlayList().isEmpty()
                    && (item = (ChannelProgramDetailVideoItemBean.PlayItem) bean.getPlayList().get(0)) != null
                    && ConstantBusiness.CpSourceContant.ifYOUKUTENCENTCP(item.cp)) {
                canShare = true;
            } else {
                canShare = false;
            }
            Drawable drawable;
            if (canShare) {
                drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_share_nor);
            } else {
                drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_share_dis);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shareView.setCompoundDrawables(null, drawable, null, null);
                shareView.setCompoundDrawablePadding(iconPadding);
            }
            shareView.setEnabled(canShare);
        }

        public void bindDownload(ChannelProgramDetailBean bean) {
            if (bean != null) {
                // Channel type "1" always uses the album download flag. Other types use the
                // single-video flag only when onlyCurrentVideo is set.
                boolean canDownload = !VideoUtil.isEqual(bean.getChannelType(), "1")
                        ? ChannelProgramDetailFragment.this.onlyCurrentVideo ? bean.ismIfVideoCanDownload() : bean.ismIfAlbumHasDownload()
                        : bean.ismIfAlbumHasDownload();
                // The feature switch overrides the item's flags and disables download for every
                // item.
                if (!FeatureConfig.downloadEnabled) {
                    canDownload = false;
                }
                Drawable drawable;
                if (canDownload) {
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_download_nor);
                } else {
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_download_dis);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    downloadView.setCompoundDrawables(null, drawable, null, null);
                    downloadView.setCompoundDrawablePadding(iconPadding);
                }
                downloadView.setEnabled(canDownload);
            }
        }

        public void bindPraise(ChannelProgramDetailBean bean, boolean animate) {
            // The bean argument is not used. Both praise state and count come from the fragment's
            // channelDetail, so nothing happens while it is null.
            if (ChannelProgramDetailFragment.this.channelDetail != null) {
                String aid;
                MZConstantEnumEntity.ContentEnum contentEnum;
                // Type "1" keys the praise record by aid as ALBUM. All other types key it by vid
                // as VIDEO, so one item's praise is not read under the other key.
                if (StringUtil.isEqual(ChannelProgramDetailFragment.this.channelDetail.getChannelType(), "1")) {
                    aid = ChannelProgramDetailFragment.this.channelDetail.getAid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                } else {
                    aid = ChannelProgramDetailFragment.this.channelDetail.getVid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                }
                praiseView.setVisibility(0);
                praiseView.setBackgroundResId(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_sel,
                        com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_unsel);
                Drawable drawable;
                // Praised state comes from the local PraiseDbHelper record, not from the server
                // data.
                if (PraiseDbHelper.getInstance().isPraised(contentEnum, aid)) {
                    praiseView.setState(PraiseView.Stage.PRAISED, animate);
                    // a locally praised item shows at least one praise
                    if (ChannelProgramDetailFragment.this.channelDetail.getPariseCount() == 0) {
                        // This changes channelDetail itself, so later binds and other readers see
                        // the raised count too.
                        ChannelProgramDetailFragment.this.channelDetail.setPariseCount(1);
                    }
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_sel);
                } else {
                    praiseView.setState(PraiseView.Stage.CANCEL, animate);
                    drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_unsel);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praiseCountView.setCompoundDrawables(null, drawable, null, null);
                    praiseCountView.setCompoundDrawablePadding(iconPadding);
                }
                praiseCountView.setText(VideoUtil.formatPraiseCount(ChannelProgramDetailFragment.this.channelDetail.getPariseCount()));
            }
        }

        public void bindComment(ChannelProgramDetailBean bean) {
            // getContext() returns null once the fragment is detached, so a bind that arrives late
            // does nothing.
            if (bean != null && ChannelProgramDetailFragment.this.getContext() != null && ChannelProgramDetailFragment.this.getContext().getResources() != null) {
                Drawable drawable = ChannelProgramDetailFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_comment_nor);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentView.setCompoundDrawables(null, drawable, null, null);
                    commentView.setCompoundDrawablePadding(iconPadding);
                }
                commentView.setText(formatCommentCount(bean.getCommentCount()));
            }
        }

        public void bindIntroduction(ChannelProgramDetailBean bean) {
            if (bean != null) {
                // The introduction is bound hidden (GONE). Setting the text does not make it
                // visible.
                introductionView.setVisibility(8);
                introductionView.setText(getIntroduction(bean));
            }
        }

        public void bindO2o(ChannelProgramDetailBean bean) {
            if (o2oLayout != null) {
                if (bean == null) {
                    o2oLayout.setVisibility(8);
                } else {
                    ParterBean parterObject = bean.getParterObject();
                    if (parterObject == null) {
                        o2oLayout.setVisibility(8);
                    } else if (parterObject.getHttpUrl() == null && parterObject.getSchemaUrl() == null) {
                        o2oLayout.setVisibility(8);
                    } else {
                        o2oLayout.setVisibility(0);
                        buyTicketView.setText(ChannelProgramDetailFragment.this.getString(com.tencent.qqlive.player.meizu.R.string.vb_buyticket));
                        o2oTitleView.setText(parterObject.getTitle());
                        o2oTitleView.setMaxWidth(o2oTextMaxWidth);
                        o2oSubTitleView.setText(parterObject.getSubTitle());
                        o2oScoreView.setText(parterObject.getScore());
                        // Any exception while loading or applying the font file is only printed,
                        // so the score keeps the typeface it already had.
                        try {
                            Typeface typeface = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
                            o2oScoreView.setTypeface(typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public String getCopyrightText(String cp) {
            Resources resources = ChannelProgramDetailFragment.this.getResources();
            String format = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_copyright_info);
            String sourceName = null;
            if (StringUtil.isEqual(cp, "4")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_iqiyi_video);
            } else if (StringUtil.isEqual(cp, "6")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_tudou_video);
            } else if (StringUtil.isEqual(cp, "2")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_letv_video);
            } else if (StringUtil.isEqual(cp, "3")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_sohu_video);
            } else if (StringUtil.isEqual(cp, "7")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_youku_video);
            } else if (StringUtil.isEqual(cp, "8")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_tencent_video);
            }
            // The format string receives exactly one argument, the source name.
            return sourceName != null ? String.format(format, sourceName) : "";
        }

        // number of "\b" characters needed to push the text to the right edge
        private int getPaddingCount(TextPaint paint, String text) {
            // Worked example: a 1080 px screen with introPaddingLR 48 gives an available width of
            // 1080 - 96 = 984. With text 400 px wide and a pad width of 10, the count is (984 -
            // 400) / 20 = 29.
            int availableWidth = (int) ChannelProgramDetailFragment.this.resourceHelper.getScreenWidth() - introPaddingLR * 2;
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int width = rect.width();
            int padWidth = (int) paint.measureText("\b");
            // A zero-width pad character returns 0 and avoids dividing by zero. Text wider than
            // the available width gives a negative count, and the caller's loop then adds no
            // padding.
            return padWidth != 0 ? (availableWidth - width) / (padWidth * 2) : 0;
        }
    }
}
