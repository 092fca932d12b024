/*
 * Drives the family owner's screens under Robolectric and checks what they show and what they
 * write into the server's records. All tests but the week-row test first call ownFamily, which
 * signs in a new account and shelves a family. The map ownFamily returns is the stored record: a
 * test can change it, as the failed-save test does with ffId, and later requests see the change,
 * and saves can be read back from it. A test opens a screen, taps views found by id name, takes
 * the next started Intent with nextStarted to open the following screen, and calls settle so
 * requests and replies finish before asserting on texts, toasts, finishing state or records.
 */
package com.velvivan.xiaogouzaijia.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAddressDescribeAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyEnvAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyEnvOtherAct;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.SetFosterFamilyCalendar241ActB;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.family.AcceptanceMoneyPlanAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyIncomeListAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyPayAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceAcceptanceAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceManagerAct;
import com.velvivan.xiaogouzaijia.ui.family.SetNoAcceptAct;
import com.velvivan.xiaogouzaijia.ui.family.SetFamilyTableAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceSupAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyStragetyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyCreateSerAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyPriceAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.main.SearchAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * open, find, click, type, texts, rows, withText, shownDialog, nextStarted, settle, signIn,
 * shelveFamily and server all come from AppTestCase.
 */
public class FamilyJobTest extends AppTestCase {

