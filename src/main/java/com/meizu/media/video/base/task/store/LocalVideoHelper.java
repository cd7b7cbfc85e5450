/*
 * Deletes rows from a media content provider by id, and collects the keys of videos that are in
 * the download task list or the cached-item database. getCachedKeys merges the two sources: the
 * download manager's live task list, skipping states 5 and 6, and cached items filtered by channel
 * ids. Keys are a source and a video id joined by an underscore. Each cached entry is added twice,
 * bare and with a _cached suffix, so callers can match either form. The context given at
 * construction supplies the content resolver.
 */
package com.meizu.media.video.base.task.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class LocalVideoHelper {
    private static final String TAG = "LocalVideoHelper";

    private Context context;

    private static final Uri videoUri = NetworkUtils.ConfigKeys.filesUri;
    private static final Uri collectionUri = NetworkUtils.ConfigKeys.downloadsUri;
    public static final String dataPath = NetworkUtils.getCacheDir();

    public LocalVideoHelper(Context context) {
        this.context = context;
    }


    public int deleteByIds(ArrayList<Integer> ids) {
        // Null or empty input returns 0 without touching the resolver.
        if (ids == null || ids.size() <= 0) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = videoUri;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            Log.d(TAG, "begintime=" + System.currentTimeMillis() + operations.size());

            //for delete db
            for (Integer i : ids) {
                // A null element throws NullPointerException on unboxing, which neither catch
                // clause handles.
                long id = i.intValue();
                operations.add(ContentProviderOperation.newDelete(uri)
                        .withSelection(MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)}).build());
                Log.d(TAG, "batchDeleteByIds id=" + id);
            }
            // All deletes go in one batch, and the result counts operations built, not rows
            // deleted; e.g. ids [3, 7] return 2 even if row 7 no longer exists. A failed batch
            // returns 0.
            resolver.applyBatch(MediaStore.AUTHORITY, operations);
            Log.d(TAG, "endtime=" + System.currentTimeMillis() + operations.size());
            return operations.size();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public ArrayList<String> getCachedKeys(int[] channelIds) {
        Cursor cursor = null;
        ArrayList<String> keys = new ArrayList<String>();
        boolean isFail = true;

        // The loop repeats only on ConcurrentModificationException from the task list. Keys
        // gathered before the failure stay in the list, and the contains checks stop duplicates on
        // the next pass.
        while (isFail) {
            isFail = false;
            try {
                List<DownloadTask> videoList = DownloadManager.getInstance().getAllTaskInfo();
                if (videoList != null) {
                    for (DownloadTask video : videoList) {
                        if(video != null && video.state != 5 && video.state != 6) {
                            // Joins sourceType and the vid that CommonUtil derives, e.g. "src" and
                            // "v1" give "src_v1".
                            String key = video.sourceType + "_" + CommonUtil.getCpVid(video.mmsid, video.sourceType);
                            if (!keys.contains(key)) {
                                keys.add(key);
                            }
                        }
                    }
                }
            } catch (ConcurrentModificationException e) {
                // the task list changed while iterating, try again
                isFail = true;
                continue;
            } catch (Exception e) {
                return keys;
            }
            
            try{
                List<CachedItem> videoList = CachedDbManager.getInstance().queryByChannelIds(channelIds);
                
                for (CachedItem video : videoList) {
                    // Items lacking cp or cpVid fall back to their title, added bare and with
                    // _cached; a null title adds nothing.
                    if (video.cp == null || video.cpVid == null) {
                        if (video.title != null && !keys.contains(video.title)) {
                            keys.add(video.title);
                            keys.add(video.title + "_cached");
                        }
                        continue;
                    }
                    String key = video.cp + "_" + video.cpVid;
                    // Only the bare key is checked, so a key already added by the task pass is
                    // skipped along with its _cached form.
                    if (!keys.contains(key)) {
                        keys.add(key);
                        keys.add(key + "_cached");
                    }
                }
            }
            catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                // A failure here, including a null list from the query, returns the keys gathered
                // so far.
                return keys;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return keys;
    }

}
