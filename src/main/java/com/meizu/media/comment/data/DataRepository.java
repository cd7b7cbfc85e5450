/*
 * Single app-wide entry point for comment data. Every list, praise, add, reply, delete, report and
 * count call is forwarded unchanged to one NetSource, whose callback reaches the caller directly
 * with no caching. Only the comment script (loadJs) mixes sources. A fresh network copy is stored
 * in the app's files directory and returned. A 304, an empty body or a network error falls back to
 * LocalSource, which reads that same stored file or a bundled asset.
 */
package com.meizu.media.comment.data;

import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.DataCall;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.util.CommentLog;

import java.util.Map;

/**
 * 用来管理数据，包括本地与网络数据的处理。
 * Note:数据请求直接下发到NetSource，不做缓存处理；js配置从网络获取后保存在本地。
 */
public class DataRepository {
    /**
     * Network source, built once with the CommentManager context and account listener; every
     * request method goes through it.
     */
    private NetSource remote;
    /**
     * Reads and writes the stored script file used by loadJs and loadLocalJs.
     */
    private LocalSource localSource;

    /**
     * Holder idiom: the instance is created on the first call, and JVM class initialisation makes
     * that creation happen once even when several threads call at the same moment.
     */
    public static DataRepository getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DataRepository instance = new DataRepository();
    }

    /**
     * Reads the context and account listener from CommentManager when the singleton is first
     * built, so CommentManager must already hold them by then.
     */
    private DataRepository() {
        // 初始化数据源
        remote = new NetSource(CommentManager.getInstance().getContext(), CommentManager.getInstance().getAccountInfoListener());
        localSource = new LocalSource();
    }

    /**
     * Pass-through: offset and count go to NetSource.loadComments as given, and the callback is
     * handed over unwrapped.
     */
    public void fetchCommentList(int businessType, int businessSubType, String businessId, long materielId, int offset, int count, Callback2<CommentEntity> callback){
        remote.loadComments(businessType, businessSubType, businessId, materielId, offset, count, callback);
    }

    public void fetchSubCommentList(int businessType, int businessSubType, String businessId, long materielId, long commentId, int offset, int count, Callback2<SubCommentEntity> callback){
        remote.loadSubComments(businessType, businessSubType, businessId, materielId, commentId, offset, count, callback);
    }

    public void praiseComment(int businessType, int businessSubType, String businessId, long materielId, long targetId, long commentId, long replyId,int type, String flymeVersion, long praiseId, Callback2<CommonEntity> callback){
        remote.praiseComment(businessType, businessSubType, businessId, materielId, targetId, commentId, replyId, type, flymeVersion, praiseId, callback);
    }

    public void addComment(int businessType, int businessSubType, String businessId, long materielId, String content, int source,int star, String image,Map<String, Object> properties, Callback2<CommonEntity> callback){
        remote.addComment(businessType, businessSubType, businessId, materielId, content, source, star, image, properties, callback);
    }

    public void addReply(int businessType, int businessSubType, String businessId, long materielId, long commentId, String content, String flymeVersion, long refReplyId, String refFlyme, long refUserId, Callback2<CommonEntity> callback){
        remote.addReply(businessType, businessSubType, businessId, materielId, commentId, content, flymeVersion, refReplyId, refFlyme, refUserId, callback);
    }

    public void deleteComment(int businessType, int businessSubType, String businessId, long materielId, long commentId, long replyId, int type, String flymeVersion, Callback2<CommonEntity> callback){
        remote.deleteComment(businessType, businessSubType, businessId, materielId, commentId, replyId, type, flymeVersion, callback);
    }

    public void reportComment(int businessType, int businessSubType, String businessId, long materielId, long targetId, int commentType,int reportType, String flymeVersion, Callback2<CommonEntity> callback){
        remote.reportComment(businessType, businessSubType, businessId, materielId, targetId, commentType,reportType, flymeVersion, callback);
    }

    public void fetchPraiseList(int businessType, int businessSubType, String businessId, long materielId, long commentId, String flymeVersion, int offset, int count, Callback2<PraiseEntity> callback){
        remote.loadPraises(businessType, businessSubType, businessId, materielId, commentId, flymeVersion, offset, count, callback);
    }

    /**
     * The only fetch here that returns the DataCall from NetSource, so the caller keeps a handle
     * on the total-count request.
     */
    public DataCall fetchCommentTotal(int businessType, int businessSubType, String businessId, long materielId, Callback2<CommonEntity> callback){
        return remote.loadCommentTotal(businessType, businessSubType, businessId, materielId, callback);
    }

    /**
     * Returns NetSource.requestSync's string directly instead of through a callback. The argument
     * order is businessId, businessSubType, businessType.
     */
    public String getUrl(String businessId, String businessSubType, String businessType){
        return remote.requestSync(businessId, businessSubType, businessType);
    }

    /**
     * Callback-based counterpart to getUrl, forwarding url, tag and flymeVersion to
     * NetSource.requestAsync.
     */
    public void requestResource(String url, String tag, String flymeVersion, Callback2<String> callback){
        remote.requestAsync(url, tag, flymeVersion, callback);
    }

    /**
     * 请求js确定当前加载的链接
     *
     * @param callback 结果回调
     */
    public void loadJs(final Callback2<String> callback) {
        // 从网络拉取js，如果失败再处理本地js
        this.remote.loadConfig(new Callback2<String>() {
            @Override
            public void onSuccess(String data, int code) {
                if (CommentLog.enabled) {
                    CommentLog.debug("DataRepository", "requestJs onSuccess code: " + code);
                }
                // Falls back when the server answers 304 (not modified) or sends no body. For
                // example, code 304 with empty data loads the stored copy instead of passing an
                // empty script on.
                if (code == 304 || TextUtils.isEmpty(data)) {
                    // 使用本地缓存
                    loadLocalJs(callback);
                } else {
                    // Saves under the files directory with the name CommentJs, the same file
                    // LocalSource.loadJs reads at filesDir + "/CommentJs".
                    String path = CommentManager.getInstance().getContext().getApplicationContext().getFilesDir().getPath();
                    // 网络js需要保存在本地下次使用
                    localSource.saveJs(path, "CommentJs", data);
                    // The save runs on a ThreadHelper pool thread, so the caller can get the data
                    // before the file has been written.
                    callback.onSuccess(data, code);
                }
            }

            @Override
            public void onError(int code) {
                // A network failure is not passed on, whatever its code; the local copy is tried
                // instead.
                if (CommentLog.enabled) {
                    CommentLog.debug("DataRepository", "requestJs onError code: " + code);
                }
                // 从本地加载
                loadLocalJs(callback);
            }
        });
    }

    /**
     * Relays LocalSource's result to the caller unchanged. Because LocalSource works on a pool
     * thread, the caller's callback runs on that thread too, not on the main thread.
     */
    private void loadLocalJs(final Callback2<String> callback) {
        this.localSource.loadJs(new Callback2<String>() {
            @Override
            public void onSuccess(String data, int code) {
                if (CommentLog.enabled) {
                    CommentLog.debug("DataRepository", "requestLocalJs onSuccess code: " + code);
                }
                // LocalSource reports 200 here, so a loadJs that fell back after a 304 ends with
                // code 200.
                callback.onSuccess(data, code);
            }

            @Override
            public void onError(int code) {
                if (CommentLog.enabled) {
                    CommentLog.debug("DataRepository", "requestLocalJs onError code: " + code);
                }
                callback.onError(code);
            }
        });
    }
}
