package com.velvivan.xiaogouzaijia.commerce;

import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct;
import com.velvivan.xiaogouzaijia.ui.complain.OrderComplainDetailAct;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ComplainTest extends CommerceTestCase {

    @Test
    public void fileAComplaintOnAnOrderAndSeeIt() {
        login("13800000601");
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", me.getUserId(), "ffId", 3, "type", 20,
                "code", "DD2001", "payTime", "2024-05-01")).get("orderId");

        int filed = server.records("complain").size();
        ActNavigator.getInstance().goToApplyOrderComplainAct(home, orderId);
        ApplyComplainAct apply = follow(ApplyComplainAct.class);
        String submit = apply.getString(R.string.aboutuser_btn_submit);
        // Without a description, then without a type, nothing is filed.
        tap(apply, submit);
        type(apply, "et_description", "The dog came back hungry");
        tap(apply, submit);
        assertEquals(filed, server.records("complain").size());
        assertFalse(apply.isFinishing());

        click(apply, "tv_type");
        android.app.Dialog types = shownDialog();
        types.findViewById(apply.getResources().getIdentifier("tv_ok", "id", apply.getPackageName())).performClick();
        settle();
        assertEquals("服务态度差", ((TextView) find(apply, "tv_type")).getText().toString());
        type(apply, "et_hope_plan", "Refund the last day");
        tap(apply, submit);
        assertEquals(38, shadowOf(apply).getResultCode());
        int complainId = shadowOf(apply).getResultIntent().getIntExtra("complainId", 0);
        Map<String, Object> stored = server.records("complain").get(filed);
        assertEquals("服务态度差", stored.get("type"));
        assertEquals(String.valueOf(complainId), String.valueOf(stored.get("complainId")));

        ActNavigator.getInstance().goToOrderComplainDetailAct(home, complainId);
        OrderComplainDetailAct detail = follow(OrderComplainDetailAct.class);
        List<String> shown = rows((android.widget.ListView) find(detail, "lv_list"));
        assertTrue(shown.toString(), shown.contains("The dog came back hungry"));
        // The complainant may withdraw it.
        assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.order_complain_detail_title_right)));
        assertEquals(android.view.View.VISIBLE, find(detail, "ll_menu").getVisibility());
        tap(detail, detail.getString(R.string.order_complain_detail_title_right));
        android.app.Dialog confirm = shownDialog();
        confirm.findViewById(R.id.hint_tv_right).performClick();
        settle();
        assertEquals("90", String.valueOf(stored.get("status")));
        assertEquals(android.view.View.GONE, find(detail, "ll_menu").getVisibility());
    }

    /** A family's complaint about an order names the order's owner as the other side. */
    @Test
    public void aFamilysComplaintNamesTheOwner() {
        Map<String, Object> owner = server.insert("user", "userId", rec("nickName", "Owner D"));
        login("13800000602");
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", owner.get("userId"), "fuserId", me.getUserId(),
                "ffId", 4, "type", 20, "code", "DD2002", "payTime", "2024-05-01")).get("orderId");
        ActNavigator.getInstance().goToApplyOrderComplainAct(home, orderId);
        ApplyComplainAct apply = follow(ApplyComplainAct.class);
        type(apply, "et_description", "The dog was not picked up on time");
        click(apply, "tv_type");
        shownDialog().findViewById(apply.getResources().getIdentifier("tv_ok", "id", apply.getPackageName())).performClick();
        settle();
        type(apply, "et_hope_plan", "Pay the taxi fare");
        tap(apply, apply.getString(R.string.aboutuser_btn_submit));
        Map<String, Object> stored = server.records("complain").get(server.records("complain").size() - 1);
        assertEquals(String.valueOf(owner.get("userId")), String.valueOf(stored.get("respondentId")));
        assertEquals("Owner D", stored.get("respondentName"));
    }
}
