package com.meizu.media.video.base.online.ui.module;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseActionBarFragment;

import java.util.ArrayList;

public class IntroductionFragment extends BaseActionBarFragment
        implements ChannelProgramDetailWholeAbstractActivity.ControlListener {
    protected DimenHelper screenUtil;
    /**
     * Pixel padding set by applyPadding. paddingLR is also used as the side margin when measuring
     * text width.
     */
    int paddingLR, paddingTB;
    private View rootView;
    private TextView introText;
    private ChannelProgramDetailBean detailBean;
    /**
     * When non-null, both onActivityCreated and onExpand render with showSource instead of
     * showIntro.
     */
    private String cpSource;

    /**
     * Acts only on the source-change action with a non-null cpsource extra. The new source is
     * drawn at once but is not stored in the cpSource field, so a later onExpand redraws with the
     * stored value.
     */
    ChannelProgramDetailWholeAbstractActivity.IntentListener sourceChangeListener =
            new ChannelProgramDetailWholeAbstractActivity.IntentListener() {
        @Override
        public void onIntent(Intent intent) {
            if(intent != null && StringUtils.equals(intent.getAction(),"video_player_cp_source_change")){
                String cpSource = intent.getStringExtra("cpsource");
                if(cpSource != null) {
                    showSource(cpSource);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelProgramDetailWholeAbstractActivity.addIntentListener(getActivity(), sourceChangeListener);
        screenUtil = DimenHelper.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChannelProgramDetailWholeAbstractActivity.removeIntentListener(getActivity(), sourceChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls. No parent is passed, so the
        // inflater applies no layout params from the container.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_introduction, null, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            introText = (TextView) view.findViewById(R.id.introductionText);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyPadding();
        if(cpSource != null) {
            showSource(cpSource);
        }else{
            showIntro();
        }
        // Repeats the padding and text steps through onExpand, which only does so once isAdded is
        // true.
        onExpand();
    }

    @Override
    public void onExpand() {
        // Skipped until the fragment is attached, because building text calls getResources.
        if(isAdded()) {
            applyPadding();
            if(cpSource != null) {
                showSource(cpSource);
            }else{
                showIntro();
            }
        }
    }

    private void applyPadding() {
        if(introText != null){
            paddingLR = screenUtil.getDimensionPixelSize(
                    R.dimen.vb_channelprogram_detail_introduction_info_padding_LR);
            paddingTB = screenUtil.getDimensionPixelSize(
                    R.dimen.vb_channelprogram_detail_introduction_info_padding_TB);
            // Tablets replace only the horizontal padding; the vertical padding keeps the standard
            // value.
            if (CommonUtil.isTablet()) {
                paddingLR = screenUtil.getDimensionPixelSize(
                        R.dimen.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introText.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        }
    }

    private void showIntro(){
        if(detailBean != null && isAdded() && introText != null){
            introText.setText(buildIntroText(detailBean));
        }
    }

    @Override
    public void onCollapse() {

    }

    public void setData(ChannelProgramDetailBean detail,String cpSource){
        detailBean = detail;
        this.cpSource = cpSource;
    }

    /**
     * Returns plain text that is never empty, because an empty build falls back to a fixed
     * placeholder sentence. Label lines come first, then a blank line, then the intro.
     */
    private String buildIntroText(ChannelProgramDetailBean detailBean){
        StringBuilder sb = new StringBuilder();
        if(detailBean != null){
            ArrayList<LabelBean> list = detailBean.getLabelList();

            if(list != null){
                for (LabelBean bean : list) {
                    if(bean != null) {
                        String value = bean.getValue();
                        // introText must be set here; both callers check it before calling.
                        TextPaint paint=introText.getPaint();
                        // 键为 "15" 的标签套用更新进度的格式
                        if ( bean.getKey().equals("15")) {
                            value = String.format(getResources().getString(R.string.vb_update_to_part), bean.getValue());
                        }

                        // Fallback paint with a 14px text size, so ellipsizing still has a
                        // measure.
                        if(paint == null){
                            paint = new TextPaint();
                            paint.setTextSize(14);
                        }
                        // Each value is cut with an ellipsis to the screen width minus both side
                        // paddings, so every label stays on one line.
                        CharSequence text = TextUtils.ellipsize(value, paint, screenUtil.getScreenWidth() - paddingLR*2,
                                TextUtils.TruncateAt.END);
                        // A newline goes in only between non-empty pieces. For example, values
                        // "A", "" and "B" give "A\nB".
                        if(text != null && text.length() > 0 && sb.length() > 0)
                            sb.append("\n");
                        sb.append(text);
                    }
                }
            }
            // The blank separator appears only when label lines produced text, so an intro alone
            // gets no leading gap.
            if(sb.length() > 0 && list != null && list.size() > 0){
                sb.append("\n\n");
            }
            if(!StringUtils.isEmpty(detailBean.getIntro()))
                sb.append(detailBean.getIntro());
        }
        if(sb.length() == 0){
            sb.append("如果你看到这段话，说明这里的简介是空的。可能是因为小编太懒，也可能是因为她觉得对于这个视频，一切言语都该是苍白的……");
        }
        return sb.toString();
    }

    public void showSource(String cpSource){
        if(introText != null) {
            String intro = buildIntroText(detailBean);
            StringBuilder sb = new StringBuilder();
            if(!StringUtils.isEmpty(intro)){
                sb.append(intro).append("\n\n");
            }

            String copyright = getCopyrightText(cpSource);
            int spacesCount = calcSpaceCount(introText.getPaint(),copyright);
            for (int i = 0; i < spacesCount; i++) {
                sb.append("");
            }
            int startIndex = sb.length();
            sb.append(copyright);
            SpannableString spannable = new SpannableString(sb);
            spannable.setSpan(new ForegroundColorSpan(0x4D000000), startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            introText.setText(spannable);
        }
    }

    public String getCopyrightText(String cpSource){
        Resources res = getResources();
        String prefix = res.getString(R.string.vb_copyright_info);
        String title = null;
        if(StringUtils.equals(cpSource, "4")){
            title = res.getString(R.string.vb_online_player_iqiyi_video);
        }
        else if(StringUtils.equals(cpSource, "6")){
            title = res.getString(R.string.vb_online_player_tudou_video);
        }
        else if(StringUtils.equals(cpSource, "2")){
            title = res.getString(R.string.vb_online_player_letv_video);
        }
        else if(StringUtils.equals(cpSource, "3")){
            title = res.getString(R.string.vb_online_player_sohu_video);
        }
        else if(StringUtils.equals(cpSource, "7")){
            title = res.getString(R.string.vb_online_player_youku_video);
        }
        else if(StringUtils.equals(cpSource, "8")){
            title = res.getString(R.string.vb_online_player_tencent_video);
        }
        if(title != null){
            return String.format(prefix,title);
        }
        return "";
    }
    /**
     * 计算版权信息前需要补的占位个数,使版权信息可以右对齐
     */
    private int calcSpaceCount( TextPaint paint,String text){
        int textWidth;
        int spaceWidth;
        int spaceCount;
        // Worked example: a 1080px screen with 48px side padding and a 300px-wide text leaves 1080
        // - 96 - 300 = 684px. With a 10px placeholder, the count is 684 / 20 = 34.
        textWidth = (int)screenUtil.getScreenWidth() - paddingLR*2;
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        int bound0 = bound.width();
        spaceWidth = (int) paint.measureText("");
        // A zero placeholder width returns 0 instead of dividing by zero.
        if (spaceWidth != 0) {
            spaceCount = (textWidth - bound0) / (spaceWidth * 2);
        } else {
            spaceCount = 0;
        }
        return spaceCount;
    }
}
