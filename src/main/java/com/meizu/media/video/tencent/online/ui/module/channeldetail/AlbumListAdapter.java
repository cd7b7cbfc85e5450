/*
 * Supplies the rows of an album list, where each row shows a rounded thumbnail, a title, a play
 * date and an optional VIP tag for one MZAlbumV3Entity. The list arrives through setData together
 * with a key and a page position, and setData triggers a redraw. While binding a row, getView asks
 * AlbumDataManager whether that key, page and row index form the selected item, and if so it draws
 * the title as disabled and selected. A click on a row is forwarded to the ItemClickListener with
 * the row position and its album.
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
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.tencent.qqlive.player.meizu.R;

import java.util.ArrayList;

public class AlbumListAdapter extends BaseAdapter {
    /**
     * Stays null until setData runs and holds the caller's list by reference, so the caller's
     * later edits to it show after refresh().
     */
    private ArrayList<MZAlbumV3Entity> albums;
    private Context context = null;
    private MultiChoiceActionMode dimenHelper;
    private Drawable placeholder;
    private int leftPadding;
    private int rightPadding;
    private int itemHeight;
    private int subTitleTopMargin;
    private int tvItemWidth;
    private int tvItemHeight;
    private int imageWidth;
    private int imageHeight;
    private ItemClickListener itemClickListener;
    /**
     * Together with dataPosition and a row index, this is the lookup triple passed to
     * AlbumDataManager.isSelected; setData and setDataKey set it.
     */
    private String dataKey;
    private int dataPosition;
    private boolean compact = false;

    class ViewHolder {
        ShapedImageView image;
        RelativeLayout content;
        TextView title;
        TextView date;
        View divider;
        TextView vipTag;
    }

    /**
     * The sizes are read once here and kept as ints, so a later update of the dimension helper
     * does not change them for this adapter.
     */
    public AlbumListAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
        dimenHelper = MultiChoiceActionMode.getInstance();
        leftPadding = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_leftPaddingNum);
        rightPadding = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_rightPaddingNum);
        itemHeight = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_height);
        subTitleTopMargin = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
        tvItemWidth = dimenHelper.getDimension(R.dimen.vb_episodes_tv_item_width);
        tvItemHeight = dimenHelper.getDimension(R.dimen.vb_episodes_tv_item_height);
        imageWidth = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_img_width);
        imageHeight = dimenHelper.getDimension(R.dimen.vb_episodes_variety_item_img_height);
        // Uses a color resource as the drawable that the image loader shows until the thumbnail
        // arrives.
        placeholder = context.getResources().getDrawable(R.color.vb_image_background_color);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Returns 0 both for no list and for an empty list.
        return albums != null && albums.size() > 0 ? albums.size() : 0;
    }

    public MZAlbumV3Entity getAlbum(int position) {
        // Returns null when there is no data or the position is at or past the end, so getView
        // then binds no album fields.
        return albums != null && getCount() != 0 && position < getCount() ? albums.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated without a parent, and their holder is kept in the view tag for
        // reuse when the view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_album_list_item, null, false);
            holder = new ViewHolder();
            holder.image = (ShapedImageView) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_image);
            holder.content = (RelativeLayout) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content);
            holder.title = (TextView) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content_title);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.divider = convertView.findViewById(R.id.channelprogramdetail_item_divider);
            holder.vipTag = (TextView)convertView.findViewById(R.id.template_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // The padding at 124 uses this helper value, unless the divider has layout params, in
            // which case 120 replaces it with the raw resource pixel size.
            int dividerAndContentPadding = dimenHelper.getDimension(R.dimen.vb_video_list_divider_detail_padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                layoutParams.leftMargin = dividerAndContentPadding;
            }
            // Setting the mutated params back requests a new layout for the content view.
            holder.content.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            if (layoutParams2 != null) {
                dividerAndContentPadding = context.getResources().getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
                layoutParams2.setMargins(dividerAndContentPadding, 0, dividerAndContentPadding, 0);
            }

            convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item).setPadding(dividerAndContentPadding, 0, dividerAndContentPadding, 0);
            final MZAlbumV3Entity album = getAlbum(position);
            if (album != null) {
                holder.title.setText(album.getTitle());
                holder.date.setText(album.getPlayDate());
                holder.divider.setVisibility(View.VISIBLE);

                holder.image.setVisibility(View.VISIBLE);
                // The image size is set here and also passed to the loader, so the loaded bitmap
                // is scaled to the same box.
                holder.image.getLayoutParams().width = imageWidth;
                holder.image.getLayoutParams().height = imageHeight;
                GlideImageLoader.loadRounded(context, album.getImageUrl(), holder.image, placeholder, imageWidth, imageHeight, 0);

                // The selected item's title is shown disabled and selected.
                boolean isSelected = AlbumDataManager.getInstance().isSelected(dataKey, dataPosition, position);
                // The title stays enabled on every row except the selected one, where setSelected
                // also turns on.
                boolean isNormal = !isSelected;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                // Recycled rows may carry an old margin, so it is reset to 0 on every bind.
                lp.leftMargin = 0;
                holder.title.setLayoutParams(lp);
                holder.title.setEnabled(isNormal);
                holder.title.setSelected(isSelected);
                // A new listener is set on each bind and captures this row's position and album,
                // so a recycled view reports its current row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, album);
                        }
                    }
                });
                if(album.isVip()){
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.vipTag.setText(context.getResources().getText(R.string.vb_label_vip));
                    holder.vipTag.setBackgroundColor(context.getResources().getColor(R.color.vb_label_text_vip_color));
                }else {
                    holder.vipTag.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * The key is stored before notifying so that the redraw checks selection against the new key
     * and page.
     */
    public void setData(String key, int position, ArrayList<MZAlbumV3Entity> albums) {
        setDataKey(key, position);
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Redraws rows when the selection in AlbumDataManager has changed but the list itself has not.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the key and position, so call refresh() or setData afterwards to redraw.
     */
    public void setDataKey(String key, int position) {
        dataKey = key;
        dataPosition = position;
    }

    public interface ItemClickListener {
        void onItemClick(int position, MZAlbumV3Entity album);
    }

}
