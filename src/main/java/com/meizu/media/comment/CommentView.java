/*
 * Displays a comment list as a custom frame layout and serves as the view side of a presenter
 * contract. The host calls init or openWithExtras, which packs identifiers and page configs into a
 * Bundle and creates a CommentPresenter; the presenter then drives the show, set and refresh
 * methods here. User actions flow back through anonymous listeners that forward clicks,
 * scroll-to-bottom, sends and retries to the presenter. pageType selects an embedded,
 * content-sized list (0) or a scrolling page with load-more and a tool bar; the host must forward
 * lifecycle calls so the presenter, sheets and dialogs pause and tear down.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.common.widget.LoadingTextView;
import com.meizu.common.widget.LoadingView;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.callback.CommentFilter;
import com.meizu.media.comment.callback.CommentItemListener;
import com.meizu.media.comment.data.ThreadHelper;
import com.meizu.media.comment.login.LoginManager2;
import com.meizu.media.comment.model.CommentListContract;
import com.meizu.media.comment.model.CommentPresenter;
import com.meizu.media.comment.model.CommentRecyclerAdapter;
import com.meizu.media.comment.model.CommentViewHolder;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentLayoutManager;
import com.meizu.media.comment.util.CommentLog;
import com.meizu.media.comment.util.StringUtils;
import com.meizu.media.comment.view.CommentEmptyView;
import com.meizu.media.comment.view.CommentFrameLayout;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.comment.view.SoftInputMethodDialog;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.LinearSmoothScroller;
import flyme.support.v7.widget.PopupMenu;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class CommentView extends CommentFrameLayout implements CommentListContract.CommentListView {

    private View loadingTips;
    private TextView emptyTextView;
    /**
     * Set from inflate with this view as the root, so it refers to this CommentView itself;
     * lookups through container and plain findViewById search the same tree.
     */
    private View container;
    private CommentRecyclerView recyclerView;
    private CommentHeaderView headerView;
    private CommentEmptyView emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Used only by scrollToPosition, and only when the list is not fixed-size, to animate a target
     * item into place.
     */
    private PositionSmoothScroller smoothScroller;
    private CommentRecyclerAdapter adapter;
    /**
     * Null until attachActivity runs; the forwarding listeners check it, so user actions before
     * init reach no presenter and are dropped.
     */
    private CommentPresenter controller;
    private CommentToolBar toolBar;
    private LoadingView loadingView;
    /**
     * One holder created in initViews and reused for the whole life of the view; setLoading
     * attaches and detaches it at the end of the list.
     */
    private CommentViewHolder footer;
    private AlertDialog reportDialog;
    private AlertDialog deleteDialog;
    private PopupMenu popupMenu;
    /**
     * Read from XML only in the three-argument constructor; the one-argument constructor leaves 0.
     * Value 0 turns off load-more, tool bar visibility changes and scroll-driven input dismissal,
     * and 2 switches the empty-list text to the reply variant.
     */
    private int pageType = 0;
    /**
     * Two sheet slots: this one is filled by showSheet and bottomSheetDialog by showSubSheet; each
     * replacement destroys the previous occupant first.
     */
    private CommentSheetDialog commentSheetDialog;
    private CommentSheetDialog bottomSheetDialog;
    /**
     * Created lazily by showSoftInputDialog and then reused; hiding, configuration changes and
     * onDestroy only cancel it, they never clear the field.
     */
    private SoftInputMethodDialog softInputDialog;
    /**
     * Receives the computed vertical offset from scrollToPosition when the list is fixed-size, so
     * the host can move its own scrolling container instead.
     */
    private CommentSizeListener viewListener;
    /**
     * Shared by showNoNetworkDialog and showAlertDialog, so opening either one replaces whichever
     * of them was showing.
     */
    private AlertDialog networkDialog;

    /**
     * When set, it decides canShowItem; when null, a fixed position threshold applies instead.
     */
    private CommentFooterListener footerListener;
    /**
     * Stays false if only the one-argument constructor runs, because initAttributes is skipped
     * there; the XML default read in initAttributes is true.
     */
    private boolean showToolBar;
    private boolean showHeaderBar;

    private LoginManager2.LoginListener eventListener = new LoginManager2.LoginListener() {
    };

    /**
     * Cancel and dismiss both copy the dialog's typed text back to the main tool bar, so the text
     * survives however the soft input dialog closes.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            syncToolBarContent();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            syncToolBarContent();
        }
    };

    /**
     * Posted to the main thread after the soft input dialog opens, so the dialog's tool bar shows
     * the same edit hint as the main one; every cancel path removes it from the queue so a pending
     * copy is dropped.
     */
    private Runnable editHintSyncTask = new Runnable() {
        @Override
        public void run() {
            if (softInputDialog == null) {
                return;
            }
            if (toolBar == null) {
                return;
            }
            CommentToolBar dialogToolBar = softInputDialog.getToolBar();
            if (dialogToolBar != null) {
                dialogToolBar.setEditHint(toolBar.getEditHint().toString());
            }
        }
    };

    /**
     * Loads the next page when scrolling settles with the last item visible. Example: with
     * getCount 20, an idle state and lastVisibleItem 19 satisfies 19 >= 19 and calls
     * loadComments(1); lastVisibleItem 18 does not. Any non-idle state also hides the input. The
     * parameter shadows the field, which is why the field is reached through CommentView.this.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Embedded pages (pageType 0) skip both load-more and the input dismissal below.
            if (recyclerView == null || pageType == 0) {
                return;
            }
            // The item-count check keeps an empty adapter from triggering load-more.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0){
                int firstVisibleItem = CommentView.this.recyclerView.getFirstPosition();
                int lastVisibleItem = CommentView.this.recyclerView.getLastPosition();
                if(firstVisibleItem >= 0 && lastVisibleItem >= 0 && lastVisibleItem >= CommentView.this.recyclerView.getCount() - 1){
                    //拉到底部
                    if (controller != null) {
                        controller.loadComments(1);
                    }
                }
            }
            if (toolBar != null && newState != RecyclerView.SCROLL_STATE_IDLE) {
                toolBar.dismissInput();
            }
        }
    };

    /**
     * Item taps and long presses go straight to the presenter; with no presenter both return
     * false.
     */
    private CommentFilter itemClickListener = new CommentFilter() {
        @Override
        public boolean onItemClick(int type, CommentBean bean) {
            return controller != null ? controller.onItemClick(type, bean) : false;
        }
    };

    private CommentItemListener itemLongClickListener = new CommentItemListener() {
        @Override
        public boolean onItemLongClick(int type, CommentBean bean, View view) {
            return controller != null ? controller.onItemLongClick(type, bean, view) : false;
        }
    };

    /**
     * Shared by the built-in tool bar, any tool bar given to setToolBar, and the soft input
     * dialog's tool bar through bindToolBar, so all of them route through the same presenter:
     * onSend calls sendComment, onReply calls sendSubComment and onJump calls sendCommentText.
     */
    private CommentToolBar.ToolBarListener toolBarListener = new CommentToolBar.ToolBarListener() {
        @Override
        public void onSend(CommentToolBar toolBar, String content) {
            if (controller != null) {
                controller.sendComment(toolBar, content);
            }
        }

        @Override
        public void onReply(CommentToolBar toolBar, String content) {
            if (controller != null) {
                controller.sendSubComment(toolBar, content);
            }
        }

        @Override
        public void onTextChange(String content) {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus stops any running list scroll before the presenter is told about the
            // focus change.
            if (hasFocus) {
                recyclerView.stopScroll();
            }
            if (controller != null) {
                controller.onFocusChange(view, hasFocus);
            }
        }

        @Override
        public void onJump(String content) {
            if (controller != null) {
                controller.sendCommentText(content);
            }
        }
    };

    /**
     * Reloads with 0, the same argument attachActivity uses for the first load, whereas
     * scroll-to-bottom passes 1.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controller != null) {
                controller.loadComments(0);
            }
        }
    };

    /**
     * Two forms of the same action, one for clickable empty-state views and one for dialog
     * buttons; both start the system settings screen through this view's context.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            getContext().startActivity(intent);
        }
    };

    private DialogInterface.OnClickListener settingsDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            getContext().startActivity(intent);
        }
    };

    public CommentView(@NonNull Context context) {
        super(context);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor reads the XML attributes; the two-argument form delegates here with
     * defStyleAttr 0.
     */
    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the tool bar, header and page type attributes; the TypedArray is recycled right
        // after, as the framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, CommentResources.StyleableResources.CommentViewStyle);
        showToolBar = a.getBoolean(CommentResources.StyleableResources.CommentViewStyle_mz_comment_sdk_showToolBar, true);
        showHeaderBar = a.getBoolean(CommentResources.StyleableResources.CommentViewStyle_mz_comment_sdk_showHeaderBar, false);
        pageType = a.getInt(CommentResources.StyleableResources.CommentViewStyle_mz_comment_sdk_pageType, 0);
        a.recycle();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns this view.
        container = LayoutInflater.from(getContext()).inflate(CommentResources.LayoutResources.layout_comment_view, this);
        toolBar = (CommentToolBar) findViewById(CommentResources.IdResources.comment_tool_bar);
        recyclerView = (CommentRecyclerView) container.findViewById(CommentResources.IdResources.rv_comment_view_content);
        headerView = (CommentHeaderView) container.findViewById(CommentResources.IdResources.view_comment_view_header);
        emptyView = (CommentEmptyView) container.findViewById(CommentResources.IdResources.et_comment_view_tips);
        loadingTips = container.findViewById(CommentResources.IdResources.lv_comment_view_tips);
        loadingView = (LoadingView) findViewById(CommentResources.IdResources.lv_comment_view_round);
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        adapter = new CommentRecyclerAdapter(getContext());
        adapter.setClickListener(itemClickListener);
        adapter.setLongClickListener(itemLongClickListener);
        layoutManager = new CommentLayoutManager(getContext());
        smoothScroller = new PositionSmoothScroller(getContext(), layoutManager);
        // For embedded pages the list measures to its content and leaves scrolling to the outer
        // parent; hasFixedSize later serves as the marker for this mode in removeBean and
        // scrollToPosition.
        if (pageType == 0) {
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // Any touch-down on the list closes the input; returning false lets the RecyclerView still
        // handle the gesture.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    collapseToolBar();
                }
                return false;
            }
        });
        footer = CommentViewHolder.create(LayoutInflater.from(getContext()), recyclerView, CommentResources.LayoutResources.layout_comment_view_refreshing_foot_tips);
        // In night mode the footer's loading text and dots are recolored once here; refreshTheme
        // does not touch the footer.
        if (CommentManager.getInstance().isNightMode()) {
            LoadingTextView textView = (LoadingTextView) footer.getRootView().findViewById(CommentResources.IdResources.commit_view_footer_refreshing);
            int color = getResources().getColor(CommentResources.ColorResources.mz_comment_sdk_white_20);
            textView.setLoadingTextColor(color);
            textView.setDotColor(color);
        }
        emptyTextView = (TextView) container.findViewById(CommentResources.IdResources.view_empty_simple);
        setHeaderBarVisible(showHeaderBar);
        toolBar.setCommentToolBarListener(toolBarListener);
        toolBar.setPageType(pageType);
        // Registered here and unregistered in onDestroy.
        LoginManager2.getInstance().addListener(eventListener);
        container.setBackgroundResource(CommentManager.getInstance().isNightMode() ? CommentResources.ColorResources.mz_comment_sdk_content_bg_night : CommentResources.ColorResources.mz_comment_sdk_content_bg);
    }

    /**
     * Reapplies the theme-dependent pieces after a theme or night-mode change: loading bar color,
     * a rebind of every item, the tool bar theme and the background.
     */
    public void refreshTheme() {
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        adapter.notifyDataSetChanged();
        toolBar.applyTheme();
        container.setBackgroundResource(CommentManager.getInstance().isNightMode() ? CommentResources.ColorResources.mz_comment_sdk_content_bg_night : CommentResources.ColorResources.mz_comment_sdk_content_bg);
    }

    /**
     * Entry point for hosts: builds the bundle and immediately creates a presenter that starts the
     * first load.
     */
    public void init(Activity activity, int objectType, int objectSubType, String id, PageConfig config, PageConfig subConfig) {
        openWithExtras(activity, objectType, objectSubType, id, objectType, null, config, subConfig);
    }

    /**
     * The extra bundle is stored only when it holds at least one entry. init passes objectType
     * again as the source.
     */
    public void openWithExtras(Activity activity, int objectType, int objectSubType, String id, int source, Bundle extras, PageConfig config, PageConfig subConfig) {
        // These keys form the bundle handed to the CommentPresenter constructor in attachActivity;
        // a null config is stored as null.
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", objectType);
        bundle.putInt("business_subtype", objectSubType);
        bundle.putString("business_id", id);
        bundle.putInt("source", source);
        if (extras != null && extras.size() > 0) {
            bundle.putBundle("extra_comment", extras);
        }
        bundle.putParcelable("comment_page_config", config);
        bundle.putParcelable("sub_comment_page_config", subConfig);
        attachActivity(activity, bundle);
    }

    /**
     * Before attachActivity these setters do nothing, since there is no presenter to receive the
     * config.
     */
    public void setPageConfig(PageConfig config) {
        if (controller != null) {
            controller.setPageConfig(config);
        }
    }

    public void setSubPageConfig(PageConfig config) {
        if (controller != null) {
            controller.setSubPageConfig(config);
        }
    }

    public void updateConfig(PageConfig config, PageConfig subConfig) {
        if (controller != null) {
            controller.setPageConfig(config);
        }
        if (controller != null) {
            controller.setSubPageConfig(subConfig);
        }
    }

    /**
     * Cancels every open dialog and sheet but keeps the fields, so the sheets are still destroyed
     * later by onDestroy or by a replacing showSheet call.
     */
    public void dismissComment() {
        if (commentSheetDialog != null) {
            commentSheetDialog.cancel();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.cancel();
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if (softInputDialog != null) {
            softInputDialog.cancel();
            // Removing the task drops a pending hint copy into a dialog that is no longer shown.
            ThreadHelper.removeCallbacks(editHintSyncTask);
        }
        if (networkDialog != null) {
            networkDialog.cancel();
        }
    }

    public void attachActivity(Activity activity, Bundle bundle) {
        // Any previous presenter is destroyed first, so calling init again leaves a single active
        // presenter bound to this view.
        if (controller != null) {
            controller.destroy();
        }
        controller = new CommentPresenter(activity, this, pageType, bundle);
        // The presenter is asked to set the title before the first load with 0.
        controller.refreshTitleBar();
        controller.loadComments(0);
    }

    public void setCommentFooterListener(CommentFooterListener listener) {
        this.footerListener = listener;
    }

    /**
     * Replaces the built-in tool bar: the old one is hidden, the new one is shown and wired to the
     * same listener and page type, and every later tool bar call in this class goes to it. A null
     * argument only logs and keeps both the current tool bar and the current size listener.
     */
    public void setToolBar(CommentToolBar newToolBar, CommentSizeListener listener) {
        if (newToolBar != null) {
            toolBar.setVisibility(GONE);
            toolBar = newToolBar;
            toolBar.setVisibility(VISIBLE);
            toolBar.setCommentToolBarListener(toolBarListener);
            toolBar.setPageType(pageType);
            viewListener = listener;
        } else if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "setToolBar() with toolbar is null!!!");
        }
    }

    public void bindToolBar(CommentToolBar boundToolBar) {
        boundToolBar.setCommentToolBarListener(toolBarListener);
        boundToolBar.setPageType(pageType);
    }

    public void setCommentViewListener(CommentSizeListener listener) {
        viewListener = listener;
    }

    /**
     * Does nothing for pageType 0, so embedded lists keep whatever tool bar visibility the layout
     * gives them.
     */
    private void setToolBarVisible(boolean visible) {
        boolean showing = toolBar.getVisibility() == View.VISIBLE;
        if(visible != showing && pageType != 0){
            toolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderBarVisible(boolean visible) {
        boolean showing = headerView.getVisibility() == View.VISIBLE;
        if (visible != showing) {
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When not shown as a dialog, the header's close action finishes the hosting Activity through
     * CloseClickListener; in dialog mode the existing close action is left as it is.
     */
    @Override
    public void showTitle(String title, Drawable drawable, boolean isDialog) {
        if (headerView != null) {
            headerView.setHeaderContent(title, drawable);
            if (!isDialog) {
                setHeaderBarCloseAction(new CloseClickListener());
            }
        }
    }

    public void setHeaderBarCloseAction(View.OnClickListener listener) {
        if (headerView != null) {
            headerView.setCloseAction(listener);
        }
    }

    /**
     * Both tip views are hidden first so a stale loading or error state does not stay over new
     * data. A null or empty list shows the reply-specific text for pageType 2 and the general text
     * otherwise, and the adapter keeps its previous beans.
     */
    @Override
    public void showComments(List<CommentBean> list) {
        hideLoadingTips();
        hideEmptyTips();
        if (list != null && list.size() > 0) {
            adapter.setBeans(list);
            adapter.notifyDataSetChanged();
        } else if (pageType == 2) {
            showEmptyTips(CommentResources.StringResources.tips_no_reply_content, null);
        } else {
            showEmptyTips(CommentResources.StringResources.tips_no_content, null);
        }
        // The tool bar shows only on non-embedded pages whose showToolBar attribute is true; for
        // pageType 0 setToolBarVisible ignores the call anyway.
        setToolBarVisible(showToolBar && pageType != 0);
    }

    /**
     * Items are rebound for the new configuration; sheets adapt their window parameters and stay
     * open, while the report, delete, soft input and network dialogs are canceled.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onConfigurationChanged()");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (commentSheetDialog != null) {
            commentSheetDialog.refreshWindowParams(newConfig);
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.refreshWindowParams(newConfig);
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if (softInputDialog != null) {
            softInputDialog.cancel();
            ThreadHelper.removeCallbacks(editHintSyncTask);
        }
        if (networkDialog != null) {
            networkDialog.cancel();
        }
    }

    /** The host's names for the lifecycle calls below; release is the host's destroy when it drops the view. */
    public void start() {
        onStart();
    }

    public void stop() {
        onStop();
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void destroy() {
        onDestroy();
    }

    public void release() {
        onDestroy();
    }

    public void onStart() {
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onStart()");
        }
        // Reloads only when the list is empty and an empty or error tip is visible, so coming back
        // retries a failed or empty load without refetching a filled list. emptyView is tested
        // with isShown, which also needs visible ancestors, and emptyTextView with its own
        // visibility.
        if (controller != null
                && adapter != null
                && adapter.getItemCount() == 0
                && ((emptyView != null && emptyView.isShown()) || (emptyTextView != null && emptyTextView.getVisibility() == View.VISIBLE))) {
            controller.loadComments(0);
        }
        // Resuming the presenter and marking the start time happen on start; onStop reverses them
        // by reporting the duration before pausing, so markStartTime and reportDuration bracket
        // the visible period.
        if (controller != null) {
            controller.onResume();
        }
        if (controller != null) {
            controller.markStartTime();
        }
        if (commentSheetDialog != null) {
            commentSheetDialog.onShowPage();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.onShowPage();
        }
    }

    public void onStop() {
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onStop()");
        }
        if (controller != null) {
            controller.reportDuration();
        }
        if (controller != null) {
            controller.onPause();
        }
        // Only sheets that are showing are told the page is hidden, while onStart notifies any
        // sheet that exists.
        if (commentSheetDialog != null && commentSheetDialog.isShowing()) {
            commentSheetDialog.onHidePage();
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.onHidePage();
        }
        // Stopping cancels the soft input dialog, and its cancel listener copies any typed text
        // back to the main tool bar.
        if (softInputDialog != null) {
            softInputDialog.cancel();
        }
    }

    /**
     * Resume and pause only affect sheet animations; the presenter itself is resumed and paused
     * from onStart and onStop.
     */
    public void onResume() {
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onResume()");
        }
        if (commentSheetDialog != null) {
            commentSheetDialog.restoreAnimations();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.restoreAnimations();
        }
    }

    public void onPause() {
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onPause()");
        }
        if (commentSheetDialog != null) {
            commentSheetDialog.pauseAnimations();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.pauseAnimations();
        }
    }

    /**
     * Sheets are destroyed and their fields cleared, while the alert and soft input dialogs are
     * only canceled; the login listener registered in initViews is removed first.
     */
    public void onDestroy() {
        if (CommentLog.enabled) {
            CommentLog.debug("CommentView", "onDestroy()");
        }
        LoginManager2.getInstance().removeListener(eventListener);
        if (controller != null) {
            controller.destroy();
        }
        if (commentSheetDialog != null) {
            commentSheetDialog.destroy();
            commentSheetDialog = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.destroy();
            bottomSheetDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if (softInputDialog != null) {
            softInputDialog.cancel();
            ThreadHelper.removeCallbacks(editHintSyncTask);
        }
        if (networkDialog != null) {
            networkDialog.cancel();
        }
    }


    @Override
    public void removeBean(CommentBean bean) {
        if (adapter != null) {
            adapter.removeBean(bean);
            // A fixed-size RecyclerView does not re-measure itself for adapter changes, so without
            // this layout request the embedded list would keep its old height after a removal.
            if (recyclerView.hasFixedSize()) {
                recyclerView.requestLayout();
            }
        }
    }

    @Override
    public void showHint(String text) {
        CompleteToast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Let the host bracket a viewing period by hand; both do nothing until a presenter exists.
     */
    public void markStartTime() {
        if (controller != null) {
            controller.markStartTime();
        }
    }

    public void reportDuration() {
        if (controller != null) {
            controller.reportDuration();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Removing first means repeated true calls never stack footers, and false leaves none
        // attached.
        recyclerView.removeFooterView(footer);
        if (loading) {
            recyclerView.addFooterView(footer, false);
        }
    }

    @Override
    public void showSheet(CommentSheetDialog commentSheetDialog) {
        // Once the hosting Activity is destroyed the passed sheet is neither shown nor stored.
        if(isActivityDestroyed()){
            return;
        }
        collapseToolBar();
        // The previous sheet is destroyed, not just canceled, before the new one takes the slot.
        if(this.commentSheetDialog != null){
            this.commentSheetDialog.destroy();
            this.commentSheetDialog = null;
        }
        this.commentSheetDialog = commentSheetDialog;
        this.commentSheetDialog.show();
    }

    @Override
    public void showSubSheet(CommentSheetDialog commentSheetDialog) {
        if(isActivityDestroyed()){
            return;
        }
        collapseToolBar();
        if(bottomSheetDialog != null) {
            bottomSheetDialog.destroy();
            bottomSheetDialog = null;
        }
        bottomSheetDialog = commentSheetDialog;
        bottomSheetDialog.show();
    }

    @Override
    public void showCommentMenu(CommentBean bean, View item) {
        showItemPopupMenu(bean, item);
    }

    /**
     * The anchor is dimmed to half opacity while the menu is open and restored to full opacity in
     * the dismiss listener.
     */
    private void showItemPopupMenu(final CommentBean bean, final View view) {
        if (view != null) {
            view.setAlpha(0.5f);
        }
        popupMenu = new PopupMenu(getContext(), view, Gravity.RIGHT);
        popupMenu.inflate(CommentResources.MenuResources.comment_pop_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == CommentResources.IdResources.copy) {
                    if (controller != null) {
                        controller.copyComment(bean);
                    }
                } else if (itemId == CommentResources.IdResources.report && controller != null) {
                    // Opens the report choice dialog and records the click with the presenter;
                    // every branch returns true, consuming the menu click.
                    showReportDialog(bean);
                    controller.reportReportClick();
                }
                return true;
            }
        });
        // The report entry is removed when isNotSelf returns false, so it is offered only when
        // isNotSelf is true.
        if (!controller.isNotSelf(bean)) {
            popupMenu.getMenu().removeItem(CommentResources.IdResources.report);
        }
        popupMenu.show();
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (view != null) {
                    view.setAlpha(1.0f);
                }
            }
        });
    }

    public void dismissPopupMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void showDeleteDialog(final CommentBean bean) {
        if(isActivityDestroyed()){
            return;
        }
        // An earlier delete dialog is canceled so only one is open; the confirm button carries the
        // bean through DeleteClickListener, and the cancel button has no listener.
        if(deleteDialog != null){
            deleteDialog.cancel();
        }
        // The dialog style follows night mode at creation time; an open dialog keeps its style if
        // the mode changes later.
        int style = CommentManager.getInstance().isNightMode() ? CommentResources.StyleResources.CommentAlertDialogNight : CommentResources.StyleResources.CommentAlertDialogDay;
        deleteDialog = new AlertDialog.Builder(getContext(), style)
                .setTitle(CommentResources.StringResources.comment_delete_title)
                .setPositiveButton(CommentResources.StringResources.comment_delete, new DeleteClickListener(bean))
                .setNegativeButton(CommentResources.StringResources.cancel, null)
                .create();
        deleteDialog.show();
    }

    @Override
    public void showErrorCode(int errCode) {
        // Errors change the screen only when the list is empty; with items shown, only the loading
        // tip is hidden and the list stays. With network, codes 400, 500 and 502 show the
        // server-exception text and any other code the network-exception text, both with retry;
        // without network the text opens settings. The tool bar is hidden in all three cases.
        boolean isNoContent = adapter.getItemCount() == 0;
        hideLoadingTips();
        if (isNoContent) {
            if (CommentDataUtils.isNetworkAvailable(getContext())) {
                if (errCode == 400
                        || errCode == 500
                        || errCode == 502) {
                    showEmptyTips(CommentResources.StringResources.server_exception_no_content_tips, retryClickListener);
                } else {
                    showEmptyTips(CommentResources.StringResources.network_exception_no_content_tips, retryClickListener);
                }
            } else {
                showEmptyTips(CommentResources.StringResources.no_network_no_content_tips, settingsClickListener);
            }
            setToolBarVisible(false);
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading tip is used only for an empty list; loads that add to existing
        // items rely on the footer from setLoading.
        boolean noComments = adapter.getItemCount() == 0;
        hideEmptyTips();
        if (noComments) {
            showLoadingTips();
        }
    }

    @Override
    public void setInputHint(String inputHint) {
        toolBar.setInputHint(inputHint);
    }

    @Override
    public void setToolBarEditHint(String editHint) {
        toolBar.setEditHint(editHint);
    }

    @Override
    public boolean postInputFocus(final boolean focus) {
        // Posted so the focus change runs on the UI thread after pending work; returns View.post's
        // result, which is false when the runnable could not be queued.
        return post(new Runnable() {
            @Override
            public void run() {
                if (focus) {
                    toolBar.requestInputFocus();
                } else {
                    toolBar.dismissInput();
                }
            }
        });
    }

    @Override
    public void refreshPraise(CommentBean bean) {
        if (adapter != null) {
            adapter.refreshLove(bean, recyclerView);
        }
    }

    @Override
    public void refreshComment(CommentBean bean) {
        if (adapter != null) {
            adapter.refreshItem(bean);
        }
    }

    @Override
    public List<CommentBean> getComments(long id, long commentId, String flymeVersion) {
        // Returns null before the adapter exists; otherwise the adapter filters its current beans
        // by the given values.
        return adapter != null ? adapter.filterComments(id, commentId, flymeVersion) : null;
    }

    /**
     * The dialog and its listeners are created once and reused. Each call rebinds the dialog's
     * tool bar to the shared listener and posts the hint copy, so the dialog shows the latest edit
     * hint even when it was already open.
     */
    @Override
    public void showSoftInputDialog() {
        if(isActivityDestroyed()){
            return;
        }
        if (softInputDialog == null) {
            softInputDialog = new SoftInputMethodDialog(getContext(), R.style.Theme_Design_Light_BottomSheetDialog);
            softInputDialog.setOnDismissListener(dismissListener);
            softInputDialog.setOnCancelListener(cancelListener);
        }
        if (!softInputDialog.isShowing()) {
            softInputDialog.show();
        }
        CommentToolBar dialogToolBar = softInputDialog.getToolBar();
        if (dialogToolBar != null) {
            dialogToolBar.setSoftInputMethodToolbar(true);
            bindToolBar(dialogToolBar);
            ThreadHelper.postToMain(editHintSyncTask);
        }
    }

    // Copies the text typed in the soft input dialog back to the main tool bar.
    private void syncToolBarContent() {
        // Focus leaves the main tool bar before its text is replaced with the dialog's text.
        if (toolBar == null || softInputDialog == null) {
            return;
        }
        toolBar.clearFocus();
        CommentToolBar dialogToolBar = softInputDialog.getToolBar();
        if (dialogToolBar != null) {
            toolBar.setTextContent(dialogToolBar.getTextContent());
        }
    }

    @Override
    public void hideSoftInputDialog() {
        if (softInputDialog != null) {
            softInputDialog.cancel();
            ThreadHelper.removeCallbacks(editHintSyncTask);
        }
    }

    @Override
    public int getHeaderViewsCount() {
        return recyclerView != null ? recyclerView.getHeaderViewsCount() : 0;
    }

    @Override
    public boolean canShowItem(int position) {
        // Defers to the footer listener when one is set; otherwise positions above 10 qualify.
        // Example: 11 gives true and 10 gives false.
        return footerListener != null ? footerListener.canLoadMore(position) : position > 10;
    }

    public void showReportDialog(final CommentBean bean) {
        if(isActivityDestroyed()){
            return;
        }
        // The choices come from an array resource; the tapped index goes to ReportClickListener.
        if(reportDialog != null){
            reportDialog.cancel();
        }
        int style = CommentManager.getInstance().isNightMode() ? CommentResources.StyleResources.CommentAlertDialogNight : CommentResources.StyleResources.CommentAlertDialogDay;
        reportDialog = new AlertDialog.Builder(getContext(), style)
                .setTitle(CommentResources.StringResources.report_choice_title)
                .setItems(CommentResources.ArrayResources.report_choice_item, new ReportClickListener(bean))
                .create();
        reportDialog.show();
    }

    private void showLoadingTips() {
        if(loadingTips != null){
            loadingTips.setVisibility(VISIBLE);
        }
    }

    private void hideLoadingTips() {
        if(loadingTips != null){
            loadingTips.setVisibility(GONE);
        }
    }

    /**
     * For pageType 0 the simple text view shows the message and takes the click listener, even a
     * null one. Other pages compare the resolved text with known strings: the two no-content texts
     * show text only, the network and server exception texts add a refresh handler that reloads
     * with 0, and any other text, such as the no-network one, shows the default state. The
     * emptyView null check guards both branches.
     */
    private void showEmptyTips(@StringRes int resId, View.OnClickListener listener) {
        if(emptyView != null){
            String string = getResources().getString(resId);
            boolean isNightMode = CommentManager.getInstance().isNightMode();
            if(pageType == 0){
                emptyTextView.setVisibility(View.VISIBLE);
                int textStyle = isNightMode ? CommentResources.ColorResources.mz_comment_sdk_white : CommentResources.ColorResources.mz_comment_sdk_black_40;
                emptyTextView.setTextColor(getResources().getColor(textStyle));
                emptyTextView.setText(string);
                emptyTextView.setOnClickListener(listener);
            }else if(StringUtils.contentEquals(string, getResources().getString(CommentResources.StringResources.tips_no_content))
                    || StringUtils.contentEquals(string, getResources().getString(CommentResources.StringResources.tips_no_reply_content))){
                emptyView.showEmptyText(resId);
            }else{
                if (StringUtils.contentEquals(string, getResources().getString(CommentResources.StringResources.network_exception_no_content_tips))
                        || StringUtils.contentEquals(string, getResources().getString(CommentResources.StringResources.server_exception_no_content_tips))) {
                    emptyView.setOnRefrshClickListener(new CommentEmptyView.OnRefreshClickListener() {
                        @Override
                        public void onRefresh() {
                            if (controller != null) {
                                controller.loadComments(0);
                            }
                        }
                    });
                }
                emptyView.showDefault();
            }
        }
    }

    private void hideEmptyTips() {
        if (emptyView != null) {
            emptyView.hide();
        }
        if (emptyTextView != null) {
            emptyTextView.setVisibility(GONE);
        }
    }

    @Override
    public void showNoNetworkDialog() {
        if(isActivityDestroyed()){
            return;
        }
        // Shares networkDialog with showAlertDialog; a showing dialog in that slot is canceled
        // before the new one replaces it.
        dismissNetworkDialog();
        int style = CommentManager.getInstance().isNightMode() ? CommentResources.StyleResources.CommentAlertDialogNight : CommentResources.StyleResources.CommentAlertDialogDay;
        networkDialog = new AlertDialog.Builder(getContext(), style)
                .setTitle(CommentResources.StringResources.no_network_dialog_tips)
                .setPositiveButton(CommentResources.StringResources.no_network_dialog_tips_operate, settingsDialogClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        networkDialog.show();
    }

    @Override
    public void showAlertDialog(String title) {
        if(isActivityDestroyed()){
            return;
        }
        dismissNetworkDialog();
        int style = CommentManager.getInstance().isNightMode() ? CommentResources.StyleResources.CommentAlertDialogNight : CommentResources.StyleResources.CommentAlertDialogDay;
        networkDialog = new AlertDialog.Builder(getContext(), style)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        networkDialog.show();
    }

    @Override
    public void scrollToPosition(final int position) {
        // Non-fixed lists scroll themselves after 500 ms, and only to positions inside the
        // adapter. Fixed-size embedded lists report the offset to viewListener after the same
        // delay instead; with no listener nothing happens.
        if (!recyclerView.hasFixedSize()) {
            if (adapter != null && position < adapter.getItemCount()) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScroller.smoothScrollTo(position);
                    }
                }, 500L);
            }
        } else if (viewListener != null) {
            // The offset is the list's top inside this view, plus this view's top in its parent,
            // plus the child's top. Example: 40 + 100 + 200 gives 340. getChildAt indexes attached
            // children, and a missing child contributes 0.
            final int offsetY = recyclerView.getTop() + getTop();
            View child = recyclerView.getChildAt(position);
            final int targetOffsetY = offsetY + (child != null ? child.getTop() : 0);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewListener.onSizeChanged(CommentView.this, 0, targetOffsetY);
                }
            }, 500L);
            if (CommentLog.enabled) {
                CommentLog.debug("CommentView", "scrollToPosition() offsetY: " + targetOffsetY + ", child: " + child);
            }
        }
    }

    private void dismissNetworkDialog() {
        // Only a showing dialog is canceled and cleared; one that is not showing stays referenced.
        if(networkDialog != null && networkDialog.isShowing()){
            networkDialog.cancel();
            networkDialog = null;
        }
    }

    private void collapseToolBar() {
        if (toolBar != null) {
            toolBar.dismissInput();
        }
    }

    /**
     * A null context counts as destroyed, and a context that is not an Activity counts as not
     * destroyed.
     */
    private boolean isActivityDestroyed(){
        Context context = getContext();
        if(context == null){
            return true;
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Each delete dialog gets its own listener holding the bean, so confirming acts on the bean
     * that dialog was opened for.
     */
    private class DeleteClickListener implements DialogInterface.OnClickListener {

        private CommentBean bean;

        public DeleteClickListener(final CommentBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (controller != null) {
                controller.deleteComment(bean);
            }
        }
    }

    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Finishes only when the context is an Activity; otherwise the click does nothing.
            if(getContext() != null && getContext() instanceof Activity){
                ((Activity)getContext()).finish();
            }
        }
    }

    private class ReportClickListener implements DialogInterface.OnClickListener {

        private CommentBean bean;

        public ReportClickListener(CommentBean bean){
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (controller != null) {
                // The list index starts at 0 and the presenter receives it plus one: the first
                // choice (0) is sent as 1, the third (2) as 3.
                controller.reportComment(bean, which + 1);
            }
        }
    }

    /**
     * One instance is created in initViews and reused; each smoothScrollTo call retargets it and
     * starts it on the layout manager.
     */
    private final class PositionSmoothScroller extends LinearSmoothScroller {

        private LinearLayoutManager layoutManager;

        public PositionSmoothScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction comes from the layout manager, which lets the scroller head toward
            // positions not yet laid out.
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * SNAP_TO_START, so the target item ends up aligned with the top of the list.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        public void smoothScrollTo(int position) {
            setTargetPosition(position);
            layoutManager.startSmoothScroll(this);
        }
    }

    public interface CommentSizeListener {

        /**
         * Called from scrollToPosition with offsetX 0 and the computed vertical offset as offsetY.
         */
        void onSizeChanged(CommentView commentView, int offsetX, int offsetY);
    }

    public interface CommentFooterListener {

        /**
         * Receives the position passed to canShowItem; its result becomes canShowItem's result.
         */
        boolean canLoadMore(int dy);
    }

}
