package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;

public class ResultSyncBean {
    public String mData;
    public PlayHistoryEntity mParam;
    public String mTotalCount;
}
