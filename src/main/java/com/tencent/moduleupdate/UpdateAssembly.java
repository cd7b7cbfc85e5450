/*
 * Runs one background worker that drains the head of a shared update task queue. For each task
 * with a module name and version it builds a GET URL from the device's request parameters and
 * fetches it, retrying on the primary host and then on a "bk"-prefixed backup host. It then checks
 * and parses the JSON reply, and on success adds an UpdateInfo2 to the queue and notifies
 * cgiSignal. The worker holds waitLock for a whole pass and waits on it when the queue is empty,
 * unless the connection state flagged a network change. Per-task fields soName, soVersion and
 * newVersion are reset before each task and read by every report call.
 */
package com.tencent.moduleupdate;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.report.ReportHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * CGI请求及解析类
 *
 */
public class UpdateAssembly {
	/**
	 * Attempts per host: the first entry is for the original URL and the second for the
	 * backupDomain URL, so there are at most five requests per task.
	 */
	private static final int[] retryCounts = {3, 2};
	/**
	 * Picked by attempt index j, clamped to the last entry: attempts 1 and 2 use 5000 ms connect
	 * and 10000 ms read, and attempt 3 uses 10000 and 15000; the two-attempt backup round never
	 * reaches the last entry.
	 */
	private static final int[] connectTimeouts = new int[]{5000, 5000, 10000};
	private static final int[] readTimeouts = new int[]{10000, 10000, 15000};

	private ConnectionState connectionState;
	public Thread workerThread;
	private UpdateReporter reporter;
	/**
	 * Per-task report fields: cleared before each task, then set from the task (soName, soVersion)
	 * or from the parsed reply (newVersion).
	 */
	private String newVersion;
	private String soName;
	private String soVersion;
	/**
	 * Checked only while holding waitLock at the top of each pass; the worker returns when it is
	 * true.
	 */
	private boolean stopped;
	private TaskQueue taskQueue;
	/**
	 * The worker holds this monitor for a whole pass, network calls included, and waits on it when
	 * idle, so another thread can only lock it to notify while the worker is waiting.
	 */
	public Object waitLock;
	private CgiSignal cgiSignal;
	private DeviceInfoProvider deviceInfo;
	/**
	 * Written under lock: true when the queue is empty and no network change was flagged, which
	 * means the worker is about to wait.
	 */
	public boolean waitingForCgi;
	public Lock lock = new ReentrantLock();

