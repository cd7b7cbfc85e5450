package com.meizu.media.common.widget;

import android.content.Context;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.common.CommonResources;

/**
 * 折叠文本的View
 */
public class FoldableTextView extends TextView {
    /**
     * A foldLineCount of 0 or less disables folding.
     */
    private int foldLineCount;
    private String foldText;
    private String moreText;
    private FoldingListener foldingListener;
    private boolean expanded = false;
    private boolean padToEnd = false;

    /**
     * Clickable "more" label that keeps the full text and restores it on click. onMeasure also
     * reads it back to refold text that is already folded.
     */
    private class ExpandSpan extends ClickableSpan {
        private final CharSequence originalText;

        public ExpandSpan(CharSequence orginalText) {
            this.originalText = orginalText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the link colour is applied, so unlike the default ClickableSpan the label is
            // not underlined.
            ds.setColor(ds.linkColor);
        }

        @Override
        public void onClick(View widget) {
            // The listener can veto expansion by returning false. fromMeasure false marks a user
            // click.
            if (foldingListener == null || foldingListener.onFold(FoldableTextView.this, false)) {
                expanded = true;
                setText(originalText, BufferType.NORMAL);
            }
        }

    }

    public interface FoldingListener {
        boolean onFold(FoldableTextView textView, boolean fromMeasure);
    }

    public FoldableTextView(Context context) {
        super(context);
        init(context);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FoldableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setMovementMethod(LinkMovementMethod.getInstance());
        // The default label is an ellipsis followed by the localized "more" string.
        moreText = "\u2026" + context.getString(CommonResources.string.more_label);
    }

    public void setFoldText(String foldText, String moreText, boolean padToEnd) {
        this.padToEnd = padToEnd;
        this.foldText = foldText;
        // A null moreText keeps the current label, while foldText and padToEnd are always
        // replaced.
        if (moreText != null) {
            this.moreText = moreText;
        }
    }

    /**
     * Setting folding again after an expand collapses the text on the next layout. A maxLines of 0
     * or less leaves it expanded.
     */
    public void setFolding(int maxLines, FoldingListener foldingListener) {
        this.foldLineCount = maxLines;
        this.foldingListener = foldingListener;

        if (expanded && foldLineCount > 0) {
            expanded = false;

            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure produces a layout whose width the fold is computed against. The second
        // measure runs only if the text was replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!expanded && foldLineCount > 0) {
            CharSequence text = getText();
            // the text may already be folded; the original text is then kept
            // in the ExpandSpan attached to it.
            CharSequence realOriginalText = text;
            if (text != null && text instanceof Spanned) {
                ExpandSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ExpandSpan.class);
                if (spans != null && spans.length > 0)
                    realOriginalText = spans[0].originalText;
            }
            CharSequence newText = buildFoldedText(realOriginalText);

            // Skipped when the folded text already equals the current text, so later measures do
            // not keep resetting it. The listener can refuse with fromMeasure true.
            if (!TextUtils.equals(text, newText) &&
                    (foldingListener == null || foldingListener.onFold(FoldableTextView.this, true))) {
                setText(newText, BufferType.SPANNABLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private CharSequence buildFoldedText(CharSequence originalText) {
        Layout textLayout = getLayout();
        // the builder that will be able to manipulate the text
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        DynamicLayout dynamicLayout = new DynamicLayout(builder, textLayout.getPaint(), textLayout.getWidth(),
                textLayout.getAlignment(), 1.0f, 0, false);

        CharSequence newText = originalText;
        int lineCount = dynamicLayout.getLineCount();
        if (lineCount > foldLineCount) {
            // ok this text can be folded, lets do this!
            int safeFoldLineCount = foldLineCount; // never fold less then one
            // line, skipping trailing lines that show no text
            while (safeFoldLineCount > 1 &&
                    (dynamicLayout.getLineStart(safeFoldLineCount - 1) >= dynamicLayout
                            .getLineVisibleEnd(safeFoldLineCount - 1))) {
                safeFoldLineCount--;
            }

            // get the visible ending of the last line that is kept.
            int lineEndIndex = dynamicLayout.getLineVisibleEnd(safeFoldLineCount - 1);

            // With the previous index in hand we can get rid of
            // all the characters, word, spaces, and commas until we
            // reach the end of the previous line in the text view.
            if (TextUtils.isEmpty(foldText)) {
                builder.delete(lineEndIndex, builder.length());
            } else {
                builder.replace(lineEndIndex, builder.length(), foldText);
            }
            // Now we can append our "More" action.
            builder.append(' ');

            int spanStart = builder.length();
            builder.append(moreText);
            // finally, make "More" clickable by attaching a ClickableSpan
            // using our ExpandSpan class that expands out our textView, when the user clicks
            // on the more text.
            int spanEnd = builder.length();

            builder.setSpan(new ExpandSpan(originalText), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            newText = builder;


            // If the label pushed text onto an extra line, characters before it are removed one at
            // a time until the text fits in safeFoldLineCount lines again.
            if (lineEndIndex > 0 && dynamicLayout.getLineCount() > safeFoldLineCount) {
                // with the new spanned text lets figure out where we can place our link
                // so that the MORE link does not get cut off.
                for (; lineEndIndex > 0 && dynamicLayout.getLineCount() > safeFoldLineCount;) {
                    // The arguments evaluate left to right: with lineEndIndex 40, the range 39 to
                    // 40 is deleted, which removes one character.
                    builder.delete(--lineEndIndex, lineEndIndex + 1);
                }
            } else if (padToEnd) {
                // pad with spaces so that the "More" text sits at the end of the last line
                while (dynamicLayout.getLineCount() == safeFoldLineCount) {
                    // Spaces are inserted just before the label, pushing it right. The exclusive
                    // span shifts with the label instead of growing.
                    builder.replace(spanStart, spanStart, " ");
                    if (dynamicLayout.getLineCount() > safeFoldLineCount) {
                        // added one too many, better subtract one :)
                        builder.delete(spanStart, spanStart + 1);
                        break;
                    }
                    spanStart++;
                }
            }
        }
        return newText;
    }
}
