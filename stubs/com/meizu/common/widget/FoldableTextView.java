// Stand-in for the Flyme common widget library (com.meizu.common.widget.FoldableTextView): a framework TextView that
// folds its text to a number of lines, ending in the fold text and a "more" link that unfolds it.
package com.meizu.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FoldableTextView extends TextView {

    public interface FoldingListener {
        boolean onFold(FoldableTextView textView, boolean fold);
    }

    private int foldLines;
    private FoldingListener foldingListener;
    private CharSequence foldText = "...";
    private CharSequence moreText = "";
    private int linkColor = 0xFF3D8BFF;
    private boolean expanded;
    private boolean folding;
    private CharSequence fullText;

    public FoldableTextView(Context context) {
        this(context, null);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolding(int lines, FoldingListener listener) {
        foldLines = lines;
        foldingListener = listener;
        requestLayout();
    }

    public void setFoldText(CharSequence foldText, CharSequence moreText, boolean padToEnd) {
        this.foldText = foldText == null ? "" : foldText;
        this.moreText = moreText == null ? "" : moreText;
        requestLayout();
    }

    public void setLinkColor(int color) {
        linkColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!folding) {
            fullText = text;
            expanded = false;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded || foldLines <= 0 || getLayout() == null || getLineCount() <= foldLines || fullText == null) {
            return;
        }
        if (foldingListener != null && !foldingListener.onFold(this, true)) {
            return;
        }
        int end = Math.max(0, getLayout().getLineEnd(foldLines - 1) - foldText.length() - moreText.length());
        SpannableStringBuilder folded = new SpannableStringBuilder(fullText.subSequence(0, Math.min(end, fullText.length())));
        folded.append(foldText);
        int start = folded.length();
        folded.append(moreText);
        folded.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (foldingListener == null || foldingListener.onFold(FoldableTextView.this, false)) {
                    expanded = true;
                    folding = true;
                    FoldableTextView.super.setText(fullText, BufferType.NORMAL);
                    folding = false;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, start, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        folding = true;
        super.setText(folded, BufferType.SPANNABLE);
        folding = false;
        setMovementMethod(LinkMovementMethod.getInstance());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
