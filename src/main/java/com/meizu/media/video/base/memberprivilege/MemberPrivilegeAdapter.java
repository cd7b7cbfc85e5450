/*
 * A BaseAdapter that shows each MemberVipIconBean from its private copy of the list as a centred
 * TextView with the icon's title. setData replaces the copy and the listener, while setVip changes
 * only the flag. Both call notifyDataSetChanged so the grid binds again. Every cell's click goes
 * to the single shared listener and carries no position.
 */
package com.meizu.media.video.base.memberprivilege;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;

import java.util.ArrayList;
import java.util.List;

/** Grid of member privileges (the VIP icons of a combo); a tap on any one goes to the listener. */
public class MemberPrivilegeAdapter extends BaseAdapter {

    public interface OnPrivilegeClickListener {
        void onClick2();
    }

    private final Context context;
    private final List<MemberVipIconBean> icons = new ArrayList<>();
    private boolean vip;
    private OnPrivilegeClickListener listener;

    public MemberPrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setVip(boolean isVip) {
        vip = isVip;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the grid empty. The items are copied, so later changes to the caller's
     * list appear only after another setData call.
     */
    public void setData(boolean isVip, MemberComboDataBean combo, List<MemberVipIconBean> list, OnPrivilegeClickListener l) {
        vip = isVip;
        listener = l;
        icons.clear();
        if (list != null) {
            icons.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView and otherwise creates one. Gravity and
        // text are set on every bind because a recycled view still shows the previous row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(icons.get(position).getIconTitle());
        // A new click handler is attached on every bind. It reads the listener field at click
        // time, so a listener replaced by setData also applies to cells already on screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick2();
                }
            }
        });
        return view;
    }
}
