/*
 * Robolectric tests drive the demand (foster request) screens against the fake `server` that they
 * share. Each test signs in a fresh phone-number account and seeds `server` tables ("petBreed",
 * "pet", "demand"). It then opens activities, taps views found by resource name, and feeds back
 * activity results. Finally it checks both the stored records and the texts of list rows.
 * `nextStarted()` hands out the intents the screens started; several tests drain it before a tap
 * so that the next call returns the intent that tap caused. The `UserManage` position is set
 * before a list or detail screen opens, because those screens filter or measure distance by it.
 */
package com.velvivan.xiaogouzaijia.demand;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.demand.DemandListAct;
import com.velvivan.xiaogouzaijia.ui.demand.DemandPublishAct;
import com.velvivan.xiaogouzaijia.ui.demand.LoseDemandAct;
import com.velvivan.xiaogouzaijia.ui.demand.MyDemandAct;
import com.velvivan.xiaogouzaijia.utils.DateUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test uses its own phone number, so accounts and their pets and demands from one test never
 * match another test's user.
 */
public class DemandJobTest extends AppTestCase {

    @Test
    public void publishShowsUnderOpenDemandsThenCloseMovesItToClosed() {
        // Signing in from `MyDemandAct` returns the account whose id owns the pet and demand
        // records seeded afterwards.
        UserInfo me = signIn(open(MyDemandAct.class), "13900000031", "secret1");
        // Seeds breed 21 as 柯基 of type 犬, which later appears on the list row as "柯基(犬)".
        pet(me, "旺财");
        MyDemandAct mine = open(MyDemandAct.class);
        ((ViewGroup) find(mine, "bar_ly_right")).getChildAt(0).performClick();
        // The intent is kept because it is later handed back with the publish screen's result code
        // to simulate returning from it.
        Intent publishIntent = nextStarted();
        DemandPublishAct publish = open(DemandPublishAct.class, publishIntent);
        type(publish, "demand_et_title", "春节寄养柯基");
        type(publish, "demand_et_content", "乖巧不拆家");
        // Feeds dates and an address through simulated results, since both come from other
        // screens.
        choose(publish, "2027-02-01", "2027-02-05");
        ((android.widget.CheckBox) find(publish, "demand_cb_agree")).setChecked(true);
        // A pet must be picked, or the publish flow has no pet to send.
        pickPet(publish);
        click(publish, "demand_btn_publish");
        // Finishing shows that every check passed and the demand was sent.
        assertTrue(publish.isFinishing());
        Map<String, Object> demand = last(server.records("demand"));
        assertEquals("春节寄养柯基", demand.get("title"));
        // The chosen day is stored with the time 14:00:00 appended.
        assertEquals("2027-02-01 14:00:00", demand.get("startTime"));

        // Returning the result to `MyDemandAct` makes it refresh; `settle()` lets the queued work
        // run before the rows are read.
        shadowOf(mine).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
        settle();
        ListView lv = (ListView) find(mine, "lv_list");
        List<String> rows = rows(lv);
        // The row shows the title, the range joined by 至, breed and type, and 4, the days between
        // 02-01 and 02-05.
        assertTrue(rows.toString(), rows.containsAll(List.of("春节寄养柯基", "2027-02-01至2027-02-05", "柯基(犬)", "4")));

        // 需求大厅 in the demand's city lists it while it is open, and opens it to its publisher as
        // theirs (关闭需求, not 我能寄养).
        FamPosition city = new FamPosition();
        // Matches region 310100 from the address picked in `choose`, so the hall for this city
        // includes the new demand.
        city.setRegionCode("310100");
        com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().setFamPosition(city);
        ListView hall = (ListView) find(open(DemandListAct.class), "lv_list");
        assertTrue(rows(hall).contains("春节寄养柯基"));
        // Scans for the demand's row index, because the hall may hold other rows; the assertion
        // above guarantees the loop stops.
        int row = 0;
        while (!texts(hall.getAdapter().getView(row, null, hall)).contains("春节寄养柯基")) {
            row++;
        }
        // Opening one's own demand from the hall starts the detail screen with `isPublic` false,
        // so it offers 关闭需求.
        hall.performItemClick(null, row, 0);
        Intent own = nextStarted();
        assertFalse(own.getBooleanExtra("isPublic", true));
        assertEquals("关闭需求", ((android.widget.Button) find(open(com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class, own),
                "demand_btn_acceptfoster")).getText().toString());
        // Swiping opens the row's hidden area; child 1 of the row is that area, and its first
        // child is the close action.
        swipeOpen(lv);
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // Confirms the close in the dialog through its left button, looked up by resource name.
        shownDialog().findViewById(mine.getResources().getIdentifier("hint_tv_left", "id", mine.getPackageName())).performClick();
        settle();
        assertEquals("14", String.valueOf(last(server.records("demand")).get("flags")));
        // Freshly opened screens reload from `server`, so the closed demand drops out of both open
        // lists and shows in the closed list with 已关闭.
        assertFalse(rows((ListView) find(open(MyDemandAct.class), "lv_list")).contains("春节寄养柯基"));
        assertFalse(rows((ListView) find(open(DemandListAct.class), "lv_list")).contains("春节寄养柯基"));
        LoseDemandAct lose = open(LoseDemandAct.class);
        rows = rows((ListView) find(lose, "lv_list"));
        assertTrue(rows.toString(), rows.contains("春节寄养柯基") && rows.contains("已关闭"));
    }

