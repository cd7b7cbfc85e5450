/*
 * Bundles the state of one paged album list load as public fields. It holds page and index
 * counters, paging flags, filter, key and tag strings, a status, a page context, and lists of
 * album pages and albums. There are no methods, so callers read and write the fields directly.
 */
package com.meizu.media.video.base.online.ui.bean.proxy;

import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import java.util.ArrayList;

public class ResultChannelProgramHistoryAlbumProxyBean {
    public boolean hasMoreData;
    public int mCurrentIndex;
    public int mCurrentPage;
    public boolean mDetailFirst;
    public String mFilterType;
    public boolean mIsLoadMore;
    public int mIsSelectDown;
    public String mItemVid;
    public String mKey;
    public ArrayList<MZAlbumPageV3Entity> mPageList;
    public DataStatusBean mStatus;
    public String mTag;
    public ArrayList<MZAlbumV3Entity> mVideoList;
    public int mVideoType;
    public String pageContext;
}
