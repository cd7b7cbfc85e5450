/*
 * Base for loader-backed list screens. onCreateView inflates or reuses a shared layout holding a
 * list, an empty view and a loading indicator. onViewCreated hides the empty and loading views and
 * routes the empty view's refresh click to onRefresh. onActivityCreated runs the subclass hooks in
 * a fixed order and starts loader 0 with this fragment as its callbacks, while a posted
 * loadDelayed call fires 250 ms later, after those hooks have all run.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.app.ActionBar;

public abstract  class BaseFragment<T> extends BaseActionBarFragment implements LoaderManager.LoaderCallbacks<T> {

    /**
     * Delay in milliseconds before the posted loadDelayed call runs.
     */
    public static final int MIN_DELAY_TIME = 250;

    protected Context appContext;
    protected DimenHelper appSettings;

    protected Resources resources;
    protected View rootView;

    protected ListView listView;
    protected VideoEmptyView emptyView;
    protected View progressContainer;
    protected LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        appSettings = DimenHelper.getInstance();
        appContext = getActivity().getApplicationContext();
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup container){
        rootView = inflater.inflate(AppResources.LayoutRes2.vb_video_list_content,
                container,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The cached view is reused across view recreations, but it is inflated again when it is
        // null or still attached to a parent, since a view that already has a parent cannot be
        // added to a new container.
        if ((rootView == null)||(rootView.getParent() != null)) {
            // An overriding inflateContentView may swap the layout, but the layout must still
            // contain the empty view, progress container, progress text and loading ids looked up
            // below, because those results are used at once without null checks.
            inflateContentView(inflater, parent);
            listView = (ListView) rootView.findViewById(android.R.id.list);
            emptyView = (VideoEmptyView) rootView.findViewById(AppResources.IdRes2.video_empty_view);
            if(resources==null){
                resources = getResources();
            }
            emptyView.setTopMargin(resources.getDimensionPixelSize(
                    AppResources.Dimen.vb_empty_root_top_margin_no_status_bar));
            progressContainer = rootView.findViewById(AppResources.IdRes2.media_progressContainer);

            TextView progressTextView = (TextView) progressContainer.findViewById(AppResources.IdRes2.media_progress_text);
            progressTextView.setText(AppResources.StringRes2.vb_video_loading_text);
            loadingView = (LoadingView) rootView.findViewById(AppResources.IdRes2.media_progress_bar);
            // The animator starts as soon as the view is built; the visibility of its container is
            // set separately in onViewCreated.
            loadingView.startAnimator();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView.hide();
        progressContainer.setVisibility(View.GONE);
        emptyView.setOnRefrshClickListener(refreshListener);

    }
    /**
     * Kept as a field so the same listener is set each time the view is created. It only forwards
     * to onRefresh, which does nothing unless a subclass overrides it.
     */
    private VideoEmptyView.OnRefreshClickListener refreshListener = new VideoEmptyView.OnRefreshClickListener() {
        @Override
        public void onRefreshClick() {
            onRefresh();
        }
    };

    protected void onRefresh(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Handler binds to the calling thread's looper, so loadDelayed runs on that thread 250
        // ms later, after this method and every init hook below have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDelayed();
            }
        }, MIN_DELAY_TIME);
        // Order matters to subclasses: arguments are parsed before views are set up, and the
        // action bar (null if absent) is configured before data. The loader starts last.
        initArguments(getArguments());
        initViews();
        setupActionBar(getActionBarCompat());
        initData();
        initLoader2();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes screen-dependent sizes after a rotation or resize. The cast assumes
        // ScaledResources.getResources() returns a ScaledResources instance.
        appSettings.updateConfiguration(getActivity());
        ((ScaledResources)ScaledResources.getResources()).updateScreenSize(getActivity());
    }

    protected void initLoader2(){
        // Uses loader id 0 with this fragment as the callbacks. initLoader reuses an existing
        // loader with that id, for example after a configuration change, instead of creating a new
        // one.
        getLoaderManager().initLoader(0, createLoaderArgs(), this);
    }
    protected abstract void initArguments(Bundle arguments);

    protected abstract void setupActionBar(ActionBar actionBar);

    /**
     * 获取 loader的参数
     */
    protected abstract Bundle createLoaderArgs();
    /**
     * 初始化 view
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void initData();

    protected abstract void loadDelayed();
}
