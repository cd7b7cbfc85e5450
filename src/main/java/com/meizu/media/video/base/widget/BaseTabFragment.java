/*
 * Base for pager screens with a header and a sliding tab strip. onCreateView builds or reuses the
 * layout, adds a PagerSlidingTabStrip under the header title, and starts in the loading state.
 * onViewCreated then calls initHeader, initPager and initTabs in that order. Only afterwards does
 * onActivityCreated call initArguments and setupActionBar, so the three view hooks cannot rely on
 * parsed arguments.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.common.widget.PagerSlidingTabStrip;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.app.ActionBar;

public abstract class BaseTabFragment extends BaseActionBarFragment {


    protected Context appContext;
    protected DimenHelper appSettings;

    protected ViewPager viewPager;
    protected LinearLayout headerLayout;
    protected FrameLayout headerContent;
    protected RelativeLayout headerTitle;
    protected VideoEmptyView emptyView;
    protected PagerSlidingTabStrip tabStrip;
    protected View progressContainer;
    protected LoadingView loadingView;

    /**
     * Height of the tab strip in pixels, read from a dimension each time the view is built.
     */
    protected int tabHeight;

    protected View rootView;
    protected Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        appSettings = DimenHelper.getInstance();
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses may return another layout, but it must contain the header, header_content,
     * header_pager_title, pager, empty and progress ids used in onCreateView.
     */
    protected int getLayoutResId(){
        return AppResources.LayoutRes2.vb_base_tab_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to a parent is replaced by a fresh inflation, which also
        // creates a new tab strip. A detached cached view is returned unchanged.
        if ((rootView == null)||(rootView.getParent() != null)) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            headerLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes2.header);
            headerContent = (FrameLayout) headerLayout.findViewById(AppResources.IdRes2.header_content);
            headerTitle = (RelativeLayout) headerLayout.findViewById(AppResources.IdRes2.header_pager_title);

            viewPager = (ViewPager) rootView.findViewById(AppResources.IdRes2.pager);

            // Built with the application context rather than the activity, then placed under the
            // header title at full width and tabHeight tall.
            tabStrip = new PagerSlidingTabStrip(appContext);
            tabHeight = appSettings.getDimensionPixelSize(AppResources.Dimen.vb_channeldetal_custom_order_item_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
            headerTitle.addView(tabStrip, params);

            emptyView = (VideoEmptyView) rootView.findViewById(AppResources.IdRes2.video_empty_view);
            progressContainer = rootView.findViewById(AppResources.IdRes2.media_progressContainer);

            TextView progressTextView = (TextView) progressContainer.findViewById(AppResources.IdRes2.media_progress_text);
            progressTextView.setText(AppResources.StringRes2.vb_video_loading_text);
            loadingView = (LoadingView) rootView.findViewById(AppResources.IdRes2.media_progress_bar);
            loadingView.startAnimator();

            // Every fresh inflation begins in the loading state; a reused view keeps whatever
            // visibility it last had.
            emptyView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called on every view creation, including when onCreateView returned the cached tree, so
        // these hooks may run again on the same views.
        initHeader();
        initPager();
        initTabs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments(getArguments());
        setupActionBar(getActionBarCompat());
    }
    protected abstract void initArguments(Bundle arguments);

    protected abstract  void setupActionBar(ActionBar actionBar);
    protected abstract void initPager();
    protected abstract void initTabs();
    protected abstract void initHeader();

}
