/*
 * Shows a grid of share targets for apps in parallel user spaces, pairing each item with the
 * intent at the same index in a parallel array. The constructor copies both inputs and starts one
 * BadgeLoadTask per item right away. Each task loads the icon off the main thread, adds a user
 * badge when the matching intent carries a non-default user id, transforms the icon once, writes
 * it back into the list and refreshes the adapter. getView binds only whatever icon exists at that
 * moment, and createIntent turns a position into an explicit launch intent.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.utils.IconUtils;
import com.meizu.sharewidget.utils.ShareItem;
import com.meizu.sharewidget.utils.ThemeUtils;
import com.meizu.sharewidget.utils.UserAccountUtils;

import java.util.ArrayList;
import java.util.List;

public class ParallelSpaceAdapter2 extends BaseAdapter {
	
	private Context context;
	private PackageManager packageManager;
	private List<ShareItem> items;
	private LayoutInflater inflater;
	
	/**
	 * Parallel to items: entry i is the intent for item i, so it needs at least as many entries as
	 * items. It supplies both the user id for badging and the fallback launch intent.
	 */
	private Intent[] intents;
    /**
     * Launcher large-icon density that loadIconForDensity uses to pick the drawable.
     */
    private int iconDensity;
	/**
	 * Style resource id from setTheme; it stays zero until then, so getView takes the light
	 * branch.
	 */
	private int theme;
	
	private class ParallelViewHolder {
		public LinearLayout container;
		public ImageView icon;
		public TextView title;
		
		public ParallelViewHolder(View v) {
			container = (LinearLayout) v.findViewById(R.id.item_container);
			icon = (ImageView) v.findViewById(R.id.icon_image);
			title = (TextView) v.findViewById(R.id.item_name);
		}
	}
	
	public ParallelSpaceAdapter2(Context context, Intent[] intent, List<ShareItem> items) {	
		this.context = context;
		
		// The array is copied, so later changes to the caller's array leave this indexing alone;
		// the Intent objects themselves are shared.
		this.intents = new Intent[intent.length];
		System.arraycopy(intent, 0, this.intents, 0, intent.length);
		
		// The list is copied as well, but ArrayList.addAll copies references, so the background
		// tasks change the caller's ShareItem objects too.
		this.items = new ArrayList<ShareItem>();
		this.items.addAll(items);
		
		this.inflater = LayoutInflater.from(context);
		packageManager = this.context.getPackageManager();
		iconDensity = ((ActivityManager) this.context.getSystemService(
                Context.ACTIVITY_SERVICE)).getLauncherLargeIconDensity();
		
		// One task per item, each holding its index so the intent lookup and updateItem use the
		// same position.
		for(int i = 0; i < this.items.size(); i++) {
			ShareItem item = this.items.get(i);
			new BadgeLoadTask(item, i).execute();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public ShareItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShareItem info = getItemAt(position);
        ParallelViewHolder holder = null;
        
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.parallel_space_share_item, parent, false);
        	holder =  new ParallelViewHolder(convertView);
        	convertView.setTag(holder);
        	
        	// The theme is applied only when a view is inflated, and recycled views keep it, so
        	// setTheme has to come before the first getView.
        	ThemeUtils.applyTheme(convertView, theme);
        } else {
        	holder = (ParallelViewHolder) convertView.getTag();
        }
        
        holder.title.setText(info.label);
        
        // The icon may still be null while its task runs; the later notifyDataSetChanged rebinds
        // it. On null, a recycled view keeps the image it already had.
        if(info.icon !=  null){
        	holder.icon.setImageDrawable(info.icon);
        }
        
        // Night style swaps the selector and dims the icon to half opacity; otherwise alpha is set
        // back to 1 because views are reused.
        if(theme == R.style.Widget_Flyme_ShareView_Night) {
        	holder.container.setBackgroundResource(R.color.gridview_selector_dark);
        	holder.icon.setAlpha(0.5f);
        } else {
        	holder.container.setBackgroundResource(R.color.gridview_selector);
        	holder.icon.setAlpha(1f);
        }
           
        return convertView;
	}
	
	/**
	 * True only when the intent's user id is neither INVALID_USER_ID nor DEFAULT_USER_ID, which is
	 * the case that gets a badge.
	 */
	private boolean isAppIntent(Intent intent) {
		int type = UserAccountUtils.getUserId(intent);

		if(type == UserAccountUtils.INVALID_USER_ID || type == UserAccountUtils.DEFAULT_USER_ID) {
			return false;
		}
		
		return true;
	}
	
    /**
     * Load icon from package manager
     */
    Drawable loadAppIcon(ResolveInfo info) {
        Drawable icon = info.loadIcon(packageManager);

        // Fallback when the package manager gives no icon. It tries the resolvePackageName
        // resources with info.icon, then the activity package with getIconResource, both at
        // iconDensity. A missing package is swallowed and loadIcon is tried once more, so the
        // result can still be null.
        if (icon == null) {
            // Load the full resources instead
            try {
                if (info.resolvePackageName != null && info.icon != 0) {
                    icon = loadIconForDensity(
                            packageManager.getResourcesForApplication(info.resolvePackageName),
                            info.icon);
                    if (icon != null) {
                        return icon;
                    }
                }

                final int iconId = info.getIconResource();
                if (iconId != 0) {
                    icon = loadIconForDensity(
                            packageManager.getResourcesForApplication(
                                    info.activityInfo.packageName),
                                    iconId);
                    if (icon != null) {
                        return icon;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            icon = info.loadIcon(packageManager);
        }

        return icon;
    }
    
    Drawable loadIconForDensity(Resources resources, int iconId) {
        Drawable icon = null;

        try {
            // A missing resource yields null instead of an exception.
            icon = resources.getDrawableForDensity(iconId, iconDensity);
        } catch (Resources.NotFoundException e) { }
        
        return icon;
    }
	
	/**
	 * doInBackground runs loadBadgedIcon off the main thread, and onPostExecute runs updateItem
	 * back on it, so only updateItem touches the adapter.
	 */
	private class BadgeLoadTask extends AsyncTask<Void, Void, Void> {
		private int position;
		private ShareItem item;
		
		public BadgeLoadTask(ShareItem item, int position) {
			this.item = item;
			this.position = position;
		}
		
		@Override
		protected Void doInBackground(Void... params) {			
			return loadBadgedIcon(params);
		}
		
		@Override
		protected void onPostExecute(Void result) {	
			updateItem(result);
		}
		
		protected Void loadBadgedIcon(Void... params) {
        	if(item.icon == null) {
        		item.icon = loadAppIcon(item.resolveInfo);
        	}
        	
        	// Badging comes before transformIcon, so the badge ends up inside the transformed
        	// image.
        	if(isAppIntent(intents[position])){
            	if(item.icon != null) {
            		item.icon = packageManager.getUserBadgedIcon(item.icon, 
            				UserAccountUtils.getUserHandle(UserAccountUtils.getUserId(intents[position])));
            	}
        	}
        	
        	  // The flag stops the same drawable from being transformed twice if the item is
        	  // handled again.
        	  if(!item.iconTransformed) {
              	item.icon = IconUtils.transformIcon(
              			item.icon, context.getResources(), false);
                    
              	item.iconTransformed = true;
              }
			return null;
		}
		
		protected void updateItem(Void result) {
			// Writes back into the list at the held position, then notifyDataSetChanged makes the
			// grid call getView with the new icon.
			items.get(position).icon = item.icon;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * set theme
	 */
	public void setTheme(int theme) {
        this.theme = theme;
    }
	
	/**
	 * get resolved info
	 */
	public ResolveInfo getResolveInfo(int index, boolean recent) {
		ShareItem info = null;

		// Both branches read the same list at index, so recent does not change the result.
		if (recent){	        
	        info = getItemAt(index);		        
		}else {
			info = items.get(index);
		}
		
	    return info.resolveInfo;
	}
	
	/**
	 * Get application start intent for position
	 */
    public Intent createIntent(int pos, boolean recent) {
    	ShareItem shareItem;
        if(recent) {
        	shareItem = getItemAt(pos);
        } else {
        	shareItem = items.get(pos);
        }
            
        // The item's own intent wins; otherwise the one at the same index in intents is used. It
        // is copied so the flags and component set below leave the stored intent unchanged.
        Intent intent = shareItem.intent == null ? intents[pos] : shareItem.intent;

        Intent i = new Intent(intent);
        
        // FORWARD_RESULT passes any result from the target on to this activity's caller.
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        
        ActivityInfo ai = shareItem.resolveInfo.activityInfo;
    
        // Setting an explicit component sends the launch straight to the resolved activity instead
        // of resolving the intent again.
        i.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));
       
        return i;
    }
}
