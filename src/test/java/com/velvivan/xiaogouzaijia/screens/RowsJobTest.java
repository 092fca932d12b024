package com.velvivan.xiaogouzaijia.screens;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct;
import com.velvivan.xiaogouzaijia.ui.coupon.CouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.LoseCouponAct;
import com.velvivan.xiaogouzaijia.ui.demand.LoseDemandAct;
import com.velvivan.xiaogouzaijia.ui.demand.MyDemandAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderListAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rows and buttons a user finds by their words: they show, and a tap opens their screen. */
public class RowsJobTest extends AppTestCase {

    /**
     * Taps the shown word under the view as a finger does (the innermost clickable view under it
     * takes the tap), and gives what the tap started. A list is laid out first.
     */
    private android.content.Intent tapWord(Activity activity, View under, int word) {
        if (under instanceof ListView) {
            under.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            under.layout(0, 0, 480, 4000);
        }
        while (nextStarted() != null) {
        }
        View v = withText(under, activity.getString(word));
        assertTrue(activity.getString(word) + " not shown", v != null && v.isShown());
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
        return nextStarted();
    }

    /** A guest's messages tab offers 登录, which opens the login screen; signed in, the offer is gone. */
    @Test
    public void guestMessagesTabOffersLogin() {
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        click(main, "main_tab_message");
        View offer = find(main, "notlogin_ll");
        assertTrue(texts(offer).contains(main.getString(R.string.you_unlogin)));
        assertEquals(LoginAct.class.getName(), tapWord(main, offer, R.string.login).getComponent().getClassName());

        signInWithChat("13900000801");
        main = open(MainTabFragmentAct.class);
        click(main, "main_tab_message");
        assertFalse(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.login)));
    }

    /** Under a coupon, 查看失效优惠券 opens the invalid coupons. */
    @Test
    public void couponListLinksToInvalidCoupons() {
        signIn(open(CouponAct.class), "13900000802", "secret1");
        server.insert("coupon", "id", rec("code", "C802", "phone", "13900000802", "price", 10, "type", 1,
                "title", "Ten off", "state", 1));
        CouponAct coupons = open(CouponAct.class);
        ListView list = (ListView) find(coupons, "lv_list");
        assertTrue(rows(list).contains("Ten off"));
        assertEquals(LoseCouponAct.class.getName(),
                tapWord(coupons, list, R.string.copon_text_checkcopon).getComponent().getClassName());
    }

    /** Under an open demand, 查看失效需求 opens the closed ones. */
    @Test
    public void myDemandsLinkToInvalidDemands() {
        UserInfo me = signIn(open(MyDemandAct.class), "13900000803", "secret1");
        server.insert("demand", "demandId", rec("userId", String.valueOf(me.getUserId()), "state", "1",
                "title", "春节寄养"));
        MyDemandAct mine = open(MyDemandAct.class);
        ListView list = (ListView) find(mine, "lv_list");
        assertTrue(rows(list).contains("春节寄养"));
        assertEquals(LoseDemandAct.class.getName(),
                tapWord(mine, list, R.string.demand_text_checklosedemand).getComponent().getClassName());
    }

    /** An order's row in 我的订单 shows 投诉, which opens the complaint form for that order. */
    @Test
    public void orderRowOffersComplaint() {
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        UserInfo me = signIn(main, "13900000804", "secret1");
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", me.getUserId(), "ffId", 3, "type", 1,
                "code", "DD8041", "name", "Sunny home")).get("orderId");
        ActNavigator.getInstance().goToOrderListAct(main, "forUser", 0);
        OrderListAct orders = open(OrderListAct.class, nextStarted());
        ListView list = (ListView) find(orders, "lv_list");
        assertTrue(rows(list).contains("Sunny home"));
        android.content.Intent complain = tapWord(orders, list, R.string.tousu);
        assertEquals(ApplyComplainAct.class.getName(), complain.getComponent().getClassName());
        assertEquals(orderId, complain.getIntExtra("orderId", 0));
    }
}
