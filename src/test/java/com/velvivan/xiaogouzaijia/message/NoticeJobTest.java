/*
 * Tests the system, community and activity notices under the messages tab, and the screens their
 * rows open. Each test first produces a notice through the app or the fake backend. One user books
 * a stay, another files a complaint, and a fan likes and comments on a diary; the activity test
 * instead uses notices already listed under "activity". The receiving user is then signed back in
 * with signInWithChat, and the notice list is read with rows. Rows are tapped through tapRow,
 * which clears earlier started intents before the tap, so the returned intent opens the screen the
 * notice leads to.
 */
package com.velvivan.xiaogouzaijia.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.complain.OrderComplainDetailAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.message.MessageSystemActivityAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderDetailAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend's notices in 消息's 系统消息 and the screens their rows open. */
public class NoticeJobTest extends AppTestCase {

    @Test
    public void aBookingPutsAnOrderRowInTheFamilysSystemMessagesThatOpensTheOrder() {
        UserInfo host = signInWithChat("13900000301");
        // The family offers one service priced at 80 per day, the rate behind the 240.00 total
        // checked below.
        Map<String, Object> family = shelveFamily(host, rec("ffName", "Sunny",
                "famServPrice", List.of(rec("servType", 1, "petType", 1, "servPrice", "80"))));
        Activity start = open(FamilyDetailNewAct.class, new Intent(RuntimeEnvironment.getApplication(), FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        // The pet owner signs in on top of the family screen, so the booking is made by the owner
        // and not by the host.
        int owner = signIn(start, "13900000302", "secret1").getUserId();
        // 泰迪, a small dog.
        server.insert("pet", "petId", rec("userId", owner, "name", "Lucky", "pbId", 3));
        FamilyDetailNewAct detail = open(FamilyDetailNewAct.class, new Intent(start, FamilyDetailNewAct.class)
                .putExtra("familyId", String.valueOf(family.get("ffId"))));
        click(detail, "fosterfamily_detail_btn_foster");
        FosterOrderAct booking = open(FosterOrderAct.class, nextStarted());
        OrderDate dates = new OrderDate();
        dates.setStartTime("2030-05-01");
        dates.setStopTime("2030-05-04");
        click(booking, "ll_date");
        // The date picker's result is fed back with request code 4, so the booking gets 2030-05-01
        // to 2030-05-04 without showing the picker.
        shadowOf(booking).receiveResult(nextStarted(), 4, new Intent().putExtra("date", dates));
        settle();
        ListView pets = (ListView) find(booking, "fosterorder_lv_pet");
        // Taps the logo in the first pet row, the pet the booking uses.
        pets.getAdapter().getView(0, null, pets).findViewById(com.velvivan.xiaogouzaijia.R.id.iv_petLogo).performClick();
        ((CheckBox) find(booking, "fosterorder_cb_agree")).setChecked(true);
        click(booking, "fosterorder_btn_submit");
        List<Map<String, Object>> orders = server.records("order");
        // The newest order record is the one the submit just created, and its code is what the
        // notice must show.
        Map<String, Object> order = orders.get(orders.size() - 1);

        signInWithChat("13900000301");
        MainTabFragmentAct main = open(MainTabFragmentAct.class, new Intent(RuntimeEnvironment.getApplication(),
                MainTabFragmentAct.class).putExtra("push_index", MainTabFragmentAct.TAB_MESSAGE));
        MessageSystemActivityAct system = open(MessageSystemActivityAct.class, tapRow((ListView) find(main, "lv_list"), "系统消息"));
        ListView rows = (ListView) find(system, "lv_list");
        // Three nights from the 1st to the 4th at 80 each give "3天" and 240.00元.
        assertTrue(rows(rows).toString(), rows(rows).containsAll(List.of("您有一个新的寄养订单", "订单号：" + order.get("code"),
                "寄养宠物：Lucky", "寄养时间：2030-05-01 ~ 2030-05-04 (3天)", "寄养金额：240.00元")));
        OrderDetailAct opened = open(OrderDetailAct.class, tapRow(rows, "您有一个新的寄养订单"));
        // The notice opens the order from the family's side, marked by "forFamily".
        assertEquals("forFamily", opened.getIntent().getStringExtra("isforUserOrFamily"));
        assertTrue(texts(opened.getWindow().getDecorView()).contains(String.valueOf(order.get("code"))));
    }

    @Test
    public void aComplaintNoticeOpensTheThread() {
        UserInfo host = signInWithChat("13900000303");
        Activity start = open(ProposalAct.class);
        UserInfo owner = signIn(start, "13900000304", "secret1");
        // The order is inserted directly with the host as fuserId, so the complaint filed on it
        // notifies the host.
        int orderId = (Integer) server.insert("order", "orderId", rec("userId", owner.getUserId(), "fuserId", host.getUserId(),
                "type", 2, "code", "DD3001")).get("orderId");
        // The complaint is sent through the app's own request, with a Quiet callback bound to the
        // start screen.
        HttpRequest.getInstance().addOrderComplain(null, "The dog came back dirty", "Refund the wash", "服务态度差", orderId, new Quiet(start));
        settle();
        List<Map<String, Object>> filed = server.records("complain");
        // The newest complain record is this complaint, and its id must reach the thread screen.
        Object complainId = filed.get(filed.size() - 1).get("complainId");

        signInWithChat("13900000303");
        MessageSystemActivityAct system = open(MessageSystemActivityAct.class, new Intent(start, MessageSystemActivityAct.class)
                .putExtra("toChatUsername", "system").putExtra("title", "系统消息"));
        ListView rows = (ListView) find(system, "lv_list");
        assertTrue(rows(rows).toString(), rows(rows).containsAll(List.of("您的订单收到一条投诉", "订单号：DD3001")));
        OrderComplainDetailAct thread = open(OrderComplainDetailAct.class, tapRow(rows, "您的订单收到一条投诉"));
        // Both ids are compared as strings because the record holds an Object while the extra is
        // an int, which reads 0 if it is missing.
        assertEquals(String.valueOf(complainId), String.valueOf(thread.getIntent().getIntExtra("complainId", 0)));
        assertTrue(rows((ListView) find(thread, "lv_list")).contains("The dog came back dirty"));
    }

    @Test
    public void aLikeAndACommentByAnotherUserReachTheAuthorsCommunityMessagesAndOpenTheDiary() {
        UserInfo author = signInWithChat("13900000305");
        // The diary is stored as public, with the author's id as a string.
        Map<String, Object> dairy = server.insert("dairy", "dairyId", rec("userId", String.valueOf(author.getUserId()),
                "content", "豆豆在公园跑了三圈", "isPublic", "1", "flags", "0"));
        Intent diary = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailAct.class)
                .putExtra("dairyId", (Integer) dairy.get("dairyId"));
        // The author's own like sends no notice.
        click(open(DynamicDetailAct.class, diary), "log_tv_praise");
        // A different user now likes and comments, which is what should create the author's
        // notices.
        UserInfo fan = signInWithChat("13900000306");
        DynamicDetailAct act = open(DynamicDetailAct.class, diary);
        click(act, "log_tv_praise");
        click(act, "log_tv_comment");
        Dialog box = shownDialog();
        ((TextView) box.findViewById(R.id.face_et_sendmessage)).setText("豆豆好可爱");
        box.findViewById(R.id.face_btn_send).performClick();
        settle();

        // Back as the author, the notices are read under 社区消息 on the messages tab.
        signInWithChat("13900000305");
        MainTabFragmentAct main = open(MainTabFragmentAct.class, new Intent(RuntimeEnvironment.getApplication(),
                MainTabFragmentAct.class).putExtra("push_index", MainTabFragmentAct.TAB_MESSAGE));
        MessageSystemActivityAct community = open(MessageSystemActivityAct.class, tapRow((ListView) find(main, "lv_list"), "社区消息"));
        ListView list = (ListView) find(community, "lv_list");
        // Newest first: the comment, then the like.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows(list).toString(), rows(list).containsAll(List.of(fan.getNickName(), "评论了您的动态：豆豆好可爱", "点赞了")));
        DynamicDetailAct opened = open(DynamicDetailAct.class, tapRow(list, "评论了您的动态：豆豆好可爱"));
        assertTrue(texts(opened.getWindow().getDecorView()).contains("豆豆在公园跑了三圈"));
    }

    @Test
    public void aNoticeDeletedFromItsLongPressMenuStaysGoneOnReopening() {
        signInWithChat("13900000307");
        // The "activity" list is titled 活动消息 and holds the notices given to each user, among them
        // 冬季晒萌宠 and 第一次寄养.
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), MessageSystemActivityAct.class)
                .putExtra("toChatUsername", "activity").putExtra("title", "活动消息");
        MessageSystemActivityAct activity = open(MessageSystemActivityAct.class, notices);
        ListView list = (ListView) find(activity, "lv_list");
        // Long-presses every row that shows 冬季晒萌宠, passing no view and id 0, to bring up its menu.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("冬季晒萌宠")) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
            }
        }
        // The menu's 删除 opens a confirmation dialog, and its 确定 carries out the deletion.
        withText(shownDialog().getWindow().getDecorView(), "删除").performClick();
        withText(shownDialog().getWindow().getDecorView(), "确定").performClick();
        settle();
        // The screen is closed and opened again from the same intent, so the check reads the list
        // as it is rebuilt.
        activity.finish();
        List<String> rows = rows((ListView) find(open(MessageSystemActivityAct.class, notices), "lv_list"));
        // The other notice must still be there, which shows that only the chosen row was removed.
        assertTrue(rows.toString(), rows.contains("第一次寄养") && !rows.contains("冬季晒萌宠"));
    }

    /** Taps the list's row that shows the text, and returns the screen it starts. */
    private Intent tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                // Started intents are drained first, so the intent returned after the tap is the
                // one the tap started.
                while (nextStarted() != null) {
                    // screens started before the tap
                }
                // The tap goes through performItemClick with no view and id 0, which reaches the
                // list's item click listener.
                list.performItemClick(null, i, 0);
                settle();
                return nextStarted();
            }
        }
        // When no row matches, the error lists the rows that were shown.
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }
}