	/**
	 * Only stores collaborators and clears state; nothing runs until start() is called.
	 */
	public UpdateAssembly(CgiSignal comSignal, DeviceInfoProvider deviceInfo, TaskQueue taskQueue,
						  ConnectionState state) {
		newVersion = "";
		soName = "";
		soVersion = "";
		this.taskQueue = taskQueue;
		this.waitLock = new Object();
		this.stopped = false;
		this.waitingForCgi = false;
		this.reporter = ReporterFactory.getInstance();
		this.cgiSignal = comSignal;
		this.connectionState = state;
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Each call creates and starts a new worker, so a second call gives two workers sharing one
	 * queue and the same fields.
	 */
	public void start() throws InterruptedException {
		workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// The whole iteration runs inside waitLock; wait() below releases it, and the
					// next pass takes it again.
					synchronized (waitLock) {
						if (stopped) {
							return;
						}

						try {
							try {
								// 需要检查一下任务队列是否为空
								if (taskQueue.getTaskList().isEmpty()) {
									// The network-changed flag is read and cleared in one locked
									// step: a flagged change skips the wait once so the queue is
									// checked again, and the cleared flag makes the next empty
									// pass wait.
									try {
										lock.lock();
										waitingForCgi = false;
										if (!connectionState.isNetworkChanged()) {
											waitingForCgi = true;
										}
										connectionState.setNetworkChanged(false);
									} catch (Exception e) {
									} finally {
										lock.unlock();
									}
									// 如果不是网络切换引发的，则挂起线程
									if (waitingForCgi) {
										UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
												"CGI队列为空，设置cgi线程为wait状态");
										// Sleeps until waitLock is notified; an
										// InterruptedException from here is printed and the loop
										// goes on.
										waitLock.wait();
									}
								} else {
									// Refreshed once per batch, before the queue is drained, not
									// once per task.
									deviceInfo.refreshParams();
									String url = "";

									// 任务队列不空，说明有任务交给了我们，开始干活
									while (taskQueue.getTaskList().size() > 0) {
										try {
											// Cleared first so that reports for this task never
											// carry the previous task's values.
											soName = "";
											soVersion = "";
											newVersion = "";

											if (taskQueue.getTaskList().size() > 0) {
												UpdateTask task = taskQueue.getTaskList().get(0);

												// Tasks without a name or version are dropped with
												// no request and no report.
												if (task != null && !TextUtils.isEmpty(task.getSoName()) && !TextUtils.isEmpty(task.getSoVersion())) {
													String moduleName = task.getSoName();
													String moduleVersion = task.getSoVersion();

													// Each parameter is appended as a raw string after
													// an &, without URL encoding.
													String cgiString = "http://" + deviceInfo.getRequestParams().getHost() +
															deviceInfo.getRequestParams().getCgiPath() + "&app_version_name=" +
															deviceInfo.getRequestParams().getAppVersionName() +
															"&app_version_build=" +
															deviceInfo.getRequestParams().getAppVersionBuild() + "&so_name=" +
															moduleName + "&so_ver=" + moduleVersion +
															"&app_id=" +
															deviceInfo.getRequestParams().getAppId() + "&sdk_version=" +
															deviceInfo.getRequestParams().getSdkVersion() + "&imei=" +
															deviceInfo.getRequestParams().getImei() + "&imsi=" +
															deviceInfo.getRequestParams().getImsi() + "&mac=" +
															deviceInfo.getRequestParams().getMac() + "&numofcpucore=" +
															deviceInfo.getRequestParams().getCpuCoreCount() + "&cpufreq=" +
															deviceInfo.getRequestParams().getCpuFreq() + "&cpuarch=" +
															deviceInfo.getRequestParams().getCpuArch() + "&market_id=" +
															deviceInfo.getRequestParams().getMarketId() + "&randnum=" +
															deviceInfo.getRequestParams().getRandNum() + "&model=" +
															deviceInfo.getRequestParams().getModel() + "&sysver=" +
															deviceInfo.getRequestParams().getSysVer() +
															"&qq=" + deviceInfo.getRequestParams().getQq() + "&device_id="
															+ deviceInfo.getRequestParams().getDeviceId() + "&guid=" +
															deviceInfo.getRequestParams().getGuid() + "&platform=" +
															deviceInfo.getRequestParams().getPlatform() + "&sdtfrom=" +
															deviceInfo.getRequestParams().getSdtFrom();

													UpdateLog.printLog("UpdateAssembly.java", 0, 4,
															"ModuleUpdate", "添加请求CGI：" + cgiString);

													soName = task.getSoName();
													soVersion = task.getSoVersion();

													url = cgiString;
												} else {
													taskQueue.getTaskList().remove(0);
													continue;
												}
											}

											if (!TextUtils.isEmpty(url)) {
												// Returns an empty string when all attempts fail,
												// which isValidJsonData rejects, so a network
												// failure ends in the invalid-json branch.
												String requestResponse = requestCgi(url);

												boolean isValid = isValidJsonData(requestResponse);
												if (!isValid) {
													if (taskQueue.getTaskList().size() > 0) {
														taskQueue.getTaskList().remove(0);
													}

													UpdateLog.printLog("UpdateAssembly.java", 0, 4,
															"ModuleUpdate",
															"GetUpdateInfo(): 模块 " + soName +
																	" 无效json：" + requestResponse);

													reporter.reportEvent(286, 1, 4, 3, soVersion,
															newVersion, soName, 0);
												} else {
													// Every false path in parseUpdateJson has already
													// removed the head and logged, so continue just
													// moves on to the next task.
													boolean result = parseUpdateJson(requestResponse);
													if (!result) {
														continue;
													} else {
														// Wakes one thread waiting on signalLock; this
														// happens only after the new UpdateInfo2 is already
														// in the queue.
														synchronized (cgiSignal.signalLock) {
															cgiSignal.signalLock.notify();
														}
														/**
														 * 任务队列可能已被清空，需先判断
														 */
														if (taskQueue.getTaskList().size() > 0) {
															taskQueue.getTaskList().remove(0);
														}
														/**
														 * 记录CGI请求成功事件
														 */
														reporter.reportEvent((8 << 11) + 1, 2, 4, 1, soVersion,
																newVersion, soName, 0);

														//CGI请求成功
														ReportHelper.reportCgiTime(null, 10014, url, 0, 0, 1, 200);
													}
												}
											} else {
												/**
												 * 任务队列可能已被清空，需先判断
												 */
												if (taskQueue.getTaskList().size() > 0) {
													taskQueue.getTaskList().remove(0);
												}
											}
										} catch (Throwable e) {
											/**
											 * 任务队列可能已被清空，需先判断
											 */
											if (taskQueue.getTaskList().size() > 0) {
												// Any unexpected error drops the head so that one
												// failing task cannot keep this loop busy.
												taskQueue.getTaskList().remove(0);
											}

											UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
													"GetUpdateInfo(): CGI request failed" + e.toString());
											/**
											 * 记录CGI请求失败事件
											 */
											reporter.reportEvent((4 << 7), 1, 4, 2, soVersion, newVersion, soName, 0);
											//CGI请求失败
											ReportHelper.reportCgiResult(10014, url, e, false, 1);
										}
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} catch (Throwable throwable) {
							// Rethrowing ends the worker thread, and no more tasks are processed
							// after that.
							throw throwable;
						}
					}
				}
			}
		});

		if (workerThread == null) {
			/**
			 * 线程创建失败
			 */
			reporter.reportEvent(12 << 10, 2, 1, 0, "", "", "", 0);
			UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate", "thread create failed");
		} else {
			workerThread.start();
		}
	}

	/**
	 * 解析并存储Json包数据
	 *
	 * @param strJson CGI请求返回的Json包
	 * @return 处理成功返回true 否则false
	 */
	private boolean parseUpdateJson(String strJson) {
		// Returns false in three cases: error_msg "no record", any of the five fields empty, or a
		// parse error; each of these removes the head. Only a complete record is queued and
		// returns true.
		boolean result = false;

		try {
			/**
			 * Json格式为 QZOutputJson={json}
			 */
			if (strJson.startsWith("QZOutputJson=")) {
				// String.replace strips every occurrence of the prefix, not only the leading one.
				String qzJson = "QZOutputJson=";
				strJson = strJson.replace(qzJson, "");
			}

			JSONObject obj = new JSONObject(strJson);

			String errMsg = obj.optString("error_msg");

			// optString gives an empty string when error_msg is absent, so equals is never called
			// on null.
			if (errMsg.equals("no record")) {
				UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
						"GetUpdateInfo(): 模块 " + soName + " 无对应的升级信息");

				if (taskQueue.getTaskList().size() > 0) {
					taskQueue.getTaskList().remove(0);
				}

				result = false;
			} else {
				String downloadUrl = obj.optString("c_so_url"); // 更新文件下载URL
				String strSoName = obj.optString("c_so_name"); // so模块名
				String updateVer = obj.optString("c_so_update_ver"); // 新版本号
				String md5 = obj.optString("c_so_md5"); // md5值
				// ret is read as text; when it is absent, optString returns an empty string and
				// the check below fails.
				String mode = obj.optString("ret");

				// Set before the field check so that the failure report also carries whatever
				// version the reply held.
				newVersion = updateVer;

				// 判断从Json包中提取的信息是否为空
				if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(strSoName) ||
						TextUtils.isEmpty(updateVer) || TextUtils.isEmpty(md5) ||
						TextUtils.isEmpty(mode)) {
					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
							"SaveJsonData(): json invalid");

					if (taskQueue.getTaskList().size() > 0) {
						taskQueue.getTaskList().remove(0);
					}

					reporter.reportEvent(275, 1, 4, 3, soVersion, newVersion, soName, 0);
				} else {
					// 将解析出来的数据暂存到缓存队列里面
					UpdateInfo2 updateInfo = new UpdateInfo2();
					updateInfo.setDownloadUrl(downloadUrl);
					updateInfo.setSoName(strSoName);
					updateInfo.setUpdateVersion(updateVer);
					updateInfo.setMd5(md5);
					updateInfo.setRet(mode);

					// Queued in the same TaskQueue before the caller notifies cgiSignal and
					// removes the task.
					taskQueue.addUpdateInfo(updateInfo);

					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
							"SaveJsonData(): CGI 接收到有更新文件模块名：" + strSoName + "；可以更新的版本号：" +
									updateVer);

					result = true;
				}
			}

			return result;
		} catch (Throwable throwable) {
			// Reached on malformed JSON, for example a body that is not an object after the prefix
			// is stripped.
			if (taskQueue.getTaskList().size() > 0) {
				taskQueue.getTaskList().remove(0);
			}

			reporter.reportEvent(275, 1, 4, 3, soVersion, newVersion, soName, 0);
		}

		return false;
	}

	/**
	 * 网络请求CGI
	 *
	 * @param strUrl 请求Url
	 * @return 请求返回结果
	 */
	private String requestCgi(String strUrl) {
		HttpURLConnection uc = null;
		// These JVM-wide properties are set on every call and apply to all HttpURLConnection use
		// in the process.
		System.setProperty("http.keepAlive", "true");
		System.setProperty("http.maxConnections", "100");

		String stringRes = "";
		int retryCount = 0;
		Throwable error = null;
		// Round 0 makes up to 3 attempts on strUrl and round 1 up to 2 on the backup URL; the
		// first non-empty body returns at once, so a success on attempt 2 makes no further
		// requests.
		for (int i = 0; i < retryCounts.length; i++) {
			String currentUrl = strUrl;
			if (i == 1) {
				currentUrl = backupDomain(strUrl);
				UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate", "请求备份域名:" + currentUrl);
			}
			for (int j = 0; j < retryCounts[i]; j++) {
				UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate", " 第" + (j+1) + " 次CGI请求:" + currentUrl);//请求实际的URL
				long beginTime = System.currentTimeMillis();
				InputStream in = null;
				try {
					uc = (HttpURLConnection)new URL(currentUrl).openConnection();
					// A continue inside the try still runs finally but skips the result check and
					// report after it.
					if (uc == null)
						continue;
					uc.setRequestMethod("GET");
					uc.setConnectTimeout(connectTimeouts[Math.min(j, connectTimeouts.length - 1)]);
					uc.setReadTimeout(readTimeouts[Math.min(j, readTimeouts.length - 1)]);
					// Any status above 300 counts as a failed attempt; the logged code is a
					// constant -1, and retryCount is not increased.
					if (uc.getResponseCode() > 300) {
						UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate", " 返回代码code：" + -1 + " 不可用");
						continue;
					}
					in = uc.getInputStream();
					InputStreamReader inr = new InputStreamReader(in);
					BufferedReader read = new BufferedReader(inr);
					String sLine;
					// Each line gets a trailing newline, so lines "a" and "b" become "a\nb\n".
					// stringRes is not reset between attempts, so text read before a later
					// exception still ends the retries.
					while ((sLine = read.readLine()) != null) {
						stringRes = stringRes + sLine + "\n";
					}

					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
							"【connect】连接时间：" + (System.currentTimeMillis() - beginTime) +
									"返回数据：" + stringRes);
				} catch (MalformedURLException e) {
					error = e;
					reporter.reportEvent(4352, 1, 4, 2, soVersion, newVersion, soName, 0);
					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
                            "CGI请求失败:【ClientProtocolException】" + error.toString());
					// retryCount counts only attempts that threw and is passed to the success
					// report.
					++retryCount;
					e.printStackTrace();
				} catch (IOException e) {
					error = e;
					reporter.reportEvent(4354, 1, 4, 2, soVersion, newVersion, soName, 0);
					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
                            "CGI请求失败:【IOException】" + error.toString());
					++retryCount;
					e.printStackTrace();
				} catch (Throwable throwable) {
					error = throwable;
					throwable.printStackTrace();
					reporter.reportEvent(4355, 1, 4, 2, soVersion, newVersion, soName, 0);
					UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate",
                            "CGI请求失败:【Throwable】" + error.toString());
					++retryCount;
					throwable.printStackTrace();
				} finally {
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (uc != null) {
						uc.disconnect();
					}
				}
				// Any non-empty text counts as success here; whether it is valid JSON is decided
				// later by isValidJsonData.
				if (!stringRes.isEmpty()){
                    ReportHelper.reportCgiResult(10013,currentUrl,error,true,retryCount);

					return stringRes;
				}
				//请求失败
				ReportHelper.reportCgiTime(null, 10013, currentUrl, (int) (System.currentTimeMillis() - beginTime), 0, j, 200);
			}
		}
		// Empty when every attempt failed.
		return stringRes;
	}

	/**
	 * Returns "" for an empty input and the unchanged URL if parsing fails or there is no host.
	 */
	private String backupDomain(String strUrl) {
		String backupUrl = "";
		if (TextUtils.isEmpty(strUrl))
			return backupUrl;

		backupUrl = strUrl;
		try {
			Uri uri = Uri.parse(strUrl);
			String host = uri.getHost();
			if (host != null) {
				// Prefixes the host, so "h.com" becomes "bkh.com"; replace acts on every
				// occurrence of the host text in the URL.
				backupUrl = strUrl.replace(host, "bk" + host);
			}
		} catch (Throwable e) {
		}
		return backupUrl;
	}

	/**
	 * Rejects empty input and unparsable JSON. ret is checked first; if ret is absent, code is
	 * checked. Either must be 0 or absent: {"ret":-1} fails, while {"code":0} and {} pass.
	 */
	private boolean isValidJsonData(String json) {
		boolean result = false;
		try {
			if (!TextUtils.isEmpty(json)) {
				if (json.startsWith("QZOutputJson=")) {
					json = json.replace("QZOutputJson=", "");
				}
				JSONObject obj = new JSONObject(json);
				if (obj.has("ret")) {
					// optInt falls back to 0 when the value is not a number, so such a value
					// passes.
					int ret = obj.optInt("ret", 0);
					if (ret != 0)
						return result;
				} else if (obj.has("code")) {
					int code = obj.optInt("code", 0);
					if (code != 0)
						return result;
				}
				return true;
			}
		} catch (Throwable t) {
			UpdateLog.printLog("UpdateAssembly.java", 0, 4, "ModuleUpdate", "[isValidJsonData] when close stream, throw exception = " + t.toString());
		}
		return result;
	}
}
