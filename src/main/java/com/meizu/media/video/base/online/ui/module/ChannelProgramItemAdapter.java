/*
 * Adapter that shows program item beans as text buttons in a grid. An item whose flag is "2" shows
 * a fixed "more" string; every other item shows its title and its own enabled state. All buttons
 * share one click listener, which finds the clicked bean in the view's tag and stores it in
 * selectedItem. Delivery to the ItemClickListener is then delayed by 150 ms through a Handler.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;

import java.util.ArrayList;

public class ChannelProgramItemAdapter extends BaseAdapter {
    private Context context = null;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public interface ItemClickListener {
        void onItemClick(ChannelProgramItemBean bean);
    }

    private ItemClickListener listener;
    private ArrayList<ChannelProgramItemBean> items;

    public ChannelProgramItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ChannelProgramItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public ChannelProgramItemBean getItemAt(int position) {
        // Null for a null list or a position at or past the end.
        return (items != null && getCount() != 0 && position < getCount()) ? items.get(position) : null;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vb_searchcontent_album_contentmore_grid_item, null, false);
            textView = (TextView) convertView.findViewById(R.id.searchcontent_album_contentmore_grid_item_button);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        if (textView != null) {
            // Enabled, focus and click flags are reset on each bind because a recycled button may
            // carry another item's state.
            textView.setEnabled(true);
            textView.setFocusable(false);
            textView.setClickable(false);
            ChannelProgramItemBean itemBean = getItemAt(position);
            if (itemBean != null) {
                // The "more" entry stays enabled at 12sp; normal entries take the bean's enabled
                // flag at 14sp.
                if("2".equals(itemBean.getFlag())){
                    textView.setText(context.getResources().getString(R.string.vb_more_tv));
                    textView.setTextSize(12);
                }else {
                    textView.setText(itemBean.getProgramTitle());
                    textView.setEnabled(itemBean.isEnabled());
                    textView.setTextSize(14);
                }
                textView.setTag(itemBean);
            }
        }
        // Lets the buttons draw past the grid cell bounds.
        viewGroup.setClipChildren(false);
        if(textView!=null){
            textView.setOnClickListener(clickListener);
        }
        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * One listener serves every button; it reads the bean from the tag that getView set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChannelProgramItemBean itemBean = (ChannelProgramItemBean) v.getTag();
            selectedItem = itemBean;
            if (itemBean != null && listener != null) {
                // The Handler is created on the first click that has a bean and a listener, so it
                // runs on the thread that dispatched that click.
                if (handler == null) {
                    handler = new Handler();
                }
                handler.removeCallbacks(clickRunnable);
                // Removing before posting means two taps within 150 ms deliver one callback, for
                // the bean tapped last.
                handler.postDelayed(clickRunnable, 150);
            }
        }
    };


    private ChannelProgramItemBean selectedItem;
    /**
     * Reads selectedItem when it runs, not when it was posted, so the latest click wins.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedItem != null && listener != null) {
                listener.onItemClick(selectedItem);
            }
        }
    };

    private Handler handler;
}
