package com.meizu.media.comment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-only comment server on 127.0.0.1 (one per test JVM, since the module keeps its NetSource):
 * comment list, add, praise and total, as in tools/ENDPOINTS-comment.md. Records every request path.
 */
public final class CommentTestServer {
    public static final List<String> requests = new ArrayList<>();
    static final List<Map<String, Object>> comments = new ArrayList<>();
    /** When not 0, every request is answered with this HTTP status. */
    static volatile int failStatus;
    private static HttpServer server;
    private static long nextId = 100;

    private CommentTestServer() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", CommentTestServer::handle);
            server.start();
            System.setProperty("comment.server.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        synchronized (comments) {
            comments.clear();
            requests.clear();
        }
        failStatus = 0;
    }

    public static void addComment(String businessId, long userId, String nick, String content) {
        Map<String, Object> c = new HashMap<>();
        c.put("businessId", businessId);
        c.put("id", nextId);
        c.put("userId", userId);
        c.put("nickName", nick);
        c.put("content", content);
        c.put("praiseUIds", "");
        c.put("praiseCount", 0);
        nextId++;
        synchronized (comments) {
            comments.add(0, c);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws Exception {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        String body = "POST".equals(ex.getRequestMethod()) ? read(ex.getRequestBody()) : "";
        for (String part : ((raw == null ? "" : raw) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                q.put(part.substring(0, i), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JSONObject item(Map<String, Object> c) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", c.get("id")).put("commentId", c.get("id")).put("flymeVersion", "0").put("userId", c.get("userId"))
                .put("nickName", c.get("nickName")).put("content", c.get("content")).put("createTime", 1700000000L)
                .put("praiseCount", c.get("praiseCount")).put("praiseCount2", 0).put("praiseUIds", c.get("praiseUIds"))
                .put("praiseId", 0).put("replyCount", 0).put("star", "0");
        return o;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex);
            String uid = ex.getRequestHeaders().getFirst("uid");
            synchronized (comments) {
                requests.add(ex.getRequestMethod() + " " + path + " " + q);
            }
            if (failStatus != 0 || !path.startsWith("/api/")) {
                ex.sendResponseHeaders(failStatus != 0 ? failStatus : 404, -1);
                return;
            }
            JSONObject value = new JSONObject();
            int code = 200;
            synchronized (comments) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (c.get("businessId").equals(q.get("businessId"))) {
                        mine.add(c);
                    }
                }
                if (path.endsWith("/comment/list")) {
                    int offset = Integer.parseInt(q.get("offset"));
                    int count = Integer.parseInt(q.get("count"));
                    JSONArray page = new JSONArray();
                    for (int i = offset; i < Math.min(mine.size(), offset + count); i++) {
                        page.put(item(mine.get(i)));
                    }
                    value.put("materielId", 0).put("total", mine.size()).put("offset", offset + page.length())
                            .put("comments", page).put("hotComment", new JSONArray());
                } else if (path.endsWith("/comment/add")) {
                    if (uid == null) {
                        code = 401;
                    } else {
                        addComment(q.get("businessId"), Long.parseLong(uid), "user" + uid, q.get("content"));
                        value.put("commentId", nextId - 1).put("materielId", 0);
                    }
                } else if (path.endsWith("/praise")) {
                    for (Map<String, Object> c : mine) {
                        if (String.valueOf(c.get("id")).equals(q.get("commentId"))) {
                            boolean un = !"0".equals(q.get("praiseId"));
                            c.put("praiseCount", (Integer) c.get("praiseCount") + (un ? -1 : 1));
                            c.put("praiseUIds", un ? "" : uid);
                        }
                    }
                    value.put("praiseId", "0".equals(q.get("praiseId")) ? nextId++ : 0);
                } else if (path.endsWith("/comment/detail") || path.endsWith("/reply/add")) {
                    String parentId = path.endsWith("/reply/add") ? q.get("commentId") : q.get("refId");
                    for (Map<String, Object> c : mine) {
                        if (String.valueOf(c.get("id")).equals(parentId)) {
                            @SuppressWarnings("unchecked")
                            List<JSONObject> replies = (List<JSONObject>) c.computeIfAbsent("replies", k -> new ArrayList<JSONObject>());
                            if (path.endsWith("/reply/add")) {
                                long id = nextId++;
                                replies.add(0, new JSONObject().put("id", id).put("replyId", id).put("flymeVersion", "0")
                                        .put("userId", Long.parseLong(uid)).put("nickName", "user" + uid).put("content", q.get("content")));
                                value.put("replyId", id).put("materielId", 0);
                            } else {
                                value.put("parentInfo", item(c)).put("total", replies.size()).put("offset", replies.size())
                                        .put("replys", new JSONArray(replies)).put("hotReplys", new JSONArray());
                            }
                        }
                    }
                } else if (path.endsWith("/praise/info")) {
                    JSONArray users = new JSONArray();
                    for (Map<String, Object> c : mine) {
                        if (String.valueOf(c.get("id")).equals(q.get("refId"))) {
                            value.put("parentInfo", item(c));
                            for (String u : String.valueOf(c.get("praiseUIds")).split(",")) {
                                if (!u.isEmpty()) {
                                    users.put(new JSONObject().put("userId", Long.parseLong(u)).put("userName", "user" + u));
                                }
                            }
                        }
                    }
                    value.put("total", users.length()).put("offset", users.length()).put("praiseInfo", users);
                } else if (path.endsWith("/comment/total")) {
                    value.put("total", mine.size()).put("materialId", 0);
                } else {
                    code = 404;
                }
            }
            byte[] body = new JSONObject().put("code", code).put("message", code == 200 ? "ok" : "error").put("value", value)
                    .toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }
}
