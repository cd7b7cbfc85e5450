/*
 * Binds a list of MZAlbumV3Entity items to list rows, each showing a rounded thumbnail, a title, a
 * play date and an optional VIP label. Callers supply data through setAlbums, which also records a
 * key and an index. While binding, each row asks HistoryAlbumManager whether that key, that index
 * and the row position form the current album. If they do, the title is shown selected and
 * disabled. Row taps go to the OnAlbumClickListener together with the position and the album bound
 * to that row.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.tencent.qqlive.player.meizu.R;

import java.util.ArrayList;

/**
 * Description: 专辑列表适配器
 */
public class ChannelDetailAdapter extends BaseAdapter {
    private Context context = null;

    private boolean compact = false;
    private int leftPadding;
    private int rightPadding;
    private int itemHeight;
    private int subTitleTopMargin;
    private int tvItemWidth;
    private int tvItemHeight;
    private int imageWidth;
    private int imageHeight;
    private DimenHelper dimensionHelper;
    private Drawable placeholderDrawable;
    /**
     * Holds the caller's list by reference as passed to setAlbums. It is null until then, and
     * getCount treats null as empty.
     */
    private ArrayList<MZAlbumV3Entity> albums;
    private OnAlbumClickListener clickListener;

    /**
     * Receives row taps. pos is the adapter position and album is the entity that was bound to
     * that row when it was last drawn.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(int pos, MZAlbumV3Entity album);
    }

    /**
     * All sizes are resolved once here through DimenHelper. getView reuses itemHeight, imageWidth
     * and imageHeight for every row instead of reading them again.
     */
    public ChannelDetailAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;

        dimensionHelper = DimenHelper.getInstance();
        leftPadding = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_leftPaddingNum);
        rightPadding = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_rightPaddingNum);
        itemHeight = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_height);
        subTitleTopMargin = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
        tvItemWidth = dimensionHelper.getDimen(R.dimen.vb_episodes_tv_item_width);
        tvItemHeight = dimensionHelper.getDimen(R.dimen.vb_episodes_tv_item_height);
        imageWidth = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_img_width);
        imageHeight = dimensionHelper.getDimen(R.dimen.vb_episodes_variety_item_img_height);
        // ImageLoader shows this drawable, built from a color resource, while a thumbnail loads.
        placeholderDrawable = this.context.getResources().getDrawable(R.color.vb_image_background_color);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (albums == null || albums.size() <= 0)
            return 0;
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    public MZAlbumV3Entity getAlbum(int position){
        // Returns null instead of throwing when no list is set or when position is at or past the
        // end. getView then skips all per-album binding.
        if (albums == null || getCount() == 0 || position >= getCount())
            return null;

        return albums.get(position);
    }

    /**
     * @see android.widget.ListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // 初始化View
        ViewHolder holder = null;
        // On first use a row is inflated and its child views are cached in a ViewHolder stored as
        // the view tag. A recycled row reuses that holder, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_album_list_item, null, false);
            holder = new ViewHolder();
            holder.image = (ShapedImageView) view.findViewById(R.id.chanelprogramdetail_episodes_variety_item_image);
            holder.content = (RelativeLayout) view.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content);
            holder.title = (TextView) view.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content_title);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.divider = view.findViewById(R.id.channelprogramdetail_item_divider);
            holder.vipTag = (TextView) view.findViewById(R.id.template_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            // The content area gets the fixed item height and a left margin from DimenHelper. The
            // same variable later sets the container padding, unless the divider branch replaces
            // it first.
            int leftMargin = dimensionHelper.getDimen(R.dimen.vb_video_list_divider_detail_padding);
            LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
            if (detailParams != null) {
                detailParams.height = itemHeight;
                detailParams.leftMargin = leftMargin;
            }
            holder.content.setLayoutParams(detailParams);

            // 设置分割线样式
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            if (dividerParams != null) {
                // The value is read again through getDimensionPixelSize from the same resource.
                // The divider gets equal left and right margins, and the container padding below
                // also uses this value.
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
                dividerParams.setMargins(leftMargin, 0, leftMargin, 0);
            }
            View container = view.findViewById(R.id.chanelprogramdetail_episodes_variety_item);
            container.setPadding(leftMargin, 0, leftMargin, 0);

            // Everything below is reapplied on each bind, because a recycled row keeps whatever
            // state the previous album left on it. That is why the divider and image are forced
            // visible here.
            final MZAlbumV3Entity album = getAlbum(position);
            if (album != null) {
                holder.title.setText(album.getTitle());
                holder.date.setText(album.getPlayDate());
                boolean selected = false;
                boolean enabled = true;
                holder.divider.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                // The image size is written into its existing layout params, and the same width
                // and height go to ImageLoader, so the rounded bitmap matches the view.
                holder.image.getLayoutParams().width = imageWidth;
                holder.image.getLayoutParams().height = imageHeight;
                ImageLoader.loadRounded(context, album.getImageUrl(), holder.image, placeholderDrawable, imageWidth, imageHeight, 0);

                // Marks the current album. The manager compares its stored album key, page index
                // and item index against this adapter's keyword, channelIndex and the row
                // position. Example: the manager holds "a|a", page 1, index 3, and setAlbums was
                // called with "a|a" and 1. Then only row 3 is selected and disabled.
                if (HistoryAlbumManager.getInstance().matchesAlbum(keyword, channelIndex, position)) {
                    enabled = false;
                    selected = true;
                }

                // The title's left margin is reset to zero on every bind.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
                params.leftMargin = 0;
                holder.title.setLayoutParams(params);

                holder.title.setEnabled(enabled);
                holder.title.setSelected(selected);

                // A new listener is attached on each bind, so the captured position and album
                // match the data now shown in this recycled row. Nothing happens if no click
                // listener is set.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onAlbumClick(position, album);
                        }
                    }
                });

                // VIP rows show a label whose text and background come from resources. Other rows
                // hide it with GONE, so a recycled VIP row does not keep its label.
                if (album.isVip()) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.vipTag.setText(context.getResources().getText(R.string.vb_label_vip));
                    holder.vipTag.setBackgroundColor(context.getResources().getColor(R.color.vb_label_text_vip_color));
                } else {
                    holder.vipTag.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    /**
     * Caches the child views found when the row was inflated.
     */
    class ViewHolder {
        ShapedImageView image;
        RelativeLayout content;
        TextView title;
        TextView date;
        View divider;
        TextView vipTag;
    }

    /**
     * Every row passes this key and index to HistoryAlbumManager.matchesAlbum. They are written by
     * setAlbums or setChannelKey.
     */
    private String keyword;
    private int channelIndex;

    /**
     * The key and index are stored before notifying, so the redraw already compares rows against
     * the new channel. Because the list is kept by reference, later edits to it appear on the next
     * refresh.
     */
    public void setAlbums(String key, int index, ArrayList<MZAlbumV3Entity> list) {
        setChannelKey(key, index);
        albums = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws rows without new data, for example after HistoryAlbumManager's selection changes, so
     * the selected row is worked out again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Changes only the values used for selection matching. Rows are not redrawn until refresh or
     * setAlbums is called.
     */
    public void setChannelKey(String key, int index) {
        keyword = key;
        channelIndex = index;
    }

}
