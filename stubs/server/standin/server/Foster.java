/*
 * Stand-in for the app's backend, which can't be had: the foster-family paths whose answers the
 * app reads in another shape than the stored record (family list, family detail, order form,
 * the apply screens).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
                // Paused services (isOpen 0) are not offered.
                List<Map<String, Object>> open = new ArrayList<>();
                for (Map<String, Object> sp : services(f)) {
                    if (StandInServer.num(String.valueOf(sp.get("isOpen")), 1) != 0) {
                        open.add(sp);
                    }
                }
                r.put("famServPrice", open);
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
            case "family/modification/getServInfo": {
                // The owner's price screen: foster services (type 1) and the other ones, named,
                // with whether every service is open and whether new ones may be applied for.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                List<Map<String, Object>> foster = new ArrayList<>();
                List<Map<String, Object>> other = new ArrayList<>();
                boolean allOpen = true;
                for (Map<String, Object> sp : services(f)) {
                    Map<String, Object> item = new LinkedHashMap<>(sp);
                    int type = StandInServer.num(String.valueOf(sp.get("servType")), 0);
                    int petType = StandInServer.num(String.valueOf(sp.get("petType")), 0);
                    item.put("id", type * 10 + petType);
                    item.put("servName", type == 1 ? PET_TYPES[Math.min(petType, 5)] + "寄养" : type == 2 ? "洗澡" : "接送");
                    item.put("isOpen", StandInServer.num(String.valueOf(sp.get("isOpen")), 1));
                    allOpen &= (Integer) item.get("isOpen") == 1;
                    (type == 1 ? foster : other).add(item);
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ffId", f.get("ffId"));
                r.put("famServiceList", foster);
                r.put("famOtherServList", other);
                r.put("isServAllOpened", allOpen ? 1 : 0);
                r.put("isCanAppServ", f.get("isCanAppServ") == null ? 0 : f.get("isCanAppServ"));
                return one(r);
            }
            case "family/modification/updateFamilyServer": {
                // The owner's prices and which services are open, kept as the family's services.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                List<Map<String, Object>> prices = posted(p.get("famServPrice"));
                synchronized (st) {
                    f.put("famServPrice", prices);
                }
                return ok();
            }
            case "family/modification/reapplyServ": {
                // The foster services the family does not offer yet, closed and unpriced.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                List<Map<String, Object>> more = new ArrayList<>();
                for (int petType = 1; petType < PET_TYPES.length; petType++) {
                    boolean offered = false;
                    for (Map<String, Object> sp : services(f)) {
                        offered |= StandInServer.num(String.valueOf(sp.get("servType")), 0) == 1
                                && StandInServer.num(String.valueOf(sp.get("petType")), 0) == petType;
                    }
                    if (!offered) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", 10 + petType);
                        item.put("servType", 1);
                        item.put("petType", petType);
                        item.put("servName", PET_TYPES[petType] + "寄养");
                        item.put("servPrice", "");
                        item.put("isOpen", 0);
                        more.add(item);
                    }
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ffId", f.get("ffId"));
                r.put("famServiceList", more);
                return one(r);
            }
            case "family/modification/reapplyServSubmit": {
                // The services chosen (isOpen 1) join the family's services at once; the
                // stand-in does no review.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                List<Map<String, Object>> prices = new ArrayList<>(services(f));
                for (Map<String, Object> sp : posted(p.get("famServPrice"))) {
                    if ((Integer) sp.get("isOpen") == 1) {
                        prices.add(sp);
                    }
                }
                synchronized (st) {
                    f.put("famServPrice", prices);
                }
                return ok();
            }
            case "family/income/list": {
                // The family's incomes made between the two days (written y-M-d), newest first,
                // a page of them with the total of all.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                DateTimeFormatter day = DateTimeFormatter.ofPattern("y-M-d");
                LocalDate begin = LocalDate.parse(p.get("beginDate"), day);
                LocalDate end = LocalDate.parse(p.get("endDate"), day);
                List<Map<String, Object>> incomes = new ArrayList<>();
                double amount = 0;
                for (Map<String, Object> in : st.all("income")) {
                    LocalDate made = LocalDate.parse(String.valueOf(in.get("createTime")).substring(0, 10));
                    if (String.valueOf(in.get("ffId")).equals(p.get("fId")) && !made.isBefore(begin) && !made.isAfter(end)) {
                        incomes.add(0, in);
                        amount += Double.parseDouble(String.valueOf(in.get("money")));
                    }
                }
                int size = StandInServer.num(p.get("pageSize"), 15);
                int from = Math.min((StandInServer.num(p.get("pageNum"), 1) - 1) * size, incomes.size());
                if (incomes.isEmpty()) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("amount", amount);
                r.put("isLastPage", from + size >= incomes.size());
                r.put("incomes", new ArrayList<>(incomes.subList(from, Math.min(from + size, incomes.size()))));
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

    private static final String[] PET_TYPES = {"", "小型犬", "中型犬", "大型犬", "猫", "小宠"};

    /**
     * The family's service price records.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> services(Map<String, Object> family) {
        Object list = family.get("famServPrice");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /**
     * Service price records from the app's JSON list of them.
     */
    private static List<Map<String, Object>> posted(String json) {
        List<Map<String, Object>> prices = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> sp = new LinkedHashMap<>();
            for (String k : new String[]{"servType", "petType", "isOpen"}) {
                sp.put(k, o.has(k) ? o.get(k).getAsInt() : 0);
            }
            sp.put("servPrice", o.has("servPrice") ? o.get("servPrice").getAsString() : "");
            prices.add(sp);
        }
        return prices;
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
