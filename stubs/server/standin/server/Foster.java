/*
 * Stand-in for the app's backend, which can't be had: the foster-family paths whose answers the
 * app reads in another shape than the stored record (family list, family detail, order form,
 * the apply screens).
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;

final class Foster {
    private Foster() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p, String uid) {
        Store st = s.store();
        switch (path) {
            case "family/list/search": {
                // The list screen reads one object: the page's families under "familys" beside the
                // filter lists it offers. A city picked (queryJson regionCode) keeps the families
                // of that city (same first four digits) and those whose region is not set.
                List<Map<String, Object>> all = new ArrayList<>(st.all("family"));
                JsonObject query = empty(p.get("queryJson")) ? new JsonObject() : JsonParser.parseString(p.get("queryJson")).getAsJsonObject();
                String city = query.has("regionCode") ? query.get("regionCode").getAsString() : "0";
                if (city.length() >= 4) {
                    all.removeIf(f -> f.get("regionId") != null && !String.valueOf(f.get("regionId")).startsWith(city.substring(0, 4)));
                }
                int size = StandInServer.num(p.get("pageSize"), 15);
                int from = Math.min((StandInServer.num(p.get("pageNum"), 1) - 1) * size, all.size());
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("familys", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
                r.put("recommendFamily", 0);
                for (String filter : new String[]{"pets", "petTypes", "filters", "labels"}) {
                    r.put(filter, new ArrayList<>());
                }
                Map<String, Object> m = ok();
                m.put("result", r);
                return m;
            }
            case "family/info/detail": {
                // The detail screen reads the record's own fields under "familyObj" and its parts
                // (famPosition, famServPrice, ...) at the top.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = new LinkedHashMap<>(f);
                r.put("familyObj", f);
                return one(r);
            }
            case "foster/order/pre": {
                // The order form: the user's pets priced by the family's services for the nights
                // between the two dates.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                long nights = empty(p.get("dateStart")) || empty(p.get("dateEnd")) ? 0
                        : ChronoUnit.DAYS.between(LocalDate.parse(p.get("dateStart")), LocalDate.parse(p.get("dateEnd")));
                List<Map<String, Object>> pets = new ArrayList<>();
                for (Map<String, Object> pet : st.all("pet")) {
                    if (uid.equals(String.valueOf(pet.get("userId")))) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("petId", pet.get("petId"));
                        item.put("petName", pet.get("petName"));
                        item.put("petType", pet.get("ptId"));
                        item.put("priceFoster", price(f, 1, pet.get("ptId")));
                        item.put("priceWash", price(f, 2, pet.get("ptId")));
                        item.put("washFlag", price(f, 2, pet.get("ptId")) > 0 ? 1 : 0);
                        item.put("fosterTimes", nights);
                        item.put("status", 0);
                        pets.add(item);
                    }
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("petList", pets);
                r.put("deliveFlag", f.get("deliverPrice") == null ? 0 : 1);
                r.put("deliverPrice", f.get("deliverPrice"));
                r.put("submitToken", UUID.randomUUID().toString());
                return one(r);
            }
            case "foster/order/submit": {
                // The booking, stored awaiting the family's confirmation (type 1) and unpaid; the
                // feedback screen reads the family's name from the answer.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> rec = Generic.values(p);
                rec.put("userId", uid);
                rec.put("ffName", f.get("ffName"));
                rec.put("type", 1);
                return one(st.add("order", "orderId", rec));
            }
            case "family/modification/pre": {
                // The owner's edit screen: the record as its head (familyInfo) and its parts
                // (familyDetails, photos, pet experience).
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> info = new LinkedHashMap<>(f);
                info.put("familyName", f.get("ffName"));
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("desc", f.get("ffContent"));
                details.put("famPosition", f.get("famPosition"));
                for (String part : new String[]{"famSetting", "famOther"}) {
                    details.put(part, f.get(part) == null ? new LinkedHashMap<>() : f.get(part));
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("familyInfo", info);
                r.put("familyDetails", details);
                r.put("familyPhotos", f.get("familyPhotos") == null ? new ArrayList<>() : f.get("familyPhotos"));
                r.put("petsExps", f.get("petsExps") == null ? new ArrayList<>() : f.get("petsExps"));
                return one(r);
            }
            case "appFamily/getRestCalendarList": {
                // The family's days without orders, as the calendar saved them.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                List<Object> days = new ArrayList<>();
                if (f != null && f.get("restCalendarJson") instanceof Iterable) {
                    for (Object day : (Iterable<?>) f.get("restCalendarJson")) {
                        days.add(day);
                    }
                }
                Map<String, Object> m = ok();
                m.put("results", days);
                m.put("result", days);
                return m;
            }
            case "family/app/pre": {
                // The apply start screen: its banner and the families it shows as examples.
                List<Map<String, Object>> rec = new ArrayList<>();
                for (Map<String, Object> f : st.all("family")) {
                    Map<String, Object> item = new LinkedHashMap<>(f);
                    item.put("content", f.get("ffContent"));
                    rec.add(item);
                }
                Map<String, Object> banner = st.find("banner", "code", "family_apply");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("banner", banner == null ? new LinkedHashMap<>() : banner);
                r.put("recFamilyList", rec);
                return one(r);
            }
            case "family/app/secondpage": {
                // The apply steps' captions.
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("desOne", text("养宠经验", "填写你的养宠经验"));
                r.put("desTwo", text("实名认证", "填写真实姓名与身份证号"));
                r.put("desThree", text("申请寄养家庭", "完善家庭资料并提交申请"));
                return one(r);
            }
            case "family/app/submit": {
                // The user's application, stored as a family awaiting review (state 0); the answer
                // is its ffId.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> rec = Generic.values(p);
                rec.remove("ffId");
                rec.put("userId", uid);
                rec.put("uId", uid);
                rec.put("state", "0");
                Map<String, Object> f = st.find("family", "userId", uid);
                synchronized (st) {
                    if (f != null) {
                        f.putAll(rec);
                    } else {
                        f = st.add("family", "ffId", rec);
                    }
                }
                Map<String, Object> m = ok();
                m.put("result", f.get("ffId"));
                return m;
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> text(String title, String des) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("des", des);
        return m;
    }

    /**
     * The family's servPrice of the service type for the pet type, else for any pet type, else 0.
     */
    private static double price(Map<String, Object> family, int servType, Object petType) {
        String any = null;
        Object list = family.get("famServPrice");
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                Map<?, ?> sp = (Map<?, ?>) o;
                if (StandInServer.num(String.valueOf(sp.get("servType")), 0) == servType) {
                    if (String.valueOf(sp.get("petType")).equals(String.valueOf(petType))) {
                        return Double.parseDouble(String.valueOf(sp.get("servPrice")));
                    }
                    any = any == null ? String.valueOf(sp.get("servPrice")) : any;
                }
            }
        }
        return any == null ? 0 : Double.parseDouble(any);
    }
}
