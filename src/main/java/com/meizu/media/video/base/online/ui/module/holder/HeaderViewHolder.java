/*
 * Base holder for blocks with a header row: it finds the title, subtitle, container and right-side
 * layout in the item view and hides the right arrow. Clicks on the right layout go to an optional
 * OnHeaderClickListener, and subclasses register it through setOnHeaderClickListener.
 * updateHeaderPadding applies wider left padding on tablets.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources.Dimen;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseItemViewHolder;

public abstract class HeaderViewHolder extends BaseItemViewHolder {
    protected Context context;
    protected DimenHelper utils;
    protected TextView titleView;
    protected TextView subtitleView;
    protected View containerView;
    protected LinearLayout rightLayout;

    private OnHeaderClickListener listener;

    /**
     * The item view must contain every looked-up id, including the right arrow and right layout,
     * or these calls fail.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        utils = DimenHelper.getInstance();

        titleView = (TextView) itemView.findViewById(IdRes2.item_header_title);
        subtitleView = (TextView) itemView.findViewById(IdRes2.item_header_text);
        containerView = itemView.findViewById(IdRes2.item_header_container);
        rightLayout =  (LinearLayout) itemView.findViewById(IdRes2.header_right_layout);
        itemView.findViewById(IdRes2.item_header_right_arrow).setVisibility(View.GONE);

        // The click is dropped while no listener is set, so the listener can be attached after
        // construction.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick(v);
                }
            }
        });
    }

    public void updateHeaderPadding() {
        // Tablets take the filter-layout left padding and phones the common content spacing; the
        // right padding is the same on both.
        int hgap = CommonUtil.isTablet() ?
                utils.getDimensionPixelSize(Dimen.vb_channeldetail_tab_filterLayout_padding_padport_left) :
                utils.getDimensionPixelSize(Dimen.vb_content_spacing);
        containerView.setPadding(hgap, 0,
                utils.getDimension(Dimen.mz_list_category_1_title_content_padding_right), 0);
    }

    protected void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view);
    }
}
