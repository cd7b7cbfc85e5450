/*
 * A lazy singleton with two synchronous local look-ups. countDetail builds a FavoritesEntity probe
 * from the bean's aid, vid and detail source, and FavoritesDao counts the rows that match it.
 * queryVid scans the in-memory personal history list that PlayHistoryBusiness holds and does not
 * query the database itself.
 */
package com.meizu.media.video.base.db;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.history.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.PlayHistoryBusiness;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;

import java.util.List;

/**
 * Local look-ups of the detail screen for a user who is not logged in: whether the program is in
 * the local favourites, and which vid of an album was played last.
 */
public class ChannelDbHelper {
    private static ChannelDbHelper sInstance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ChannelDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelDbHelper();
        }
        return sInstance;
    }

    /** Number of local favourite rows that match the program. */
    public int countDetail(ChannelProgramDetailBean detail) {
        FavoritesEntity entity = new FavoritesEntity();
        entity.setAid(detail.getAid());
        entity.setVid(detail.getVid());
        entity.setDetailSource(detail.getDetailSource());
        // A new DAO is built on every call, using the context from AppContextHolder. The false
        // flag is passed to countFavorites as it stands.
        return new FavoritesDao(AppContextHolder.getContext()).countFavorites(entity, false);
    }

    /** The vid last played of album aid in the local play history, or null. */
    public String queryVid(int type, String account, String aid, String vid, String channelType, String sourceType) {
        // The history is read at call time. The method returns the vid of the first entry, in list
        // order, whose aid equals aid. A null list, null entries or no match give null.
        List<PlayHistoryEntity> list = PlayHistoryBusiness.getInstance().getmPersonalHistoryList();
        if (list != null) {
            for (PlayHistoryEntity entity : list) {
                if (entity != null && StringUtils.equals(entity.getAid(), aid)) {
                    return entity.getVid();
                }
            }
        }
        return null;
    }
}
