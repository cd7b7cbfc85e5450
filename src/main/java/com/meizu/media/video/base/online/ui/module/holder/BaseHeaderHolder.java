/*
 * Provides the shared header for list block holders: the constructor looks up the title, subtitle
 * and container views, hides the right arrow, and forwards clicks on the subtitle to an optional
 * listener that a subclass sets through setClickListener. getLayoutId applies horizontal padding
 * to the container and picks the left inset by device type. Subclass constructors can use the
 * protected context, dimens and view fields because the base constructor sets them first.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.widget.TabPagerFragment;

public abstract class BaseHeaderHolder extends TabPagerFragment {
    protected Context context;
    protected MultiChoiceActionMode dimens;
    /**
     * Null until setClickListener is called, and subtitle clicks are ignored while it is null.
     */
    private OnHeaderClickListener clickListener;
    protected TextView titleView;
    protected TextView subtitleView;
    protected View containerView;

    public BaseHeaderHolder(View view) {
        super(view);
        context = view.getContext();
        dimens = MultiChoiceActionMode.getInstance();

        titleView = (TextView) view.findViewById(ResourceIds.Ids.item_header_title);
        subtitleView = (TextView) view.findViewById(ResourceIds.Ids.item_header_text);
        containerView = view.findViewById(ResourceIds.Ids.item_header_container);

        // findViewById returns null if the layout lacks this view, and the next line would then
        // throw a NullPointerException.
        View icon = view.findViewById(ResourceIds.Ids.item_header_right_arrow);
        icon.setVisibility(View.GONE);
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        subtitleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick2(v);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly, since it recomputes both insets from the current dimensions and
     * overwrites any padding already on the container.
     */
    public void getLayoutId() {
        // The left padding depends on CommonUtil2.isTablet(). The vertical padding is always
        // reset to 0.
        int leftPadding = CommonUtil2.isTablet() ?
            dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_channeldetail_tab_filterLayout_padding_padport_left)
            : dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_content_spacing);
        int rightPadding = dimens.getDimensionPixelOffset(ResourceIds.DimenIds.mz_list_category_1_title_content_padding_right);
        containerView.setPadding(leftPadding, 0, rightPadding, 0);
    }

    protected void setClickListener(OnHeaderClickListener listener) {
        clickListener = listener;
    }

    public static interface OnHeaderClickListener {
        void onClick2(View view);
    }
}