    @Test
    public void petInOpenDemandOnSameDaysCannotBePickedAndNothingIsPublished() {
        UserInfo me = signIn(open(MyDemandAct.class), "13900000032", "secret1");
        Map<String, Object> pet = pet(me, "球球");
        // An open (state "1") demand for the same pet, 1 to 7 October, referencing the pet by id
        // in `petJson`.
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("userId", String.valueOf(me.getUserId()));
        open.put("state", "1");
        open.put("title", "国庆寄养");
        open.put("startTime", "2027-10-01 14:00:00");
        open.put("endTime", "2027-10-07 14:00:00");
        open.put("petJson", "[{\"petId\":" + pet.get("petId") + "}]");
        server.insert("demand", "demandId", open);
        // The record count before publishing is the baseline proving that the rejected attempts
        // store nothing.
        int before = server.records("demand").size();

        DemandPublishAct publish = open(DemandPublishAct.class);
        type(publish, "demand_et_title", "再寄养一次");
        type(publish, "demand_et_content", "同一只");
        // 5 to 9 October overlaps the existing 1 to 7 October demand.
        choose(publish, "2027-10-05", "2027-10-09");
        ((android.widget.CheckBox) find(publish, "demand_cb_agree")).setChecked(true);
        pickPet(publish);
        // The pet's icon stays unselected, so the overlapping pet could not be picked.
        assertFalse(((GridView) find(publish, "demand_gv_pet")).getAdapter().getView(0, null, null)
                .findViewById(publish.getResources().getIdentifier("iv_petLogo", "id", publish.getPackageName())).isSelected());
        click(publish, "demand_btn_publish");
        assertEquals(before, server.records("demand").size());
        assertFalse(publish.isFinishing());

        // 8 to 9 October starts after the existing demand ends, so this time `pickPet` selects the
        // pet.
        choose(publish, "2027-10-08", "2027-10-09");
        pickPet(publish);
        ((android.widget.CheckBox) find(publish, "demand_cb_agree")).setChecked(false);
        click(publish, "demand_btn_publish");
        assertEquals(before, server.records("demand").size());
        ((android.widget.CheckBox) find(publish, "demand_cb_agree")).setChecked(true);
        click(publish, "demand_btn_publish");
        // Exactly one record is added once every condition holds.
        assertEquals(before + 1, server.records("demand").size());
    }

