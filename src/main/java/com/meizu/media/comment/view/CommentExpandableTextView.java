/*
 * A text view that collapses long text to five lines ending in an ellipsis and a clickable more
 * label once the text would need more than six lines; otherwise, or when expanded, it shows the
 * text in full. setText keeps the full text in originalText and displays whatever
 * getNewTextByConfig builds for the current expandState, where 0 is collapsed and 1 is expanded. A
 * one-shot global layout listener repeats this once the view has a width. Tapping the label runs
 * updateBackground, where the ExpandListener's return value decides whether the state flips and
 * the text is rebuilt.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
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

public class CommentExpandableTextView extends CommentTextView {

    /**
     * Text is truncated only when its layout exceeds maxLines, and then keeps collapsedLineCount
     * lines, so text of exactly six lines stays whole.
     */
    private  int maxLines = 6;
    private int collapsedLineCount = 5; // 收起时显示的行数
    private String ellipsisSpace = " ";
    private String ellipsis = "..."; // 末尾省略号
    private String moreText;
    private int moreColor;
    private ExpandToggleSpan toggleSpan;
    private boolean showToggle = true;
    /**
     * 0 is collapsed and 1 is expanded; any other value shows the full text without calling the
     * listener.
     */
    private int expandState = 0;  // 是否已经展开了

    private TextPaint paint;
    private CharSequence originalText;
    private Layout layout;
    private ExpandListener expandListener;
    private BufferType bufferType = BufferType.NORMAL;
    private int lastLineCount = -1;
    private int layoutWidth = 0;
    /**
     * Caller-supplied view width, used only when neither a layout width nor a measured view width
     * is available.
     */
    private int availableWidth = 0;

    /**
     * Span under the current touch, set on ACTION_DOWN and cleared on move-off or release;
     * onTouchEvent reports the event consumed only while this is non-null.
     */
    private ExpandToggleSpan pressedSpan;

    public CommentExpandableTextView(Context context) {
        super(context);
        updateTextColor();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTextColor();
    }

    /**
     * Installs the toggle span and movement method, loads the more label and picks its color. With
     * a host bridge it uses the bridge's day or night color. Without one it uses the theme color,
     * which overwrites the resource color chosen just before.
     */
    private void updateTextColor() {
        this.toggleSpan = new ExpandToggleSpan();
        this.setMovementMethod(new ExpandLinkMovementMethod());
        this.ellipsis = "...";
        this.moreText = getResources().getString(CommentResources.string.expandable_text_view_more);
        boolean night = CommentManager.getInstance().isNightMode();
        if (CommentManager.getInstance().getHostBridge()== null){
            this.moreColor = getResources().getColor(night ?  CommentResources.color.expandable_text_view_more_color_night :CommentResources.color.expandable_text_view_more_color);
        } else {
            this.moreColor =  night ? CommentManager.getInstance().getHostBridge().getMoreTextColorNight() : CommentManager.getInstance().getHostBridge().getMoreTextColor();
        }
        if (CommentManager.getInstance().getHostBridge() == null) {
            moreColor = getResources().getColor(CommentManager.getInstance().getThemeColor());
        }
        // Runs once after the first layout pass, then removes itself, rebuilding the text now that
        // a width is known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                ViewTreeObserver obs = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                applyText(getNewTextByConfig(), bufferType);
            }
        });
    }

    /**
     * Width and state must be set before setText, because setText rebuilds the displayed text from
     * them immediately.
     */
    public void setTextWithState(CharSequence text, int availableWidth, int expandState) {
        this.availableWidth = availableWidth;
        this.expandState = expandState;
        this.setText(text);
    }

    public int getExpandState() {
        return this.expandState;
    }

    private CharSequence getNewTextByConfig() {
        if(TextUtils.isEmpty(this.originalText)) {
            return this.originalText;
        } else {
            // Width lookup order: the current layout's width, then view width minus padding, then
            // availableWidth minus padding, and a positive width from an earlier call is kept.
            // With none, the full text shows and canExpand(true) is called. Example:
            // availableWidth 720 with 24 px padding on each side gives 672.
            this.layout = this.getLayout();
            if(this.layout != null) {
                this.layoutWidth = this.layout.getWidth();
            }

            if(layoutWidth <= 0) {
                if(getWidth() == 0) {
                    if(availableWidth == 0) {
                        if(expandListener != null) {
                            expandListener.canExpand(true);
                        }
                        return this.originalText;
                    }

                    layoutWidth = availableWidth - this.getPaddingLeft() - this.getPaddingRight();
                } else {
                    layoutWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                }
            }

            paint = this.getPaint();
            this.lastLineCount = -1;
            switch(expandState) {
                case 0:
                    // A fresh DynamicLayout at layoutWidth counts the lines of the full text,
                    // whatever the view currently displays.
                    this.layout = new DynamicLayout(this.originalText, this.paint, this.layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    this.lastLineCount = this.layout.getLineCount();
                    if(this.lastLineCount <= this.maxLines) {
                        if(this.expandListener != null) {
                            this.expandListener.canExpand(true);
                        }

                        return this.originalText;
                    } else {
                        // Reads the fifth line (index collapsedLineCount - 1) from the layout
                        // built above, which getValidLayout returns because it is non-null.
                        int lineEndIndex = this.getValidLayout().getLineEnd(this.collapsedLineCount - 1);
                        int lineStartIndex = this.getValidLayout().getLineStart(this.collapsedLineCount - 1);
                        String sub = this.originalText.toString().substring(lineStartIndex, lineEndIndex);
                        float width = this.paint.measureText(sub);
                        float moreTextWidth = this.paint.measureText(this.moreText);
                        float ellipsisWidth = this.paint.measureText(this.ellipsisSpace + this.ellipsis);

                        if (layoutWidth > 0 && layoutWidth >= width) {
                            while (width + ellipsisWidth + moreTextWidth > layoutWidth && sub.length() > 2) {
                                sub = sub.substring(0, Math.max(sub.length() - 1, 1));
                                width = this.paint.measureText(sub);
                                --lineEndIndex;
                            }
                        }

                        int newLineEndIndex = lineEndIndex;
                        // Trailing newlines are cut so the ellipsis follows the last visible
                        // character rather than a line break.
                        int trailNewLineCount = this.countTrailingNewlines(sub);
                        if(trailNewLineCount > 0) {
                            newLineEndIndex = lineEndIndex - trailNewLineCount;
                        }

                        String newOriginTextStr = this.originalText.subSequence(0, newLineEndIndex).toString();
                        SpannableStringBuilder newText = new SpannableStringBuilder(newOriginTextStr);
                        newText.append(this.ellipsis);
                        if(this.showToggle) {
                            newText.append(this.nonNullText(this.ellipsisSpace) + this.nonNullText(this.moreText));
                            // The span covers only the more label, not the ellipsis, so only the
                            // label is clickable and colored.
                            newText.setSpan(this.toggleSpan, newText.length() - this.safeLength(this.moreText), newText.length(), 33);
                        }

                        if(this.expandListener != null) {
                            // Truncated text reports canCollapse; its return value is ignored
                            // here.
                            this.expandListener.canCollapse();
                        }

                        return newText;
                    }
                case 1:
                    if(this.expandListener != null) {
                        this.expandListener.canExpand(true);
                    }

                    return this.originalText;
                default:
                    return this.originalText;
            }
        }
    }

    private int countTrailingNewlines(CharSequence ch) {
        int result = 0;
        // Example: "ab\n\n" gives 2; text without a trailing newline gives 0.
        for (String s = ch.toString(); s.endsWith("\n"); s = s.substring(0, s.length() - 1)) {
            result += 1;
        }
        return result;
    }

    public void setExpandListener(ExpandListener l) {
        this.expandListener = l;
    }

    private Layout getValidLayout() {
        return this.layout != null?this.layout:this.getLayout();
    }

    /**
     * A collapsed view asks canExpand(false) and an expanded one asks canCollapse; only a true
     * answer flips expandState and rebuilds the text, so without a listener a tap changes nothing.
     */
    private void updateBackground() {
        boolean changed = false;
        switch(this.expandState) {
            case 1:  // 展开状态
                if(this.expandListener != null) {
                    changed = this.expandListener.canCollapse();
                }
                if(changed) {
                    this.expandState = 0;
                }
                break;
            case 0:  // 收起状态
                if(this.expandListener != null) {
                    changed = this.expandListener.canExpand(false);
                }
                if(changed) {
                    this.expandState = 1;
                }
            default:
                break;
        }

        if(changed) {
            this.applyText(this.getNewTextByConfig(), this.bufferType);
        }

    }

    public void setText(CharSequence text, BufferType type) {
        this.originalText = text;
        this.bufferType = type;
        this.applyText(this.getNewTextByConfig(), type);
    }

    /**
     * Calls the superclass directly so the built text is shown without replacing originalText.
     */
    private void applyText(CharSequence newText, BufferType type) {
        super.setText(newText, type);
    }

    private int safeLength(String s) {
        return s == null?0:s.length();
    }

    private String nonNullText(String s) {
        return s == null?"":s;
    }

    /**
     * TextView handling runs first; the event is then reported as handled only while a toggle span
     * is pressed, leaving other touches to parent views.
     */
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return pressedSpan != null;
    }

    public class ExpandLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    // Selecting the span's range highlights the pressed label until release or
                    // move-off.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ExpandToggleSpan link = findClickableSpan(widget, buffer, event);

                // Moving off the pressed span cancels it, so a later release does not click.
                if (pressedSpan != null && link != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // 这里响应onClick事件
                if (pressedSpan != null) {
                    // A still-pressed span goes to LinkMovementMethod, which calls its onClick on
                    // ACTION_UP; pressedSpan and the selection are reset for every non-down,
                    // non-move action.
                    pressedSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Always true, so every touch is treated as handled by this movement method.
            return true;
        }

        private ExpandToggleSpan findClickableSpan(TextView textView, Spannable text, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing total padding and adding
            // scroll, then takes the character offset under it and any toggle span covering that
            // offset.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ExpandToggleSpan[] link = text.getSpans(off, off, ExpandToggleSpan.class);
            return link.length > 0 ? link[0] : null;
        }

    }

    private class ExpandToggleSpan extends ClickableSpan {
        private boolean pressed;

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void onClick(View widget) {
            CommentExpandableTextView.this.updateBackground();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // In the collapsed state the label takes moreColor; every state then falls through to
            // remove the underline.
            switch(CommentExpandableTextView.this.expandState) {
                case 0:
                    ds.setColor(CommentExpandableTextView.this.moreColor);
                default:
                    ds.setUnderlineText(false);
            }

        }
    }

    /**
     * canExpand gets fromLayout true when called while building text and false for a tap, and only
     * a tap's true return expands. canCollapse collapses only when it returns true from a tap.
     */
    public interface ExpandListener {
        boolean canExpand(boolean fromLayout);

        boolean canCollapse();
    }

}
