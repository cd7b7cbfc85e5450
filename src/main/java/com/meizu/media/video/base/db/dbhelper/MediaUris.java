/*
 * Holds aliases only. Each constant is the same Uri object as its ProviderContracts counterpart,
 * so the old and new names can never diverge.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.net.Uri;

/** The older names of the host app's provider URIs used by the cache/ helpers. */
public final class MediaUris {
    public static final class PlayHistory {
        public static final Uri CONTENT_URI = ProviderContracts.PlayHistoryContract.CONTENT_URI;
    }

    public static final class Favorites {
        public static final Uri URI = ProviderContracts.FavoritesContract.CONTENT_URI;
    }
}