    /** The cell of this month's day in the calendar's first month page. */
    private CalendayRLayout day(SetFosterFamilyCalendar241ActB calendar, int dayOfMonth) {
        // Settles ten times before reading the month list, so queued loading and layout have run
        // and the first month page exists as a child of the RecyclerView.
        for (int n = 0; n < 10; n++) {
            settle();
        }
        RecyclerView months = (RecyclerView) find(calendar, "recycler_calendar_month");
        // Child 0 is the first month page; its ll_addWeek group holds one row per week, and each
        // row holds that week's day slots.
        ViewGroup weeks = (ViewGroup) months.getChildAt(0).findViewById(com.velvivan.xiaogouzaijia.R.id.ll_addWeek);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                // Each day slot is a group whose second child is the CalendayRLayout; the cell's
                // first child is the TextView with the day number.
                CalendayRLayout cell = (CalendayRLayout) ((ViewGroup) week.getChildAt(d)).getChildAt(1);
                // Hidden cells are skipped, so a cell that is not shown but carries the same
                // number cannot match; for dayOfMonth 7 the match is the first visible cell whose
                // text is exactly "7", so "17" is not taken.
                if (cell.getVisibility() == View.VISIBLE && String.valueOf(dayOfMonth).equals(((TextView) cell.getChildAt(0)).getText().toString())) {
                    return cell;
                }
            }
        }
        // A day that is not found fails the test with an AssertionError naming the day asked for.
        throw new AssertionError("no day " + dayOfMonth);
    }

    /** Signs in a family owner whose family (with the given fields) is on the shelf. */
    private Map<String, Object> ownFamily(Map<String, Object> f) {
        EditFamilyAct start = open(EditFamilyAct.class);
        // The phone number grows with the number of family records, so each call registers a new
        // account: with no families yet it is 13800000011, with one it is 13800000012.
        UserInfo me = signIn(start, "138000000" + (11 + server.records("family").size()), "abc12345");
        // Name and street are set after the caller's fields, so they replace any ffName or
        // famPosition the caller passed.
        f.put("ffName", "Sunny");
        // The street map is copied into a HashMap, so the record holds a changeable map rather
        // than the unmodifiable one Map.of gives.
        f.put("famPosition", new HashMap<>(Map.of("street", "West Lake Road 1")));
        // Returns the shelved family record, which the tests read and change directly.
        return shelveFamily(me, f);
    }

    /**
     * Builds one famServPrice entry. In these tests servType 1 with petType 1 shows as 小型犬寄养,
     * servType 1 with petType 4 as 猫寄养, and servType 2 with petType 0 as 洗澡; the price is kept as
     * a string.
     */
    private static Map<String, Object> service(int servType, int petType, String price) {
        Map<String, Object> m = new HashMap<>();
        m.put("servType", servType);
        m.put("petType", petType);
        m.put("servPrice", price);
        return m;
    }

    @Test
    public void familySetsDaysWithoutOrders() {
        // The fields map is empty, so the family has only the name and street that ownFamily adds.
        ownFamily(new HashMap<String, Object>());
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "order_calendar");
        Intent next = nextStarted();
        // The owner's calendar opens in the mode for marking days without orders.
        assertEquals(CalendarType.SET_NOT_RECEIVE_ORDER, next.getSerializableExtra("mode"));
        SetFosterFamilyCalendar241ActB calendar = open(SetFosterFamilyCalendar241ActB.class, next);
        int today = LocalDate.now().getDayOfMonth();
        // Today's cell is used, so the day always lies in the first month page that the helper
        // searches.
        day(calendar, today).performClick();
        ((ViewGroup) find(calendar, "bar_ly_right")).getChildAt(0).performClick();
        // settle lets the save request and its reply run before the toast and the finishing state
        // are checked.
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.isFinishing());
        // The last family record is the one ownFamily just shelved; its restCalendarJson must hold
        // today's date in the year-month-day form that LocalDate.toString gives.
        Object rest = server.records("family").get(server.records("family").size() - 1).get("restCalendarJson");
        assertTrue(String.valueOf(rest), String.valueOf(rest).contains(LocalDate.now().toString()));

        // A new screen built from the same Intent shows today underlined, so the saved rest day is
        // read back rather than kept only in the first screen.
        SetFosterFamilyCalendar241ActB again = open(SetFosterFamilyCalendar241ActB.class, next);
        assertEquals(CalendayRLayout.SelectorState.UNDERLINING, day(again, today).getmSelectorState());

        // Tapping a day without orders again gives it back to orders.
        day(again, today).performClick();
        ((ViewGroup) find(again, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        // The second save also closes the screen.
        assertTrue(again.isFinishing());
        rest = server.records("family").get(server.records("family").size() - 1).get("restCalendarJson");
        // After the second save the rest list is the empty JSON array, so tapping a rest day again
        // clears it instead of adding it twice.
        assertEquals("[]", String.valueOf(rest));
    }

    /** A save that failed goes again as set on the next 确认: the days are not flipped back. */
    @Test
    public void aFailedSaveOfDaysWithoutOrdersGoesAgainAsSet() {
        // The record is kept so that ffId can be swapped and restored on the same stored map.
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "order_calendar");
        SetFosterFamilyCalendar241ActB calendar = open(SetFosterFamilyCalendar241ActB.class, nextStarted());
        day(calendar, LocalDate.now().getDayOfMonth()).performClick();
        // The server finds no such family for a moment, so the first save fails.
        Object ffId = family.put("ffId", "0");
        ((ViewGroup) find(calendar, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        // The failed save leaves the screen open, so the owner can press 确认 again.
        assertFalse(calendar.isFinishing());
        // put returned the real id, which is restored here so the second save finds the family.
        family.put("ffId", ffId);
        ((ViewGroup) find(calendar, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertTrue(calendar.isFinishing());
        // Read from the returned map itself, since it is the stored record that the save writes
        // to.
        Object rest = family.get("restCalendarJson");
        assertTrue(String.valueOf(rest), String.valueOf(rest).contains(LocalDate.now().toString()));
    }

    /** A stay ending more than eleven months ahead is drawn on the months shown. */
    @Test
    public void aStayEndingPastTheShownMonthsIsDrawn() {
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        // A pet record tied to the family, staying from today to thirteen months on, so its end
        // lies beyond the months the calendar shows.
        server.insert("pet", "petId", rec("ffId", family.get("ffId"), "name", "Dou",
                "startTime", LocalDate.now().toString(), "endTime", LocalDate.now().plusMonths(13).toString()));
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "order_calendar");
        SetFosterFamilyCalendar241ActB calendar = open(SetFosterFamilyCalendar241ActB.class, nextStarted());
        // Today's cell must show the JIEDANZHONG state, the one drawn for a day that a stay
        // covers, even though the stay ends outside the shown months.
        assertEquals(CalendayRLayout.SelectorState.JIEDANZHONG, day(calendar, LocalDate.now().getDayOfMonth()).getmSelectorState());
    }

    @Test
    public void familyEditsItsPrices() {
        Map<String, Object> f = new HashMap<>();
        // Three services: small-dog foster at 50, cat foster at 40 and bathing at 30. The first
        // two become foster rows and the third an other-service row.
        f.put("famServPrice", List.of(service(1, 1, "50"), service(1, 4, "40"), service(2, 0, "30")));
        Map<String, Object> family = ownFamily(f);
        // Renamed on the stored record after shelving, so the search below finds the family by
        // this name.
        family.put("ffName", "Pricey");

        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "applyfamily_ly_price");
        EditFamilyPriceAct prices = open(EditFamilyPriceAct.class, nextStarted());
        // Foster and other services sit in separate groups, one row each, in the order they were
        // given.
        ViewGroup foster = (ViewGroup) find(prices, "applyfamily_ly_fosterserver");
        ViewGroup other = (ViewGroup) find(prices, "applyfamily_ly_otherserver");
        // texts gives a row's strings in view order: name, price, unit.
        assertEquals(List.of("小型犬寄养", "50", "元/天"), texts(foster.getChildAt(0)));
        assertEquals(List.of("洗澡", "30", "元/次"), texts(other.getChildAt(0)));

        // New services only after six months on the shelf.
        click(prices, "add_new_service");
        // Without isCanAppServ, the add button shows the blackView hint and starts no screen;
        // familyOpensANewService sets it to 1 and gets the create screen instead.
        assertEquals(View.VISIBLE, find(prices, "blackView").getVisibility());
        assertEquals(null, nextStarted());

        // Foster now costs 60 a day; cats and bathing are paused.
        ((TextView) ((ViewGroup) foster.getChildAt(0)).getChildAt(1)).setText("60");
        // The second foster row is the cat service, checked before its box is cleared.
        assertEquals(List.of("猫寄养", "40", "元/天"), texts(foster.getChildAt(1)));
        ((CheckBox) ((ViewGroup) foster.getChildAt(1)).getChildAt(0)).setChecked(false);
        ((CheckBox) ((ViewGroup) other.getChildAt(0)).getChildAt(0)).setChecked(false);
        ((ViewGroup) find(prices, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prices.isFinishing());

        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(edit, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        // Only open services are listed, so the detail shows the small-dog foster at its new price
        // of 60 and hides the other-service block, whose bathing was paused.
        assertEquals(List.of("小型犬寄养", "¥60/天"), texts(find(detail, "page_layout_serverList")));
        assertEquals(View.GONE, find(detail, "LL_server_other").getVisibility());
        // Listed from its open foster price.
        SearchAct search = open(SearchAct.class, new Intent(edit, SearchAct.class).putExtra("isFoster", true));
        type(search, "search_ed_search", "Pricey");
        click(search, "search_iv_search");
        // The search row starts from 60, not from the paused cat service's 40.
        assertTrue(rows((ListView) find(search, "lv_list")).contains("¥60起"));
    }

    /** The notice the family chose shows when its settings open again. */
    @Test
    public void familySetsItsNotice() {
        ownFamily(new HashMap<String, Object>());
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "ll_table");
        SetFamilyTableAct notices = open(SetFamilyTableAct.class, nextStarted());
        GridView grid = (GridView) find(notices, "table_gv_holiday");
        // The second notice option is built from the grid's adapter; ticking its cb chooses it
        // before the title bar's button saves.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("春节正常接单", ((TextView) second.findViewById(com.velvivan.xiaogouzaijia.R.id.table_tv_holiday)).getText().toString());
        ((CheckBox) second.findViewById(com.velvivan.xiaogouzaijia.R.id.cb)).setChecked(true);
        ((ViewGroup) find(notices, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertTrue(notices.isFinishing());

        EditFamilyAct again = open(EditFamilyAct.class);
        // The chosen notice text shows in tv_Table when the edit screen opens again.
        assertEquals("春节正常接单", ((TextView) find(again, "tv_Table")).getText().toString());
    }

    @Test
    public void familyOpensANewService() {
        Map<String, Object> f = new HashMap<>();
        f.put("famServPrice", List.of(service(1, 1, "50")));
        // isCanAppServ 1 lets the add button open the create screen instead of showing the hint.
        f.put("isCanAppServ", 1);
        ownFamily(f);

        EditFamilyPriceAct prices = open(EditFamilyPriceAct.class);
        click(prices, "add_new_service");
        EditFamilyCreateSerAct create = open(EditFamilyCreateSerAct.class, nextStarted());
        ViewGroup rows = (ViewGroup) find(create, "applyfamily_ly_fosterserver");
        // The create screen lists four foster rows, and index 2 is the cat row.
        assertEquals(4, rows.getChildCount());
        ViewGroup cat = (ViewGroup) rows.getChildAt(2);
        assertEquals("猫寄养", ((TextView) cat.getChildAt(0)).getText().toString());

        // Nothing chosen: nothing is sent.
        click(create, "tv_sub");
        // Submitting with no row ticked shows this toast and keeps the screen open.
        assertEquals("请选择要开通的服务", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        ((CheckBox) cat.getChildAt(0)).setChecked(true);
        ((TextView) cat.getChildAt(1)).setText("40");
        // With the cat row ticked and priced at 40, the submit closes the screen.
        click(create, "tv_sub");
        assertTrue(create.isFinishing());
        // The new service is added after the existing one: the list grows from one entry to two,
        // and index 1 holds petType 4, open, at 40.
        List<?> services = (List<?>) server.records("family").get(server.records("family").size() - 1).get("famServPrice");
        assertEquals(2, services.size());
        assertEquals("{servType=1, petType=4, isOpen=1, servPrice=40}", String.valueOf(services.get(1)));
    }

    /**
     * Inserts an income record for a family. Type "3" shows as 寄养收款, "2" as 宠物主人打赏, and "4" is
     * used for a deduction; createTime is the day followed by " 10:00".
     */
    private void income(Object ffId, String type, String money, LocalDate day) {
        Map<String, Object> in = new HashMap<>();
        in.put("ffId", ffId);
        in.put("type", type);
        in.put("money", money);
        in.put("createTime", day + " 10:00");
        server.insert("income", "incomeId", in);
    }

    @Test
    public void familyReadsItsIncomeOfTheMonth() {
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        LocalDate today = LocalDate.now();
        // Nothing earned yet this month.
        FamilyIncomeListAct none = open(FamilyIncomeListAct.class);
        // With no income this month, the amount reads "-.--".
        assertEquals("-.--", ((TextView) find(none, "trade_order_title_tv_money_in")).getText().toString());

        // Two entries fall in this month, and one falls on the last day of the previous month,
        // which must be left out.
        income(family.get("ffId"), "3", "1200", today.withDayOfMonth(1));
        income(family.get("ffId"), "2", "0.5", today);
        income(family.get("ffId"), "3", "99", today.withDayOfMonth(1).minusDays(1));

        FamilyServiceManagerAct manager = open(FamilyServiceManagerAct.class);
        // 1200 + 0.5 = 1200.5, shown grouped with two decimals as "1,200.50"; the previous month's
        // 99 is not added.
        assertEquals("1,200.50", ((TextView) find(manager, "tv_price")).getText().toString());
        // The month label uses the month number without padding, such as 5 for May.
        assertEquals(today.getMonthValue() + "月收入（元）", ((TextView) find(manager, "tv_mouth")).getText().toString());
        click(manager, "tv_look");
        FamilyIncomeListAct incomes = open(FamilyIncomeListAct.class, nextStarted());
        assertEquals("¥1,200.50", ((TextView) find(incomes, "trade_order_title_tv_money_in")).getText().toString());
        ListView lv = (ListView) find(incomes, "lv_list");
        // Header positions are subtracted, leaving two income rows, since the previous month's
        // entry is excluded.
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
        // Position 1 is the first row after the header: today's tip comes first, then the
        // first-of-month foster payment, each signed with a plus and shown with two decimals.
        assertEquals(List.of("宠物主人打赏", today + " 10:00", "+0.50"), texts(lv.getAdapter().getView(1, null, lv)));
        assertEquals(List.of("寄养收款", today.withDayOfMonth(1) + " 10:00", "+1,200.00"), texts(lv.getAdapter().getView(2, null, lv)));
    }

    /** A deduction (a negative amount) reads with one minus sign, grouped as the earnings are. */
    @Test
    public void familyReadsADeductionWithOneMinus() {
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        // A negative amount of -1234.5 is inserted with type "4".
        income(family.get("ffId"), "4", "-1234.5", LocalDate.now());
        ListView lv = (ListView) find(open(FamilyIncomeListAct.class), "lv_list");
        // The third text of the first row reads "-1,234.50": grouped, with two decimals and a
        // single minus sign.
        assertEquals("-1,234.50", texts(lv.getAdapter().getView(1, null, lv)).get(2));
    }

    @Test
    public void familyPausesOrdersAndTakesThemAgain() {
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        EditFamilyAct edit = open(EditFamilyAct.class);
        // This label shows while the family takes orders.
        assertEquals("设置暂不接单", ((TextView) find(edit, "applyfamily_btn_next")).getText().toString());
        click(edit, "applyfamily_btn_next");
        SetNoAcceptAct pause = open(SetNoAcceptAct.class, nextStarted());
        type(pause, "et", "外出旅行");
        // The save button has no id, so every touchable TextView showing the save string is
        // clicked, as the save helper does.
        for (View v : pause.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && pause.getString(com.velvivan.xiaogouzaijia.R.string.save).equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        settle();
        // Saving a pause sets ffEnable to 2 and stores the typed reason on the family record.
        assertEquals(2, family.get("ffEnable"));
        assertEquals("外出旅行", family.get("unableReason"));

        edit = open(EditFamilyAct.class);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("暂不接单"));
        // While orders are paused, the same button offers to start taking them again.
        assertEquals("设置开始接单", ((TextView) find(edit, "applyfamily_btn_next")).getText().toString());
        click(edit, "applyfamily_btn_next");
        // That click sets ffEnable back to 1 directly, without opening the pause screen.
        assertEquals(1, family.get("ffEnable"));
    }

    @Test
    public void familyChoosesTheFlexibleRefundStrategy() {
        Map<String, Object> family = ownFamily(new HashMap<String, Object>());
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "applyfamily_ly_strategy");
        EditFamilyStragetyAct strategy = open(EditFamilyStragetyAct.class, nextStarted());
        assertEquals("灵活退单策略", ((TextView) find(strategy, "tv_title")).getText().toString());
        ((android.widget.CheckBox) find(strategy, "cb")).setChecked(true);
        for (View v : strategy.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && strategy.getString(com.velvivan.xiaogouzaijia.R.string.save).equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        settle();
        // String.valueOf lets the flag match whether it is stored as a number or as a string.
        assertEquals("1", String.valueOf(family.get("isOpenFlexible")));
    }

    @Test
    public void familySeesThePaidServicesAndTheirPackages() {
        ownFamily(new HashMap<String, Object>());
        FamilyServiceManagerAct manager = open(FamilyServiceManagerAct.class);
        ListView fees = (ListView) find(manager, "item2List");
        // The fee list shows the recommend service as not yet bought.
        assertTrue(rows(fees).toString(), rows(fees).containsAll(List.of("推荐", "您还未购买此类服务")));
        // Clicking position 0 opens that service's package screen.
        fees.performItemClick(null, 0, 0);
        FamilyServiceSupAct fee = open(FamilyServiceSupAct.class, nextStarted());
        ListView packages = (ListView) find(fee, "item2List");
        // Two packages are offered: 30 days at 30.00 and 90 days at 80.00.
        assertTrue(rows(packages).toString(), rows(packages).containsAll(List.of("30天", "¥30.00", "90天", "¥80.00")));
    }

    /** Taps the screen's 保存 (the title bar's buttons have no id). */
    private void save(android.app.Activity activity) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && activity.getString(com.velvivan.xiaogouzaijia.R.string.save).equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        settle();
    }

    /** A paid service's package goes to the pay screen at the operator's price. */
    @Test
    public void familyBuysAPackageAtItsPrice() {
        ownFamily(new HashMap<String, Object>());
        FamilyServiceManagerAct manager = open(FamilyServiceManagerAct.class);
        ((ListView) find(manager, "item2List")).performItemClick(null, 0, 0);
        FamilyServiceSupAct fee = open(FamilyServiceSupAct.class, nextStarted());
        ((CheckBox) find(fee, "cb_service")).setChecked(true);
        ListView packages = (ListView) find(fee, "item2List");
        // cb_service was ticked first; the first package's 购买 button is found by its text inside
        // the row view built from the adapter.
        withText(packages.getAdapter().getView(0, null, packages), "购买").performClick();
        FamilyPayAct pay = open(FamilyPayAct.class, nextStarted());
        // The pay screen names the service and the period, and charges the 30-day package's 30.00.
        assertEquals("家庭推荐服务30天", ((TextView) find(pay, "orderPay_tv_orderName")).getText().toString());
        assertEquals("确认支付：30.00元", ((TextView) find(pay, "orderPay_btn_pay")).getText().toString());
    }

    /** The deposit page tells what the deposit is for, and its pay button leads to a package's pay step. */
    @Test
    public void familyReachesTheDepositsPayStep() {
        ownFamily(new HashMap<String, Object>());
        FamilyServiceAcceptanceAct deposit = open(FamilyServiceAcceptanceAct.class);
        assertTrue(((TextView) find(deposit, "tv_desc")).getText().toString().startsWith("缴存承诺金"));
        click(deposit, "tv_pay");
        AcceptanceMoneyPlanAct plan = open(AcceptanceMoneyPlanAct.class, nextStarted());
        ((CheckBox) find(plan, "cb_check")).setChecked(true);
        ((ListView) find(plan, "listView")).performItemClick(null, 0, 0);
        // The plan's cb_check box is ticked and its first plan chosen before btn_next.
        click(plan, "btn_next");
        FamilyPayAct pay = open(FamilyPayAct.class, nextStarted());
        // The first deposit plan reaches the pay screen at 500.00.
        assertEquals("确认支付：500.00元", ((TextView) find(pay, "orderPay_btn_pay")).getText().toString());
    }

    /** An edited description and area show on the family's detail. */
    @Test
    public void familyEditsItsDescriptionAndArea() {
        Map<String, Object> f = new HashMap<>();
        f.put("ffContent", "Two rooms");
        // The settings map is a HashMap, so the area edit can be written into the stored record;
        // the area starts at 80㎡.
        f.put("famSetting", new HashMap<>(Map.of("houseType", "公寓", "houseRoomNum", 2, "houseSpace", "80㎡", "suitCatNum", "0", "sfAc", 1)));
        Map<String, Object> family = ownFamily(f);
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "applyfamily_ly_des");
        ApplyFamilyAddressDescribeAct description = open(ApplyFamilyAddressDescribeAct.class, nextStarted());
        type(description, "address_et_detailAddress", "Two rooms by the park");
        save(description);
        assertTrue(description.isFinishing());
        click(edit, "applyfamily_ly_env");
        ApplyFamilyEnvAct home = open(ApplyFamilyEnvAct.class, nextStarted());
        click(home, "applyfamily_ly_area");
        ((TextView) shownDialog().findViewById(com.velvivan.xiaogouzaijia.R.id.et)).setText("120");
        // The area dialog's field is set to 120, and its right button confirms it.
        shownDialog().findViewById(com.velvivan.xiaogouzaijia.R.id.hint_tv_right).performClick();
        save(home);
        assertTrue(home.isFinishing());

        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(edit, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        View screen = detail.getWindow().getDecorView();
        // Measuring the whole window at 480 by 20000 pixels lays out even the lower parts of the
        // long detail, so texts can read them.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 20000);
        // The area shows as 120 with ㎡ appended, and the new description replaces "Two rooms".
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("120㎡", "Two rooms by the park")));
    }

    /** A family that lived alone and now lives with a partner no longer counts as living alone. */
    @Test
    public void familyNowLivingWithAPartnerNoLongerLivesAlone() {
        Map<String, Object> f = new HashMap<>();
        // The family starts as living alone.
        f.put("famOther", new HashMap<>(Map.of("liveAlone", 1)));
        Object ffId = ownFamily(f).get("ffId");
        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "applyfamily_ly_fac");
        ApplyFamilyEnvOtherAct other = open(ApplyFamilyEnvOtherAct.class, nextStarted());
        // Ticking the partner box and pressing its add button once ends with a partner count of 2
        // stored.
        click(other, "cb_partner");
        find(other, "ll_partner").findViewById(com.velvivan.xiaogouzaijia.R.id.tv_add).performClick();
        save(other);
        assertTrue(other.isFinishing());
        Map<?, ?> famOther = null;
        // Finds the family's record among all family records by its ffId.
        for (Map<String, Object> family : server.records("family")) {
            if (ffId.equals(family.get("ffId"))) {
                famOther = (Map<?, ?>) family.get("famOther");
            }
        }
        // liveAlone becomes 0 once a partner is recorded; String.valueOf makes numbers and strings
        // compare alike.
        assertEquals("0", String.valueOf(famOther.get("liveAlone")));
        assertEquals("2", String.valueOf(famOther.get("livePartner")));
    }

    /** A member count longer than an int holds is refused on save, not a crash. */
    @Test
    public void aMemberCountTooLongForAnIntIsRefused() {
        ownFamily(new HashMap<>());
        click(open(EditFamilyAct.class), "applyfamily_ly_fac");
        ApplyFamilyEnvOtherAct other = open(ApplyFamilyEnvOtherAct.class, nextStarted());
        // After the partner box is ticked, 99999999999 is typed as the count. It has eleven digits
        // and exceeds the int maximum of 2147483647.
        click(other, "cb_partner");
        ((TextView) find(other, "ll_partner").findViewById(com.velvivan.xiaogouzaijia.R.id.et_content)).setText("99999999999");
        save(other);
        // The save is refused and the screen stays open, showing the toast used for a count not
        // above zero.
        assertFalse(other.isFinishing());
        assertEquals("伴侣数量需要大于0才可勾选", ShadowToast.getTextOfLatestToast());
    }

    /** A week row's empty slot (a null bar) is passed over, not a crash. */
    @Test
    public void aWeekRowPassesOverAnEmptyPetBar() {
        // ProposalAct only serves as the Context for the adapter.
        com.velvivan.xiaogouzaijia.ui.other.ProposalAct screen = open(com.velvivan.xiaogouzaijia.ui.other.ProposalAct.class);
        java.util.ArrayList<com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPetDraw> week = new java.util.ArrayList<>();
        // A single null entry stands for an empty slot in the week row.
        week.add(null);
        com.velvivan.xiaogouzaijia.ui.calendar.adapter.PetNumberRecyclerAdapter bars =
                new com.velvivan.xiaogouzaijia.ui.calendar.adapter.PetNumberRecyclerAdapter(screen, null);
        bars.setData(week, true, 0, 0);
        assertEquals(1, bars.getCount());
        // The null slot still yields a view, with its v_hline line shown.
        assertEquals(View.VISIBLE, bars.getView(0, null, new ListView(screen)).findViewById(com.velvivan.xiaogouzaijia.R.id.v_hline).getVisibility());
    }

    /** On the price screen's hint, the left button runs the left handler and the right button the right one. */
    @Test
    public void aHintsLeftButtonRunsItsLeftHandler() {
        ownFamily(new HashMap<String, Object>());
        EditFamilyPriceAct prices = open(EditFamilyPriceAct.class);
        com.velvivan.xiaogouzaijia.ui.widget.view.BlackHintView hint = (com.velvivan.xiaogouzaijia.ui.widget.view.BlackHintView) find(prices, "blackView");
        // Sets the message, the left button text and the right button text.
        hint.setBlackHintView("上架满六个月可申请开通新的服务", "查看规则", "确认");
        final List<String> taps = new java.util.ArrayList<>();
        // Each handler records which side ran.
        hint.setOnHihtClickListener(new com.velvivan.xiaogouzaijia.ui.widget.view.BlackHintView.onHihtClick() {
            @Override
            public void onLeftClick() {
                taps.add("left");
            }

            @Override
            public void onRightClick() {
                taps.add("right");
            }
        });
        withText(hint, "查看规则").performClick();
        withText(hint, "确认").performClick();
        // Left and then right, in tap order, shows that each button calls its own handler.
        assertEquals(List.of("left", "right"), taps);
    }
}
