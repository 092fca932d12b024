/*
 * Stand-in for the app's backend, which can't be had: the table-driven handlers (see Routes).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;
import static standin.server.StandInServer.page;

final class Generic {
    /**
     * Request fields that are never stored in a record.
     */
    private static final Set<String> TRANSPORT = Set.of("session", "safeCode", "principalUserId", "op", "page",
            "pageSize", "pageNum", "pageIndex", "loginUserId", "randomCode");
    /**
     * Counts added to records when they are read: collection, field, counted collection, key.
     */
    private static final String[][] COUNTS = {
            {"dairy", "praiseCount", "praise", "dairyId"}, {"dairy", "commentCount", "comment", "dairyId"},
            {"dairy", "collectCount", "collectDairy", "dairyId"}, {"story", "praiseCount", "praise", "storyId"},
            {"story", "commentCount", "comment", "storyId"}, {"comment", "replyCount", "reply", "commentId"},
            {"demand", "respondCount", "respond", "demandId"}, {"topic", "dairyCount", "dairy", "topicId"},
            {"vote", "discussCount", "dairy", "voteId"},
            {"user", "petCount", "pet", "userId"},
    };
    /**
     * Flags (1 or 0) telling whether the session's user made such a record.
     */
    private static final String[][] MINE = {
            {"dairy", "isPraised", "praise", "dairyId"}, {"dairy", "isCollect", "collectDairy", "dairyId"},
            {"story", "isPraised", "praise", "storyId"}, {"topic", "isCollect", "collectTopic", "topicId"},
            {"channel", "isCollect", "collectChannel", "channelId"}, {"demand", "isRespond", "respond", "demandId"},
    };

    private Generic() {
    }

    static Map<String, Object> run(StandInServer s, String[] route, Map<String, String> p, String uid) {
        Store st = s.store();
        String op = route[1];
        String coll = route[2];
        String[] key = route[3].split("<");
        String keyField = key[0];
        String keyParam = key.length > 1 ? key[1] : key[0];
        String keyValue = p.get(keyParam);
        if (empty(keyValue) && keyField.equals("userId")) {
            keyValue = uid;
        }
        if (op.equals("op")) {
            op = "1".equals(p.get("op")) ? "add" : "3".equals(p.get("op")) ? "del" : "upd";
        } else if (op.equals("save")) {
            op = !empty(keyValue) && st.find(coll, keyField, keyValue) != null ? "upd" : "add";
        }
        if (uid == null && !op.equals("get") && !op.equals("list") && !op.equals("log")) {
            return fail("10101", "请先登录");
        }
        switch (op) {
            case "log":
            case "add": {
                Map<String, Object> rec = values(p);
                rec.remove(keyField);
                if (uid != null) {
                    rec.put("userId", uid);
                }
                apply(route, rec, true);
                return one(view(s, coll, st.add(coll, keyField, rec), uid));
            }
            case "upd": {
                Map<String, Object> rec = st.find(coll, keyField, keyValue);
                if (rec == null) {
                    return fail("10502", "记录不存在");
                }
                Map<String, Object> v = values(p);
                v.remove(keyField);
                v.remove("userId");
                if (route[1].equals("op")) {
                    // an operate call's flags name the operation; the record keeps the kind it was made with
                    v.remove("flags");
                }
                synchronized (st) {
                    rec.putAll(v);
                    apply(route, rec, false);
                }
                return one(view(s, coll, rec, uid));
            }
            case "del": {
                Map<String, Object> rec = st.find(coll, keyField, keyValue);
                if (rec == null) {
                    return fail("10502", "记录不存在");
                }
                if (rec.get("userId") != null && !String.valueOf(rec.get("userId")).equals(uid)) {
                    return fail("1", "无权删除");
                }
                st.remove(coll, rec);
                return ok();
            }
            case "get": {
                Map<String, Object> rec = st.find(coll, keyField, keyValue);
                if (rec == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> m = one(view(s, coll, rec, viewer(coll, p, uid)));
                if (List.of(route).contains("results")) {
                    m.put("results", m.get("result"));
                }
                return m;
            }
            case "toggle":
                return toggle(s, route, coll, keyField, keyValue, p, uid);
            default:
                return list(s, route, coll, keyField, p, uid);
        }
    }

    /**
     * The request's fields as record values; JSON text becomes JSON.
     */
    static Map<String, Object> values(Map<String, String> p) {
        Map<String, Object> rec = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (TRANSPORT.contains(e.getKey())) {
                continue;
            }
            String v = e.getValue().trim();
            Object value = e.getValue();
            if ((v.startsWith("[") && v.endsWith("]")) || (v.startsWith("{") && v.endsWith("}"))) {
                try {
                    value = JsonParser.parseString(v);
                } catch (RuntimeException ignored) {
                    value = e.getValue();
                }
            }
            rec.put(e.getKey(), value);
        }
        return rec;
    }

    private static void apply(String[] route, Map<String, Object> rec, boolean adding) {
        for (int i = 4; i < route.length; i++) {
            String t = route[i];
            int set = t.indexOf(":=");
            if (set > 0) {
                String v = t.substring(set + 2);
                rec.put(t.substring(0, set), v.equals("now") ? (Object) System.currentTimeMillis() : v);
            } else if (adding && t.indexOf('=') > 0 && t.indexOf('?') < 0) {
                rec.putIfAbsent(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
            }
        }
    }

    private static Map<String, Object> toggle(StandInServer s, String[] route, String coll, String keyField,
                                              String keyValue, Map<String, String> p, String uid) {
        Store st = s.store();
        String flag = null;
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("userId", uid);
        if (!empty(keyValue)) {
            link.put(keyField, keyValue);
        }
        for (int i = 4; i < route.length; i++) {
            if (route[i].startsWith("flag!")) {
                flag = route[i].substring(5);
            } else if (!empty(p.get(route[i]))) {
                link.put(route[i], p.get(route[i]));
            }
        }
        boolean on = "1".equals(p.get(flag)) || "true".equalsIgnoreCase(p.get(flag)) || flag.equals("choice");
        synchronized (st) {
            for (Map<String, Object> r : st.all(coll)) {
                if (matches(r, link)) {
                    st.remove(coll, r);
                }
            }
            if (on) {
                st.add(coll, coll + "Id", link);
            }
        }
        Map<String, Object> m = ok();
        m.put(flag, on ? 1 : 0);
        m.put("count", st.count(coll, keyField, keyValue, null));
        return m;
    }

    private static boolean matches(Map<String, Object> r, Map<String, Object> link) {
        for (Map.Entry<String, Object> e : link.entrySet()) {
            if (!String.valueOf(e.getValue()).equals(String.valueOf(r.get(e.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> list(StandInServer s, String[] route, String coll, String keyField,
                                            Map<String, String> p, String uid) {
        Store st = s.store();
        List<Map<String, Object>> out = new ArrayList<>();
        String join = null;
        boolean own = false;
        boolean sidx = false;
        boolean none = false;
        for (int i = 4; i < route.length; i++) {
            if (route[i].startsWith("join>")) {
                join = route[i].substring(5);
            } else if (route[i].equals("own")) {
                own = true;
            } else if (route[i].equals("sidx")) {
                sidx = true;
            } else if (route[i].equals("none")) {
                none = true;
            }
        }
        if (own && uid == null) {
            return fail("10101", "请先登录");
        }
        for (Map<String, Object> r : st.all(coll)) {
            if ((own && !uid.equals(String.valueOf(r.get("userId")))) || (coll.equals("dairy") && hidden(r, uid))
                    || (coll.equals("demand") && !Demands.open(r)) || (own && r.containsKey("ignored"))) {
                continue;
            }
            if (keep(route, r, p)) {
                Map<String, Object> target = join == null ? r : st.find(join, keyField, r.get(keyField));
                if (target != null) {
                    out.add(view(s, join == null ? coll : join, target, viewer(join == null ? coll : join, p, uid)));
                }
            }
        }
        Collections.reverse(out);
        if (sidx) {
            // Paged by offset: "sidx" is where this page starts and the answer's sidx where the next one does.
            int from = Math.min(StandInServer.num(p.get("sidx"), 0), out.size());
            int to = Math.min(from + StandInServer.num(p.get("pageSize"), 20), out.size());
            if (from == to) {
                return fail("10502", "暂无数据");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("pageData", new ArrayList<>(out.subList(from, to)));
            result.put("sidx", to);
            Map<String, Object> m = ok();
            m.put("result", result);
            return m;
        }
        if (none && out.isEmpty()) {
            // A list the app reads whole answers an empty one as a list with no rows.
            Map<String, Object> m = ok();
            m.put("results", out);
            m.put("result", out);
            return m;
        }
        return page(out, p);
    }

    private static boolean keep(String[] route, Map<String, Object> r, Map<String, String> p) {
        for (int i = 4; i < route.length; i++) {
            String t = route[i];
            if (t.contains(":=") || t.startsWith("join>") || t.equals("own") || t.equals("sidx") || t.equals("none") || t.equals("results")
                    || t.startsWith("flag!")
                    || (t.contains("=") && !t.contains("?"))) {
                continue;
            }
            String field = t;
            String param = t;
            if (t.contains("?")) {
                field = t.substring(0, t.indexOf('?'));
                param = field;
                String[] cond = t.substring(t.indexOf('?') + 1).split("=");
                if (!cond[1].equals(p.get(cond[0]))) {
                    continue;
                }
            } else if (t.contains("<") || t.contains("%")) {
                field = t.substring(0, t.indexOf(t.contains("<") ? '<' : '%'));
                param = t.substring(field.length() + 1);
            }
            String want = p.get(param);
            if (empty(want) || want.equals("0") || want.equals("-1")) {
                continue;
            }
            if (t.contains("%")) {
                if (!String.valueOf(r.get(field)).contains(want)) {
                    return false;
                }
            } else if (field.equals("filter")) {
                if (!String.valueOf(r.values()).contains(want)) {
                    return false;
                }
            } else if (field.equals("channelId") ? !channelIds(r).contains(want) : !want.equals(String.valueOf(r.get(field)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whose flags (isCollect, isPraised) a read answers: the session's user, else the user the
     * request names, as the app sends some reads with a userId and no session.
     */
    static String viewer(String coll, Map<String, String> p, String uid) {
        return uid != null || coll.equals("user") ? uid : StandInServer.first(p, "loginUserId", "userId");
    }

    /**
     * A copy of the record for an answer: private user fields removed, the author's name and face
     * added, and the counts and flags of COUNTS and MINE.
     */
    static Map<String, Object> view(StandInServer s, String coll, Map<String, Object> rec, String uid) {
        Store st = s.store();
        Map<String, Object> v;
        synchronized (st) {
            v = new LinkedHashMap<>(rec);
        }
        if (coll.equals("user")) {
            if (!String.valueOf(v.get("userId")).equals(uid)) {
                v.remove("phone");
                v.remove("money");
            }
            v.remove("password");
            v.remove("securityCode");
            v.remove("questionJson");
            v.put("isSetSecurityCode", rec.get("securityCode") == null ? 0 : 1);
            // Whether the user signs in with QQ, WeChat or Weibo (the stored qqId, wechatId, weiboId).
            for (String id : new String[]{"QQ", "Wechat", "Weibo"}) {
                v.put("has" + id + "Id", rec.get(id.toLowerCase() + "Id") == null ? 0 : 1);
            }
        } else if (v.get("userId") != null) {
            Map<String, Object> author = st.find("user", "userId", v.get("userId"));
            if (author != null) {
                v.putIfAbsent("nickName", author.get("nickName"));
                v.putIfAbsent("face", author.get("face"));
            }
        }
        if (coll.equals("vote")) {
            vote(st, v, uid);
        }
        if (coll.equals("dairy")) {
            dairy(st, v);
            v.put("attentionState", uid != null && Account.follows(st, uid, String.valueOf(v.get("userId"))) ? 1 : 0);
        }
        if (coll.equals("channel")) {
            channel(st, v);
        } else if (coll.equals("orderComment")) {
            // the comment rows read their id as ocId (a family's reply names it)
            v.put("ocId", v.get("orderCommId"));
        }
        if (coll.equals("comment")) {
            comment(s, v, uid);
        } else if (coll.equals("reply") && v.get("replyUserId") != null) {
            Map<String, Object> to = st.find("user", "userId", v.get("replyUserId"));
            v.put("replyNickName", to == null ? null : to.get("nickName"));
        }
        if (coll.equals("pet")) {
            Pets.view(st, v);
        } else if (coll.equals("demand")) {
            Demands.view(st, v);
        }
        for (String[] c : COUNTS) {
            if (c[0].equals(coll)) {
                v.put(c[1], st.count(c[2], c[3], v.get(c[3]), null));
            }
        }
        for (String[] c : MINE) {
            if (c[0].equals(coll)) {
                v.put(c[1], uid != null && st.count(c[2], c[3], v.get(c[3]), uid) > 0 ? 1 : 0);
            }
        }
        return v;
    }

    /**
     * A discussion vote as read: how many voted, whether and for which option the reader did, and
     * each option's votes.
     */
    @SuppressWarnings("unchecked")
    private static void vote(Store st, Map<String, Object> v, String uid) {
        String id = String.valueOf(v.get("id"));
        v.putIfAbsent("voteId", id);
        v.put("joinCount", st.count("voteChoice", "voteId", id, null));
        v.put("voteCount", v.get("joinCount"));
        v.put("isJoin", 0);
        for (Map<String, Object> c : st.all("voteChoice")) {
            if (id.equals(String.valueOf(c.get("voteId"))) && String.valueOf(c.get("userId")).equals(uid)) {
                v.put("isJoin", 1);
                v.put("joinItemId", c.get("voteItemId"));
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        Object stored = v.getOrDefault("items", new ArrayList<>());
        // Items kept as JSON (the operator's) are read as maps.
        for (Object o : stored instanceof JsonArray ? new com.google.gson.Gson().fromJson((JsonArray) stored, List.class)
                : (List<Object>) stored) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
            item.put("joinCount", st.count("voteChoice", "voteItemId", item.get("id"), null));
            items.add(item);
        }
        v.put("items", items);
    }

    /**
     * What diary rows read beside the stored fields: the text as subTitle, the author's name under
     * its other spellings, the month (yyyyMM), day and time of writing, and the channels it went to (channelJson ids).
     */
    private static void dairy(Store st, Map<String, Object> v) {
        Date time = new Date(Long.parseLong(String.valueOf(v.get("createTime"))));
        v.putIfAbsent("month", Integer.parseInt(new SimpleDateFormat("yyyyMM").format(time)));
        v.putIfAbsent("dayTime", new SimpleDateFormat("dd").format(time));
        v.putIfAbsent("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
        v.putIfAbsent("subTitle", v.get("content"));
        v.putIfAbsent("uname", v.get("nickName"));
        v.putIfAbsent("nickname", v.get("nickName"));
        List<Map<String, Object>> channels = new ArrayList<>();
        for (Object id : channelIds(v)) {
            Map<String, Object> c = st.find("channel", "channelId", id);
            if (c != null) {
                channels.add(c);
            }
        }
        if (!channels.isEmpty()) {
            v.putIfAbsent("channelId", channels.get(0).get("channelId"));
            v.putIfAbsent("channelTitle", channels.get(0).get("title"));
        }
        v.put("channelList", channels);
    }

    /** The channels a diary went to: its channelJson ids, else its channelId. */
    private static List<String> channelIds(Map<String, Object> dairy) {
        List<String> ids = new ArrayList<>();
        if (dairy.get("channelJson") instanceof JsonArray) {
            for (JsonElement e : (JsonArray) dairy.get("channelJson")) {
                ids.add(e.getAsString());
            }
        } else if (dairy.get("channelId") != null) {
            ids.add(String.valueOf(dairy.get("channelId")));
        }
        return ids;
    }

    /** A private diary (isPublic 0) and a draft article (isPublish 0) are their owner's alone (signed in). */
    private static boolean hidden(Map<String, Object> dairy, String viewer) {
        return ("0".equals(String.valueOf(dairy.get("isPublic"))) || "0".equals(String.valueOf(dairy.get("isPublish"))))
                && !String.valueOf(dairy.get("userId")).equals(viewer);
    }

    /**
     * A comment as its rows read it: its floor (its place among the comments of its diary or
     * story, from 1), its author's name, face and time under the names they read, and its replies.
     */
    private static void comment(StandInServer s, Map<String, Object> v, String uid) {
        int floor = 0;
        for (Map<String, Object> c : s.store().all("comment")) {
            floor += String.valueOf(c.get("dairyId")).equals(String.valueOf(v.get("dairyId")))
                    && String.valueOf(c.get("storyId")).equals(String.valueOf(v.get("storyId"))) ? 1 : 0;
            if (c.get("commentId").equals(v.get("commentId"))) {
                break;
            }
        }
        v.put("level", floor);
        v.put("uname", v.get("nickName"));
        v.put("uface", v.get("face"));
        // a reply to a comment (the app posts it with replyUserId) names the user it answers
        Map<String, Object> to = s.store().find("user", "userId", v.get("replyUserId"));
        v.put("replyUname", to == null ? null : to.get("nickName"));
        v.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(v.get("createTime"))))));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> r : s.store().all("reply")) {
            if (String.valueOf(r.get("commentId")).equals(String.valueOf(v.get("commentId")))) {
                replies.add(view(s, "reply", r, uid));
            }
        }
        v.put("replyList", replies);
    }

    /** A channel's posts (the diaries and articles that went to it) and followers. */
    private static void channel(Store st, Map<String, Object> v) {
        int posts = 0;
        for (Map<String, Object> d : st.all("dairy")) {
            // as the channel page lists them: it asks with no session, so no private diary or draft
            posts += channelIds(d).contains(String.valueOf(v.get("channelId"))) && !hidden(d, null) ? 1 : 0;
        }
        v.put("articleCount", posts);
        v.put("dairyCount", posts);
        v.put("collectCount", st.count("collectChannel", "channelId", v.get("channelId"), null));
    }
}
