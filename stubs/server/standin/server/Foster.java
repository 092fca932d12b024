/*
 * Stand-in for the app's backend, which can't be had: the foster-family paths whose answers the
 * app reads in another shape than the stored record (family list and search, family detail, its
 * comments and host, order form and booking, the apply screens and the approval the service's
 * people would give, the family's own edits, service pages, packages and deposit), and the notices
 * of the approval and the video interview.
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
                // filter lists it offers (the user's pets, pet types, the home filters and labels,
                // each with what the query picked). The query keeps the families of its city that
                // are free on its dates, take the picked pets, cost within fosMin..fosMax (-1: no
                // limit) and have the picked home options, within 3 or 5 km for the area sort
                // n3/n5; recommendSort 1 puts the best graded first, 2 and 3 sort by price up and
                // down, an area sort by distance.
                JsonObject q = empty(p.get("queryJson")) ? new JsonObject() : JsonParser.parseString(p.get("queryJson")).getAsJsonObject();
                List<Map<String, Object>> all = listed(st, q.has("regionCode") ? q.get("regionCode").getAsString() : null);
                String from = str(q, "dateStart");
                String to = str(q, "dateEnd");
                if (!empty(from) && !empty(to)) {
                    all.removeIf(f -> resting(f, from, to));
                }
                List<Integer> types = new ArrayList<>();
                List<Map<String, Object>> pets = new ArrayList<>();
                for (Map<String, Object> pet : st.all("pet")) {
                    if (uid != null && uid.equals(String.valueOf(pet.get("userId")))) {
                        Map<String, Object> v = petOf(st, pet);
                        int picked = picked(q, "pets", "pId", v.get("petId"));
                        Map<String, Object> item = option("pId", v.get("petId"), "pName", v.get("pName"), picked);
                        item.put("pface", v.get("pFace"));
                        item.put("key", str(v.get("ptId")));
                        pets.add(item);
                        if (picked == 1) {
                            types.add(StandInServer.num(str(v.get("ptId")), 0));
                        }
                    }
                }
                List<Map<String, Object>> petTypes = new ArrayList<>();
                for (int t = 1; t < PET_TYPES.length; t++) {
                    int picked = picked(q, "petTypes", "pId", t);
                    petTypes.add(option("pId", t, "key", String.valueOf(t), picked));
                    if (picked == 1) {
                        types.add(t);
                    }
                }
                all.removeIf(f -> types.stream().anyMatch(t -> price(f, 1, t, false) <= 0));
                int min = q.has("fosMin") ? q.get("fosMin").getAsInt() : 0;
                int max = q.has("fosMax") ? q.get("fosMax").getAsInt() : -1;
                all.removeIf(f -> price(f) < min || (max >= 0 && price(f) > max));
                List<Map<String, Object>> options = new ArrayList<>();
                List<Map<String, Object>> labels = new ArrayList<>();
                for (int i = 0; i < HOME_OPTIONS.length; i += 2) {
                    String key = HOME_OPTIONS[i];
                    int picked = Math.max(picked(q, "filters", "key", key), picked(q, "labels", "key", key));
                    options.add(option("key", key, "name", HOME_OPTIONS[i + 1], picked));
                    labels.add(option("key", key, "name", HOME_OPTIONS[i + 1], picked));
                    if (picked == 1) {
                        all.removeIf(f -> StandInServer.num(String.valueOf(part(f, "famSetting").get(key)), 0) != 1);
                    }
                }
                Map<String, Object> filter = new LinkedHashMap<>();
                filter.put("sort", 1);
                filter.put("title", "家庭环境");
                filter.put("showStyle", "list");
                filter.put("multiSel", 0);
                filter.put("rowMax", options.size());
                filter.put("options", options);
                double lat = q.has("lat") ? q.get("lat").getAsDouble() : 0;
                double lon = q.has("lon") ? q.get("lon").getAsDouble() : 0;
                String sort = str(q, "sort");
                if (sort.contains("n3") || sort.contains("n5")) {
                    double km = sort.contains("n3") ? 3 : 5;
                    all.removeIf(f -> km(f, lat, lon) > km);
                    all.sort(java.util.Comparator.comparingDouble(f -> km(f, lat, lon)));
                }
                String recommend = sort.replaceAll("n[35]", "").replace(",", "");
                if (recommend.equals("1")) {
                    all.sort(java.util.Comparator.comparingDouble(f -> -grade(st, f)));
                } else if (recommend.equals("2") || recommend.equals("3")) {
                    all.sort(java.util.Comparator.comparingDouble(f -> recommend.equals("2") ? price(f) : -price(f)));
                }
                int size = StandInServer.num(p.get("pageSize"), 15);
                int start = Math.min((StandInServer.num(p.get("pageNum"), 1) - 1) * size, all.size());
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> f : all.subList(start, Math.min(start + size, all.size()))) {
                    rows.add(row(st, f, lat, lon));
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("familys", rows);
                r.put("recommendFamily", 0);
                r.put("pets", pets);
                r.put("petTypes", petTypes);
                r.put("filters", List.of(filter));
                r.put("labels", labels);
                Map<String, Object> m = ok();
                m.put("result", r);
                return m;
            }
            case "family/info/search":
            case "appFamily/getFamilyList": {
                // Search by name and the map: the listed families of the city whose name holds
                // the words. Both send the point in Baidu's coordinates (search as lat/lon, the map
                // as wd/jd): distances are measured from it turned back into AMap's, which the
                // families' places are in; the map reads the distance as a number of km.
                String words = StandInServer.first(p, "keyword", "name");
                List<Map<String, Object>> all = listed(st, StandInServer.first(p, "regionCode", "regionId"));
                all.removeIf(f -> !empty(words) && !String.valueOf(f.get("ffName")).contains(words));
                double[] at = fromBaidu(StandInServer.first(p, "lat", "wd"), StandInServer.first(p, "lon", "jd"));
                all.replaceAll(f -> row(st, f, at[0], at[1]));
                if (path.startsWith("appFamily") && (at[0] != 0 || at[1] != 0)) {
                    all.forEach(r -> r.put("distance", Math.round(km(r, at[0], at[1]) * 100) / 100.0));
                }
                return StandInServer.page(all, p);
            }
            case "family/info/detail": {
                // The detail screen reads the record's own fields under "familyObj" and its parts
                // (famPosition, famServPrice, ...) at the top.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = shown(f);
                List<Map<String, Object>> comments = comments(s, f.get("ffId"));
                Map<String, Object> obj = shown(f);
                obj.put("commentsCount", comments.size());
                obj.put("ffGrade", comments.isEmpty() ? "" : String.format("%.1f", grade(st, f)));
                obj.put("drawbackObj", drawback(st, f));
                Map<String, Object> u = st.find("user", "userId", f.get("uId"));
                if (u != null) {
                    obj.put("uName", u.get("nickName"));
                    obj.put("uFace", u.get("face"));
                }
                r.put("familyObj", obj);
                if (!comments.isEmpty()) {
                    Map<String, Object> c = comments.get(0);
                    Map<String, Object> newest = new LinkedHashMap<>();
                    newest.put("name", c.get("uname"));
                    newest.put("face", c.get("uface"));
                    newest.put("ocContent", c.get("content"));
                    newest.put("ocGrade", String.valueOf(c.get("grade")));
                    newest.put("createTime", c.get("createTime"));
                    newest.put("petName", c.get("petName"));
                    newest.put("orderDays", c.get("orderDays"));
                    newest.put("hasTip", c.get("hasTip"));
                    newest.put("isAnony", c.get("isAnony"));
                    r.put("commentsObj", newest);
                }
                // Paused services (isOpen 0) are not offered.
                List<Map<String, Object>> open = new ArrayList<>();
                for (Map<String, Object> sp : services(f)) {
                    if (StandInServer.num(String.valueOf(sp.get("isOpen")), 1) != 0) {
                        open.add(sp);
                    }
                }
                r.put("famServPrice", open);
                // The place's map picture (AMap's static map of the point, not reached here),
                // which the detail shows and opens the map from.
                Map<String, Object> at = new LinkedHashMap<>(part(f, "famPosition"));
                if (at.get("latitude") != null) {
                    at.put("famPositionUrl", "https://restapi.amap.com/v3/staticmap?zoom=15&size=1024*375&markers=mid,,A:"
                            + at.get("longitude") + "," + at.get("latitude"));
                }
                // Its distance from the point the app sends (jd/wd, the phone's AMap fix).
                double wd = StandInServer.num(p.get("wd"));
                double jd = StandInServer.num(p.get("jd"));
                if (at.get("latitude") != null && (wd != 0 || jd != 0)) {
                    at.put("distance", String.format("%.1fkm", km(f, wd, jd)));
                }
                r.put("famPosition", at);
                return one(r);
            }
            case "appFamily/getFamilyInfo": {
                // The family's record, with its services as the app's serverList: JSON text of
                // the foster services ("foster", ptId the pet type) and the others ("other").
                Map<String, Object> m = Generic.run(s, new String[]{path, "get", "family", "ffId"}, p, uid);
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f != null) {
                    Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();
                    kinds.put("foster", new ArrayList<>());
                    kinds.put("other", new ArrayList<>());
                    for (Map<String, Object> sp : services(f)) {
                        int type = StandInServer.num(String.valueOf(sp.get("servType")), 0);
                        int petType = StandInServer.num(String.valueOf(sp.get("petType")), 0);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("fsType", String.valueOf(type));
                        item.put("servType", String.valueOf(type));
                        item.put("ptId", petType);
                        item.put("service", type == 1 ? PET_TYPES[Math.min(petType, 5)] + "寄养" : type == 2 ? "洗澡" : "接送");
                        item.put("price", price(f, type, petType, false));
                        item.put("userOnOff", StandInServer.num(String.valueOf(sp.get("isOpen")), 1));
                        kinds.get(type == 1 ? "foster" : "other").add(item);
                    }
                    String text = new com.google.gson.Gson().toJson(kinds);
                    m.put("serverList", text);
                    ((Map<String, Object>) m.get("result")).put("serverList", text);
                }
                return m;
            }
            case "family/modification/getVideoCountdown": {
                // The time left until the interview the application chose (its day and start),
                // as days, hours and minutes; isOverTime 1 once it has passed.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                Map<String, Object> iv = f == null ? new LinkedHashMap<>() : part(f, "familyInterview");
                if (empty(str(iv.get("date"))) || empty(str(iv.get("timeStart")))) {
                    return fail("10502", "暂无数据");
                }
                long left = ChronoUnit.MINUTES.between(java.time.LocalDateTime.now(),
                        java.time.LocalDateTime.parse(str(iv.get("date")) + "T" + str(iv.get("timeStart"))));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ffId", f.get("ffId"));
                r.put("isOverTime", left < 0 ? 1 : 0);
                left = Math.max(left, 0);
                r.put("time", left / 1440 + "天" + left / 60 % 24 + "时" + left % 60 + "分");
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
                for (Map<String, Object> mine : st.all("pet")) {
                    if (uid.equals(String.valueOf(mine.get("userId")))) {
                        Map<String, Object> pet = petOf(st, mine);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("petId", pet.get("petId"));
                        item.put("petName", pet.get("petName"));
                        item.put("petType", pet.get("ptId"));
                        item.put("priceFoster", price(f, 1, pet.get("ptId"), false));
                        item.put("priceWash", price(f, 2, pet.get("ptId")));
                        item.put("washFlag", price(f, 2, pet.get("ptId")) > 0 ? 1 : 0);
                        item.put("fosterTimes", nights);
                        // A pet of a type the family doesn't price is not accepted (2).
                        item.put("status", price(f, 1, pet.get("ptId"), false) > 0 ? 0 : 2);
                        pets.add(item);
                    }
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("petList", pets);
                // The pick-up offered at the family's 接送 price (service type 3).
                r.put("deliveFlag", price(f, 3, 0) > 0 ? 1 : 0);
                r.put("deliverPrice", StandInServer.money(price(f, 3, 0)).toPlainString());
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
                // Priced from the family's prices as the form shows it: each pet's nights at its
                // foster price and its washes at its wash price, and the pickup trips when asked.
                Map<String, Object> rec = Generic.values(p);
                long nights = empty(p.get("dateStart")) || empty(p.get("dateEnd")) ? 0
                        : ChronoUnit.DAYS.between(LocalDate.parse(p.get("dateStart")), LocalDate.parse(p.get("dateEnd")));
                List<Object> posted = list(plain(rec.get("pets")));
                if (nights <= 0 || posted.isEmpty()) {
                    return fail("1", "请选择寄养时间和宠物");
                }
                java.math.BigDecimal total = java.math.BigDecimal.ZERO;
                List<Map<String, Object>> pets = new ArrayList<>();
                List<Map<String, Object>> others = new ArrayList<>();
                for (Object o : posted) {
                    Map<String, Object> pet = part(o);
                    Map<String, Object> stored = st.find("pet", "petId", pet.get("petId"));
                    if (stored == null || !uid.equals(str(stored.get("userId")))) {
                        return fail("10502", "宠物不存在");
                    }
                    stored = petOf(st, stored);
                    Object type = stored.get("ptId");
                    if (price(f, 1, type, false) <= 0) {
                        return fail("1", "寄养家庭暂不接受此类宠物");
                    }
                    java.math.BigDecimal night = StandInServer.money(price(f, 1, type));
                    int washes = 0;
                    for (Object sv : list(pet.get("services"))) {
                        washes += StandInServer.num(str(part(sv).get("stype")), 0) == 2 ? StandInServer.num(str(part(sv).get("times")), 0) : 0;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("petId", stored.get("petId"));
                    row.put("name", stored.get("petName"));
                    row.put("face", stored.get("petPortrait"));
                    row.put("ptId", type);
                    row.put("sex", stored.get("sex"));
                    row.put("price", night.toPlainString());
                    row.put("days", nights);
                    pets.add(row);
                    total = total.add(night.multiply(java.math.BigDecimal.valueOf(nights)));
                    if (washes > 0) {
                        java.math.BigDecimal wash = StandInServer.money(price(f, 2, type));
                        others.add(other(stored.get("petName") + "洗澡", wash, washes));
                        total = total.add(wash.multiply(java.math.BigDecimal.valueOf(washes)));
                    }
                }
                Map<String, Object> deliver = part(plain(rec.get("deliver")));
                if ("1".equals(p.get("deliverFlag")) && price(f, 3, 0) > 0) {
                    int trips = StandInServer.num(str(deliver.get("times")), 0);
                    java.math.BigDecimal trip = StandInServer.money(price(f, 3, 0));
                    others.add(other("接送", trip, trips));
                    total = total.add(trip.multiply(java.math.BigDecimal.valueOf(trips)));
                }
                Map<String, Object> me = st.find("user", "userId", uid);
                rec.put("userId", uid);
                rec.put("ffName", f.get("ffName"));
                rec.put("fname", f.get("ffName"));
                rec.put("fuserId", f.get("uId"));
                rec.put("faddress", f.get("ffAddress"));
                rec.put("uname", me == null ? null : me.get("nickName"));
                rec.put("uface", me == null ? null : me.get("face"));
                rec.put("startTime", p.get("dateStart"));
                rec.put("endTime", p.get("dateEnd"));
                rec.put("fosterResults", pets);
                rec.put("otherResults", others);
                for (String k : new String[]{"price", "totalPrice", "duePrice", "settlementAmount"}) {
                    rec.put(k, total.toPlainString());
                }
                rec.put("type", 1);
                rec.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                synchronized (st) {
                    st.add("order", "orderId", rec);
                    rec.put("code", String.format("DD%s%05d", LocalDate.now().toString().replace("-", ""), (Integer) rec.get("orderId")));
                }
                return one(rec);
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
                // The notice the family chose (savenotice keeps its number, from 1; 0 is none),
                // as its text in the app's own list.
                int notice = StandInServer.num(str(f.get("noticeNum")), 0);
                List<String> notices = notices();
                info.put("familyNotice", notice > 0 && notice <= notices.size() ? notices.get(notice - 1) : "");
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
                // The refund strategy the family may choose, with whether it chose it.
                r.put("drawbackObj", drawback(st, f));
                info.put("isShowFlexible", r.get("drawbackObj") == null ? 0 : 1);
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
                // The user's application. The service's review can't be had here: a complete
                // application (name, real name and ID, address, photos, prices) is approved at
                // once, the family listed in the city of its address and the user made its
                // owner; an incomplete one waits (state 0). The answer is its ffId.
                if (uid == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> rec = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : Generic.values(p).entrySet()) {
                    rec.put(e.getKey(), plain(e.getValue()));
                }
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
                    Map<String, Object> details = part(f, "familyDetails");
                    Map<String, Object> auth = part(f, "realNameAuth");
                    Map<String, Object> where = part(details, "famPosition");
                    if (!empty(str(f.get("familyName"))) && !empty(str(auth.get("realName"))) && !empty(str(auth.get("idNo")))
                            && !empty(str(where.get("street"))) && !list(f.get("familyPhotos")).isEmpty()
                            && !list(f.get("famServPrice")).isEmpty()) {
                        approve(st, f, details, where);
                    }
                }
                // The interview it chose is fixed; a complete application is approved.
                interviewed(s, uid, f, false);
                if ("1".equals(f.get("state"))) {
                    approved(s, uid, f);
                }
                Map<String, Object> m = ok();
                m.put("respDesc", "1".equals(f.get("state")) ? "申请已通过" : "申请已提交");
                m.put("result", f.get("ffId"));
                return m;
            }
            case "appFamily/applyFamily": {
                // The older apply form: stored by the table, approved at once when it names the
                // family, the owner and the ID.
                Map<String, Object> m = Generic.run(s, new String[]{path, "save", "family", "ffId", "state=0"}, p, uid);
                Map<String, Object> f = st.find("family", "userId", uid);
                if (f != null && !empty(str(f.get("name"))) && !empty(str(f.get("trueName"))) && !empty(str(f.get("idcard")))) {
                    synchronized (st) {
                        f.put("familyName", f.get("name"));
                        approve(st, f, part(f, "familyDetails"), part(f, "famPosition"));
                    }
                    approved(s, uid, f);
                }
                return m;
            }
            case "family/app/interview/schedule": {
                // The operator's interview times on the asked day, each with the places left.
                List<Map<String, Object>> times = new ArrayList<>();
                for (Map<String, Object> t : st.all("interview")) {
                    int taken = 0;
                    for (Map<String, Object> f : st.all("family")) {
                        Map<String, Object> iv = part(f, "familyInterview");
                        taken += String.valueOf(p.get("interviewDate")).equals(str(iv.get("date")))
                                && String.valueOf(t.get("interviewTime")).startsWith(str(iv.get("timeStart"))) ? 1 : 0;
                    }
                    Map<String, Object> slot = new LinkedHashMap<>();
                    slot.put("interviewDate", p.get("interviewDate"));
                    slot.put("interviewTime", t.get("interviewTime"));
                    slot.put("surplus", Math.max(0, StandInServer.num(String.valueOf(t.get("places")), 0) - taken));
                    times.add(slot);
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("serverDate", LocalDate.now().toString());
                r.put("schedule", times);
                return one(r);
            }
            case "family/comment/list": {
                // The family's comments, newest first, a page of them with the average scores
                // and the tags they were given; tagKey keeps those with that tag.
                List<Map<String, Object>> all = comments(s, p.get("ffId"));
                Map<String, Integer> tags = new LinkedHashMap<>();
                double[] sum = new double[3];
                for (Map<String, Object> c : all) {
                    for (Object t : list(c.get("tagInfoResults"))) {
                        tags.merge(str(((Map<?, ?>) t).get("tagInfo")), 1, Integer::sum);
                    }
                    sum[0] += StandInServer.num(str(c.get("gradeServe")), 0);
                    sum[1] += StandInServer.num(str(c.get("gradeEnv")), 0);
                    sum[2] += StandInServer.num(str(c.get("gradeComm")), 0);
                }
                String tag = p.get("tagKey");
                List<Map<String, Object>> shown = new ArrayList<>(all);
                shown.removeIf(c -> !empty(tag) && !"null".equals(tag) && !String.valueOf(c.get("tagInfoResults")).contains(tag));
                int size = StandInServer.num(p.get("pageSize"), 15);
                int start = Math.min((StandInServer.num(p.get("pageNum"), 1) - 1) * size, shown.size());
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ffId", p.get("ffId"));
                r.put("totalComments", all.size());
                r.put("grade", all.isEmpty() ? 0 : (sum[0] + sum[1] + sum[2]) / 3 / all.size());
                r.put("attScore", all.isEmpty() ? 0 : sum[0] / all.size());
                r.put("envScore", all.isEmpty() ? 0 : sum[1] / all.size());
                r.put("commScore", all.isEmpty() ? 0 : sum[2] / all.size());
                List<Map<String, Object>> tagList = new ArrayList<>();
                tags.forEach((k, n) -> tagList.add(Map.of("tagKey", k, "tagInfo", k, "count", n)));
                r.put("tagList", tagList);
                r.put("commentsList", new ArrayList<>(shown.subList(start, Math.min(start + size, shown.size()))));
                r.put("overPage", start + size >= shown.size() ? 1 : 0);
                return one(r);
            }
            case "family/info/personal": {
                // The host's page: the owner, the family and how it answers orders.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> u = st.find("user", "userId", f.get("uId"));
                Map<String, Object> users = new LinkedHashMap<>();
                if (u != null) {
                    users.put("uFace", u.get("face"));
                    users.put("uNickname", u.get("nickName"));
                    users.put("uSex", u.get("sex") == null ? -1 : u.get("sex"));
                    users.put("uBirthday", u.get("birthday"));
                    users.put("constellation", u.get("constellation"));
                    users.put("career", u.get("career"));
                }
                Map<String, Object> family = new LinkedHashMap<>();
                family.put("ffName", f.get("ffName"));
                family.put("ffAddress", f.get("ffAddress"));
                family.put("depositBalance", StandInServer.num(str(f.get("depositBalance")), 0));
                int asked = 0;
                int accepted = 0;
                for (Map<String, Object> o : st.all("order")) {
                    if (String.valueOf(f.get("ffId")).equals(String.valueOf(o.get("ffId"))) && !"1".equals(str(o.get("type")))) {
                        asked++;
                        accepted += o.get("confirmTime") != null ? 1 : 0;
                    }
                }
                Map<String, Object> orders = new LinkedHashMap<>();
                orders.put("orderAcceptRate", asked == 0 ? "暂无" : (accepted * 100 / asked) + "%");
                orders.put("reversionRate", "暂无");
                orders.put("meanTimeOfConf", "暂无");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("users", users);
                r.put("familyInfo", family);
                r.put("orderInfo", orders);
                return one(r);
            }
            case "family/service/summary": {
                // The family's service page: its income this month from finished orders, its
                // deposit, and its comments' scores.
                Map<String, Object> f = st.find("family", "ffId", p.get("fId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                String month = LocalDate.now().toString().substring(0, 7);
                double amount = 0;
                int count = 0;
                for (Map<String, Object> in : st.all("income")) {
                    if (String.valueOf(f.get("ffId")).equals(str(in.get("ffId"))) && str(in.get("createTime")).startsWith(month)) {
                        amount += Double.parseDouble(str(in.get("money")));
                        count++;
                    }
                }
                Map<String, Object> income = new LinkedHashMap<>();
                income.put("amount", amount);
                income.put("month", month.replace("-", ""));
                income.put("orderCount", count);
                List<Map<String, Object>> all = comments(s, f.get("ffId"));
                Map<String, Object> summary = new LinkedHashMap<>();
                summary.put("totalComments", all.size());
                summary.put("grade", String.format("%.1f", grade(st, f)));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("income", income);
                r.put("depositBalance", StandInServer.num(str(f.get("depositBalance")), 0));
                r.put("commentsSummary", summary);
                List<Map<String, Object>> fees = new ArrayList<>();
                for (Map<String, Object> fee : st.all("fee")) {
                    fees.add(fee(f, fee));
                }
                r.put("fees", fees);
                r.put("analysis", new ArrayList<>());
                return one(r);
            }
            case "family/package/fee": {
                // One of the operator's paid services for families, its packages, and whether
                // the family has it (the day it ends, the days left).
                Map<String, Object> f = st.find("family", "ffId", p.get("fId"));
                Map<String, Object> fee = st.find("fee", "feeKey", p.get("feeKey"));
                if (f == null || fee == null) {
                    return fail("10502", "暂无数据");
                }
                return one(fee(f, fee));
            }
            case "family/deposit/info": {
                // The deposit page: the family's deposit, the operator's plan (description,
                // icons) and whether more may be paid (below the plan's largest package).
                Map<String, Object> f = st.find("family", "ffId", p.get("fId"));
                if (f == null) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = new LinkedHashMap<>();
                int balance = StandInServer.num(str(f.get("depositBalance")), 0);
                double most = 0;
                for (Object pack : list(depositPlan(st).get("feePackages"))) {
                    most = Math.max(most, Double.parseDouble(str(part(pack).get("packagePrice"))));
                }
                r.put("depositBalance", balance);
                r.put("depositDesc", depositPlan(st).get("depositDesc"));
                r.put("canContinuePay", balance < most);
                r.put("icons", list(depositPlan(st).get("icons")));
                return one(r);
            }
            case "family/package/deposit": {
                // The operator's deposit packages, with the family's deposit.
                Map<String, Object> f = st.find("family", "ffId", p.get("fId"));
                if (f == null || depositPlan(st).isEmpty()) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("depositBalance", StandInServer.num(str(f.get("depositBalance")), 0));
                r.put("feePackages", list(depositPlan(st).get("feePackages")));
                return one(r);
            }
            case "order/deposit/validate": {
                // More deposit may be paid unless a refund of it is pending.
                Map<String, Object> d = st.find("deposit", "userId", uid);
                return d != null && d.get("refundTime") != null ? fail("1", "承诺金退还中") : ok();
            }
            case "order/create": {
                // A family buys one of the operator's packages (a paid service or the deposit):
                // the order is priced from the package and waits for payment, with the ways to
                // pay and the wallet's balance.
                Map<String, Object> me = st.find("user", "userId", uid);
                if (me == null) {
                    return fail("10101", "请先登录");
                }
                Map<String, Object> order = new LinkedHashMap<>();
                for (Map<String, Object> fee : st.all("fee")) {
                    for (Object pack : list(fee.get("feePackages"))) {
                        if (str(part(pack).get("packageKey")).equals(p.get("productKey"))) {
                            order.put("name", str(fee.get("feeName")) + part(pack).get("packageName"));
                            order.put("amount", part(pack).get("packagePrice"));
                        }
                    }
                }
                for (Object pack : list(depositPlan(st).get("feePackages"))) {
                    if (str(part(pack).get("packageKey")).equals(p.get("productKey"))) {
                        order.put("name", str(depositPlan(st).get("feeName")) + part(pack).get("packageName"));
                        order.put("amount", part(pack).get("packagePrice"));
                    }
                }
                if (order.isEmpty()) {
                    return fail("10502", "暂无数据");
                }
                order.put("payable", order.get("amount"));
                order.put("productKey", p.get("productKey"));
                order.put("productType", p.get("productType"));
                order.put("userId", uid);
                order.put("version", "1");
                st.add("feeOrder", "orderId", order);
                Map<String, Object> wallet = new LinkedHashMap<>();
                wallet.put("paymode", "wallet");
                wallet.put("accountBalance", StandInServer.money(me.get("money")));
                wallet.put("blocked", false);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("order", order);
                r.put("paymodes", List.of(wallet, Map.of("paymode", "alipay"), Map.of("paymode", "wechat")));
                return one(r);
            }
            case "family/modification/famDesc":
            case "family/modification/setting":
            case "family/modification/settingOther": {
                // The family's own edits: the description others read (ffContent), and the home
                // and other settings forms, each kept in its settings (famSetting, famOther).
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (uid == null || f == null || !uid.equals(str(f.get("uId")))) {
                    return fail("10502", "暂无数据");
                }
                synchronized (st) {
                    if (path.endsWith("famDesc")) {
                        f.put("ffContent", p.get("famDesc"));
                    } else {
                        String key = path.endsWith("Other") ? "famOther" : "famSetting";
                        Map<String, Object> form = new LinkedHashMap<>(part(f, key));
                        form.putAll(Generic.values(p));
                        f.put(key, form);
                    }
                }
                return ok();
            }
            case "family/modification/interview": {
                // A new address with the interview it asks for: the family is placed there.
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (uid == null || f == null || !uid.equals(str(f.get("uId")))) {
                    return fail("10502", "暂无数据");
                }
                Map<String, Object> posted = Generic.values(p);
                synchronized (st) {
                    f.put("familyInterview", plain(posted.get("familyInterview")));
                    place(f, part(posted.get("famPosition")));
                }
                interviewed(s, uid, f, false);
                return ok();
            }
            case "appPet/getPetAndExperience": {
                // The pets a user keeps (a family's owner, for 查看TA的宠物) and the pet experience
                // the user recorded and the family applied with.
                List<Map<String, Object>> pets = new ArrayList<>();
                for (Map<String, Object> pet : st.all("pet")) {
                    if (str(pet.get("userId")).equals(p.get("userId"))) {
                        pets.add(Generic.view(s, "pet", pet, uid));
                    }
                }
                List<Object> exps = new ArrayList<>();
                for (Map<String, Object> e : st.all("experience")) {
                    if (str(e.get("userId")).equals(p.get("userId"))) {
                        exps.add(e);
                    }
                }
                Map<String, Object> f = st.find("family", "uId", p.get("userId"));
                exps.addAll(list(f == null ? null : f.get("petsExps")));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("petResults", pets);
                r.put("expResults", exps);
                return one(r);
            }
            case "family/modification/updateFamOrderStatus": {
                // Taking orders again (orderStatus 1) or pausing them (2, with the reason).
                Map<String, Object> f = st.find("family", "ffId", p.get("ffId"));
                if (uid == null || f == null || !uid.equals(str(f.get("uId")))) {
                    return fail("10502", "暂无数据");
                }
                synchronized (st) {
                    f.put("orderStatus", p.get("orderStatus"));
                    f.put("ffEnable", "2".equals(p.get("orderStatus")) ? 2 : 1);
                    f.put("enable", f.get("ffEnable"));
                    f.put("unableReason", p.get("unableReason"));
                }
                return ok();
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

    /** The home options a search may ask for, as key and name: flags of the family's famSetting. */
    private static final String[] HOME_OPTIONS = {"sfAc", "有空调", "sfElevator", "有电梯", "sfClosedBalcony", "封闭阳台",
            "sfGarden", "花园/院子", "sfEasyTraffic", "交通便利", "sfSeaside", "靠海"};

    /**
     * The families users may find: approved (not awaiting review) and, for a city code, those of
     * that city (same first four digits) or whose region is not set.
     */
    static List<Map<String, Object>> listed(Store st, String city) {
        List<Map<String, Object>> all = new ArrayList<>(st.all("family"));
        all.removeIf(f -> "0".equals(str(f.get("state"))));
        if (city != null && city.length() >= 4) {
            all.removeIf(f -> f.get("regionId") != null && !str(f.get("regionId")).startsWith(city.substring(0, 4)));
        }
        return all;
    }

    /**
     * Lists the approved application: the family named, placed and priced from it, taking orders,
     * and its user made a family owner.
     */
    private static void approve(Store st, Map<String, Object> f, Map<String, Object> details, Map<String, Object> where) {
        f.put("state", "1");
        f.put("status", 8);
        f.put("ffEnable", 1);
        f.put("enable", 1);
        f.put("ffName", f.get("familyName"));
        f.put("name", f.get("familyName"));
        f.putIfAbsent("ffContent", details.get("desc"));
        place(f, where);
        for (String k : new String[]{"famSetting", "famOther", "famSupply"}) {
            f.putIfAbsent(k, details.get(k));
        }
        for (Object photo : list(f.get("familyPhotos"))) {
            if (f.get("cover") == null || "1".equals(str(part(photo).get("isCover")))) {
                f.put("cover", part(photo).get("url"));
            }
        }
        Map<String, Object> u = st.find("user", "userId", f.get("uId"));
        if (u != null) {
            f.put("face", u.get("face"));
            u.put("ffId", f.get("ffId"));
            u.put("uType", 2);
            u.put("type", 2);
        }
    }

    /** Places the family at the position: its region and the address others see. */
    private static void place(Map<String, Object> f, Map<String, Object> where) {
        f.put("famPosition", where);
        f.put("regionId", where.get("regionCode"));
        f.put("ffAddress", str(where.get("city")) + str(where.get("district")) + str(where.get("street")) + str(where.get("streetNum")));
    }

    /** The operator's deposit plan for families: its description, icons and packages (empty when none). */
    private static Map<String, Object> depositPlan(Store st) {
        List<Map<String, Object>> all = st.all("depositPlan");
        return all.isEmpty() ? new LinkedHashMap<>() : all.get(0);
    }

    /**
     * The family as the list rows read it: its night price, grade, address, place (wd/jd, AMap's
     * coordinates) and distance from the point (when given).
     */
    private static Map<String, Object> row(Store st, Map<String, Object> f, double lat, double lon) {
        Map<String, Object> row = shown(f);
        row.put("price", price(f) == (int) price(f) ? String.valueOf((int) price(f)) : String.valueOf(price(f)));
        row.put("grade", String.format("%.1f", grade(st, f)));
        row.put("addr", f.get("ffAddress"));
        Map<String, Object> at = part(f, "famPosition");
        row.put("wd", at.get("latitude"));
        row.put("jd", at.get("longitude"));
        if (lat != 0 || lon != 0) {
            row.put("distance", String.format("%.1fkm", km(f, lat, lon)));
        }
        return row;
    }

    /** The family as others may see it: without its owner's ID and interview contact. */
    private static Map<String, Object> shown(Map<String, Object> f) {
        Map<String, Object> v = new LinkedHashMap<>(f);
        for (String k : new String[]{"realNameAuth", "familyInterview", "idcard", "idcardPic", "trueName", "qq", "wechat"}) {
            v.remove(k);
        }
        return v;
    }

    /** Whether the family rests (takes no orders) on any night from the first day to the last. */
    private static boolean resting(Map<String, Object> f, String from, String to) {
        for (Object r : list(plain(f.get("restCalendarJson")))) {
            Map<String, Object> rest = part(r);
            if (str(rest.get("startTime")).compareTo(to) < 0 && str(rest.get("endTime")).compareTo(from) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 when the query's list (or the options of its groups) holds the option with this id picked
     * (value 1), else 0.
     */
    private static int picked(JsonObject q, String list, String idKey, Object id) {
        if (q.has(list) && q.get(list).isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (picked(o, "options", idKey, id) == 1) {
                    return 1;
                }
                if (o.has(idKey) && o.get(idKey).getAsString().equals(String.valueOf(id)) && o.has("value")
                        && o.get("value").getAsInt() == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    private static Map<String, Object> option(String idKey, Object id, String nameKey, Object name, int value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, id);
        m.put(nameKey, name);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> other(String content, java.math.BigDecimal price, int times) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("price", price.toPlainString());
        m.put("times", times);
        m.put("total", price.multiply(java.math.BigDecimal.valueOf(times)).toPlainString());
        return m;
    }

    /** The family's night price: its own price, else its lowest open foster price. */
    private static double price(Map<String, Object> f) {
        if (!empty(str(f.get("price")))) {
            return Double.parseDouble(str(f.get("price")));
        }
        double low = 0;
        for (Object o : list(f.get("famServPrice"))) {
            Map<String, Object> sp = part(o);
            double v = empty(str(sp.get("servPrice"))) ? 0 : Double.parseDouble(str(sp.get("servPrice")));
            if (StandInServer.num(str(sp.get("servType")), 0) == 1 && open(sp) && v > 0 && (low == 0 || v < low)) {
                low = v;
            }
        }
        return low;
    }

    /** Kilometres from the point to the family's place (far away when it has none). */
    private static double km(Map<String, Object> f, double lat, double lon) {
        Map<String, Object> at = part(f, "famPosition");
        if (at.get("latitude") == null || at.get("longitude") == null) {
            return Double.MAX_VALUE;
        }
        double la = Math.toRadians(Double.parseDouble(str(at.get("latitude"))));
        double lo = Math.toRadians(Double.parseDouble(str(at.get("longitude"))));
        double h = Math.pow(Math.sin((la - Math.toRadians(lat)) / 2), 2)
                + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((lo - Math.toRadians(lon)) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * The app's family notices in order: its familyTable array, read from the project's
     * src/main/res/values/arrays.xml (the start command and the tests run in the project).
     */
    private static List<String> notices() {
        List<String> texts = new ArrayList<>();
        try {
            org.w3c.dom.NodeList arrays = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.File("src/main/res/values/arrays.xml")).getElementsByTagName("string-array");
            for (int i = 0; i < arrays.getLength(); i++) {
                org.w3c.dom.Element array = (org.w3c.dom.Element) arrays.item(i);
                if ("familyTable".equals(array.getAttribute("name"))) {
                    org.w3c.dom.NodeList items = array.getElementsByTagName("item");
                    for (int j = 0; j < items.getLength(); j++) {
                        texts.add(items.item(j).getTextContent().trim());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the app's res/values/arrays.xml", e);
        }
        return texts;
    }

    /**
     * A point the app sent in Baidu's coordinates (its MapUtil.map_tx2bd) as AMap's: the inverse,
     * as the app's map_bd2tx does it; 0,0 when none was sent (the app sends -1 or nothing then).
     */
    private static double[] fromBaidu(String lat, String lon) {
        double bdLat = StandInServer.num(lat);
        double bdLon = StandInServer.num(lon);
        if (bdLat <= 0 || bdLon <= 0) {
            return new double[]{0, 0};
        }
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** The average grade of the family's comments, 0 without any. */
    private static double grade(Store st, Map<String, Object> f) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> c : st.all("orderComment")) {
            if (str(f.get("ffId")).equals(str(c.get("ffId")))) {
                sum += Double.parseDouble(str(c.get("grade")));
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /**
     * The owners' comments on the family, newest first, as the comment rows read them: the
     * author, the stay's days and pets, and whether a tip was given.
     */
    private static List<Map<String, Object>> comments(StandInServer s, Object ffId) {
        Store st = s.store();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.all("orderComment")) {
            if (!str(ffId).equals(str(c.get("ffId")))) {
                continue;
            }
            Map<String, Object> v = Generic.view(s, "orderComment", c, null);
            Map<String, Object> o = st.find("order", "orderId", c.get("orderId"));
            boolean anony = "1".equals(str(c.get("isAnony")));
            v.put("uname", anony ? "匿名用户" : v.get("nickName"));
            v.put("uface", anony ? null : v.get("face"));
            v.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(str(c.get("createTime"))))));
            List<Map<String, Object>> pets = new ArrayList<>();
            if (o != null) {
                for (Object pet : list(o.get("fosterResults"))) {
                    pets.add(Map.of("petName", str(part(pet).get("name"))));
                    v.putIfAbsent("petName", part(pet).get("name"));
                    v.put("orderDays", str(part(pet).get("days")));
                }
                v.put("hasTip", "1".equals(str(o.get("isReward"))) ? 1 : 0);
            }
            v.put("petList", pets);
            out.add(0, v);
        }
        return out;
    }

    /**
     * The paid service as the family has it: "on" until the day it ends (written yyyy-MM-dd under
     * the fee's key in the family's "fees"), else "overdue" (not paid for).
     */
    private static Map<String, Object> fee(Map<String, Object> f, Map<String, Object> fee) {
        Map<String, Object> v = new LinkedHashMap<>(fee);
        String end = str(part(f, "fees").get(str(fee.get("feeKey"))));
        v.put("serviceStatus", !empty(end) && end.compareTo(LocalDate.now().toString()) >= 0 ? "on" : "overdue");
        v.put("expireday", end);
        v.put("remaindays", empty(end) ? "0" : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end)))));
        return v;
    }

    /** The operator's refund strategy offered to families, with whether this one chose it. */
    private static Map<String, Object> drawback(Store st, Map<String, Object> f) {
        List<Map<String, Object>> all = st.all("drawback");
        if (all.isEmpty()) {
            return null;
        }
        Map<String, Object> d = new LinkedHashMap<>(all.get(0));
        d.put("isFlexible", StandInServer.num(str(f.get("isOpenFlexible")), 0));
        return d;
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof JsonElement && ((JsonElement) o).isJsonPrimitive()
                ? ((JsonElement) o).getAsString() : String.valueOf(o);
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }

    /** A stored object as a map (empty when it is none). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> part(Object o) {
        Object v = plain(o);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    private static Map<String, Object> part(Map<String, Object> m, String key) {
        return part(m.get(key));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        Object v = plain(o);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** JSON as plain maps, lists, texts and numbers (whole numbers as int); other values unchanged. */
    private static Object plain(Object o) {
        if (!(o instanceof JsonElement)) {
            return o;
        }
        JsonElement e = (JsonElement) o;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), plain(x.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        if (e.isJsonNull()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
        }
        return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
    }

    /** The pet as an order reads it: its name, face and type also from the fields the app saves a pet with. */
    private static Map<String, Object> petOf(Store st, Map<String, Object> stored) {
        Map<String, Object> v = new LinkedHashMap<>(stored);
        Pets.view(st, v);
        v.putIfAbsent("petName", v.get("name"));
        v.putIfAbsent("petPortrait", v.get("face"));
        return v;
    }

    /** Whether the service is open: not closed by the family (isOpen 0; none set is open). */
    private static boolean open(Map<?, ?> sp) {
        return StandInServer.num(String.valueOf(sp.get("isOpen")), 1) != 0;
    }

    private static double price(Map<String, Object> family, int servType, Object petType) {
        return price(family, servType, petType, true);
    }

    /**
     * The family's servPrice of the open service type for the pet type, else (when any is true) for
     * any pet type, else 0. A service the family closed (isOpen 0) is not priced.
     */
    private static double price(Map<String, Object> family, int servType, Object petType, boolean anyType) {
        String any = null;
        Object list = family.get("famServPrice");
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                Map<?, ?> sp = (Map<?, ?>) o;
                if (StandInServer.num(String.valueOf(sp.get("servType")), 0) == servType && open(sp)) {
                    if (String.valueOf(sp.get("petType")).equals(String.valueOf(petType))) {
                        return Double.parseDouble(String.valueOf(sp.get("servPrice")));
                    }
                    any = any == null ? String.valueOf(sp.get("servPrice")) : any;
                }
            }
        }
        return any == null || !anyType ? 0 : Double.parseDouble(any);
    }

    /**
     * Tells the applicant the family was approved (txt-2, reviewType 8; its row's button reads
     * 家庭设置).
     */
    private static void approved(StandInServer s, Object userId, Map<String, Object> f) {
        Notices.send(s, userId, "system", "txt-2", "恭喜，你的寄养家庭「" + str(f.get("ffName")) + "」已通过审核，快去家庭设置完善服务开始接单吧。",
                Map.of("reviewType", 8, "ffId", f.get("ffId")));
    }

    /**
     * Tells the family's user of its video interview, when it has one: fixed (txt-10) or moved to
     * a new time (txt-11), with its day, time and the QQ the service's people will add.
     */
    private static void interviewed(StandInServer s, Object userId, Map<String, Object> f, boolean changed) {
        Map<String, Object> iv = part(f, "familyInterview");
        if (empty(str(iv.get("date")))) {
            return;
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("ffId", f.get("ffId"));
        a.put("interviewDate", str(iv.get("date")));
        a.put("interviewTime", str(iv.get("timeStart")) + "~" + str(iv.get("timeEnd")));
        a.put("qq", str(iv.get("qq")));
        a.put("wechat", str(iv.get("wechat")));
        if (changed) {
            a.put("description", "你的视频认证时间已改为" + a.get("interviewDate") + " " + a.get("interviewTime")
                    + "，萌宠驿站客服会提前添加你预留的QQ:" + a.get("qq") + "为好友，请保持通讯通畅。");
        }
        Notices.send(s, userId, "system", changed ? "txt-11" : "txt-10", changed ? "视频认证时间更改成功" : "视频认证提醒", a);
    }

    /**
     * The notices the service sends once a request has been answered (see Notices): a moved
     * interview's.
     */
    static void notices(StandInServer s, String path, Map<String, String> p, Map<String, Object> reply) {
        if (path.equals("family/modification/updateFamInterviewDate")) {
            Map<String, Object> f = s.store().find("family", "ffId", p.get("ffId"));
            if (f != null) {
                interviewed(s, f.get("uId"), f, true);
            }
        }
    }
}
