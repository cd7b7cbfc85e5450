/*
 * Shows up to three reply lines under a comment, plus a "load all" link. setSubCommentValue
 * decides visibility, binds each of the first three beans into a fixed row through bindLine, hides
 * unused rows and sets the link text from the total count. Each row's SubCommentTextView receives
 * the poster id and bean first, then the name-plus-content text, and its clicks are forwarded to
 * the one listener set on this layout. Colors are read from CommentManager once, at inflation.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ImageUtils;

import java.util.List;

public class SubCommentLayout extends CommentLinearLayout{
    /**
     * Three parallel arrays indexed by row 0 to 2, filled in init from the inflated layout; row i
     * uses lineLayouts[i], tagViews[i] and lineTexts[i].
     */
    private FrameLayout[] lineLayouts;
    private TextView[] tagViews;
    private SubCommentTextView[] lineTexts;
    private CommentTextView allCommentView;//全部评论按钮
    private GradientDrawable strokeBackground;
    private int textColor;
    private SubCommentClickListener clickListener;

    public SubCommentLayout(Context context) {
        this(context, null);
    }

    public SubCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(CommentResources.layout.layout_item_sub_comment_view, this);
        setOrientation(VERTICAL);
        lineLayouts = new FrameLayout[3];
        lineLayouts[0] = (FrameLayout) findViewById(CommentResources.id.ly_one);
        lineLayouts[1] = (FrameLayout) findViewById(CommentResources.id.ly_two);
        lineLayouts[2] = (FrameLayout) findViewById(CommentResources.id.ly_three);

        tagViews = new TextView[3];
        tagViews[0] = (TextView) findViewById(CommentResources.id.tv_one);
        tagViews[1] = (TextView) findViewById(CommentResources.id.tv_two);
        tagViews[2] = (TextView) findViewById(CommentResources.id.tv_three);

        lineTexts = new SubCommentTextView[3];
        lineTexts[0] = (SubCommentTextView) findViewById(CommentResources.id.line_one);
        lineTexts[1] = (SubCommentTextView) findViewById(CommentResources.id.line_two);
        lineTexts[2] = (SubCommentTextView) findViewById(CommentResources.id.line_three);

        allCommentView = (CommentTextView) findViewById(CommentResources.id.all_comment);

        // The link color prefers the host bridge's day or night color; only without a bridge does
        // it fall back to the theme color below.
        boolean nightMode = CommentManager.getInstance().isNightMode();
        if (CommentManager.getInstance().getHostBridge() != null) {
            int countColor = nightMode? CommentManager.getInstance().getHostBridge().getNightColor() : CommentManager.getInstance().getHostBridge().getDayColor();
            allCommentView.setTextColor(countColor);
        }

        textColor = getResources().getColor(CommentManager.getInstance().getThemeColor());
        if (CommentManager.getInstance().getHostBridge() == null) {
            allCommentView.setTextColor(textColor);
        }
        // One rounded drawable with a 2 px theme-colored stroke is shared as the background of all
        // three tag views.
        strokeBackground = ImageUtils.createRoundedDrawable(4.0F);
        strokeBackground.setStroke(2, textColor);
    }

    public void setSubCommentClickListener(SubCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * count is the total number of replies and may exceed beanList.size(); beans past index 2 are
     * never shown. The whole layout is hidden when count is zero or negative, or the list is null
     * or empty.
     */
    public void setSubCommentValue(int count, long userId, List<CommentBean> beanList) {
        if (count > 0 && beanList != null && beanList.size() > 0) {
            setVisibility(VISIBLE);
            int length = beanList.size();
            //绑定第一行
            CommentBean bean = beanList.get(0);
            bindLine(0, userId, bean);

            if (length > 1) {
                //绑定第二行
                bean = beanList.get(1);
                bindLine(1, userId, bean);
            } else {
                //第二行内容为空
                setLineTextGone(1);
            }

            if (length > 2) {
                //绑定第三行
                bean = beanList.get(2);
                bindLine(2, userId, bean);
            } else {
                //第三行内容为空
                setLineTextGone(2);
            }

            setLoadAllText(count);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * setData runs before the text is set because SubCommentTextView reads the bean and poster id
     * while rebuilding its text.
     */
    private void bindLine(int index, long userId, CommentBean bean){
        lineLayouts[index].setVisibility(VISIBLE);
        tagViews[index].setVisibility(GONE);
        tagViews[index].setTextColor(textColor);
        tagViews[index].setBackground(strokeBackground);
        lineTexts[index].setData(userId, bean);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tag = "";
        // The tag view was hidden above and becomes visible only when the bean's user id equals
        // userId.
        if (userId == bean.getUserId()) {
            //楼主标识
            tag = "tag";
        }

        if (!TextUtils.isEmpty(tag)) {
            //显示楼主标识
            tagViews[index].setVisibility(VISIBLE);
        }

        SpannableString commentStr = new SpannableString(bean.getUserName() + ":");
        builder.append(commentStr);
        builder.append(" ");
        // offset marks where the content starts after the name, colon and space; for the name
        // "Ann" it is 5. SubCommentTextView uses it to drop that prefix when it truncates.
        int offset = builder.length();
        SpannableString contentStr = new SpannableString(bean.getContent());
        builder.append(contentStr);
        lineTexts[index].setTextFromOffset(builder, offset);
        // The forwarding listener reads clickListener at click time, so a listener set after
        // binding still receives clicks.
        lineTexts[index].setSubCommentClickListener(new SubCommentLayout.SubCommentClickListener() {
            @Override
            public void onCommentClick(CommentBean bean) {
                if (clickListener != null) {
                    clickListener.onCommentClick(bean);
                }
            }
            @Override
            public void onContentClick() {
                if (clickListener != null) {
                    clickListener.onContentClick();
                }
            }
        });
    }

    private void setLineTextGone(int index) {
        lineLayouts[index].setVisibility(GONE);
    }

    private void setLoadAllText(int count) {
        // The link appears only when there are more replies than the three rows; the count is
        // formatted by CommentDataUtils into the string template.
        if (count > 3) {
            allCommentView.setVisibility(VISIBLE);
            String template = getResources().getString(CommentResources.string.sub_comment_load_all_text);
            String s = String.format(template, CommentDataUtils.formatCount(count));
            allCommentView.setText(s);
        } else {
            allCommentView.setVisibility(GONE);
        }
    }

    /**
     * Receives clicks from a row: onCommentClick for the user name span with its bean,
     * onContentClick for the reply text.
     */
    public interface SubCommentClickListener {
        void onContentClick();
        void onCommentClick(CommentBean bean);
    }
}
