/*
 * Stands in for the catalogue / account server whose URLs MZProperties builds: program
 * detail and episode lists, past-episode albums, recommendations, behaviour state, likes and votes, favourites and
 * play-history sync, subscriptions, VIP info and combos, config and cp, GUID, reports, video feed and the /mz/comment
 * endpoints, and the player modules' update CGI (/commdatav2). Items are looked up by id and paged from the data file's
 * "programs"; what users post is kept per user (the device of the request, see Request.user). Every reply is the
 * {code,message,value,redirect} envelope, but for the update CGI's text (QZOutputJson=...).
 */
package replacement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Catalogue {
    private final JSONObject data;
    private final List<JSONObject> programs = new ArrayList<>();
    private final Comments comments;
    private final Map<String, LinkedHashMap<String, JSONObject>> favourites = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JSONObject>> history = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();     // program id -> users
    private final Map<String, Long> votes = new HashMap<>();            // vote id + "/" + star id (or user) -> votes
    private final Map<String, String> guids = new HashMap<>();
    private final Set<String> vipUids = new HashSet<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    Catalogue(JSONObject data, Comments comments) {
        this.data = data;
        this.comments = comments;
        JSONArray list = data.getJSONArray("programs");
        for (int i = 0; list != null && i < list.size(); i++) {
            programs.add(list.getJSONObject(i));
        }
    }

    synchronized void setVip(String uid, boolean vip) {
        if (vip) {
            vipUids.add(uid);
        } else {
            vipUids.remove(uid);
        }
    }

    synchronized Object handle(ReplacementServer.Request r) {
        String user = r.user();
        String[] s = r.seg;
        boolean album = is(r, "*/album/*/**");
        JSONObject p = album && !is(r, "mz/album/*/video/*") ? program(s[2]) : find(r);
        if (album && p == null) {
            return ok(404, null);
        }
        // program detail and episodes
        if (is(r, "mz/album/*/detail")) {
            return ok(200, albumDetail(p, user));
        }
        if (is(r, "mz/album/*/video/*")) {
            JSONObject v = video(p, s[4]) != null ? video(p, s[4]) : videoIn(r, p);
            return v == null ? ok(404, null) : ok(200, videoDetail(p, v, user));
        }
        if (is(r, "proxy/album/*/detail/**")) {
            return ok(200, albumDetailV3(p, user));
        }
        if (is(r, "mz/album/*/videos")) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject v : videos(p)) {
                items.add(playItem(p, v));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("aid", p.getString("aid"));
            list.put("title", p.getString("title"));
            list.put("index", r.getInt("index", 0));
            list.put("totalCount", items.size());
            list.put("videos", Comments.page(items, r.getInt("index", 0), r.getInt("size", 0)));
            return ok(200, list);
        }
        if (is(r, "proxy/album/*/videos")) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject v : videos(p)) {
                items.add(playItem(p, v));
            }
            return ok(200, map("videoList", items));
        }
        // past-episode albums
        if (is(r, "mz/album/*/history")) {
            Map<String, Object> list = map("albums", simples(related(p, "albums")));
            list.put("aid", p.getString("aid"));
            list.put("totalCount", related(p, "albums").size());
            return ok(200, list);
        }
        if (is(r, "proxy/album/*/history")) {
            Map<String, Object> list = map("albumList", simples(related(p, "albums")));
            list.put("hasNextPage", false);
            return ok(200, list);
        }
        // recommendations
        if (is(r, "mz/album/*/recommend")) {
            return ok(200, map("dataList", simples(Comments.page(related(p, "recommend"), 0, r.getInt("size", 0)))));
        }
        if (is(r, "proxy/album/*/recommend/**") || is(r, "proxy/album/*/recommend-list/**")) {
            List<JSONObject> all = related(p, "recommend");
            int size = s.length > 7 && "recommend-list".equals(s[3]) ? toInt(s[7], 0) : 0;
            int start = size > 0 ? (Math.max(1, toInt(s[6], 1)) - 1) * size : 0;
            Map<String, Object> list = map("albumList", simples(Comments.page(all, start, size)));
            list.put("title", p.getString("title"));
            list.put("hasNextPage", size > 0 && start + size < all.size());
            return ok(200, list);
        }
        if (is(r, "mz/recommend/*") || is(r, "proxy/recommend/player")) {
            List<JSONObject> unseen = new ArrayList<>(), seen = new ArrayList<>();
            for (JSONObject q : programs) {
                (store(history, user).containsKey(q.getString("aid")) ? seen : unseen).add(q);
            }
            unseen.addAll(seen);
            return ok(200, map("dataList", simples(unseen)));
        }
        if (is(r, "proxy/convert-id")) {
            if (p == null) {
                return ok(404, null);
            }
            JSONObject v = videoIn(r, p);
            Map<String, Object> ids = map("cpAid", or(p.getString("cpAid"), p.getString("aid")));
            ids.put("cpVid", v == null ? "" : or(v.getString("cpVid"), v.getString("vid")));
            ids.put("columnId", p.getString("cid"));
            return ok(200, ids);
        }
        // behaviour state, likes, votes
        if (is(r, "*/user/behavior")) {
            if (p == null) {
                return ok(200, map("collected", false));
            }
            Map<String, Object> b = map("collected", store(favourites, user).containsKey(p.getString("aid")));
            b.put("subscribed", set(subscriptions, user).contains(p.getString("aid")));
            JSONObject last = store(history, user).get(p.getString("aid"));
            if (last != null) {
                Map<String, Object> play = map("itemVid", last.getString("vid"));
                play.put("itemTitle", last.getString("title"));
                play.put("endPosition", last.getString("endPosition"));
                play.put("duration", last.getIntValue("duration"));
                b.put("videoPlayList", play);
            }
            return ok(200, b);
        }
        if (is(r, "*/like")) {
            if (p == null) {
                return ok(404, null);
            }
            Set<String> users = set(likes, p.getString("aid"));
            if (removes(r.get("action"))) {
                users.remove(user);
            } else {
                users.add(user);
            }
            return ok(200, "SUCCESS");
        }
        if (is(r, "*/vote/*/list")) {
            return ok(200, voteList(s[2], user));
        }
        if (is(r, "*/vote/*")) {
            String key = s[2] + "/" + r.get("type");
            votes.merge(key, 1L, Long::sum);
            votes.merge(s[2] + "/" + user, 1L, Long::sum);
            return ok(200, "proxy".equals(s[0]) ? votes.get(key) : (Object) String.valueOf(votes.get(key)));
        }
        // favourites and play history
        if (is(r, "mz/user/collect")) {
            if (p == null) {
                return ok(404, null);
            }
            store(favourites, user).put(p.getString("aid"), simple(p));
            return ok(200, "SUCCESS");
        }
        if (is(r, "mz/user/is-collected")) {
            return ok(200, p != null && store(favourites, user).containsKey(p.getString("aid")));
        }
        if (is(r, "mz/user/favorites")) {
            return ok(200, Comments.page(newestFirst(store(favourites, user)), r.getInt("start", 0), r.getInt("count", 0)));
        }
        if (is(r, "proxy/user/report")) {
            reports.add(new LinkedHashMap<>(r.params));
            if (p != null) {
                JSONObject v = videoIn(r, p);
                JSONObject h = simple(p);
                h.put("vid", v == null ? h.getString("vid") : v.getString("vid"));
                h.put("title", v == null ? p.getString("title") : v.getString("title"));
                h.put("lastAccess", System.currentTimeMillis());
                // MZRequestManager.getUserDataPlayListFromProxy's slots, as RequestManagerBusiness fills them: the
                // duration comes as "subType", the end position as "nt", the real play time as "timeEnd"
                h.put("duration", r.getInt("subType", v == null ? 0 : v.getIntValue("duration")));
                h.put("endPosition", or(r.get("nt"), "0"));
                h.put("realPlayTime", or(r.get("timeEnd"), "0"));
                store(history, user).remove(p.getString("aid"));
                store(history, user).put(p.getString("aid"), h);
            }
            return ok(200, "SUCCESS");
        }
        if (is(r, "*/user/history")) {
            return ok(200, Comments.page(newestFirst(store(history, user)), r.getInt("start", 0), r.getInt("count", 0)));
        }
        if (is(r, "proxy/user/history/delete")) {
            JSONObject body = r.jsonBody();
            Map<String, JSONObject> target = body.toJSONString().contains("\"5\"") ? store(favourites, user) : store(history, user);
            Set<String> ids = new HashSet<>(Arrays.asList(body.toJSONString().split("[^A-Za-z0-9]+")));
            target.values().removeIf(item -> ids.contains(item.getString("aid")) || ids.contains(item.getString("vid"))
                    || ids.contains(item.getString("cpAid")));
            return ok(200, "SUCCESS");
        }
        // subscriptions
        if (is(r, "mz/subscribe") || is(r, "proxy/subscribe")) {
            if (p == null) {
                return ok(404, null);
            }
            if (removes(r.get("method")) || removes(r.get("action"))) {
                set(subscriptions, user).remove(p.getString("aid"));
            } else {
                set(subscriptions, user).add(p.getString("aid"));
            }
            return ok(200, "SUCCESS");
        }
        if (is(r, "mz/subscribe/ids")) {
            List<Long> ids = new ArrayList<>();
            for (String aid : set(subscriptions, user)) {
                ids.add(toLong(aid));
            }
            return ok(200, ids);
        }
        if (is(r, "*/subscribe/list") || is(r, "*/subscribe/manage")) {
            List<JSONObject> subs = new ArrayList<>();
            for (String aid : set(subscriptions, user)) {
                subs.add(program(aid));
            }
            if ("list".equals(s[2])) {
                return ok(200, simples(subs));
            }
            Map<String, Object> list = map("dataList", simples(subs));
            list.put("totalCount", subs.size());
            return ok(200, list);
        }
        // member: VIP info and combos
        if (is(r, "mz/member/vip")) {
            boolean vip = vipUids.contains(r.get("uid"));
            Map<String, Object> v = map("vIP", vip);
            v.put("vidEndTime", vip ? "2099-12-31" : "");
            v.put("systemTimes", String.valueOf(System.currentTimeMillis()));
            return ok(200, v);
        }
        if (is(r, "mz/member/combos")) {
            return ok(200, data.getJSONArray("combos") == null ? Collections.emptyList() : data.getJSONArray("combos"));
        }
        if (is(r, "mz/member/vip-report")) {
            reports.add(new LinkedHashMap<>(r.params));
            return ok(200, null);
        }
        // config, cp, GUID, reports
        if (is(r, "mz/config")) {
            JSONObject config = data.getJSONObject("config") == null ? new JSONObject() : (JSONObject) data.getJSONObject("config").clone();
            config.put("ads", Collections.emptyList());
            return ok(200, config);
        }
        if (is(r, "mz/cp")) {
            return ok(200, data.getIntValue("cp"));
        }
        if (is(r, "mz/guid")) {
            return ok(200, guids.computeIfAbsent(user, d -> UUID.randomUUID().toString().replace("-", "")));
        }
        if (is(r, "mz/report/*") || is(r, "mz/user/report")) {
            Map<String, String> report = new LinkedHashMap<>(r.params);
            report.put("path", r.path);
            report.put("body", r.body);
            reports.add(report);
            return ok(200, "plugin".equals(s[s.length - 1]) ? (Object) Boolean.TRUE : "SUCCESS");
        }
        // registration, server time, search reports
        if (is(r, "mz/tudou/register") || is(r, "mz/search/report")) {
            Map<String, String> report = new LinkedHashMap<>(r.params);
            report.put("path", r.path);
            report.put("body", r.body);
            reports.add(report);
            return ok(200, "SUCCESS");
        }
        if (is(r, "mz/system-time")) {
            return ok(200, System.currentTimeMillis());
        }
        // the player modules' update CGI (UpdateAssembly): the data file's offer for the module, its file's full
        // address on this server, else "no record"
        if (is(r, "commdatav2")) {
            JSONObject modules = data.getJSONObject("modules");
            JSONObject offer = modules == null ? null : modules.getJSONObject(r.get("so_name"));
            if (offer != null && String.valueOf(offer.get("c_so_url")).startsWith("/")) {
                offer = (JSONObject) offer.clone();
                offer.put("c_so_url", "http://" + r.header("Host") + offer.getString("c_so_url"));
            }
            return "QZOutputJson=" + (offer == null ? "{\"error_msg\":\"no record\"}" : offer.toJSONString());
        }
        // video feed
        if (is(r, "proxy/feed")) {
            List<JSONObject> feed = new ArrayList<>();
            JSONArray all = data.getJSONArray("feed");
            for (int i = 0; all != null && i < all.size(); i++) {
                feed.add(all.getJSONObject(i));
            }
            return ok(200, Comments.page(feed, r.getInt("count", 0), r.getInt("count2", 0)));
        }
        // comments of the catalogue API
        if (is(r, "mz/comment/token")) {
            return ok(200, comments.token(or(r.get("uid"), user)));
        }
        if (is(r, "mz/comment/list")) {
            return ok(200, comments.mixList(r.get("aid"), r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
        }
        if (is(r, "mz/comment/add")) {
            JSONObject msg = r.jsonBody();
            String content = msg.getString("commentContent");
            if (content == null || content.trim().isEmpty()) {
                return ok(400, null);
            }
            String id = msg.getLongValue("contentId") > 0 ? msg.getString("contentId") : r.get("id");
            return ok(200, String.valueOf(comments.mixAdd(id, r.get("token"), content)));
        }
        return null;
    }

    // ---- look-ups ----

    /** A program by its aid or cpAid, or the program holding a video of that vid / cpVid. */
    private JSONObject program(String id) {
        if (id == null || id.isEmpty() || "-".equals(id)) {
            return null;
        }
        for (JSONObject p : programs) {
            if (id.equals(p.getString("aid")) || id.equals(p.getString("cpAid"))) {
                return p;
            }
        }
        for (JSONObject p : programs) {
            if (video(p, id) != null) {
                return p;
            }
        }
        return null;
    }

    /** The first program named by any value of the request (its parameter names vary between callers). */
    private JSONObject find(ReplacementServer.Request r) {
        for (String v : r.values()) {
            JSONObject p = program(v);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private JSONObject videoIn(ReplacementServer.Request r, JSONObject p) {
        for (String v : r.values()) {
            JSONObject video = video(p, v);
            if (video != null) {
                return video;
            }
        }
        return videos(p).isEmpty() ? null : videos(p).get(0);
    }

    private static JSONObject video(JSONObject p, String vid) {
        for (JSONObject v : videos(p)) {
            if (vid != null && (vid.equals(v.getString("vid")) || vid.equals(v.getString("cpVid")))) {
                return v;
            }
        }
        return null;
    }

    private static List<JSONObject> videos(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = p == null ? null : p.getJSONArray("videos");
        for (int i = 0; list != null && i < list.size(); i++) {
            out.add(list.getJSONObject(i));
        }
        return out;
    }

    /** The programs whose aids a program lists under key ("albums": past seasons, "recommend"). */
    private List<JSONObject> related(JSONObject p, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = p.getJSONArray(key);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject q = program(ids.getString(i));
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    // ---- views: one program under the names the entity classes use ----

    /** MZSimpleDataEntity / MZSimpleDataV3Entity / ChannelProgramVideoAlbumBean / MZAlbumV3Entity fields. */
    private static JSONObject simple(JSONObject p) {
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        List<JSONObject> videos = videos(p);
        v.put("id", p.getString("aid"));
        v.put("aid", p.getString("aid"));
        v.put("albumId", p.getString("aid"));
        v.put("vid", videos.isEmpty() ? "" : videos.get(0).getString("vid"));
        v.put("title", p.getString("title"));
        v.put("subtitle", p.getString("subTitle"));
        v.put("imageUrl", p.getString("imageUrl"));
        v.put("description", p.getString("description"));
        v.put("vip", p.getBooleanValue("vip"));
        v.put("cpAid", p.getString("cpAid"));
        v.put("cpSource", p.getString("cpSource"));
        v.put("columnId", p.getString("cid"));
        v.put("date", p.getString("date"));
        return v;
    }

    private static List<JSONObject> simples(List<JSONObject> ps) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : ps) {
            out.add(simple(p));
        }
        return out;
    }

    /** MZAlbumDataEntity. */
    private JSONObject albumDetail(JSONObject p, String user) {
        JSONObject v = simple(p);
        v.put("name", p.getString("title"));
        v.put("images", p.getString("imageUrl"));
        v.put("subTitle", p.getString("subTitle"));
        v.put("mzCid", p.getString("cid"));
        v.put("mzVid", v.getString("vid"));
        v.put("isEnd", p.getString("isEnd"));
        v.put("currentCount", String.valueOf(videos(p).size()));
        putState(v, p, user);
        return v;
    }

    /** MZVideoDataEntity of one episode. */
    private JSONObject videoDetail(JSONObject p, JSONObject video, String user) {
        JSONObject v = playItem(p, video);
        v.put("id", video.getString("vid"));
        v.put("albumId", p.getString("aid"));
        v.put("albumName", p.getString("title"));
        v.put("channlId", p.getString("cid"));
        v.put("subTitle", p.getString("subTitle"));
        v.put("description", or(video.getString("description"), p.getString("description")));
        v.put("cpAid", p.getString("cpAid"));
        putState(v, p, user);
        v.put("albumSubscribe", v.get("subscribe"));
        return v;
    }

    /** MZAlbumDataV3Entity: introduction, past albums (albumInfo), the episodes (videoInfo), recommendations. */
    private JSONObject albumDetailV3(JSONObject p, String user) {
        JSONObject v = simple(p);
        v.put("cid", p.getString("cid"));
        v.put("subTitle", p.getString("subTitle"));
        v.put("videoTitle", videos(p).isEmpty() ? "" : videos(p).get(0).getString("title"));
        Map<String, Object> intro = map("imageUrl", p.getString("imageUrl"));
        intro.put("description", p.getString("description"));
        v.put("introduction", intro);
        List<JSONObject> albums = simples(related(p, "albums"));
        if (!albums.isEmpty()) {
            Map<String, Object> albumInfo = map("dataKey", "albums");
            albumInfo.put("pageContext", "0");
            albumInfo.put("albumPageItemList", Collections.singletonList(map("dataKey", "albums")));
            albumInfo.put("albumList", albums);
            v.put("albumInfo", albumInfo);
        }
        List<JSONObject> episodes = new ArrayList<>();
        for (JSONObject video : videos(p)) {
            episodes.add(playItem(p, video));
        }
        Map<String, Object> videoInfo = map("videoListTitle", p.getString("title"));
        videoInfo.put("dataKey", p.getString("aid"));
        videoInfo.put("videoList", episodes);
        videoInfo.put("allData", true);
        v.put("videoInfo", videoInfo);
        v.put("recommendList", simples(related(p, "recommend")));
        putState(v, p, user);
        return v;
    }

    /** MZPlayListItemEntity / MZVideoV3Entity of one episode. */
    private static JSONObject playItem(JSONObject p, JSONObject video) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(video));
        v.put("id", video.getString("vid"));
        v.put("aid", p.getString("aid"));
        v.put("imageUrl", or(video.getString("imageUrl"), p.getString("imageUrl")));
        v.put("sortStr", or(video.getString("sortStr"), video.getString("sort")));
        v.put("cpVid", or(video.getString("cpVid"), video.getString("vid")));
        v.put("linkUrl", video.getString("url"));
        // MZPlayAddressEntity: where and how the episode plays (the catalogue API's play list items carry these)
        Map<String, Object> address = map("cp", p.getString("cpSource"));
        address.put("cpAidStr", p.getString("cpAid"));
        address.put("cpVid", v.getString("cpVid"));
        address.put("url", video.getString("url"));
        address.put("openType", video.getString("openType"));
        address.put("download", video.getBooleanValue("download"));
        address.put("duration", video.getIntValue("duration"));
        v.put("addresses", Collections.singletonList(address));
        return v;
    }

    /** The user's state of a program (collected), whether it can be subscribed, its like and comment counts. */
    private void putState(JSONObject v, JSONObject p, String user) {
        String aid = p.getString("aid");
        v.put("collected", store(favourites, user).containsKey(aid));
        v.put("subscribe", p.getBooleanValue("subscribable"));
        v.put("pariseCount", set(likes, aid).size());
        v.put("commentCount", comments.count(aid));
    }

    /**
     * MZStarVoteDeatilListV3Entity: the stars of a program's vote (by its aid or cpAid) with their counts, as a JSON
     * string, the day's vote limit and the votes the user has left of it.
     */
    private Map<String, Object> voteList(String id, String user) {
        JSONObject all = data.getJSONObject("votes");
        JSONObject p = program(id);
        JSONObject vote = all == null ? null : all.getJSONObject(all.containsKey(id) || p == null ? id : p.getString("aid"));
        JSONArray stars = vote == null ? null : vote.getJSONArray("stars");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; stars != null && i < stars.size(); i++) {
            JSONObject star = (JSONObject) stars.getJSONObject(i).clone();
            star.put("votenum", star.getLongValue("votenum") + votes.getOrDefault(id + "/" + star.getString("id"), 0L));
            out.add(star);
        }
        Map<String, Object> v = map("starCpList", JSON.toJSONString(out));
        v.put("dataList", out);
        v.put("voteLimitNum", vote == null ? 0 : vote.getIntValue("voteLimitNum"));
        v.put("leaveNum", vote == null ? 0 : Math.max(0, vote.getIntValue("leaveNum") - votes.getOrDefault(id + "/" + user, 0L)));
        return v;
    }

    // ---- small helpers ----

    private static boolean is(ReplacementServer.Request r, String pattern) {
        String[] p = pattern.split("/");
        for (int i = 0; i < p.length; i++) {
            if ("**".equals(p[i])) {
                return r.seg.length >= i;
            }
            if (i >= r.seg.length || !("*".equals(p[i]) || p[i].equals(r.seg[i]))) {
                return false;
            }
        }
        return r.seg.length == p.length;
    }

    /** Whether an action / method value asks to take something back. */
    private static boolean removes(String action) {
        return action != null && Arrays.asList("0", "2", "-1", "false", "cancel", "del", "delete", "remove", "unsubscribe")
                .contains(action.toLowerCase());
    }

    /** The envelope, with the data's content provider ("cp") as cpId: the app maps play items by it (32 = TENCENT). */
    private Map<String, Object> ok(int code, Object value) {
        Map<String, Object> reply = ReplacementServer.envelope(code, code == 200 ? "" : "not found", value);
        if (data.containsKey("cp")) {
            reply.put("cpId", data.getIntValue("cp"));
        }
        return reply;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static LinkedHashMap<String, JSONObject> store(Map<String, LinkedHashMap<String, JSONObject>> stores, String user) {
        return stores.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private static Set<String> set(Map<String, Set<String>> sets, String key) {
        return sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static List<JSONObject> newestFirst(Map<String, JSONObject> store) {
        List<JSONObject> list = new ArrayList<>(store.values());
        Collections.reverse(list);
        return list;
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
