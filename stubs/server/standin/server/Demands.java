/*
 * Stand-in for the app's backend, which can't be had: the user's foster demands, open or closed,
 * the fields a demand and a pet are read with, and the families that responded to a demand (and the
 * notice a response sends the publisher).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.num;
import static standin.server.StandInServer.page;

final class Demands {
    /** The list type the app asks for the closed (closed, expired, ordered) demands. */
    private static final String CLOSED = "56";

    private Demands() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) {
        boolean ignore = path.equals("appDemand/ignoreRespondDemand");
        if (!ignore && !path.equals("appDemand/getUserDemandList")) {
            return null;
        }
        if (uid == null) {
            return fail("10101", "请先登录");
        }
        if (ignore) {
            // The user's own response to the demand (not another family's) leaves their list (see Generic).
            for (Map<String, Object> r : s.store().all("respond")) {
                if (uid.equals(String.valueOf(r.get("userId"))) && String.valueOf(r.get("demandId")).equals(p.get("demandId"))) {
                    r.put("ignored", 1);
                    return StandInServer.ok();
                }
            }
            return fail("10502", "记录不存在");
        }
        boolean closed = CLOSED.equals(p.get("type"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.store().all("demand")) {
            if (uid.equals(String.valueOf(d.get("userId"))) && closed != open(d)) {
                out.add(0, Generic.view(s, "demand", d, uid));
            }
        }
        return page(out, p);
    }

    /** A demand's responses read with the name and address of the responding user's family. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> responds(Store st, String path, Map<String, Object> reply) {
        if (path.equals("appDemand/getDemandRespondList") && reply.get("result") instanceof List) {
            for (Map<String, Object> r : (List<Map<String, Object>>) reply.get("result")) {
                Map<String, Object> family = st.find("family", "uId", r.get("userId"));
                if (family != null) {
                    r.put("familyName", family.get("ffName"));
                    r.put("familyAddress", family.get("ffAddress"));
                }
            }
        }
        return reply;
    }

    /**
     * The notices the service sends once a request has been answered (see Notices): a family's
     * response tells the demand's publisher (txt-9): the demand, the family's name and the time,
     * the row opening the demand.
     */
    static void notices(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        Map<String, Object> d = path.equals("appDemand/respondDemand") ? s.store().find("demand", "demandId", p.get("demandId")) : null;
        if (d == null) {
            return;
        }
        Map<String, Object> family = s.store().find("family", "uId", s.userOf(p.get("session")));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("demandId", d.get("demandId"));
        a.put("demandTitle", d.get("title"));
        a.put("ffName", family == null ? "" : family.get("ffName"));
        a.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Notices.send(s, d.get("userId"), "system", "txt-9", "有寄养家庭响应了你的寄养需求", a);
    }

    /** Open: neither closed by its owner nor ordered (closeDemand's flags 14 and 10). */
    static boolean open(Map<String, Object> d) {
        return "1".equals(String.valueOf(d.get("state")));
    }

    /**
     * Adds to a demand's answer its pets (from petJson) with breed and type names and its publisher
     * (publishUserId, the record's userId), and gives its days without the hour the app sent and its
     * time of publishing as the app shows times; an open demand reads flags 1 (a closed one keeps the
     * flags closeDemand stored).
     */
    static void view(Store st, Map<String, Object> v) {
        days(v);
        v.put("publishUserId", v.get("userId"));
        if (open(v)) {
            v.put("flags", 1);
        }
        if (String.valueOf(v.get("createTime")).matches("\\d+")) {
            v.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(String.valueOf(v.get("createTime"))))));
        }
        List<Map<String, Object>> pets = new ArrayList<>();
        for (Object petId : petIds(v)) {
            Map<String, Object> pet = st.find("pet", "petId", petId);
            if (pet != null) {
                Map<String, Object> pv = new LinkedHashMap<>(pet);
                Pets.view(st, pv);
                pv.put("breed", pv.get("pbname"));
                pv.put("type", pv.get("ptname"));
                pets.add(pv);
            }
        }
        v.put("petList", pets);
    }

    /**
     * A demand read or listed from a position (wd, jd, as the app posts them) gives its distance
     * from there in km (0 when either position is unknown).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> distance(String path, Map<String, String> p, Map<String, Object> reply) {
        Object result = reply.get("result");
        if (result == null || (!path.equals("appDemand/getDemandList") && !path.equals("appDemand/getDemandInfo"))) {
            return reply;
        }
        for (Object d : result instanceof List ? (List<Object>) result : List.of(result)) {
            Map<String, Object> demand = (Map<String, Object>) d;
            double[] a = {num(p.get("wd")), num(p.get("jd")), num(demand.get("wd")), num(demand.get("jd"))};
            double km = a[0] == 0 || a[2] == 0 ? 0 : 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(Math.toRadians(a[2] - a[0]) / 2), 2)
                    + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(a[2])) * Math.pow(Math.sin(Math.toRadians(a[3] - a[1]) / 2), 2)));
            demand.put("distance", km);
            if (d == result) {
                // A single demand is answered at the top level too.
                reply.put("distance", km);
            }
        }
        return reply;
    }

    /** The days of the open demands the pet is in, as the publish screen checks them. */
    static List<Map<String, Object>> ofPet(Store st, Object petId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : st.all("demand")) {
            if (open(d) && petIds(d).contains(String.valueOf(petId))) {
                Map<String, Object> days = new LinkedHashMap<>(d);
                days.keySet().retainAll(List.of("demandId", "startTime", "endTime"));
                out.add(days(days));
            }
        }
        return out;
    }

    private static Map<String, Object> days(Map<String, Object> v) {
        for (String time : new String[]{"startTime", "endTime"}) {
            String t = String.valueOf(v.get(time));
            if (t.length() > 10) {
                v.put(time, t.substring(0, 10));
            }
        }
        return v;
    }

    private static List<String> petIds(Map<String, Object> d) {
        List<String> ids = new ArrayList<>();
        Object json = d.get("petJson");
        if (json != null) {
            JsonElement e = json instanceof JsonElement ? (JsonElement) json : JsonParser.parseString(String.valueOf(json));
            for (JsonElement pet : e.getAsJsonArray()) {
                ids.add(pet.getAsJsonObject().get("petId").getAsString());
            }
        }
        return ids;
    }
}
