/*
 * Stand-in for the app's backend, which can't be had: the order paths whose answers the app reads
 * in another shape than the stored record (order detail with its comments, the comment form and
 * the owner's comment on the family), and an order's life after booking (confirmation with its
 * foster story, payment check, stay, stop, finish, tip); a complaint's later steps, each an entry of
 * its thread; the notices of an order's changes and a complaint's steps to the order's other side.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.one;

final class Orders {
    private Orders() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) throws Exception {
        Store st = s.store();
        switch (path) {
            case "appOrder/getOrderList":
                // Orders move on with the days before they are listed; the table lists them.
                st.all("order").forEach(Orders::advance);
                return null;
            case "appOrder/getOrderInfo": {
                // The detail screen reads the order with the comments made on it.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (o == null) {
                    o = st.find("order", "code", p.get("orderCode"));
                }
                if (o == null) {
                    return fail("10502", "暂无数据");
                }
                advance(o);
                Map<String, Object> r = Generic.view(s, "order", o, uid);
                r.put("orderCommResults", of(st, "orderComment", o.get("orderId")));
                r.put("petCommResults", of(st, "petComment", o.get("orderId")));
                return one(r);
            }
            case "appOrder/confirmOrder": {
                // The family takes the order; the service keeps a foster story of the stay
                // (family, owner, order, dates), whose id the order carries.
                Map<String, Object> m = Generic.run(s, new String[]{path, "upd", "order", "orderId", "type:=2", "confirmTime:=now"}, p, uid);
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if ("0".equals(m.get("respCode")) && o.get("storyId") == null) {
                    Map<String, Object> f = st.find("family", "ffId", o.get("ffId"));
                    List<Map<String, Object>> pets = new ArrayList<>();
                    StringBuilder names = new StringBuilder();
                    for (Map<?, ?> pet : rows(o.get("fosterResults"))) {
                        pets.add(Map.of("petId", pet.get("petId"), "face", String.valueOf(pet.get("face")),
                                "sex", pet.get("sex") == null ? 0 : pet.get("sex")));
                        names.append(names.length() == 0 ? "" : "、").append(pet.get("name"));
                    }
                    Map<String, Object> story = new LinkedHashMap<>();
                    for (String k : new String[]{"ffId", "fuserId", "userId", "orderId", "startTime", "endTime", "uname", "uface"}) {
                        story.put(k, o.get(k));
                    }
                    story.put("ffname", o.get("ffName"));
                    story.put("ffface", f == null ? null : f.get("face"));
                    story.put("title", names + "在" + o.get("ffName") + "的寄养故事");
                    story.put("petList", pets);
                    story.put("petResults", pets);
                    st.add("story", "storyId", story);
                    o.put("storyId", story.get("storyId"));
                }
                return m;
            }
            case "appSocial/getLinkStoryList": {
                // The stories of the user's stays, as owner or as the family, each with its
                // order's state (type).
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> story : st.all("story")) {
                    Map<String, Object> o = st.find("order", "orderId", story.get("orderId"));
                    if (o != null && (String.valueOf(uid).equals(String.valueOf(story.get("userId")))
                            || String.valueOf(story.get("ffId")).equals(p.get("ffId")))) {
                        Map<String, Object> v = Generic.view(s, "story", story, uid);
                        v.put("type", o.get("type"));
                        out.add(0, v);
                    }
                }
                return StandInServer.page(out, p);
            }
            case "appSocial/getStroyInfo": {
                // The story with its order's state and the diaries linked to it.
                Map<String, Object> story = st.find("story", "storyId", p.get("storyId"));
                if (story == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> v = Generic.view(s, "story", story, uid);
                Map<String, Object> o = st.find("order", "orderId", story.get("orderId"));
                v.put("orderType", o == null ? null : String.valueOf(o.get("type")));
                List<Map<String, Object>> diaries = new ArrayList<>();
                for (Map<String, Object> d : st.all("dairy")) {
                    if (String.valueOf(story.get("storyId")).equals(String.valueOf(d.get("storyId")))) {
                        diaries.add(0, Generic.view(s, "dairy", d, uid));
                    }
                }
                v.put("dairyList", diaries);
                return one(v);
            }
            case "foster/order/user/comments/info": {
                // The owner's comment form: the family's name and face (no tags offered).
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (o == null) {
                    return fail("10502", "订单不存在");
                }
                Map<String, Object> f = st.find("family", "ffId", o.get("ffId"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderId", o.get("orderId"));
                r.put("ffId", o.get("ffId"));
                r.put("ffName", f != null ? f.get("name") : o.get("fname"));
                r.put("ffFace", f != null ? f.get("face") : o.get("fuface"));
                for (String row : new String[]{"attTagInfos", "envTagInfos", "conTagInfos"}) {
                    r.put(row, new ArrayList<>());
                }
                return one(r);
            }
            case "appOrder/explainComplain":
            case "appOrder/applyReconcile":
            case "appOrder/repealReconcile":
            case "appOrder/confirmReconcile":
            case "appOrder/repealComplain": {
                // Each later step of a complaint joins its thread as an entry of the session's
                // user, with its code (11 an explanation, 20 a plan, 21 the plan refused, 70 agreed,
                // 90 taken back); the table then sets the complaint's status.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> c = st.find("complain", "complainId", p.get("complainId"));
                if (c == null) {
                    return fail("10502", "记录不存在");
                }
                int step = path.endsWith("explainComplain") ? 11 : path.endsWith("applyReconcile") ? 20
                        : path.endsWith("repealReconcile") ? 21 : path.endsWith("confirmReconcile") ? 70 : 90;
                complainStep(st, c, st.find("user", "userId", uid), step, p.remove("content"), p.remove("albumsJson"));
                return null;
            }
            case "user/comments": {
                // The owner comments a finished stay once; the order is then done.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (o == null || !uid.equals(String.valueOf(o.get("userId")))) {
                    return fail("10502", "订单不存在");
                }
                if (!"25".equals(String.valueOf(o.get("type")))) {
                    return fail("1", "该订单不能评价");
                }
                Map<String, Object> c = Generic.values(p);
                c.put("userId", uid);
                c.put("ffId", o.get("ffId"));
                // The app sends the three grades as decimals; they are kept as the whole stars.
                int sum = 0;
                for (String g : new String[]{"gradeServe", "gradeEnv", "gradeComm"}) {
                    c.put(g, (int) num(p.get(g)));
                    sum += (int) num(p.get(g));
                }
                c.put("grade", sum / 3.0);
                c.put("tagInfoResults", c.remove("tagInfos"));
                c.put("photoResults", c.remove("commentsAlbumsDto"));
                st.add("orderComment", "orderCommId", c);
                o.put("type", 28);
                return StandInServer.ok();
            }
            case "foster/order/pet/comments/info": {
                // The family's comment form: the owner and the pets of the stay.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (o == null) {
                    return fail("10502", "订单不存在");
                }
                Map<String, Object> owner = st.find("user", "userId", o.get("userId"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderId", o.get("orderId"));
                r.put("ffId", o.get("ffId"));
                r.put("user", Map.of("uName", String.valueOf(owner != null ? owner.get("nickName") : o.get("uname")),
                        "uFace", String.valueOf(owner != null ? owner.get("face") : "")));
                List<Map<String, Object>> pets = new ArrayList<>();
                if (o.get("fosterResults") instanceof List) {
                    for (Object f : (List<?>) o.get("fosterResults")) {
                        Map<?, ?> pet = (Map<?, ?>) f;
                        pets.add(Map.of("petId", String.valueOf(pet.get("petId")), "pName", String.valueOf(pet.get("name")),
                                "pFace", String.valueOf(pet.get("face"))));
                    }
                }
                r.put("pets", pets);
                r.put("ownerTagInfos", new ArrayList<>());
                r.put("petTaginfos", new ArrayList<>());
                return one(r);
            }
            case "foster/order/batchComments": {
                // The family comments each pet of the stay.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (uid == null || o == null || !"25".equals(String.valueOf(o.get("type")))) {
                    return fail("1", "该订单不能评价");
                }
                for (Map<?, ?> pet : s.gson().fromJson(p.get("comments"), Map[].class)) {
                    Map<String, Object> rec = new LinkedHashMap<>();
                    rec.put("orderId", o.get("orderId"));
                    rec.put("ffId", o.get("ffId"));
                    rec.put("petId", pet.get("petId"));
                    rec.put("name", pet.get("name"));
                    rec.put("content", pet.get("content"));
                    rec.put("grade", pet.get("grade"));
                    st.add("petComment", "petCommId", rec);
                }
                return StandInServer.ok();
            }
            case "appOrder/payCheck": {
                // Before paying: the order is the user's, waits for payment and costs what the
                // app shows (md5 of "Req.Price:" and the amount less the coupon). The answer
                // proves itself with md5 of the app's random code and "successCode", and gives
                // the order code as the WeChat prepay id.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (uid == null || o == null || !uid.equals(String.valueOf(o.get("userId")))) {
                    return fail("10502", "订单不存在");
                }
                if (!"2".equals(String.valueOf(o.get("type")))) {
                    return fail("1", "订单状态已改变");
                }
                Map<String, Object> coupon = st.find("coupon", "id", p.get("couponId"));
                if (coupon != null && !Account.reaches(st, coupon, o.get("price"))) {
                    return fail("1", "订单金额未满优惠券的使用条件");
                }
                java.math.BigDecimal due = StandInServer.money(o.get("price"))
                        .subtract(StandInServer.money(coupon == null ? null : coupon.get("price")));
                if (!StandInServer.md5("Req.Price:" + due.toPlainString()).equals(p.get("price"))) {
                    return fail("1", "订单金额有误");
                }
                // What the wallet payment that follows must pay.
                o.put("payDue", due.toPlainString());
                Map<String, Object> m = StandInServer.ok();
                m.put("result", StandInServer.md5(p.get("randomCode") + "successCode"));
                m.put("tenpayCode", o.get("code"));
                return m;
            }
            case "appOrder/stopOrder": {
                // The owner stops a paid order: before the stay it asks to cancel (9), during it
                // to end early (10); the family confirms.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (uid == null || o == null || !uid.equals(String.valueOf(o.get("userId")))) {
                    return fail("10502", "订单不存在");
                }
                advance(o);
                String type = String.valueOf(o.get("type"));
                if (!type.equals("6") && !type.equals("20")) {
                    return fail("1", "订单状态已改变");
                }
                synchronized (st) {
                    o.put("type", type.equals("6") ? 9 : 10);
                    o.put("stopTime", now());
                    o.put("stopReason", p.get("stopReason"));
                }
                return StandInServer.ok();
            }
            case "appOrder/confirmStopOrder": {
                // The family agrees: a cancelled booking closes (30) and its payment goes back
                // to the owner's wallet; a stay ended early waits for comments (25).
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (uid == null || o == null || !uid.equals(String.valueOf(o.get("fuserId")))) {
                    return fail("10502", "订单不存在");
                }
                String type = String.valueOf(o.get("type"));
                if (!type.equals("9") && !type.equals("10")) {
                    return fail("1", "订单状态已改变");
                }
                synchronized (st) {
                    o.put("stopConfirmTime", now());
                    o.put("type", type.equals("9") ? 30 : 25);
                    // Settled by the nights stayed (with the washes and pickup); the rest goes
                    // back to the owner's wallet.
                    java.math.BigDecimal kept = java.math.BigDecimal.ZERO;
                    if (type.equals("10")) {
                        long nights = java.time.temporal.ChronoUnit.DAYS.between(
                                java.time.LocalDate.parse(String.valueOf(o.get("startTime"))), java.time.LocalDate.now());
                        for (Map<?, ?> pet : rows(o.get("fosterResults"))) {
                            kept = kept.add(StandInServer.money(pet.get("price")).multiply(java.math.BigDecimal.valueOf(nights)));
                        }
                        for (Map<?, ?> other : rows(o.get("otherResults"))) {
                            kept = kept.add(StandInServer.money(other.get("total")));
                        }
                        kept = kept.min(StandInServer.money(o.get("payPrice")));
                        earn(st, o, kept, 3, "寄养收款");
                    }
                    Map<String, Object> owner = st.find("user", "userId", o.get("userId"));
                    java.math.BigDecimal back = StandInServer.money(o.get("payPrice")).subtract(kept);
                    owner.put("money", StandInServer.money(owner.get("money")).add(back).toPlainString());
                    o.put("backPrice", back.toPlainString());
                    st.add("trade", "tradeId", trade(owner.get("userId"), back, 1, "订单退款", o.get("code")));
                }
                return StandInServer.ok();
            }
            case "appOrder/finishOrder": {
                // The stay ends (25, waiting for comments): by the family, or by the owner with
                // the payment password; the family's income is recorded.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (uid == null || o == null) {
                    return fail("10502", "订单不存在");
                }
                advance(o);
                boolean owner = uid.equals(String.valueOf(o.get("userId")));
                if (!owner && !uid.equals(String.valueOf(o.get("fuserId")))) {
                    return fail("10502", "订单不存在");
                }
                Map<String, Object> me = st.find("user", "userId", uid);
                if (owner && (me.get("securityCode") == null || !String.valueOf(me.get("securityCode")).equals(p.get("securityCode")))) {
                    return fail("1", "支付密码错误");
                }
                String type = String.valueOf(o.get("type"));
                if (!type.equals("20") && !type.equals("23")) {
                    return fail("1", "订单状态已改变");
                }
                synchronized (st) {
                    o.put("type", 25);
                    o.put("finishTime", now());
                    income(st, o);
                }
                return StandInServer.ok();
            }
            default:
                return null;
        }
    }

    /**
     * Adds an entry to the complaint's thread: its author, text, pictures (the app's albumsJson),
     * step code (optFlag) and time.
     */
    static void complainStep(Store st, Map<String, Object> c, Map<String, Object> me, int step, String content, String albumsJson) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("complainId", c.get("complainId"));
        item.put("grievantId", me.get("userId"));
        item.put("grievantName", me.get("nickName"));
        item.put("content", content);
        item.put("optFlag", step);
        item.put("albumsList", Generic.values(Map.of("a", StandInServer.empty(albumsJson) ? "[]" : albumsJson)).get("a"));
        item.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        synchronized (st) {
            List<Object> thread = c.get("complaingList") instanceof List ? new ArrayList<>((List<?>) c.get("complaingList")) : new ArrayList<>();
            item.put("complaingId", thread.size() + 1);
            thread.add(item);
            c.put("complaingList", thread);
        }
    }

    /**
     * The order is paid: it waits for its stay (6) with the time, the way and the amount it was
     * paid (as checked before paying, less a coupon).
     */
    static void paid(Map<String, Object> o, String payMode) {
        o.put("type", 6);
        o.put("payTime", now());
        o.put("payMode", payMode);
        o.put("payPrice", o.get("payDue") != null ? o.get("payDue") : o.get("price"));
    }

    /**
     * A tip paid from the wallet for the order of the recharge code: the order shows it and the
     * family earns it.
     */
    static void rewarded(Store st, String rechargeCode, java.math.BigDecimal amount) {
        Map<String, Object> r = st.find("trade", "code", rechargeCode);
        Map<String, Object> o = r == null ? null : st.find("order", "code", r.get("orderCode"));
        if (o != null) {
            o.put("isReward", 1);
            o.put("rewardMoney", amount.toPlainString());
            earn(st, o, amount, 2, "订单打赏");
        }
    }

    /** Days move a paid order on: its stay starts on its first day and ends on its last. */
    private static void advance(Map<String, Object> o) {
        String today = java.time.LocalDate.now().toString();
        String type = String.valueOf(o.get("type"));
        if (type.equals("6") && String.valueOf(o.get("startTime")).compareTo(today) <= 0) {
            o.put("type", 20);
            type = "20";
        }
        if (type.equals("20") && String.valueOf(o.get("endTime")).compareTo(today) <= 0) {
            o.put("type", 23);
        }
    }

    /** The family's income from the order (type 3, the stay's payment): what the owner paid. */
    private static void income(Store st, Map<String, Object> o) {
        earn(st, o, StandInServer.money(o.get("payPrice")), 3, "寄养收款");
    }

    /**
     * The family's owner receives the money in the wallet, with a trade, and the family an income
     * record of the type (3 a stay's payment, 2 a tip).
     */
    private static void earn(Store st, Map<String, Object> o, java.math.BigDecimal money, int type, String remark) {
        Map<String, Object> family = st.find("user", "userId", o.get("fuserId"));
        if (family != null) {
            family.put("money", StandInServer.money(family.get("money")).add(money).toPlainString());
            st.add("trade", "tradeId", trade(family.get("userId"), money, 1, remark, o.get("code")));
        }
        Map<String, Object> in = new LinkedHashMap<>();
        in.put("ffId", o.get("ffId"));
        in.put("orderCode", o.get("code"));
        in.put("type", String.valueOf(type));
        in.put("money", money.toPlainString());
        in.put("createTime", now());
        st.add("income", "incomeId", in);
    }

    /** The time an order is stamped with, as the app reads it: yyyy-MM-dd HH:mm:ss. */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static List<Map<?, ?>> rows(Object list) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                out.add((Map<?, ?>) o);
            }
        }
        return out;
    }

    private static Map<String, Object> trade(Object userId, java.math.BigDecimal money, int dc, String remark, Object code) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("userId", String.valueOf(userId));
        t.put("money", money.toPlainString());
        t.put("dc", dc);
        t.put("state", 1);
        t.put("remark", remark);
        t.put("orderCode", code);
        return t;
    }

    private static List<Map<String, Object>> of(Store st, String coll, Object orderId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.all(coll)) {
            if (String.valueOf(orderId).equals(String.valueOf(c.get("orderId")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static float num(String v) {
        return v == null ? 0 : Float.parseFloat(v);
    }

    /** The order changes the service tells the order's other side of (txt-1), with the notice's text. */
    private static final Map<String, String> ORDER_NOTICES = Map.of(
            "foster/order/submit", "您有一个新的寄养订单",
            "appOrder/confirmOrder", "寄养家庭已接受您的订单",
            "appOrder/refuseOrder", "寄养家庭已拒绝您的订单",
            "appOrder/cancelOrder", "宠物主人已取消订单",
            "appOrder/confirmStopOrder", "寄养家庭已同意终止订单，订单已关闭",
            "appOrder/finishOrder", "寄养已结束，订单待评价");
    /** The complaint steps the service tells the order's other side of (txt-15), with the notice's title. */
    private static final Map<String, String> COMPLAIN_NOTICES = Map.of(
            "appOrder/addComplain", "您的订单收到一条投诉",
            "appOrder/explainComplain", "对方对投诉提交了申诉",
            "appOrder/applyReconcile", "对方提出了和解方案",
            "appOrder/confirmReconcile", "对方同意了和解方案",
            "appOrder/repealReconcile", "对方拒绝了和解方案",
            "appOrder/repealComplain", "对方撤回了投诉");

    /**
     * The notices the service sends once a request has been answered (see Notices): each change
     * of an order and each step of a complaint goes, from "system", to the side of the order that
     * did not act.
     */
    static void notices(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        if (!ORDER_NOTICES.containsKey(path) && !COMPLAIN_NOTICES.containsKey(path)) {
            return;
        }
        Store st = s.store();
        Map<String, Object> c = COMPLAIN_NOTICES.containsKey(path)
                ? st.find("complain", "complainId", p.getOrDefault("complainId", String.valueOf(reply.get("complainId")))) : null;
        Map<String, Object> o = st.find("order", "orderId", c != null ? c.get("orderId") : p.getOrDefault("orderId", String.valueOf(reply.get("orderId"))));
        if (o == null || COMPLAIN_NOTICES.containsKey(path) && c == null) {
            return;
        }
        // The other side: the family's owner when the order's owner acted, else the order's owner.
        boolean toFamily = String.valueOf(o.get("userId")).equals(s.userOf(p.get("session")));
        Object to = o.get(toFamily ? "fuserId" : "userId");
        if (to == null) {
            return;
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("orderId", o.get("orderId"));
        if (c != null) {
            a.put("complainId", c.get("complainId"));
            a.put("title", COMPLAIN_NOTICES.get(path));
            a.put("description", "订单号：" + o.get("code"));
            Notices.send(s, to, "system", "txt-15", COMPLAIN_NOTICES.get(path), a);
            return;
        }
        // The row shows the code, price, pets (their names as JSON, which it strips) and stay.
        List<Map<String, Object>> pets = new ArrayList<>();
        for (Map<?, ?> pet : rows(o.get("fosterResults"))) {
            pets.add(Map.of("name", String.valueOf(pet.get("name"))));
        }
        a.put("orderSn", o.get("code"));
        a.put("isFamily", toFamily ? 1 : 0);
        a.put("orderPrice", o.get("price"));
        a.put("orderPet", s.gson().toJson(pets));
        a.put("orderStartDate", o.get("startTime"));
        a.put("orderEndDate", o.get("endTime"));
        a.put("orderType", o.get("type"));
        a.put("changeType", 1);
        Notices.send(s, to, "system", "txt-1", ORDER_NOTICES.get(path), a);
    }
}
