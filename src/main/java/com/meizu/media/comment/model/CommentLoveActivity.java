/*
 * Shows the list of LoveBean entries that a LoveDetailPresenter loads, and acts as that
 * presenter's view through its show and hide callbacks. bindIntent builds the presenter from the
 * intent's love_bundle extra. onStart requests loadPraises(0) while the list is empty, and
 * scrolling to the last row requests loadPraises(1). The spinner and error tips appear only while
 * the adapter holds no items. onStart and onStop bracket markStartTime and reportDuration, and
 * onDestroy detaches and clears the presenter, which the listeners null-check before use.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.CommentLayoutManager;
import com.meizu.media.comment.util.NetworkUtils;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class CommentLoveActivity extends NightModeActivity implements LoveDetailContract.LoveDetailView {

    private View loadingView;
    private EmptyView emptyView;
    private CommentHeaderView headerView;
    private CommentRecyclerView recyclerView;

    private LoveAdapter adapter;
    private LoveDetailPresenter presenter;

    /**
     * Looks up the bean at the tapped position in the adapter and hands it to the presenter; after
     * onDestroy has cleared the presenter, taps do nothing.
     */
    private MzRecyclerView.OnItemClickListener itemClickListener = new MzRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            LoveBean bean = adapter.getItem(position);
            if(presenter!=null){
                presenter.onLoveItemClick(bean);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recycler, int state) {//滚动状态改变时回调
            if (recycler == null) {
                return;
            }
            if (state == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                int firstVisible = recyclerView.getFirstPosition();
                int lastVisible = recyclerView.getLastPosition();
                if (firstVisible >= 0 && lastVisible >= 0) {
                    // With getCount() of 20, a last visible position of 19 meets 19 and triggers
                    // loadPraises(1); a last visible position of 18 does not.
                    if (lastVisible >= recyclerView.getCount() - 1) {
                        if (presenter != null) {
                            presenter.loadPraises(1);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommentResources.layout.activity_comment_love);
        CommentManager.getInstance().setApplication(getApplication());
        bindIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    private void bindIntent(Intent intent) {
        // Views and the adapter are created on the first bind only. A new intent keeps the
        // existing list but builds a new presenter from its love_bundle extra, which reloads
        // page 0 when the list already has items.
        if (headerView == null) {
            headerView = (CommentHeaderView) findViewById(CommentResources.id.view_comment_view_header);
            headerView.setCloseAction(closeClickListener);
        }
        // Unlike the header and the list, these two views are looked up again on every bind.
        emptyView = (EmptyView) findViewById(CommentResources.id.et_comment_view_tips);
        loadingView = findViewById(CommentResources.id.lv_comment_view_tips);
        if (recyclerView == null) {
            recyclerView = (CommentRecyclerView) findViewById(CommentResources.id.rv_comment_love_content);
            CommentLayoutManager layoutManager = new CommentLayoutManager(this);
            adapter = new LoveAdapter();
            recyclerView.setOnItemClickListener(itemClickListener);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
        }
        Bundle args = intent.getBundleExtra("love_bundle");
        presenter = new LoveDetailPresenter(this, args, this);
        if (adapter.getItemCount() > 0) {
            presenter.loadPraises(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null && adapter.getItemCount() == 0) {
            presenter.loadPraises(0);
        }
        if (presenter != null) {
            // Paired with reportDuration in onStop, so each visible period from start to stop is
            // measured separately.
            presenter.markStartTime();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.reportDuration();
        }
    }

    @Override
    public void showLoveList(List<LoveBean> beans) {
        if (adapter != null) {
            if(beans!=null&&beans.size()>0){
                adapter.setItems(beans);
                adapter.notifyDataSetChanged();
            }else{
                showNoLikeTips();
            }
        }
    }

    @Override
    public void setTitle(String nickname) {
        if (headerView != null) {
            headerView.setHeaderContent(nickname, null);
        }
    }

    @Override
    public void showLoading() {
        if (adapter.getItemCount() == 0) {
            hideEmptyTips();
            showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showErrorCode(int errorCode) {
        if (adapter.getItemCount() == 0) {
            showEmptyTips(errorCode);
        }
    }

    /**
     * When connected, codes 400, 500 and 502 show the server-exception title and any other code
     * shows the network-exception title; in both cases a tap retries. For example, code 404 while
     * online gives the network-exception title. When offline, a tap opens Settings instead.
     */
    private void showEmptyTips(int errorCode){
        if(emptyView!=null){
            emptyView.setVisibility(View.VISIBLE);

            if (NetworkUtils.isNetworkConnected(this)) {
                if (errorCode==400 || errorCode==500 || errorCode==502) {
                    emptyView.setTitle(getResources().getString(CommentResources.string.server_exception_no_content_tips));
                } else {
                    emptyView.setTitle(getResources().getString(CommentResources.string.network_exception_no_content_tips));
                }
                emptyView.setImageResource(CommentResources.drawable.mz_ic_empty_view_refresh);
                emptyView.setOnClickListener(retryClickListener);
            } else {
                emptyView.setTitle(getResources().getString(CommentResources.string.no_network_no_content_tips));
                emptyView.setImageResource(CommentResources.drawable.mz_comment_no_network_bg);
                emptyView.setOnClickListener(settingsClickListener);
            }
        }
    }

    private void showNoLikeTips(){
        if(emptyView!=null){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTitle(getResources().getString(CommentResources.string.no_one_like_tips));
            emptyView.setImageResource(CommentResources.drawable.comment_sdk_mz_content_pic_no_comment_nor_light);
            // Removes any retry or settings listener left by showEmptyTips, so the no-likes state
            // has no tap action.
            emptyView.setOnClickListener(null);
        }
    }

    private void hideEmptyTips(){
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showLoadingView(){
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView(){
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Setting点击 listener
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    };

    /**
     * Retry点击listener
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                presenter.loadPraises(0);
            }
        }
    };

    /**
     * close点击listener
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }
}