    @Test
    public void demandScreensOpenFromThePersonalTabButtons() {
        // Set before the main screen opens, so that screen reads it while starting.
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        signIn(main, "13900000033", "secret1");
        click(main, "main_tab_personal");
        // The operator's picture buttons, in their order: my pets, publish, hall, my responses, my demands.
        String[] screens = {"com.velvivan.xiaogouzaijia.ui.pet.PetListAct", DemandPublishAct.class.getName(), "com.velvivan.xiaogouzaijia.ui.demand.DemandListAct",
                "com.velvivan.xiaogouzaijia.ui.demand.ResponseDemandAct", MyDemandAct.class.getName()};
        // The personal tab's button row must hold exactly as many entries as the five expected
        // screens.
        android.support.v7.widget.RecyclerView row = (android.support.v7.widget.RecyclerView) find(main, "ry_mannage");
        assertEquals(screens.length, row.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Drains earlier intents so the next `nextStarted()` returns the one started by this
            // button.
            while (nextStarted() != null) {
            }
            // Swiped along the row to the button.
            row.scrollToPosition(i);
            // A fixed 480x200 measure and layout binds the view holder at position i; without a
            // layout pass `findViewHolderForAdapterPosition` could find none.
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            row.layout(0, 0, 480, 200);
            row.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The button's link (velvivan://...) goes through the web screen, which opens the screen.
            open(com.velvivan.xiaogouzaijia.ui.other.WebViewAct.class, nextStarted());
            assertEquals(screens[i], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void demandReadsWhenAndHowFarAndAFamilysResponseListsItOnce() {
        UserInfo me = signIn(open(MyDemandAct.class), "13900000034", "secret1");
        shelveFamily(me, rec("ffName", "阳光之家", "ffAddress", "西湖区文三路90号", "enable", 1,
                "famServPrice", List.of(rec("servType", 1, "petType", 1, "servPrice", "60"))));
        Object petId = pet(me, "豆豆").get("petId");
        Map<String, Object> demand = new LinkedHashMap<>();
        // Owned by user 900, not the signed-in account, so that account can respond as a family.
        demand.put("userId", "900");
        demand.put("state", "1");
        demand.put("title", "五一寄养");
        demand.put("startTime", "2027-05-01 14:00:00");
        demand.put("endTime", "2027-05-03 14:00:00");
        demand.put("petJson", "[{\"petId\":" + petId + "}]");
        // Coordinates near the position set below, so the detail screen has a distance to show in
        // km.
        demand.put("wd", "30.30");
        demand.put("jd", "120.20");
        Map<String, Object> stored = server.insert("demand", "demandId", demand);
        int id = (Integer) stored.get("demandId");
        FamPosition here = new FamPosition();
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().setFamPosition(here);

        android.content.Intent detail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class).putExtra("isPublic", true).putExtra("demandId", id);
        List<String> shown = texts(open(com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class, detail).getWindow().getDecorView());
        // The publish line is a date and time in yyyy-MM-dd HH:mm form followed by 发布.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d发布")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("[\\d.]+km")));

        // 我能寄养 → 响应 sends the family's response.
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().respondDemand(id, new Quiet(open(MyDemandAct.class)));
        settle();
        android.widget.Button respond = (android.widget.Button) find(open(com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class, detail),
                "demand_btn_acceptfoster");
        // Once responded, the button reads 已响应 and is disabled, so the family cannot respond
        // twice.
        assertEquals("已响应", respond.getText().toString());
        assertFalse(respond.isEnabled());
        List<String> responses = rows((ListView) find(open(com.velvivan.xiaogouzaijia.ui.demand.ResponseDemandAct.class), "lv_list"));
        assertTrue(responses.toString(), responses.contains("五一寄养") && responses.contains("2027-05-01至2027-05-03"));

        // The owner's demand (我的需求 opens it in own mode) lists the responding family by name and address,
        // and the row's 预约寄养 books it for the demand's days.
        stored.put("userId", String.valueOf(signIn(open(MyDemandAct.class), "13900000035", "secret1").getUserId()));
        ListView lv = (ListView) find(open(com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class,
                new Intent(detail).putExtra("isPublic", false)), "lv_list");
        responses = rows(lv);
        assertTrue(responses.toString(), responses.contains("阳光之家") && responses.contains("西湖区文三路90号"));
        // Drains earlier intents so the booking intent is the next one.
        while (nextStarted() != null) {
        }
        // The last row holds the responding family, and its 预约寄养 button starts the order.
        withText(lv.getAdapter().getView(lv.getCount() - 1, null, lv), "预约寄养").performClick();
        settle();
        Intent order = nextStarted();
        assertEquals("com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct", order.getComponent().getClassName());
        // The order date carries the day part of the demand's start time.
        assertEquals("2027-05-01", ((com.velvivan.xiaogouzaijia.object.order.OrderDate) order.getSerializableExtra("orderDate")).getStartTime());
        // The order carries the demand with its pet list, so the booking is for the demand's pet.
        assertEquals(petId, ((com.velvivan.xiaogouzaijia.object.demand.DemandDetail) order.getSerializableExtra("demandDetail")).getPetList().get(0).getPetId());
    }

    /** Paging on after every demand was closed leaves 我的需求 and 需求大厅 showing the rows they had. */
    @Test
    public void loadingMoreAfterTheDemandsClosedKeepsTheRows() {
        UserInfo me = signIn(open(MyDemandAct.class), "13900000036", "secret1");
        Object petId = pet(me, "点点").get("petId");
        List<Map<String, Object>> demands = new ArrayList<>();
        // Sixteen open demands in region 310100 with titles 暑假寄养0 to 暑假寄养15.
        for (int i = 0; i < 16; i++) {
            demands.add(server.insert("demand", "demandId", rec("userId", String.valueOf(me.getUserId()), "state", "1",
                    "title", "暑假寄养" + i, "startTime", "2027-07-01 14:00:00", "endTime", "2027-07-03 14:00:00",
                    "petJson", "[{\"petId\":" + petId + "}]", "regionId", "310100")));
        }
        FamPosition city = new FamPosition();
        city.setRegionCode("310100");
        com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().setFamPosition(city);
        MyDemandAct mine = open(MyDemandAct.class);
        DemandListAct hall = open(DemandListAct.class);
        // Closing them after both screens have loaded means any further page finds no open demand.
        for (Map<String, Object> d : demands) {
            d.put("state", "2");
        }
        // Loading more then must keep the rows already shown, including 暑假寄养15, rather than
        // clearing them.
        mine.onLoadMore();
        hall.onLoadMore();
        settle();
        assertTrue(rows((ListView) find(mine, "lv_list")).contains("暑假寄养15"));
        assertTrue(rows((ListView) find(hall, "lv_list")).contains("暑假寄养15"));
    }

    /** A family opened from the owner's demand (its response row) is booked for the demand's pet. */
    @Test
    public void familyOpenedFromAResponseRowIsBookedForTheDemand() {
        UserInfo me = signIn(open(MyDemandAct.class), "13900000038", "secret1");
        shelveFamily(me, rec("ffName", "阳光之家", "enable", 1,
                "famServPrice", List.of(rec("servType", 1, "petType", 1, "servPrice", "60"))));
        Object petId = pet(me, "豆豆").get("petId");
        Map<String, Object> stored = server.insert("demand", "demandId", rec("userId", "900", "state", "1", "title", "五一寄养",
                "startTime", "2027-05-01 14:00:00", "endTime", "2027-05-03 14:00:00", "petJson", "[{\"petId\":" + petId + "}]"));
        int id = (Integer) stored.get("demandId");
        // The signed-in family responds before ownership moves to another account below.
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().respondDemand(id, new Quiet(open(MyDemandAct.class)));
        settle();
        stored.put("userId", String.valueOf(signIn(open(MyDemandAct.class), "13900000039", "secret1").getUserId()));
        ListView lv = (ListView) find(open(com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct.class).putExtra("isPublic", false).putExtra("demandId", id)), "lv_list");
        while (nextStarted() != null) {
        }
        // The last row is the responding family; clicking it opens that family's detail screen.
        int row = lv.getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
        com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct family = open(com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct.class, nextStarted());
        while (nextStarted() != null) {
        }
        // Booking from a family reached through a demand starts `FosterOrderAct` carrying that
        // demand.
        click(family, "fosterfamily_detail_btn_foster");
        Intent order = nextStarted();
        assertEquals("com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct", order.getComponent().getClassName());
        assertEquals(petId, ((com.velvivan.xiaogouzaijia.object.demand.DemandDetail) order.getSerializableExtra("demandDetail")).getPetList().get(0).getPetId());
    }

    /**
     * Inserts breed 21 on every call and a pet that refers to it by "21". It returns the stored
     * record, whose "petId" the demand JSON references.
     */
    private Map<String, Object> pet(UserInfo me, String name) {
        Map<String, Object> breed = new LinkedHashMap<>();
        breed.put("pbId", 21);
        breed.put("breed", "柯基");
        breed.put("ptId", "1");
        breed.put("ptType", "犬");
        server.insert("petBreed", "pbId", breed);
        Map<String, Object> pet = new LinkedHashMap<>();
        pet.put("userId", String.valueOf(me.getUserId()));
        pet.put("name", name);
        pet.put("pbId", "21");
        return server.insert("pet", "petId", pet);
    }

    /** The dates come back from the calendar screen, and the address from the address screen. */
    private void choose(DemandPublishAct publish, String start, String end) {
        click(publish, "demand_ly_date");
        // Delivered as if from the screen just started, with a "date" extra built by
        // `DateUtil.getOrderDate` from the two strings.
        shadowOf(publish).receiveResult(nextStarted(), 4, new Intent().putExtra("date", DateUtil.getOrderDate(start, end)));
        click(publish, "demand_ly_address");
        FamPosition where = new FamPosition();
        where.setStreet("长宁路1号");
        where.setRegionCode("310100");
        // The address result carries a street and region 310100, the city used by the hall tests.
        shadowOf(publish).receiveResult(nextStarted(), 9, new Intent().putExtra("addressInfo", where));
    }

    private void pickPet(DemandPublishAct publish) {
        GridView pets = (GridView) find(publish, "demand_gv_pet");
        // Taps the first grid cell, which is the only pet each test seeds.
        pets.performItemClick(pets.getAdapter().getView(0, null, pets), 0, 0);
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        // Takes the most recently inserted record; on an empty list `get(-1)` throws.
        return records.get(records.size() - 1);
    }
}
