/*
 * Supplies one TextView row per item of an untyped list. A TemplateContentBean shows its cTitle,
 * and any other item shows its String.valueOf text. Replacing the list through setItems refreshes
 * the rows. Of the listener's three callbacks, only onItemClick is ever invoked here.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;

import java.util.ArrayList;
import java.util.List;

/** The comment rows of the detail screen's comment block; a tap on a row goes to the listener. */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private List items = new ArrayList();
    private OnCommentActionListener listener;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing; the list
        // passed in is kept, not copied.
        this.items = items != null ? items : new ArrayList();
        notifyDataSetChanged();
    }

    public OnCommentActionListener getListener() {
        return listener;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView and otherwise builds a new one. A fresh
        // click listener replaces the old one on each bind, so a reused row reports its current
        // item.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final Object item = items.get(position);
        // Non-bean items show as text, so the Integer 5 shows "5" and a null item shows "null".
        view.setText(item instanceof TemplateContentBean ? ((TemplateContentBean) item).getcTitle() : String.valueOf(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the rows were
                // bound still receives the clicks.
                if (listener != null && item instanceof TemplateContentBean) {
                    listener.onItemClick((TemplateContentBean) item);
                }
            }
        });
        return view;
    }

    public interface OnCommentActionListener {
        void onItemClick(TemplateContentBean bean);

        void onItemSecondaryClick(TemplateContentBean bean);

        void onTextClick(String text);
    }
}
