/*
 * Turns comment-module requests into HTTP calls and funnels every outcome into Callback2's two
 * methods. The constructor builds one Retrofit CommentApi over a single OkHttpClient, and
 * requestAsync reuses that same client for raw URLs. Each method gathers its query values, picks
 * the list path from the current token, adds a signature for writes, and hands the call to
 * enqueue, which sorts the answer into success or error. The account listener is read on every
 * request, so a sign-in or sign-out takes effect on the next call without rebuilding the source.
 */
package com.meizu.media.comment.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.DataCall;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.util.BundleJsonUtils;
import com.meizu.media.comment.util.CommentLog;
import com.meizu.media.comment.util.CommentPreferences;
import com.meizu.media.comment.util.Md5Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The comment server behind CommentApi. Every URL is built on the base URL of the System property
 * "comment.server.base" (runs and tests set http://127.0.0.1:PORT/), default http://127.0.0.1:8090/.
 * Lists go to api/auth/... when the user has a token and api/open/... otherwise; the token and the
 * caller's extra parameters go as headers. Results arrive on the main thread with the HTTP status.
 */
public class NetSource {
    /**
     * The Retrofit API reads this property once, in the constructor. requestSync reads it again on
     * every call, so changing it after construction affects only requestSync URLs.
     */
    public static final String BASE_URL_PROPERTY = "comment.server.base";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    private final Context context;
    private final AccountInfoListener accountInfoListener;
    private final Gson gson = new Gson();
    /**
     * One client serves both Retrofit and requestAsync, so the two share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final CommentApi api;

    /**
     * accountInfoListener may be null. Every reader checks for that case, and requests then go out
     * on the open path with no token or uid headers.
     */
    public NetSource(Context context, AccountInfoListener accountInfoListener) {
        this.context = context;
        this.accountInfoListener = accountInfoListener;
        // Retrofit rejects a base URL that does not end in '/', and getBaseUrl guarantees that
        // ending.
        this.api = new Retrofit.Builder().baseUrl(getBaseUrl()).client(client)
                .addConverterFactory(new GsonStringConverterFactory(gson)).build().create(CommentApi.class);
    }

    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Returns null when there is no listener. Callers ask again each time instead of caching, so
     * the latest sign-in state is used.
     */
    private String getToken() {
        return accountInfoListener != null ? accountInfoListener.getToken() : null;
    }

    private String path() {
        // TextUtils.isEmpty treats null and "" alike, so both select "open"; any non-empty token
        // selects "auth".
        return TextUtils.isEmpty(getToken()) ? "open" : "auth";
    }

    /**
     * Builds a new map on each call and only reads the caller's extra map. Token and uid are
     * written after the extras, so they replace any same-named extra entries.
     */
    private Map<String, Object> headers(Map<String, Object> extra) {
        Map<String, Object> headers = new HashMap<>();
        if (extra != null) {
            headers.putAll(extra);
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        // A uid of 0 or below is left out. A positive uid is sent as its decimal string.
        if (accountInfoListener != null && accountInfoListener.getUid() > 0) {
            headers.put("uid", String.valueOf(accountInfoListener.getUid()));
        }
        return headers;
    }

    /** MD5 over the request's key values and the token, so the server can check a write. */
    private String sign(Object... values) {
        // The argument order is part of the signature. sign("b1", 42L, 1, 0L) with token "t"
        // hashes "b1&42&1&0&t", and with no token it hashes "b1&42&1&0&". A null value is appended
        // as the text null.
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            sb.append(v).append('&');
        }
        String token = getToken();
        sb.append(token == null ? "" : token);
        return Md5Utils.md5(sb.toString());
    }

    /**
     * This is the single point where Retrofit answers become Callback2 results. 2xx and 304 go to
     * onSuccess with body and code. Other statuses go to onError with the HTTP code, and transport
     * or conversion failures go to onError(-1).
     */
    private <T> void enqueue(Call<T> call, final Callback2<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // With a null callback the request still runs, but its answer is dropped.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() || response.code() == 304) {
                    // Retrofit converts bodies only for 2xx, so on a 304 body() is null. Success
                    // handlers must therefore accept a null body.
                    callback.onSuccess(response.body(), response.code());
                } else {
                    callback.onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (CommentLog.enabled) {
                    CommentLog.debug("NetSource", "request failed: " + t);
                }
                if (callback != null) {
                    // -1 marks a failure with no HTTP status, such as no connection, a cancelled
                    // call or a Gson parse error.
                    callback.onError(-1);
                }
            }
        });
    }

    public void loadComments(int businessType, int businessSubType, String businessId, long materielId, int offset, int count, Callback2<CommentEntity> callback) {
        // An unsigned read. Only the path and the headers depend on the account, and offset with
        // count pages the list.
        enqueue(api.fetchCommentList(path(), businessType, businessSubType, businessId, materielId, offset, count, headers(null)), callback);
    }

    public void loadSubComments(int businessType, int businessSubType, String businessId, long materielId, long commentId, int offset, int count, Callback2<SubCommentEntity> callback) {
        enqueue(api.fetchSubCommentList(path(), businessType, businessSubType, businessId, materielId, commentId, offset, count, headers(null)), callback);
    }

    /** Praise (praiseId 0) or un-praise (praiseId of the earlier praise) a comment (type 1) or a reply (type 2). */
    public void praiseComment(int businessType, int businessSubType, String businessId, long materielId, long targetId, long commentId, long replyId, int type, String flymeVersion, long praiseId, Callback2<CommonEntity> callback) {
        // Signed over businessId, targetId, type and praiseId, so a praise (praiseId 0) and an
        // un-praise of the same target carry different signatures.
        enqueue(api.praise(path(), businessType, businessSubType, businessId, materielId, targetId, commentId, replyId, type, flymeVersion, praiseId,
                sign(businessId, targetId, type, praiseId), headers(null)), callback);
    }

    public void addComment(int businessType, int businessSubType, String businessId, long materielId, String content, int source, int star, String image, Map<String, Object> extra, Callback2<CommonEntity> callback) {
        // The extras are sent twice: as a JSON string in the extend field and as request headers,
        // under token and uid. With no extras, extend is null and only token and uid headers go
        // out.
        Object json = extra != null ? BundleJsonUtils.mapToJson(extra) : null;
        String extend = json != null ? json.toString() : null;
        // Signed over businessId, materielId and content, in that order.
        enqueue(api.addComment(businessType, businessSubType, businessId, materielId, content, "0", source, star, image, extend,
                sign(businessId, materielId, content), headers(extra)), callback);
    }

    public void addReply(int businessType, int businessSubType, String businessId, long materielId, long commentId, String content, String flymeVersion, long refReplyId, String refFlyme, long refUserId, Callback2<CommonEntity> callback) {
        // Signed over businessId, commentId and content, in that order.
        enqueue(api.addReply(businessType, businessSubType, businessId, materielId, commentId, content, flymeVersion, refReplyId, refFlyme, refUserId,
                sign(businessId, commentId, content), headers(null)), callback);
    }

    /** Delete a comment (type 1) or a reply (type 2). */
    public void deleteComment(int businessType, int businessSubType, String businessId, long materielId, long commentId, long replyId, int type, String flymeVersion, Callback2<CommonEntity> callback) {
        // Signed over businessId, commentId, replyId and type, in that order.
        enqueue(api.deleteComment(businessType, businessSubType, businessId, materielId, commentId, replyId, type, flymeVersion,
                sign(businessId, commentId, replyId, type), headers(null)), callback);
    }

    /** Report a comment (commentType 1) or a reply (commentType 2) for the reason reportType. */
    public void reportComment(int businessType, int businessSubType, String businessId, long materielId, long targetId, int commentType, int reportType, String flymeVersion, Callback2<CommonEntity> callback) {
        // Signed over businessId, targetId, commentType and reportType, in that order.
        enqueue(api.reportComment(businessType, businessSubType, businessId, materielId, targetId, commentType, reportType, flymeVersion,
                sign(businessId, targetId, commentType, reportType), headers(null)), callback);
    }

    public void loadPraises(int businessType, int businessSubType, String businessId, long materielId, long commentId, String flymeVersion, int offset, int count, Callback2<PraiseEntity> callback) {
        // path() is not passed here, so this request has no open/auth choice. offset and count
        // page the praise list.
        enqueue(api.fetchPraiseInfo(businessType, businessSubType, businessId, materielId, commentId, flymeVersion, offset, count, headers(null)), callback);
    }

    /**
     * The only NetSource method that returns a DataCall. It wraps the very call that was enqueued,
     * so DataCall.cancel stops the request in flight. Retrofit then reports the cancellation
     * through onFailure, which reaches the callback as onError(-1).
     */
    public DataCall loadCommentTotal(int businessType, int businessSubType, String businessId, long materielId, Callback2<CommonEntity> callback) {
        Call<CommonEntity> call = api.fetchCommentTotal(businessType, businessSubType, businessId, materielId, headers(null));
        enqueue(call, callback);
        return new DataCall(call);
    }

    /** Fetches the comment script; a 304 answer reports code 304 with no body. */
    public void loadConfig(final Callback2<String> callback) {
        // Unlike enqueue, this path never checks callback for null, so the caller must pass one.
        final CommentPreferences prefs = CommentPreferences.getInstance();
        // Sends the stored Last-Modified value with fetchJs. After a 2xx, a non-empty
        // Last-Modified header is saved for the next fetch; a missing or empty one keeps the old
        // value.
        api.fetchJs(prefs.getJsLastModified()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String lastModified = response.headers().get("Last-Modified");
                    if (!TextUtils.isEmpty(lastModified)) {
                        prefs.setJsLastModified(lastModified);
                    }
                    callback.onSuccess(response.body(), response.code());
                } else if (response.code() == 304) {
                    // Handled apart from enqueue so the caller sees an explicit null body with
                    // code 304 and can keep its cached script.
                    callback.onSuccess(null, 304);
                } else {
                    callback.onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onError(-1);
            }
        });
    }

    /** The comment-list URL of a business item. */
    public String requestSync(String businessId, String businessSubType, String businessType) {
        return getBaseUrl() + "api/" + path() + "/comment/list?businessType=" + businessType + "&businessSubType=" + businessSubType + "&businessId=" + businessId;
    }

    /** GETs a URL and hands over its body. */
    public void requestAsync(String url, String tag, String flymeVersion, final Callback2<String> callback) {
        // A null flymeVersion is sent as "0", because OkHttp does not accept a null header value.
        Request request = new Request.Builder().url(url).tag(tag).header("flymeVersion", flymeVersion == null ? "0" : flymeVersion).build();
        // OkHttp calls back on its own worker thread, so both outcomes are posted to the main
        // thread through ThreadHelper. The callback is not null-checked here.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ThreadHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final int code = response.code();
                // The body is read on the worker thread, because string() does blocking I/O and
                // can be read only once. Only the code and the text cross to the main thread.
                final String body = response.body() != null ? response.body().string() : null;
                ThreadHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success here. Unlike enqueue, a 304 goes to
                        // onError(304).
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(body, code);
                        } else {
                            callback.onError(code);
                        }
                    }
                });
            }
        });
    }

    /** Gson for the entities; a String result is the raw body. */
    private static class GsonStringConverterFactory extends Converter.Factory {
        private final Gson gson;

        GsonStringConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        String body = value.string();
                        return type == String.class ? body : gson.fromJson(body, type);
                    } finally {
                        // The body is closed even when reading or Gson throws. The exception then
                        // surfaces in enqueue's onFailure as -1.
                        value.close();
                    }
                }
            };
        }

    }
}
