/*
 * Supplies grid cells for a list of share targets. Each cell shows the target's label in the
 * configured text color over the configured background. Its icon is loaded through a
 * ShareIconLoader that runs on the given executor. Cells are recycled with a view holder stored as
 * the view's tag and rebound on every getView. The launcher icon density, package manager,
 * resources and icon size are captured once in the constructor and passed to every icon load.
 */
package com.meizu.sharewidget.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.sharewidget.WidgetResources;
import com.meizu.sharewidget.core.ShareIconLoader;
import com.meizu.sharewidget.core.ShareTarget;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class GridViewAdapter extends BaseAdapter{
    private Context context;
    /**
     * The list is held by reference, not copied, so the grid shows whatever the caller's list
     * holds when it is next drawn.
     */
    private List<ShareTarget> shareTargets;
    private LayoutInflater inflater;
    private int iconWidth;
    private int iconHeight;
    /**
     * Stays at the int default of 0 when no ActivityManager is available.
     */
    private int launcherDpi;
    private Resources resources;
    private ShareIconLoader iconLoader;
    private PackageManager packageManager;
    @ColorInt
    private int textColor;
    @DrawableRes
    private int backgroundRes;

    public GridViewAdapter(Context context, List<ShareTarget> items, ThreadPoolExecutor executor, @ColorInt int textColor, @DrawableRes int backgroundRes) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.shareTargets = items;
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            this.launcherDpi = am.getLauncherLargeIconDensity();
        } else {
            Log.d("GridViewAdapter", "ActivityManager == null, use default dpi=" + launcherDpi);
        }
        this.inflater = LayoutInflater.from(this.context);
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
        // Resources come from the context passed in, not from the application context held in
        // this.context.
        resources = context.getResources();
        iconLoader = new ShareIconLoader(executor);
        // Width and height both take the pixel size of item_icon_width, so every load asks for a
        // square icon of that size.
        iconWidth = context.getResources().getDimensionPixelSize(WidgetResources.dimen.item_icon_width);
        iconHeight = context.getResources().getDimensionPixelSize(WidgetResources.dimen.item_icon_width);
    }

    /**
     * Changes only the field read in bind, so the new color shows on cells bound after this call.
     */
    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid instead of throwing.
        return this.shareTargets == null ? 0 : this.shareTargets.size();
    }

    @Override
    public Object getItem(int i) {
        return getShareTarget(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items shift in the list.
        return i;
    }

    public ShareTarget getShareTarget(int i) {
        // There is no bounds or null check here: a bad index throws from List.get.
        return this.shareTargets.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, since the grid adds the
            // view itself.
            convertView = inflater.inflate(WidgetResources.layout.item_share_view_pager, viewGroup, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views were all inflated above with an ItemHolder tag, so the cast holds.
            holder = (ItemHolder) convertView.getTag();
        }
        holder.bind(getShareTarget(i), i);
        return convertView;
    }

    class ItemHolder {
        private View itemView;
        private TextView nameView;
        private ImageView iconView;

        ItemHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(WidgetResources.id.item_app_name);
            iconView = (ImageView) itemView.findViewById(WidgetResources.id.item_app_icon);
        }

        void bind(ShareTarget shareTarget, int i) {
            // Background, text and color are set on every bind, so a recycled cell takes the
            // latest values and drops those of its previous position.
            itemView.setBackgroundResource(backgroundRes);
            nameView.setText(shareTarget.label);
            nameView.setTextColor(textColor);
            // The loader receives the target, density and size computed in the constructor and
            // fills iconView.
            iconLoader.loadIcon(iconView, shareTarget, launcherDpi, packageManager, resources, iconWidth, iconHeight);
        }
    }
}
