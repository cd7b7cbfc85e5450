/*
 * Base for RecyclerView screens. initArguments runs in onCreate, before any view exists. The
 * layout is inflated once and kept. onViewCreated looks up the recycler list, the empty view and
 * the progress container, then hides the last two.
 */
package com.meizu.media.video.base.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.widget.MzRecyclerView;

public abstract class BaseRecyclerFragment extends BaseActionBarFragment {
    protected MzRecyclerView recyclerView;
    protected View progressContainer;
    protected VideoEmptyView emptyView;
    protected View rootView;
    protected DimenHelper appSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments(getArguments());
        appSettings = DimenHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once per fragment instance. Later calls return the same tree, even while
        // it is still attached to a parent.
        if(rootView==null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.vb_video_base_frg_recylcer, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(view!=null){
            // Lookups go through rootView, the same object onCreateView returned, so the view
            // argument only serves the null check.
            recyclerView = (MzRecyclerView) rootView.findViewById(android.R.id.list);
            emptyView = (VideoEmptyView) rootView.findViewById(AppResources.IdRes2.video_empty_view);
            progressContainer = rootView.findViewById(AppResources.IdRes2.media_progressContainer);
            progressContainer.setVisibility(View.GONE);
            emptyView.hide();
        }
    }

    protected abstract void initArguments(Bundle arguments);
}
