/*
 * Intercepts WebView resource requests so that configured JS and CSS files are served from a local
 * cache checked against an MD5 digest. h5Resources maps regex patterns to resource URLs; a request
 * URL that matches a pattern is answered from the cached file if its digest matches the md5
 * carried in the resource URL, and otherwise the file is downloaded, saved and checked again.
 * Requests that match no pattern, or whose cache cannot be used, go to the bridge's own
 * interception and finally to the default WebViewClient behaviour. Cache files live under a lazily
 * created ad/h5 folder in the app's external files directory.
 */
package com.tencent.ads.js;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AdJsWebViewClient extends WebViewClient {

	private static final String TAG = "AdJs.AdJsWebViewClient";

	public static final String JS_FILE = "js";
	public static final String CSS_FILE = "css";

	public static final String JS_MIME_TYPE = "application/x-javascript";
	public static final String CSS_MIME_TYPE = "text/css";

	private static String cacheDir = null;

	/**
	 * Maps the resource kind ("js" or "css") to the MIME type sent in the response.
	 */
	private static Map<String, String> cacheFileMime = new HashMap<String, String>();

	private static final String CHARACTER_DIVIDER = File.separator;
	private static final String CACHE_JS_DIR = "js_cache" + CHARACTER_DIVIDER;
	private static final String CACHE_CSS_DIR = "css_cache" + CHARACTER_DIVIDER;

	private static final String JS_FILE_NAME = ".js";
	private static final String CACHE_JS_SUFFIX = ".js";
	private static final String CSS_FILE_NAME = ".css";
	private static final String CACHE_CSS_SUFFIX = ".css";

	private AdJsBridge adJsBridge = null;
	/**
	 * Keys are regular expressions matched against request URLs; values are the resource URLs to
	 * serve, carrying their md5 as a query parameter.
	 */
	private HashMap<String, String> h5Resources = null;

	static {
		cacheFileMime.put(JS_FILE, JS_MIME_TYPE);
		cacheFileMime.put(CSS_FILE, CSS_MIME_TYPE);
	}

	public AdJsWebViewClient(AdJsBridge adJsBridge) {
		this.adJsBridge = adJsBridge;
	}

	public void setH5Resources(HashMap<String, String> h5Resources) {
		this.h5Resources = h5Resources;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view,
			final String url) {

		if (h5Resources != null && h5Resources.size() > 0) {
			Set<Entry<String, String>> set = h5Resources.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();

			// The kind is chosen by substring, so any URL containing ".js" counts as JS, and
			// ".css" is tested only when ".js" is absent.
			String type = null;
			if (url.indexOf(JS_FILE_NAME) > -1) {
				type = JS_FILE;
			} else if (url.indexOf(CSS_FILE_NAME) > -1) {
				type = CSS_FILE;
			}

			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				// The pattern is recompiled for every entry on every request, and find accepts a
				// match anywhere in the URL; entries are tried in HashMap order, and a match whose
				// cache and download both fail lets later entries be tried.
				Pattern p = Pattern.compile(entry.getKey());
				Matcher m = p.matcher(url);
				if (m.find()) {
					String rUrl = entry.getValue();
					String md5 = getMd5FromUrl(rUrl);
					SLog.i(TAG, "h5 resource regex matched: " + entry.getKey()
							+ " with url: " + rUrl);
					// The cache name comes from the resource URL, not the request URL, so every
					// request matching the same entry shares one file; JS naming is used for CSS
					// resources too.
					String cacheFileName = getCacheJsFileName(rUrl);
					if (cacheFileName != null) {
						File cacheFile = new File(cacheFileName);
						if (cacheFile.exists()) {
							// 文件存在，计算MD5
							String md5_l = FileCache.getFileMD5(cacheFile);
							if (md5_l != null && md5_l.equalsIgnoreCase(md5)) {
								// 命中，直接返回文件流
								InputStream is = null;
								try {
									is = new FileInputStream(cacheFile);
									SLog.i(TAG,
											"h5 resource cache hint successfully: "
													+ cacheFileName);
									return new WebResourceResponse(
											cacheFileMime.get(type), "utf-8", is);
								} catch (Exception e) {
									SLog.e(TAG, "Read cache exception", e);
								}
							}
							SLog.i(TAG, "h5 resource cache hint failed: "
									+ cacheFileName);
							// 否则删除缓存，然后重新请求
							if (!cacheFile.delete())
								SLog.d(TAG,
										"h5 resource cache delete file failed:"
												+ cacheFile.getAbsolutePath());
						}

						// 请求文件
						InputStream is = doJsRequest(rUrl, cacheFileName);
						// Verification runs only when an md5 was supplied; without one the freshly
						// downloaded file is served unchecked.
						if (is != null && md5 != null) {
							File loadedFile = new File(cacheFileName);
							String md5_d = FileCache.getFileMD5(loadedFile);
							if (md5_d == null || !md5_d.equalsIgnoreCase(md5)) {
								SLog.i(TAG, "h5 resource md5 mismatch: "
										+ cacheFileName);
								try {
									is.close();
								} catch (Exception e) {
									SLog.e(TAG, "Close stream exception", e);
								}
								is = null;
								if (loadedFile.exists() && !loadedFile.delete())
									SLog.d(TAG,
											"h5 resource cache delete file failed:"
													+ loadedFile.getAbsolutePath());
							}
						}
						if (is != null) {
							SLog.i(TAG, "load h5 resource to: " + cacheFileName);
							return new WebResourceResponse(cacheFileMime
									.get(type), "utf-8", is);
						}
					}
				}
			}
		}

		// Fallback for unmatched or unusable requests; any stream the bridge returns is always
		// labelled as JavaScript.
		if (adJsBridge != null) {
			InputStream is = adJsBridge.handleInterceptRequest(url);
			if (is != null) {
				return new WebResourceResponse("text/javascript", "UTF-8", is);
			}
		}

		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * Builds <cacheDir>js_cache/<md5 of url>.js, or returns null when no cache directory can be
	 * resolved.
	 */
	public static String getCacheJsFileName(String url) {
		String cacheJsFileName = null;
		String cacheDir = getCacheDir();
		if (cacheDir != null) {
			String urlMd5 = Utils.toMd5(url);
			cacheJsFileName = cacheDir + CACHE_JS_DIR + urlMd5
					+ CACHE_JS_SUFFIX;
		}
		return cacheJsFileName;
	}

	public static String getCacheCssFileName(String url) {
		String cacheCssFileName = null;
		String cacheDir = getCacheDir();
		if (cacheDir != null) {
			String urlMd5 = Utils.toMd5(url);
			cacheCssFileName = cacheDir + CACHE_CSS_DIR + urlMd5
					+ CACHE_CSS_SUFFIX;
		}
		return cacheCssFileName;
	}

	/**
	 * The path is resolved once and kept in the static field; while Utils.CONTEXT or external
	 * storage is unavailable it stays null and later calls try again. The path is kept even if
	 * mkdirs fails.
	 */
	public static String getCacheDir() {
		if (cacheDir == null && Utils.CONTEXT != null) {
			File dir = Utils.CONTEXT.getExternalFilesDir(null);
			if (dir != null) {
				String dirPath = dir.getAbsoluteFile() + CHARACTER_DIVIDER
						+ "ad" + CHARACTER_DIVIDER + "h5" + CHARACTER_DIVIDER;
				File cachedDir = new File(dirPath);
				if (!cachedDir.exists()) {
					if (!cachedDir.mkdirs())
						SLog.d(TAG, "getCacheDir make path failed:"
								+ cachedDir.getAbsolutePath());
				}
				cacheDir = dirPath;
			}
		}
		return cacheDir;
	}

	public final String getMd5FromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String sign = "?md5=";
		String md5 = null;
		int index = url.indexOf(sign);
		if (index < 0) {
			sign = "&md5=";
			index = url.indexOf(sign);
		}
		if (index > 0) {
			md5 = url.substring(index + sign.length());
		}
		return md5;
	}

	/**
	 * Downloads url, writes it to saveFileName, and returns a fresh stream over the saved file; on
	 * any exception the partial file is deleted and null is returned, as it also is when url is
	 * null or the fetch yields no stream.
	 */
	public static InputStream doJsRequest(String url, String saveFileName) {
		InputStream is = null;
		if (url != null) {
			InputStream inputStream = Utils.fetchUrl(url);
			if (inputStream != null) {
				File cacheJsFile = new File(saveFileName);
				try {
					// 判断是否需要新建文件夹
					if (!cacheJsFile.exists()) {
						if (cacheJsFile.getParentFile() != null
								&& !cacheJsFile.getParentFile().exists()) {
							if (!cacheJsFile.getParentFile().mkdirs())
								SLog.d(TAG, "doJsRequest make parent failed:"
										+ cacheJsFile.getAbsolutePath());
						}
						if (!cacheJsFile.createNewFile())
							SLog.d(TAG, "doJsRequest make new file failed:"
									+ cacheJsFile.getAbsolutePath());
					}
					Utils.inputStream2File(inputStream, saveFileName);
					is = new FileInputStream(saveFileName);
				} catch (Exception e) {
					SLog.i(TAG, e.getMessage());
					if (cacheJsFile.exists()) {
						if (!cacheJsFile.delete())
							SLog.d(TAG, "doJsRequest delete file failed:"
									+ cacheJsFile.getAbsolutePath());
					}
				}
			}
		}
		return is;
	}
}
