/*
 * Resolves a LivesRequest into a LivesResponse that carries a parsed VideoInfo, using an HTTP
 * fetch, a local cache, or both. Each call to exec registers a Session in runningSession, keyed by
 * the request, and then starts either a cache lookup or an HTTP task. The shared callbacks
 * httpHandler, cacheHandler and the timeout handler tHandler find the session again, check its
 * status, and report to the caller's handler exactly once. Successful network bodies are written
 * to the cache on the daemon looper, and offline requests fall back to the cache when the network
 * fails.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.common.dataservice.http.impl.DefaultHttpService;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.utils.AdDaemon;
import com.tencent.ads.common.utils.BlockingItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.ErrorCode;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * 获取oid的服务, 支持同步/异步, 中断
 */
public class DefaultLivesService implements LivesService {
	/**
	 * Log tag shared by every log line in this class and its inner services.
	 */
	private static final String TAG = DefaultLivesService.class
			.getSimpleName();
	private Context context;
	private DefaultHttpService http;
	private LivesCacheService cache;
	/**
	 * Holds in-flight sessions keyed by request. Callbacks ignore any request that is no longer
	 * here, which is how abort and timeout suppress late results.
	 */
	private final ConcurrentHashMap<LivesRequest, Session> runningSession = new ConcurrentHashMap<LivesRequest, Session>();

	// 缓存在系统中保存时间(过期就不要显示，目前14天)
	private static final long EXPIRE = 14 * 24 * 60 * 60 * 1000L;

	/**
	 * Per-request state passed between the callbacks. status is 1 for cache-only, 2 for network, 3
	 * for cache fallback after a network failure, and 0 once aborted or timed out. time is 0
	 * before the HTTP start, minus the start stamp while running, and the elapsed milliseconds
	 * after finish.
	 */
	private static class Session {
		public int status;
		public LivesRequest request;
		public HttpResponse httpResponse;
		public CacheResponse cacheResponse;
		public RequestHandler<LivesRequest, LivesResponse> handler;
		public long time;
		/**
		 * Raw response bytes handed to dhandler so they can be stored without blocking the
		 * callback.
		 */
		public byte[] writeToCache;
		/**
		 * When true, an HTTP failure drops the session silently, and a cache result is delivered
		 * without removing the session from runningSession.
		 */
		public boolean doNotReturn;

		public Session(LivesRequest request,
				RequestHandler<LivesRequest, LivesResponse> handler) {
			this.request = request;
			this.handler = handler;
		}
	}

	public DefaultLivesService(Context context) {
		this.context = context;
	}

	@Override
	public synchronized LivesCacheService cache() {
		if (cache == null) {
			cache = new MyCacheService(context);
		}
		return cache;
	}

	/**
	 * Created lazily under the instance lock, so every request shares one thread pool.
	 */
	protected synchronized HttpService http() {
		if (http == null) {
			http = new MyHttpService(context);
		}
		return http;
	}

	/**
	 * Runs on the daemon looper, so the trimming work stays off the calling thread.
	 */
	public void asyncTrimCache() {
		new Handler(AdDaemon.looper()).post(new Runnable() {

			@Override
			public void run() {
				LivesCacheService cache = cache();
				// First keeps at most 160 entries, then drops anything older than EXPIRE, measured
				// from the current time.
				int deleted = cache.trimToCount(160);
				SLog.i(TAG, "trim cache, deleted other cache =" + deleted);
				long time = System.currentTimeMillis();
				int otherDeleted = cache.trimToTime(time - EXPIRE);
				if (SLog.isDebug()) {
					Date date = new Date(time - EXPIRE);
					SLog.d(TAG, "trim cache, trim offline cache to time: "
							+ date);
				}
				SLog.i(TAG, "trim cache, deleted offline cache = "
						+ otherDeleted);
			}
		});
	}

	/**
	 * Returns null when the request may proceed. Without Wifi it may proceed only if the config
	 * allows ads on every network type; otherwise it gets error 112.
	 */
	private ErrorCode preCheckRequest(LivesRequest req) {
		ErrorCode errorCode = null;

		if (!SystemUtil.isWifiConnected()
				&& !AdConfig.getInstance().isAllNetworkAd()) {
			errorCode = new ErrorCode(112,
					"net status is not wifi.");
		}

		return errorCode;
	}

