/*
 * Holds the content URIs for four data sets served under the authority com.meizu.media.video. Each
 * nested class pairs one path with the standard _ID and _COUNT column names inherited from
 * BaseColumns, and builds its URI once when the class loads.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProviderContracts {

    public static final class FavoritesContract implements BaseColumns {
        private static final String AUTHORITY = "com.meizu.media.video";
        private static final String BASE_PATH = "favorties";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    }

    public static final class PlayHistoryContract implements BaseColumns {
        private static final String AUTHORITY = "com.meizu.media.video";
        private static final String BASE_PATH = "playHistory";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
                + BASE_PATH);
    }

    public static final class PlayPositionContract implements BaseColumns {
        private static final String AUTHORITY = "com.meizu.media.video";
        private static final String BASE_PATH = "playPosition";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
                + BASE_PATH);
    }

    public static final class ReportCacheContract implements BaseColumns {
        private final static String AUTHORITY = "com.meizu.media.video";
        private static final String BASE_PATH = "report_cache";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
                + BASE_PATH);
    }
}
