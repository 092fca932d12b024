/*
 * Tests the order-complaint flow against the test server: filing a complaint from the form, how
 * the stored complaint names the other side, and the exchange of explanation, reconcile plan and
 * agreement between family and owner as the detail screen shows it. Orders go straight into the
 * server with the signed-in user as owner (userId) or family (fuserId); screens are reached
 * through ActNavigator from the home screen that login opened, then followed by the intent they
 * started. Switching sides is done by as(), which rewrites the saved login, so a detail screen
 * opened after it loads as that user.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.album.PhotoCheckAct;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct;
import com.velvivan.xiaogouzaijia.ui.complain.OrderComplainDetailAct;
import com.velvivan.xiaogouzaijia.ui.complain.OrderReconcileAct;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ComplainTest extends CommerceTestCase {

    /** On the start command's phone size, where the form's picture grid is on screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fileAComplaintOnAnOrderAndSeeIt() throws Exception {
        login("13800000601");
        // The order is owned by the signed-in user; the server assigns its id and returns it in
        // the record.
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", me.getUserId(), "ffId", 3, "type", 20,
                "code", "DD2001", "payTime", "2024-05-01")).get("orderId");

        // The count before filing is also the index the new complaint will take in the server's
        // records.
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

        // The type field opens a picker dialog whose confirm button takes the type it starts on,
        // 服务态度差.
        click(apply, "tv_type");
        android.app.Dialog types = shownDialog();
        types.findViewById(apply.getResources().getIdentifier("tv_ok", "id", apply.getPackageName())).performClick();
        settle();
        assertEquals("服务态度差", ((TextView) find(apply, "tv_type")).getText().toString());
        type(apply, "et_hope_plan", "Refund the last day");
        // A picture from the album uploads and its cell drops the progress bar.
        GridView cells = (GridView) find(apply, "gv_images");
        // Clicking the first, empty cell opens the picture-source dialog, whose album button
        // starts the album screen.
        cells.performItemClick(null, 0, 0);
        shownDialog().findViewById(R.id.publishfun_btn_photo).performClick();
        // A real 40 by 30 PNG is written so the upload has an image to send.
        File picture = File.createTempFile("complain", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent the album button started is answered with result code 43 and the picture as a
        // PhotoItem under photo.
        shadowOf(apply).receiveResult(nextStarted(), 43, new Intent().putExtra("photo", new PhotoItem(picture.getPath(), 1)));
        settle();
        // Child 1 of the cell is its progress bar, hidden once the upload has come back.
        assertEquals(android.view.View.GONE, ((ViewGroup) cells.getChildAt(0)).getChildAt(1).getVisibility());
        tap(apply, submit);
        assertEquals(38, shadowOf(apply).getResultCode());
        // Filing finishes the form with this result code and hands back the new complaint's id.
        int complainId = shadowOf(apply).getResultIntent().getIntExtra("complainId", 0);
        Map<String, Object> stored = server.records("complain").get(filed);
        assertEquals("服务态度差", stored.get("type"));
        // Ids are compared as text, so a number and a string with the same digits match.
        assertEquals(String.valueOf(complainId), String.valueOf(stored.get("complainId")));

        ActNavigator.getInstance().goToOrderComplainDetailAct(home, complainId);
        OrderComplainDetailAct detail = follow(OrderComplainDetailAct.class);
        List<String> shown = rows((android.widget.ListView) find(detail, "lv_list"));
        assertTrue(shown.toString(), shown.contains("The dog came back hungry"));
        // Its picture opens in the photo viewer.
        detail.findViewById(R.id.log_iv).performClick();
        assertEquals(PhotoCheckAct.class.getName(), nextStarted().getComponent().getClassName());
        // The complainant may withdraw it.
        assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.order_complain_detail_title_right)));
        assertEquals(android.view.View.VISIBLE, find(detail, "ll_menu").getVisibility());
        tap(detail, detail.getString(R.string.order_complain_detail_title_right));
        android.app.Dialog confirm = shownDialog();
        // The confirm dialog's right button withdraws the complaint.
        confirm.findViewById(R.id.hint_tv_right).performClick();
        settle();
        // Status is compared as text, 90 after withdrawal, and the menu then hides.
        assertEquals("90", String.valueOf(stored.get("status")));
        assertEquals(android.view.View.GONE, find(detail, "ll_menu").getVisibility());
    }

    /** A family's complaint about an order names the order's owner as the other side. */
    @Test
    public void aFamilysComplaintNamesTheOwner() {
        // The owner exists only on the server and never signs in; the signed-in user is the
        // family, through fuserId.
        Map<String, Object> owner = server.insert("user", "userId", rec("nickName", "Owner D"));
        login("13800000602");
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", owner.get("userId"), "fuserId", me.getUserId(),
                "ffId", 4, "type", 20, "code", "DD2002", "payTime", "2024-05-01")).get("orderId");
        file(orderId, "The dog was not picked up on time", "Pay the taxi fare");
        Map<String, Object> stored = server.records("complain").get(server.records("complain").size() - 1);
        // The respondent is the order's owner, by id and by nickname.
        assertEquals(String.valueOf(owner.get("userId")), String.valueOf(stored.get("respondentId")));
        assertEquals("Owner D", stored.get("respondentName"));
    }

    /**
     * The family's explanation (申请申述) and plan (和解方案) join the thread both sides read, and
     * the owner, not the family that proposed it, agrees to the plan.
     */
    @Test
    public void theFamilyExplainsAndProposesAPlanTheOwnerAgreesTo() {
        login("13800000603");
        UserInfo family = me;
        // After the second login me is the owner, while the first user's UserInfo is kept in
        // family for switching back.
        login("13800000604");
        UserInfo owner = me;
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", owner.getUserId(), "fuserId", family.getUserId(),
                "ffId", 5, "type", 20, "code", "DD2003", "payTime", "2024-05-01")).get("orderId");
        // The owner files, still signed in from the last login; the complaint id comes from the
        // form's result intent.
        int complainId = shadowOf(file(orderId, "The dog came back dirty", "Refund the wash")).getResultIntent().getIntExtra("complainId", 0);

        // Switched to the family, so the detail screen offers the family's actions.
        as(family);
        OrderComplainDetailAct detail = complaint(complainId);
        // The explain button opens the complaint form for the family's reply.
        click(detail, "tv_complain");
        ApplyComplainAct explain = follow(ApplyComplainAct.class);
        type(explain, "et_description", "It rained on the walk home");
        tap(explain, explain.getString(R.string.aboutuser_btn_submit));
        // The reconcile button opens the plan form, whose title-bar button submits it.
        click(detail, "tv_reconcile");
        OrderReconcileAct plan = follow(OrderReconcileAct.class);
        type(plan, "et_content", "Half the wash back");
        tap(plan, plan.getString(R.string.order_reconcile_title_right));
        // Reopened so the thread loads with both new entries.
        detail = complaint(complainId);
        List<String> shown = rows((android.widget.ListView) find(detail, "lv_list"));
        assertTrue(shown.toString(), shown.contains("It rained on the walk home") && shown.contains("Half the wash back"));
        // The family waits for the owner's answer to its own plan.
        assertEquals(android.view.View.GONE, find(detail, "ll_control").getVisibility());
        assertTrue(shown.toString(), shown.contains(detail.getString(R.string.complain_tv_waitconfirm)));

        as(owner);
        detail = complaint(complainId);
        shown = rows((android.widget.ListView) find(detail, "lv_list"));
        assertTrue(shown.toString(), shown.contains("It rained on the walk home") && shown.contains("Half the wash back")
                && !shown.contains(detail.getString(R.string.complain_tv_waitconfirm)));
        // The owner sees the controls and no waiting text.
        assertEquals(android.view.View.VISIBLE, find(detail, "ll_control").getVisibility());
        click(detail, "tv_ok");
        // Confirming agreement is the dialog's left button; the complaint's status then reads 70.
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        Map<String, Object> stored = server.records("complain").get(server.records("complain").size() - 1);
        assertEquals("70", String.valueOf(stored.get("status")));
        shown = rows((android.widget.ListView) find(detail, "lv_list"));
        // The thread shows the owner's nickname followed by the agreement text.
        assertTrue(shown.toString(), shown.contains(owner.getNickName() + detail.getString(R.string.agree_reconcile)));
    }

    /** Files a complaint on the order as the complaint form does: its description, the first type and a plan. */
    private ApplyComplainAct file(int orderId, String description, String plan) {
        ActNavigator.getInstance().goToApplyOrderComplainAct(home, orderId);
        ApplyComplainAct apply = follow(ApplyComplainAct.class);
        type(apply, "et_description", description);
        click(apply, "tv_type");
        // The type picker's confirm button is found by id name and takes its first type.
        shownDialog().findViewById(apply.getResources().getIdentifier("tv_ok", "id", apply.getPackageName())).performClick();
        settle();
        type(apply, "et_hope_plan", plan);
        tap(apply, apply.getString(R.string.aboutuser_btn_submit));
        return apply;
    }

    private void as(UserInfo user) {
        // Saving both the login and the user switches who the next screen loads as, the same order
        // signIn leaves it in.
        UserManage.getInstance().saveLogin(user);
        UserManage.getInstance().saveUserInfo(user);
    }

    private OrderComplainDetailAct complaint(int complainId) {
        // Each call starts a new detail screen, so it loads the thread as the current user sees
        // it.
        ActNavigator.getInstance().goToOrderComplainDetailAct(home, complainId);
        return follow(OrderComplainDetailAct.class);
    }
}
