package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.PkProgressView;
import com.meizu.media.video.base.widget.PkProgressView2;
import com.tencent.qqlive.player.meizu.R;
import java.util.List;

public class ChannelProgramDetailFragment extends LoaderListFragment
        implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent,
        OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private String pageTitle;
    private ChannelProgramDetailBean channelDetail;

    Handler handler;

    private TextView titleText;
    private View loadingView2;

    private static final int REFRESH_LIST_VIEW = 501;

    /**
     * Holds the vote entities, the votes left today (leaveNum) and bonusVotes, which widens the
     * bar scale of the list layout.
     */
    private class PkVoteHolder extends ChannelHeaderHolder{
        List<MZStarVoteDataV3Entity> entities;
        int leaveNum = 0;
        int bonusVotes =0;

        /**
         * Rebuilds the remaining-votes text. When animate is true, it also shakes the text
         * sideways to signal that no votes are left.
         */
        private void refreshVoteCount(boolean animate){
            String str = String.valueOf(leaveNum);
            SpannableString span = new SpannableString("今天还剩 " + str + " 张投票");
            // The prefix "今天还剩 " is five characters, so the color span covers exactly the digits
            // of the count. For example, leaveNum 12 colors indices 5 to 7.
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.vb_video_color)), 5, str.length( )+ 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            if(animate){
                // The offsets are in pixels and decay toward 0, so the text always comes to rest
                // in place.
                ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", 10f, -8f, 5f, -2f, 0f);
                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
                animator.start();
            }
        }

        private void submitVote(MZStarVoteDataV3Entity entity){
            int id = entity.getId();
            int type = entity.getContentType();
            String albumId = channelDetail.getCpAid();
            String contentType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            // An empty album id is sent as "0". The content type is always ALBUM, while type is
            // the entity's own content type.
            if(StringUtils.isEmpty(albumId)){
                albumId = "0";
            }
            VoteBusiness.getInstance()
                    .addVote(id, type, albumId, contentType);
        }

        class PkListAdapter extends BaseAdapter{
            private int horizontalPadding; //总左右padding
            private int itemHeight, pkImageWidth, likeButtonWidth;
            /**
             * The scale is computed once, in the constructor. Votes added later by clicks raise
             * the progress but never this maximum.
             */
            int maxVotes;

            public PkListAdapter(){
                for (MZStarVoteDataV3Entity entity : entities){
                    if(entity.getVotenum() > maxVotes){
                        maxVotes = entity.getVotenum();
                    }
                }
                // The bar maximum gets 2 * bonusVotes of headroom above the leader. If the leader
                // would still fill more than 70% of it, a further 30% of the leader's count is
                // added. For example, max 100 and bonus 10 give share 120; 100/120 is above 0.7,
                // so the maximum becomes 150. Max 50 and bonus 20 give 90.
                int share = maxVotes + 2 * bonusVotes;
                // With no votes and no bonus, share is 0 and 0f/0 is NaN. The comparison is then
                // false, so maxVotes stays 0. An empty entity list also leaves it at 0.
                if(1.0f * maxVotes / share > 0.7f) {
                    maxVotes = (int) (share + 0.3f * maxVotes);
                }else {
                    maxVotes = share;
                }
                loadDimensions();
            }

            /**
             * The side padding depends on whether the carrier is ready. It is read only when the
             * adapter is constructed.
             */
            private void loadDimensions(){
                horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
                if(CommonUtil2.isCarrierReady()){
                    horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                itemHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_height);
                pkImageWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_image_width);
                likeButtonWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_btn_width);
            }

            @Override
            public int getCount() {
                return entities.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final MZStarVoteDataV3Entity entity = entities.get(position);
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item, null, false);
                }
                ImageView imageView = (ImageView)convertView.findViewById(R.id.pk_image);
                if(entity.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity.getImages(), imageView,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), pkImageWidth, itemHeight, 1);
                }
                PkProgressView progressView = (PkProgressView)convertView.findViewById(R.id.pk_progress);
                progressView.setMax(maxVotes);
                progressView.setProgress(entities.get(position).getVotenum());
                int color = 0;
                // Catching Exception covers both a malformed color string and a null one. Either
                // falls back to the theme color.
                try {
                    color = Color.parseColor(entity.getColor());
                }catch (Exception e){
                    color = getResources().getColor(R.color.vb_video_color);
                }
                progressView.setProgressColor(color);
                progressView.setHighLineAnimEnable(true);
                TextView name = (TextView)convertView.findViewById(R.id.pk_name);
                name.setText(entity.getName());

                ImageButton voteButton = (ImageButton) convertView.findViewById(R.id.like_btn);
                voteButton.setBackgroundColor(color);


                // The tag is stored on the first bind only. It is the progress view inside the
                // same row view, so it stays correct when the row is recycled.
                if(voteButton.getTag(R.id.pk_progress) == null){
                    voteButton.setTag(R.id.pk_progress, progressView);
                }

                final int color2 = color;

                // The listener is replaced on every bind, so a recycled row always votes for the
                // entity it currently shows.
                voteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // With no votes left, only the remaining-votes text shakes. Counts and the
                        // request are left untouched.
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        // The local count is raised before the rebind so the bar shows the new
                        // vote at once. The request is sent last, and its outcome does not change
                        // this count.
                        entity.setVotenum(entity.getVotenum() + 1);
                        // A 300 ms pulse that scales the button to 1.8 and back to 1.0.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) animator.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        animator.setDuration(300);
                        animator.start();
                        leaveNum--;
                        // The progress view comes from the button's tag rather than the variable
                        // captured at bind time.
                        PkProgressView progress = (PkProgressView)v.getTag(R.id.pk_progress);
                        // Animation is configured before notifyDataSetChanged(), which rebinds the
                        // row and calls setProgress with the increased count.
                        progress.setProgressAnimEnable(true);
                        progress.setProgressAnimColor(color2);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity);
                    }
                });
                convertView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                ViewGroup.LayoutParams contentParams = convertView.getLayoutParams();
                // A row inflated without a parent has no layout params. The height is applied only
                // once the row has been attached and is rebound.
                if(contentParams != null){
                    contentParams.height = itemHeight;
                }
                ViewGroup.LayoutParams likeParams = convertView.findViewById(R.id.like_btn_layout).getLayoutParams();
                if(likeParams != null) {
                    likeParams.width = likeButtonWidth;
                    likeParams.height = itemHeight;
                }

                ViewGroup.LayoutParams pkParams = imageView.getLayoutParams();
                if(pkParams != null){
                    pkParams.width = pkImageWidth;
                    pkParams.height = itemHeight;
                }
                // loadingView2 belongs to the fragment, and every bound row resizes it to the row
                // height.
                ViewGroup.LayoutParams params1 = loadingView2.getLayoutParams();
                if(params1 != null) {
                    params1.height = itemHeight;
                }
                ViewGroup.LayoutParams pkLayoutParams = progressView.getLayoutParams();
                if(pkLayoutParams != null){
                    pkLayoutParams.height = itemHeight;
                }
                return convertView;
            }
        }
        class PkVoteItemAdapter extends BaseAdapter{
            private int horizontalPadding; //总左右padding
            private int topPadding, imageWidth, imageHeight, buttonWidth, buttonHeight, progressWidth;

            public PkVoteItemAdapter(){
                loadDimensions();
            }

            private void loadDimensions(){
                horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
                if(CommonUtil2.isCarrierReady()){
                    horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                topPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_layout_padding_top);
                imageWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_width);
                imageHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_height);
                buttonWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_width);
                buttonHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_height);
                progressWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_progress_width);
            }

            @Override
            public int getCount() {
                // This adapter always shows a single row comparing the first two entities. It
                // needs at least two entities; any further ones are ignored.
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item2, null, false);
                }
                final MZStarVoteDataV3Entity entity1 = entities.get(0);
                final MZStarVoteDataV3Entity entity2 = entities.get(1);
                ImageView image1 = (ImageView)convertView.findViewById(R.id.star1);
                ImageView image2 = (ImageView)convertView.findViewById(R.id.star2);
                if(entity1.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity1.getImages(), image1,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                }
                if(entity2.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity2.getImages(), image2,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                }
                final PkProgressView2 progress = (PkProgressView2)convertView.findViewById(R.id.pk_progress);
                progress.setProgress(entity1.getVotenum(), entity2.getVotenum());
                int color1 = 0, color2 = 0;
                // Each side falls back to the theme color independently when its color cannot be
                // parsed.
                try {
                    color1 = Color.parseColor(entity1.getColor());
                }catch (Exception e){
                    color1 = getResources().getColor(R.color.vb_video_color);
                }
                try {
                    color2 = Color.parseColor(entity2.getColor());
                }catch (Exception e){
                    color2 = getResources().getColor(R.color.vb_video_color);
                }
                progress.setPath1Color(color1);
                progress.setPath2Color(color2);

                ImageButton button1 = (ImageButton)convertView.findViewById(R.id.pk_btn_1);
                button1.setBackgroundColor(color1);
                ImageButton button2 = (ImageButton)convertView.findViewById(R.id.pk_btn_2);
                button2.setBackgroundColor(color2);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        // The shared remaining count is decremented whichever side is voted for.
                        leaveNum--;
                        final ValueAnimator scale = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        scale.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) scale.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        scale.setDuration(300);
                        scale.start();

                        // The rebind triggered next feeds both new counts into the progress bar
                        // and the count labels.
                        entity1.setVotenum(entity1.getVotenum() + 1);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity1);
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        leaveNum--;
                        final ValueAnimator scale = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        scale.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) scale.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        scale.setDuration(300);
                        scale.start();

                        entity2.setVotenum(entity2.getVotenum() + 1);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity2);
                    }
                });

                TextView textView1 = (TextView)convertView.findViewById(R.id.title1);
                TextView textView2 = (TextView)convertView.findViewById(R.id.title2);

                textView1.setText(entity1.getName());
                textView2.setText(entity2.getName());

                TextView likeNum1 = (TextView) convertView.findViewById(R.id.vote1);
                TextView likeNum2 = (TextView) convertView.findViewById(R.id.vote2);
                likeNum1.setTextColor(color1);
                likeNum1.setText(String.valueOf(entity1.getVotenum()));

                likeNum2.setTextColor(color2);
                likeNum2.setText(String.valueOf(entity2.getVotenum()));


                convertView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);

                ViewGroup.LayoutParams pkImage1Params = image1.getLayoutParams();
                if(pkImage1Params != null){
                    pkImage1Params.width = imageWidth;
                }
                if(pkImage1Params != null){
                    pkImage1Params.height = imageHeight;
                }
                ViewGroup.LayoutParams pkImage2Params = image2.getLayoutParams();
                if(pkImage2Params != null){
                    pkImage2Params.width = imageWidth;
                }
                if(pkImage2Params != null){
                    pkImage2Params.height = imageHeight;
                }

                ViewGroup.LayoutParams pkControlLayoutparams = convertView.findViewById(R.id.control_layout).getLayoutParams();
                if(pkControlLayoutparams != null){
                    pkControlLayoutparams.height = buttonHeight;
                }
                ViewGroup.LayoutParams pkButton1Params = convertView.findViewById(R.id.pk_btn_1_layout).getLayoutParams();
                if(pkButton1Params != null){
                    pkButton1Params.width = buttonWidth;
                }
                if(pkButton1Params != null){
                    pkButton1Params.height = buttonHeight;
                }
                ViewGroup.LayoutParams pkButton2Params = convertView.findViewById(R.id.pk_btn_2_layout).getLayoutParams();
                if(pkButton2Params != null){
                    pkButton2Params.width = buttonWidth;
                }
                if(pkButton2Params != null){
                    pkButton2Params.height = buttonHeight;
                }

                // The offset is the gap kept between the title and the vote count.
                int spaceOffset = dimenHelper.getDimensionPixelSize(R.dimen.vb_pk_progress_text_layout_offset);
                int layoutWidth = progressWidth / 2;
                // Only the left title is shrunk, so that it and its vote count fit into half of
                // the progress bar. For example, progressWidth 600 gives 300; title 250 + count 40
                // + offset 20 = 310 exceeds 300, so the title gets width 240.
                int textWidth1 = CommonUtil2.measureTextWidth(textView1.getText().toString(), textView1.getPaint());
                int likeWidth1 = CommonUtil2.measureTextWidth(String.valueOf(entity1.getVotenum()), likeNum1.getPaint());
                ViewGroup.LayoutParams titleParam = textView1.getLayoutParams();
                // Shrink the left title so that title and vote count fit into half of the progress bar
                if(titleParam.width < 0 && textWidth1 + likeWidth1 + spaceOffset > layoutWidth){
                    int width = layoutWidth - likeWidth1 - spaceOffset;
                    if(width > 0){
                        titleParam.width = width;
                    }
                }
                return convertView;
            }
        }
    }

    /**
     * A null result is ignored and the previous channelDetail is kept. Otherwise the refresh is
     * handed to handler as REFRESH_LIST_VIEW rather than done in this callback.
     */
    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> channelProgramDetailBeanFuture) {
            if (channelProgramDetailBeanFuture.getResult() != null) {
                channelDetail = channelProgramDetailBeanFuture.getResult();
                Message msg = new Message();
                msg.what = REFRESH_LIST_VIEW;
                handler.sendMessage(msg);
            }
        }
    }
}
