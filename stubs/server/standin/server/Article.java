/*
 * Stand-in for the app's backend, which can't be had: long articles. The app saves an article as
 * one "articleJson" (title, subTitle, coverPic, channelId, fragments); it is kept as a diary with
 * flags 2 and read back as a head (the paragraphs with their bites) and a body (the bites of each
 * paragraph).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;

final class Article {
    private Article() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) {
        switch (path) {
            case "social/article/v1/save":
                return save(s, p, uid);
            case "social/article/v1/list":
            case "social/article/v1/discuss":
                // A user's long articles (flags 2) and vote discussions (flags 4): the table route
                // lists them.
                p.put("flags", path.endsWith("list") ? "2" : "4");
                return null;
            case "appSocial/getlistByCommunityHomepage":
            case "appSocial/getlistByCommunityOperations":
                // 首页 (flag 1) and 社区's official block open each row as a long article: they
                // list long articles; 社区's pet tab (flag 2) lists every post.
                if (!"2".equals(p.get("flag"))) {
                    p.put("flags", "2");
                }
                return null;
            case "appSocial/getArticleRechargeList":
                // The article's tippers: paid tips only.
                p.put("state", "1");
                return null;
            case "appSocial/deleteComment": {
                // The diary's author, or the foster story's family, may delete any comment on it;
                // anyone else only their own (the table route).
                Map<String, Object> c = s.store().find("comment", "commentId", p.get("commentId"));
                boolean story = c != null && c.get("storyId") != null;
                Map<String, Object> on = c == null ? null : story ? s.store().find("story", "storyId", c.get("storyId")) : s.store().find("dairy", "dairyId", c.get("dairyId"));
                if (uid == null || on == null || !uid.equals(String.valueOf(on.get(story ? "fuserId" : "userId")))) {
                    return null;
                }
                s.store().remove("comment", c);
                return ok();
            }
            case "social/article/v1/get":
            case "appSocial/getLongArticleHead":
            case "appSocial/getLongArticleBody":
                break;
            default:
                return null;
        }
        Map<String, Object> rec = s.store().find("dairy", "dairyId", p.get("articleId"));
        if (rec == null || !"2".equals(String.valueOf(rec.get("flags")))) {
            return fail("10502", "文章不存在");
        }
        List<Map<String, Object>> paragraphs = paragraphs(rec);
        if (path.equals("social/article/v1/get")) {
            Map<String, Object> m = ok();
            m.put("results", rec.get("article"));
            return m;
        }
        if (path.equals("appSocial/getLongArticleBody")) {
            Map<String, Object> m = ok();
            List<Map<String, Object>> body = new ArrayList<>();
            for (Map<String, Object> par : paragraphs) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("paragraphId", par.get("paragraphId"));
                b.put("bitesList", par.remove("bites"));
                body.add(b);
            }
            m.put("results", body);
            m.put("result", body);
            return m;
        }
        Map<String, Object> head = Generic.view(s, "dairy", rec, uid != null ? uid : p.get("userId"));
        head.remove("article");
        for (Map<String, Object> par : paragraphs) {
            par.put("childList", par.remove("bites"));
        }
        head.put("paragraphList", paragraphs);
        List<Map<String, Object>> channels = new ArrayList<>();
        Map<String, Object> channel = s.store().find("channel", "channelId", rec.get("channelId"));
        if (channel != null) {
            channels.add(channel);
        }
        head.put("channelList", channels);
        return one(head);
    }

    private static Map<String, Object> save(StandInServer s, Map<String, String> p, String uid) {
        if (uid == null) {
            return fail("10101", "请先登录");
        }
        JsonObject a = JsonParser.parseString(p.get("articleJson")).getAsJsonObject();
        // An article the user saved before keeps its id through the editor: its save updates it.
        Map<String, Object> rec = a.has("articleId") ? s.store().find("dairy", "dairyId", a.get("articleId").getAsString()) : null;
        boolean update = rec != null && uid.equals(String.valueOf(rec.get("userId"))) && "2".equals(String.valueOf(rec.get("flags")));
        rec = update ? rec : new LinkedHashMap<>();
        rec.put("userId", uid);
        rec.put("flags", "2");
        for (String k : new String[]{"title", "subTitle", "coverPic", "channelId", "isPublic", "isPublish", "storyId"}) {
            if (a.has(k) && a.get(k).isJsonPrimitive()) {
                JsonElement v = a.get(k);
                rec.put(k, v.getAsJsonPrimitive().isNumber() ? new BigDecimal(v.getAsString()).stripTrailingZeros()
                        .toPlainString() : v.getAsString());
            }
        }
        rec.put("content", rec.get("subTitle"));
        rec.put("cover", rec.get("coverPic"));
        rec.put("article", a);
        if (!update) {
            s.store().add("dairy", "dairyId", rec);
            a.addProperty("articleId", (Integer) rec.get("dairyId"));
        }
        Map<String, Object> m = ok();
        m.put("respData", String.valueOf(rec.get("dairyId")));
        return m;
    }

    /**
     * The article's paragraphs in order, each with its bites: a fragment of type -1 opens a
     * paragraph; bites before the first one go to an untitled paragraph.
     */
    private static List<Map<String, Object>> paragraphs(Map<String, Object> rec) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement fragments = ((JsonObject) rec.get("article")).get("fragments");
        JsonArray list = fragments != null && fragments.isJsonArray() ? fragments.getAsJsonArray() : new JsonArray();
        Map<String, Object> current = null;
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            int type = f.get("type").getAsInt();
            String content = f.has("content") ? f.get("content").getAsString() : "";
            if (type == 4 && content.trim().startsWith("{")) {
                // A video comes in as the editor's JSON; the article's player reads its address.
                JsonObject video = JsonParser.parseString(content).getAsJsonObject();
                content = video.has("content") ? video.get("content").getAsString() : "";
            }
            if (type == -1 || current == null) {
                current = new LinkedHashMap<>();
                current.put("type", -1);
                current.put("paragraphId", out.size() + 1);
                if (type == -1) {
                    JsonObject title = JsonParser.parseString(content).getAsJsonObject();
                    for (String k : new String[]{"title", "icon"}) {
                        if (title.has(k)) {
                            current.put(k, title.get(k).getAsString());
                        }
                    }
                }
                current.put("bites", new ArrayList<Map<String, Object>>());
                out.add(current);
                if (type == -1) {
                    continue;
                }
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> bites = (List<Map<String, Object>>) current.get("bites");
            Map<String, Object> bite = new LinkedHashMap<>();
            bite.put("type", type);
            bite.put("content", content);
            bite.put("sort", bites.size());
            bite.put("bitesId", current.get("paragraphId") + "-" + bites.size());
            bite.put("paragraphId", current.get("paragraphId"));
            bite.put("articleId", rec.get("dairyId"));
            bites.add(bite);
        }
        return out;
    }

    /**
     * The notices the service sends once a request has been answered (see Notices): a comment on
     * a diary or article (a reply under an article's comment too), a like set on it and a follow
     * reach its author or the followed user from "community" (txt-5), never the user who acted.
     */
    static void notices(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        String uid = s.userOf(p.get("session"));
        if (uid == null) {
            return;
        }
        Map<String, Object> target;
        switch (path) {
            case "appSocial/comment":
            case "appSocial/replyComment":
                target = s.store().find("dairy", "dairyId", StandInServer.first(p, "dairyId", "articleId"));
                break;
            case "appSocial/praise":
                // the toggle's like set, not taken back
                target = "1".equals(String.valueOf(reply.get("isPraised"))) ? s.store().find("dairy", "dairyId", p.get("dairyId")) : null;
                break;
            case "appUser/attention":
                // a follow (not an unfollow) of the user named by userId
                target = "1".equals(String.valueOf(reply.get("isAttention"))) ? s.store().find("user", "userId", p.get("userId")) : null;
                break;
            default:
                return;
        }
        if (target == null || uid.equals(String.valueOf(target.get("userId")))) {
            return;
        }
        Map<String, Object> me = s.store().find("user", "userId", uid);
        String name = me == null ? "" : String.valueOf(me.get("nickName"));
        boolean follow = path.equals("appUser/attention");
        boolean article = "2".equals(String.valueOf(target.get("flags")));
        String type = follow ? "attention" : path.endsWith("praise") ? "praise" : "comment";
        String what = "您的" + (article ? "长文章" : "动态");
        String action = follow ? "关注了您" : type.equals("praise") ? "点赞了" + what : "评论了" + what + "：" + p.get("content");
        Map<String, Object> a = new LinkedHashMap<>();
        // noticeType: 0 a diary, 3 an article (the tap opens it), 2 a user (the tap opens the follower)
        a.put("noticeType", follow ? 2 : article ? 3 : 0);
        a.put("noticeMessageType", type);
        a.put("noticeTargetId", follow ? target.get("userId") : target.get("dairyId"));
        a.put("noticeSourceUserId", uid);
        a.put("noticeSourceUserNickname", name);
        a.put("noticeSourceUserAvatar", me == null || me.get("face") == null ? "" : me.get("face"));
        // the row's line under the name (a comment's words), and the target's picture or else its text
        a.put("noticeContent", action);
        a.put("noticeTargetImage", follow ? "" : picture(target));
        a.put("noticeText", follow ? "" : String.valueOf(article ? target.get("title") : target.getOrDefault("content", "")));
        a.put("noticeDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Notices.send(s, target.get("userId"), "community", "txt-5", name + (type.equals("comment") ? "评论了" + what : action), a);
    }

    /** A diary's first picture or an article's cover, else "". */
    private static String picture(Map<String, Object> dairy) {
        Object photos = dairy.get("photos");
        if (photos instanceof JsonArray && ((JsonArray) photos).size() > 0 && ((JsonArray) photos).get(0).isJsonObject()) {
            JsonObject first = ((JsonArray) photos).get(0).getAsJsonObject();
            return first.has("original") ? first.get("original").getAsString() : "";
        }
        return dairy.get("cover") == null ? "" : String.valueOf(dairy.get("cover"));
    }
}
