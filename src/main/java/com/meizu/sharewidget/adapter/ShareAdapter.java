/*
 * Shows a grid of share targets and loads each icon lazily the first time its item is bound.
 * getView sets the label and calls bindIcon, which shows either the cached icon or an empty image
 * while an IconLoadTask runs. The task loads and transforms the icon off the main thread, caches
 * it on the item, and sets it only if the view holder still shows that item. createIntent turns a
 * position into an explicit launch intent, falling back to the shared launch intent through
 * resolveIntent.
 */
package com.meizu.sharewidget.adapter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.utils.IconUtils;
import com.meizu.sharewidget.utils.ShareItem;
import com.meizu.sharewidget.utils.ThemeUtils;

import java.util.List;

/**
 * Share Item list Adapter
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * Held by reference and not copied, so changes the caller makes to this list show through
	 * getCount and getView.
	 */
	private List<ShareItem> mItems;
    
    private Context mContext;
    private PackageManager mPackageManager;
    
    /**
     * Fallback for items whose own intent is null; createIntent passes it through resolveIntent.
     */
    private Intent mLaunchIntent;
    private int mIconDpi;
   
    private LayoutInflater mInflater; 
    private int mFlags;
    private int mTheme;
    
    private int mSelectedPosition = -1;
    
    static class ShareViewHolder {
    	public TextView title;
    	public ImageView icon;
    	public View container;
    	/**
    	 * The item this holder currently shows; IconLoadTask checks it before setting a late icon.
    	 */
    	public ShareItem boundItem;
    	
    	public ShareViewHolder(View v) {
    		title = (TextView) v.findViewById(R.id.item_name);
    		icon = (ImageView) v.findViewById(R.id.item_image);
    		container = v.findViewById(R.id.gridview_container);
    	}
    }
    
    public ShareAdapter(Context context, Intent launchIntent, List<ShareItem> items, int flags, boolean recent){
        // The application context serves the package manager and resources, while the inflater
        // below is built from the given context.
        mContext = context.getApplicationContext();
        mPackageManager = mContext.getPackageManager();
      
        mItems = items;
       
        mIconDpi = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
                .getLauncherLargeIconDensity();
        
        mLaunchIntent = launchIntent;
        mFlags = flags;
        
        mInflater = LayoutInflater.from(context);
    }

 
    public int getCount() {
        return  mItems.size();
    }

   
    public Object getItem(int position) {
        return getItemAt(position);
    }

   
    public ShareItem getItemAt(int position) {
        return mItems.get(position);
    }

   
    public long getItemId(int position) {
        return 0;
    }

  
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShareItem info = getItemAt(position);
        ShareViewHolder holder = null;
        
        if(convertView == null) {
        	convertView = mInflater.inflate(R.layout.share_grid_item, parent, false);
			holder = new ShareViewHolder(convertView);
			convertView.setTag(holder);
        	 
        	// The theme is applied only when a view is inflated, and recycled views keep it, so
        	// setTheme should come before the first getView.
        	ThemeUtils.applyTheme(convertView, mTheme);
        } else {
        	holder = (ShareViewHolder) convertView.getTag();
        }
        
        holder.title.setText(info.label);
        
        bindIcon(info, holder);
        
        // Night style swaps the selector and dims the icon to half opacity; alpha is set back to 1
        // otherwise because holders are reused.
        if(mTheme == R.style.Widget_Flyme_ShareView_Night) {  
        	holder.container.setBackgroundResource(R.color.gridview_selector_dark);
        	holder.icon.setAlpha(0.5f);
        } else {
        	holder.container.setBackgroundResource(R.color.gridview_selector);
        	holder.icon.setAlpha(1f);
        }
        
        return convertView;
    }
    
    private void bindIcon(ShareItem item, ShareViewHolder holder) {
    	// Set before the icon check, so a task started earlier for another item on this recycled
    	// holder sees the mismatch and skips.
    	holder.boundItem = item;
    	if(item.icon == null) {
    		// Cleared first so a recycled view does not show the previous item's icon while
    		// loading.
    		holder.icon.setImageDrawable(null);
    		new IconLoadTask(item, holder).execute();
    	} else {
    		holder.icon.setImageDrawable(item.icon);
    	}
    }
    
    
    private class IconLoadTask extends AsyncTask<Void, Void, Void> {
    	
    	private ShareItem item;
    	private ShareViewHolder holder;
    	
    	public IconLoadTask(ShareItem item, ShareViewHolder holder) {
    		this.item = item;
    		this.holder = holder;
    	}
    	
		@Override
		protected Void doInBackground(Void... params) {
			return loadIcon(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			updateIcon(result);
		}
		
		/**
		 * Load application icon and transform icon
		 */
    	protected Void loadIcon(Void... params) {

        	if(item.icon == null) {
        		item.icon = loadAppIcon(item.resolveInfo);
        	}
        	
        	// Transformed only once; the flag keeps a later load from transforming an already
        	// transformed drawable.
        	if(!item.iconTransformed) {
        		item.icon = IconUtils.transformIcon(
        				item.icon, mContext.getResources(), false);
        		
        		item.iconTransformed = true;        				
        	}
        	
			return null;
		}
    	
		protected void updateIcon(Void result) {
			// The holder may have been rebound to another item during loading. The icon stays
			// cached on the item and is shown directly on its next bind.
			if(holder.boundItem != item) {
				return;
			}
			holder.icon.setImageDrawable(item.icon);
		}
    }
    
    /**
     * Load icon from package manager
     */
    Drawable loadAppIcon(ResolveInfo info) {
        Drawable icon = info.loadIcon(mPackageManager);

        // Fallback when the package manager gives no icon. It tries the resolvePackageName
        // resources with info.icon, then the activity package with getIconResource, both at
        // mIconDpi. A missing package is swallowed and loadIcon is tried again, so the result can
        // still be null.
        if (icon == null) {
            // Load the full resources instead
            try {
                if (info.resolvePackageName != null && info.icon != 0) {
                    icon = loadIconForDensity(
                            mPackageManager.getResourcesForApplication(info.resolvePackageName),
                            info.icon);
                    if (icon != null) {
                        return icon;
                    }
                }

                final int iconId = info.getIconResource();
                if (iconId != 0) {
                    icon = loadIconForDensity(
                            mPackageManager.getResourcesForApplication(
                                    info.activityInfo.packageName),
                            iconId);
                    if (icon != null) {
                        return icon;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            icon = info.loadIcon(mPackageManager);
        }

        return icon;
    }

    Drawable loadIconForDensity(Resources resources, int iconId) {
        Drawable icon = null;

        try {
            // A missing resource yields null instead of an exception.
            icon = resources.getDrawableForDensity(iconId, mIconDpi);
        } catch (Resources.NotFoundException e) { }
        
        return icon;
    }
    
	public ResolveInfo getResolveInfo(int index, boolean recent) {
		
	    ResolveInfo returnResolveInfo;
		
		// Both branches read the same list at index, so recent does not change the result.
		if (recent){
			
	        ShareItem info = getItemAt(index);
	        
	        returnResolveInfo = info.resolveInfo;
	        
		}else {
			ShareItem info = mItems.get(index);
	        returnResolveInfo = info.resolveInfo;
			}
		
	    return returnResolveInfo;
	}
	
	/**
	 * Get application start intent for position
	 */
    public Intent createIntent(int pos, boolean recent) {
    	ShareItem shareItem;
        if(recent) {
        	shareItem = getItemAt(pos);
        } else {
        	shareItem = mItems.get(pos);
        } 
      
        // The item's own intent wins; otherwise the launch intent goes through resolveIntent. The
        // result is copied so the flags and component set below leave the source unchanged.
        Intent i = new Intent(shareItem.intent == null ? 
        		resolveIntent(shareItem.resolveInfo.activityInfo.packageName, mLaunchIntent) : shareItem.intent);
            
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        
        ActivityInfo ai = shareItem.resolveInfo.activityInfo;
    
        // Setting an explicit component sends the launch straight to the resolved activity.
        i.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));
       
        return i;
    }

	/**
	 * Returns the given intent unchanged; packageName is not read.
	 */
	public Intent resolveIntent(String packageName, Intent intent) {
			return intent;
	}
	
	/**
	 * set theme
	 */
	public void setTheme(int theme) {
        mTheme = theme;
    }
	
}
