/*
 * Shows a selectable list of an album's videos and queues the chosen ones for offline download.
 * Values read from the fragment arguments configure a DetailVideoListView, whose selection lives
 * in the shared DataChangeHelper singleton; the list's ItemListener enables the download button
 * whenever that selection is not empty. The download button checks the network, asks for
 * confirmation when not on Wi-Fi, and then startDownload packs the selection into a PlayInfo,
 * hands it to the DownloadManager service and clears the selection. A source button opens a popup,
 * through a delayed Handler message, that flips the list between episodes and behind-the-scenes
 * clips. A rate menu stores the preferred quality in shared preferences, and later downloads read
 * it from there.
 */
package com.meizu.media.video.base.online.ui.module;

import com.meizu.media.video.account.stats.StatsProxy;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.download.PlayInfo;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.util.NetworkStateHelper;
import com.meizu.media.video.base.player.floatwindow.PlayerResources;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CollationUtils;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.DataChangeHelper;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.BaseListFragment;
import com.meizu.media.video.base.widget.VideoActionMenuItemView;
import com.meizu.media.video.analytics.tracking.PageStatistics;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.ActionMenuView;

import java.util.ArrayList;

/**
 * The loader callbacks inherited from BaseListFragment return or do nothing here; the list gets
 * its data through videoList.setDetailData instead.
 */
public class ChannelProgramDetailVideoFragment3 extends BaseListFragment<Object> {

    private String TAG = "ChannelProgramDetailVideoFragment";

    private VideoActionMenuItemView rateMenuItemView;
    /**
     * Quality code last picked in the rate menu: 2 for high, 3 for standard, 4 for low. Each pick
     * is also written to prefs under "lasturltype".
     */
    private int rateType;
    /**
     * Preferences file "lasturltype". The rate menu writes it and startDownload reads it, so the
     * chosen quality outlives this fragment.
     */
    private SharedPreferences prefs;
    private MenuItem rateLowMenuItem;
    private MenuItem rateHighMenuItem;
    private MenuItem rateSdMenuItem;
    private DetailVideoListView videoList;
    private Button downloadButton;
    private TextView selectToCacheText;
    private ImageButton dataSrcTypeButton;
    /**
     * These defaults apply when the arguments omit a key; readArguments overwrites only the keys
     * it finds.
     */
    private boolean onlyCurrentVideo = false;
    private String style = "2";
    private String aid = "";
    private String itemVid = "";
    private String filterType = "";
    private int currentPage = 0;
    private int requestNum = 100;
    private String sourceType;
    private String channelType;
    /**
     * Holds the episodes channelType while the behind-the-scenes list forces channelType to "2",
     * so toggling back can restore it.
     */
    private String episodesChannelType;
    private String vid;
    private String cid;
    private String albumName;
    private String selfChannelId;
    private String selfChannelCategoryId;

    private int selfChannelFlag; //是否是自频道的标志
    private String preFromPage; //播放页面来源

    private ActionBar actionBar;

    /**
     * 1 means episodes and 0 means behind-the-scenes. It is changed only by toggleContentType, so
     * it stays within these two values.
     */
    private int contentType = 1;
    private MultiChoiceActionMode dimenHelper;

    /**
     * What the Handler receives when the source button is tapped.
     */
    private final int MSG_SHOW_SOURCE_POPUP = 1;