	@Override
	public void exec(LivesRequest req,
			RequestHandler<LivesRequest, LivesResponse> handler) {
		if (SLog.isDebug()) {
			StringBuilder sb = new StringBuilder();
			sb.append("start (").append(req.adTypeString()).append(")");
			sb.append(" ").append(req.url());
			SLog.d(TAG, sb.toString());
		}

		// onRequestStart is called before the precheck, so a handler sees a start even for
		// requests that fail immediately.
		handler.onRequestStart(req);

		ErrorCode errorCode = preCheckRequest(req);
		if (errorCode != null) {
			// A failed precheck is reported synchronously and never enters runningSession.
			LivesResponse response = new BasicLivesResponse(-1, null, null,
					null, errorCode);
			handler.onRequestFailed(req, response);
			SLog.w(TAG, "pre check failed (" + errorCode + ")");
		} else if (req.isContinuePlay()) {
			/*
			 * only for continuous play
			 */
			Session sess = new Session(req, handler);
			// putIfAbsent makes a second exec of the same request a logged no-op. In that case the
			// new handler receives only the start callback.
			Session oldSess = runningSession.putIfAbsent(req, sess);
			if (oldSess == null) {
				sess.status = 1;
				cache().exec(req, cacheHandler);
				SLog.d(TAG, "exec (cache. " + req.adTypeString() + ")"
						+ " continue play, " + req.url());
			} else {
				SLog.e(TAG, "cannot exec duplicate request (same instance)");
			}
		} else {
			// normal process
			Session sess = new Session(req, handler);
			Session oldSess = runningSession.putIfAbsent(req, sess);
			if (oldSess == null) {
				sess.status = 2;
				// The HTTP task is started before the timeout message is queued. Both refer to the
				// same Session object.
				http().exec(req, httpHandler);
				int timeout = AdConfig.getInstance().getTotalTimeout();
				if (req.isOffline()) {
					// 离线广告的超时为30秒
					timeout = 30;
				}
				// The timeout is given in seconds. For example, a total timeout of 5 schedules the
				// abort 5000 ms later, and an offline request always waits 30000 ms.
				tHandler.sendMessageDelayed(tHandler.obtainMessage(1, sess),
						(timeout) * 1000);
				SLog.d(TAG, "send abort message in " + timeout + "s later");
			} else {
				SLog.e(TAG, "cannot exec duplicate request (same instance)");
			}
		}
	}

	@Override
	public LivesResponse execSync(LivesRequest req) {
		SLog.w(TAG,
				"execSync() is a temporary solution, use it as your own risk (TIP: do not try to abort sync request)");

		LivesResponse resp;
		final BlockingItem<LivesResponse> item = new BlockingItem<LivesResponse>();

		this.exec(req, new LivesRequestHandler() {
			@Override
			public void onRequestStart(LivesRequest req) {
			}

			@Override
			public void onRequestFinish(LivesRequest req, LivesResponse resp) {
				item.put(resp);
			}

			@Override
			public void onRequestFailed(LivesRequest req, LivesResponse resp) {
				item.put(resp);
			}
		});

		try {
			resp = item.take();
		} catch (Exception e) {
			SLog.e(TAG, "execSync req:" + req.url() + " failed", e);
			// Used only if waiting on the item throws. Such a failure is reported as error 505,
			// with status 0 and empty headers.
			resp = new BasicLivesResponse(0, null, null,
					Collections.<NameValuePair> emptyList(), new ErrorCode(
							505,
							"Something happened wrong internally."));
		}

		return resp;
	}

	@Override
	public void abort(LivesRequest req,
			RequestHandler<LivesRequest, LivesResponse> handler, boolean force) {
		// Only the handler that started the request may abort it. A call with a different handler
		// does nothing.
		Session sess = runningSession.get(req);

		if (sess != null && sess.handler == handler) {
			runningSession.remove(req, sess);

			if (sess.status == 2) {
				// Only network sessions need an explicit abort. For cache sessions, removing them
				// from the map is enough to make cacheHandler ignore their result.
				http().abort(req, httpHandler, true);
			} else if (sess.status == 1) {
				if (SLog.isDebug()) {
					SLog.d(TAG, "abort (cache." + req.adTypeString() + ") "
							+ req.url());
				}
			}

			// Setting status 0 also disarms the pending tHandler message, which reads the session
			// directly rather than through the map.
			sess.status = 0;
		}
	}

