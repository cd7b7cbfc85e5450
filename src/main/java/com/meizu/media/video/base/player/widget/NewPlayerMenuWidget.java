/*
 * Shows the player's settings menu as a RecyclerView driven by MenuAdapter and routes taps on its
 * items to three optional listener interfaces according to the item's menu type. setPlayerMenuData
 * turns a list of PlaybackManager.StreamInfo into title, list-row and grid items, counts each
 * kind, and posts the finished list to the adapter through the handler. onVisibilityChanged uses
 * those counts to size the panel in portrait, so it must run after new data for the height to
 * match; in landscape the panel has a fixed width at the right edge. Touches re-arm a delayed
 * message on the handler, and handleMessage only logs it.
 */
package com.meizu.media.video.base.player.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.adapter.MenuAdapter;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class NewPlayerMenuWidget extends BaseWidget {
	private RecyclerView recyclerView;
	private MenuAdapter adapter;
	private LinearLayoutManager layoutManager;
    private CommonPlayerListener commonListener = null;
    private NativePlayerListener nativeListener = null;
    private OnlinePlayerListener onlineListener = null;
    private Context context;
    private DimenHelper dimensionHelper;
    /**
     * Last orientation passed to onVisibilityChanged; the three-argument constructor sets it
     * before initView so the first layout uses it, while the other constructors leave it false.
     */
    private boolean horizontal2;
    /**
     * When true, the portrait height leaves out the icon row's height; both cases still place the
     * panel at the bottom.
     */
    private boolean bottom = false;
    private ObjectAnimator animator = null;
    /**
     * Counts from the latest setPlayerMenuData for title rows, list rows and grid items; ICON
     * streams add a grid item but raise none of these, since the icon height is added separately
     * in onVisibilityChanged.
     */
    private int titleCount = 0;
    private int listItemCount = 0;
    private int gridItemCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the delayed message sent on ACTION_UP; receiving it only writes a log
            // line.
            if(msg.what == 1 ) {
                Log.d("PlayerMenuWidget", "handleMessage: got AUTO_HIDE_MSG");
            }
        }
    };
	
	/**
	 * horizontal and bottom are stored before initView because initView lays out the panel with
	 * them.
	 */
	public NewPlayerMenuWidget(Context context, boolean horizontal, boolean bottom) {
		super(context);
		this.bottom = bottom;
		this.horizontal2 = horizontal;
		initView(context);
	}

	public NewPlayerMenuWidget(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	public NewPlayerMenuWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}
	
	/**
	 * Builds the RecyclerView, wires item clicks to the listeners, starts hidden and runs one
	 * layout pass; at that point all three counts are zero, so a portrait panel is only the icon
	 * height tall, or zero pixels when bottom is set.
	 */
	private void initView(Context context) {
		dimensionHelper = DimenHelper.getInstance();
        this.context = context;

		recyclerView = new RecyclerView(context);
		setChildView(recyclerView);
		
		adapter = new MenuAdapter(context);
		adapter.setListener(new MenuAdapter.MenuItemListener() {
			@Override
			public void onMenuItemClick(View v, MenuAdapter.MenuType type, int childIndex) {
				Log.d("PlayerMenuWidget", "video onItemClick: type = " + type + " childIndex=" + childIndex);
				// Each menu type goes to the listener set that handles it, and a missing listener
				// just drops the tap; childIndex is passed on unchanged as the listener's index.
				switch(type) {
				    case MENU_AUDIO_TRACK:
                        if (nativeListener != null)
                            nativeListener.onAudioTrackSelected(childIndex);
					    break;
                    case MENU_DLNA:
                        if (nativeListener != null)
                            nativeListener.onDlnaSelected(childIndex);
                        // DLNA and decode-mode choices close the menu after notifying; the other
                        // types, except ICON, leave it open.
                        hide();
                        break;
					case MENU_PLAY:
					     if (nativeListener != null)
                            nativeListener.onPlaySelected(childIndex);
					    break;
					// Speed is sent to both the online and the native listener, so whichever is
					// set reacts.
					case MENU_SPEED:
						if (onlineListener != null)
							onlineListener.onSpeedSelected(childIndex);
                        if (nativeListener != null)
                            nativeListener.onSpeedSelected(childIndex);
						break;
					case MENU_TIME:
						if (onlineListener != null)
							onlineListener.onTimeSelected(childIndex);
						break;

					case MENU_SCREEN:
						if (commonListener != null)
							commonListener.onScreenSelected(childIndex);
						break;
					case MENU_SUBTITLE_TRACK:
                        if (nativeListener != null)
                            nativeListener.onSubtitleSelected(childIndex);
						break;
					case MENU_ICON:
						if (onlineListener != null){
							onlineListener.onIconSelected(childIndex);
						}

                        // icon index 2 keeps the menu open
                        if(childIndex != 2) {
                            hide();
                        }
						break;

					case MENU_BITRATE:
						if (onlineListener != null) {
							onlineListener.onBitrateSelected(childIndex);
						}
						break;

					case MENU_DECODEMODE:
						if (onlineListener != null) {
							onlineListener.onDecodeModeSelected(childIndex);
						}
						hide();
						break;
					default:
						break;
				}
			}
		});
		recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_player_more_bg_color));
		
		// hide menu on beginning.
        setVisibility(INVISIBLE);
        setFocusable(true);


        onVisibilityChanged(horizontal2);
	}

    /**
     * Does nothing on null input. Resets the three counts and builds the whole item list locally,
     * so each call replaces the previous menu rather than adding to it.
     */
    public void setPlayerMenuData(ArrayList<PlaybackManager.StreamInfo> originStreamItems){
        if(originStreamItems != null){
            final ArrayList<MenuAdapter.MenuItem2> currStreamItems = new ArrayList<>();
            MenuAdapter.MenuItem2 menuItem = null;
            MenuAdapter.MenuType type;
            boolean isSelected = false;
            boolean isChinese = CommonUtil.isChineseLocale();
            titleCount = 0;
            listItemCount = 0;
            gridItemCount = 0;
            for (PlaybackManager.StreamInfo streamInfo : originStreamItems) {
                // Maps a stream's name to its menu type; the native- and plain variants of speed
                // and window size share a type, and any unknown name falls back to MENU_PLAY.
                switch(streamInfo.name) {
                    case "icon":
                        type = MenuAdapter.MenuType.MENU_ICON;
                        break;
                    case "subtitle":
                        type = MenuAdapter.MenuType.MENU_SUBTITLE_TRACK;
                        break;
                    case "audiotarck":
                        type = MenuAdapter.MenuType.MENU_AUDIO_TRACK;
                        break;
                    case "native-speed":
                    case "speed":
                        type = MenuAdapter.MenuType.MENU_SPEED;
                        break;
                    case "time":
                        type = MenuAdapter.MenuType.MENU_TIME;
                        break;
                    case "native-windowsize":
                        type = MenuAdapter.MenuType.MENU_SCREEN;
                        break;
                    case "windowsize":
                        type = MenuAdapter.MenuType.MENU_SCREEN;
                        break;
                    case "playmode":
                        type = MenuAdapter.MenuType.MENU_PLAY;
                        break;

                    case "bitrate":
                    	type = MenuAdapter.MenuType.MENU_BITRATE;
                    	break;
                    case "decodemode":
                    	type = MenuAdapter.MenuType.MENU_DECODEMODE;
                    	break;
					case "DLNA":
                        type = MenuAdapter.MenuType.MENU_DLNA;
                        break;
                    default:
                        type = MenuAdapter.MenuType.MENU_PLAY;
                        break;
                }
                // Every stream except ICON gets a title item showing its uri.
                if(type != MenuAdapter.MenuType.MENU_ICON) {
                    menuItem = new MenuAdapter.MenuItem2(type, streamInfo.uri);
                    currStreamItems.add(menuItem);
                    titleCount++;
                }

                // For list types, one row per backup uri is added, flagged selected only where i
                // equals selectedIndex. Example: a subtitle stream with backupUris [a, b, c] and
                // selectedIndex 1 adds rows a, b, c flagged false, true, false and raises
                // listItemCount by 3.
                isSelected = false;
                for(int i = 0; i < streamInfo.backupUris.size(); i++){
                    if(i == streamInfo.selectedIndex){
                    	isSelected = true;
                    }else{
                        isSelected = false;
                    }
                    if(type == MenuAdapter.MenuType.MENU_SUBTITLE_TRACK
                            || type == MenuAdapter.MenuType.MENU_AUDIO_TRACK
                            || type == MenuAdapter.MenuType.MENU_DECODEMODE
                            || type == MenuAdapter.MenuType.MENU_DLNA
                            || type == MenuAdapter.MenuType.MENU_SCREEN
                            || type == MenuAdapter.MenuType.MENU_PLAY) {
                        // MENU_PLAY appears as list rows only outside a Chinese locale; in a
                        // Chinese locale it appears as a grid item below instead.
                        if(isChinese) {
                            if(type != MenuAdapter.MenuType.MENU_PLAY) {
                                menuItem = new MenuAdapter.MenuItem2(type, isSelected, streamInfo.backupUris.get(i), null, streamInfo);
                                currStreamItems.add(menuItem);
                                listItemCount++;
                            }
                        }else{
                            menuItem = new MenuAdapter.MenuItem2(type, isSelected, streamInfo.backupUris.get(i), null, streamInfo);
                            currStreamItems.add(menuItem);
                            listItemCount++;
                        }
                    }
                }
                // Grid types get a single item carrying the whole backupUris list. Its selected
                // flag is what the loop above left: true only when selectedIndex is the last
                // backup index, and false when backupUris is empty.
                if(type == MenuAdapter.MenuType.MENU_SPEED
						|| type == MenuAdapter.MenuType.MENU_TIME
						|| type == MenuAdapter.MenuType.MENU_PLAY
						|| type == MenuAdapter.MenuType.MENU_BITRATE
						|| type == MenuAdapter.MenuType.MENU_ICON) {
                    // Mirror of the list case: PLAY becomes a grid item only in a Chinese locale,
                    // and ICON items never count toward gridItemCount.
                    if(isChinese) {
                        menuItem = new MenuAdapter.MenuItem2(type, isSelected, "", streamInfo.backupUris, streamInfo);
                        currStreamItems.add(menuItem);
                        if(type != MenuAdapter.MenuType.MENU_ICON) {
                            gridItemCount++;
                        }
                    }else{
                    	if(type != MenuAdapter.MenuType.MENU_PLAY) {
							menuItem = new MenuAdapter.MenuItem2(type, isSelected, "", streamInfo.backupUris, streamInfo);
							currStreamItems.add(menuItem);
							if(type != MenuAdapter.MenuType.MENU_ICON) {
								gridItemCount++;
							}
						}
                    }
                }
            }

            // setMenuData runs later on the handler's thread, not within this call; nothing here
            // calls onVisibilityChanged, so the portrait height keeps the old counts until it is
            // next called.
            if(handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setMenuData(currStreamItems);
                    }
                });
            }
        }
    }


	/**
	 * Callback sets used by the click listener in initView; each method receives the tapped
	 * childIndex.
	 */
	public interface CommonPlayerListener {
		void onScreenSelected(int index);
	}

    public interface NativePlayerListener {
        void onAudioTrackSelected(int index);
        void onPlaySelected(int index);
        void onSpeedSelected(int index);
        void onSubtitleSelected(int index);
		void onDlnaSelected(int index);
    }
	public interface OnlinePlayerListener {
		void onIconSelected(int index);
		void onSpeedSelected(int index);
		void onTimeSelected(int index);
		void onBitrateSelected(int index);
		void onDecodeModeSelected(int index);
	}

	public void setOnCommonPlayerListener(CommonPlayerListener listener){
		this.commonListener = listener;
	}
	
	public void setOnlinePlayerListener(OnlinePlayerListener listener){
		this.onlineListener = listener;
	}
    public void setOnNativePlayerListener(NativePlayerListener listener) {
        this.nativeListener = listener;
    }
	/**
	 * Hands the items to the adapter on the calling thread; setPlayerMenuData reaches it through
	 * the handler.
	 */
	public void setMenuData(ArrayList<MenuAdapter.MenuItem2> datas){
		adapter.setItems(datas);
	}
	private Resources getResource() {
		return ScaledResources.getResources();
	}
	
	/**
	 * Re-lays out the panel for the given orientation, hiding it first if it is currently shown,
	 * and reuses the RecyclerView's layout params when it already has some.
	 */
	@Override
	public void onVisibilityChanged(boolean horizontal) {
		horizontal2 = horizontal;
        if (isShown())
            setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		// Landscape uses a fixed-width panel at the right edge with full height.
		if (horizontal) {
			params.width = dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_bg_width);
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			setChildViewPosition(ChildPosition.RIGHT);
		} else {
			// Portrait height is each row kind's count times its dimension, plus the icon row
			// unless bottom is set. Example: 2 titles, 3 list rows and 1 grid item give 2 × title
			// + 3 × list + 1 × grid height, plus iconHeight when bottom is false.
			int maxVerticalHeight = dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_bg_vertical_height);
			int windowHeight = titleCount * dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_title_height)
					+ listItemCount * dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_list_item_height)
					+ gridItemCount * dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_grid_item_vertical_height);
			int iconHeight = dimensionHelper.getDimensionPixelSize(AppResources.Dimen.vb_player_more_icon_item_vertical_height);
			if(bottom){
				setChildViewPosition(ChildPosition.BOTTOM);
			}else {
				windowHeight += iconHeight;
				setChildViewPosition(ChildPosition.BOTTOM);
			}
			// Heights at or above maxVerticalHeight are clamped to it.
			params.height = windowHeight >= maxVerticalHeight ? maxVerticalHeight : windowHeight;
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		
		recyclerView.setLayoutParams(params);
		
		adapter.setHorizontal(horizontal);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Dismiss auto-dismiss message
				handler.removeMessages(1);
				break;
			case MotionEvent.ACTION_UP:
				// Reset auto-dismiss message
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

}
