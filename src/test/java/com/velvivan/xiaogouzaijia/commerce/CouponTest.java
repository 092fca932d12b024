/*
 * Coupon tests that redeem codes, list owned coupons, offer coupons to orders and page the coupon
 * list, all through the real activities. Each test logs in a fresh phone number and seeds coupon
 * or order records with rec into the inherited server helper. It then navigates with ActNavigator
 * and uses follow to open the activity each navigation starts. Views are read by resource name
 * with find and rows, and settle lets pending requests finish before the screen or the records are
 * checked.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.coupon.CouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.GetCouponAct;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class CouponTest extends CommerceTestCase {

    @Test
    public void getACouponAndSeeItApartFromExpiredOnes() {
        String phone = "13800000401";
        login(phone);
        // An unclaimed coupon: it has no phone, so it belongs to nobody until the C100 redemption
        // below assigns it to this user.
        server.insert("coupon", "id", rec("code", "C100", "price", 10, "type", 1, "title", "Ten off", "state", 1));
        // Already owned by this phone but in state 4, which the test name treats as expired; the
        // final list must leave it out.
        server.insert("coupon", "id", rec("code", "C000", "phone", phone, "price", 5, "type", 1, "title", "Old five", "state", 4));

        // An unknown code must produce the invalid-code message rather than a coupon.
        ActNavigator.getInstance().gotoGetCoupon(home, "test", true, "NOPE");
        GetCouponAct bad = follow(GetCouponAct.class);
        assertEquals("兑换码无效", ((TextView) find(bad, "getCoupon_tv_content")).getText().toString());

        ActNavigator.getInstance().gotoGetCoupon(home, "test", true, "C100");
        GetCouponAct get = follow(GetCouponAct.class);
        // The success text only has to mention the coupon's price of 10.
        assertTrue(((TextView) find(get, "getCoupon_tv_content")).getText().toString().contains("10"));
        // Redeeming writes the claimer's phone onto the seeded record, found here by its code.
        assertEquals(phone, server.records("coupon").stream().filter(c -> "C100".equals(c.get("code"))).findFirst().get().get("phone"));

        // The operator's batch code gives this phone a coupon of the batch, once.
        ActNavigator.getInstance().gotoGetCoupon(home, "test", true, "XGZJ2026");
        assertTrue(((TextView) find(follow(GetCouponAct.class), "getCoupon_tv_content")).getText().toString().contains("20"));
        // A second use of the same batch code must be turned away with the already-claimed
        // message.
        ActNavigator.getInstance().gotoGetCoupon(home, "test", true, "XGZJ2026");
        assertEquals("已经领取过了", ((TextView) find(follow(GetCouponAct.class), "getCoupon_tv_content")).getText().toString());

        ActNavigator.getInstance().goToCouponAct(home);
        CouponAct mine = follow(CouponAct.class);
        List<String> rows = rows((ListView) find(mine, "lv_list"));
        // The owned list must hold both the redeemed seed coupon and the batch coupon 新人寄养券, while
        // the state-4 coupon is absent; rows.toString is the failure message.
        assertTrue(rows.toString(), rows.contains("Ten off") && rows.contains("新人寄养券"));
        assertFalse(rows.contains("Old five"));
    }

    @Test
    public void aFosterOrderIsOfferedFosterCouponsOnly() {
        login("13800000402");
        // The operator's foster coupon and its bath coupon, both claimed by their codes.
        for (String code : new String[]{"XGZJ2026", "WINTER10"}) {
            ActNavigator.getInstance().gotoGetCoupon(home, "test", true, code);
            follow(GetCouponAct.class);
        }
        // A type 2 order priced 120.00 for the signed-in user; its generated orderId is the extra
        // UseCouponAct is opened with.
        Map<String, Object> big = server.insert("order", "orderId", rec("userId", String.valueOf(me.getUserId()), "type", 2, "price", "120.00"));
        Object order = big.get("orderId");
        com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct use = open(com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct.class,
                new android.content.Intent(home, com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct.class).putExtra("orderId", (Integer) order));
        List<String> rows = rows((ListView) find(use, "couopn_lv_xlist"));
        // Of the two claimed coupons only the foster one fits this order, so the bath coupon 冬季洗护券
        // must not be listed.
        assertTrue(rows.toString(), rows.contains("新人寄养券") && !rows.contains("冬季洗护券"));

        // 新人寄养券 is for orders of 100 and more: a 60 order is not offered it, nor can it pay with it.
        com.velvivan.xiaogouzaijia.object.coupon.Coupon coupon = null;
        ListView lv = (ListView) find(use, "couopn_lv_xlist");
        // The adapter may hold items that are not Coupon objects; the loop keeps the last Coupon
        // it meets, which is 新人寄养券 because it is the only one offered.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof com.velvivan.xiaogouzaijia.object.coupon.Coupon) {
                coupon = (com.velvivan.xiaogouzaijia.object.coupon.Coupon) lv.getAdapter().getItem(i);
            }
        }
        Map<String, Object> small = server.insert("order", "orderId", rec("userId", String.valueOf(me.getUserId()), "type", 2, "price", "60.00"));
        use = open(com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct.class,
                new android.content.Intent(home, com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct.class).putExtra("orderId", (Integer) small.get("orderId")));
        rows = rows((ListView) find(use, "couopn_lv_xlist"));
        assertFalse(rows.toString(), rows.contains("新人寄养券"));
        // Passing the coupon for the 60 order anyway must leave payDue unset, so the minimum holds
        // when paying and not only in the list.
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().payCheck("3", (Integer) small.get("orderId"), 60, coupon, new Quiet(home));
        settle();
        assertNull(small.get("payDue"));
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().payCheck("3", (Integer) order, 120, coupon, new Quiet(home));
        settle();
        // On the 120 order the same coupon applies: 120 minus its 20 leaves 100.00 due.
        assertEquals("100.00", big.get("payDue"));
    }

    /** A pull past the first page of coupons (15) loads the next page below them. */
    @Test
    public void pullingUpLoadsTheNextPageOfCoupons() {
        String phone = "13800000403";
        login(phone);
        // Sixteen owned coupons, one more than a page of 15, so one of them only arrives with the
        // second page.
        for (int i = 1; i <= 16; i++) {
            server.insert("coupon", "id", rec("code", "P" + i, "phone", phone, "price", 5, "type", 1, "title", "Coupon " + i, "state", 1));
        }
        ActNavigator.getInstance().goToCouponAct(home);
        CouponAct mine = follow(CouponAct.class);
        ListView lv = (ListView) find(mine, "lv_list");
        // Coupon 16 must be missing from the first page.
        assertFalse(rows(lv).contains("Coupon 16"));
        // onLoadMore is called directly instead of simulating a pull gesture; settle lets its
        // request finish before the rows are read again.
        mine.onLoadMore();
        settle();
        // Both ends now show, so the second page was appended below the first rather than
        // replacing it.
        assertTrue(rows(lv).toString(), rows(lv).contains("Coupon 1") && rows(lv).contains("Coupon 16"));
    }
}