	private final RequestHandler<HttpRequest, HttpResponse> httpHandler = new RequestHandler<HttpRequest, HttpResponse>() {

		@Override
		public void onRequestStart(HttpRequest request) {
			Session sess = runningSession.get(request);
			// MUST BE STATUS OF "REQUEST_STATUS_NET"
			if (sess != null && sess.status == 2 && !sess.doNotReturn) {
				// Stores the negated start time, so adding elapsedRealtime at finish yields the
				// duration. A negative value also tells tHandler that the request is still
				// running.
				sess.time = -SystemClock.elapsedRealtime();
			}
		}

		@Override
		public void onRequestFinish(HttpRequest request, HttpResponse response) {
			Session sess = runningSession.get(request);
			// Sessions that were aborted, timed out or switched to the cache no longer match here,
			// so their late responses are discarded.
			if (sess != null && sess.status == 2) {
				sess.httpResponse = response;
				if (sess.time < 0) {
					sess.time += SystemClock.elapsedRealtime();
				}

				LivesRequest req = (LivesRequest) request;
				LivesResponse resp;
				byte[] write2db;
				LivesResponse failResp;
				// The response is treated as a failure whenever it carries any error, even if the
				// HTTP status was 2xx; parse and fodder errors arrive this way.
				if (response.error() != null) {
					failResp = (LivesResponse) response;
					resp = null;
					write2db = null;
				} else {
					resp = (LivesResponse) response;
					failResp = null;
					write2db = resp.rawData();
				}

				if (resp != null) {
					// The session is removed before the handler is notified, so a re-entrant exec
					// of the same request from the callback is accepted.
					runningSession.remove(request, sess);
					sess.handler.onRequestFinish(req, resp);
					sess.writeToCache = write2db;
					// Caching happens after the caller is notified, on the daemon looper.
					dhandler.sendMessage(dhandler.obtainMessage(1, sess));
					if (SLog.isDebug()) {
						StringBuilder sb = new StringBuilder();
						sb.append("finish (")
								.append(((LivesRequest) request).adTypeString())
								.append(',');
						sb.append(resp.statusCode()).append(',');
						sb.append(sess.time).append("ms");
						sb.append(")");
						sb.append(" ").append(request.url());
						SLog.d(TAG, sb.toString());
					}
				} else if (req.isOffline()) {
					// An offline request that receives an error response retries from the cache
					// under status 3, and cacheHandler delivers the final result.
					sess.status = 3;
					cache().exec(request, cacheHandler);
				} else {
					runningSession.remove(request, sess);
					sess.handler.onRequestFailed(req, failResp);
					if (SLog.isDebug()) {
						StringBuilder sb = new StringBuilder();
						sb.append("fail (")
								.append(((LivesRequest) request).adTypeString())
								.append(',');
						sb.append(response.statusCode()).append(',');
						sb.append(sess.time).append("ms");
						sb.append(")");
						sb.append(" ").append(request.url());
						SLog.d(TAG, sb.toString());

						sb = new StringBuilder();
						sb.append("    ").append(response.error());
						SLog.d(TAG, sb.toString());
					}
				}

			}
		}

		@Override
		public void onRequestFailed(HttpRequest request, HttpResponse response) {
			Session sess = runningSession.get(request);

			if (sess != null && sess.status == 2) {
				if (sess.doNotReturn) {
					runningSession.remove(request, sess);
					SLog.i(TAG,
							"http onRequestFailed, session.doNotReturn is true");
				} else {
					LivesRequest req = (LivesRequest) request;
					sess.httpResponse = response;
					LivesResponse r = null;
					// For failures at the transport level, the cache fallback is chosen by ad type
					// 9 instead of by the offline flag used in onRequestFinish.
					if (req.adType() == 9) {
						sess.status = 3;
						cache().exec(request, cacheHandler);
					} else {
						// Copies the status code, headers and error of the HTTP response into a
						// LivesResponse without a body.
						r = new BasicLivesResponse(response.statusCode(), null,
								null, response.headers(), response.error());
						runningSession.remove(request, sess);
						sess.handler.onRequestFailed(req, r);
						if (SLog.isDebug()) {
							StringBuilder sb = new StringBuilder();
							sb.append("fail (")
									.append(((LivesRequest) request)
											.adTypeString()).append(',');
							sb.append(response.statusCode()).append(',');
							sb.append(sess.time).append("ms");
							sb.append(")");
							sb.append(" ").append(request.url());
							SLog.d(TAG, sb.toString());

							sb = new StringBuilder();
							sb.append("    ").append(response.error());
							SLog.d(TAG, sb.toString());
						}
					}
				}

			} else {
				SLog.i(TAG, "http onRequestFailed, session: "
						+ ((sess == null) ? "null" : sess.status));
			}
		}

	};

