/*
 * Stands in for the comment server behind the comment module's CommentApi (api/{open|auth}/comment/list, comment/detail,
 * praise, api/auth/comment/add, reply/add, comment/del, report, api/comment/total, api/praise/info) and for the catalogue's
 * own comment endpoints (/mz/comment/list, /mz/comment/add, /mz/comment/token, called from Catalogue). One store of
 * comments per business id, seeded from the data file's "comments" object; posts, replies, praises and deletes change it.
 * While the System property "replacement.comments.fail" is "true" (a test's own switch), every api/ call answers HTTP 500.
 */
package replacement;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Comments {
    /** A comment (parentId 0) or a reply. */
    private static class Item {
        long id, parentId, materielId, userId, createTime, refReplyId, refUserId;
        int businessType, star;
        String businessId, nickName, content, refFlyme;
        final List<Item> replies = new ArrayList<>();
        final Map<Long, Long> praiseByUser = new LinkedHashMap<>(); // signed-in praiser uid -> praise id
        final List<Long> guestPraises = new ArrayList<>();
    }

    private long nextId = 1;
    private final Map<String, List<Item>> byBusiness = new HashMap<>();
    private final Map<Long, Item> byId = new HashMap<>();
    private final Map<Long, Long> praiseTarget = new HashMap<>();
    private final Map<Long, Long> praiseTime = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    Comments(JSONObject seed) {
        if (seed == null) {
            return;
        }
        for (String businessId : seed.keySet()) {
            JSONArray list = seed.getJSONArray(businessId);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject c = list.getJSONObject(i);
                Item item = add(businessId, 0, c.getLongValue("materielId"), c.getLongValue("userId"), c.getString("nickName"),
                        c.getString("content"), c.getIntValue("star"), null);
                if (c.containsKey("createTime")) {
                    item.createTime = c.getLongValue("createTime");
                }
            }
        }
    }

    synchronized Object handle(ReplacementServer.Request r) {
        if (Boolean.getBoolean("replacement.comments.fail")) { // a test's own switch: every comment API call fails (HTTP 500)
            throw new IllegalStateException("comment server failure set by a test");
        }
        String[] s = r.seg;
        String tail = s.length > 2 ? s[s.length - 2] + "/" + s[s.length - 1] : String.join("/", s);
        long uid = parseLong(r.header("uid"));
        String token = r.header("token");
        boolean signedIn = token != null && !token.isEmpty();
        if (s.length > 1 && "auth".equals(s[1]) && !signedIn) {
            return reply(401, "token required", null);
        }
        String businessId = r.get("businessId");
        switch (tail) {
            case "comment/list": {
                int offset = r.getInt("offset", 0), count = r.getInt("count", 10);
                List<Item> all = newestFirst(businessId);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("materielId", r.getLong("materielId", 0));
                v.put("total", all.size());
                v.put("offset", Math.min(all.size(), offset + count));
                v.put("comments", views(page(all, offset, count), uid));
                v.put("hotComment", offset == 0 ? views(hot(all), uid) : Collections.emptyList());
                return reply(200, "", v);
            }
            case "comment/detail": {
                Item parent = byId.get(r.getLong("refId", 0));
                if (parent == null) {
                    return reply(404, "no such comment", null);
                }
                int offset = r.getInt("offset", 0), count = r.getInt("count", 10);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("materielId", parent.materielId);
                v.put("total", parent.replies.size());
                v.put("offset", Math.min(parent.replies.size(), offset + count));
                v.put("replys", views(page(parent.replies, offset, count), uid));
                v.put("hotReplys", views(hot(parent.replies), uid));
                v.put("parentInfo", view(parent, uid));
                return reply(200, "", v);
            }
            case "comment/add": {
                String content = r.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return reply(400, "empty content", null);
                }
                Item c = add(businessId, r.getInt("businessType", 0), r.getLong("materielId", 0), uid, null, content, r.getInt("star", 0), null);
                return reply(200, "", idTime("commentId", c));
            }
            case "reply/add": {
                Item parent = byId.get(r.getLong("commentId", 0));
                String content = r.get("content");
                if (parent == null || parent.parentId != 0 || content == null || content.trim().isEmpty()) {
                    return reply(parent == null ? 404 : 400, "cannot reply", null);
                }
                Item reply = add(parent.businessId, parent.businessType, parent.materielId, uid, null, content, 0, parent);
                reply.refReplyId = r.getLong("refReplyId", 0);
                reply.refFlyme = r.get("refFlyme");
                reply.refUserId = r.getLong("refUserId", 0);
                return reply(200, "", idTime("replyId", reply));
            }
            case "comment/del": {
                Item item = byId.get(r.getInt("type", 1) == 2 ? r.getLong("replyId", 0) : r.getLong("commentId", 0));
                if (item == null || item.userId != uid) {
                    return reply(item == null ? 404 : 403, "cannot delete", null);
                }
                remove(item);
                return reply(200, "", idTime("commentId", item));
            }
            case "comment/total": {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("total", count(businessId));
                v.put("materialId", r.getLong("materielId", 0));
                return reply(200, "", v);
            }
            case "praise/info": {
                Item item = byId.get(r.getLong("refId", 0));
                if (item == null) {
                    return reply(404, "no such comment", null);
                }
                List<Map<String, Object>> praisers = new ArrayList<>();
                for (Map.Entry<Long, Long> e : item.praiseByUser.entrySet()) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("userId", e.getKey());
                    p.put("userName", nick(e.getKey()));
                    p.put("createTime", praiseTime.get(e.getValue()));
                    praisers.add(p);
                }
                Collections.reverse(praisers);
                int offset = r.getInt("offset", 0);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("total", praisers.size());
                v.put("offset", Math.min(praisers.size(), offset + r.getInt("count", 20)));
                v.put("parentInfo", view(item, uid));
                v.put("praiseInfo", page(praisers, offset, r.getInt("count", 20)));
                return reply(200, "", v);
            }
            default:
                if (s.length >= 3 && "praise".equals(s[s.length - 1])) {
                    return praise(r.getLong("commentId", 0), r.getLong("praiseId", 0), signedIn ? uid : 0);
                }
                if (s.length >= 3 && "report".equals(s[s.length - 1])) {
                    reports.add(new LinkedHashMap<>(r.params));
                    return reply(200, "", null);
                }
                return null;
        }
    }

    /** praiseId 0 praises the item (uid 0: a guest); else takes back that praise. value: {praiseId, total}. */
    private Object praise(long targetId, long praiseId, long uid) {
        Item item = byId.get(targetId);
        if (item == null) {
            return reply(404, "no such comment", null);
        }
        if (praiseId > 0) {
            if (praiseTarget.remove(praiseId) == null) {
                return reply(404, "no such praise", null);
            }
            item.praiseByUser.values().remove(praiseId);
            item.guestPraises.remove(praiseId);
        } else if (uid > 0 && item.praiseByUser.containsKey(uid)) {
            praiseId = item.praiseByUser.get(uid);
        } else {
            praiseId = nextId++;
            praiseTarget.put(praiseId, targetId);
            praiseTime.put(praiseId, System.currentTimeMillis() / 1000);
            if (uid > 0) {
                item.praiseByUser.put(uid, praiseId);
            } else {
                item.guestPraises.add(praiseId);
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("praiseId", praiseTarget.containsKey(praiseId) ? praiseId : 0);
        v.put("total", item.praiseByUser.size() + item.guestPraises.size());
        return reply(200, "", v);
    }

    // ---- the catalogue's own comment endpoints (/mz/comment/...) ----

    /** MZCommentDataListEntity of a content id: pageNum counts from 1. */
    synchronized Map<String, Object> mixList(String businessId, int pageNum, int pageSize) {
        List<Item> all = newestFirst(businessId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("systemTime", System.currentTimeMillis());
        v.put("totalCount", all.size());
        v.put("hotCommentList", mixViews(pageNum <= 1 ? hot(all) : Collections.<Item>emptyList()));
        v.put("newCommentList", mixViews(page(all, (Math.max(pageNum, 1) - 1) * pageSize, pageSize)));
        return v;
    }

    /** Adds a comment posted through /mz/comment/add; the author is the uid of the issued token that the sent proof carries. */
    synchronized long mixAdd(String businessId, String proof, String content) {
        String uid = null;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (proof != null && proof.contains(e.getKey())) {
                uid = e.getValue();
            }
        }
        return add(businessId, 0, 0, parseLong(uid), null, content, 0, null).id;
    }

    /** A comment token for a member uid (/mz/comment/token). */
    synchronized String token(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid == null ? "0" : uid);
        return token;
    }

    /** Comments (not replies) of a business id. */
    synchronized int count(String businessId) {
        List<Item> list = byBusiness.get(businessId);
        return list == null ? 0 : list.size();
    }

    private Item add(String businessId, int businessType, long materielId, long uid, String nick, String content, int star, Item parent) {
        Item c = new Item();
        c.id = nextId++;
        c.businessId = businessId == null ? "" : businessId;
        c.businessType = businessType;
        c.materielId = materielId;
        c.userId = uid;
        c.nickName = nick != null ? nick : nick(uid);
        c.content = content;
        c.star = star;
        c.createTime = System.currentTimeMillis() / 1000;
        if (parent != null) {
            c.parentId = parent.id;
            parent.replies.add(c);
        } else {
            byBusiness.computeIfAbsent(c.businessId, k -> new ArrayList<>()).add(c);
        }
        byId.put(c.id, c);
        return c;
    }

    private void remove(Item item) {
        byId.remove(item.id);
        if (item.parentId != 0) {
            Item parent = byId.get(item.parentId);
            if (parent != null) {
                parent.replies.remove(item);
            }
        } else {
            byBusiness.get(item.businessId).remove(item);
            for (Item reply : item.replies) {
                byId.remove(reply.id);
            }
        }
    }

    private List<Item> newestFirst(String businessId) {
        List<Item> all = new ArrayList<>(byBusiness.getOrDefault(businessId == null ? "" : businessId, Collections.<Item>emptyList()));
        Collections.reverse(all);
        return all;
    }

    /** Up to three items with praises, most praised first. */
    private static List<Item> hot(List<Item> all) {
        List<Item> hot = new ArrayList<>();
        for (Item i : all) {
            if (praises(i) > 0) {
                hot.add(i);
            }
        }
        hot.sort((a, b) -> praises(b) - praises(a));
        return hot.subList(0, Math.min(3, hot.size()));
    }

    private static int praises(Item i) {
        return i.praiseByUser.size() + i.guestPraises.size();
    }

    private List<Map<String, Object>> views(List<Item> items, long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item i : items) {
            out.add(view(i, uid));
        }
        return out;
    }

    /** CommentItemEntity / SubCommentItemEntity as seen by uid. */
    private Map<String, Object> view(Item i, long uid) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", i.id);
        v.put(i.parentId == 0 ? "commentId" : "replyId", i.id);
        v.put("materielId", i.materielId);
        v.put("userId", i.userId);
        v.put("nickName", i.nickName);
        v.put("content", i.content);
        v.put("createTime", i.createTime);
        v.put("praiseCount", praises(i));
        v.put("praiseCount2", i.guestPraises.size());
        Long mine = i.praiseByUser.get(uid);
        v.put("praiseId", uid > 0 && mine != null ? mine : 0);
        if (i.parentId == 0) {
            v.put("businessType", i.businessType);
            v.put("star", String.valueOf(i.star));
            v.put("replyCount", i.replies.size());
            StringBuilder uids = new StringBuilder();
            for (Long u : i.praiseByUser.keySet()) {
                uids.append(uids.length() > 0 ? "," : "").append(u);
            }
            v.put("praiseUIds", uids.toString());
            v.put("replyDetailVOs", views(i.replies.subList(0, Math.min(3, i.replies.size())), uid));
        } else {
            v.put("parentId", i.parentId);
            v.put("refReplyId", i.refReplyId);
            v.put("refFlyme", i.refFlyme);
            v.put("refUserId", i.refUserId);
        }
        return v;
    }

    private static List<Map<String, Object>> mixViews(List<Item> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item i : items) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("commentId", i.id);
            v.put("postTime", i.createTime * 1000);
            v.put("userName", i.nickName);
            v.put("content", i.content);
            v.put("avatar", "");
            v.put("praiseCount", praises(i));
            v.put("vIP", false);
            out.add(v);
        }
        return out;
    }

    private static Map<String, Object> idTime(String idName, Item i) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put(idName, i.id);
        v.put("materialId", i.materielId);
        v.put("time", i.createTime);
        return v;
    }

    private static Map<String, Object> reply(int code, String message, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("value", value);
        return m;
    }

    private static String nick(long uid) {
        return uid > 0 ? "user" + uid : "guest";
    }

    static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
