package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.util.ActivityLauncher;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.SpacingItemDecoration;
import com.meizu.media.video.base.widget.TabPagerFragment;
import com.tencent.qqlive.player.meizu.R;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel program detail page. It holds an album history row, a PK vote block and one video row
 * per module. Detail data arrives through future listeners and is applied via the handler.
 */
public class ChannelProgramDetailFragment extends LoaderListFragment implements LoaderManager.LoaderCallbacks ,OnNetWorkChangeEvent,OnSubscribeChangedEvent,RefreshRecommendUiEvent {
    private boolean fromSavedState = false;
    private String pageTitle;
    boolean commentInputVisible;
    private String shareTitle;
    private ChannelProgramDetailBean channelDetail;
    private String aid;
    private TextView commentCountView;
    private MZStarVoteDeatilListV3Entity starVoteDetail;
    private VideoPlaybackHelper headerHelper;
    /**
     * If comment mode is not open yet, it is opened before posting. The keyboard and input box are
     * hidden after the text has been read.
     */
    View.OnClickListener sendCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!commentOpened) {
                setCommentMode(true, false, false);
            }
            postComment(commentEditText.getText().toString());
            hideIme();
            showCommentInput(false, false);
        }
    };
    Handler handler;
    OnlineDetailDataManager.DetailInfo detailInfo;

    /**
     * 监听数据回调
     */
    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            // A null result is dropped: channelDetail keeps its previous value and no 501 message
            // is sent.
            if (future.get() != null) {
                channelDetail = future.get();
                // The result is handed to the handler so the UI update runs on the handler's
                // thread.
                Message msg = new Message();
                msg.what = 501;
                handler.sendMessage(msg);
            }
        }
    }

    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity>{

        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            // Unlike the detail listener, this stores null too and still posts 108.
            // PkVoteHolder.bindData returns early on null or empty data.
            starVoteDetail = future.get();
            Message msg = new Message();
            msg.what = 108;
            handler.sendMessage(msg);

        }
    }

    /**
     * Horizontal list of past albums with a "view all" link. The empty text acts as a retry
     * button.
     */
    private class AlbumListHolder extends ChannelHeaderHolder {
        MzRecyclerView albumList;
        TextView emptyText;

        AlbumListAdapter albumAdapter;
        ArrayList<MZAlbumV3Entity> albums;
        Drawable placeholderDrawable;
        int selectedIndex;
        SpacingItemDecoration itemDecoration;
        boolean hasCurrentAid = false;

        public AlbumListHolder(View itemView) {
            super(itemView);
            // Loaded once per holder and shared as the image placeholder for every row.
            placeholderDrawable = getContext().getResources().getDrawable(R.color.vb_image_background_color);
            // Hidden until bindAlbums supplies data.
            itemView.setVisibility(View.GONE);
            titleView.setText("往期节目");
            textView.setText("查看全部");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).showHistoryAlbums();
                }
            });

            albumList = (MzRecyclerView) itemView.findViewById(R.id.sort_video_list);
            albumList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
            // Padding is not clipped, so items scroll through the left padding area.
            albumList.setClipToPadding(false);
            albumList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new SpacingItemDecoration(getActivity(), dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            albumList.addItemDecoration(itemDecoration);
            albumList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    // Clicks arriving after the fragment has left its activity are ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    if (albums != null) {
                        MZAlbumV3Entity item = albums.get(position);
                        if (item != null) {
                            String behaviorCode = ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX,
                                    item.getOpenType());
                            // Behavior code "2" opens the item's URL instead of playing it. The
                            // selected position is not stored on that path.
                            if (StringUtils.equals(behaviorCode, "2")) {
                                ActivityLauncher.launchUrl("往期栏目列表页",getContext(),item.getUrl(),true,false);
                            } else {
                                // The position is stored before playback starts.
                                AlbumDataManager.getInstance().setSelectedPosition(position);
                                playByAid(albums.get(position).getAid());
                            }
                        }
                    }
                }
            });
            emptyText = (TextView) itemView.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry only works once the detail is loaded. The text is disabled and dimmed
                    // to about 30% black so it cannot be tapped again while loading.
                    if (channelDetail != null) {
                        notifyHistoryAlbum(channelDetail);
                        emptyText.setText(getResources().getString(R.string.vb_video_list_loading));
                        emptyText.setEnabled(false);
                        emptyText.setTextColor(0x4C000000);
                    }

                }
            });
            // Fixed once here: if aid is empty when the holder is built, rows are highlighted by
            // selectedIndex even if aid is set later.
            hasCurrentAid = !StringUtils.isEmpty(aid);
            refreshLayout();
        }

        /**
         * Shows the row and replaces the adapter, so the list always reflects the given albums.
         */
        public void bindAlbums(ArrayList<MZAlbumV3Entity> albums) {
            itemView.setVisibility(View.VISIBLE);
            this.albums = albums;
            // Requires channelDetail to be loaded; albums and each album's aid must be non-null,
            // since equals is called on the album's aid.
            String curAid = channelDetail.getAid();
            // -1 means no album matches channelDetail's aid. No row is then selected by index, and
            // no scroll happens.
            selectedIndex = -1;
            for (int i = 0; i < albums.size(); i++) {
                MZAlbumV3Entity album = albums.get(i);
                if (album.getAid().equals(curAid)) {
                    selectedIndex = i;
                    break;
                }
            }

            albumAdapter = new AlbumListAdapter();
            albumList.setAdapter(albumAdapter);
            // Index 0 is skipped because the list already starts there; -1 (no match) is skipped
            // too.
            if (selectedIndex > 0) {
                albumList.scrollToPosition(selectedIndex);
            }
            emptyText.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Object obj, int position) {
        }

        @Override
        public void refreshLayout() {
            super.refreshLayout();
            // The default left padding is replaced when CommonUtil2.isCarrierReady() returns true.
            // The bottom padding of 1 px is kept in both cases.
            albumList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if (CommonUtil2.isCarrierReady()) {
                albumList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        private class AlbumListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast holds because every holder comes from createItemView.
                bindItemView((TabPagerFragment) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public TabPagerFragment createItemView(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_history_album_item,
                        parent, false);
                return new AlbumItemHolder(itemView);
            }

            public void bindItemView(TabPagerFragment holder, int position) {
                // Empty or null lists bind nothing; getItemCount already reports 0 for them.
                if (albums != null && albums.size() > 0) {
                    holder.bindData(albums.get(position), position);
                }
            }


            @Override
            public int getItemCount() {
                return albums != null ? albums.size() : 0;
            }
        }

        private class AlbumItemHolder extends TabPagerFragment {

            TextView dateView;
            TextView titleView;
            ImageView imageView;
            TextView tagView;

            public AlbumItemHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
                imageView = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                tagView = (TextView) itemView.findViewById(R.id.template_tag);
            }

            @Override
            public void bindData(Object obj, int position) {
                MZAlbumV3Entity data = (MZAlbumV3Entity) obj;
                GlideImageLoader.loadRounded(getContext(), data.getImageUrl(), imageView, placeholderDrawable,
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_height),
                        0);
                titleView.setText(data.getTitle());
                dateView.setText(data.getPlayDate());
                boolean selected;
                // With a known aid, the row whose aid equals it is highlighted. Otherwise the
                // highlight falls back to the index found in bindAlbums from channelDetail's aid,
                // or no row when that index is -1.
                if (hasCurrentAid) {
                    selected = data.getAid().equals(aid);
                } else {
                    selected = (selectedIndex == position);
                }
                if (selected) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                } else {
                    titleView.setTextColor(Color.BLACK);
                }
                if (data.isVip()) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(getContext().getResources().getText(R.string.vb_label_vip));
                    tagView.setBackgroundColor(getContext().getResources().getColor(R.color.vb_label_text_vip_color));

                } else {
                    tagView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * PK
     */
    private class PkVoteHolder extends ChannelHeaderHolder {
        BaseAdapter voteAdapter;
        List<MZStarVoteDataV3Entity> entities;
        ListView listView;
        View emptyLayout;
        int leaveNum = 0;
        int remainingNum = 0;
        int bonusVotes = 0;

        public PkVoteHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
            listView = (ListView)itemView.findViewById(R.id.list);
            // The divider is transparent; its height comes from refreshLayout, which can be called
            // again on layout changes.
            listView.setDivider(new ColorDrawable(0));
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            emptyLayout.setVisibility(View.GONE);

            textView.setTextSize(12);
            // About 30% black (alpha 0x4D).
            textView.setTextColor(0x4D000000);
            textView.setBackgroundColor(Color.TRANSPARENT);
            int resourceId = getResources().getDimensionPixelSize(com.meizu.common.R.dimen.mz_list_category_1_right_label_text_padding_top);
            // The top padding is the category label's top padding from resources plus 5 px.
            textView.setPadding(textView.getPaddingLeft(), resourceId + 5, textView.getPaddingRight(), textView.getPaddingBottom());

            refreshLayout();
        }

        @Override
        public void refreshLayout() {
            super.refreshLayout();
            listView.setDividerHeight(dimenHelper.getDimen(R.dimen.vb_pk_item_divider_height));
        }

        @Override
        public void bindData(Object obj, int position) {
            // With no candidates the holder keeps its current visibility, which is GONE until a
            // first successful bind.
            if (starVoteDetail == null || starVoteDetail.getStarCpList() == null || starVoteDetail.getStarCpList().size() == 0) {
                return;
            }

            // leaveNum and remainingNum both start from the same leave count. bonusVotes takes the
            // vote limit.
            leaveNum = starVoteDetail.getLeaveNum();
            remainingNum = starVoteDetail.getLeaveNum();
            bonusVotes = starVoteDetail.getVoteLimitNum();

            entities = starVoteDetail.getStarCpList();
            itemView.setVisibility(View.VISIBLE);
            // Exactly two candidates use the PK adapter; any other count uses the list adapter.
            if (starVoteDetail.getStarCpList().size() == 2) {
                voteAdapter = new PkVoteItemAdapter();
            } else {
                voteAdapter = new PkListAdapter();
            }


            listView.setAdapter(voteAdapter);
            voteAdapter.notifyDataSetChanged();


            refreshVoteCount(false);

            if (!StringUtils.isEmpty(starVoteDetail.getTitle())) {
                titleView.setText(starVoteDetail.getTitle());
            }

        }
    }

    /**
     * videos
     */
    private class VideoListHolder extends ChannelHeaderHolder {
        MzRecyclerView videoList;
        TextView emptyText;
        VideoListAdapter videoAdapter;
        ArrayList<ChannelProgramDetailVideoItemBean> videos;
        Drawable placeholderDrawable;
        SpacingItemDecoration itemDecoration;
        int moduleIndex;
        View headerLayout;

        public VideoListHolder(View itemView, int moduleIndex, String moduleTitle) {
            super(itemView);
            placeholderDrawable = getContext().getResources().getDrawable(R.color.vb_image_background_color);
            // Hidden until bindVideos supplies data.
            itemView.setVisibility(View.GONE);
            this.moduleIndex = moduleIndex;
            titleView.setText(moduleTitle);
            textView.setText("查看全部");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getArguments returns the fragment's own bundle, so videoType and moduleIndex
                    // stay in the arguments after this call. Null arguments are passed on as null.
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        arguments.putInt("videoType", 0);
                        arguments.putInt("moduleIndex", VideoListHolder.this.moduleIndex);
                    }
                    syncDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).showVideoList(arguments);
                }
            });
            videoList = (MzRecyclerView) itemView.findViewById(R.id.sort_video_list);
            videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
            videoList.setClipToPadding(false);
            videoList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new SpacingItemDecoration(getActivity(), dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            videoList.addItemDecoration(itemDecoration);
            videoList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    onVideoClick(position);
                }
            });
            emptyText = (TextView) itemView.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (channelDetail == null) {
                    }

                }
            });

            headerLayout = itemView.findViewById(R.id.item_header_layout);
            refreshLayout();
        }

        public void bindVideos(ArrayList<ChannelProgramDetailVideoItemBean> videos) {
            itemView.setVisibility(View.VISIBLE);
            this.videos = videos;
            videoAdapter = new VideoListAdapter();
            videoList.setAdapter(videoAdapter);
            // Restores the scroll only when the header helper's video is the current detail and
            // the pending module is this one. Other modules keep their start position.
            if (headerHelper != null && headerHelper.videoId != null && headerHelper.videoId.equals(OnlineDetailDataManager.getInstance().currentDetailKey)) {
                if (headerHelper.pendingPosition == moduleIndex) {
                    int playIndex = OnlineDetailDataManager.getInstance().getPlayIndex();
                    videoList.scrollToPosition(playIndex);
                }
            }

            emptyText.setVisibility(View.GONE);
        }

        /**
         * Rebinding after the scroll refreshes the title highlight of every row.
         */
        public void scrollToItem(int position) {
            videoList.scrollToPosition(position);
            videoAdapter.notifyDataSetChanged();
        }

        /**
         * Marks downloaded state on the current list, then rebinds so the cached and caching icons
         * are redrawn. Before bindVideos, videoAdapter is null and only the marking runs.
         */
        public void initData() {
            CommonUtil2.markDownloadedVideos(videos);
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }

        public void onVideoClick(int pos) {
            // The clicked position and this module are stored on headerHelper before playVideo so
            // the helper knows what to play. headerHelper must be non-null here, unlike the null
            // check in bindVideos.
            headerHelper.lastPosition = pos;
            headerHelper.pendingPosition = moduleIndex;
            if (getActivity() != null) {
                playVideo(true, headerHelper);
            }
            // Rebinds all rows so the highlighted title moves to the newly clicked item.
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(Object obj, int position) {
        }

        @Override
        public void refreshLayout() {
            super.refreshLayout();
            int noHeaderTextMarginTop = dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_header_pading_top);
            headerLayout.setPadding(0, noHeaderTextMarginTop, 0, 0);
            // Same padding rule as the album list: default left padding, replaced when
            // isCarrierReady() returns true, 1 px bottom padding.
            videoList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if (CommonUtil2.isCarrierReady()) {
                videoList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        private class VideoListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemView((TabPagerFragment) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public TabPagerFragment createItemView(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video_item,
                        parent, false);
                return new VideoItemHolder(itemView);
            }

            public void bindItemView(TabPagerFragment holder, int position) {
                if (videos != null && videos.size() > 0) {
                    holder.bindData(videos.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return videos != null ? videos.size() : 0;
            }
        }

        private class VideoItemHolder extends TabPagerFragment {

            TextView titleView;
            ImageView imageView;
            TextView vipTag;
            TextView trailerTag;
            TextView wholeTag;
            ImageView highlightingView;
            ImageView highlightsView;

            public VideoItemHolder(View itemView) {
                super(itemView);

                vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
                trailerTag = (TextView) itemView.findViewById(R.id.trailer_tag);
                wholeTag = (TextView) itemView.findViewById(R.id.whole_tag);
                titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
                imageView = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                highlightsView = (ImageView) itemView.findViewById(R.id.highlights_id);
                highlightingView = (ImageView) itemView.findViewById(R.id.highlightsing_id);
            }

            @Override
            public void bindData(Object obj, int position) {
                ChannelProgramDetailVideoItemBean data = (ChannelProgramDetailVideoItemBean) obj;

                int trailerFlag = data.isPrevue() ? View.VISIBLE : View.GONE;
                int wholeFlag = data.isWhole() ? View.VISIBLE : View.GONE;
                int vipFlag;
                // VIP wins: when set, the trailer and whole tags are hidden, so a VIP item shows
                // only the VIP tag.
                if (data.isVip()) {
                    vipFlag = View.VISIBLE;
                    trailerFlag = View.GONE;
                    wholeFlag = View.GONE;
                } else {
                    vipFlag = View.GONE;
                }

                if (data.isCached()) {
                    highlightsView.setVisibility(View.VISIBLE);
                } else {
                    highlightsView.setVisibility(View.GONE);
                }
                if (data.isCaching()) {
                    highlightingView.setVisibility(View.VISIBLE);
                } else {
                    highlightingView.setVisibility(View.GONE);
                }
                vipTag.setVisibility(vipFlag);
                trailerTag.setVisibility(trailerFlag);
                wholeTag.setVisibility(wholeFlag);

                GlideImageLoader.loadRounded(getContext(), data.getIcon(), imageView, placeholderDrawable,
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_height),
                        0);
                titleView.setText(data.getTitle());
                // The playing item is tinted with the video color. Otherwise the item's sorted
                // index is checked against the recorded positions for this play index, and
                // recorded items are dimmed to about 30% black (alpha 0x4C).
                if (OnlineDetailDataManager.getInstance().isDetailPosition(headerHelper.videoId, moduleIndex, position)) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                } else {
                    int sortedIndex = OnlineDetailDataManager.getInstance().getSortedIndex(headerHelper.videoId, moduleIndex, position);
                    if (OnlineDetailDataManager.getInstance().isPositionRecorded(headerHelper.videoId, headerHelper.playIndex, sortedIndex)) {
                        titleView.setTextColor(0x4C000000);
                    } else {
                        titleView.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

}
