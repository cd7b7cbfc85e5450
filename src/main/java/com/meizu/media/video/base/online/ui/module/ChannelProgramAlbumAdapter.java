/*
 * Adapter that turns a list of album beans into rows with a rounded image, title, date and
 * divider, and passes row clicks to an AlbumClickListener. The constructor reads every size it
 * needs once through the DimenHelper singleton. setAlbums stores the source id and type before the
 * list, then asks the list to redraw. getView then uses that source to ask HistoryAlbumData which
 * position is current, and draws that row as selected with its title disabled. Rows are recycled
 * through a ViewHolder, so every state that can differ between albums is set again on each bind.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.HistoryAlbumData;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

public class ChannelProgramAlbumAdapter extends BaseAdapter {
    private Context context = null;
    private boolean isFullLayout = false;
    public interface AlbumClickListener {
        void onAlbumClick(int position, ChannelProgramVideoAlbumBean bean);
    }

    private AlbumClickListener listener;
    /**
     * Held by reference, not copied, so the caller's later edits show up after refresh() or the
     * next setAlbums.
     */
    private ArrayList<ChannelProgramVideoAlbumBean> albumList;

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    private int leftPadding;
    private int rightPadding;
    private int itemHeight;
    private int subTitleTopMargin;
    private int tvItemWidth;
    private int tvItemHeight;
    private DimenHelper screenScaler;
    private int imageWidth, imageHeight;
    private Drawable placeholderDrawable;

    /**
     * Sizes come scaled from DimenHelper; the placeholder is built from a color resource and is
     * shown while ImageLoader fetches each cover.
     */
    public ChannelProgramAlbumAdapter(Context context, boolean isFullLayout) {
        this.context = context;
        this.isFullLayout = isFullLayout;
        screenScaler = DimenHelper.getInstance();
        leftPadding = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_leftPaddingNum);
        rightPadding = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_rightPaddingNum);
        itemHeight = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_height);
        subTitleTopMargin = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);

        tvItemWidth = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_tv_item_width);
        tvItemHeight = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_tv_item_height);

        imageWidth = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_img_width);
        imageHeight = screenScaler.getDimensionPixelSize(R.dimen.vb_episodes_variety_item_img_height);

        placeholderDrawable = context.getResources().getDrawable(R.color.vb_image_background_color);
    }

    public void setListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (albumList != null && albumList.size() > 0) ? albumList.size() : 0;
    }

    public ChannelProgramVideoAlbumBean getAlbum(int position) {
        // Returns null for a null or empty list, or a position at or past the end; with 3 albums,
        // position 3 gives null.
        return (albumList != null && getCount() != 0 && position < getCount()) ? albumList.get(position) : null;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is the same for any album placed at that index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflate looks up the child views; the holder is cached in the row's tag and
        // reused when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_album_list_item, null, false);
            holder = new ViewHolder();
            holder.image = (ShapedImageView) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_image);
            holder.content = (RelativeLayout) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content);
            holder.title = (TextView) convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item_content_title);
            holder.date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.divider = convertView.findViewById(R.id.channelprogramdetail_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            int contentPadding = screenScaler.getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                layoutParams.leftMargin = contentPadding;
            }
            holder.content.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)holder.divider.getLayoutParams();
            if(layoutParams1 != null){
                contentPadding = context.getResources().getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
                layoutParams1.setMargins(contentPadding,0,contentPadding,0);
            }
            convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item).setPadding(contentPadding, 0, contentPadding, 0);

            // When no album exists at this position, the recycled row's text, image and click
            // listener stay as they were.
            final ChannelProgramVideoAlbumBean album = getAlbum(position);
            if (album != null) {
                holder.title.setText(album.getTitle());
                holder.date.setText(album.getDate());
                holder.divider.setVisibility(View.VISIBLE);

                holder.image.setVisibility(View.VISIBLE);
                holder.image.getLayoutParams().width = imageWidth;
                holder.image.getLayoutParams().height = imageHeight;
                ImageLoader.loadRounded(context, album.getImageUrl(), holder.image,
                        placeholderDrawable, imageWidth, imageHeight, 0);

                // Both flags are reset on every bind because a recycled row may have been the
                // current one before.
                boolean enable = true;
                boolean selected = false;
                if (HistoryAlbumData.getInstance().isCurrent(sourceId, sourceType, position)) {
                    selected = true;
                    enable = false;
                }
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                // The title's left margin is forced to 0 on each bind, whatever the layout file
                // sets.
                relativeLayoutParams.leftMargin = 0;
                holder.title.setLayoutParams(relativeLayoutParams);
                holder.title.setEnabled(enable);

                holder.title.setSelected(selected);
                // A new listener on each bind captures this row's position and album, so a
                // recycled row never reports the album it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAlbumClick(position, album);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * The source is stored first, so the redraw started by notifyDataSetChanged already checks the
     * new source against the history.
     */
    public void setAlbums(String sourceId, int sourceType, ArrayList<ChannelProgramVideoAlbumBean> albumList) {
        setSource(sourceId, sourceType);
        this.albumList = albumList;
        notifyDataSetChanged();
    }

    /**
     * Redraws with the same list, for example so the selected row follows a change in
     * HistoryAlbumData.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder {
        ShapedImageView image;
        RelativeLayout content;
        TextView title;
        TextView date;
        View divider;
    }

    private String sourceId;
    private int sourceType;

    /**
     * Does not redraw; the new source only affects rows bound after the next notify.
     */
    public void setSource(String sourceId, int sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }
}
