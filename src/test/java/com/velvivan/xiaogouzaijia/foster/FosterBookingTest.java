/*
 * Tests the pet owner's side of booking under Robolectric: the foster list, search, map, family
 * detail, contact, filter and sort screens, and the order form with its running total. Families,
 * users, pets, orders and comments are inserted straight into the server's records. seedFamily
 * returns the stored family map, and tests change it (owner id, services, position) before any
 * screen loads it. A test opens a screen, gives it a location through locate or an Intent extra,
 * follows started Intents with nextStarted, and hands results back with
 * shadowOf(...).receiveResult as a finished screen would. settle runs queued requests and
 * callbacks between steps.
 */
package com.velvivan.xiaogouzaijia.foster;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterChooseSortAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyPetAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyUserInfoAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterCommentAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.FamilyMapAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.FosterMapAct;
import com.velvivan.xiaogouzaijia.ui.main.SearchAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderFeedbackAct;
import com.velvivan.xiaogouzaijia.ui.widget.view.OrderServiceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FosterBookingTest extends AppTestCase {

    /**
     * An enabled family owned by user id "999". Its list price and its foster price are the same
     * string, and its second service (servType 2) is the wash.
     */
    private Map<String, Object> seedFamily(String name, String fosterPrice, String washPrice) {
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", name);
        f.put("ffEnable", 1);
        f.put("uId", "999");
        f.put("price", fosterPrice);
        Map<String, Object> position = new HashMap<>();
        position.put("street", "West Lake Road 1");
        f.put("famPosition", position);
        f.put("famServPrice", List.of(service(1, fosterPrice), service(2, washPrice)));
        // server.insert stores the map under a new ffId and returns it, so later puts change what
        // the screens load.
        return server.insert("family", "ffId", f);
    }

    /**
     * Every service built here is for petType 1.
     */
    private static Map<String, Object> service(int servType, String price) {
        Map<String, Object> m = new HashMap<>();
        m.put("servType", servType);
        m.put("petType", 1);
        m.put("servPrice", price);
        return m;
    }

    /** The GPS fix the map SDK would report. */
    private void locate(FosterListAct list) {
        // The fix is in Hangzhou at 30.27, 120.15; the distance test measures from this point.
        AMapLocation loc = new AMapLocation("");
        loc.setCity("杭州市");
        loc.setLatitude(30.27);
        loc.setLongitude(120.15);
        // Calling the listener directly starts the list load for that city, and settle lets the
        // request finish.
        list.onLocationChanged(loc);
        settle();
    }

    @Test
    public void findFamily() {
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        FosterListAct list = open(FosterListAct.class);
        // The user signs in before the list is opened again, so the new screen loads as that user.
        signIn(list, "13800000001", "abc12345");
        list = open(FosterListAct.class);
        locate(list);
        ListView lv = (ListView) find(list, "lv_list");
        // The first row after the headers is the seeded family, showing its name and the price 80.
        assertTrue(texts(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv)).containsAll(List.of("Sunny", "80")));

        // Row positions count headers, so clicking at the header count picks the first family.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent detail = nextStarted();
        assertEquals(FamilyDetailNewAct.class.getName(), detail.getComponent().getClassName());
        // The detail receives the family id as a string extra.
        assertEquals(String.valueOf(family.get("ffId")), detail.getStringExtra("familyId"));
    }

    @Test
    public void contactFamilyOpensChatOnlyWithAPet() {
        Map<String, Object> owner = new HashMap<>();
        owner.put("nickName", "Sunny妈");
        owner = server.insert("user", "userId", owner);
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        // The family is handed to the new user record, whose id is stored as a string.
        family.put("uId", String.valueOf(owner.get("userId")));
        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13800000004", "abc12345");
        Intent intent = new Intent(list, FamilyDetailNewAct.class).putExtra("familyId", String.valueOf(family.get("ffId")));
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, intent);
        // With no pet bound, contacting shows this dialog instead of starting a chat.
        clickContact(detail);
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("请先绑定宠物哦~"));
        shownDialog().dismiss();

        Map<String, Object> pet = new HashMap<>();
        // The pet belongs to the user who signed in above.
        pet.put("userId", UserManage.getInstance().getUserId());
        pet.put("petName", "Lucky");
        server.insert("pet", "petId", pet);
        // Signing in again refreshes the stored UserInfo, whose pet count must now be 1.
        UserInfo me = signInAgain(list, "13800000004", "abc12345");
        assertEquals(1, me.getPetCount());
        // The chat account logs in on the main looper, and settle lets that finish before the
        // second contact.
        HuanXinApi.getInstance().loginIM(new Handler(Looper.getMainLooper()));
        settle();
        detail = open(FamilyDetailNewAct.class, intent);
        clickContact(detail);
        Intent chat = nextStarted();
        // Other screens may be started first, so the loop skips started Intents until one targets
        // ChatActivity, stopping at null.
        while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = nextStarted();
        }
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat partner is the owner's user id with the prefix "user_".
        assertEquals("user_" + owner.get("userId"), chat.getStringExtra("userId"));
    }

    private void clickContact(FamilyDetailNewAct detail) {
        // The contact button is the first child of ll_bottom; settle lets the click's checks and
        // requests run.
        android.view.ViewGroup bottom = (android.view.ViewGroup) find(detail, "ll_bottom");
        bottom.getChildAt(0).performClick();
        settle();
    }

    /** Logs the registered account in again through the app's login request, as the login screen does. */
    private UserInfo signInAgain(android.app.Activity activity, String phone, String password) {
        // A phone-and-password login with loginType "phone".
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(password);
        user.setLoginType("phone");
        HttpRequest.getInstance().postLogin(user, new Quiet(activity) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // On success the reply is parsed and saved as both the login and the user info, so
                // getUserInfo below returns the fresh record with its pet count.
                UserInfo in = JsonParse.getInstance().parseUserInfo(parse.getRequestResult());
                UserManage.getInstance().saveLogin(in);
                UserManage.getInstance().saveUserInfo(in);
            }
        });
        // settle runs the request and its callback before the user info is read.
        settle();
        return UserManage.getInstance().getUserInfo();
    }

    /** The toast shown through the app's toast queue, which shows one at a time, 3 s apart, from its own thread. */
    private String toastAfter(String expected) {
        // Settles up to 100 times until the latest toast matches. If it never does, the last toast
        // seen is returned, so the assertion shows what appeared instead.
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookOrderFromFamilyDetail() {
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        // The family's 接送 service is its pick-up, 20 a trip.
        family.put("famServPrice", List.of(service(1, "80"), service(2, "30"), service(3, "20")));
        FosterListAct list = open(FosterListAct.class);
        // The user id returned by signIn ties the two pets to this account.
        int userId = signIn(list, "13800000003", "abc12345").getUserId();
        for (String name : new String[]{"Lucky", "Mimi"}) {
            Map<String, Object> pet = new HashMap<>();
            pet.put("userId", userId);
            // As the app saves a pet: its name and breed (泰迪, a small dog).
            pet.put("name", name);
            pet.put("pbId", 3);
            server.insert("pet", "petId", pet);
        }

        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(list, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        click(detail, "fosterfamily_detail_btn_foster");
        FosterOrderAct order = open(FosterOrderAct.class, nextStarted());
        // The order form shows one row per pet.
        ListView pets = (ListView) find(order, "fosterorder_lv_pet");

        // Without dates there are no nights, so the pet can't be chosen.
        pets.getAdapter().getView(0, null, pets).findViewById(R.id.iv_petLogo).performClick();
        assertEquals("请选择时间", toastAfter("请选择时间"));

        // The calendar returns three nights.
        OrderDate dates = new OrderDate();
        // Start and stop are three days apart, which gives three nights.
        dates.setStartTime("2030-05-01");
        dates.setStopTime("2030-05-04");
        click(order, "ll_date");
        Intent calendar = nextStarted();
        // The date screen opens in the mode for choosing a foster stay.
        assertEquals(CalendarType.CHOOSE_FOSTER_CALENDAR, calendar.getSerializableExtra("mode"));
        // Robolectric delivers the stay to the order form as the calendar's finished result, with
        // result code 4 and the OrderDate under "date".
        shadowOf(order).receiveResult(calendar, 4, new Intent().putExtra("date", dates));
        settle();
        pets.getAdapter().getView(0, null, pets).findViewById(R.id.iv_petLogo).performClick();
        // btn_add on the first pet's row adds the one wash counted in the total.
        pets.getAdapter().getView(0, null, pets).findViewById(R.id.btn_add).performClick();
        pets.getAdapter().getView(1, null, pets).findViewById(R.id.iv_petLogo).performClick();
        // 2 pets x 3 nights x 80 + 1 wash x 30; the pickup (20 a trip, one trip) counts only while it is ticked
        assertEquals("¥510元", ((TextView) find(order, "fosterorder_tv_amount")).getText().toString());
        ((CheckBox) find(order, "cb_shuttle")).setChecked(true);
        // Ticking the pick-up adds one trip: 510 + 20 = 530.
        assertEquals("¥530元", ((TextView) find(order, "fosterorder_tv_amount")).getText().toString());

        click(order, "fosterorder_btn_submit");
        assertEquals("不同意服务协议无法寄养呦~", toastAfter("不同意服务协议无法寄养呦~"));
        // Without the agreement, no order is stored.
        assertTrue(server.records("order").isEmpty());
        ((CheckBox) find(order, "fosterorder_cb_agree")).setChecked(true);
        click(order, "fosterorder_btn_submit");
        // The first stored order is the one just submitted.
        Map<String, Object> stored = server.records("order").get(0);
        assertEquals("2030-05-01", stored.get("dateStart"));
        assertTrue(String.valueOf(stored.get("pets")).contains("Lucky"));
        // The stand-in prices it as the form did, and the order carries its code, stay and pets.
        assertEquals("530.00", stored.get("totalPrice"));
        // The order code begins with "DD".
        assertTrue(String.valueOf(stored.get("code")).startsWith("DD"));
        assertEquals("2030-05-04", stored.get("endTime"));
        // There is one foster result per chosen pet, two here.
        assertEquals(2, ((List<?>) stored.get("fosterResults")).size());
        // Booked, awaiting the family and not paid.
        assertEquals("1", String.valueOf(stored.get("type")));
        // payTime stays absent until payment.
        assertEquals(null, stored.get("payTime"));
        // After submitting, the feedback screen names the family whose confirmation is awaited.
        OrderFeedbackAct feedback = open(OrderFeedbackAct.class, nextStarted());
        assertEquals("请耐心等待Sunny的确认", ((TextView) find(feedback, "tv_content")).getText().toString());
    }

    /** Taking the last trip off unticks the pickup; ticking it again brings back one trip and its price. */
    @Test
    public void aPickupTickedAgainShowsTheTripsPrice() {
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        family.put("famServPrice", List.of(service(1, "80"), service(2, "30"), service(3, "20")));
        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13800000009", "abc12345");
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(list, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        click(detail, "fosterfamily_detail_btn_foster");
        FosterOrderAct order = open(FosterOrderAct.class, nextStarted());
        // The pick-up box starts the trip count once it is ticked.
        CheckBox pickup = (CheckBox) find(order, "cb_shuttle");
        pickup.setChecked(true);
        // Reducing the only trip to zero unticks the pick-up box.
        click(order, "btn_reduce");
        assertFalse(pickup.isChecked());
        pickup.setChecked(true);
        // Ticking it again resets the count to 1 and the pick-up price to 20.
        assertEquals("1", ((TextView) find(order, "tv_count")).getText().toString());
        assertEquals("¥20元", ((TextView) find(order, "tv_all_price")).getText().toString());
    }

    /** The names of the given families in the order the list shows them. */
    private List<String> shownOf(FosterListAct list, List<String> names) {
        // Walks the list rows after the headers and keeps, in row order, every text that is one of
        // the given names. Rows of other families add nothing, and a row showing a name twice adds
        // it twice.
        ListView lv = (ListView) find(list, "lv_list");
        List<String> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            for (String t : texts(lv.getAdapter().getView(i, null, lv))) {
                if (names.contains(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    @Test
    public void sortAndFilterTheList() {
        // Only Breezy carries sfAc 1 in its famSetting, which the air-conditioning filter below
        // relies on; the three prices are 80, 120 and 60.
        seedFamily("Breezy", "80", "30").put("famSetting", Map.of("sfAc", 1));
        seedFamily("Rainy", "120", "30");
        seedFamily("Windy", "60", "30");
        List<String> mine = List.of("Breezy", "Rainy", "Windy");
        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13800000005", "abc12345");
        list = open(FosterListAct.class);
        locate(list);
        // Before sorting, the three families show in the order they were inserted.
        assertEquals(mine, shownOf(list, mine));

        // 价格 低-高, the third sort option.
        click(list, "foster_ll_selecte");
        Intent asked = nextStarted();
        FamilyFilterChooseSortAct sort = open(FamilyFilterChooseSortAct.class, asked);
        android.support.v7.widget.RecyclerView options = (android.support.v7.widget.RecyclerView) find(sort, "recycler");
        // A view holder is created and bound to position 2 by hand, so the third option can be
        // clicked without layout.
        android.support.v7.widget.RecyclerView.ViewHolder option = options.getAdapter().createViewHolder(options, 0);
        options.getAdapter().bindViewHolder(option, 2);
        option.itemView.performClick();
        // The sort screen's result code and Intent go back to the list as a finished result.
        shadowOf(list).receiveResult(asked, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        settle();
        // From low to high price: Windy at 60, Breezy at 80, Rainy at 120.
        assertEquals(List.of("Windy", "Breezy", "Rainy"), shownOf(list, mine));

        // The filter screen offers the home options: only the family with air conditioning stays.
        click(list, "foster_ly_screentag");
        asked = nextStarted();
        FamilyFilterAct filter = open(FamilyFilterAct.class, asked);
        ListView groups = (ListView) find(filter, "listView");
        // The first group row after the filter list's headers holds the home options as a nested
        // list.
        ListView home = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups).findViewById(R.id.listView);
        boolean offered = false;
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            android.view.View row = home.getAdapter().getView(i, null, home);
            if (texts(row).contains("有空调")) {
                // Ticks the 有空调 option wherever it is offered, and offered records that it was
                // found.
                row.findViewById(R.id.cb).performClick();
                offered = true;
            }
        }
        assertTrue(offered);
        click(filter, "btn_submit");
        shadowOf(list).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
        // Only Breezy has sfAc 1, so only it remains.
        assertEquals(List.of("Breezy"), shownOf(list, mine));
    }

    @Test
    public void familyDetailShowsItsCommentsAndHost() {
        Map<String, Object> host = new HashMap<>();
        host.put("nickName", "Sunny妈");
        host.put("career", "教师");
        host = server.insert("user", "userId", host);
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        family.put("uId", String.valueOf(host.get("userId")));
        Map<String, Object> order = new HashMap<>();
        order.put("ffId", family.get("ffId"));
        order.put("type", 28);
        // One pet staying three days gives the detail line 寄养Lucky  3天, with two spaces.
        order.put("fosterResults", List.of(Map.of("petId", 9, "name", "Lucky", "days", 3)));
        order = server.insert("order", "orderId", order);
        Map<String, Object> comment = new HashMap<>();
        comment.put("ffId", family.get("ffId"));
        comment.put("orderId", order.get("orderId"));
        comment.put("content", "Very caring");
        comment.put("grade", 5.0);
        // The comment is tied to both the family and the order, with grade 5.0.
        server.insert("orderComment", "orderCommId", comment);

        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13800000006", "abc12345");
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(list, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        android.view.View screen = detail.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 20000);
        List<String> shown = texts(screen);
        // The detail counts one comment and shows its text and the pet's stay.
        assertTrue(shown.toString(), shown.containsAll(List.of("1条评论", "Very caring", "寄养Lucky  3天")));

        detail.findViewById(R.id.tv_all_comments).performClick();
        FosterCommentAct comments = open(FosterCommentAct.class, nextStarted());
        assertTrue(rows((ListView) find(comments, "familyDetail_xlv_comment")).contains("Very caring"));

        // The host block opens the owner's page, which shows nickname, career and the family name.
        detail.findViewById(R.id.family_user_info).performClick();
        FamilyUserInfoAct hostPage = open(FamilyUserInfoAct.class, nextStarted());
        shown = texts(hostPage.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("用户昵称 : Sunny妈", "职业 : 教师", "Sunny")));
    }

    /** Adds the signed-in user's pets as the pet screen saves them: a name and a breed. */
    private void myPets(int userId, Object... nameAndBreed) {
        // Reads the arguments in pairs, name and then pbId; an odd count would index past the end.
        for (int i = 0; i < nameAndBreed.length; i += 2) {
            Map<String, Object> pet = new HashMap<>();
            pet.put("userId", userId);
            pet.put("name", nameAndBreed[i]);
            pet.put("pbId", nameAndBreed[i + 1]);
            server.insert("pet", "petId", pet);
        }
    }

    /** A family of another city than the lists of the other tests. */
    private Map<String, Object> seedFamilyElsewhere(String name) {
        Map<String, Object> family = seedFamily(name, "80", "30");
        // Region code "110100" matches the regionCode that searchForSunny puts in its FamPosition.
        family.put("regionId", "110100");
        return family;
    }

    /**
     * A pet whose type the family doesn't price (a cat at a small-dog family) is not accepted, nor
     * one whose service the family closed.
     */
    @Test
    public void aPetTypeTheFamilyDoesNotPriceIsNotAccepted() {
        Map<String, Object> family = seedFamilyElsewhere("Sunny");
        // A cat foster entry (petType 4) exists but is closed with isOpen 0.
        Map<String, Object> closedCats = new HashMap<>(Map.of("servType", 1, "petType", 4, "servPrice", "50", "isOpen", 0));
        family.put("famServPrice", List.of(service(1, "80"), service(2, "30"), closedCats));
        FosterListAct list = open(FosterListAct.class);
        // 泰迪 (a small dog) and 布偶猫 (a cat).
        myPets(signIn(list, "13800000007", "abc12345").getUserId(), "Lucky", 3, "Mimi", 8);
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(list, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        click(detail, "fosterfamily_detail_btn_foster");
        FosterOrderAct order = open(FosterOrderAct.class, nextStarted());
        ListView pets = (ListView) find(order, "fosterorder_lv_pet");
        // Lucky's row shows the small-dog foster price as 80.0 a night.
        assertTrue(texts(pets.getAdapter().getView(0, null, pets)).contains("80.0元/晚"));
        // Mimi's row shows only its name and the refusal text, with no price.
        assertEquals(List.of("Mimi", "寄养家庭暂不接受此类宠物"), texts(pets.getAdapter().getView(1, null, pets)));
    }

    /** 筛选条件 offers the user's pets by name and type, and opens again after a filter. */
    @Test
    public void theFilterOffersMyPetsAgainAfterAFilter() {
        FosterListAct list = open(FosterListAct.class);
        myPets(signIn(list, "13800000008", "abc12345").getUserId(), "Lucky", 3);
        list = open(FosterListAct.class);
        locate(list);
        // Two rounds check that the filter screen still offers the pets after a filter has already
        // been applied.
        for (int round = 0; round < 2; round++) {
            click(list, "foster_ly_screentag");
            Intent asked = nextStarted();
            FamilyFilterAct filter = open(FamilyFilterAct.class, asked);
            // Lucky's breed pbId 3 shows as 小型犬.
            assertTrue(texts(filter.getWindow().getDecorView()).containsAll(List.of("Lucky", "小型犬")));
            click(filter, "btn_submit");
            shadowOf(list).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            settle();
        }
    }

    /** 搜索 for a family Sunny of another city, in that city. */
    private SearchAct searchForSunny() {
        seedFamilyElsewhere("Sunny");
        // The search position carries only a region code, with no coordinates.
        FamPosition beijing = new FamPosition();
        beijing.setRegionCode("110100");
        SearchAct search = open(SearchAct.class, new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
                .putExtra("isFoster", true).putExtra("searchData", beijing));
        type(search, "search_ed_search", "Sunny");
        click(search, "search_iv_search");
        return search;
    }

    /** 搜索 lists a family with its price (起 once), as the foster list does. */
    @Test
    public void searchListsAFamilyWithItsPrice() {
        SearchAct search = searchForSunny();
        List<String> rows = rows((ListView) find(search, "lv_list"));
        // One row text is "¥80起".
        assertTrue(rows.containsAll(List.of("Sunny", "¥80起")));
        // No separate text "起" appears, so the suffix is shown only once.
        assertFalse("起 once: " + rows, rows.contains("起"));
    }

    /** Paging a family search past its last page ends in 没有更多数据了 instead of asking on. */
    @Test
    public void familySearchStopsPagingAfterItsLastPage() {
        SearchAct search = searchForSunny();
        // Only one family matches, so by the second load-more the search is past its last page.
        search.onLoadMore();
        settle();
        search.onLoadMore();
        settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A family is as far from the phone in search, on the foster map (its marker at its place) and
     * on its detail as in the foster list.
     */
    @Test
    public void aFamilyIsAsFarEverywhereAsInTheList() {
        Map<String, Object> family = seedFamily("Faraway", "80", "30");
        // As the approval names it (the map's markers read name).
        family.put("name", "Faraway");
        // The family sits at 30.28, 120.16, 0.01 degree north and east of the fix. That is about
        // 1.11 km north and 0.96 km east, since a degree of longitude shrinks by cos 30.27°, about
        // 0.864, which makes about 1.47 km in all.
        family.put("famPosition", Map.of("street", "West Lake Road 9", "latitude", 30.28, "longitude", 120.16));
        FosterListAct list = open(FosterListAct.class);
        locate(list);
        ListView lv = (ListView) find(list, "lv_list");
        String km = null;
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            List<String> row = texts(lv.getAdapter().getView(i, null, lv));
            if (row.contains("Faraway")) {
                km = row.stream().filter(t -> t.endsWith("km")).findFirst().orElse(null);
            }
        }
        // The list rounds 1.47 to one decimal, giving 1.5km.
        assertEquals("1.5km", km);

        // The search gets the same point as the list's fix, with its city and region code.
        FamPosition phone = new FamPosition();
        phone.setCity("杭州市");
        phone.setRegionCode("330100");
        phone.setLatitude(30.27);
        phone.setLongitude(120.15);
        SearchAct search = open(SearchAct.class, new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
                .putExtra("isFoster", true).putExtra("searchData", phone));
        type(search, "search_ed_search", "Faraway");
        click(search, "search_iv_search");
        // The search row shows the same distance after three spaces.
        assertTrue(rows((ListView) find(search, "lv_list")).contains("   " + km));

        // The map screen's device position is set to the same point as locate.
        standin.host.Phone.locate("30.27,120.15,浙江省,杭州市,西湖区,文三路");
        FosterMapAct map = open(FosterMapAct.class, new Intent(RuntimeEnvironment.getApplication(), FosterMapAct.class)
                .putExtra("location", phone));
        com.amap.api.maps2d.model.Marker marker = null;
        // Keeps the last marker titled Faraway.
        for (com.amap.api.maps2d.model.Marker m : ((com.amap.api.maps2d.MapView) find(map, "bmapView")).getMap().getMapScreenMarkers()) {
            marker = "Faraway".equals(m.getTitle()) ? m : marker;
        }
        assertEquals(30.28, marker.getPosition().latitude, 1e-9);
        assertEquals(120.16, marker.getPosition().longitude, 1e-9);
        // The map's info window shows two decimals: 1.47km.
        assertTrue(texts(map.getInfoContents(marker)).toString(), texts(map.getInfoContents(marker)).contains("1.47km"));

        // The detail measures from the position stored in UserManage, here the same point.
        UserManage.getInstance().setFamPosition(phone);
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(RuntimeEnvironment.getApplication(), FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        layOut(detail);
        // The detail shows 距我 followed by the list's rounded distance.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("距我" + km));
    }

    /** The map picture of a family's place opens its map. */
    @Test
    public void aFamilysMapOpensFromItsDetail() {
        Map<String, Object> family = seedFamilyElsewhere("Sunny");
        // With coordinates in famPosition, the detail has a place to draw the map picture from.
        family.put("famPosition", Map.of("street", "West Lake Road 1", "latitude", 30.27, "longitude", 120.15));
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(RuntimeEnvironment.getApplication(), FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        layOut(detail);
        // It shows (a tap can reach it) once the family's place has its map picture.
        assertEquals(android.view.View.VISIBLE, find(detail, "iv_map").getVisibility());
        click(detail, "iv_map");
        // The tap starts the family's map screen.
        assertEquals(FamilyMapAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Lays the whole detail out, so its list's parts (header rows) are on screen. */
    private void layOut(FamilyDetailNewAct detail) {
        // Measures and lays out the window at 480 by 20000 pixels, so every part of the long
        // detail is placed and its texts can be read.
        android.view.View screen = detail.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 20000);
    }

    /** 查看TA的宠物 lists the pets of the family's owner. */
    @Test
    public void aFamilysPetsListFromItsDetail() {
        Map<String, Object> host = server.insert("user", "userId", new HashMap<>(Map.of("nickName", "Sunny妈")));
        Map<String, Object> family = seedFamilyElsewhere("Sunny");
        family.put("uId", String.valueOf(host.get("userId")));
        // The host's generated userId is cast to Integer for myPets, so the pet belongs to the
        // family's owner, not to a signed-in user.
        myPets((Integer) host.get("userId"), "Lucky", 3);
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(RuntimeEnvironment.getApplication(), FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        layOut(detail);
        click(detail, "ll_pet");
        FamilyPetAct pets = open(FamilyPetAct.class, nextStarted());
        // The pet screen lists the owner's pet by name.
        assertTrue(rows((ListView) find(pets, "fosterPet_lv_list")).contains("Lucky"));
    }

    /** A service's quantity with more digits than a count holds is no quantity, as a cleared one is. */
    @Test
    public void aServiceQuantityPastACountsRangeCountsAsNone() {
        // A service priced at 20 builds one order-service row.
        com.velvivan.xiaogouzaijia.object.initallserver.ServerType wash = new com.velvivan.xiaogouzaijia.object.initallserver.ServerType();
        wash.setPrice(20);
        OrderServiceView row = new OrderServiceView(open(FosterListAct.class), wash);
        row.setOnAllListener(() -> { });
        // Text "3" counts as 3.
        row.etCount.setText("3");
        assertEquals(3, row.getCount());
        // 30000000000 has eleven digits, beyond the int maximum of 2147483647, so getCount gives
        // 0, as for an empty field.
        row.etCount.setText("30000000000");
        assertEquals(0, row.getCount());
    }
}
