/*
 * Stand-in for the app's backend, which can't be had: profile, follows, safety codes, wallet,
 * coupons, chat and the other hand-written paths.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.money;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;
import static standin.server.StandInServer.page;

/**
 * Routes the app's hand-written request paths to answers built from the shared Store. Every member
 * is static, and handle is the entry point. award and notices run after a request has been
 * answered, and reaches is used from outside this class. A null answer from handle means that this
 * class does not serve the path.
 */
final class Account {
    /**
     * Profile fields appUser/operate may not change.
     */
    private static final Set<String> LOCKED = Set.of("userId", "phone", "password", "money", "securityCode",
            "questionJson", "integral");

    /**
     * The class has only static members, so it is never instantiated.
     */
    private Account() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) throws Exception {
        Store st = s.store();
        // me is null for a guest and also for a uid that has no user record. The login checks
        // below test me rather than uid, so a session whose user has been removed is treated as a
        // guest.
        Map<String, Object> me = uid == null ? null : st.find("user", "userId", uid);
        switch (path) {
            case "sys/systemTime": {
                Map<String, Object> m = ok();
                // The time goes out as a string of epoch milliseconds, not as a number.
                m.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                return m;
            }
            case "sys/media/token":
            case "sys/baichuan/media/token":
            case "sys/getMediaUploadToken": {
                if (me == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> m = ok();
                // The upload address is the server's own base URL plus "upload". The token handed
                // back is simply the caller's session.
                m.put("uploadUrl", s.baseUrl() + "upload");
                m.put("token", p.get("session"));
                return m;
            }
            case "appUser/getUserInfo": {
                // When no userId is sent, the caller's own profile is shown.
                String id = empty(p.get("userId")) ? uid : p.get("userId");
                Map<String, Object> u = st.find("user", "userId", id);
                if (u == null) {
                    return fail("10401", "用户不存在");
                }
                Map<String, Object> v = Generic.view(s, "user", u, uid);
                // The session is echoed back only when the caller views their own profile.
                if (id.equals(uid)) {
                    v.put("session", p.get("session"));
                }
                // Each attention row points from userId (the follower) to attentionUserId (the
                // followed user). For example, the rows A→B and C→B give B an attentionCount of 0
                // and a fansCount of 2. A guest always sees attentionState 0.
                v.put("attentionState", uid != null && follows(st, uid, id) ? 1 : 0);
                v.put("attentionCount", st.count("attention", "userId", id, null));
                v.put("fansCount", st.count("attention", "attentionUserId", id, null));
                v.put("name", u.get("nickName"));
                return one(v);
            }
            case "appUser/getUsersInfo": {
                List<Map<String, Object>> out = new ArrayList<>();
                // userIds is a comma-separated list, and each id is trimmed. Ids with no user
                // record are skipped without an error, so the list can come back shorter than
                // asked while keeping the order of the ids sent.
                for (String id : String.valueOf(p.get("userIds")).split(",")) {
                    Map<String, Object> u = st.find("user", "userId", id.trim());
                    if (u != null) {
                        out.add(Generic.view(s, "user", u, uid));
                    }
                }
                return page(out, p);
            }
            case "appUser/getAttentionList": {
                String id = empty(p.get("userId")) ? uid : p.get("userId");
                if (id == null) {
                    return fail("10101", "请先登录");
                }
                // attentionState 2 asks for the user's fans. Any other value lists the users they
                // follow.
                boolean fans = "2".equals(p.get("attentionState"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : st.all("attention")) {
                    String from = String.valueOf(a.get("userId"));
                    String to = String.valueOf(a.get("attentionUserId"));
                    // Take a row with userId A and attentionUserId B. For the fans of B, its "to"
                    // side matches and A is listed. For the follows of A, its "from" side matches
                    // and B is listed.
                    if ((fans ? to : from).equals(id)) {
                        Map<String, Object> u = st.find("user", "userId", fans ? from : to);
                        if (u != null) {
                            Map<String, Object> v = Generic.view(s, "user", u, uid);
                            // This flag is relative to the viewer (uid), not to the owner of the
                            // list. A user browsing someone else's fans sees whether they
                            // themselves follow each person.
                            v.put("attentionState", uid != null && follows(st, uid, fans ? from : to) ? 1 : 0);
                            v.put("name", u.get("nickName"));
                            out.add(v);
                        }
                    }
                }
                return page(out, p);
            }
            case "front/home":
                return one(home(s));
            case "sys/init": {
                // The operator's init record, with the breeds of the petBreed table.
                List<Map<String, Object>> init = st.all("init");
                if (init.isEmpty()) {
                    return fail("10502", "暂无数据");
                }
                // Only the first init record is used. It is copied, so adding petBreedList does
                // not change the stored record.
                Map<String, Object> v = new LinkedHashMap<>(init.get(0));
                v.put("petBreedList", st.all("petBreed"));
                return one(v);
            }
            // A missing flags value and -1 are both turned into "0", which the loop treats as
            // "every ordinary channel".
            case "appSocial/getChannelList": {
                // Channels of the flags asked for (0 or -1: all), recommended ones when asked, and
                // with showDiscussVote the discussion votes' channel (flags 99) first; followed or not
                // for the userId sent (the app sends no session).
                String flags = empty(p.get("flags")) || "-1".equals(p.get("flags")) ? "0" : p.get("flags");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : st.all("channel")) {
                    String f = String.valueOf(c.get("flags"));
                    // The channel with flags 99 ignores the flags filter entirely and is shown
                    // only when showDiscussVote is 1. Every other channel is shown when the filter
                    // is 0 or equals its own flags.
                    boolean shown = f.equals("99") ? "1".equals(p.get("showDiscussVote")) : flags.equals("0") || flags.equals(f);
                    // With recommend=1 only channels whose own recommend is 1 pass. Without it,
                    // all shown channels pass.
                    if (shown && (!"1".equals(p.get("recommend")) || "1".equals(String.valueOf(c.get("recommend"))))) {
                        // The channel with flags 99 is inserted at index 0, and every other
                        // channel is appended. Stored channels a (1), v (99), b (1) come out as v,
                        // a, b.
                        out.add(f.equals("99") ? 0 : out.size(), Generic.view(s, "channel", c, Generic.viewer("channel", p, uid)));
                    }
                }
                return page(out, p);
            }
            // summary builds the counts from the store on each call.
            case "user/appUser/getSummaryInfo":
                // A guest (or an ended session) has no data.
                return me == null ? fail("10502", "暂无数据") : one(summary(st, me));
            case "appIntegral/addIntegral": {
                if (me == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> mission = st.find("mission", "action", p.get("action"));
                if (mission == null) {
                    return fail("10502", "没有该任务");
                }
                // integral gives null when the mission was already granted (ever for type 1, today
                // for a daily one). That null becomes the failure with code "1".
                Map<String, Object> r = integral(s, uid, mission);
                if (r == null) {
                    return fail("1", "今天已经领过了");
                }
                Map<String, Object> m = one(r);
                m.put("actionDesc", mission.get("actionDesc"));
                return m;
            }
            case "sys/initRecommendTagLibrary": {
                // The tag lists by type, as {"1": [...], "2": [...], "4": [...]}: pet, family and
                // album tags.
                Map<String, Object> byType = new LinkedHashMap<>();
                // Keys 1, 2 and 4 are seeded first, so they are always present, even as empty
                // lists, and in that order. A tag of any other type gets its own list, added after
                // them.
                for (String type : new String[]{"1", "2", "4"}) {
                    byType.put(type, new ArrayList<>());
                }
                for (Map<String, Object> t : st.all("tag")) {
                    ((List<Object>) byType.computeIfAbsent(String.valueOf(t.get("type")), k -> new ArrayList<>())).add(t);
                }
                Map<String, Object> m = ok();
                m.put("results", byType);
                return m;
            }
            case "api/code/getCode": {
                // The code table of one type, as key to name: {"codeTable": {"1": "...", ...}}.
                Map<String, Object> table = new LinkedHashMap<>();
                // String.valueOf never gives null, so a request without codeType matches no row
                // and gets an empty table. When two rows share a key, the later row wins.
                for (Map<String, Object> c : st.all("code")) {
                    if (String.valueOf(c.get("codeType")).equals(p.get("codeType"))) {
                        table.put(String.valueOf(c.get("key")), c.get("name"));
                    }
                }
                Map<String, Object> m = ok();
                m.put("codeTable", table);
                return m;
            }
            case "appIntegral/getHisIntegral":
            case "appIntegral/getMissions": {
                if (me == null) {
                    return fail("10101", "请先登录");
                }
                // Points: the sum of the user's records, dc 2 spending; a mission is finished
                // when the user has a record of its action (a daily one, type 2, of today).
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> r : st.all("integral")) {
                    if (uid.equals(String.valueOf(r.get("userId")))) {
                        // Inserting at index 0 reverses the store's order, so the latest records
                        // come first.
                        mine.add(0, r);
                    }
                }
                // getHisIntegral returns the user's records themselves. getMissions replaces them
                // with one row per mission.
                List<Map<String, Object>> out = mine;
                if (path.endsWith("getMissions")) {
                    out = new ArrayList<>();
                    for (Map<String, Object> mission : st.all("mission")) {
                        Map<String, Object> v = new LinkedHashMap<>(mission);
                        int done = 0;
                        for (Map<String, Object> r : mine) {
                            // A record counts when its action matches the mission's action, and
                            // for a daily (type 2) mission only when it was made today. A daily
                            // mission with two records from yesterday and one from today gets
                            // count 1 and finish 1.
                            done += String.valueOf(r.get("action")).equals(String.valueOf(mission.get("action")))
                                    && (!"2".equals(String.valueOf(mission.get("type"))) || today(r)) ? 1 : 0;
                        }
                        v.put("finish", done > 0 ? 1 : 0);
                        v.put("count", done);
                        out.add(v);
                    }
                }
                Map<String, Object> m = page(out, p);
                // Both paths add the user's net points total to the page.
                m.put("integralCount", points(st, uid));
                return m;
            }
            case "appOrder/addComplain": {
                if (me == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> order = st.find("order", "orderId", p.get("orderId"));
                if (order == null) {
                    return fail("10502", "订单不存在");
                }
                if (empty(p.get("content"))) {
                    return fail("10302", "投诉内容不能为空");
                }
                // Status 10: filed, waiting for the other side; the first entry is the complaint.
                Map<String, Object> c = new LinkedHashMap<>();
                // The complaint copies the order's id and code and the complainant's name, so it
                // can be listed without looking up the order again.
                c.put("orderId", order.get("orderId"));
                c.put("orderCode", order.get("code"));
                c.put("complainantId", me.get("userId"));
                c.put("complainantName", me.get("nickName"));
                // The respondent is the order's other side: the family for its owner, else the owner.
                Map<String, Object> other = st.find("user", "userId", String.valueOf(me.get("userId")).equals(String.valueOf(order.get("userId")))
                        ? order.get("fuserId") : order.get("userId"));
                // If the other side has no user record, the respondent fields are stored as null
                // rather than failing.
                c.put("respondentId", other == null ? null : other.get("userId"));
                c.put("respondentName", other == null ? null : other.get("nickName"));
                c.put("type", p.get("type"));
                c.put("expectation", p.get("expectation"));
                c.put("status", "10");
                // complainCode is built from the complainId that add gives the record, so it must
                // be read after the add.
                st.add("complain", "complainId", c);
                c.put("complainCode", "TS" + c.get("complainId"));
                Orders.complainStep(st, c, me, 10, p.get("content"), p.get("albumsJson"));
                // The order keeps only this complaint's id.
                order.put("complainId", c.get("complainId"));
                return one(c);
            }
            case "api/coupon/getUserCoupon":
            case "api/coupon/getOrderCoupon":
            case "api/coupon/boundCoupon":
            case "api/coupon/creditBoundCoupon":
                return coupon(s, path, p);
            case "im/chat/msgnew": {
                // Both ends of the chat are required. The sender is the userId sent (copied to
                // fromUserId), not the session's user.
                if (empty(p.get("userId")) || empty(p.get("toUserId"))) {
                    return fail("10302", "参数不能为空");
                }
                Map<String, Object> msg = Generic.values(p);
                msg.put("fromUserId", p.get("userId"));
                return one(st.add("chat", "msgId", msg));
            }
            case "im/chat/msg/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                String a = p.get("fromUserId");
                String b = p.get("toUserId");
                for (Map<String, Object> m : st.all("chat")) {
                    String f = String.valueOf(m.get("fromUserId"));
                    String t = String.valueOf(m.get("toUserId"));
                    // Messages in either direction between the two users are listed together, in
                    // the store's order.
                    if ((f.equals(a) && t.equals(b)) || (f.equals(b) && t.equals(a))) {
                        out.add(m);
                    }
                }
                return page(out, p);
            }
            case "appOrder/getOrderList":
                // The to-pay tab asks for 18, the server's name for the orders waiting for payment
                // (type 2); the table route then lists them.
                if ("18".equals(p.get("otype"))) {
                    // p is changed in place before null is returned. Any other otype is passed on
                    // as sent.
                    p.put("otype", "2");
                }
                return null;
            case "appPet/getPetHotTags":
            case "appFamily/getFamilyHotTags":
                // Pet hot tags use tag type 1 and family hot tags use type 2, each filtered by the
                // optional text filter.
                return page(tags(st, path.startsWith("appPet") ? "1" : "2", p.get("filter")), p);
            default:
                break;
        }
        // Paths outside these groups are not served here and get null.
        if (!path.startsWith("appUser/") && !path.startsWith("appOrder/walletPay") && !path.equals("appOrder/orderCount")
                && !path.startsWith("appFamily/check")) {
            return null;
        }
        // Only getMedalList among these four open paths has a case below. The other three reach
        // the default case and get null.
        if (me == null && !path.equals("appUser/searchUser") && !path.equals("appUser/getRecommendUser")
                && !path.equals("appUser/getMedalList") && !path.equals("appUser/getUserTradeRecord")) {
            return fail("10101", "请先登录");
        }
        switch (path) {
            case "appUser/operate": {
                Map<String, Object> v = Generic.values(p);
                // Removing the LOCKED keys before the merge means a profile update cannot
                // overwrite those fields even when the request carries them.
                LOCKED.forEach(v::remove);
                // faceBig, when sent, also replaces face.
                if (v.get("faceBig") != null) {
                    // The app uploads the big picture; the face it shows is that picture.
                    v.put("face", v.get("faceBig"));
                }
                // The merge holds the store's monitor, the same one the points, medal and wallet
                // code locks, so it does not interleave with a balance change made in spend.
                synchronized (st) {
                    me.putAll(v);
                }
                return one(Generic.view(s, "user", me, uid));
            }
            case "appUser/getMedalList": {
                // The medal wall: every medal of the type, with the wall owner's standing on it (0
                // none, 1 in review, 3 refused, 10 awarded) from the applications.
                String owner = empty(p.get("userId")) ? uid : p.get("userId");
                // For a guest who sends no userId, owner is null. String.valueOf then turns it
                // into "null", which matches no application, so every medal shows status 0.
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : st.all("medal")) {
                    // type is an optional filter. When it is empty, all medals are listed.
                    if (!empty(p.get("type")) && !p.get("type").equals(String.valueOf(m.get("type")))) {
                        continue;
                    }
                    Map<String, Object> v = new LinkedHashMap<>(m);
                    v.put("status", 0);
                    // If the owner has several applications for one medal, the last one in store
                    // order sets the status and passTime.
                    for (Map<String, Object> a : st.all("medalApply")) {
                        if (String.valueOf(m.get("medalId")).equals(String.valueOf(a.get("medalId")))
                                && String.valueOf(owner).equals(String.valueOf(a.get("userId")))) {
                            v.put("status", a.get("status"));
                            v.put("passTime", a.get("passTime"));
                        }
                    }
                    out.add(v);
                }
                return page(out, p);
            }
            case "appUser/applyAttestationMedal": {
                Map<String, Object> m = st.find("medal", "medalId", p.get("medalId"));
                // allowApply is compared as text, so a stored number 1 and a stored "1" both allow
                // applying.
                if (m == null || !"1".equals(String.valueOf(m.get("allowApply")))) {
                    return fail("1", "该勋章不能申请");
                }
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("userId", uid);
                a.put("medalId", m.get("medalId"));
                a.put("imageJson", p.get("imageJson"));
                // Status 1 means in review, which is the value the medal wall reads.
                a.put("status", 1);
                st.add("medalApply", "applyId", a);
                return ok();
            }
            case "appUser/attention": {
                // A fresh parameter map is built because the followed user arrives as userId but
                // the attention row stores it as attentionUserId. The spec passed to Generic.run
                // names a toggle on the attention table keyed by attentionUserId, with its flag
                // taken from isAttention.
                Map<String, String> link = new LinkedHashMap<>();
                link.put("attentionUserId", p.get("userId"));
                link.put("isAttention", p.get("isAttention"));
                link.put("session", p.get("session"));
                Map<String, Object> m = Generic.run(s, new String[]{path, "toggle", "attention", "attentionUserId", "flag!isAttention"},
                        link, uid);
                // The app reads the new state as attentionState, so the toggle's isAttention value
                // is copied under that name.
                m.put("attentionState", m.get("isAttention"));
                return m;
            }
            case "appUser/modifyPassword":
                // An empty new password is rejected before the old one is even compared.
                if (empty(p.get("password"))) {
                    return fail("10302", "新密码不能为空");
                }
                // The old password is compared as plain text with the stored value.
                if (!String.valueOf(p.get("oldPassword")).equals(me.get("password"))) {
                    return fail("10402", "原密码错误");
                }
                me.put("password", p.get("password"));
                return ok();
            case "appUser/thirdPartyBindPhone":
            case "appUser/thirdPartyBindPhone2": {
                String phone = p.get("phone");
                // A non-null reply from checkCode is the failure to send, and it is returned
                // unchanged.
                Map<String, Object> bad = s.checkCode(phone, p.get("verifyCode"));
                if (bad != null) {
                    return bad;
                }
                Map<String, Object> other = st.find("user", "phone", phone);
                // Identity comparison lets a user rebind the phone already on their own record. A
                // phone held by any other record is refused.
                if (other != null && other != me) {
                    return fail("1", "该手机号已绑定其他账号");
                }
                me.put("phone", phone);
                if (!empty(p.get("password"))) {
                    // The password and nickName are changed only when they are sent and not empty.
                    me.put("password", p.get("password"));
                }
                if (!empty(p.get("nickName"))) {
                    me.put("nickName", p.get("nickName"));
                }
                Map<String, Object> v = Generic.view(s, "user", me, uid);
                v.put("session", p.get("session"));
                return one(v);
            }
            case "appUser/setSecurityQuestions":
            case "appUser/setSecurityCode":
            case "appUser/forgetSecurityCode": {
                // Setting the questions comes before setting the password, with the same code.
                Map<String, Object> bad = path.endsWith("setSecurityQuestions")
                        ? s.peekCode(String.valueOf(me.get("phone")), p.get("verifyCode"))
                        : s.checkCode(String.valueOf(me.get("phone")), p.get("verifyCode"));
                // The three paths share this case. setSecurityQuestions stores only the questions.
                // setSecurityCode stores both the questions and the code. forgetSecurityCode
                // checks the answers and then stores only the code.
                if (bad != null) {
                    return bad;
                }
                if (path.endsWith("forgetSecurityCode") && !sameQuestions(me, p)) {
                    return fail("1", "密保答案错误");
                }
                if (path.endsWith("setSecurityQuestions") || path.endsWith("setSecurityCode")) {
                    if (empty(p.get("questionJson"))) {
                        return fail("10302", "密保问题不能为空");
                    }
                    me.put("questionJson", p.get("questionJson"));
                }
                if (!path.endsWith("setSecurityQuestions")) {
                    if (empty(p.get("securityCode"))) {
                        return fail("10302", "支付密码不能为空");
                    }
                    me.put("securityCode", p.get("securityCode"));
                }
                return ok();
            }
            case "appUser/updateSecurityCode":
                // The new code is stored as sent once the old one matches.
                if (!String.valueOf(p.get("oldSecurityCode")).equals(me.get("securityCode"))) {
                    return fail("1", "原支付密码错误");
                }
                me.put("securityCode", p.get("securityCode"));
                return ok();
            case "appUser/checkSecurityQuestions":
                return sameQuestions(me, p) ? ok() : fail("1", "密保答案错误");
            case "appUser/checkSecurityCode": {
                // Wrong tries are counted; the answer tells how many are left.
                Map<String, Object> bad = securityFailure(me, p);
                // The failure count is keyed per user in the server's shared failures map.
                String key = "securityCode:" + uid;
                if (bad == null) {
                    // A correct code clears the count, so later failures start again from the full
                    // allowance.
                    s.failures().remove(key);
                    return ok();
                }
                // merge adds 1 and returns the new total. With a maximum of n, the first wrong try
                // leaves n−1 and the n-th leaves 0.
                int left = StandInServer.MAX_PASSWORD_FAILURES - s.failures().merge(key, 1, Integer::sum);
                // Once the tries exceed the maximum, the remaining count is clamped to 0 instead
                // of going negative.
                bad.put("surplusTimes", Math.max(left, 0));
                return bad;
            }
            case "appUser/getUserTradeRecords": {
                // Paid trades only (an unpaid recharge is no trade), with the totals in and out.
                List<Map<String, Object>> out = new ArrayList<>();
                // The income and expense totals are summed over the whole filtered list before
                // page is called, so they cover every matching trade and not just one page.
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal outSum = BigDecimal.ZERO;
                for (Map<String, Object> t : st.all("trade")) {
                    String dc = String.valueOf(t.get("dc"));
                    if (!uid.equals(String.valueOf(t.get("userId"))) || "0".equals(String.valueOf(t.get("state")))
                            || (!empty(p.get("dc")) && !p.get("dc").equals(dc))
                            || (!empty(p.get("orderCode")) && !p.get("orderCode").equals(String.valueOf(t.get("orderCode"))))) {
                        continue;
                    }
                    out.add(0, t);
                    // dc 1 is income. Every other dc value counts as expense. A 100 income trade
                    // and a 30 payment give income "100" and expand "30".
                    if ("1".equals(dc)) {
                        in = in.add(money(t.get("money")));
                    } else {
                        outSum = outSum.add(money(t.get("money")));
                    }
                }
                Map<String, Object> m = page(out, p);
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("income", in.toPlainString());
                params.put("expand", outSum.toPlainString());
                m.put("params", params);
                return m;
            }
            case "appUser/getUserWallet": {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("userId", uid);
                w.put("money", money(me.get("money")).toPlainString());
                w.put("alipay", me.get("alipay"));
                w.put("trueName", me.get("trueName"));
                w.put("isSetSecurityCode", me.get("securityCode") == null ? 0 : 1);
                // The names the wallet screen reads; the questions without their answers.
                w.put("balance", w.get("money"));
                // balance and rechageBalance both repeat the whole money balance.
                w.put("rechageBalance", w.get("money"));
                w.put("hasSecurityCode", w.get("isSetSecurityCode"));
                List<Object> questions = new ArrayList<>();
                if (me.get("questionJson") != null) {
                    // The questions are parsed anew from the stored text, so removing answer from
                    // these copies leaves the stored questionJson untouched.
                    for (com.google.gson.JsonElement q : com.google.gson.JsonParser.parseString(String.valueOf(me.get("questionJson"))).getAsJsonArray()) {
                        q.getAsJsonObject().remove("answer");
                        questions.add(q);
                    }
                }
                w.put("securityQuestions", questions);
                return one(w);
            }
            case "appUser/recharge": {
                // A recharge waits for a payment this stand-in never receives, so it stays unpaid.
                if (money(p.get("money")).signum() <= 0) {
                    // A zero, negative or unparsable amount is refused. Anything money() reads as
                    // positive passes.
                    return fail("10301", "金额有误");
                }
                // dc 1 and state 0 mark an unpaid top-up. getUserTradeRecords skips state 0, and
                // the balance is not raised.
                Map<String, Object> t = Generic.values(p);
                t.put("userId", uid);
                t.put("dc", 1);
                t.put("state", 0);
                Map<String, Object> rec = st.add("trade", "tradeId", t);
                // The code is "R" followed by the tradeId that add assigned.
                rec.put("code", "R" + rec.get("tradeId"));
                return one(rec);
            }
            case "appOrder/walletPay":
            case "appUser/walletReward":
            case "appUser/appRechargeWithdrawals":
            case "appUser/appIncomeWithdrawals":
                return spend(s, path, p, me);
            case "appOrder/orderCount": {
                Map<String, Object> c = new LinkedHashMap<>();
                for (Map<String, Object> o : st.all("order")) {
                    boolean mine = uid.equals(String.valueOf(o.get("userId")));
                    boolean family = !empty(p.get("ffId")) && p.get("ffId").equals(String.valueOf(o.get("ffId")));
                    if (mine || family) {
                        // An order that is both the user's own and the family's is counted only on
                        // the user side. Keys are built from the order type, for example
                        // userCount2 or familyCount1.
                        c.merge((mine ? "user" : "family") + "Count" + o.get("type"), 1, (a, b) -> (Integer) a + (Integer) b);
                        // The names the order list's tabs read: 2 to pay, 23 to finish, 25 to comment
                        // (user); 1 to confirm, 9 cancel asked, 10/11 stop asked, 25 (family).
                        String[] names = mine ? new String[]{"2", "userWaitPay", "23", "userWaitFinish", "25", "userWaitComm"}
                                : new String[]{"1", "familyWaitConfirm", "9", "familyWaitCancel", "10", "familyWaitStop",
                                "11", "familyWaitStop", "25", "familyWaitComm"};
                        // names holds pairs of order type and tab key. An own order of type 2 adds
                        // 1 to both userCount2 and userWaitPay. Family types 10 and 11 both add to
                        // familyWaitStop.
                        for (int i = 0; i < names.length; i += 2) {
                            if (names[i].equals(String.valueOf(o.get("type")))) {
                                c.merge(names[i + 1], 1, (a, b) -> (Integer) a + (Integer) b);
                            }
                        }
                    }
                }
                // Keys appear only for counts above zero. A tab with no orders has no key at all.
                return one(c);
            }
            case "appFamily/checkFamilyName":
            case "appFamily/checkIdcard": {
                // checkFamilyName checks the name field and checkIdcard checks the idcard field of
                // family records.
                String field = path.endsWith("Name") ? "name" : "idcard";
                if (empty(p.get(field))) {
                    return fail("10302", field + "不能为空");
                }
                Map<String, Object> f = st.find("family", field, p.get(field));
                // A value counts as taken only when another user's family holds it. The caller's
                // own family may keep its value.
                return f != null && !uid.equals(String.valueOf(f.get("userId"))) ? fail("1", "已被使用") : ok();
            }
            default:
                return null;
        }
    }

    /** The tags of one type whose text holds the filter (any text when it is empty). */
    private static List<Map<String, Object>> tags(Store st, String type, String filter) {
        // The match is a plain substring test on tagInfo, case-sensitive, and an empty filter
        // keeps every tag of the type.
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.all("tag")) {
            if (type.equals(String.valueOf(t.get("type"))) && (empty(filter) || String.valueOf(t.get("tagInfo")).contains(filter))) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Scans every attention row and gives true at the first row from "from" to "to".
     */
    static boolean follows(Store st, String from, String to) {
        for (Map<String, Object> a : st.all("attention")) {
            if (from.equals(String.valueOf(a.get("userId"))) && to.equals(String.valueOf(a.get("attentionUserId")))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the answers sent are the ones set, question by question (by type). */
    private static boolean sameQuestions(Map<String, Object> me, Map<String, String> p) {
        // Both sides must have questions. A user without stored questions never passes, whatever
        // is sent.
        return me.get("questionJson") != null && !empty(p.get("questionJson"))
                && answers(String.valueOf(me.get("questionJson"))).equals(answers(p.get("questionJson")));
    }

    /**
     * Maps each question's type to its trimmed answer, with "" when there is no answer. Map
     * equality ignores order, so stored [{type 1, "cat"}] matches sent [{type 1, " cat "}]. An
     * extra or missing question makes them differ, and a repeated type keeps its last answer.
     */
    private static Map<String, String> answers(String questionJson) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement q : JsonParser.parseString(questionJson).getAsJsonArray()) {
            JsonObject o = q.getAsJsonObject();
            // The createTime written here, yyyy-MM-dd HH:mm, starts with the day, which is the
            // form today() accepts by prefix.
            out.put(o.get("type").getAsString(), o.has("answer") ? o.get("answer").getAsString().trim() : "");
        }
        return out;
    }

    /**
     * The mission's points for its action, with the points record: once for a mission of type 1,
     * once a day for a daily one (type 2); null when already given. The user is told (cmd-1).
     */
    private static Map<String, Object> integral(StandInServer s, String uid, Map<String, Object> mission) {
        // The check and the add happen under the store's lock, so two simultaneous requests cannot
        // both grant the same mission. The notice is sent after the lock is released.
        Store st = s.store();
        Map<String, Object> added;
        synchronized (st) {
            for (Map<String, Object> r : st.all("integral")) {
                // Any earlier record grants a non-daily mission only once, ever. A daily mission
                // (type 2) is blocked only by a record made today.
                if (uid.equals(String.valueOf(r.get("userId"))) && mission.get("action").equals(r.get("action"))
                        && (!"2".equals(String.valueOf(mission.get("type"))) || today(r))) {
                    return null;
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", uid);
            r.put("action", mission.get("action"));
            r.put("integral", mission.get("integral"));
            r.put("dc", 1);
            r.put("description", mission.get("actionDesc"));
            r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            added = st.add("integral", "integralId", r);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("intergalCount", mission.get("integral"));
        a.put("intergalTitle", "完成任务：" + mission.get("actionDesc"));
        Notices.send(s, uid, "system", "cmd-1", "你获得了" + mission.get("integral") + "积分", a);
        return added;
    }

    /** The app's actions that missions and medals name: path, the request value it needs (or ""), action. */
    private static final String[][] MISSION_ACTIONS = {{"appPet/operatePet", "op=1", "pet"},
            {"appSocial/operateDairy", "op=1", "article_publish"}, {"appSocial/praise", "isPraised=1", "article_praise"},
            {"appUser/operate", "", "userinfo"}};

    /**
     * A done action earns its mission's points, as the mission allows: the action's answer
     * carries them (addIntegralCount, addIntegralDesc), as the app reads them. It also gives the
     * medals that name the action, once.
     */
    static void award(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        // The user comes from the session. Without one nothing is awarded, and nothing is awarded
        // either unless the reply's respCode is "0".
        String uid = s.userOf(p.get("session"));
        for (String[] a : MISSION_ACTIONS) {
            // "op=1" splits into op and 1, and the request must carry op=1. For the empty entry,
            // isEmpty is tested first, so need[1] is never read when the split has no second item.
            String[] need = a[1].split("=");
            // For example, appSocial/praise with isPraised=1 and a successful reply grants the
            // article_praise mission's points.
            if (a[0].equals(path) && uid != null && "0".equals(reply.get("respCode")) && (a[1].isEmpty() || need[1].equals(p.get(need[0])))) {
                Map<String, Object> mission = s.store().find("mission", "action", a[2]);
                Map<String, Object> r = mission == null ? null : integral(s, uid, mission);
                if (r != null) {
                    reply.put("addIntegralCount", r.get("integral"));
                    reply.put("addIntegralDesc", r.get("description"));
                }
                // The medals are given even when the points were not, for example a second praise
                // on the same day still reaches medal(), which skips medals the user already has.
                for (Map<String, Object> m : s.store().all("medal")) {
                    if (a[2].equals(m.get("action"))) {
                        medal(s, uid, m);
                    }
                }
            }
        }
    }

    /**
     * Gives the user the medal (status 10, as the medal wall reads it) unless they have it already,
     * and tells them (txt-7, reviewType 10: awarded).
     */
    private static void medal(StandInServer s, String uid, Map<String, Object> medal) {
        // Any existing application for the medal blocks the award, whatever its status, so a medal
        // still in review (1) or refused (3) is not given this way.
        Store st = s.store();
        synchronized (st) {
            for (Map<String, Object> a : st.all("medalApply")) {
                if (uid.equals(String.valueOf(a.get("userId"))) && String.valueOf(medal.get("medalId")).equals(String.valueOf(a.get("medalId")))) {
                    return;
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", uid);
            a.put("medalId", medal.get("medalId"));
            a.put("status", 10);
            a.put("passTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            st.add("medalApply", "applyId", a);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("reviewTitle", medal.get("title"));
        a.put("reviewDescription", "您获得了“" + medal.get("title") + "”勋章：" + medal.get("description"));
        a.put("reviewType", 10);
        Notices.send(s, uid, "system", "txt-7", "恭喜您获得新勋章", a);
    }

    /** The user's points: the sum of their records, dc 2 spending. */
    private static int points(Store st, String uid) {
        // num parses the integral, using 0 for a value it cannot read. Records of +10 and +5 and a
        // dc 2 record of 8 give 7.
        int total = 0;
        for (Map<String, Object> r : st.all("integral")) {
            if (uid.equals(String.valueOf(r.get("userId")))) {
                total += ("2".equals(String.valueOf(r.get("dc"))) ? -1 : 1) * StandInServer.num(String.valueOf(r.get("integral")), 0);
            }
        }
        return total;
    }

    /** Whether the record was made today (its createTime a yyyy-MM-dd text or milliseconds). */
    private static boolean today(Map<String, Object> r) {
        // A millisecond value is turned into a day with the JVM's default time zone and compared
        // with today's yyyy-MM-dd.
        String t = String.valueOf(r.get("createTime"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return t.startsWith(day) || (t.matches("\\d+") && new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(t))).equals(day));
    }

    /** The name of the city a region (a city or one of its districts) is in, or "". */
    private static String city(Store st, Object regionId) {
        // An unknown six-character id falls back to its city by replacing the last two characters
        // with 00, so 123456 is looked up as 123400. Other ids that are not found give "".
        String id = String.valueOf(regionId);
        Map<String, Object> r = st.find("region", "regionId", id);
        if (r == null && id.length() == 6) {
            r = st.find("region", "regionId", id.substring(0, 4) + "00");
        }
        return r == null ? "" : String.valueOf(r.get("name"));
    }

    /**
     * The personal tab's header: counts as getUserInfo gives them, the user's diaries, points,
     * wallet, coupons and orders, the city, and for a user with a family its region, orders and
     * the family's state (familyTips).
     */
    private static Map<String, Object> summary(Store st, Map<String, Object> me) {
        // The values are read live on every call. Only the listed fields of the user record are
        // exposed.
        String uid = String.valueOf(me.get("userId"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", uid);
        v.put("nickName", me.get("nickName"));
        v.put("face", me.get("face"));
        v.put("attentionCount", st.count("attention", "userId", uid, null));
        v.put("fansCount", st.count("attention", "attentionUserId", uid, null));
        v.put("newsCount", st.count("dairy", "userId", uid, null));
        v.put("integral", points(st, uid));
        v.put("balance", money(me.get("money")).toPlainString());
        int coupons = 0;
        for (Map<String, Object> c : st.all("coupon")) {
            // A coupon counts when it is bound to the user's phone and its state is 1.
            coupons += String.valueOf(me.get("phone")).equals(c.get("phone")) && "1".equals(String.valueOf(c.get("state"))) ? 1 : 0;
        }
        v.put("couponCount", coupons);
        v.put("userOrderCount", st.count("order", "userId", uid, null));
        v.put("rateOrderCount", st.count("order", "type", "25", uid));
        v.put("regionId", String.valueOf(me.getOrDefault("regionId", 0)));
        v.put("cityDesc", city(st, me.get("regionId")));
        v.put("uType", me.getOrDefault("uType", me.getOrDefault("type", 0)));
        v.put("sflag", me.getOrDefault("sflag", 0));
        v.put("ffId", me.getOrDefault("ffId", 0));
        Map<String, Object> family = st.find("family", "userId", uid);
        if (family != null) {
            v.put("ffRegionId", String.valueOf(family.get("regionId")));
            v.put("familyOrderCount", st.count("order", "ffId", family.get("ffId"), null));
            Map<String, Object> tips = new LinkedHashMap<>();
            tips.put("title", family.get("ffName"));
            String enable = String.valueOf(family.get("ffEnable"));
            // A family still in review (state 0) always shows the review text. Otherwise ffEnable
            // 1 shows as serving, 2 as paused, and any other value as not yet open.
            tips.put("desc", "0".equals(String.valueOf(family.get("state"))) ? "寄养家庭申请审核中"
                    : "1".equals(enable) ? "寄养服务中，管理你的服务和价格" : "2".equals(enable) ? "已暂停接单" : "寄养家庭暂未开放服务");
            v.put("familyTips", tips);
        }
        return v;
    }

    /**
     * The home tab's header, from stored data: the banners by code (banner, bannerTwo,
     * bannerTop), the two button rows, the picked articles (the newest public long articles),
     * the open families and the two subject rows.
     */
    private static Map<String, Object> home(StandInServer s) {
        // Each banner code holds at most one record, found with find, so a missing code puts null
        // under its key.
        Store st = s.store();
        Map<String, Object> home = new LinkedHashMap<>();
        for (String code : new String[]{"banner", "bannerTwo", "bannerTop"}) {
            home.put(code, st.find("banner", "code", code));
        }
        for (String list : new String[]{"1", "2"}) {
            List<Map<String, Object>> buttons = new ArrayList<>();
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (Map<String, Object> b : st.all("button")) {
                if (list.equals(String.valueOf(b.get("list")))) {
                    buttons.add(b);
                }
            }
            for (Map<String, Object> b : st.all("subject")) {
                if (list.equals(String.valueOf(b.get("type")))) {
                    subjects.add(b);
                }
            }
            home.put("button" + list + "List", buttons);
            home.put("subject" + list + "List", subjects);
        }
        List<Map<String, Object>> articles = new ArrayList<>();
        for (Map<String, Object> d : st.all("dairy")) {
            // Only long articles (flags 2) are picked, and a missing isPublic counts as public
            // because its text is "null", not "0".
            if ("2".equals(String.valueOf(d.get("flags"))) && !"0".equals(String.valueOf(d.get("isPublic")))) {
                Map<String, Object> v = Generic.view(s, "dairy", d, null);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("title", v.get("title"));
                a.put("content", v.get("subTitle"));
                a.put("bigImage", v.get("cover"));
                a.put("uFace", v.get("face"));
                a.put("uName", v.get("nickName"));
                a.put("praiseCount", v.get("praiseCount"));
                a.put("commentCount", v.get("commentCount"));
                // 1: the operator's own article, shown without an author.
                a.put("articleType", d.get("userId") == null ? 1 : 2);
                // The link leads to the server's long-article share page for this dairyId.
                a.put("skipUrl", s.baseUrl() + "share/long_article.html?id=" + d.get("dairyId"));
                // Prepending puts the latest stored articles first, and the subList below keeps at
                // most the first five.
                articles.add(0, a);
            }
        }
        home.put("choicenessArticleList", articles.subList(0, Math.min(articles.size(), 5)));
        List<Map<String, Object>> families = new ArrayList<>();
        for (Map<String, Object> f : st.all("family")) {
            if ("1".equals(String.valueOf(f.get("ffEnable")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("familyId", String.valueOf(f.get("ffId")));
                r.put("ffName", f.get("ffName"));
                r.put("ffRegionId", String.valueOf(f.get("regionId")));
                r.put("city", city(st, f.get("regionId")));
                r.put("image", f.get("face"));
                r.put("grade", String.valueOf(f.getOrDefault("grade", 5)));
                r.put("skipUrl", s.baseUrl() + "share/family.html?ffId=" + f.get("ffId"));
                families.add(r);
            }
        }
        home.put("recFamilyList", families);
        return home;
    }

    /**
     * Gives the failure for a code that was never set or a wrong code, both with respCode "1", and
     * null when the code matches.
     */
    private static Map<String, Object> securityFailure(Map<String, Object> me, Map<String, String> p) {
        if (me.get("securityCode") == null) {
            return fail("1", "请先设置支付密码");
        }
        if (!String.valueOf(p.get("securityCode")).equals(me.get("securityCode"))) {
            return fail("1", "支付密码错误");
        }
        return null;
    }

    /**
     * Paying an order or a reward and withdrawing: checks the payment password and the balance,
     * takes the money and writes a trade record.
     */
    private static Map<String, Object> spend(StandInServer s, String path, Map<String, String> p, Map<String, Object> me) {
        // The order of checks is payment password, then the order (walletPay only), then the
        // amount, then the balance under the lock. The trade record is written last, and only when
        // every check has passed.
        Store st = s.store();
        Map<String, Object> bad = securityFailure(me, p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> order = null;
        // walletPay reads the amount from price. The other three paths read it from money.
        BigDecimal amount = money(p.get(path.equals("appOrder/walletPay") ? "price" : "money"));
        if (path.equals("appOrder/walletPay")) {
            order = st.find("order", "code", p.get("orderCode"));
            if (order == null || !String.valueOf(order.get("userId")).equals(String.valueOf(me.get("userId")))) {
                return fail("10502", "订单不存在");
            }
            if (order.get("payTime") != null) {
                return fail("1", "订单已支付");
            }
            // compareTo ignores scale, so a price of 10.0 pays a payDue of 10.00. Any other amount
            // is refused.
            if (order.get("payDue") == null || amount.compareTo(money(order.get("payDue"))) != 0) {
                return fail("10301", "金额有误");
            }
        }
        if (amount.signum() <= 0) {
            return fail("10301", "金额有误");
        }
        // The balance test, the deduction and marking the order paid happen under one lock, so two
        // payments cannot both spend the same balance.
        synchronized (st) {
            BigDecimal balance = money(me.get("money"));
            if (balance.compareTo(amount) < 0) {
                return fail("1", "余额不足");
            }
            me.put("money", balance.subtract(amount).toPlainString());
            if (order != null) {
                Orders.paid(order, "wallet");
            }
        }
        Map<String, Object> t = Generic.values(p);
        // The payment password is dropped from the request values before they become the stored
        // trade.
        t.remove("securityCode");
        t.put("userId", me.get("userId"));
        t.put("money", amount.toPlainString());
        t.put("dc", 2);
        t.put("state", 1);
        // tradeType is the path after its first slash, for example walletPay or walletReward.
        t.put("tradeType", path.substring(path.indexOf('/') + 1));
        if (path.equals("appUser/walletReward")) {
            // A paid tip for an article lists its tipper under the article.
            Map<String, Object> recharge = st.find("trade", "code", p.get("rechargeCode"));
            t.put("articleId", recharge == null ? null : recharge.get("articleId"));
            Orders.rewarded(st, p.get("rechargeCode"), amount);
        }
        Map<String, Object> rec = st.add("trade", "tradeId", t);
        if (path.endsWith("Withdrawals")) {
            // A withdrawal (wallet type 15) is told to the user (txt-8).
            Map<String, Object> a = new LinkedHashMap<>();
            // The notice gives the withdrawal's time, amount and the user's alipay account text,
            // with "" when that is unset.
            a.put("walletDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            a.put("walletPrice", amount.toPlainString());
            a.put("walletType", 15);
            a.put("walletTitle", "提现到支付宝 " + Objects.toString(me.get("alipay"), ""));
            Notices.send(s, me.get("userId"), "system", "txt-8", "提现申请已提交，请等待审核", a);
        }
        return one(rec);
    }

    /** Whether an order of the price may take the coupon: its batch's minimum (minPrice), if any, is reached. */
    static boolean reaches(Store st, Map<String, Object> coupon, Object price) {
        // An order may always take a coupon that has no batch record. Otherwise its price must be
        // at least the batch's minPrice.
        Map<String, Object> batch = st.find("couponBatch", "batchId", coupon.get("batchId"));
        return batch == null || money(price).compareTo(money(batch.get("minPrice"))) >= 0;
    }

    /**
     * Coupons are bound to a phone; the "secret" is Base64 of "phone-velvivan" (or "phone-code")
     * with one extra character inserted after as many characters as that text has.
     */
    private static Map<String, Object> coupon(StandInServer s, String path, Map<String, String> p) {
        // endsWith("oundCoupon") matches both boundCoupon and creditBoundCoupon. Those two check
        // phone plus code, while the listing paths check phone plus the fixed word.
        Store st = s.store();
        String phone = p.get("phone");
        String code = p.get("code");
        String plain = phone + "-" + (path.endsWith("oundCoupon") ? code : "velvivan");
        String secret = String.valueOf(p.get("secret"));
        boolean good = false;
        if (!empty(phone) && secret.length() > plain.length()) {
            // The character at index plain.length() is removed. For a plain text 5 characters
            // long, secret characters 0–4 are kept, the sixth is dropped, and the rest are kept.
            String b64 = secret.substring(0, plain.length()) + secret.substring(plain.length() + 1);
            try {
                // The MIME decoder skips characters outside the Base64 alphabet. A decoding error
                // or any mismatch leaves good false and gives the check failure.
                good = plain.equals(new String(Base64.getMimeDecoder().decode(b64), "UTF-8"));
            } catch (Exception e) {
                good = false;
            }
        }
        if (!good) {
            return fail("10301", "校验失败");
        }
        if (path.endsWith("oundCoupon")) {
            // The code is first looked up as a batch code. Only when no batch has it is it looked
            // up as the code of a single coupon.
            Map<String, Object> batch = st.find("couponBatch", "code", code);
            Map<String, Object> c = batch == null ? st.find("coupon", "code", code) : null;
            if (batch != null) {
                // A batch's code gives each phone one coupon of the batch.
                for (Map<String, Object> mine : st.all("coupon")) {
                    // One coupon per phone per batch: a second claim with the same batch code is
                    // refused.
                    if (phone.equals(mine.get("phone")) && String.valueOf(batch.get("batchId")).equals(String.valueOf(mine.get("batchId")))) {
                        return fail("1", "已经领取过了");
                    }
                }
                // The new coupon is a copy of the whole batch record, bound to the phone and
                // stored under the key field id.
                c = new LinkedHashMap<>(batch);
                c.put("phone", phone);
                st.add("coupon", "id", c);
            }
            // A single coupon can be claimed only while it is unbound or already bound to this
            // same phone.
            if (c == null || (c.get("phone") != null && !phone.equals(c.get("phone")))) {
                return fail("1", "兑换码无效");
            }
            // fresh is true for a coupon just made from a batch or a single coupon bound for the
            // first time. Claiming one's own coupon again sends no notice.
            boolean fresh = batch != null || c.get("phone") == null;
            c.put("phone", phone);
            Map<String, Object> owner = st.find("user", "phone", phone);
            // The notice goes only to a user whose phone matches. A phone with no account still
            // gets the coupon.
            if (fresh && owner != null) {
                // The phone's user is told of the new coupon (txt-4).
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("price", money(c.get("price")).toPlainString());
                for (String k : new String[]{"title", "description", "validityPeriodStart", "validityPeriodEnd"}) {
                    a.put(k, c.get(k) == null ? "" : c.get(k));
                }
                Notices.send(s, owner.get("userId"), "system", "txt-4", "您获得了一张优惠券：" + a.get("title"), a);
            }
            return page(List.of(c), p);
        }
        // An order (srcId, a foster stay: every order here is one) is offered the usable foster
        // coupons (state 1, type 1) whose batch's minimum its price reaches.
        boolean order = path.endsWith("getOrderCoupon");
        // The order is found by srcId. When it is missing, reaches receives a null price.
        Map<String, Object> o = order ? st.find("order", "orderId", p.get("srcId")) : null;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.all("coupon")) {
            // The order view keeps only usable (state 1) coupons of type 1 whose minimum is
            // reached. The plain list filters by state only when a state is sent.
            if (phone.equals(c.get("phone")) && (order ? "1".equals(String.valueOf(c.get("state"))) && "1".equals(String.valueOf(c.get("type")))
                    && reaches(st, c, o == null ? null : o.get("price"))
                    : empty(p.get("state")) || p.get("state").equals(String.valueOf(c.get("state"))))) {
                out.add(c);
            }
        }
        return page(out, p);
    }

    /** The notices the service sends once a request has been answered (see Notices). */
    static void notices(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        // This runs after the request is answered. Only appUser/setAlipay with a session that maps
        // to a user produces a notice.
        String uid = s.userOf(p.get("session"));
        // The notice repeats the account text that was sent and always carries flag "T".
        if (path.equals("appUser/setAlipay") && uid != null) {
            // The Alipay account set (txt-13; flag "F" would be a refusal).
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("flag", "T");
            a.put("title", "支付宝绑定成功");
            a.put("desc", "您的支付宝账号" + p.get("alipay") + "已绑定，提现将转入该账号");
            Notices.send(s, uid, "system", "txt-13", "支付宝绑定成功", a);
        }
    }
}
