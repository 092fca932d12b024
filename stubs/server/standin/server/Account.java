/*
 * Stand-in for the app's backend, which can't be had: profile, follows, safety codes, wallet,
 * coupons, chat and the other hand-written paths.
 */
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.money;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;
import static standin.server.StandInServer.page;

final class Account {
    /**
     * Profile fields appUser/operate may not change.
     */
    private static final Set<String> LOCKED = Set.of("userId", "phone", "password", "money", "securityCode",
            "questionJson", "integral");

    private Account() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) throws Exception {
        Store st = s.store();
        Map<String, Object> me = uid == null ? null : st.find("user", "userId", uid);
        switch (path) {
            case "sys/systemTime": {
                Map<String, Object> m = ok();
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
                m.put("uploadUrl", s.baseUrl() + "upload");
                m.put("token", p.get("session"));
                return m;
            }
            case "appUser/getUserInfo": {
                String id = empty(p.get("userId")) ? uid : p.get("userId");
                Map<String, Object> u = st.find("user", "userId", id);
                if (u == null) {
                    return fail("10401", "用户不存在");
                }
                Map<String, Object> v = Generic.view(s, "user", u, uid);
                if (id.equals(uid)) {
                    v.put("session", p.get("session"));
                }
                v.put("attentionState", uid != null && follows(st, uid, id) ? 1 : 0);
                v.put("attentionCount", st.count("attention", "userId", id, null));
                v.put("fansCount", st.count("attention", "attentionUserId", id, null));
                return one(v);
            }
            case "appUser/getUsersInfo": {
                List<Map<String, Object>> out = new ArrayList<>();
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
                boolean fans = "2".equals(p.get("attentionState"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : st.all("attention")) {
                    String from = String.valueOf(a.get("userId"));
                    String to = String.valueOf(a.get("attentionUserId"));
                    if ((fans ? to : from).equals(id)) {
                        Map<String, Object> u = st.find("user", "userId", fans ? from : to);
                        if (u != null) {
                            Map<String, Object> v = Generic.view(s, "user", u, uid);
                            v.put("attentionState", uid != null && follows(st, uid, fans ? from : to) ? 1 : 0);
                            out.add(v);
                        }
                    }
                }
                return page(out, p);
            }
            case "api/coupon/getUserCoupon":
            case "api/coupon/getOrderCoupon":
            case "api/coupon/boundCoupon":
            case "api/coupon/creditBoundCoupon":
                return coupon(s, path, p);
            case "im/chat/msgnew": {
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
                    if ((f.equals(a) && t.equals(b)) || (f.equals(b) && t.equals(a))) {
                        out.add(m);
                    }
                }
                return page(out, p);
            }
            default:
                break;
        }
        if (!path.startsWith("appUser/") && !path.startsWith("appOrder/walletPay") && !path.equals("appOrder/orderCount")
                && !path.startsWith("appFamily/check")) {
            return null;
        }
        if (me == null && !path.equals("appUser/searchUser") && !path.equals("appUser/getRecommendUser")
                && !path.equals("appUser/getMedalList") && !path.equals("appUser/getUserTradeRecord")) {
            return fail("10101", "请先登录");
        }
        switch (path) {
            case "appUser/operate": {
                Map<String, Object> v = Generic.values(p);
                LOCKED.forEach(v::remove);
                synchronized (st) {
                    me.putAll(v);
                }
                return one(Generic.view(s, "user", me, uid));
            }
            case "appUser/attention": {
                Map<String, String> link = new LinkedHashMap<>();
                link.put("attentionUserId", p.get("userId"));
                link.put("isAttention", p.get("isAttention"));
                link.put("session", p.get("session"));
                return Generic.run(s, new String[]{path, "toggle", "attention", "attentionUserId", "flag!isAttention"},
                        link, uid);
            }
            case "appUser/modifyPassword":
                if (empty(p.get("password"))) {
                    return fail("10302", "新密码不能为空");
                }
                if (!String.valueOf(p.get("oldPassword")).equals(me.get("password"))) {
                    return fail("10402", "原密码错误");
                }
                me.put("password", p.get("password"));
                return ok();
            case "appUser/thirdPartyBindPhone":
            case "appUser/thirdPartyBindPhone2": {
                String phone = p.get("phone");
                Map<String, Object> bad = s.checkCode(phone, p.get("verifyCode"));
                if (bad != null) {
                    return bad;
                }
                Map<String, Object> other = st.find("user", "phone", phone);
                if (other != null && other != me) {
                    return fail("1", "该手机号已绑定其他账号");
                }
                me.put("phone", phone);
                if (!empty(p.get("password"))) {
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
                Map<String, Object> bad = s.checkCode(String.valueOf(me.get("phone")), p.get("verifyCode"));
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
                if (!String.valueOf(p.get("oldSecurityCode")).equals(me.get("securityCode"))) {
                    return fail("1", "原支付密码错误");
                }
                me.put("securityCode", p.get("securityCode"));
                return ok();
            case "appUser/checkSecurityQuestions":
                return sameQuestions(me, p) ? ok() : fail("1", "密保答案错误");
            case "appUser/checkSecurityCode":
                return securityFailure(me, p) != null ? securityFailure(me, p) : ok();
            case "appUser/getUserWallet": {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("userId", uid);
                w.put("money", money(me.get("money")).toPlainString());
                w.put("alipay", me.get("alipay"));
                w.put("trueName", me.get("trueName"));
                w.put("isSetSecurityCode", me.get("securityCode") == null ? 0 : 1);
                return one(w);
            }
            case "appUser/recharge": {
                // A recharge waits for a payment this stand-in never receives, so it stays unpaid.
                if (money(p.get("money")).signum() <= 0) {
                    return fail("10301", "金额有误");
                }
                Map<String, Object> t = Generic.values(p);
                t.put("userId", uid);
                t.put("dc", 1);
                t.put("state", 0);
                Map<String, Object> rec = st.add("trade", "tradeId", t);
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
                        c.merge((mine ? "user" : "family") + "Count" + o.get("type"), 1, (a, b) -> (Integer) a + (Integer) b);
                    }
                }
                return one(c);
            }
            case "appFamily/checkFamilyName":
            case "appFamily/checkIdcard": {
                String field = path.endsWith("Name") ? "name" : "idcard";
                if (empty(p.get(field))) {
                    return fail("10302", field + "不能为空");
                }
                Map<String, Object> f = st.find("family", field, p.get(field));
                return f != null && !uid.equals(String.valueOf(f.get("userId"))) ? fail("1", "已被使用") : ok();
            }
            default:
                return null;
        }
    }

    private static boolean follows(Store st, String from, String to) {
        for (Map<String, Object> a : st.all("attention")) {
            if (from.equals(String.valueOf(a.get("userId"))) && to.equals(String.valueOf(a.get("attentionUserId")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameQuestions(Map<String, Object> me, Map<String, String> p) {
        return me.get("questionJson") != null && !empty(p.get("questionJson"))
                && Generic.values(Map.of("q", p.get("questionJson"))).get("q").equals(me.get("questionJson"));
    }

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
        Store st = s.store();
        Map<String, Object> bad = securityFailure(me, p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> order = null;
        BigDecimal amount = money(p.get(path.equals("appOrder/walletPay") ? "price" : "money"));
        if (path.equals("appOrder/walletPay")) {
            order = st.find("order", "orderCode", p.get("orderCode"));
            if (order == null) {
                order = st.find("order", "orderId", p.get("orderCode"));
            }
            if (order == null) {
                return fail("10502", "订单不存在");
            }
            if (order.get("payTime") != null) {
                return fail("1", "订单已支付");
            }
        }
        if (amount.signum() <= 0) {
            return fail("10301", "金额有误");
        }
        synchronized (st) {
            BigDecimal balance = money(me.get("money"));
            if (balance.compareTo(amount) < 0) {
                return fail("1", "余额不足");
            }
            me.put("money", balance.subtract(amount).toPlainString());
            if (order != null) {
                order.put("payTime", System.currentTimeMillis());
                order.put("payMode", "wallet");
            }
        }
        Map<String, Object> t = Generic.values(p);
        t.remove("securityCode");
        t.put("userId", me.get("userId"));
        t.put("money", amount.toPlainString());
        t.put("dc", 2);
        t.put("state", 1);
        t.put("tradeType", path.substring(path.indexOf('/') + 1));
        return one(st.add("trade", "tradeId", t));
    }

    /**
     * Coupons are bound to a phone; the "secret" is Base64 of "phone-velvivan" (or "phone-code")
     * with one extra character inserted after as many characters as that text has.
     */
    private static Map<String, Object> coupon(StandInServer s, String path, Map<String, String> p) {
        Store st = s.store();
        String phone = p.get("phone");
        String code = p.get("code");
        String plain = phone + "-" + (path.endsWith("oundCoupon") ? code : "velvivan");
        String secret = String.valueOf(p.get("secret"));
        boolean good = false;
        if (!empty(phone) && secret.length() > plain.length()) {
            String b64 = secret.substring(0, plain.length()) + secret.substring(plain.length() + 1);
            try {
                good = plain.equals(new String(Base64.getMimeDecoder().decode(b64), "UTF-8"));
            } catch (Exception e) {
                good = false;
            }
        }
        if (!good) {
            return fail("10301", "校验失败");
        }
        if (path.endsWith("oundCoupon")) {
            Map<String, Object> c = st.find("coupon", "code", code);
            if (c == null || (c.get("phone") != null && !phone.equals(c.get("phone")))) {
                return fail("1", "兑换码无效");
            }
            c.put("phone", phone);
            return one(c);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.all("coupon")) {
            if (phone.equals(c.get("phone")) && (empty(p.get("state")) || p.get("state").equals(String.valueOf(c.get("state"))))) {
                out.add(c);
            }
        }
        return page(out, p);
    }
}
