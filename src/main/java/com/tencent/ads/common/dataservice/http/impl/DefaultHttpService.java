/*
 * Turns each HttpRequest into a Task. The Task's doInBackground opens an HttpURLConnection,
 * collects the status, the headers and, on 2xx, the body, and passes them to makeResponse. exec
 * records the task in running and starts it on the executor. onPostExecute removes the task and
 * calls finish or failed depending on whether error() is null. abort removes and cancels the task
 * first, so no callback follows. execSync runs the same code on the calling thread and touches
 * neither running nor any handler.
 */
package com.tencent.ads.common.dataservice.http.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.utility.AdIO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Runs HTTP GETs as tasks on the given executor; handler callbacks come on the main thread.
 * Subclasses change the URL (requestUrl) and the parsing (makeResponse) through their own Task.
 */
public class DefaultHttpService implements HttpService {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;
    protected final Context context;
    private final Executor executor;
    /**
     * Keyed by the request's equals and hashCode; at most one exec task per request is in flight
     * at a time.
     */
    private final ConcurrentHashMap<HttpRequest, Task> running = new ConcurrentHashMap<HttpRequest, Task>();

    public DefaultHttpService(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Subclasses return their own Task here to change requestUrl or makeResponse for both exec and
     * execSync.
     */
    protected Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        return new Task(request, handler);
    }

    @Override
    public void exec(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        Task task = createTask(request, handler);
        // A request that is already running keeps its first task, and the new handler gets no
        // callbacks at all.
        if (running.putIfAbsent(request, task) != null) return;
        // Called on the caller's thread before the task is queued.
        handler.onRequestStart(request);
        task.executeOnExecutor(executor);
    }

    @Override
    public HttpResponse execSync(HttpRequest request) {
        // Blocks for the whole request, up to both timeouts. The task is never started as an
        // AsyncTask, so onPostExecute does not run.
        return createTask(request, null).doInBackground();
    }

    @Override
    public void abort(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterrupt) {
        Task task = running.get(request);
        // Handlers are compared by identity, so only the handler that started the task can abort
        // it.
        if (task != null && task.handler == handler) {
            running.remove(request, task);
            // A cancelled AsyncTask skips onPostExecute, so neither finish nor failed is called.
            task.cancel(mayInterrupt);
        }
    }

    public class Task extends AsyncTask<Void, Void, HttpResponse> {
        protected final HttpRequest req;
        protected final RequestHandler<HttpRequest, HttpResponse> handler;
        protected long startTime;

        public Task(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
            this.req = req;
            this.handler = handler;
        }

        protected String requestUrl() {
            return req.url();
        }

        @Override
        public HttpResponse doInBackground(Void... params) {
            // Stored for subclasses; nothing in this class reads it.
            startTime = SystemClock.elapsedRealtime();
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                conn = (HttpURLConnection) new URL(requestUrl()).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                // This call sends the request; a connect or read timeout throws here and ends in
                // the catch.
                int status = conn.getResponseCode();
                List<NameValuePair> headers = new ArrayList<NameValuePair>();
                for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key, and that entry is
                    // not a header.
                    if (h.getKey() == null) continue;
                    for (String v : h.getValue()) headers.add(new BasicNameValuePair(h.getKey(), v));
                }
                byte[] bytes = null;
                // Only 2xx replies have their body read. For example, a 404 leaves bytes null,
                // while an empty 2xx body gives a zero-length array.
                if (status / 100 == 2) {
                    in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    bytes = out.toByteArray();
                }
                return makeResponse(status, bytes, headers);
            } catch (Exception e) {
                // Status 0 and null headers mark a request that threw, such as one with a bad URL
                // or a timeout; the exception becomes the error.
                return new BasicHttpResponse(0, null, null, e);
            } finally {
                // Runs on every path, after the response has been built or the exception caught.
                AdIO.close(in);
                AdIO.closeConnection(conn);
            }
        }

        protected HttpResponse makeResponse(int statusCode, byte[] bytes, List<NameValuePair> headers) {
            // Example: status 302 gives the error "http 302" and keeps the headers; only a 2xx
            // status has a null error.
            return new BasicHttpResponse(statusCode, headers, bytes, statusCode / 100 == 2 ? null : "http " + statusCode);
        }

        @Override
        protected void onPostExecute(HttpResponse response) {
            // remove returns null when abort has already taken this task out. A null handler
            // occurs only for a task built without one.
            if (running.remove(req) == null || handler == null) return;
            if (response.error() == null) {
                handler.onRequestFinish(req, response);
            } else {
                handler.onRequestFailed(req, response);
            }
        }
    }
}
