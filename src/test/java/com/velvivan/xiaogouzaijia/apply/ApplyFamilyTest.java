/*
 * Drives the foster-family application screens end to end against the test server: each test signs
 * a new phone in, opens step screens, and checks what they show, the result codes they finish
 * with, the toasts they raise and the records the server ends up with. The full-flow test fills
 * the supplies and interview steps through their own screens and the other steps' draft directly
 * in the per-user preferences, then submits and follows the approved family into the foster list
 * and its settings screen. The two photo-order tests share photoDragged, and tapText presses
 * buttons by their visible label.
 */
package com.velvivan.xiaogouzaijia.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyFeedbackAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPhotoAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyGoodAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyIdentAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPriceAct;
import com.velvivan.xiaogouzaijia.ui.apply.InterviewDateAct;
import com.velvivan.xiaogouzaijia.ui.erweima.MyQRCodeAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyJoinAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyStartAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyFamilyTest extends AppTestCase {

    @Test
    public void startApplyShowsStepsAndRefusesUnfinished() {
        // A family is put on the server first, so the start screen has a model home to list.
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", "Model Home");
        f.put("ffContent", "Two cats and a garden");
        server.insert("family", "ffId", f);
        // The start screen opened before signing in serves only as the activity that signIn's
        // callbacks need.
        ApplyFamilyStartAct start = open(ApplyFamilyStartAct.class);
        signIn(start, "13800000002", "abc12345");
        // Opened again after signing in, so its requests go out for the new user and its list
        // loads afresh.
        start = open(ApplyFamilyStartAct.class);
        assertTrue(texts(start.getWindow().getDecorView()).contains("Model Home"));

        click(start, "applyfamily_btn_apply");
        // The apply button only starts the next screen; its intent is taken from the queue and
        // reused, so any extras it carries reach the join screen.
        Intent next = nextStarted();
        assertEquals(ApplyFamilyJoinAct.class.getName(), next.getComponent().getClassName());
        ApplyFamilyJoinAct join = open(ApplyFamilyJoinAct.class, next);
        ListView steps = (ListView) find(join, "listView");
        List<String> shown = new ArrayList<>();
        // Rows are built straight from the adapter with no recycled view, so every step's texts
        // are read whether or not the list has been laid out.
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            shown.addAll(texts(steps.getAdapter().getView(i, null, steps)));
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("养宠经验", "实名认证", "申请寄养家庭")));

        // With none of the steps filled in, applying is refused with a toast and nothing is sent.
        click(join, "applyfamily_btn_apply");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view that shows the text, as a user taps a labelled button. */
    private void tapText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        // A missing label fails here with the text named, rather than as a NullPointerException on
        // the click.
        assertTrue("no view shows " + text, v != null);
        v.performClick();
        settle();
    }

    @Test
    public void applyWithSuppliesAndAnInterviewAndBeApproved() {
        ApplyFamilyStartAct start = open(ApplyFamilyStartAct.class);
        UserInfo me = signIn(start, "13800000009", "abc12345");
        // Profile fields are set on the saved user before any step screen reads it, so the
        // application's personal part is not empty.
        me.setConstellation("白羊座");
        me.setBirthday("1990-04-01");
        me.setCareer("教师");
        me.setSex(1);
        UserManage.getInstance().saveUserInfo(me);

        // The supplies offered are the operator's; one is ticked and kept.
        ApplyFamilyGoodAct goods = open(ApplyFamilyGoodAct.class);
        // The supplies list is grouped: each group row holds its own inner ListView with the same
        // id name, and the first group's inner list holds the items.
        ListView groups = (ListView) find(goods, "listView");
        ListView items = groups.getAdapter().getView(0, null, groups).findViewById(R.id.listView);
        assertTrue(texts(items.getAdapter().getView(0, null, items)).contains("猫窝"));
        // Clicking a freshly built item row ticks that item, as tapping it does on screen.
        items.getAdapter().getView(0, null, items).performClick();
        tapText(goods, goods.getString(R.string.save));
        // Saving the supplies finishes the screen with this result code.
        assertEquals(54, shadowOf(goods).getResultCode());

        // The operator's interview times for the second day of the date strip (tomorrow, so no time has passed),
        // one taken with a QQ number.
        InterviewDateAct interview = open(InterviewDateAct.class);
        ((android.view.ViewGroup) find(interview, "layout")).getChildAt(1).performClick();
        // The date strip's second child is picked; settling lets that day's time slots come back
        // from the server.
        settle();
        GridView times = (GridView) find(interview, "interview_gv_interview");
        assertTrue(texts(times.getAdapter().getView(0, null, times)).toString(),
                texts(times.getAdapter().getView(0, null, times)).contains("10:00-11:00"));
        // The first slot is picked through the grid's item click, the same path a tap takes; the
        // number typed next goes into the QQ field, which reuses the id name applyfamily_et_fname.
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        type(interview, "applyfamily_et_fname", "123456789");
        tapText(interview, interview.getString(R.string.save));
        assertEquals(6, shadowOf(interview).getResultCode());

        // The other steps' screens keep their parts of the draft the same way.
        android.content.SharedPreferences.Editor draft = SPUtils.getInstance(start, String.valueOf(me.getUserId())).edit();
        // The draft lives in a preferences file named by the user id; each key holds one step's
        // JSON, as those screens would store it.
        draft.putString(SPUtils.FAMILYPHOTO, "[{\"url\":\"http://127.0.0.1/files/a.jpg\",\"isCover\":1}]");
        // The regionCode here is the value the family's regionId is checked against after
        // approval.
        draft.putString(SPUtils.FAMILYADDRESS, "{\"street\":\"文一西路1号\",\"city\":\"杭州市\",\"district\":\"西湖区\","
                + "\"regionCode\":\"330106\",\"latitude\":30.27,\"longitude\":120.15}");
        draft.putString(SPUtils.FAMILYENV, "{\"houseType\":\"公寓\",\"sfAc\":1}");
        draft.putString(SPUtils.FAMILYENVOTHER, "{\"liveAlone\":1}");
        draft.putString(SPUtils.FAMILYDESC, "Quiet home with a garden");
        draft.putString(SPUtils.FAMILYPRICE, "[{\"servType\":1,\"petType\":1,\"servPrice\":\"70\"}]");
        draft.putString(SPUtils.FAMILYPET, "[{\"breed\":\"柯基\",\"exYears\":3}]");
        draft.putString(SPUtils.FAMILYREALNAME, "{\"realName\":\"张三\",\"idNo\":\"330106199004010011\"}");
        // commit writes synchronously, so the apply screen opened next reads every draft key.
        draft.commit();

        ApplyFamilyAct apply = open(ApplyFamilyAct.class);
        // A name and the ticked agreement box are the parts of the final screen itself; the rest
        // comes from the draft.
        type(apply, "applyfamily_et_fname", "阳光之家");
        ((CheckBox) find(apply, "applyfamily_cb_checkBox")).setChecked(true);
        click(apply, "applyfamily_btn_next");
        // Submitting finishes the apply screen with this result code.
        assertEquals(10, shadowOf(apply).getResultCode());
        // The feedback screen counts down to the interview chosen.
        ApplyFamilyFeedbackAct feedback = open(ApplyFamilyFeedbackAct.class);
        // The countdown reads as days, hours, then minutes or seconds, for example 0天23时5分, since
        // the chosen slot is on the next day.
        assertTrue(((TextView) find(feedback, "applyfamily_tv_downtime")).getText().toString().matches("\\d+天\\d+时\\d+[分秒]"));

        // Approved at once: the user owns the family, which takes orders in its city.
        Map<String, Object> family = server.records("family").get(server.records("family").size() - 1);
        assertEquals("阳光之家", family.get("ffName"));
        assertEquals(1, family.get("ffEnable"));
        // 330106 is the draft address's regionCode, so this shows the address step reached the
        // server.
        assertEquals("330106", family.get("regionId"));
        // The family keeps the chosen interview slot, 10:00-11:00.
        assertTrue(String.valueOf(family.get("familyInterview")).contains("10:00"));
        for (Map<String, Object> u : server.records("user")) {
            // Both ids are compared as text, so the user matches whether the server holds the id
            // as a number or a string.
            if (String.valueOf(me.getUserId()).equals(String.valueOf(u.get("userId")))) {
                assertEquals(family.get("ffId"), u.get("ffId"));
                assertEquals(2, u.get("uType"));
            }
        }
        FosterListAct list = open(FosterListAct.class);
        com.amap.api.location.AMapLocation here = new com.amap.api.location.AMapLocation("");
        here.setCity("杭州市");
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // The location is fed by hand in the draft address's city, which is what the foster list
        // queries by.
        list.onLocationChanged(here);
        settle();
        assertTrue(rows((ListView) find(list, "lv_list")).contains("阳光之家"));

        // Approved, the family takes orders, and 寄养家庭设置 opens its QR code.
        me.setFfId((Integer) family.get("ffId"));
        // The saved user gets the new ffId, so the settings screen opens as the family's owner.
        UserManage.getInstance().saveUserInfo(me);
        EditFamilyAct edit = open(EditFamilyAct.class);
        assertEquals(View.VISIBLE, find(edit, "ly_myQRCode").getVisibility());
        // Every intent the earlier steps started is drained, so the next nextStarted returns only
        // the QR code click's.
        while (nextStarted() != null) {
            // screens the steps before opened are not the QR code's
        }
        click(edit, "ly_myQRCode");
        assertEquals(MyQRCodeAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A photo held past the long-press timeout and dragged onto the next keeps its new place once saved. */
    @Test
    public void photosDraggedIntoANewOrderAreKeptOnSaving() {
        // Photo 0 (客厅) dropped onto photo 1 (卧室) swaps their order on screen.
        ApplyFamilyPhotoAct photos = photoDragged("13800000012", 0, 1);
        assertEquals(List.of("卧室", "客厅"), texts(find(photos, "fosterAlbum_gv_album")));
        ((ViewGroup) find(photos, "bar_ly_right")).getChildAt(0).performClick();
        // A new screen reads the draft again, so the same order here shows it was saved, not just
        // shown.
        photos = open(ApplyFamilyPhotoAct.class);
        assertEquals(List.of("卧室", "客厅"), texts(find(photos, "fosterAlbum_gv_album")));
    }

    /** The last photo, held and dragged onto the first, takes the first place. */
    @Test
    public void theLastPhotoDraggedOntoTheFirstTakesItsPlace() {
        // With two photos, dragging the last onto the first gives the same order as the other way
        // round.
        assertEquals(List.of("卧室", "客厅"), texts(find(photoDragged("13800000013", 1, 0), "fosterAlbum_gv_album")));
    }

    /** Signs in with photos 客厅, 卧室 kept, holds photo from past the long-press timeout and drops it onto photo onto. */
    private ApplyFamilyPhotoAct photoDragged(String phone, int from, int onto) {
        ApplyFamilyStartAct start = open(ApplyFamilyStartAct.class);
        UserInfo me = signIn(start, phone, "abc12345");
        // Two tagged photos, 客厅 then 卧室, are written to the draft before the screen opens, so the
        // grid shows them in that order.
        SPUtils.getInstance(start, String.valueOf(me.getUserId())).edit().putString(SPUtils.FAMILYPHOTO,
                "[{\"url\":\"http://127.0.0.1/files/a.jpg\",\"tag\":\"客厅\"},{\"url\":\"http://127.0.0.1/files/b.jpg\",\"tag\":\"卧室\"}]").commit();
        ApplyFamilyPhotoAct photos = open(ApplyFamilyPhotoAct.class);
        GridView grid = (GridView) find(photos, "fosterAlbum_gv_album");
        // open has laid the grid out, so its children exist and their positions are real.
        View held = grid.getChildAt(from), target = grid.getChildAt(onto);
        long t = SystemClock.uptimeMillis();
        // Each touch lands 10 px inside a cell, so it hits that cell rather than an edge.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, held.getX() + 10, held.getY() + 10, 0));
        // Moving the main looper's clock to twice the long-press timeout lets the long press fire
        // and start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        float x = target.getX() + 10, y = target.getY() + 10;
        // The move and release both land on the target cell, 1000 and 1020 ms after the press.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return photos;
    }

    /** 保存 tapped while the offered supplies are still loading leaves the screen as it is. */
    @Test
    public void savingSuppliesBeforeTheyHaveLoadedKeepsTheScreen() {
        signIn(open(ApplyFamilyStartAct.class), "13800000013", "abc12345");
        // Only create() runs and nothing settles before the tap, so the supplies reply has not
        // been handled when save is pressed.
        ApplyFamilyGoodAct goods = Robolectric.buildActivity(ApplyFamilyGoodAct.class).create().get();
        ((ViewGroup) find(goods, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        // The screen stays open: nothing was saved while the list was empty.
        assertFalse(goods.isFinishing());
    }

    /** A foster price written as 0.00 is refused as 0 is: an open service must cost something. */
    @Test
    public void aZeroPriceWrittenWithDecimalsIsRefused() {
        signIn(open(ApplyFamilyStartAct.class), "13800000014", "abc12345");
        ApplyFamilyPriceAct prices = open(ApplyFamilyPriceAct.class);
        // The first service row holds its tick box as child 0 and its price field as child 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) find(prices, "applyfamily_ly_fosterserver")).getChildAt(0);
        ((CheckBox) row.getChildAt(0)).setChecked(true);
        ((TextView) row.getChildAt(1)).setText("0.00");
        tapText(prices, prices.getString(R.string.save));
        assertEquals("开通的服务价格必须大于0", ShadowToast.getTextOfLatestToast());
        assertFalse(prices.isFinishing());
    }

    /** An ID number that fails the check is named as the reason the real-name step is not saved. */
    @Test
    public void aWrongIdNumberIsToldOnSaving() {
        signIn(open(ApplyFamilyStartAct.class), "13800000015", "abc12345");
        ApplyFamilyIdentAct ident = open(ApplyFamilyIdentAct.class);
        type(ident, "applyfamily_et_truename", "张三");
        // This number differs from the one the full-flow draft keeps only in its last digit.
        type(ident, "applyfamily_et_idcard", "330106199004010012");
        tapText(ident, ident.getString(R.string.save));
        // showedToast looks through every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("请填写正确的身份证号"));
        assertFalse(ident.isFinishing());
    }
}
