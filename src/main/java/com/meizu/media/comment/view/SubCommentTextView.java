/*
 * Renders one reply as a clickable user name followed by its content, cut to at most three lines
 * with a trailing ellipsis. Each setText path and the first measure or layout pass rebuild the
 * displayed text through getNewTextByConfig, which lays out the raw text at the known width and,
 * if it runs past three lines, trims the third line. buildSpannableText then attaches name and
 * content click spans, and SpanMovementMethod with onTouchEvent consumes a touch only when it
 * starts on a span. setData has to come before the text, since the rebuild needs the bean.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.bean.CommentBean;

public class SubCommentTextView extends CommentNotLongClickTextView {
    /**
     * Raw, untruncated text including the name prefix; the displayed text is rebuilt from it.
     */
    private CharSequence text;
    /**
     * Width from the first measure pass; zero means not yet measured, and a configuration change
     * resets it to zero.
     */
    private int cachedWidth = 0;
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
    private Layout dynamicLayout;
    private TextPaint paint;
    private int lineCount = -1;
    private int availableWidth = 0;
    /**
     * Length of the name prefix inside text, used to skip it when building the truncated content.
     */
    private int startOffset = 0;
    private SubCommentLayout.SubCommentClickListener clickListener;
    private int titleColor;
    private int contentColor;
    /**
     * Span under the finger at ACTION_DOWN, or null; set by SpanMovementMethod and read by
     * onTouchEvent.
     */
    private ClickableSpan pressedSpan;
    private long commentUserId;
    private CommentBean comment;

    public SubCommentTextView(Context context) {
        super(context);
    }

    public SubCommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init();
    }

    public SubCommentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Run by the two constructors that take attributes. Colors are stored as resource ids and
     * resolved when spans draw, with the unclickable name color replacing the title color when
     * user names are not clickable.
     */
    public void init() {
        boolean nightMode = CommentManager.getInstance().isNightMode();
        boolean clickable = CommentManager.getInstance().isUserNameClickable();
        titleColor = nightMode? CommentResources.color.sub_comment_title_text_color_night
                :CommentResources.color.sub_comment_title_text_color;
        if (!clickable) {
            //不可点击状态的颜色
            titleColor = nightMode? CommentResources.color.user_name_unclickable_color_night
                    :CommentResources.color.user_name_unclickable_color;
        }
        contentColor = nightMode? CommentResources.color.sub_comment_content_text_color_night
                :CommentResources.color.sub_comment_content_text_color;

        // Removes itself on the first global layout, so the text is rebuilt once when a real
        // layout width exists; below API 16 only the older removal method exists.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
                applyText(getNewTextByConfig(), bufferType);
            }
        });
        setMovementMethod(new SpanMovementMethod());
    }

    /**
     * offset must match the name prefix length inside text; setText here reaches the overridden
     * two-argument setText, which rebuilds the display.
     */
    public void setTextFromOffset( CharSequence text ,int offset) {
        startOffset = offset;
        this.text = text;
        setText(text);
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        bufferType = type;
        CharSequence newTextByConfig = getNewTextByConfig();
        applyText(newTextByConfig, bufferType);
    }

    private void applyText(CharSequence text , TextView.BufferType type) {
        super.setText(text, type);
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure after creation or after a configuration change records the width
        // and rebuilds the text.
        if (cachedWidth == 0) {
            cachedWidth = getMeasuredWidth();
            CharSequence workingText = getNewTextByConfig();
            applyText(workingText, bufferType);
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cachedWidth = 0;
    }

    public void setData(long userId, CommentBean bean) {
        commentUserId = userId;
        comment = bean;
    }

    /**
     * Width comes from the current layout, else from the view width minus padding before the first
     * measure, else from cachedWidth minus padding; with neither, the full content is returned
     * untruncated.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(text) || comment == null) {
            return text;
        }

        this.dynamicLayout = getLayout();
        if (dynamicLayout != null) {
            availableWidth = dynamicLayout.getWidth();
        }

        if (availableWidth <= 0) {
            if (getWidth() != 0 && cachedWidth == 0) {
                //预测量
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            } else if (cachedWidth == 0){
                return buildSpannableText(comment.getContent());
            } else{
                availableWidth = cachedWidth - getPaddingLeft() - getPaddingRight();
            }
        }

        paint = getPaint();
        lineCount = -1;
        // Lays out the raw text off-screen at availableWidth to count its lines without touching
        // the view's own layout.
        dynamicLayout = new DynamicLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        lineCount = dynamicLayout.getLineCount();

        if (lineCount <= 3) {
            return buildSpannableText(comment.getContent());
        } else {
            // Line index 2 is the third line; start and end bound its characters within text.
            int end = getValidLayout().getLineEnd(2);
            int start = getValidLayout().getLineStart(2);
            String lastLineStr = text.toString().substring(start, end);
            float sub = paint.measureText(lastLineStr);
            String ellipsisHint = "...";
            float width = paint.measureText(ellipsisHint);
            if (availableWidth > 0 && availableWidth >= sub) {
                while(sub + width > (float)availableWidth && lastLineStr.length() > 2) {
                    lastLineStr = lastLineStr.substring(0, Math.max(lastLineStr.length() - 1, 1));
                    sub = paint.measureText(lastLineStr);
                    --end;
                }
            }

            // Trailing line breaks are also cut from end so the ellipsis follows the last visible
            // character.
            int newlinesCount = countTrailingNewlines(lastLineStr);
            if (newlinesCount > 0) {
                end -= newlinesCount;
            }
            // Starting at startOffset drops the name prefix, since buildSpannableText adds the
            // name back.
            String newTextByConfig = text.subSequence(startOffset, end) + ellipsisHint;
            return buildSpannableText(newTextByConfig);
        }
    }

    private int countTrailingNewlines(CharSequence subSequence) {
        String newlinesString = subSequence.toString();
        int newlinesCount;
        for(newlinesCount = 0; newlinesString.endsWith("\n"); ++newlinesCount) {
            newlinesString = newlinesString.substring(0, newlinesString.length() - 1);
        }
        return newlinesCount;
    }

    private Layout getValidLayout() {
        return dynamicLayout != null ? dynamicLayout : getLayout();
    }

    /**
     * Output is eight spaces when the commenter is the poster, then the name with a colon, a space
     * and the content. The spaces leave room at the line start in the same case in which
     * SubCommentLayout shows its tag view.
     */
    private CharSequence buildSpannableText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tag = "";
        if (commentUserId == comment.getUserId()) {
            //楼主标识
            tag = "tag";
        }

        if (!TextUtils.isEmpty(tag)) {
            SpannableString tagString = new SpannableString("        ");
            builder.append(tagString);
        }
        SpannableString commentStr = new SpannableString(comment.getUserName() + ":");
        ClickableSpan commentClickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onCommentClick(comment);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(titleColor));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        };
        // The name span covers the name plus its colon, hence length + 1.
        commentStr.setSpan(commentClickableSpan, 0, comment.getUserName().length() + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append( commentStr);

        builder.append(" ");

        SpannableString contentStr = new SpannableString(content);
        ClickableSpan contentClickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onContentClick();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(contentColor));
                ds.setUnderlineText(false);
            }
        };
        contentStr.setSpan(contentClickableSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(contentStr);
        return builder;
    }

    public void setSubCommentClickListener(SubCommentLayout.SubCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returning true only when a span was pressed lets touches elsewhere reach the parent;
     * super.onTouchEvent drives SpanMovementMethod, which sets pressedSpan.
     */
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (pressedSpan != null) {
            return true;
        }
        return false;
    }

    /**
     * Moves are ignored, and an up or cancel reaches LinkMovementMethod only when the down hit a
     * span, so the span fires on release; pressedSpan is cleared afterwards.
     */
    public class SpanMovementMethod extends LinkMovementMethod {
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            } else {
                if (pressedSpan != null) {
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
            }
            return true;
        }

        /**
         * Converts the touch point to layout coordinates by removing total padding and adding
         * scroll, finds the character offset on that line, and returns the first clickable span
         * covering it, or null.
         */
        private ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
            ClickableSpan clickableSpan = null;
            int x = (int)event.getX();
            int y = (int)event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, (float)x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                clickableSpan = spans[0];
            }
            return clickableSpan;
        }
    }
}