    /**
     * Created lazily by showSourcePopup and reused; dismissMenus closes it.
     */
    private PopupMenu popupMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework does not call onCreateOptionsMenu, and the rate menu would
        // never be set up.
        setHasOptionsMenu(true);
        dimenHelper = MultiChoiceActionMode.selectAll();
        prefs = getActivity().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
        // Lets the @Receiver methods at the end of the class get SD card and cache events;
        // onDestroy unregisters it.
        EventCast.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dimensions are refreshed on resume and on configuration changes, so pixel sizes read
        // from dimenHelper match the current screen.
        dimenHelper.refresh(getActivity());
        if (AppConfig.statisticsEnabled) {
            // The same page name string goes to reportPage here and to reportExit in onPause, so
            // the two reports pair up.
            StatsProxy.getInstance().reportPage(getActivity(), "\u9009\u62e9\u4e0b\u8f7d\u9875");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.statisticsEnabled) {
            StatsProxy.getInstance().reportExit(getActivity(), "\u9009\u62e9\u4e0b\u8f7d\u9875");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventCast.getInstance().unregister(this);
        if (videoList != null) {
            videoList.unregisterCallback();
            videoList.release();
        }
        // Selection state lives in a singleton, so it is reset and released here; otherwise the
        // next screen that uses it would see this screen's selection.
        DataChangeHelper.getInstance().reset();
        DataChangeHelper.getInstance().release();
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent; the base class is expected to attach rootView itself.
        rootView = inflater.inflate(R.layout.vb_selectdownload_main, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must run before setDetailData below, which passes the fields this fills in.
        readArguments();
        videoList = (DetailVideoListView) rootView.findViewById(R.id.selectdownload_videolist);
        videoList.registerCallback();
        videoList.setmOnItemListener(onItemListener);
        // Reserves space at the bottom of the list for the download bar. The margin is applied
        // only when the list already has margin layout params.
        ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) videoList.getLayoutParams();
        if (vp != null) {
            vp.bottomMargin = dimenHelper.getDimensionPixelSize(R.dimen.vb_selectdown_bottom_height);
        }
        downloadButton = (Button) rootView.findViewById(R.id.download_btn);
        int padding = dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
        downloadButton.setPadding(padding, 0, padding, 0);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadWithNetworkCheck();
            }
        });
        selectToCacheText = (TextView) rootView.findViewById(R.id.select_to_cache);
        dataSrcTypeButton = (ImageButton) rootView.findViewById(R.id.data_src_type);
        dataSrcTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any pending message first means several taps within 100 ms show the
                // popup only once.
                handler.removeMessages(MSG_SHOW_SOURCE_POPUP);
                handler.sendEmptyMessageDelayed(MSG_SHOW_SOURCE_POPUP,100);
            }
        });

        // Self-channel content offers no episode/behind-the-scenes switch, so the source button is
        // hidden.
        if (selfChannelFlag > 0) {
            dataSrcTypeButton.setVisibility(View.GONE);
        }

        // First load of the list, always as episodes, since contentType starts at 1. Drama-style
        // albums get switchAreas = true here, the same as toggleContentType does when it returns
        // to episodes.
        videoList.setDetailData(sourceType, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, null, null,
                onlyCurrentVideo, contentType, requestNum, true, 0, 7, LSUtil.ifDramaStyle(style), true,
                2, sourceType, itemVid, currentPage, filterType, onlyCurrentVideo, 0, null);
        return rootView;
    }

    /**
     * With a null bundle, every field keeps its default. A missing key keeps the default too,
     * except onlyCurrentVideo, which is reset to false.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("style")) {
                style = bundle.getString("style");
            }

            if (bundle.containsKey("aid")) {
                aid = bundle.getString("aid");
            }

            if (bundle.containsKey("itemVid")) {
                itemVid = bundle.getString("itemVid");
            }

            if (bundle.containsKey("filterType")) {
                filterType = bundle.getString("filterType");
            }

            if (bundle.containsKey("sourceTypeStr")) {
                sourceType = bundle.getString("sourceTypeStr");
            }

            if (bundle.containsKey("currentPage")) {
                currentPage = bundle.getInt("currentPage");
            }

            if (bundle.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = bundle.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }

            if (bundle.containsKey("channelType")) {
                channelType = bundle.getString("channelType");
            }

            if (bundle.containsKey("vid")) {
                vid = bundle.getString("vid");
            }

            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }

            if (bundle.containsKey("albumName")) {
                this.albumName = bundle.getString("albumName");
            }

            if (bundle.containsKey("isSelfChannel")) {
                selfChannelFlag = bundle.getInt("isSelfChannel");
            }

            if(bundle.containsKey("requestNum")){
                requestNum = bundle.getInt("requestNum");
            }

            // Runs after requestNum is read, so self-channel content always requests 500 items,
            // whatever the arguments say. For example, requestNum = 50 with isSelfChannel = 1 ends
            // up as 500.
            if(selfChannelFlag > 0){
                requestNum = 500;
            }

            // These three use getString with a null default, so a missing key gives null rather
            // than keeping an earlier value.
            selfChannelId = bundle.getString("selfChannelId", null);
            selfChannelCategoryId = bundle.getString("selfChannelCategoryId", null);
            preFromPage = bundle.getString("preFromPage", null);
        }
    }

    /**
     * Closes both popups if they exist. Either may be null if its menu was never built.
     */
    public void dismissMenus(){
        if(rateMenuItemView != null){
            rateMenuItemView.dismissPopup();
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "video onConfigurationChanged");
        // PlayerResources and dimenHelper both hold screen-dependent values, so both are refreshed
        // before the list is laid out again for the new orientation.
        dimenHelper.refresh(getActivity());
        ((PlayerResources) PlayerResources.getInstance()).refresh(getActivity());
        if (videoList != null) {
            videoList.applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // actionBar is set in setupActionBar. Until then, the rate menu is not built, and the rate
        // menu fields stay null.
        if (actionBar != null) {
            ActionMenuView actionMenuView = (ActionMenuView) getActivity().findViewById(R.id.mz_action_menu_view);
            if (actionMenuView != null) {
                actionMenuView.setButtonBarStyleDivider();
            }
            // prefs is normally set in onCreate; it is fetched again here only as a guard.
            if (prefs == null) {
                prefs = getActivity().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
            }
            // The rate menu view is part of this fragment's layout, not of the activity's action
            // bar, so it is looked up in rootView.
            rateMenuItemView = (VideoActionMenuItemView) rootView.findViewById(R.id.selectdownload_ratemenu);
            ((TextView) rateMenuItemView.findViewById(R.id.menu_text)).setTextColor(getResources().getColor(R.color.vb_black_color));
            ((TextView) rateMenuItemView.findViewById(R.id.menu_text)).setTextSize(12.0F);
            rateMenuItemView.inflateMenu(R.menu.vb_rate_group);
            rateMenuItemView.findViewById(R.id.borderless).setBackgroundResource(R.drawable.mz_ic_arrowdown);

            PopupMenu.OnMenuItemClickListener popupMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // getString needs an attached fragment, so a click that arrives after
                    // detaching only returns true and changes nothing.
                    if (isAdded()) {
                        item.setChecked(true);
                        int itemId = item.getItemId();
                        // Each branch sets the title, the numeric rateType and the stored
                        // preference together, so the UI and what a later download uses stay in
                        // step.
                        if (itemId == R.id.action_rate_h) {
                            rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_h_preferred));
                            rateType = 2;
                            prefs.edit().putInt("lasturltype", rateType).apply();
                        } else if (itemId == R.id.action_rate_s) {
                            rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_s_preferred));
                            rateType = 3;
                            prefs.edit().putInt("lasturltype", rateType).apply();
                        } else if (itemId == R.id.action_rate_l) {
                            rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_l_preferred));
                            rateType = 4;
                            prefs.edit().putInt("lasturltype", rateType).apply();
                        }
                    }
                    return true;
                }
            };
            rateMenuItemView.setOnMenuItemClickListener(popupMenuItemClickListener);
            rateMenuItemView.setPopupCenterHorizontal(true);
            rateMenuItemView.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    // The arrow icon points down while the popup is closed and up while it is
                    // open. The show and dismiss listeners swap it.
                    rateMenuItemView.findViewById(R.id.borderless).setBackgroundResource(R.drawable.mz_ic_arrowdown);
                }
            });
            rateMenuItemView.setOnShowListener(new VideoActionMenuItemView.OnShowListener() {
                @Override
                public void onShow() {
                    rateMenuItemView.findViewById(R.id.borderless).setBackgroundResource(R.drawable.mz_ic_arrowup);
                }
            });
            // These are kept so that the saved quality can be shown as checked when the menu is
            // built.
            rateLowMenuItem = rateMenuItemView.getPopup().getMenu().findItem(R.id.action_rate_l);
            rateHighMenuItem = rateMenuItemView.getPopup().getMenu().findItem(R.id.action_rate_h);
            rateSdMenuItem = rateMenuItemView.getPopup().getMenu().findItem(R.id.action_rate_s);
            // With no saved value the default is 4, so a first launch shows and checks low
            // quality. A stored 3 selects standard, and any other value selects high.
            if (prefs.getInt("lasturltype", 4) == 4) {
                rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_l_preferred));
                rateLowMenuItem.setChecked(true);
            } else if (prefs.getInt("lasturltype", 3) == 3) {
                rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_s_preferred));
                rateSdMenuItem.setChecked(true);
            } else {
                rateMenuItemView.setTitle(getString(R.string.vb_menu_rate_h_preferred));
                rateHighMenuItem.setChecked(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected Bundle provideState() {
        return null;
    }

    @Override
    protected void restoreState(Bundle loadedState) {

    }

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void setupActionBar(ActionBar actionbar) {
        // Only fetched once; onCreateOptionsMenu uses this field to decide whether to build the
        // rate menu.
        if (actionBar == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
    }

    @Override
    protected void onBeforeShow() {

    }

    @Override
    protected void onAfterShow() {

    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {

    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    /**
     * The popup only ever holds one item, naming the list not shown, so any click means "switch".
     */
    private PopupMenu.OnMenuItemClickListener popupMenuClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            toggleContentType();
            return true;
        }
    };

    public void showSourcePopup() {
        // Builds the popup only when an activity and a root view exist. If either is missing on
        // the first call, nothing is shown.
        if (popupMenu == null
                && getActivity() != null
                && rootView != null) {
            popupMenu = new PopupMenu(getActivity(), rootView.findViewById(R.id.data_src_type));
            popupMenu.setOnMenuItemClickListener(popupMenuClickListener);
        }
        if (popupMenu != null) {
            Menu menu = popupMenu.getMenu();
            if (menu != null) {
                // The single item is rebuilt on each show, because its label depends on the
                // current contentType. While episodes are shown (1), it offers behind-the-scenes.
                menu.clear();
                if (contentType == 1) {
                    menu.add(getString(R.string.vb_behind_scenes));
                } else {
                    menu.add(getString(R.string.vb_episodes));
                }

                popupMenu.show();
            }
        }
    }

    /**
     * Receives callbacks from videoList. Item taps and tab changes need no handling on this
     * screen.
     */
    DetailVideoListView.ItemListener onItemListener = new DetailVideoListView.ItemListener() {
        @Override
        public boolean isViewReady() {
            // Always reports ready, so the list never waits on this fragment.
            return true;
        }

        @Override
        public void onTabSelected4(int episodesCount) {

        }

        @Override
        public void onItemSelected(ChannelProgramDetailVideoItemBean lvvi, String currentVideoTitle, int count, int position, boolean showComplete) {

        }

        // A failed load is handled by switching to the other content type.
        @Override
        public void onRetry(int errorcode) {
            toggleContentType();
        }

        // Called when the list's selection changes; the download button follows the selection
        // count kept by the singleton.
        @Override
        public void onDataChanged() {
            //未选中任何项时，下载按钮变灰
            if (DataChangeHelper.getInstance().getSelectedCount() > 0) {
                downloadButton.setEnabled(true);
            } else {
                if (downloadButton != null) {
                    downloadButton.setEnabled(false);
                }
            }
        }
    };

    /**
     * Created on the thread that builds the fragment, so showSourcePopup runs on that thread's
     * looper, after the 100 ms delay set by the button.
     */
    Handler handler = new Handler(){
        @Override()
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg == null){
                return;
            }
            // Only MSG_SHOW_SOURCE_POPUP is handled; other message codes are ignored.
            switch (msg.what){
                case MSG_SHOW_SOURCE_POPUP:
                    showSourcePopup();
                    break;
            }
        }

    };

    // Switches the list between episodes (1) and behind-the-scenes clips (0) and reloads it
    private void toggleContentType() {
        // Does nothing until onCreateView has set videoList.
        if (videoList != null) {
            // XOR with 1 flips between the two values: 1 gives 0 and 0 gives 1. Because the first
            // toggle always goes from 1 to 0, episodesChannelType is saved before it is ever
            // restored.
            contentType = contentType ^ 1;
            boolean switchAreas = false;

            // Returning to episodes: switchAreas is computed from style here, and it stays false
            // for behind-the-scenes.
            if (contentType != 0) {
                switchAreas = LSUtil.ifDramaStyle(style);
                channelType = episodesChannelType;
                selectToCacheText.setText(R.string.vb_select_episodes);
            } else {
                // The behind-the-scenes list forces channelType to "2". The episodes value is kept
                // and restored when toggling back.
                episodesChannelType = channelType;
                channelType = "2";
                selectToCacheText.setText(R.string.vb_select_behind_scenes);
            }

            // Reloads the list with the new contentType and channelType. The other arguments match
            // the call in onCreateView.
            videoList.setDetailData(sourceType, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, null, null,
                    onlyCurrentVideo, contentType, requestNum, true, 0, 7, switchAreas, true,
                    2, sourceType, itemVid, currentPage, filterType, onlyCurrentVideo, 0, null);

            // If a selection existed, stopDownloadIfAny(true) clears it and notifies the adapter
            // itself. Otherwise the adapter is notified below, so it is notified once either way.
            final boolean cancelded = stopDownloadIfAny(true);
            if (!cancelded) {
                videoList.notifyAdapterChanged();
            }
        }
    }

    /**
     * Returns true only when something was selected. In that case it clears the selection and
     * disables the download button. updateUI decides whether the list adapter is also told to
     * redraw.
     */
    public boolean stopDownloadIfAny(boolean updateUI) {
        boolean finished = false;
        if (DataChangeHelper.getInstance().getSelectedCount() > 0) {
            DataChangeHelper.getInstance().clearSelected();
            if (updateUI) {
                if (videoList != null) {
                    videoList.notifyAdapterChanged();
                }
            }
            // downloadButton must already exist; this is reached only after onCreateView.
            downloadButton.setEnabled(false);
            finished = true;
        }
        return finished;
    }

    /**
     * Only the mobile-data case offers a Cancel button. The other states show a message with OK,
     * and OK starts nothing for them.
     */
    private void showNetworkDialog(NetworkStateHelper.ConnectState connectState) {
        final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        NetworkDialogListener listener = new NetworkDialogListener(connectState);
        b.setCancelable(true);
        b.setOnCancelListener(listener);
        b.setPositiveButton(R.string.vb_ok, listener);

        if (connectState == NetworkStateHelper.ConnectState.NO_CONNECT) {
            b.setMessage(R.string.vb_noavailablenetwork);
        } else if (connectState == NetworkStateHelper.ConnectState.ONLY_WIFI) {
            b.setTitle(R.string.vb_no_wifi_connect_title);
            b.setMessage(R.string.vb_no_wifi_connect_msg);
        } else if (connectState == NetworkStateHelper.ConnectState.WIFI_MOBILE) {
            b.setTitle(R.string.vb_use_mobile_download);
            b.setMessage(R.string.vb_current_no_wifi_connect);
            b.setNegativeButton(R.string.vb_cancel, listener);
        } else {
            b.setMessage(R.string.vb_noavailablenetwork);
        }
        // Uses the dialog returned by show, after it is already on screen.
        CommonUtil2.setupDialog(b.show());

    }

    /**
     * If CommonUtil2.checkNetwork fails, the method does nothing.
     */
    private void startDownloadWithNetworkCheck() {
        if (CommonUtil2.checkNetwork(getActivity())) {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            // Off Wi-Fi, the download starts only from the dialog's positive button, through
            // NetworkDialogListener.
            if (!CommonUtil2.isWifi(activeInfo.getType())) {
                showNetworkDialog(NetworkStateHelper.ConnectState.WIFI_MOBILE);
                return;
            }
            // Set only on the Wi-Fi path, before startDownload runs.
            ConstansBean.mIsFisrtOrCachedVideoNotify = true;
            startDownload();
        }
    }

    /**
     * One listener serves both cancel and button clicks. It remembers which network state opened
     * the dialog.
     */
    private class NetworkDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        private NetworkStateHelper.ConnectState networkState;

        NetworkDialogListener(NetworkStateHelper.ConnectState networkState) {
            this.networkState = networkState;
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only OK in the mobile-data dialog starts the download; Cancel, back and the other
            // states do nothing.
            if (which == DialogInterface.BUTTON_POSITIVE && networkState == NetworkStateHelper.ConnectState.WIFI_MOBILE) {
                startDownload();
            }
        }
    }

    public void startDownload() {
        // Without mounted external storage, nothing is queued and the selection stays as it is.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ArrayList<Integer> cpList = null;
            ArrayList<Integer> sortList = null;
            ArrayList<String> mmsidList = null;
            ArrayList<String> nameList = null;
            ArrayList<String> iconList = null;
            ArrayList<String> itemVids = null;
            // Copies of the fields are taken once, so every value put into PlayInfo below comes
            // from the same moment.
            String sourceType = this.sourceType;
            String channelType = this.channelType;
            String aid = this.aid;
            String vid = this.vid;
            String style = this.style;
            String albumName = this.albumName;
            String cid = this.cid;
            int selfChannelFlag = this.selfChannelFlag;
            String selfChannelId = this.selfChannelId;
            String selfChannelCategoryId = this.selfChannelCategoryId;
            String preFromPage = this.preFromPage;
            String demoVids;
            int playinlistcp;
            int sumcp;

            // With no selection, all six lists stay null and are passed on as null.
            Object[] objs = DataChangeHelper.getInstance().getSelectedData();
            if (objs != null && objs.length > 0) {
                cpList = new ArrayList();
                sortList = new ArrayList();
                mmsidList = new ArrayList();
                nameList = new ArrayList();
                iconList = new ArrayList();
                itemVids = new ArrayList();
                ChannelProgramDetailVideoItemBean demoItemBean = null;
                for (Object obj : objs) {
                    // Entries that are not item beans are skipped.
                    if (obj != null && (obj instanceof ChannelProgramDetailVideoItemBean)) {
                        demoItemBean = (ChannelProgramDetailVideoItemBean)obj;
                        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItemList = demoItemBean.getPlayList();
                        if (playItemList != null && playItemList.size() > 0) {
                            // sumcp is reset for each bean and collects, by OR, the CpEnum bit of
                            // every provider among that bean's downloadable items.
                            sumcp = 0;
                            StringBuffer vidSb = new StringBuffer();
                            for (ChannelProgramDetailVideoItemBean.PlayItem item : playItemList) {
                                // Only play items marked ifDownload contribute a vid.
                                if (item != null && item.ifDownload) {
                                    try {
                                        demoVids = item.vid;
                                        if (!StringUtils.isEmpty(demoVids)) {
                                            if (vidSb.length() > 0) {
                                                vidSb.append(",");
                                            }
                                            // Provider "7" is written as a "4@" prefix and
                                            // provider "8" as "5@". For example, items (cp "7",
                                            // vid "a") and (cp "8", vid "b") give "4@a,5@b", and
                                            // sumcp is the OR of both providers' bits.
                                            if (StringUtils.equals(item.cp, "7")) {
                                                playinlistcp = MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                                                sumcp = sumcp | playinlistcp;
                                                vidSb.append("4@").append(demoVids);
                                            } else if (StringUtils.equals(item.cp, "8")) {
                                                playinlistcp = MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
                                                sumcp = sumcp | playinlistcp;
                                                vidSb.append("5@").append(demoVids);
                                            }
                                        }
                                    } catch(Exception e) {
                                        //do nothing
                                    }
                                }
                            }
                            // A bean that produced no vid adds nothing to any list. All six lists
                            // grow together, so index i in each refers to the same bean.
                            if (vidSb.length() > 0) {
                                cpList.add(sumcp);
                                sortList.add(demoItemBean.getSort());
                                mmsidList.add(vidSb.toString());
                                // The target file is the download directory, then "/", then the
                                // bean title, then ".mp4".
                                nameList.add(CollationUtils.getDownloadDir() + "/" + demoItemBean.getTitle() + ".mp4");
                                iconList.add(demoItemBean.getIcon());
                                itemVids.add(demoItemBean.getVid());
                            }
                        }
                    }
                }
            }

            // The joined vid strings serve as task keys, both here and in PlayInfo.mmsidList.
            DownloadManager.getInstance().removeTasksByKeys(mmsidList);
            DownloadManager.getInstance().startService();

            PlayInfo playInfo = new PlayInfo();
            playInfo.retry = false;
            // Quality comes from the rate menu's stored choice and defaults to 4 (low) if nothing
            // was saved.
            playInfo.urlType = prefs.getInt("lasturltype", 4);
            playInfo.isSelfChannel = selfChannelFlag;
            playInfo.sourceTypeStr = sourceType;
            playInfo.channelType = channelType;
            playInfo.aid = aid;
            playInfo.vid = vid;
            playInfo.cid = cid;
            playInfo.style = style;
            playInfo.albumName = albumName;
            playInfo.selfChannelId = selfChannelId;
            playInfo.selfChannelCategoryId = selfChannelCategoryId;
            playInfo.cpList = cpList;
            playInfo.sortList = sortList;
            playInfo.mmsidList = mmsidList;
            playInfo.nameList = nameList;
            playInfo.iconList = iconList;
            playInfo.itemVidList = itemVids;
            playInfo.preFromPage = preFromPage;

            // The whole request travels as the "downloadEntity" extra.
            Intent intent = new Intent();
            intent.putExtra("downloadEntity", playInfo);
            DownloadManager.getInstance().startDownloadService(getActivity(), intent);
            // Clears the selection and disables the button without redrawing the list.
            stopDownloadIfAny(false);
        }
    }

    /**
     * Any SD card change reloads the cached-video marks with true, whether the card was added or
     * removed.
     */
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent data, boolean removed) {
        if (videoList != null) {
            videoList.loadCachedVideos(true);
        }
    }

    /**
     * Passes closeCache straight through to the list; the change flag is not used.
     */
    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean closeCache, boolean change) {
        if (videoList != null) {
            videoList.loadCachedVideos(closeCache);
        }
    }
}
