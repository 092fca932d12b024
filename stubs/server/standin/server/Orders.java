/*
 * Stand-in for the app's backend, which can't be had: the order paths whose answers the app reads
 * in another shape than the stored record (order detail with its comments, the comment form and
 * the owner's comment on the family).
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

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) {
        Store st = s.store();
        switch (path) {
            case "appOrder/getOrderInfo": {
                // The detail screen reads the order with the comments made on it.
                Map<String, Object> o = st.find("order", "orderId", p.get("orderId"));
                if (o == null) {
                    o = st.find("order", "code", p.get("orderCode"));
                }
                if (o == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = Generic.view(s, "order", o, uid);
                r.put("orderCommResults", of(st, "orderComment", o.get("orderId")));
                r.put("petCommResults", of(st, "petComment", o.get("orderId")));
                return one(r);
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
            default:
                return null;
        }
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
}
