/*
 * Shows a scrollable player menu in a BaseWidget container and turns item taps into calls on
 * whichever of three optional listener groups handles that menu type. setPlayerMenuData flattens
 * StreamInfo groups into MenuItem2 rows, which MenuAdapter2 renders in a RecyclerView. The click
 * listener routes each tap by MenuType and then hides the widget. onVisibilityChanged resizes the
 * list for landscape (a fixed-width column on the right) or portrait (a bottom panel with a
 * computed height) and hides the widget if it was showing. Touch dispatch re-queues a delayed
 * message on the handler after each finger lift.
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
import com.meizu.media.video.base.player.adapter.MenuAdapter2;
import com.meizu.media.video.base.player.adapter.MenuAdapter2.MenuItem2;
import com.meizu.media.video.base.player.adapter.MenuAdapter2.MenuType;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.PlaybackManager.StreamInfo;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PlayerMenuWidget extends BaseWidget {

    private RecyclerView recyclerView;
    private MenuAdapter2 menuAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Three independent listener slots, each optional; a tap whose type maps to an unset slot
     * still hides the menu but reports nothing.
     */
    private CommonPlayerListener commonPlayerListener = null;
    private NativePlayerListener nativePlayerListener = null;
    private OnlinePlayerListener onlinePlayerListener = null;

    private boolean bottomAligned = false;

    private ObjectAnimator animator = null;
    /**
     * Last orientation passed to onVisibilityChanged; init passes its default false, so the first
     * layout applied is the portrait one.
     */
    private boolean horizontal;

    public interface NativePlayerListener {
        void onPlaySelected(int index);

        void onAudioTrackSelected(int index);

        void onSubtitleSelected(int index);

        void onDlnaSelected(int index);
    }

    public interface OnlinePlayerListener {
        void onBitrateSelected(int index);

        void onDecodeModeSelected(int index);
    }

    public interface CommonPlayerListener {
        void onScreenSelected(int index);
    }

    public PlayerMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerMenuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;

    /**
     * Called from both constructors. The adapter and layout manager are created here once, so
     * later setMenuData calls only replace the adapter's items.
     */
    private void init(Context context) {
        this.context = context;
        recyclerView = new RecyclerView(context);
        setChildView(recyclerView);

        menuAdapter = new MenuAdapter2(context);
        menuAdapter.setOnMenuItemClickListener(new MenuAdapter2.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, MenuAdapter2.MenuType type, int childIndex) {
                Log.d("PlayerMenuWidget", "video onItemClick: type = " + type + " childIndex="
                        + childIndex);

                // Each type goes to one listener method with the row index reported by the
                // adapter: MENU_PLAY, MENU_AUDIO_TRACK, MENU_SUBTITLE_TRACK and MENU_DLNA go to
                // the native listener, MENU_BITRATE and MENU_DECODEMODE to the online one,
                // MENU_SCREEN to the common one.
                switch (type) {
                    case MENU_PLAY:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onPlaySelected(childIndex);
                        }
                        break;
                    case MENU_SCREEN:
                        if (commonPlayerListener != null) {
                            commonPlayerListener.onScreenSelected(childIndex);
                        }
                        break;
                    case MENU_AUDIO_TRACK:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onAudioTrackSelected(childIndex);
                        }
                        break;
                    case MENU_SUBTITLE_TRACK:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onSubtitleSelected(childIndex);
                        }
                        break;
                    case MENU_DLNA:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onDlnaSelected(childIndex);
                        }
                        break;
                    case MENU_BITRATE:
                        if (onlinePlayerListener != null) {
                            onlinePlayerListener.onBitrateSelected(childIndex);
                        }
                        break;
                    case MENU_DECODEMODE:
                        if (onlinePlayerListener != null) {
                            onlinePlayerListener.onDecodeModeSelected(childIndex);
                        }
                        break;
                    default:
                        break;
                }

                // Runs after the callback and also when no listener was set or the type fell to
                // default, so every tap closes the menu.
                hide();
            }
        });
        recyclerView.setAdapter(menuAdapter);

        layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(this.context.getResources().getColor(
                AppResources.ColorRes2.vb_player_menu_background_color));

        // Starts invisible until a caller shows it.
        setVisibility(INVISIBLE);
        setFocusable(true);

        // Applies the initial size from the field's default false, which selects the portrait
        // layout.
        onVisibilityChanged(horizontal);
    }

    /**
     * A null list leaves the current items as they are; an empty list passes an empty item list to
     * the adapter. Each StreamInfo becomes one row built from its uri, followed by one row per
     * backup URI, all with the same MenuType. For example, a "subtitle" entry with two backups and
     * selectedIndex 1 yields three MENU_SUBTITLE_TRACK rows, and only the second backup row gets a
     * true flag.
     */
    public void setPlayerMenuData(ArrayList<StreamInfo> data) {
        if (data != null) {
            ArrayList<MenuItem2> items = new ArrayList<>();
            for (StreamInfo streamInfo : data) {
                MenuType type = MenuType.MENU_PLAY;
                // Unrecognised names fall back to MENU_PLAY, as "playmode" does, so taps on
                // unknown groups go to onPlaySelected. The string switch requires a non-null name.
                switch (streamInfo.name) {
                    case "playmode":
                        type = MenuType.MENU_PLAY;
                        break;
                    case "audiotarck":
                        type = MenuType.MENU_AUDIO_TRACK;
                        break;
                    case "subtitle":
                        type = MenuType.MENU_SUBTITLE_TRACK;
                        break;
                    case "DLNA":
                        type = MenuType.MENU_DLNA;
                        break;
                    case "windowsize":
                        type = MenuType.MENU_SCREEN;
                        break;
                    case "bitrate":
                        type = MenuType.MENU_BITRATE;
                        break;
                    case "decodemode":
                        type = MenuType.MENU_DECODEMODE;
                        break;
                    default:
                        type = MenuType.MENU_PLAY;
                        break;
                }
                MenuItem2 playUrl = new MenuItem2(type, streamInfo.uri);
                items.add(playUrl);
                // backupUris must be non-null. selectedIndex is compared against backup positions
                // only, starting at 0 for the first backup.
                for (int index = 0; index < streamInfo.backupUris.size(); index++) {
                    MenuItem2 backupUrl = new MenuItem2(type, (index == streamInfo.selectedIndex), streamInfo.backupUris.get(index));
                    items.add(backupUrl);
                }
            }

            setMenuData(items);
        }
    }

    public void setOnCommonPlayerListener(CommonPlayerListener commonPlayerListener) {
        this.commonPlayerListener = commonPlayerListener;
    }

    public void setOnlinePlayerListener(OnlinePlayerListener onlinePlayerListener) {
        this.onlinePlayerListener = onlinePlayerListener;
    }

    public void setOnNativePlayerListener(NativePlayerListener nativePlayerListener) {
        this.nativePlayerListener = nativePlayerListener;
    }

    /**
     * Replaces the adapter's rows directly, so callers that already hold MenuItem2 rows can skip
     * the StreamInfo conversion.
     */
    public void setMenuData(ArrayList<MenuItem2> items) {
        menuAdapter.setItems(items);
    }



    /**
     * Dimensions come from ScaledResources rather than the view's own Resources. The portrait
     * branch also casts the result to ScaledResources to call getScaledDimension.
     */
    private Resources getResource() {
        return ScaledResources.getResources();
    }

    @Override
    public void onVisibilityChanged(boolean horizontal) {
        this.horizontal = horizontal;
        // A showing menu is made invisible on each orientation change, so it has to be reopened
        // after the resize.
        if (isShown()) {
            setVisibility(INVISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView
                .getLayoutParams();
        // When the RecyclerView has no params yet, fresh RelativeLayout params are created.
        // Existing params are cast on the assumption that the container is a RelativeLayout.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (horizontal) {
            int width = getResource().getDimensionPixelSize(
                    AppResources.Dimen.vb_tv_varietylist_ly_horizontal_width);
            params.width = width;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            setChildViewPosition(ChildPosition.RIGHT);
        } else {
            int filterTitleHeight = getResource()
                    .getDimensionPixelSize(
                            AppResources.Dimen.vb_player_more_filtertitle_layout_height);
            // The height is two title heights plus five item heights minus one pixel. For example,
            // 40px titles and 60px items give 80 + 300 - 1 = 379px, so about five rows are visible
            // and the rest scroll.
            params.height = filterTitleHeight
                    * 2
                    + ((ScaledResources) getResource()).getScaledDimension(
                    AppResources.Dimen.vb_player_more_gridviewitem_layout_height) * 5 - 1;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (bottomAligned) {
                setChildViewPosition(ChildPosition.BOTTOM);
            } else {
                setChildViewPosition(ChildPosition.BOTTOM);
            }
        }
        recyclerView.setLayoutParams(params);

        // Rebinds all rows after the size change.
        menuAdapter.notifyDataSetChanged();
    }

    // message 1 is the auto-hide request, only logged here
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.d("PlayerMenuWidget", "handleMessage: got AUTO_HIDE_MSG");
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(1);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 3000L);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
