// Stand-in for the ODK statistics SDK engine (com.tencent.odk.client, not served). It does the small real
// work of the custom events: each one is POSTed as JSON to StatConfig.getStatReportUrl() (set it with
// StatConfig.setStatReportUrl/Host), in the order sent. Pages, sessions, accounts and errors are only logged.
package com.tencent.odk.client.service.engine;

import android.content.Context;

import com.tencent.odk.StatAccount;
import com.tencent.odk.StatAppMonitor;
import com.tencent.odk.StatConfig;
import com.tencent.odk.StatGameUser;
import com.tencent.odk.client.utils.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatEngine {
    private static StatEngine sInstance;
    private final Context context;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stat-sender");
        t.setDaemon(true);
        return t;
    });

    private StatEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized StatEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatEngine(context);
        }
        return sInstance;
    }

    public boolean isInitCompleted() {
        return true;
    }

    public void trackEvent(Context ctx, String eventId, String[] labels, Properties props) {
        sendEvent(eventId, labels, props, -1);
    }

    public void trackBeginEvent(Context ctx, String eventId, String[] labels, Properties props) {
        StatLogger.info("begin event " + eventId);
    }

    public void trackTimeIntervalEvent(Context ctx, int ms, String eventId, Properties props) {
        sendEvent(eventId, null, props, ms);
    }

    private void sendEvent(String eventId, String[] labels, Properties props, int durationMs) {
        if (!StatConfig.isEnableStatService() || eventId == null) {
            return;
        }
        try {
            final JSONObject event = new JSONObject();
            event.put("ky", StatConfig.getAppKey(context));
            event.put("ch", StatConfig.getInstallchannel(context));
            event.put("mid", StatConfig.getMid(context));
            event.put("ts", System.currentTimeMillis() / 1000);
            event.put("ei", eventId);
            if (labels != null) {
                JSONArray array = new JSONArray();
                for (String label : labels) {
                    array.put(label);
                }
                event.put("ar", array);
            }
            if (props != null) {
                JSONObject kv = new JSONObject();
                for (String key : props.stringPropertyNames()) {
                    kv.put(key, props.getProperty(key));
                }
                event.put("kv", kv);
            }
            if (durationMs >= 0) {
                event.put("du", durationMs);
            }
            final String url = StatConfig.getStatReportUrl();
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    post(url, event.toString());
                }
            });
        } catch (Exception e) {
            StatLogger.exception("trackEvent", e);
        }
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            StatLogger.info("event sent, status " + connection.getResponseCode());
        } catch (Exception e) {
            StatLogger.warn("event not sent: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void onResume(Context ctx) {
        StatLogger.info("onResume " + ctx);
    }

    public void onPause(Context ctx) {
        StatLogger.info("onPause " + ctx);
    }

    public void trackBeginPage(Context ctx, String page) {
        StatLogger.info("begin page " + page);
    }

    public void trackEndPage(Context ctx, String page) {
        StatLogger.info("end page " + page);
    }

    public void startNewSession(Context ctx) {
        StatLogger.info("new session");
    }

    public void reportQQ(Context ctx, String uid) {
        StatLogger.info("qq " + uid);
    }

    public void reportAccount(Context ctx, StatAccount account) {
        StatLogger.info("account " + account);
    }

    public void reportGameUser(Context ctx, StatGameUser gameUser) {
        StatLogger.info("game user " + gameUser);
    }

    public void reportAppMonitorStat(Context ctx, StatAppMonitor monitor) {
        StatLogger.info("app monitor " + monitor);
    }

    public void reportError(Context ctx, String error) {
        StatLogger.error("error " + error);
    }

    public void reportException(Context ctx, Throwable t) {
        StatLogger.exception("exception", t);
    }

    public void reportCrash(Context ctx, Throwable t, Thread thread) {
        StatLogger.exception("crash in " + thread, t);
    }
}
