package com.meizu.media.video.base.cache2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.app.SlideNotice;
import com.meizu.common.util.CommonUtils;
import com.meizu.common.util.ListViewProxy;
import com.meizu.media.common.app.BaseListFragment;
import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.task.store.Pair2;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.download.api.JsonCallback;
import com.meizu.media.video.base.download.api.TaskCallback;
import com.meizu.media.video.base.download.api.TaskStateListener;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.event.OnSDCardStateChangedEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;
import com.meizu.media.video.base.widget.VideoEmptyView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.app.ShowAtBottomAlertDialog;
import flyme.support.v7.widget.MultiChoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides list click and long-click handling, it takes task-state callbacks (the fragment passes
 * itself to the adapter through setListener in onActivityCreated) and SD card events delivered by
 * EventCast once onCreate has registered it.
 */
public class CacheListFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        TaskStateListener, OnSDCardStateChangedEvent {

    protected ListView listView;
    protected VideoEmptyView emptyView;
    protected CacheListAdapter adapter;
    protected CacheDataLoader loader;
    protected Resources resources;
    protected View rootView;
    ActionBar actionBar;
    private ActionModeCallback multiChoiceCallback;
    private DimenHelper displayHelper;
    private View progressContainer;
    private SlideNotice slideNotice;
    /**
     * Set whenever the shown rows may be out of date: download events while hidden, expanding a
     * group, deletes, or the delete refresh path. reloadIfChanged restarts the loader whenever
     * this is true and clears it. onResume instead just redraws the rows when it is true but
     * videoChanged is false.
     */
    private boolean dataDirty = false;
    private View moreView;
    /**
     * True between onResume and onPause. Most download and storage callbacks check it, so that
     * while hidden they only record dirty state instead of touching views.
     */
    private boolean visible = false;
    /**
     * Set once onLoadResult has applied a result, and again in onDestroyView. reloadIfChanged
     * treats an empty or missing adapter as a reason to reload only while this is true, and clears
     * it before restarting so a second call cannot reload again until the next result arrives.
     */
    protected boolean loadFinished = false;
    /**
     * Set by OnTrimMemory after the adapter trimmed its memory. onResume then redraws the rows
     * unless it already did a full reload, and clears the flag in both cases.
     */
    private boolean adapterStale = false;
    /**
     * Makes onLoadResult apply each result once. The first delivery sets it to true, so a result
     * delivered again without a restart is ignored; reloadRunnable and reloadIfChanged reset it to
     * false right before restarting the loader.
     */
    private boolean reloadScheduled = false;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the fragment. Download callbacks and scheduleItemRefresh post to it so that view and
     * adapter work runs on that thread.
     */
    protected Handler handler = new MessageHandler();
    /**
     * Height of the pager titles, read from the arguments and added to the list's top padding by
     * applyListPadding; it stays 0 when the argument is absent.
     */
    private int titlesHeight = 0;

    /**
     * Kept so onItemCheckedStateChanged can tell whether the delete sheet is open and rebuild it
     * with the new checked count.
     */
    private AlertDialog deleteDialog;

    /**
     * Static so the static loader can read it. onCreate clears it, an SD card change while visible
     * sets it, and the next loadCacheData consumes it by starting all tasks once.
     */
    private static boolean needsRefresh = true;
    private DownloadStateListener downloadStateListener;
    /**
     * Group filter for the loader, together with selectedAid. When both are empty the loader
     * returns the full grouped list; a non-empty channel id wins over the aid. Both are set in
     * onItemClick case 3 and cleared on back, in onActivityCreated and in onDestroyView.
     */
    private static String selectedChannelId;
    private static String selectedAid;
    private static int unusedCount = 0;
    /**
     * Title of the expanded group. onItemClick fills it and onLoadResult shows it in the
     * single-group view; null or empty falls back to the default download title.
     */
    private String currentTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        slideNotice = SlideNotice.makeNotice(getActivity(), "");
        slideNotice.setNoTitleBarStyle(false);
        slideNotice.setActionBarToTop(true);

        displayHelper = DimenHelper.getInstance();
        displayHelper.init(getActivity());
        // Registers the JSON state listener, switches the manager's state listener off and adds
        // the task callback. onDestroy undoes all three, including setStateListener(true), so the
        // two methods must stay paired.
        downloadStateListener = new DownloadStateListener();
        DownloadManager.getInstance().setDownloadStateListener(downloadStateListener);

        DownloadManager.getInstance().setStateListener(false);

        DownloadManager.getInstance().addTaskCallback(downloadListener);
        // Registration lets the @Receiver methods below get SD card, file-change and trim-memory
        // events until onDestroy unregisters.
        EventCast.getInstance().register(this);
        // Clears the static flag so the first load does not start all tasks; only an SD card
        // change seen while visible sets it again.
        needsRefresh = false;
        // Sets the PlaybackManager singleton's adEnabled flag to true each time this fragment is
        // created.
        PlaybackManager.getInstance().adEnabled = true;

