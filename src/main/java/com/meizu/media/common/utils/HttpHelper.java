/*
 * Sends one request per call to request. Parameters go into the query string for non-POST methods
 * and into a form-encoded body for POST. Headers are collected through the HeaderEnumerator
 * callback. The status, the body or error body, the error message and the headers are packed into
 * an HttpResponse. execute wraps request with a single retry, made only when the TokenHandler
 * rejects the status and reports a renewed token. Any IOException makes request log and return
 * null, and the connection is always disconnected afterwards.
 */
package com.meizu.media.common.utils;

import android.util.Log;

import com.meizu.media.common.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HttpURLConnection transport. Headers come from a HeaderEnumerator, POST parameters are sent
 * form-encoded (a parameter without a name is sent as it is). When the TokenHandler rejects the
 * status code, the token is renewed once and the request repeated. Returns null on a network error.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface HeaderCollector {
        void add(String name, String value);
    }

    public interface HeaderEnumerator {
        void enumerate(HeaderCollector headers);
    }

    public static HttpResponse execute(String method, String url, List<RequestParam> params,
                                       HeaderEnumerator headers, TokenHandler tokenHandler) {
        HttpResponse response = request(method, url, params, headers);
        // At most one retry; when updateToken fails, the first response is returned, and a second
        // rejected response is returned as is.
        if (response != null && tokenHandler != null && !tokenHandler.isTokenValid(response.getStatusCode())
                && tokenHandler.updateToken()) {
            response = request(method, url, params, headers);
        }
        return response;
    }

    public static String encodeParams(List<RequestParam> params) {
        StringBuilder sb = new StringBuilder();
        // Null params give an empty string; null entries in the list are skipped.
        if (params == null) {
            return "";
        }
        for (RequestParam p : params) {
            if (p == null) {
                continue;
            }
            // The separator goes before every non-null parameter except the first, e.g. a=1 and
            // b=2 give a=1&b=2.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Name and value are URL-encoded as UTF-8, and a null value becomes empty (name=);
                // a nameless parameter's value is appended unencoded.
                if (p.getName() != null && p.getName().length() != 0) {
                    sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
                } else if (p.getValue() != null) {
                    sb.append(p.getValue());
                }
            } catch (IOException e) {
                // UTF-8 is always supported in Java, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    static HttpResponse request(String method, String url, List<RequestParam> params, HeaderEnumerator headers) {
        HttpURLConnection conn = null;
        try {
            boolean post = "POST".equalsIgnoreCase(method);
            String target = url;
            if (!post && params != null && !params.isEmpty()) {
                // Appends with & when the URL already has a query, e.g. /p?x=1 with a=2 becomes
                // /p?x=1&a=2.
                target = url + (url.indexOf('?') >= 0 ? "&" : "?") + encodeParams(params);
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            // Non-POST methods are upper-cased; HttpURLConnection rejects unknown method names
            // with a ProtocolException, an IOException that ends in a null result.
            conn.setRequestMethod(post ? "POST" : method.toUpperCase());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            final HttpURLConnection c = conn;
            // Records the caller's header names in lower case, so the default content type below
            // is added only when no Content-Type was given in any letter case.
            final Map<String, String> set = new HashMap<String, String>();
            if (headers != null) {
                headers.enumerate(new HeaderCollector() {
                    @Override
                    public void add(String name, String value) {
                        if (name != null && name.length() > 0 && value != null) {
                            c.setRequestProperty(name, value);
                            set.put(name.toLowerCase(), value);
                        }
                    }
                });
            }
            if (post) {
                // A POST with null params sends an empty body, since encodeParams then gives an
                // empty string.
                byte[] body = encodeParams(params).getBytes("UTF-8");
                conn.setDoOutput(true);
                if (!set.containsKey("content-type")) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                }
                // Fixed-length streaming sends Content-Length and lets the connection skip
                // buffering the whole body.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // A status of 400 or above reads the error stream, which may be null; the content is
            // then null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String content = in == null ? null : readAll(in);
            // The error message is set only for a status of 400 or above.
            String error = code >= 400 ? conn.getResponseMessage() : null;
            return new HttpResponse(code, content, error, conn.getHeaderFields());
        } catch (IOException e) {
            Log.w(TAG, method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and on failure; the body has already been read by then.
                conn.disconnect();
            }
        }
    }

    static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KiB chunks and decodes the whole body as UTF-8 only at the end, so
            // multi-byte characters split across chunks stay intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
