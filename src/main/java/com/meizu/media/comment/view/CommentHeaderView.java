/*
 * A header bar that looks up its close icon, title and action text by id after inflation. When a
 * host bridge is registered, it also colors the action text for day or night. setHeaderContent and
 * setCloseAction change the close icon, title and close listener, and the getters expose the three
 * child views to callers.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;

public class CommentHeaderView extends CommentRelativeLayout {
    private TextView actionView;
    private ImageView closeView;
    private TextView titleView;

    public CommentHeaderView(Context context) {
        super(context);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only here, so setters and getters see null before inflation
        // finishes or when the layout lacks these ids.
        this.closeView = (ImageView) this.findViewById(CommentResources.id.iv_comment_header_close);
        this.titleView = (TextView) this.findViewById(CommentResources.id.tv_comment_header_title);
        this.actionView = (TextView) this.findViewById(CommentResources.id.tv_comment_header_action);
        // With a host bridge registered, the action color comes from it, using the night color
        // when isNightMode() is true; otherwise the layout's color stays.
        if (CommentManager.getInstance().getHostBridge() != null) {
            int leaveCmtColor =CommentManager.getInstance().getHostBridge().getActionTextColor();
            if (CommentManager.getInstance().isNightMode()) {
                leaveCmtColor = CommentManager.getInstance().getHostBridge().getActionTextColorNight();
            }
            actionView.setTextColor(leaveCmtColor);
        }

    }

    public void setHeaderContent(String title, Drawable closeDrawable) {
        // A null drawable keeps the current close icon, while the title is set whatever its value.
        if (this.closeView != null && closeDrawable != null) {
            this.closeView.setImageDrawable(closeDrawable);
        }

        if (this.titleView != null) {
            this.titleView.setText(title);
        }

    }

    public void setCloseAction(View.OnClickListener listener) {
        // Without a close view the listener is dropped and nothing is registered.
        if (this.closeView != null) {
            this.closeView.setOnClickListener(listener);
        }

    }

    public TextView getActionView() {
        return this.actionView;
    }

    public ImageView getCloseView() {
        return this.closeView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

}