        ActionBar bar = getActionBar();
        // Applied only when an action bar exists and CommonUtils.isFlymeRom() returns true.
        if (bar != null && CommonUtils.isFlymeRom()) {
            bar.setSplitBarFitSystemWindows(true);
        }
    }

    /**
     * Returns null when the host is not an AppCompatActivity. setupActionBar casts the activity
     * itself rather than using this.
     */
    protected ActionBar getActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    @Override
    public void onSDCardStateChanged(Intent sdcardIntent, boolean mounted) {
        // While visible: releases download resources, flags needsRefresh so the next load starts
        // all tasks, and debounces a reload 200 ms later. Removing the pending runnable first
        // means several quick events cause one reload. While hidden it only sets videoChanged and
        // dataDirty, which onResume turns into a full reload.
        Log.d("CacheListFragment", "video onCreate SDCardStateObserver mounted : " + mounted + " mShow:" + visible);
        if (visible) {
            DownloadManager.getInstance().releaseResources();
            needsRefresh = true;
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 200);
        } else {
            videoChanged = true;
            dataDirty = true;
        }
    }

    /**
     * Missing arguments or a missing key leave titlesHeight at 0, so the top padding is then only
     * the window offset.
     */
    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("pagerTitlesHeight")) {
                titlesHeight = arg.getInt("pagerTitlesHeight");
            }
        }
    }

    @Override
    protected Bundle getLoaderArgs() {
        // No loader arguments: CacheDataLoader takes its filter from the static selectedAid and
        // selectedChannelId instead.
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // Dispatches on the row's actionType. 0 plays a cached item, 1 opens a download task and 3
        // expands a group into its items; null entries and any other value do nothing.
        TaskRequest entry = adapter.getEntry(position);
        if (entry != null) {
            // In the grouped view the play index handed to openPlayer becomes 0 rather than the
            // row position.
            if (adapter.groupEnabled) {
                position = 0;
            }
            switch (entry.actionType) {
            case 0:
                openPlayer(entry.task, position);
                break;
            case 1:
                openTask(entry.taskInfo);
                break;
            case 3:
                // Switches to the single-group view; handleBackPressed switches back by setting
                // groupEnabled to true again.
                adapter.groupEnabled = false;
                if (entry.taskList != null && entry.taskList.size() > 0) {
                    if (entry.taskList.get(0) != null) {
                        // The first item picks the filter. A positive isSelfChannel filters by
                        // channel id, otherwise by aid, and the next load queries with that key.
                        if (entry.taskList.get(0).isSelfChannel > 0) {
                            selectedChannelId = entry.taskList.get(0).selfChannelId;
                        } else {
                            selectedAid = entry.taskList.get(0).aid;
                        }
                    }
                    // Takes the first non-empty album name and stops there; null items are
                    // skipped. Example: items [null, albumName "", albumName "A"] give i=0
                    // skipped, i=1 sets "", i=2 sets "A", and the loop ends. A title already set
                    // is kept, because the loop condition fails at once.
                    for (int i = 0; StringUtils.isEmpty(currentTitle)
                            && i < entry.taskList.size(); i++) {
                        if (entry.taskList.get(i) != null) {
                            currentTitle = entry.taskList.get(i).albumName;
                        }
                    }

                }
                if (StringUtils.isEmpty(currentTitle)) {
                    currentTitle = getString(R.string.vb_list_item_download);
                }
                if (actionBar != null) {
                    actionBar.setTitle(currentTitle);
                }
                // The group's items are shown straight from the entry without a load. dataDirty
                // makes the next reloadIfChanged query the database with the new filter.
                dataDirty = true;
                adapter.setData(entry.taskList, null);
                // Adds the "more" footer only when none is attached, the group has a non-null
                // first item, and that item's cp is not the string "3". onLoadResult and
                // onDestroyActionMode apply the same cp rule.
                if (listView.getFooterViewsCount() == 0 && entry.taskList != null && entry.taskList.size() > 0 && entry.taskList.get(0) != null && !StringUtils.equals(
                        String.valueOf(3), entry.taskList.get(0).cp)) {
                    listView.addFooterView(moreView);
                }
                // Saves the grouped list's scroll position before jumping to the top, so
                // onLoadResult can restore it after a reload back in grouped mode.
                saveScrollPosition();
                listView.setSelectionFromTop(0, listView.getPaddingTop());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Scroll position of the grouped list, kept while a single group is shown;
     * restoreScrollPosition zeroes both values after use.
     */
    private int savedFirstPosition;
    private int savedOffset;

    /**
     * Applies the saved position once and resets it to 0/0. onLoadResult reads 0/0 as "nothing
     * saved", so it is not applied again.
     */
    private void restoreScrollPosition() {
        if (listView != null) {
            int first = savedFirstPosition;
            int offset = savedOffset;
            listView.setSelectionFromTop(first, offset);
            savedOffset = 0;
            savedFirstPosition = 0;
        }
    }

    private void saveScrollPosition() {
        if (listView != null) {
            savedFirstPosition = listView.getFirstVisiblePosition();

            View view = listView.getChildAt(0);
            // Offset is the first child's top relative to the top padding. Example: child top 150
            // with padding 200 gives -50. With no child the offset is 0.
            int offset = (view == null ? 0 : view.getTop() - listView.getPaddingTop());
            savedOffset = offset;
        }
    }


    @Override
    public void onTaskChanged(final DownloadTask task) {
        // Reacts to a row action by the task's state: 0, 1 and 2 mark the task selected in the
        // manager, 3 resumes it and 4 plays or reopens it. Other states are ignored.
        switch (task.state) {
        case 0:
        case 1:
        case 2:
            DownloadManager.getInstance().setTaskSelected(task.rowId, true);
            break;
        case 3:
            // The same action runs either right away, when showOnlineFunctionDialog returns true,
            // or later from onConfirmed; onCancelled does nothing.
            if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.OnlineFunctionDialogListener() {

                @Override
                public void onConfirmed() {
                    resumeTask(task.rowId);
                }

                @Override
                public void onCancelled() {
                }
            }, buildPreFromPage())) {
                resumeTask(task.rowId);
            }

            break;
        case 4:
            if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.OnlineFunctionDialogListener() {

                @Override
                public void onConfirmed() {
                    playOrOpenTask(task.rowId);
                }

                @Override
                public void onCancelled() {
                }
            }, buildPreFromPage())) {
                playOrOpenTask(task.rowId);
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void onNetworkChanged(boolean isWifi) {
        // On Wi-Fi it only sets the manager's wifi-only flag. Otherwise it resumes all tasks,
        // either directly or after the dialog is confirmed, with the same true/confirm pattern as
        // onTaskChanged.
        if (isWifi) {
            DownloadManager.getInstance().setWifiOnly(true);
        } else if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.OnlineFunctionDialogListener() {

            @Override
            public void onConfirmed() {
                resumeAllTasks();
            }

            @Override
            public void onCancelled() {
            }
        }, buildPreFromPage())) {
            resumeAllTasks();
        }
    }

    /**
     * Bound to one network dialog. dialogType is the network type passed to showNetworkDialog,
     * networkAction the action code, and taskId the task concerned, where -1 stands for all tasks.
     */
    private class ConfirmDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

        private int dialogType;
        private int networkAction;
        private long taskId;

        public ConfirmDialogListener(int type, int action, long taskId) {
            this.dialogType = type;
            this.networkAction = action;
            this.taskId = taskId;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the positive button acts. Action 1 with type 3 sets the global
                // VideoUtils.isPlaying flag. Action 2 with type 2 or 3 stops the download service
                // and then calls pauseTask, which cancels that task or calls initDownload for -1.
                if (networkAction == 1) {
                    if (dialogType == 3) {
                        VideoUtils.isPlaying = true;
                    }
                } else if (networkAction == 2) {
                    if (dialogType == 2 || dialogType == 3) {
                        DownloadManager.getInstance().stopService();
                        pauseTask(taskId);
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // When isInEditMode() is false, a long press checks the row and consumes the event;
        // otherwise it returns false and the list handles the press normally.
        if (!listView.isInEditMode()) {
            listView.setItemChecked(position, true);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate. setStateListener(true) reverses the false set
        // there, and clearing the download state listener drops the reference to this fragment.
        EventCast.getInstance().unregister(this);
        DownloadManager.getInstance().setStateListener(true);
        DownloadManager.getInstance().removeTaskCallback(downloadListener);
        DownloadManager.getInstance().setDownloadStateListener(null);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    break;
                case 2:
                    long[] taskIds = (long[]) msg.obj;
                    break;
                // Delete result: arg1 is a message string resource and obj the list of deleted
                // ids. With a success or failure arg1 and a list obj, the ids are removed from
                // VideoDataManager on a ServiceUtils worker so the database work stays off this
                // thread.
                case 3:
                    if (msg.obj != null
                            && (msg.arg1 == R.string.vb_delete_file_success || msg.arg1 == R.string.vb_delete_file_failed)
                            && msg.obj instanceof ArrayList) {
                        final ArrayList deleted = (ArrayList) msg.obj;
                        ServiceUtils.getInstance().execute(new ServiceUtils.Task<Void>() {

                            @Override
                            public Void run(ServiceUtils.TaskContext context) {
                                VideoDataManager.getInstance().deleteByIds(deleted);
                                return null;
                            }
                        }, null);

                    }
                    // The notice and reload happen only while attached. On failure with a list,
                    // the list size is formatted into the failed-count string, e.g. 3 ids give
                    // that string with 3; without a list the plain failure text is used.
                    if (isAdded()) {
                        if (msg.arg1 == R.string.vb_delete_file_success || msg.arg1 == R.string.vb_delete_file_failed
                                || msg.arg1 == R.string.vb_remove_file_success) {
                            if (msg.arg1 != R.string.vb_delete_file_failed) {
                                showMessageRes(msg.arg1, 1, 1);
                            } else if (msg.obj != null && msg.obj instanceof ArrayList) {

                                String delFailMsg = String.format(getString(R.string.vb_deleted_file_failed),
                                        ((ArrayList) msg.obj).size());
                                showMessage(delFailMsg, 0, 1);
                            } else {
                                showMessageRes(R.string.vb_delete_file_failed, 0, 1);
                            }
                        }
                        reloadIfChanged();
                    }
                    break;
                case 5:
                    showMessage((String) msg.obj, 0, 0);
                    break;
                // Low-space notice for the path in obj. Paths outside rootDir, but not null ones,
                // switch to the storage message; both messages are formatted with 200.
                case 6:
                    String path = (String) msg.obj;
                    int errorRes = R.string.vb_sdcard_available_not_enough;
                    if (path != null && !path.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
                        errorRes = R.string.vb_storage_available_not_enough;
                    }
                    showMessage(String.format(getString(errorRes), 200), 0, 1);
                    break;
                // obj must be a one-element Object[] holding an Integer row position. Negative
                // positions are ignored, and an already checked row is left alone.
                case 8:
                    if (msg.obj != null && msg.obj instanceof Object[]) {
                        Object[] args = (Object[]) msg.obj;
                        if (args.length == 1) {
                            int position = (Integer) args[0];
                            if (position >= 0) {
                                if (!listView.isItemChecked(position)) {
                                    listView.setItemChecked(position, true);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        }
    }

    @Override
    public Loader<Pair2<CachedItem, DownloadTask>> onCreateLoader(int id,
            Bundle args) {
        // The new loader is kept in a field, and reloadIfChanged treats a null field as needing a
        // reload.
        Log.d("CacheListFragment", "onCreateLoader");
        loader = new CacheDataLoader(getActivity());
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Being static, it holds no fragment reference and reads its filter from the static fields;
     * onCreateLoader builds a new one for each restart.
     */
    private static class CacheDataLoader extends ResultLoader {
        public CacheDataLoader(Context context) {
            super(context);
        }

        @Override
        public Object loadInBackground() {
            return loadCacheData();
        }

        /**
         * Runs on the loader's background thread. With no filter it returns cached records for
         * channel ids 3, 4 and 5 as first and every download task as second, and resumes those
         * tasks. With a channel id or an aid it returns only the matching cached records, and
         * second stays null.
         */
        public Pair2<CachedItem, DownloadTask> loadCacheData() {
            // The flag is cleared before starting, so only this load starts all tasks until
            // something sets it again.
            if (needsRefresh) {
                needsRefresh = false;
                DownloadManager.getInstance().startAllTasks();
            }
            // Finished tasks are cleared on every load, before any query runs.
            DownloadManager.getInstance().clearFinished();
            Pair2<CachedItem, DownloadTask> data = new Pair2<CachedItem, DownloadTask>();
            if (StringUtils.isEmpty(selectedAid) && StringUtils.isEmpty(selectedChannelId)) {
                data.first = CachedDbManager.getInstance().queryByChannelIds(new int[] {
                        3, 4, 5
                });
                data.second = DownloadManager.getInstance().getAllTaskInfo();
                DownloadManager.getInstance().resumeTasks(data.second);
                Log.d("CacheListFragment", "mDownloadingData :size:" + (!(data.second == null) ? data.second.size() : 0));
            } else if (!StringUtils.isEmpty(selectedChannelId)) {
                data.first = CachedDbManager.getInstance().queryBySelfChannel(selectedChannelId);
            } else {
                data.first = CachedDbManager.getInstance().queryByAid(selectedAid);
            }
            return data;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Raw cast of the loader result to the Pair2 built by loadCacheData.
        onLoadResult(loader, (Pair2) result);
    }

    /**
     * Called by the footer's more button, directly or through dialogCallback. It hands the first
     * row's cached item to addDownloadTask, or null when that row has no item, and does nothing on
     * an empty list.
     */
    private void playFirstCachedItem() {
        if (adapter.getCount() != 0) {
            TaskRequest entry = adapter.getEntry(0);
            CachedItem item = (entry != null ? entry.task : null);
            DownloadManager.getInstance().addDownloadTask(getActivity(), item);
        }
    }

    public void onLoadResult(Loader<Pair2<CachedItem, DownloadTask>> loader, Pair2<CachedItem, DownloadTask> data) {
        // Base handling runs first; the block below is skipped when reloadScheduled is already
        // true, so each restart's result is applied once.
        super.onLoadFinished(loader, data);
        if (!reloadScheduled) {
            reloadScheduled = true;
            // Clears checked rows because row positions may have changed with the new data.
            listView.clearChoices();
            setListShown(true);
            if (actionBar != null) {
                actionBar.setTitle(R.string.vb_sliding_item_download);
            }
            // The list counts as non-empty when there is at least one download task or one cached
            // record.
            if (data != null && (data.second != null && data.second.size() > 0 || data.first != null && data.first.size() > 0)) {
                emptyView.hide();
                adapter.setData(data.first, data.second);
                // Single-group view: the footer is added when the first record's cp is not "3" and
                // removed when it is, and the title is the group title or the default.
                if (!adapter.groupEnabled) {
                    if (listView.getFooterViewsCount() == 0 && data.first != null && data.first.size() > 0
                            && !StringUtils.equals(String.valueOf(3), data.first.get(0).cp)) {
                        listView.addFooterView(moreView);
                    } else {
                        if (listView.getFooterViewsCount() > 0 && data.first != null && data.first.size() > 0
                                && StringUtils.equals(String.valueOf(3), data.first.get(0).cp)) {
                            listView.removeFooterView(moreView);
                        }
                    }
                    if (actionBar != null) {
                        if (StringUtils.isEmpty(currentTitle)) {
                            actionBar.setTitle(R.string.vb_list_item_download);
                        } else {
                            actionBar.setTitle(currentTitle);
                        }

                    }
                } else {
                    // The grouped view never shows the footer and keeps the section title.
                    listView.removeFooterView(moreView);
                    if (actionBar != null) {
                        actionBar.setTitle(R.string.vb_sliding_item_download);
                    }
                }
            } else {

                // A null result leaves the adapter untouched, while an empty one is still passed
                // on so old rows disappear; either way the empty image is shown.
                if (data != null) {
                    adapter.setData(data.first, data.second);
                }
                listView.removeFooterView(moreView);
                emptyView.showError(R.string.vb_no_video,
                        R.color.vb_video_empty_text_color);
                emptyView.showEmptyImage(R.drawable.no_video);
            }
            loadFinished = true;
            // Restores the grouped scroll position saved in onItemClick, but only when both values
            // are non-zero. For example first=5, offset=0 is not restored, and neither is any save
            // at the very top.
            if (adapter.groupEnabled && savedFirstPosition != 0 && savedOffset != 0) {
                restoreScrollPosition();
            }

            // Asks the manager to refresh its tasks after each applied result.
            DownloadManager.getInstance().refreshTasks();
        }

    }

    /**
     * Builds the footer button with sizes from displayHelper, which onCreate must have
     * initialised. It also sets up multi-choice on the list, so it has to run after listView is
     * found in onCreateView, and adds the footer only when none is attached.
     */
    public void showMoreFooter() {
        moreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.vb_cachemore, null);
        Button button = (Button) moreView.findViewById(R.id.cache_more_btn);
        button.setText(getString(R.string.vb_cache_more));
        int w = displayHelper.getSize(R.dimen.vb_cache_more_width);
        int h = displayHelper.getSize(R.dimen.vb_cache_more_height);
        int m = displayHelper.getSize(R.dimen.vb_cache_more_margin_top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = m;
        params.bottomMargin = m;
        button.setLayoutParams(params);
        // setTextSize(float) takes scaled pixels, so this is 18 sp.
        button.setTextSize(18);
        setupMultiChoice();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(moreView);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the first cached item at once when the call returns true; otherwise
                // dialogCallback does it on confirmation.
                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, dialogCallback, buildPreFromPage())) {
                    playFirstCachedItem();
                }
            }
        });
    }

    /**
     * Shared confirmation listener for the footer button; cancelling does nothing.
     */
    private OnlineFunctionDialog.OnlineFunctionDialogListener dialogCallback = new OnlineFunctionDialog.OnlineFunctionDialogListener() {

        @Override
        public void onConfirmed() {
            playFirstCachedItem();
        }

        @Override
        public void onCancelled() {
        }
    };

    /**
     * Called from onConfigurationChanged after displayHelper is re-initialised. It changes the
     * existing layout params in place, and does nothing if the button has no params yet.
     */
    private void updateMoreButtonLayout() {
        int w = displayHelper.getSize(R.dimen.vb_cache_more_width);
        int h = displayHelper.getSize(R.dimen.vb_cache_more_height);
        int m = displayHelper.getSize(R.dimen.vb_cache_more_margin_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreView.findViewById(R.id.cache_more_btn)
                .getLayoutParams();
        if (params != null) {
            params.topMargin = m;
            params.bottomMargin = m;
            params.width = w;
            params.height = h;
        }

    }

    /**
     * Runs on a ServiceUtils worker. Rows are sorted by actionType into cached records (0 adds one
     * item, 3 adds a whole group) and download tasks (1). Records are deleted from the database
     * and tasks cancelled; empty groups are skipped.
     */
    private class DeleteTask implements ServiceUtils.Task<Void> {
        List<TaskRequest> tasks;

        public DeleteTask(List<TaskRequest> tasks) {
            this.tasks = tasks;
        }

        @Override
        public Void run(ServiceUtils.TaskContext context) {
            try {
                if (tasks != null && tasks.size() > 0) {
                    ArrayList<DownloadTask> taskInfos = new ArrayList<DownloadTask>();
                    ArrayList<CachedItem> cachedItems = new ArrayList<CachedItem>();
                    for (TaskRequest entry : tasks) {
                        switch (entry.actionType) {
                        case 0:
                            if (entry.task != null) {
                                cachedItems.add(entry.task);
                            }
                            break;
                        case 1:
                            if (entry.taskInfo != null) {
                                taskInfos.add(entry.taskInfo);
                            }
                            break;
                        case 3:
                            if (entry.taskList != null && entry.taskList.size() > 0) {
                                cachedItems.addAll(entry.taskList);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                    if (cachedItems.size() > 0) {
                        CachedDbManager.getInstance().deleteRecords(cachedItems);
                    }
                    if (taskInfos.size() > 0) {
                        DownloadManager.getInstance().cancelTasks(taskInfos);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Runs even when deletion throws. It turns auto download back on and requests the
                // post-delete refresh with position -10, which scheduleItemRefresh lets through in
                // either view while visible.
                DownloadManager.getInstance().setAutoDownload(true);
                scheduleItemRefresh(-10, null, false);
            }

            return null;
        }

    }

    /**
     * The null check on listViewProxy makes this run once. The modal multiple choice mode is set
     * directly only when CommonUtil.isBeforeFlyme5() is true.
     */
    private void setupMultiChoice() {
        if (listViewProxy == null) {
            listViewProxy = new ListViewProxy(listView);
            listViewProxy.setEnabledMultiChoice();
            multiChoiceCallback = new ActionModeCallback();
            listView.setMultiChoiceModeListener(multiChoiceCallback);
            if (CommonUtil.isBeforeFlyme5()) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            }
        }
    }

    /**
     * Created once by setupMultiChoice, which uses its null state as the guard; the action mode
     * turns drag selection on and off through it.
     */
    private ListViewProxy listViewProxy;

    @Override
    protected void setupListView() {
        // Transparent zero-height dividers with no divider under the footer, then the shared top
        // padding.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        applyListPadding();
    }

    /**
     * Posted with a delay by onSDCardStateChanged. It resets reloadScheduled so the coming result
     * is applied, but unlike reloadIfChanged it neither destroys the loader first nor changes the
     * visibility or dirty flags.
     */
    Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            reloadScheduled = false;
            getLoaderManager().restartLoader(0, getLoaderArgs(), CacheListFragment.this);
        }
    };

    /**
     * Reloads when data is dirty, or when a finished load left no adapter, no rows or no loader.
     * Example: loadFinished true with 0 rows reloads, while loadFinished false and not dirty
     * returns false and does nothing. The flags are cleared even when the fragment is not added,
     * but the restart and a true result need isAdded().
     */
    public boolean reloadIfChanged() {
        boolean result = false;
        if ((loadFinished && (adapter == null || adapter.getCount() == 0 || loader == null)) || dataDirty) {
            Log.d("CacheListFragment", "OnLocalVideoDataChanged mLoadFinish=" + loadFinished);
            // The empty view is hidden only for reloads caused by an empty list, not for
            // dirty-data reloads; in both cases the list is hidden without animation until the
            // result arrives.
            if (!dataDirty) {
                setEmptyShown(false);
            }
            setListShownNoAnimation(false);
            loadFinished = false;
            dataDirty = false;
            if (isAdded()) {
                reloadScheduled = false;
                // Destroying before restarting makes onCreateLoader build a fresh CacheDataLoader,
                // which then reads the current static filter.
                getLoaderManager().destroyLoader(0);
                getLoaderManager().restartLoader(0, getLoaderArgs(), this);
                result = true;
            }
        }
        return result;
    }

    /**
     * Set by SD card and file-change events while hidden; onResume turns it into a full reload and
     * clears it.
     */
    boolean videoChanged = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("CacheListFragment", " onConfigurationChanged");
        // Re-measures for the new configuration before padding, the footer button and the adapter
        // are updated, since all of them read displayHelper or the screen size.
        displayHelper.init(getActivity());
        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(getActivity());
        applyListPadding();
        this.updateMoreButtonLayout();
        if (adapter != null) {
            // With rows the adapter reloads; with none it only re-initialises.
            if (adapter.getCount() > 0) {
                adapter.reload();
            } else {
                adapter.initInstance();
            }
        }

        // Any open selection mode is finished.
        if (multiChoiceCallback != null && multiChoiceCallback.actionMode != null) {
            multiChoiceCallback.actionMode.finish();
        }
    }

    public void applyListPadding() {
        if (resources == null) {
            resources = getActivity().getResources();
        }
        // Top padding is titlesHeight plus the window offset; for example 120 + 75 gives 195 on
        // both the list and the progress container. clipToPadding false lets rows scroll into the
        // padded area. Needs listView and progressContainer from onCreateView.
        int top = titlesHeight + CommonUtil.getWindowOffset(true);
        listView.setPadding(0, top, 0, 0);
        listView.setClipToPadding(false);
        progressContainer.setPadding(0, top, 0, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        if (resources == null) {
            resources = getActivity().getResources();
        }
        // The root view is reused across view recreation. A new one is inflated only when none
        // exists or the old one is still attached to a parent.
        if (rootView == null || rootView.getParent() != null) {

            rootView = inflater.inflate(R.layout.vb_cachelist_fragment, container,
                    false);
            listView = (ListView) rootView.findViewById(android.R.id.list);
            LayoutInflater.from(getActivity()).inflate(
                    R.layout.vb_local_video_header, listView, false);

            emptyView = (VideoEmptyView) rootView.findViewById(R.id.video_empty_view);
            emptyView.setTopMargin(resources.getDimensionPixelSize(R.dimen.vb_empty_root_top_margin));
            progressContainer = rootView
                    .findViewById(R.id.media_progressContainer);
            TextView progressTextView = (TextView) progressContainer
                    .findViewById(R.id.media_progress_text);
            progressTextView.setText("");
            // Builds the footer here because it needs listView just found above.
            showMoreFooter();
        }
        return rootView;
    }

    @Override
    protected void setupActionBar() {
        Log.d("setupActionBar", "CacheListFragment " + System.currentTimeMillis());
        if (actionBar == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            // Adds home-as-up and show-title to the existing display options instead of replacing
            // them, clears any custom view and shows the section title.
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setCustomView(null);
            actionBar.setTitle(R.string.vb_sliding_item_download);
        }
    }

    @Override
    protected void refreshActionBar() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items that the base menu may add but that this list does not use.
        menu.removeItem(R.id.menu_search);
        menu.removeItem(R.id.menu_pushcontent);
        menu.removeItem(R.id.menu_autoplay);
        menu.removeItem(R.id.menu_jump_head_and_end);
        menu.removeItem(R.id.menu_storage_priority);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (resources == null) {
            resources = getActivity().getResources();
        }
        // Clears the static group filter and title before the base call, so the fragment starts in
        // the grouped list even if a previous instance left a filter set.
        selectedAid = null;
        selectedChannelId = null;
        currentTitle = null;
        super.onActivityCreated(savedInstanceState);
        // The adapter survives view recreation; it is rebound to the current listView and serves
        // as the scroll listener and the target of the fragment's callbacks.
        if (adapter == null) {
            adapter = new CacheListAdapter(getActivity());
        }
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter.setListener(this);

    }

    /**
     * True from onStop until the next onResume; fileChangeListener counts events only in that
     * window.
     */
    private boolean needFileChangeListener = false;

    @Override
    public void onStop() {
        super.onStop();
        needFileChangeListener = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        if (AppConfig.debugEnabled) {
            // The page-exit report is sent only when AppConfig.debugEnabled is true, matching the
            // page report in onResume.
            StatsProxy.getInstance().reportExit(getActivity(), "缓存列表页");
        }
    }

    private long lastResumeTime;

    @Override
    public void onResume() {
        super.onResume();
        DimenHelper.getInstance().init(getActivity());
        lastResumeTime = System.currentTimeMillis();
        if (AppConfig.debugEnabled) {

            StatsProxy.getInstance().reportPage(getActivity(), "缓存列表页");
        }
        visible = true;
        needFileChangeListener = false;
        boolean reloaded = false;
        // A change seen while hidden ends selection mode if it is active, then tries a full
        // reload.
        if (videoChanged) {
            Log.i("CacheListFragment", "onResume : mVideoChange");
            if (adapter.editMode) {
                multiChoiceCallback.actionMode.finish();
            }
            reloaded = reloadIfChanged();
            videoChanged = false;
        } else {
            // Without a detected change, dirty data only needs the existing rows redrawn.
            if (dataDirty && adapter != null) {
                adapter.notifyDataSetChanged();
                dataDirty = false;
            }
        }
        // After a memory trim the rows are redrawn, unless the full reload already did so.
        if (!reloaded && adapterStale) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        adapterStale = false;
    }

    @Receiver(tag = "FileChangeListenerEvent")
    public void fileChangeListener() {
        Log.d("CacheListFragment", "video fileChangeListener mNeedFileChangeListener = " + needFileChangeListener);
        // Counts only when the fragment is stopped and not visible. The event then leads to a full
        // reload in onResume.
        if (needFileChangeListener && !visible) {
            videoChanged = true;
            dataDirty = true;
        }
    }

    @Receiver(tag = "OnTrimMemoryListener")
    public void OnTrimMemory(int level) {
        Log.d("CacheListFragment", "OnTrimMemory level= " + level);
        // 40 is ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
        if (level >= 40 && adapter != null) {
            // Marks the adapter stale so onResume redraws the trimmed rows.
            adapterStale = true;
            adapter.trimMemory();
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
        }
        // Drops the group filter and title with the view. loadFinished true lets reloadIfChanged
        // reload an empty list once the view returns.
        selectedAid = null;
        selectedChannelId = null;
        currentTitle = null;
        loadFinished = true;
        super.onDestroyView();
    }

    /**
     * Set by deleteSelectedItems before it finishes the action mode, so onDestroyActionMode skips
     * its footer logic; reset there.
     */
    private boolean deletingSelection = false;

    /**
     * Drives selection mode. The custom title shows the checked count, select-all toggles, and
     * delete opens the bottom sheet. actionMode is set in onCreateActionMode and used elsewhere to
     * finish the mode.
     */
    public class ActionModeCallback implements AbsListView.MultiChoiceModeListener {
        public ActionMode actionMode;

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                long id, boolean checked) {
            updateActionTitle();
            // An open delete sheet is rebuilt through showDeleteDialog so its text follows the new
            // checked count; with nothing checked it is left as is.
            if (deleteDialog != null && deleteDialog.isShowing() && listView.getCheckedItemCount() > 0) {
                showDeleteDialog();
            }
        }

        /**
         * The select-all label turns into un-select-all when every adapter row is checked. Delete
         * is enabled only when at least one row is checked.
         */
        public void updateActionTitle() {
            multiChoiceView.setTitle(String.format(
                    getResources().getString(R.string.vb_select_count),
                    listView.getCheckedItemCount()));
            if (listView.getCheckedItemCount() == adapter.getCount()) {
                ((TextView) multiChoiceView.getSelectAllView()).setText(R.string.vb_un_select_all);
            } else {
                ((TextView) multiChoiceView.getSelectAllView()).setText(R.string.vb_select_all);
            }
            actionMode.getMenu().findItem(R.id.action_delete)
                    .setEnabled(listView.getCheckedItemCount() > 0);
        }

        @Override
        public boolean onCreateActionMode(final ActionMode actionMode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.vb_cachelist_delete_menu, menu);
            // Entering selection removes the footer, adds bottom padding equal to the window
            // offset and marks the adapter as in edit mode.
            listView.removeFooterView(moreView);
            int padding = CommonUtil.getWindowOffset(getActivity(), false);
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), padding);
            adapter.editMode = true;
            if (listViewProxy != null) {
                listViewProxy.setEnableDragSelection(true);
            }

            multiChoiceView = new MultiChoiceView(getActivity());
            actionMode.setCustomView(multiChoiceView);
            multiChoiceView.setOnCloseItemClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionMode.finish();
                }
            });
            ((TextView) multiChoiceView.getCloseItemView()).setText(R.string.vb_cancel);

            ((TextView) multiChoiceView.getSelectAllView()).setText(R.string.vb_select_all);
            this.actionMode = actionMode;
            multiChoiceView.setOnSelectAllItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Select-all toggles. When every row is checked it clears the choices, redraws
                    // the rows and the title by hand and disables delete. Otherwise it checks each
                    // row and enables delete.
                    boolean enabled = true;
                    if (listView.getCheckedItemCount() == adapter.getCount()) {
                        listView.clearChoices();
                        adapter.notifyDataSetChanged();
                        multiChoiceCallback.updateActionTitle();
                        enabled = false;
                    } else {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            listView.setItemChecked(i, true);
                        }
                    }
                    actionMode.getMenu().findItem(R.id.action_delete)
                            .setEnabled(enabled);
                }
            });
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                showDeleteDialog();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Leaving selection resets edit mode, choices and bottom padding. In the single-group
            // view, and not right after a delete, it adds or removes the footer by the first row's
            // cp, the same rule onLoadResult uses.
            adapter.editMode = false;
            listView.clearChoices();
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), 0);
            if (!adapter.groupEnabled && !deletingSelection) {
                TaskRequest entry = adapter.getEntry(0);
                if (entry != null && entry.task != null) {
                    String cp = entry.task.cp;
                    if (listView.getFooterViewsCount() == 0 && !StringUtils.equals(String.valueOf(3), cp)) {
                        listView.addFooterView(moreView);
                    } else if (listView.getFooterViewsCount() > 0 && StringUtils.equals(String.valueOf(3), cp)) {
                        listView.removeFooterView(moreView);
                    }
                }
            }
            deletingSelection = false;
            if (listViewProxy != null) {
                listViewProxy.setEnableDragSelection(false);
            }

        }
    }

    /**
     * Created anew in each onCreateActionMode; updateActionTitle writes into it.
     */
    private MultiChoiceView multiChoiceView;

    /**
     * Main refresh path for download events. With entry null it marks data dirty and, on the
     * handler, removes the row's task from the manager when the row is a download task (actionType
     * 1), then releases resources and reloads. With an entry it rebinds only that row if it is on
     * screen. Position -1 is the not-found case and -10 the post-delete case.
     */
    private void scheduleItemRefresh(final int position, final TaskRequest entry, final boolean consumed) {
        // dataDirty is set before the visibility check, so a hidden fragment still reloads in
        // onResume.
        if (entry == null) {
            dataDirty = true;
        }
        // Only refresh while shown, and only in the grouped view unless it is the post-delete refresh (-10)
        if (!visible | !(adapter.groupEnabled || position == -10)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    dataDirty = true;
                    if (position >= 0) {
                        TaskRequest item = adapter.getEntry(position);
                        if (item != null) {
                            switch (item.actionType) {
                            case 1:
                                DownloadManager.getInstance().removeTask(item.taskInfo.rowId);
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    DownloadManager.getInstance().releaseResources();
                    reloadIfChanged();
                } else {
                    // The child index is position minus the first visible position; for example
                    // row 7 with first visible 5 is child 2. Rows off screen are not rebound.
                    if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (view != null) {
                            CacheListAdapter.ViewHolder holder = (CacheListAdapter.ViewHolder) view.getTag();
                            // consumed is written to the entry before bindDownloadItem draws the
                            // row.
                            entry.consumed = consumed;
                            view.setTag(holder);
                            adapter.bindDownloadItem(
                                    holder, entry);
                        }
                    }
                }

                // When a task's state differs from its last seen subState, the start/pause-all
                // control in the first child is updated, but only while the list is scrolled to
                // the top. Copying state into subState afterwards makes this run once per change.
                if (position >= 0 && entry != null && entry.taskInfo != null) {
                    if (entry.taskInfo.state != entry.taskInfo.subState) {

                        if (listView.getFirstVisiblePosition() == 0) {

                            View header = listView.getChildAt(0);
                            if (header != null) {
                                CacheListAdapter.ViewHolder holder = (CacheListAdapter.ViewHolder) header.getTag();
                                adapter.updateStartPauseAll(holder);
                            }
                        }

                        entry.taskInfo.subState = entry.taskInfo.state;
                    }

                }
            }
        });
    }

    /**
     * Back first ends selection mode, then leaves a single-group view by clearing the filter and
     * reloading the grouped list. It returns false in the grouped view or with no adapter, so the
     * host handles the key.
     */
    public boolean handleBackPressed() {
        boolean result = false;
        if (adapter != null) {
            if (adapter.editMode) {
                multiChoiceCallback.actionMode.finish();
                result = true;
            } else if (!adapter.groupEnabled) {
                selectedAid = null;
                selectedChannelId = null;
                currentTitle = null;
                adapter.groupEnabled = true;
                dataDirty = true;
                reloadIfChanged();
                result = true;
            }
        }
        return result;
    }

    /**
     * JSON callback registered in onCreate. Fields are read with opt* calls, so a missing key
     * gives an empty string or 0.
     */
    class DownloadStateListener implements JsonCallback {
        @Override
        public void onSuccess(JSONObject content) {
            String vid = content.optString("vid");
            // While hidden, success only marks the data dirty.
            if (!visible) {
                dataDirty = true;
                return;
            }
            int state = content.optInt("curStatus");
            if (state == 5) {
            }
        }

        @Override
        public void onFailure(JSONObject content) {
            // While hidden, failure only marks the data dirty.
            if (!visible) {
                dataDirty = true;
            } else {
                String vid = content.optString("vid");
                int state = content.optInt("curStatus");
                // Finds the row by vid. Unless curStatus is 5 or 6, the status is copied into that
                // row's task. For 5 and 6 the entry stays null, so scheduleItemRefresh takes the
                // reload path.
                int position = adapter.findPositionByUrl(vid);
                TaskRequest entry = null;
                if (position >= 0) {
                    if (state != 5 && state != 6) {
                        entry = adapter.getEntry(position);
                        if (entry != null) {
                            entry.taskInfo.state = state;
                        }
                    }
                    scheduleItemRefresh(position, entry, false);
                    // Status 1 also sends handler message 1 with the task's destination file.
                    if (entry != null && state == 1) {
                        handler.sendMessage(handler.obtainMessage(1, entry.taskInfo.destFile));
                    }
                } else {

                    // An unknown vid takes the reload path.
                    scheduleItemRefresh(-1, null, false);
                }

            }
        }

        @Override
        public void onProgress(JSONObject content) {
            String vid = content.optString("vid");
            long progress = content.optLong("progress");
            long fileSize = content.optLong("fileSize");
            int normalSpeed = content.optInt("normalSpeed");
            int plusSpeed = content.optInt("accelerateSpeed");
            // Copies the total size, the downloaded size and the sum of both speeds (stored in
            // retryCount) into the row and sets state 2. An unknown vid is ignored. While hidden
            // the row data is still updated, but scheduleItemRefresh returns before rebinding.
            int position = adapter.findPositionByUrl(vid);
            if (position >= 0) {
                TaskRequest entry = adapter.getEntry(position);
                if (entry != null) {
                    entry.taskInfo.fileSize = fileSize;
                    entry.taskInfo.downloadedSize = progress;
                    entry.taskInfo.retryCount = normalSpeed + plusSpeed;
                    entry.taskInfo.state = 2;
                }
                scheduleItemRefresh(position, entry, false);
            }
        }
    }

    /**
     * One-item bottom sheet whose text includes the checked count, styled by two color state
     * lists; choosing item 0 deletes the selection.
     */
    private void showDeleteDialog() {
        Resources res = getActivity().getResources();
        ColorStateList[] cslArr = new ColorStateList[] {
                res.getColorStateList(R.color.vb_dialog_delete_color),
                res.getColorStateList(R.color.vb_dialog_foucs_color)
        };
        int count = listView.getCheckedItemCount();
        String format = String.format(res.getString(R.string.vb_delete_item), count);
        final String[] items = new String[] {
                format
        };
        deleteDialog = new ShowAtBottomAlertDialog.Builder(getActivity()).setItems(
                items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            deleteSelectedItems();
                        }
                    }
                }, true, cslArr).create();
        deleteDialog.show();
    }

    /**
     * Collects rows whose checked value is true, because the array can also hold false entries for
     * unchecked rows. DeleteTask runs on a worker, and the choices are cleared before the mode
     * ends. deletingSelection stops onDestroyActionMode from re-adding the footer.
     */
    private void deleteSelectedItems() {
        deletingSelection = true;
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<TaskRequest> selectedItems = new ArrayList<TaskRequest>();
        for (int i = 0; i < checked.size(); i++) {
            // Item i is checked
            TaskRequest entry = adapter.getEntry(checked.keyAt(i));
            if (entry != null && checked.valueAt(i)) {
                selectedItems.add(entry);
            }
        }
        ServiceUtils.getInstance().execute(new DeleteTask(selectedItems));
        listView.clearChoices();

        multiChoiceCallback.actionMode.finish();
    }

    /**
     * Packs the cached item into extras and hands the intent to bindDownloadService.
     * currentPlayIndex is the row position, or 0 in the grouped view as set in onItemClick.
     * Self-channel items also carry their channel and category ids. A null item does nothing.
     */
    private void openPlayer(CachedItem item, int position) {
        if (item != null) {
            Intent i = new Intent();
            i.putExtra("channelType", item.channelType);
            i.putExtra("aid", item.aid);
            i.putExtra("vid", item.vid);
            i.putExtra("itemVid", item.itemVid);
            i.putExtra("sourceTypeStr", item.sourceType);
            i.putExtra("channelProgramName", item.title);
            i.putExtra("cacheKey", item.cpCpVid);
            i.putExtra("cacheTitle", item.title);
            i.putExtra("currentPlayIndex", position);
            i.putExtra("isCached", true);
            i.putExtra("isNative", false);
            i.putExtra("isNeedGetDetail", true);
            i.putExtra("isProxyId", item.isProxyId == 1);
            if (item.isSelfChannel > 0) {
                i.putExtra("selfChannelId", item.selfChannelId);
                i.putExtra("selfChannelCategoryId", item.selfChannelCategoryId);
                i.putExtra("isFromSelfChannel", false);
                i.putExtra("isSelfChannel", true);

            }
            i.putExtra("preFromPage",
                    CommonUtil.joinNonEmpty(new Object[] {
                            "缓存列表页"
                    }));
            // Posts resetMiniState before the player is opened.
            EventCast.getInstance().post("resetMiniState");
            DownloadManager.getInstance().bindDownloadService(getActivity(), i);
        }
    }

    /**
     * Hands the task and the source-page string to addTaskToPath.
     */
    private void openTask(DownloadTask info) {
        DownloadManager.getInstance().addTaskToPath(
                getActivity(), info, getPreFromPage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPreFromPage() {
        return buildPreFromPage();
    }

    /**
     * Wraps the fixed page name through joinNonEmpty. The result is passed to the online-function
     * dialogs and to addTaskToPath.
     */
    private String buildPreFromPage() {
        return CommonUtil.joinNonEmpty(new Object[] {
                "缓存列表页"
        });
    }

    /**
     * TaskCallback registered in onCreate. State changes go through onTaskUpdated, while a null
     * task or a start event takes the reload path.
     */
    TaskCallback downloadListener = new TaskCallback() {

        @Override
        public void onTaskStateChanged(DownloadTask info, boolean ringHint) {
            if (info != null) {
                onTaskUpdated(info, ringHint);
            } else {
                scheduleItemRefresh(-1, null, false);
            }

        }

        @Override
        public void onStart() {
            scheduleItemRefresh(-1, null, false);
        }

        @Override
        public void onTaskFinished(final DownloadTask info, final CachedItem item) {
            // A finished task marks the data dirty and is added to the adapter on the handler,
            // whether or not the fragment is visible.
            dataDirty = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.addDownloadItem(info, item);

                }
            });

        }

    };

    /**
     * Finds the row by the task's mmsid. When hidden and ringHint is set, it only marks the data
     * dirty and the row consumed. Otherwise, unless the state is 5 or 6, it replaces the row's
     * task object and refreshes the row with ringHint as consumed. For 5 and 6 the entry stays
     * null and the reload path runs; an unknown task also reloads.
     */
    public void onTaskUpdated(DownloadTask taskInfo, boolean ringHint) {
        if (!visible && ringHint) {
            dataDirty = true;
            int position = adapter.findPositionByPath(taskInfo.mmsid);
            if (position >= 0) {
                TaskRequest entry = adapter.getEntry(position);
                if (entry != null) {
                    entry.consumed = true;
                }
            }
        } else {
            int position = adapter.findPositionByPath(taskInfo.mmsid);
            int state = taskInfo.state;
            TaskRequest entry = null;
            if (position >= 0) {
                if (state != 5 && state != 6) {
                    entry = adapter.getEntry(position);
                    if (entry != null) {
                        entry.taskInfo = taskInfo;

                    }
                }
                scheduleItemRefresh(position, entry, ringHint);
            } else {
                scheduleItemRefresh(-1, null, false);
            }
        }

    }

    /**
     * Checks that rootDir and the first extra storage dir each have at least the reserved space
     * free. The result is false only when the checked places are all low: both low, or rootDir low
     * with no extra dirs. When it may proceed, tasks stored under a low extra dir, or under a dir
     * outside both, are moved to videoPath and their temp files are deleted on a worker.
     */
    private boolean ensureStorageSpace(long taskId) {

        List<String> storageDirs = NetworkUtils.getStorageDirs();
        // 200 MB must stay free
        long reservedSize = 1024 * 1024 * 200;
        int errorRes = 0;
        long avaiableSDSize = CommonUtil.getAvailableStorageSize(NetworkUtils.ConfigKeys.rootDir);

        if (avaiableSDSize < reservedSize) {
            errorRes = R.string.vb_sdcard_space_low;
        }
        boolean result = true;
        // Example: rootDir 500 MB free and extra dir 100 MB free give the storage-low message with
        // result true. Rootdir 100 MB free and extra dir 1 GB free give the sdcard-low message
        // with result true.
        if (storageDirs.size() > 0) {
            avaiableSDSize = CommonUtil.getAvailableStorageSize(storageDirs.get(0));
            if (avaiableSDSize < reservedSize) {
                if (errorRes != 0) {
                    errorRes = R.string.vb_all_space_low;
                    result = false;
                } else {
                    errorRes = R.string.vb_storage_space_low;
                }
            }
        } else {
            if (errorRes > 0) {
                result = false;
            }
        }
        int cacheFlag = 0;
        final List<String> filesToDelete = new ArrayList<String>();
        if (result) {
            if (taskId >= 0) {
                DownloadTask entry = DownloadManager.getInstance().getTaskInfo(taskId);
                if (entry != null) {
                    // The part up to and including subPath is the task's storage root. For example
                    // dest "/a/sub/x.mp4" with subPath "/sub" gives root "/a/sub" and keeps
                    // "/x.mp4". A root under rootDir sets flag 0x1; a known extra dir sets 0x2,
                    // but only when the first extra dir is not the low one.
                    int index = entry.destFile.indexOf(NetworkUtils.ConfigKeys.subPath);
                    if (index > 0) {
                        index += NetworkUtils.ConfigKeys.subPath.length();
                        String path = entry.destFile.substring(0, index);
                        if (path.startsWith(NetworkUtils.ConfigKeys.rootDir)
                                || (storageDirs.indexOf(path) >= 0 && errorRes != R.string.vb_storage_space_low)) {
                            if (path.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
                                cacheFlag |= 0x1;
                            } else {
                                cacheFlag |= 0x2;
                            }
                        } else {
                            // Any other root: the temp file is queued for deletion and the dest
                            // and temp paths are rebuilt as videoPath plus the kept part. The row
                            // is then rewritten in place on the task object from the manager.
                            filesToDelete.add(entry.tempFile);
                            entry.destFile = NetworkUtils.ConfigKeys.videoPath +
                                    entry.destFile.substring(index);
                            if (entry.tempFile != null) {
                                entry.tempFile = NetworkUtils.ConfigKeys.videoPath +
                                        entry.tempFile.substring(index);
                            }
                        }
                    }
                }
            } else {
                List<DownloadTask> taskList = DownloadManager.getInstance().getAllTaskInfo();
                if (taskList != null) {
                    for (DownloadTask entry : taskList) {
                        // For all tasks, only states 3 and 4 are checked or moved.
                        if (entry != null &&
                                (entry.state == 3
                                || entry.state == 4)) {
                            int index = entry.destFile.indexOf(NetworkUtils.ConfigKeys.subPath);
                            if (index > 0) {
                                index += NetworkUtils.ConfigKeys.subPath.length();
                                String path = entry.destFile.substring(0, index);
                                if (path.startsWith(NetworkUtils.ConfigKeys.rootDir) ||
                                        (storageDirs.indexOf(path) >= 0 && errorRes
                                                != R.string.vb_storage_space_low)) {
                                    if (path.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
                                        cacheFlag |= 0x1;
                                    } else {
                                        cacheFlag |= 0x2;
                                    }
                                    continue;
                                }

                                filesToDelete.add(entry.tempFile);
                                entry.destFile = NetworkUtils.ConfigKeys.videoPath +
                                        entry.destFile.substring(index);
                                if (entry.tempFile != null) {
                                    entry.tempFile = NetworkUtils.ConfigKeys.videoPath +
                                            entry.tempFile.substring(index);
                                }
                            }
                        }
                    }
                }
            }
            if (filesToDelete.size() > 0) {
                ServiceUtils.getInstance().execute(new ServiceUtils.Task<Void>() {

                    @Override
                    public Void run(ServiceUtils.TaskContext context) {
                        for (String file : filesToDelete) {
                            if (!TextUtils.isEmpty(file)) {
                                File f = new File(file);
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        }
                        return null;
                    }
                });
            }
        }
        // The storage-low message is dropped when no task was moved. The sdcard-low message is
        // dropped when every checked task sits on an extra dir, i.e. the flag is exactly 0x2.
        if (errorRes == R.string.vb_storage_space_low && filesToDelete.size() == 0) {
            errorRes = 0;
        } else if (errorRes == R.string.vb_sdcard_space_low && cacheFlag == 0x2) {
            errorRes = 0;
        }
        if (errorRes > 0) {
            showMessageRes(errorRes, 0, 1);
        }

        return result;
    }

    private void playOrOpenTask(final long taskId) {
        DownloadTask taskInfo = DownloadManager.getInstance().getTaskInfo(taskId);
        // ensureStorageSpace runs first every time, with its moves and messages. A failed check
        // stops here unless the task's sourceType is 4 or 5.
        if (!ensureStorageSpace(taskId) && (taskInfo == null
                || (taskInfo.sourceType != 4
                && taskInfo.sourceType != 5))) {
            return;
        }
        int networkType = CommonUtil.getNetworkState(getActivity());
        // Network type 0: sourceType 4 or 5 tasks are paused through the manager and others are
        // retried. Any other type shows the network dialog with action 2.
        if (networkType == 0) {
            if (taskInfo != null && (taskInfo.sourceType == 4
                    || taskInfo.sourceType == 5)) {
                DownloadManager.getInstance().pauseTask(taskInfo);
            } else {
                retryDownloads(taskId);
            }
        } else {
            showNetworkDialog(networkType,
                    2, false, taskId);
        }
    }

    private void resumeTask(long taskId) {
        // Same storage rule as playOrOpenTask, but the task is looked up only when the check
        // fails.
        if (!ensureStorageSpace(taskId)) {
            DownloadTask taskInfo = DownloadManager.getInstance().getTaskInfo(taskId);
            if (taskInfo == null || (taskInfo.sourceType != 4
                    && taskInfo.sourceType != 5)) {
                return;
            }
        }
        int networkType = CommonUtil.getNetworkState(getActivity());
        // Network type 0 calls pauseTask, which cancels the task by id on a worker; any other type
        // shows the network dialog with action 2.
        if (networkType == 0) {
            pauseTask(taskId);
        } else {
            showNetworkDialog(networkType,
                    2, true, taskId);
        }
    }

    private void pauseTask(final long taskId) {
        ServiceUtils.getInstance().execute(new ServiceUtils.Task<Void>() {

            @Override
            public Void run(ServiceUtils.TaskContext context) {
                try {
                    // -1 stands for all tasks and calls initDownload; any other id is cancelled.
                    // Exceptions are printed and not rethrown.
                    if (taskId == -1) {
                        DownloadManager.getInstance().initDownload();
                    } else {
                        DownloadManager.getInstance().cancelTaskById(taskId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private void retryDownloads(final long taskId) {
        ServiceUtils.getInstance().execute(new ServiceUtils.Task<Void>() {
            @Override
            public Void run(ServiceUtils.TaskContext context) {
                try {
                    // Parallel lists: index i in each list describes the same task, so every
                    // branch must add to all of them in the same order.
                    ArrayList<Integer> selfChannelList = new ArrayList<Integer>();
                    ArrayList<String> selfChannelIdList = new ArrayList<String>();
                    ArrayList<String> selfChannelCategoryIdList = new ArrayList<String>();
                    ArrayList<String> mmsidList = new ArrayList<String>();
                    ArrayList<String> iconList = new ArrayList<String>();
                    ArrayList<String> nameList = new ArrayList<String>();
                    ArrayList<String> itemVidList = new ArrayList<String>();
                    ArrayList<Integer> cpList = new ArrayList<Integer>();
                    ArrayList<String> sourceTypeStrList = new ArrayList<String>();
                    ArrayList<String> channelTypeList = new ArrayList<String>();
                    ArrayList<String> aidList = new ArrayList<String>();
                    ArrayList<String> vidList = new ArrayList<String>();
                    if (taskId >= 0) {
                        DownloadTask entry = DownloadManager.getInstance().getTaskInfo(taskId);
                        if (entry != null) {
                            int cp = 0;
                            selfChannelList.add(entry.selfChannel);
                            selfChannelIdList.add(entry.selfChannelId);
                            selfChannelCategoryIdList.add(entry.selfChannelCategoryId);
                            mmsidList.add(entry.mmsid);
                            nameList.add(entry.title);
                            itemVidList.add(entry.itemVid);
                            iconList.add(entry.thumbUrl);
                            // For a single task, sourceType 0, 1, 3 and 4 map to CpEnum cp values
                            // and anything else to -1.
                            switch (entry.sourceType) {
                                case 0:
                                    cp = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                    break;
                                case 1:
                                    cp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                    break;
                                case 3:
                                    cp = MZConstantEnumEntity.CpEnum.TUDOU.getmCp();
                                    break;
                                case 4:
                                    cp = MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                                    break;
                                default:
                                    cp = -1;
                                    break;
                            }
                            cpList.add(cp);
                            sourceTypeStrList.add(entry.sourceTypeStr);
                            channelTypeList.add(entry.channelType);
                            aidList.add(entry.aid);
                            vidList.add(entry.vid);
                        }
                    } else {
                        List<DownloadTask> taskList = DownloadManager.getInstance().getAllTaskInfo();
                        if (taskList != null) {
                            for (DownloadTask entry : taskList) {
                                // For all tasks (-1), only state 4 tasks are collected, with only
                                // sourceType 0 and 1 mapped and the rest given -1; state 3 tasks
                                // are cancelled instead.
                                if (entry.state == 4) {
                                    selfChannelList.add(entry.selfChannel);
                                    selfChannelIdList.add(entry.selfChannelId);
                                    selfChannelCategoryIdList.add(entry.selfChannelCategoryId);
                                    mmsidList.add(entry.mmsid);
                                    nameList.add(entry.title);
                                    itemVidList.add(entry.itemVid);
                                    iconList.add(entry.thumbUrl);
                                    int cp = 0;
                                    switch (entry.sourceType) {
                                        case 0:
                                            cp = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                            break;
                                        case 1:
                                            cp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                            break;
                                        default:
                                            cp = -1;
                                            break;
                                    }
                                    cpList.add(cp);
                                    sourceTypeStrList.add(entry.sourceTypeStr);
                                    channelTypeList.add(entry.channelType);
                                    aidList.add(entry.aid);
                                    vidList.add(entry.vid);
                                } else if (entry.state == 3) {
                                    DownloadManager.getInstance().cancelTaskById(entry.rowId);
                                }
                            }
                        }
                    }
                    // Nothing is sent when no task was collected.
                    if (mmsidList.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("mmsidList", mmsidList);
                        intent.putStringArrayListExtra("nameList", nameList);
                        intent.putStringArrayListExtra("iconList", iconList);
                        intent.putStringArrayListExtra("itemVidList", itemVidList);
                        intent.putIntegerArrayListExtra("cpList", cpList);
                        SharedPreferences preferences = getActivity().getSharedPreferences("lasturltype",
                                Context.MODE_PRIVATE);
                        // The link type comes from the "lasturltype" preferences file and falls
                        // back to 4 when unset.
                        int selectLinkType = preferences.getInt("lasturltype", 4);
                        intent.putExtra("urltype", selectLinkType);
                        intent.putExtra("retry", true);
                        intent.putStringArrayListExtra("sourceTypeStrList", sourceTypeStrList);
                        intent.putStringArrayListExtra("channelTypeList", channelTypeList);
                        intent.putStringArrayListExtra("aidList", aidList);
                        intent.putStringArrayListExtra("vidList", vidList);
                        intent.putExtra("isSelfChannelList", selfChannelList);
                        intent.putStringArrayListExtra("selfChannelIdList", selfChannelIdList);
                        intent.putStringArrayListExtra("selfChannelCategoryIdList", selfChannelCategoryIdList);
                        intent.putExtra("preFromPage", "缓存列表页");
                        DownloadManager.getInstance().startDownloadService(getActivity(),
                                intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

    }

    /** The list's start-all / pause-all button; true is shown as "pause all". */
    @Override
    public void onStartPauseAll(boolean startAll) {
        // true only clears the wifi-only flag. false resumes all tasks after the storage and
        // network checks.
        if (startAll) {
            DownloadManager.getInstance().setWifiOnly(false);
        } else {
            resumeAllTasks();
        }
    }

    private void resumeAllTasks() {
        // Runs the storage check for every task, for its moves and messages, before the network
        // check.
        if (!ensureStorageSpace(-1)) {
        }
        int networkType = CommonUtil.getNetworkState(getActivity());
        // Network type 0 pauses all tasks through the manager. Any other type shows the dialog for
        // id -1, and its confirm calls pauseTask(-1).
        if (networkType == 0) {
            DownloadManager.getInstance().pauseAll();
        } else {
            showNetworkDialog(networkType,
                    2, true, -1);
        }
    }

    /**
     * Type 1 and unknown types show only the no-network message with a confirm button. Types 2 and
     * 3 add a title chosen by action (vb_use_mobile_play for 1, vb_use_mobile_download for 2) and
     * a cancel button. Confirm, cancel and back all go to one ConfirmDialogListener.
     */
    private void showNetworkDialog(int type, int action, boolean isMobile, long taskId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(getActivity().getResources().getDrawable(R.drawable.mz_ic_popup_caution));

        ConfirmDialogListener listener = new ConfirmDialogListener(type, action, taskId);
        builder.setCancelable(true);

        builder.setOnCancelListener(listener);
        builder.setPositiveButton(R.string.vb_confirm, listener);
        if (type == 1) {
            builder.setMessage(R.string.vb_noavailablenetwork);
        } else if (type == 2 || type == 3) {
            if (action == 1) {
                builder.setTitle(R.string.vb_use_mobile_play)
                        .setMessage(R.string.vb_current_no_wifi_connect);

            } else if (action == 2) {
                builder.setTitle(R.string.vb_use_mobile_download)
                        .setMessage(R.string.vb_current_no_wifi_connect);
            }
            builder.setNegativeButton(R.string.vb_cancel, listener);
        } else {
            builder.setMessage(R.string.vb_noavailablenetwork);
        }

        CommonUtil.adjustDialog(builder.show());
    }

    private void showMessageRes(int resId, int position, int duration) {
        // Resolves the string with the application context from AppContextHolder, so no attached
        // activity is needed.
        Context context = AppContextHolder.getInstance();
        String message = context.getString(resId);
        showMessage(message, position, duration);
    }

    private void showMessage(String message, int position, int duration) {
        // Notices are currently not shown.
    }

}
