/*
 * Order life-cycle tests that run both sides of an order, the owner (forUser) and the foster
 * family (forFamily). They cover the list, detail, cancel, refuse, accept, price change, pay,
 * finish, tip, comment, early-end and foster-story screens. Orders are seeded with order or toPay
 * and read back by code with stored, so each step is checked on screen and in the record's type
 * field, which takes values such as 1, 2, 3, 6, 10, 25, 28 and 30 as the flow advances. wallet and
 * password give the user a payment password and balance and relay PayAct's answer, while
 * tapInDialog and shown find things by their visible text.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.foster.EvaluateFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EvaluatePetAct;
import com.velvivan.xiaogouzaijia.ui.homepage.FosterStoryDetailAct;
import com.velvivan.xiaogouzaijia.ui.order.CancelOrderAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderDetailAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderListAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderPayAct;
import com.velvivan.xiaogouzaijia.ui.order.RewardAct;
import com.velvivan.xiaogouzaijia.ui.order.StopOrderAct;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.safe.PayAct;
import com.velvivan.xiaogouzaijia.ui.story.LinkStoryAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryListAct;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends CommerceTestCase {

    /**
     * Inserts an order with fixed stay dates and the same name in name, fname and uname, so
     * whichever name field a side's screen shows matches the one passed. Callers put further
     * fields on the returned map, and later screens and checks see those changes.
     */
    private Map<String, Object> order(Object userId, Object ffId, int type, String code, String name) {
        return server.insert("order", "orderId", rec("userId", userId, "ffId", ffId, "type", type, "code", code,
                "name", name, "fname", name, "uname", name, "startTime", "2024-05-01", "endTime", "2024-05-03"));
    }

    /**
     * Returns the first order whose code matches, or null when no order has that code.
     */
    private Map<String, Object> stored(String code) {
        for (Map<String, Object> o : server.records("order")) {
            if (code.equals(o.get("code"))) {
                return o;
            }
        }
        return null;
    }

    /** The list of the given side, then the detail of its first row. */
    private OrderDetailAct openFirst(String side) {
        ActNavigator.getInstance().goToOrderListAct(home, side, 0);
        OrderListAct list = follow(OrderListAct.class);
        ((ListView) find(list, "lv_list")).performItemClick(null, 0, 0);
        // Position 0 of the list is clicked, and the detail activity it starts is returned.
        return follow(OrderDetailAct.class);
    }

    private List<String> shown(Activity activity) {
        // Collects the texts under the activity window's decor view; a dialog has its own window,
        // so its texts are read separately through shownDialog.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void seeMyOrdersByTabAndAnOrdersDetail() {
        login("13800000101");
        order(me.getUserId(), 7, 1, "DD1001", "Sunny home");
        order(me.getUserId(), 8, 2, "DD1002", "Rainy home");
        // Another user's order, which this user's list must not show.
        order(99, 7, 2, "DD1003", "Not mine");

        ActNavigator.getInstance().goToOrderListAct(home, "forUser", 0);
        OrderListAct list = follow(OrderListAct.class);
        ListView lv = (ListView) find(list, "lv_list");
        List<String> rows = rows(lv);
        // A type 1 order reads 待确认 and a type 2 order reads 待支付.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Sunny home", "待确认", "Rainy home", "待支付")));
        assertFalse(rows.contains("Not mine"));

        // The to-pay tab lists only the order waiting for payment.
        ((android.view.ViewGroup) find(list, "v_indicator")).getChildAt(2).performClick();
        // The tab clicked above is the indicator's third child, the to-pay tab; settle lets its
        // filtered reload finish.
        settle();
        rows = rows(lv);
        assertTrue(rows.toString(), rows.contains("Rainy home") && !rows.contains("Sunny home"));

        lv.performItemClick(null, 0, 0);
        OrderDetailAct detail = follow(OrderDetailAct.class);
        // The detail of an unpaid order offers both cancelling and paying.
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("DD1002", "待支付", "Rainy home",
                detail.getString(R.string.cancel_order), detail.getString(R.string.to_payment))));
    }

    /** Sixteen orders: loading more shows the last one, on the last page (15 a page). */
    @Test
    public void loadingMoreOrdersShowsTheLastPage() {
        login("13800000114");
        for (int i = 1; i <= 16; i++) {
            order(me.getUserId(), 7, 1, "DD14" + (100 + i), "Home " + i);
        }
        ActNavigator.getInstance().goToOrderListAct(home, "forUser", 0);
        OrderListAct list = follow(OrderListAct.class);
        ListView lv = (ListView) find(list, "lv_list");
        // Home 1, the first one inserted, is the one left off the first page of 15.
        assertFalse(rows(lv).contains("Home 1"));
        // onLoadMore is called directly; settle lets the second page arrive.
        list.onLoadMore();
        settle();
        assertTrue(rows(lv).toString(), rows(lv).contains("Home 1"));
    }

    @Test
    public void cancelAnOrderWithAReasonAndSeeItsNewState() {
        login("13800000102");
        order(me.getUserId(), 7, 1, "DD1101", "Sunny home");
        OrderDetailAct detail = openFirst("forUser");

        click(detail, "btn_cancel");
        CancelOrderAct cancel = follow(CancelOrderAct.class);
        String done = cancel.getString(R.string.finish);
        ListView reasons = (ListView) find(cancel, "cancelOrder_lv");
        String[] labels = cancel.getResources().getStringArray(R.array.orderCancle_user_array);
        // No reason picked, then "other" without its text: nothing is sent.
        tap(cancel, done);
        // The last label of the user reason array is the free-text option, so its index is
        // labels.length - 1.
        reasons.performItemClick(reasons.getChildAt(labels.length - 1), labels.length - 1, 0);
        tap(cancel, done);
        // Neither tap sent anything: the screen stays open and the order keeps type 1.
        assertFalse(cancel.isFinishing());
        assertEquals("1", String.valueOf(stored("DD1101").get("type")));

        // "Other" sends the typed reason instead of its label.
        type(cancel, "cancelOrder_et_content", "Plans changed");
        tap(cancel, done);
        // Result code 22 and type 30 mark a cancel by the owner, with the typed text stored as the
        // reason.
        assertEquals(22, shadowOf(cancel).getResultCode());
        Map<String, Object> stored = stored("DD1101");
        assertEquals("30", String.valueOf(stored.get("type")));
        assertEquals("Plans changed", stored.get("cancelReason"));

        // Reopened, the detail shows the closed state and the reason, and no longer offers
        // cancelling.
        detail = openFirst("forUser");
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("已关闭",
                detail.getString(R.string.order_cancelReason, "Plans changed"))));
        assertFalse(shown(detail).contains(detail.getString(R.string.cancel_order)));
    }

    @Test
    public void aFamilyAcceptsOneOrderAndRefusesAnother() {
        login("13800000103");
        // Giving the signed-in user family id 41 and saving it lets the forFamily list show that
        // family's orders.
        me.setFfId(41);
        UserManage.getInstance().saveUserInfo(me);
        // Kept by id so it can be opened directly for refusing later.
        int refused = (Integer) order(77, 41, 1, "DD1201", "Owner A").get("orderId");
        order(78, 41, 1, "DD1202", "Owner B").put("fuserId", me.getUserId());
        server.insert("family", "ffId", rec("ffId", 41, "regionId", "330106", "famServPrice",
                Arrays.asList(rec("servType", 1, "petType", 1, "servPrice", "60"))));

        // The newest order comes first: accept it. The family's record (its region) lets its
        // owner change the price first.
        OrderDetailAct detail = openFirst("forFamily");
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("DD1202", "待确认",
                detail.getString(R.string.receiver_foster), detail.getString(R.string.not_receiver_foster))));
        click(detail, "btn_next");
        // Accepting first shows a dialog explaining acceptance; its confirm button sends it.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(detail.getString(R.string.receiver_foster_description)));
        tapInDialog(detail.getString(R.string.confirm_receiver_foster));
        // Accepted: type 1 becomes 2, and the detail now shows the order waiting for payment.
        assertEquals("2", String.valueOf(stored("DD1202").get("type")));
        assertTrue(shown(detail).contains("待支付"));

        // The other order is opened by id; on the family side its cancel button leads to refusing,
        // not cancelling.
        ActNavigator.getInstance().goToOrderDetailAct(home, "forFamily", refused);
        detail = follow(OrderDetailAct.class);
        click(detail, "btn_cancel");
        CancelOrderAct refuse = follow(CancelOrderAct.class);
        assertTrue(shown(refuse).contains(refuse.getString(R.string.not_receiver_foster)));
        assertFalse(shown(refuse).contains(refuse.getString(R.string.cancel_order)));
        String done = refuse.getString(R.string.finish);
        // The family side uses its own reason array, and its first entry is what must be stored as
        // refuseReason.
        String reason = refuse.getResources().getStringArray(R.array.orderCancle_famliy_array)[0];
        ListView reasons = (ListView) find(refuse, "cancelOrder_lv");
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        tap(refuse, done);
        assertEquals(22, shadowOf(refuse).getResultCode());
        Map<String, Object> stored = stored("DD1201");
        // A refused order has type 3, unlike the 30 of an owner's cancel.
        assertEquals("3", String.valueOf(stored.get("type")));
        assertEquals(reason, stored.get("refuseReason"));
    }

    @Test
    public void aLoneDecimalPointAsANewPriceIsRefused() {
        login("13800000109");
        me.setFfId(42);
        UserManage.getInstance().saveUserInfo(me);
        order(79, 42, 1, "DD1203", "Owner D").put("fuserId", me.getUserId());
        OrderDetailAct detail = openFirst("forFamily");
        click(detail, "tv_edit_price");
        ((TextView) shownDialog().findViewById(R.id.et_price)).setText(".");
        // A lone decimal point is not a price, so confirming must raise the toast asking for one.
        shownDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(detail.getString(R.string.input_chang_price), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnAFinishedStay() {
        login("13800000104");
        server.insert("family", "ffId", rec("ffId", 51, "name", "Sunny home", "serverList", "{}"));
        // Type 25 is a finished stay that the owner may comment on.
        order(me.getUserId(), 51, 25, "DD1301", "Sunny home");
        OrderDetailAct detail = openFirst("forUser");

        click(detail, "btn_next");
        EvaluateFamilyAct comment = follow(EvaluateFamilyAct.class);
        ListView form = (ListView) find(comment, "fullList");
        // The family and the text box head the form and the submit button ends it.
        View head = form.getAdapter().getView(0, null, form);
        assertEquals("Sunny home", ((TextView) head.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) head.findViewById(R.id.et)).setText("Came back happy");
        form.getAdapter().getView(form.getAdapter().getCount() - 1, null, form)
                .findViewById(R.id.tv_sub).performClick();
        settle();
        // Result code 21, the stored comment text and type 28 show the comment went through.
        assertEquals(21, shadowOf(comment).getResultCode());
        assertEquals("Came back happy", server.records("orderComment").get(0).get("content"));
        assertEquals("28", String.valueOf(stored("DD1301").get("type")));

        detail = openFirst("forUser");
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("已评价", "Came back happy")));
    }

    @Test
    public void aFamilyCommentsThePetsOfAFinishedStay() {
        login("13800000106");
        me.setFfId(71);
        UserManage.getInstance().saveUserInfo(me);
        // fosterResults lists the stay's pets, and each pet gets a row in the family's comment
        // form.
        order(80, 71, 25, "DD1501", "Owner D").put("fosterResults", Arrays.asList(rec("petId", 5, "name", "Lucky")));
        OrderDetailAct detail = openFirst("forFamily");

        click(detail, "btn_next");
        EvaluatePetAct comment = follow(EvaluatePetAct.class);
        ListView form = (ListView) find(comment, "fullList");
        // Row 0 is the owner, then one row per pet; the submit button ends the form.
        View pet = form.getAdapter().getView(1, null, form);
        assertEquals("Lucky", ((TextView) pet.findViewById(R.id.tv_name)).getText().toString());
        View submit = form.getAdapter().getView(form.getAdapter().getCount() - 1, null, form).findViewById(R.id.tv_sub);
        // A pet without words is not sent.
        submit.performClick();
        settle();
        // No petComment record may exist after the empty submit.
        assertTrue(server.records("petComment").isEmpty());
        ((TextView) pet.findViewById(R.id.et)).setText("Calm and clean");
        submit.performClick();
        settle();
        // With text, the comment is saved with the pet's id, and the form finishes with result 21.
        assertEquals(21, shadowOf(comment).getResultCode());
        Map<String, Object> stored = server.records("petComment").get(0);
        assertEquals("5", String.valueOf(stored.get("petId")));
        assertEquals("Calm and clean", stored.get("content"));

        detail = openFirst("forFamily");
        assertTrue(shown(detail).toString(), shown(detail).contains("Calm and clean"));
    }

    @Test
    public void theDetailPricesTheOrderForEachSide() {
        login("13800000105");
        me.setFfId(61);
        UserManage.getInstance().saveUserInfo(me);
        // Price changed from 300 to 280, a 20 coupon; the family pays a 10 % service fee.
        Map<String, Object> mine = order(me.getUserId(), 62, 2, "DD1401", "Sunny home");
        Map<String, Object> theirs = order(79, 61, 2, "DD1402", "Owner C");
        for (Map<String, Object> o : Arrays.asList(mine, theirs)) {
            // Both orders get the same pricing: mine is opened as the owner, theirs as family 61,
            // which the user runs.
            o.putAll(rec("totalPrice", 300, "settlementAmount", 280, "couponPrice", 20, "chargeType", "1", "charge", "10"));
        }

        ActNavigator.getInstance().goToOrderDetailAct(home, "forUser", (Integer) mine.get("orderId"));
        OrderDetailAct detail = follow(OrderDetailAct.class);
        assertEquals("300.00", ((TextView) find(detail, "tv_totalPrice")).getText().toString());
        assertEquals("/280.00", ((TextView) find(detail, "tv_changPrice")).getText().toString());
        assertEquals("-20.00", ((TextView) find(detail, "tv_couponPrice")).getText().toString());
        // Owner side: the changed price of 280 minus the 20 coupon leaves 260.00 payable, and the
        // family's fee line is not shown.
        assertEquals("260.00", ((TextView) find(detail, "tv_payablePrice")).getText().toString());
        assertFalse(shown(detail).contains("-28.00"));

        ActNavigator.getInstance().goToOrderDetailAct(home, "forFamily", (Integer) theirs.get("orderId"));
        detail = follow(OrderDetailAct.class);
        // Family side: the 10 % fee is taken from the changed price, 280 × 0.10 = 28, leaving 280
        // − 28 = 252.00; the owner's coupon line is not shown.
        assertEquals("-28.00", ((TextView) find(detail, "tv_servicePrice")).getText().toString());
        assertEquals("252.00", ((TextView) find(detail, "tv_payablePrice")).getText().toString());
        assertFalse(shown(detail).contains("-20.00"));
        // The fee's rule, from the check beside it.
        click(detail, "tv_servicePriceCheck");
        // With chargeType 1, the charge of 10 appears as 10% in the rule text.
        assertEquals(detail.getString(R.string.server_price_content, "10%"),
                ((TextView) shownDialog().findViewById(R.id.tv_cost)).getText().toString());
    }

    /** A family opening its order by the order's code changes that order's price. */
    @Test
    public void aFamilyChangesThePriceOfAnOrderOpenedByItsCode() {
        login("13800000115");
        // shelveFamily gives the user a family with a region, and its ffId ties the order to it.
        Map<String, Object> family = shelveFamily(me, rec("regionId", 330106));
        order(79, family.get("ffId"), 1, "DD1501", "Owner E")
                .putAll(rec("fuserId", me.getUserId(), "totalPrice", 300, "settlementAmount", 300));

        // Opened by the order's code string instead of a numeric id.
        ActNavigator.getInstance().goToOrderDetailAct(home, "forFamily", "DD1501");
        OrderDetailAct detail = follow(OrderDetailAct.class);
        click(detail, "tv_edit_price");
        android.app.Dialog dialog = shownDialog();
        ((TextView) dialog.findViewById(R.id.et_price)).setText("280");
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        // The new price is stored as a floating-point number, so its text form is 280.0.
        assertEquals("280.0", String.valueOf(stored("DD1501").get("price")));
    }

    /** The stand-in's record of the signed-in user, with a payment password and the balance. */
    private Map<String, Object> wallet(String money) {
        // Matches the user record by id compared as text and sets its payment password and
        // balance. It also marks the local user as having a payment password so the pay flow asks
        // for it, and throws when no record matches.
        for (Map<String, Object> u : server.records("user")) {
            if (String.valueOf(me.getUserId()).equals(String.valueOf(u.get("userId")))) {
                u.put("securityCode", "123456");
                u.put("money", money);
                me.setHasSecurityCode(1);
                UserManage.getInstance().saveUserInfo(me);
                return u;
            }
        }
        throw new AssertionError("no user");
    }

    /** Types the payment password on the screen the activity opened and hands its answer back. */
    private void password(Activity from) {
        // The screen that asked must have started PayAct. It is opened from that intent and the
        // code is typed, and its result code and data are relayed back with receiveResult because
        // the two activities were created separately.
        android.content.Intent asked = nextStarted();
        assertEquals(PayAct.class.getName(), asked.getComponent().getClassName());
        PayAct pay = open(PayAct.class, asked);
        ((GridPasswordView) find(pay, "gpv_customUi")).setPassword("123456");
        // settle lets the payment check that follows the typed code finish before PayAct's result
        // is read.
        settle();
        shadowOf(from).receiveResult(asked, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
    }

    private Map<String, Object> toPay(String code) {
        // An unpaid type 2 order for family 81, with 300.00 in every price field.
        Map<String, Object> o = order(me.getUserId(), 81, 2, code, "Sunny home");
        o.putAll(rec("price", "300.00", "totalPrice", "300.00", "duePrice", "300.00", "settlementAmount", "300.00"));
        return o;
    }

    @Test
    public void payingAnOrderTakesTheWalletOnlyWithEnoughAndOtherWaysStayUnpaid() {
        login("13800000107");
        Map<String, Object> user = wallet("50.00");
        toPay("DD1601");
        OrderDetailAct detail = openFirst("forUser");
        click(detail, "btn_next");
        OrderPayAct pay = follow(OrderPayAct.class);
        assertEquals("300.00元", ((TextView) find(pay, "orderPay_tv_orderPrice")).getText().toString());

        // 50.00 in the wallet: the wallet can't be chosen, its hint (not enough) shows.
        assertEquals("¥50.00", ((TextView) find(pay, "tv_walletMoney")).getText().toString());
        // 50.00 is short of the 300.00 due, so the wallet row is disabled.
        assertFalse(find(pay, "ly_wallet").isEnabled());
        assertEquals(android.view.View.VISIBLE, find(pay, "tv_walletMoneyHint").getVisibility());
        click(pay, "ly_alipayPay");
        click(pay, "orderPay_btn_pay");
        assertEquals("支付宝支付不可用", ShadowToast.getTextOfLatestToast());
        click(pay, "ly_wechatPay");
        click(pay, "orderPay_btn_pay");
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        // Neither of the other two methods paid, so the order is still type 2.
        assertEquals("2", String.valueOf(stored("DD1601").get("type")));

        // With enough in the wallet, the password pays it: the order waits for its stay.
        user.put("money", "350.00");
        pay = open(OrderPayAct.class, pay.getIntent());
        assertTrue(find(pay, "ly_wallet").isEnabled());
        click(pay, "orderPay_btn_pay");
        tapInDialog(pay.getString(R.string.ok));
        password(pay);
        assertEquals(21, shadowOf(pay).getResultCode());
        // Paid: type 6 and result 21, and 350.00 − 300.00 leaves 50.00 in the wallet.
        assertEquals("6", String.valueOf(stored("DD1601").get("type")));
        assertEquals("50.00", user.get("money"));
    }

    @Test
    public void aPaidOrderIsFosteredThenFinishedAndTipped() {
        login("13800000108");
        Map<String, Object> user = wallet("20.00");
        // The stay dates come from today, so the stay is under way when the detail opens.
        String today = java.time.LocalDate.now().toString();
        Map<String, Object> order = toPay("DD1701");
        order.putAll(rec("fuserId", 99, "startTime", today, "endTime", java.time.LocalDate.now().plusDays(1).toString()));
        // User 99 is the family's user, starting with no money, who receives the payout.
        Map<String, Object> host = server.insert("user", "userId", rec("userId", 99, "nickName", "Sunny host", "money", "0"));
        // The payment service tells the stand-in the order is paid.
        assertTrue(server.paymentReceived("DD1701", "wechat"));

        // Its first day has come: the stay is on, and the owner may end it early.
        OrderDetailAct detail = openFirst("forUser");
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("寄养中", detail.getString(R.string.early_end))));
        // Its complaint button opens the complaint form (not 投诉已过期: the stay ends tomorrow).
        ((android.view.ViewGroup) find(detail, "bar_ly_right")).getChildAt(0).performClick();
        assertEquals(com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct.class.getName(), nextStarted().getComponent().getClassName());

        // The last day comes; the owner confirms it with the payment password.
        stored("DD1701").put("endTime", today);
        detail = openFirst("forUser");
        assertTrue(shown(detail).contains(detail.getString(R.string.confirm_finish)));
        click(detail, "btn_next");
        tapInDialog(detail.getString(R.string.ok));
        password(detail);
        assertEquals("25", String.valueOf(stored("DD1701").get("type")));
        // Finishing sets type 25 and pays the family the order's 300.00.
        assertEquals("300.00", host.get("money"));
        assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList(
                detail.getString(R.string.evaluation), detail.getString(R.string.tip))));

        // A tip from the wallet goes to the family.
        click(detail, "btn_cancel");
        RewardAct tip = follow(RewardAct.class);
        type(tip, "et_money", "5");
        click(tip, "ly_wallet");
        click(tip, "btn_next");
        tapInDialog(tip.getString(R.string.ok));
        password(tip);
        // The 5 tip from the wallet leaves 20.00 − 5 = 15.00, sets isReward, and takes the host
        // from 300.00 to 305.00.
        assertEquals("15.00", user.get("money"));
        assertEquals("1", String.valueOf(stored("DD1701").get("isReward")));
        assertEquals("305.00", host.get("money"));
        detail = openFirst("forUser");
        // The detail shows the tipped amount as 5.0 after the tiped label.
        assertTrue(shown(detail).toString(), shown(detail).contains(detail.getString(R.string.tiped) + "5.0"));
    }

    @Test
    public void theOwnerEndsAStayEarlyAndTheFamilyConfirms() {
        login("13800000110");
        // The first login is the family's account; its UserInfo is kept in family before the
        // second login, so it can be restored below.
        UserInfo family = me;
        family.setFfId(91);
        login("13800000111");
        Map<String, Object> order = toPay("DD1801");
        // Three nights at 100 from yesterday; ended today, one night is the family's.
        order.putAll(rec("ffId", 91, "fuserId", family.getUserId(), "startTime", java.time.LocalDate.now().minusDays(1).toString(),
                "endTime", java.time.LocalDate.now().plusDays(2).toString(),
                "fosterResults", Arrays.asList(rec("petId", 5, "name", "Lucky", "price", "100.00", "days", 3))));
        // The order is marked paid through the server helper before the owner opens it.
        assertTrue(server.paymentReceived("DD1801", "alipay"));

        OrderDetailAct detail = openFirst("forUser");
        click(detail, "btn_next");
        StopOrderAct stop = follow(StopOrderAct.class);
        // The stop reason is picked in a dialog, which tv_finish confirms.
        click(stop, "tv_stopReason");
        shownDialog().findViewById(R.id.tv_finish).performClick();
        settle();
        click(stop, "btn_submit");
        // Stopping early sets type 10 until the family confirms.
        assertEquals("10", String.valueOf(stored("DD1801").get("type")));
        // The detail shows when it was stopped, and the complaint window runs from then.
        String stopped = String.valueOf(stored("DD1801").get("stopTime"));
        detail = openFirst("forUser");
        // stopTime is a full date and time, matched by pattern, and shown as stored on the detail.
        assertTrue(stopped, stopped.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && shown(detail).contains(stopped));
        ((android.view.ViewGroup) find(detail, "bar_ly_right")).getChildAt(0).performClick();
        assertEquals(com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct.class.getName(), nextStarted().getComponent().getClassName());

        // Saving the family's login and info switches the app to that account, so the forFamily
        // list loads as the family.
        UserManage.getInstance().saveLogin(family);
        UserManage.getInstance().saveUserInfo(family);
        detail = openFirst("forFamily");
        assertTrue(shown(detail).contains(detail.getString(R.string.confirm_early_end)));
        click(detail, "btn_next");
        tapInDialog(detail.getString(R.string.ok));
        assertEquals("25", String.valueOf(stored("DD1801").get("type")));
        // Three nights at 100.00 is 300.00; one night has passed since yesterday, so 100.00 stays
        // with the family and 200.00 is returned.
        assertEquals("200.00", stored("DD1801").get("backPrice"));
        assertTrue(shown(detail).contains(detail.getString(R.string.give_pet_evaluation)));
    }

    /** An accepted order's 寄养故事 opens the story kept for it, and diaries may be linked to it. */
    @Test
    public void anAcceptedOrdersFosterStoryOpensAndMayBeLinked() {
        OrderDetailAct detail = acceptedStay("13800000112", 81, "DD1301", "Owner C");
        click(detail, "link_ly_log");
        FosterStoryDetailAct story = follow(FosterStoryDetailAct.class);
        // The story's title joins the pet's name and the family's name, and its range is the
        // order's stay dates.
        assertTrue(shown(story).toString(), shown(story).containsAll(Arrays.asList("Lucky在Sunny home的寄养故事", "2024-05-01 ~ 2024-05-03")));
        // The list opened here is the diaries' link targets, and it must include this stay's
        // story.
        ActNavigator.getInstance().goToLinkStory(home, 0);
        LinkStoryAct link = follow(LinkStoryAct.class);
        List<String> linkable = rows((ListView) find(link, "linkstory_lv_listview"));
        assertTrue(linkable.toString(), linkable.contains("Lucky在Sunny home的寄养故事"));
    }

    /**
     * Signs in as the owner of family ffId (as the service keeps it: a user reloaded later keeps the family), with
     * Lucky's stay orderNo from owner at it, and accepts the stay on its detail.
     */
    private OrderDetailAct acceptedStay(String phone, int ffId, String orderNo, String owner) {
        login(phone);
        user(phone).put("ffId", ffId);
        me.setFfId(ffId);
        UserManage.getInstance().saveUserInfo(me);
        // The order names this user as the family's user and carries one pet, Lucky.
        order(79, ffId, 1, orderNo, owner).putAll(rec("fuserId", me.getUserId(), "ffName", "Sunny home",
                "fosterResults", Arrays.asList(rec("petId", 5, "name", "Lucky"))));
        server.insert("family", "ffId", rec("ffId", ffId, "regionId", "330106", "famServPrice",
                Arrays.asList(rec("servType", 1, "petType", 1, "servPrice", "60"))));
        OrderDetailAct detail = openFirst("forFamily");
        click(detail, "btn_next");
        // The stay is accepted before returning, so the callers start from an accepted order.
        tapInDialog(detail.getString(R.string.confirm_receiver_foster));
        return detail;
    }

    /** After 发布 → 日志 in a stay's foster story, a 日志 written from 我的日记 is a plain diary, not one in that story. */
    @Test
    public void aDiaryFromMyStoriesAfterAFosterStoryIsNotPutInIt() {
        OrderDetailAct detail = acceptedStay("13800000113", 82, "DD1302", "Owner D");
        // The service lets the stay's family post to its story.
        server.records("story").get(server.records("story").size() - 1).put("publishAble", true);
        click(detail, "link_ly_log");
        FosterStoryDetailAct story = follow(FosterStoryDetailAct.class);
        find(story, "bar_iv_right").performClick();
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // The send item is found by its label's row index rather than at a fixed position.
        menu.performItemClick(null, rows(menu).indexOf(story.getString(R.string.title_popup_send)), 0);
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "日志").performClick();
        // From the foster story, the diary editor is started with state 3.
        assertEquals(3, nextStarted().getIntExtra("state", -1));

        ActNavigator.getInstance().goToStory(home, String.valueOf(me.getUserId()));
        StoryListAct mine = follow(StoryListAct.class);
        ((android.view.ViewGroup) find(mine, "bar_ly_right")).getChildAt(0).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "日志").performClick();
        // From the user's own diaries it starts with state 0, so the story's state does not carry
        // over.
        assertEquals(0, nextStarted().getIntExtra("state", -1));
    }

    /** Taps the button of the shown dialog that reads the text. */
    private void tapInDialog(String text) {
        // Scans the dialog's touchable views for a TextView whose text equals the label, clicks
        // the first match and settles; fails when none matches.
        for (View v : shownDialog().getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                settle();
                return;
            }
        }
        fail("no dialog button " + text);
    }
}
