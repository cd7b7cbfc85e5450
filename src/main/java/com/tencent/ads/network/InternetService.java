/*
 * Does the HTTP work for ad loading and reporting: it fetches ad XML with retries, sends GET or
 * JSON POST pings, builds query strings and fetches signed XML configuration. createUrl is the
 * shared step, since httpGetXml and doPing both pass their base address and parameter map through
 * it before connecting. Every method is static and catches its own failures, returning null or
 * false instead of throwing, so callers decide what to do next. getXmlConfig also writes response
 * headers into the AdConfig singleton before it checks or parses the body.
 */
package com.tencent.ads.network;

import android.text.TextUtils;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdHttpRequest;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.AdIO;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class InternetService {

	private static final String TAG = "InternetService";

	public InternetService() {
		// 仅引用Hack类，不会执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取XML
	 * 
	 * @param adRequest
	 * @return
	 */
	public static Object httpGetXml(AdHttpRequest adRequest) {
		// Returns the parsed Document as an Object, or null when the request is null, every
		// attempt fails or parsing throws.
		Document doc = null;
		HttpURLConnection urlConnection = null;
		InputStream in = null;

		if (adRequest != null) {
			String url = adRequest.getUrl();
			String ua = adRequest.getUa();
			boolean isNeedRetryParam = adRequest.isNeedRetryParam();

			// A positive request timeout is used as is and never scaled; otherwise the per-request
			// config value is in seconds, e.g. 5 gives 5000 ms, and 15000 ms on 3G.
			int timeout;
			if (adRequest.getTimeout() > 0) {
				timeout = adRequest.getTimeout();
			} else {
				timeout = (int) (1000 * AdConfig.getInstance().getPerTimeout());
				if (SystemUtil.is3G()) {
					// 3G 环境，超时时间为原来的3倍
					timeout = timeout * 3;
				}
			}

			// The address is built once, so each retry adds its rt suffix to this same base and
			// suffixes never pile up.
			url = createUrl(url, adRequest.getDataMap(),
					adRequest.isNeedEncryptData(), adRequest.getReqId());
			SLog.d(TAG, "httpGetXml url: " + url);

			// 失败重试
			URL targetUrl = null;
			try {
				targetUrl = new URL(url);
				boolean doRetry = true;
				// i starts at 0 and the loop ends on the first stream obtained or on a failure at
				// i >= 3, giving at most four attempts. Because getInputStream throws for error
				// statuses, an HTTP error is retried like a network failure.
				for (int i = 0; doRetry; i++) {
					try {
						// 添加重试参数
						if (i > 0 && isNeedRetryParam) {
							// rt
							targetUrl = new URL(url + "&rt=" + i);
						}
						urlConnection = (HttpURLConnection) targetUrl
								.openConnection();
						urlConnection.setInstanceFollowRedirects(true);
						// 设置UA
						if (!TextUtils.isEmpty(ua)) {
							// The ua text is appended straight after the platform's default agent
							// string with no separator added between them.
							urlConnection
									.setRequestProperty(
											"User-Agent",
											System.getProperty("http.agent")
													+ ua);
						}
						urlConnection.setRequestMethod("GET");
						urlConnection.setRequestProperty("Accept",
								"application/xml");
						// 超时时间
						urlConnection.setConnectTimeout(timeout);
						urlConnection.setReadTimeout(timeout);
						in = urlConnection.getInputStream();
						// 获取成功，退出循环
						doRetry = false;
					} catch (Throwable e) {
						// 退出条件判断，重试次数
						if (i >= 3) {
							doRetry = false;
						}
					}
				}
				// 进行xml解析
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Both features share one try, so if the first is rejected the second is never
				// attempted.
				try {
					// 禁止解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 解析器不支持时沿用默认设置
				}
				DocumentBuilder documentBuilder = factory.newDocumentBuilder();
				// When all attempts failed, in is still null and the method returns null without
				// parsing.
				if (in != null) {
					doc = documentBuilder.parse(in);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				doc = null;
			} finally {
				// 关闭HttpConnection
				AdIO.closeConnection(urlConnection);
			}
		}
		return doc;
	}

	/**
	 * 进行ping，服务端上报或第三方点击上报
	 * 
	 * @param event
	 * @return
	 */
	public static boolean doPing(ReportEvent event) {
		// A non-empty JSON body selects a POST to the raw event address with no parameters added;
		// otherwise a GET goes to the address built from the event's data map.
		boolean ret = false;
		if (event != null) {
			SLog.d(TAG, "start ping, url:" + event.getUrl());
			if (!TextUtils.isEmpty(event.getJson())) {
				// post上报
				ret = doPostPing(event.getUrl(), event.getJson());
			} else {
				// get上报
				String url = event.getUrl();
				url = createUrl(url, event.getData(), event.isNeedEncryptData(),
						event.reqId);
				// 请求
				ret = doGetPing(url);
				// 需重试
				if (!ret) {
					// After a failed GET the event keeps the fully built address. If it is passed
					// through createUrl again, keys already in the query are skipped, so the map's
					// fields are not doubled.
					event.setUrl(url);
				}
			}
		}
		return ret;
	}

	/**
	 * get方式上报
	 * 
	 * @param url
	 * @return
	 */
	public static boolean doGetPing(String url) {
		// 网络是否可用
		if (!SystemUtil.isNetworkAvailable()) {
			SLog.d(TAG, "ping " + url + " network unavailable");
			return false;
		}

		HttpURLConnection urlConnection = null;
		try {
			SLog.d(TAG, "ping " + url + " started");
			URL targetUrl = new URL(url);
			urlConnection = (HttpURLConnection) targetUrl.openConnection();
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			// 超时时间
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			// 返回status code
			int size = urlConnection.getResponseCode();
			if (size > -1 && size < 400) {
				// 成功
				SLog.d(TAG, "ping " + url + " succeed");
				return true;
			} else {
				// 失败
				SLog.d(TAG, "ping " + url + " failed");
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SLog.d(TAG, "ping " + url + " failed");
			return false;
		} finally {
			// 关闭HttpConnection
			AdIO.closeConnection(urlConnection);
		}
	}

	/**
	 * post方式上报
	 * 
	 * @param url
	 * @param json
	 * @return
	 */
	public static boolean doPostPing(String url, String json) {
		SLog.d(TAG, "doPostPing: " + json);
		// 网络是否可用
		if (!SystemUtil.isNetworkAvailable()) {
			return false;
		}

		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		try {
			URL targetUrl = new URL(url);
			conn = (HttpURLConnection) targetUrl.openConnection();
			conn.setInstanceFollowRedirects(true);
			// Only POST pings carry the stored login cookie; doGetPing never sets one.
			String loginCookie = AdStore.getInstance().getLoginCookie();
			if (!TextUtils.isEmpty(loginCookie)) {
				conn.setRequestProperty("Cookie", loginCookie);
			}
			conn.setRequestMethod("POST");
			// 必须是json
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			// writeBytes sends one byte per char, keeping only the low eight bits. Opening the
			// output stream already connects, so the later connect() call does nothing further.
			dos = new DataOutputStream(conn.getOutputStream());
			// 发送数据
			dos.writeBytes(json);
			// 查询结果
			conn.connect();
			int size = conn.getResponseCode();
			if (size > -1 && size < 400) {
				// 成功
				SLog.d(TAG, "ping " + url + json + " succeed");
				return true;
			} else {
				// 失败
				SLog.d(TAG, "ping " + url + json + " failed");
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SLog.d(TAG, "ping " + url + json + " failed");
			return false;
		} finally {
			// The output stream is closed before the connection is released.
			AdIO.close(dos);
			AdIO.closeConnection(conn);
		}
	}

	/**
	 * 通用的url构造
	 * 
	 * @param url
	 * @param data
	 * @param ecrypt
	 * @param reqid
	 * @return String
	 */
	public static String createUrl(String url, Map<String, String> data,
			boolean ecrypt, String reqid) {
		// When url or data is null the address comes back unchanged and the encrypted data field
		// is not added. For a matching host the ty key is removed from the caller's own map, so
		// the change outlasts this call.
		if (url != null && data != null) {
			// 指定地址的请求过滤字段ty
			if (data != null && url != null && url.contains("live.adserver.example")) {
				if (data.containsKey("ty")) {
					data.remove("ty");
				}
			}

			// ? & 标识
			if (!url.contains("?")) {
				url = url + "?";
			}
			if (!url.endsWith("?") && !url.endsWith("&")) {
				url = url + "&";
			}
			// 参数处理, 添加非url中的参数
			StringBuilder dataBuilder = new StringBuilder();
			try {
				for (Map.Entry<String, String> entry : data.entrySet()) {
					if (entry != null) {
						// url 编码
						String key = entry.getKey();
						String value = "";
						try {
							value = entry.getValue() == null ? ""
									: URLEncoder.encode(entry.getValue(),
											"UTF-8").replace("+", "%20");
						} catch (Exception e) {
							// 编码失败时使用空值
						}
						// 如果url中已经包含该key，则放弃此字段
						if (!url.contains("&" + key + "=")
								&& !url.contains("?" + key + "=")) {
							dataBuilder.append(key).append("=").append(value)
									.append("&");
						}
					}
				}
			} catch (Exception e) {
				// 忽略参数处理异常
			}
			url += dataBuilder.toString();

			// The data field goes last, after a "?" or "&" that is always present at this point;
			// if getUserData or encoding throws, it is sent as "data=" with no value.
			if (ecrypt) {
				String userData = "";
				try {
					String originalData = Utils.getUserData(reqid);
					userData = URLEncoder.encode(originalData, "UTF-8")
							.replace("+", "%20");
				} catch (Exception e) {
					// 编码失败时使用空值
				}
				url += "data=" + userData;
			}
			SLog.v(TAG, "createUrl-->" + url);
			if (url.endsWith("&")) {
				url = url.substring(0, url.length() - 1);
			}
		}
		return url;
	}

	/**
	 * url编码
	 * 
	 * @param url
	 * @return
	 */
	public static String encodeUrl(String url) {
		try {
			URL urlInstance = new URL(url);
			// The multi-argument URI constructor quotes characters that are illegal in each
			// component, such as spaces. On any failure the input string is returned unchanged.
			URI urlz = new URI(urlInstance.getProtocol(),
					urlInstance.getUserInfo(), urlInstance.getHost(),
					urlInstance.getPort(), urlInstance.getPath(),
					urlInstance.getQuery(), urlInstance.getRef());
			url = urlz.toURL().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取Properties配置
	 * 
	 * @param url
	 * @return
	 */
	public static Properties getProperties(String url) {
		// Returns null on any failure, including one that happens partway through loading, so
		// callers never receive a partly filled object.
		Properties prop = new Properties();
		try {
			URL targetUrl = new URL(url);
			prop.load(targetUrl.openStream());
		} catch (Exception e) {
			e.printStackTrace();
			prop = null;
		}
		return prop;
	}

	/**
	 * 获取XML格式的配置信息
	 * 
	 * @param configUrl
	 * @param json
	 * @return
	 */
	public static Document getXmlConfig(String configUrl, String json) {
		Document docZ = null;

		HttpURLConnection urlConnection = null;
		DataOutputStream dos = null;
		InputStream in = null;
		// soid starts empty, so a failure before the soid header is read sends its feedback ping
		// with an empty id.
		String soid = "";
		try {
			SLog.d(TAG, "configurl: " + configUrl);
			URL targetUrl = new URL(configUrl);
			urlConnection = (HttpURLConnection) targetUrl.openConnection();
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setConnectTimeout(60000);
			urlConnection.setReadTimeout(60000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);

			dos = new DataOutputStream(urlConnection.getOutputStream());
			// 发送数据
			dos.writeBytes(json);
			urlConnection.connect();
			// 获取XML内容的md5信息，进行校验
			String xmlCheck = urlConnection.getHeaderField("sdk-xml-check");
			// 请求id
			soid = urlConnection.getHeaderField("soid");
			// These headers are stored in AdConfig before the body is checked, so they stay set
			// even when the check fails and null is returned.
			AdConfig.getInstance().setSoid(soid);
			// 版本信息
			String xmlversion = urlConnection
					.getHeaderField("sdk-xml-id-version");
			AdConfig.getInstance().setVersion(xmlversion);

			// patchid版本信息
			String patchidversion = urlConnection
					.getHeaderField("patchid-version");
			String patchmd5check = urlConnection
					.getHeaderField("patch-md5check");
			SLog.d(TAG, "patchIdVersion:" + patchidversion);
			SLog.d(TAG, "patchMd5Check:" + patchmd5check);

			AdConfig.getInstance().setPatchId(patchidversion);
			AdConfig.getInstance().setPatchMd5(patchmd5check);

			in = urlConnection.getInputStream();
			String xmlData = Utils.inputStream2String(in);
			SLog.d(TAG, "config xml: " + xmlData);
			// 验证文件是否被篡改
			String md5 = Utils.toMd5(xmlData);
			// The MD5 of the whole body must match the sdk-xml-check header, ignoring case; a
			// missing header never matches, so it is treated as a mismatch and reported with code
			// 401.
			if (md5.equalsIgnoreCase(xmlCheck)) {
				// 验证成功
				in = Utils.string2InputStreamUtf(xmlData);
				// 进行解析
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					// 禁止解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 解析器不支持时沿用默认设置
				}
				DocumentBuilder db = factory.newDocumentBuilder();
				if (in != null) {
					SLog.d(TAG, "get config xml succeed.");
					docZ = db.parse(in);
				}
			} else {
				AdPing.doFeedbackPing(soid, 401);
			}
		} catch (SocketTimeoutException e) {
			AdPing.doFeedbackPing(soid, 403);
			docZ = null;
		} catch (Throwable e) {
			AdPing.doFeedbackPing(soid, 402);
			docZ = null;
		} finally {
			AdIO.close(in);
		}
		return docZ;
	}
}