	private final Handler tHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Session) {
				Session sess = (Session) msg.obj;
				// Fires only if the HTTP start was seen (time < 0) and no result has arrived or
				// abort has run. A finished session has a positive time, and an aborted one has
				// status 0.
				if (sess.time < 0 && sess.status == 2) {
					LivesRequest req = sess.request;
					http().abort(req, httpHandler, true);

					// Reported as error 205 with status -1, whatever the configured timeout
					// actually was.
					ErrorCode error = new ErrorCode(
							205,
							"ad request is timeout, e.g. 5 seconds.");
					LivesResponse res = new BasicLivesResponse(-1, null, null,
							Collections.<NameValuePair> emptyList(), error);
					runningSession.remove(req, sess);
					sess.handler.onRequestFailed(req, res);
					sess.status = 0;

					if (SLog.isDebug()) {
						StringBuilder sb = new StringBuilder();
						sb.append("fail (").append(req.adTypeString());
						sb.append(',').append(res.statusCode()).append(',');
						sb.append(sess.time).append("ms");
						sb.append(")");
						sb.append(" ").append(req.url());
						SLog.d(TAG, sb.toString());

						sb = new StringBuilder();
						sb.append("    ").append(error);
						SLog.d(TAG, sb.toString());
					}
				} else {
					if (SLog.isDebug()) {
						StringBuilder sb = new StringBuilder();
						sb.append("tHandler (")
								.append(sess.request.adTypeString());
						sb.append(',').append(sess.time).append("ms");
						sb.append(")");
						sb.append(" ").append(sess.request.url());
						SLog.d(TAG, sb.toString());

						sb = new StringBuilder();
						sb.append("    ").append(
								"not need to abort request because request is finish");
						SLog.d(TAG, sb.toString());
					}
				}
			}
		}
	};

	private final RequestHandler<Request, CacheResponse> cacheHandler = new RequestHandler<Request, CacheResponse>() {
		@Override
		public void onRequestStart(Request request) {
		}

		@Override
		public void onRequestFinish(Request request, CacheResponse response) {
			Session sess = runningSession.get(request);

			// Accepts both the cache-only path (status 1) and the network-to-cache fallback
			// (status 3).
			if (sess != null
					&& (sess.status == 1 || sess.status == 3)) {
				sess.cacheResponse = response;
				if (!sess.doNotReturn) {
					runningSession.remove(request, sess);
				}

				LivesRequest req = (LivesRequest) request;
				LivesCacheResponse cacheResp = (LivesCacheResponse) response;
				VideoInfo result = (VideoInfo) cacheResp.getBean();
				// Cache hits are reported with status code 0, no raw bytes and empty headers.
				LivesResponse resp = new BasicLivesResponse(0, null, result,
						Collections.<NameValuePair> emptyList(), null);
				sess.handler.onRequestFinish(req, resp);
				if (SLog.isDebug()) {
					SLog.d(TAG, "finish (cache." + req.adTypeString() + ") "
							+ request.url());
				}
			}
		}

		@Override
		public void onRequestFailed(Request request, CacheResponse response) {
			Session sess = runningSession.get(request);

			if (sess != null
					&& (sess.status == 1 || sess.status == 3)) {
				LivesRequest req = (LivesRequest) request;
				sess.cacheResponse = response;
				if (!sess.doNotReturn) {
					runningSession.remove(request, sess);
				}
				// Keeps an ErrorCode coming from the cache layer. Any other error, such as a
				// Throwable caught in MyCacheService, becomes error 202.
				ErrorCode error = (response.error() instanceof ErrorCode) ? (ErrorCode) response
						.error() : new ErrorCode(202,
						"transform oid from adid failed.");
				LivesResponse res = new BasicLivesResponse(-1, null, null,
						null, error);
				sess.handler.onRequestFailed(req, res);
				if (SLog.isDebug()) {
					SLog.d(TAG, "fail (cache." + req.adTypeString() + ") "
							+ request.url());
				}
			}
		}
	};

	/**
	 * Runs cache writes on the daemon looper, stamped with the time of writing, which is what
	 * trimToTime and the expiry check in MyCacheService later compare against.
	 */
	private final Handler dhandler = new Handler(AdDaemon.looper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Session) {
				Session sess = (Session) msg.obj;
				if (sess.writeToCache != null) {
					cache().put(sess.request, sess.writeToCache,
							System.currentTimeMillis());
				}
			}
		}
	};

	/**
	 * HTTP service with its own pool of 5 core threads, a maximum of 8 and 30 s keep-alive.
	 * Because the queue is unbounded, extra tasks wait once five threads are busy rather than
	 * starting threads up to eight.
	 */
	class MyHttpService extends DefaultHttpService {
		public MyHttpService(Context context) {
			super(
					context,
					new ThreadPoolExecutor(5, 8, 30, TimeUnit.SECONDS,
							new LinkedBlockingQueue<Runnable>()));
		}

		@Override
		protected Task createTask(HttpRequest request,
				RequestHandler<HttpRequest, HttpResponse> handler) {
			return new MyTask(request, handler);
		}

		/**
		 * Task that adds retry counting to the URL and maps the HTTP body into a LivesResponse.
		 */
		private class MyTask extends DefaultHttpService.Task {
			private int retry;

			public MyTask(HttpRequest request,
					RequestHandler<HttpRequest, HttpResponse> handler) {
				super(request, handler);
			}

			@Override
			protected String requestUrl() {
				// The URL is rebuilt on every attempt from the configured oid URL, the request
				// params and the request id.
				LivesRequest r = (LivesRequest) req;

				String url = InternetService.createUrl(AdConfig.getInstance()
						.getOidUrl(), r.params(), true, r.requestId());
				// Only retries are marked. Attempts 0 to 3 produce no suffix, then &rt=1, &rt=2
				// and &rt=3.
				if (retry > 0) {
					url += "&rt=" + retry;
				}
				return url;
			}

			@Override
			public HttpResponse doInBackground(Void... params) {
				HttpResponse response = null;

				// Makes at most four attempts. It retries only when there is no result and the
				// error is not an ErrorCode; every error produced by makeResponse is an ErrorCode,
				// so status and parse failures stop the loop.
				for (int i = 0; i < 4; ++i) {
					retry = i;
					response = super.doInBackground(params);

					if (response.result() == null
							&& !(response.error() instanceof ErrorCode)) {
						continue;
					} else {
						break;
					}
				}

				return response;
			}

			@Override
			protected HttpResponse makeResponse(int statusCode, byte[] bytes,
					List<NameValuePair> headers) {
				LivesResponse resp;
				ErrorCode error;
				VideoInfo result;

				// Integer division groups codes by class. For example, 404 / 100 = 4 gives error
				// 201, while 204 / 100 = 2 goes on to parsing.
				if ((statusCode / 100) != 2) {
					error = new ErrorCode(201,
							"transform adid from video vid failed.");
					result = null;
					SLog.w(TAG, "http error status: " + statusCode + ". req:"
							+ req.url());
				} else {
					result = new LivesAdJsonParser().parse(bytes);

					// A parsed body counts as success only if it has an ad item array.
					if (result != null && result.getAdItem() != null) {
						error = null;
					} else {
						error = new ErrorCode(202,
								"transform oid from adid failed.");
						SLog.w(TAG, "http parse failed. req:" + req.url());
					}
				}

				// attach fodder error
				LivesRequest req = (BasicLivesRequest) this.req;
				// The fodder fetcher is consulted only when no error has been found so far, and
				// its return value becomes the error, which may be null.
				error = (error == null && req.fodderFetcher() != null) ? req
						.fodderFetcher().fetch(result) : error;

				// inject monitor data
				AdMonitor monitor = req.monitor();
				// Records the milliseconds from the task's startTime to the point where the
				// response is built.
				monitor.setAid2oid(SystemClock.elapsedRealtime() - startTime);
				if (result != null) {
					String adid = result.getAid();
					monitor.setTpid(result.getTpid());
					monitor.setAid(result.getAid());
					if (Utils.isNumeric(result.getVideoDuration())) {
						monitor.setVideoDuration(Long.valueOf(result
								.getVideoDuration()));
					}
					// The vid-to-aid time is recorded only when the aid is not the string "21".
					if (!"21".equals(adid)) {
						if (Utils.isNumeric(result.getVid2aid())) {
							monitor.setVid2aid(Long
									.parseLong(result.getVid2aid()));
						}
					}
					monitor.setMerge(String.valueOf(result.getMerged()));

					// The soid value is taken from the report URL of the first ad item, when that
					// item has a report item.
					if (result.getAdItem() != null
							&& result.getAdItem().length > 0
							&& result.getAdItem()[0].getReportItem() != null) {
						monitor.setSoid(Utils.getValueFromLink(result
								.getAdItem()[0].getReportItem().getUrl(),
								"soid"));
					}

					if (Utils.isNumeric(result.getOid2url())) {
						monitor.setOid2url(Long.parseLong(result.getOid2url()));
					} else {
						// When oid2url is not numeric, the recorded value is 0 if the config
						// adaptor is 3, and -1 otherwise.
						if (AdConfig.getInstance().getAdaptor() == 3) {
							monitor.setOid2url(0L);
						} else {
							monitor.setOid2url(-1L);
						}
					}
				}

				// Raw bytes are kept even on error, but httpHandler stores them in the cache only
				// on the success path.
				resp = new BasicLivesResponse(statusCode, bytes, result,
						headers, error);

				return resp;
			}

		}
	}

	class MyCacheService extends LivesCacheService {
		public MyCacheService(Context context) {
			super(context);
		}

		@Override
		protected LivesCacheResponse makeResponse(Request req,
				CacheResponse raw) {
			LivesCacheResponse response;
			try {
				LivesRequest r = (LivesRequest) req;
				ErrorCode error;
				VideoInfo result;

				long diff = System.currentTimeMillis() - raw.time();
				// EXPIRE is 14 days, 1,209,600,000 ms. Older entries fail with 201 even if they
				// are still present in the cache.
				if (diff > EXPIRE) {
					error = new ErrorCode(201,
							"transform adid from video vid failed.");
					result = null;
					SLog.w(TAG, "cache time ( " + (diff / 60000)
							+ "min) is out of date. req:" + req.url());
				} else {
					result = new LivesAdJsonParser()
							.parse((byte[]) raw.result());
					if (result == null) {
						error = new ErrorCode(202,
								"transform oid from adid failed.");
						SLog.w(TAG, "cache parse failed. req:" + req.url());
					} else if (r.fodderFetcher() != null) {
						// Here the fodder error may be null, which means success; it is logged in
						// either case.
						error = r.fodderFetcher().fetch(result);
						SLog.w(TAG, "cache fetch error: " + error + ". req:"
								+ req.url());
					} else {
						error = null;
					}
				}

				response = (error != null) ? new LivesCacheResponse(
						raw.time(), null, error, null) : new LivesCacheResponse(
						raw.time(), (byte[]) raw.result(), null, result);
			} catch (Throwable e) {
				// Wraps any exception, such as a bad cast of the stored bytes, so the cache layer
				// always receives a response object.
				response = new LivesCacheResponse(raw.time(), null, e, null);
			}
			return response;
		}
	}
}
