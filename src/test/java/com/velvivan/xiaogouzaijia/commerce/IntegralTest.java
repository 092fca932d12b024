/*
 * Tests of the points features: the balance and history on MyIntegralAct, the mission list on
 * IntegralMissionAct, the medal wall after pets are added, and the points shown on the personal
 * tab after signing in. Records are either seeded into the server helper with rec or created by
 * calling HttpRequest directly. Screens are then opened through ActNavigator or as activities and
 * read by view name.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.integral.IntegralMissionAct;
import com.velvivan.xiaogouzaijia.ui.integral.MyIntegralAct;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class IntegralTest extends CommerceTestCase {

    @Test
    public void myPointsAndMissionsShowWhatTheServerHolds() {
        login("13800000501");
        String uid = String.valueOf(me.getUserId());
        // dc 1 records points earned and dc 2 points spent, as the expected balance shows: 30
        // earned minus 10 spent gives 20. The sign action on this record is what counts today's
        // sign-in mission as done below.
        server.insert("integral", "integralId", rec("userId", uid, "integral", 30, "dc", 1, "action", "sign", "description", "Signed in"));
        server.insert("integral", "integralId", rec("userId", uid, "integral", 10, "dc", 2, "description", "Spent"));

        ActNavigator.getInstance().goToMyIntegralAct(home);
        MyIntegralAct points = follow(MyIntegralAct.class);
        assertEquals("20", ((TextView) find(points, "tv_collection")).getText().toString());
        List<String> rows = rows((ListView) find(points, "lv_list"));
        assertTrue(rows.toString(), rows.contains("Signed in") && rows.contains("Spent"));

        ActNavigator.getInstance().goToIntegralMissionAct(home);
        IntegralMissionAct missions = follow(IntegralMissionAct.class);
        rows = rows((ListView) find(missions, "lv"));
        // The operator's missions: three daily ones, of which signing in is done today.
        assertTrue(rows.toString(), rows.contains("每日签到(1/1)") && rows.contains("发布日记(0/1)"));
        // The daily-missions header reads its label followed by how many of the three are done,
        // here 1/3.
        assertTrue(rows.toString(), rows.contains(missions.getString(com.velvivan.xiaogouzaijia.R.string.everyday_mission) + "1/3"));
    }

    @Test
    public void addingAPetEarnsItsOnceMissionAndTheNewbieMedalOnlyOnce() {
        login("13800000503");
        // Two pets are saved in turn; settle after each lets the first save finish before the
        // second, so the second meets an already earned mission.
        for (String name : new String[]{"豆豆", "球球"}) {
            com.velvivan.xiaogouzaijia.object.pet.PetInfo pet = new com.velvivan.xiaogouzaijia.object.pet.PetInfo();
            pet.setName(name);
            pet.setPbId(4);
            // As 添加宠物 saves a pet.
            com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().addPet(String.valueOf(me.getUserId()),
                    com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().getUserInfo().getSession(), pet, new Quiet(home));
            settle();
        }
        // Only one pet award may exist for this user even though two pets were saved; userId is
        // compared as text on both sides, so a number and a string holding the same id still
        // match.
        long awards = server.records("integral").stream().filter(r -> "pet".equals(r.get("action"))
                && String.valueOf(me.getUserId()).equals(String.valueOf(r.get("userId")))).count();
        assertEquals(1, awards);
        // Likewise only one medal application is created for the user.
        assertEquals(1, server.records("medalApply").stream().filter(a -> String.valueOf(me.getUserId()).equals(String.valueOf(a.get("userId")))).count());

        ActNavigator.getInstance().goToMedalAct(home, -1);
        com.velvivan.xiaogouzaijia.ui.medal.MedalAct wall = follow(com.velvivan.xiaogouzaijia.ui.medal.MedalAct.class);
        List<String> shown = rows((android.widget.GridView) find(wall, "gv"));
        // 新手铲屎官 (the operator's first medal) is won today; the others are not.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // In the flattened grid texts a won medal's date comes right before its title, so the
        // title must sit exactly one place after today's date.
        assertEquals(shown.toString(), 1, shown.indexOf("新手铲屎官") - shown.indexOf(today));
        // A medal not yet won has the not-got label in the text just before its title.
        assertEquals(shown.toString(), wall.getString(com.velvivan.xiaogouzaijia.R.string.not_get_medal), shown.get(shown.indexOf("人气作者") - 1));

        ActNavigator.getInstance().goToIntegralMissionAct(home);
        ListView lv = (ListView) find(follow(IntegralMissionAct.class), "lv");
        // getView is called on the adapter directly so that every row is built and searched, not
        // only those laid out; the loop returns at the first row named 添加宠物 and fails if none
        // matches.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            TextView name = row.findViewById(com.velvivan.xiaogouzaijia.R.id.integral_mission_tv_name);
            if (name != null && "添加宠物".contentEquals(name.getText())) {
                // A visible finish icon means the once-only mission is marked done.
                assertEquals(android.view.View.VISIBLE, row.findViewById(com.velvivan.xiaogouzaijia.R.id.integral_mission_iv_finish).getVisibility());
                return;
            }
        }
        fail("no 添加宠物 mission");
    }

    @Test
    public void signingInEarnsTheDaysPointsShownOnThePersonalTab() {
        com.velvivan.xiaogouzaijia.ui.personal.LoginAct login = open(com.velvivan.xiaogouzaijia.ui.personal.LoginAct.class);
        // signIn leaves the user signed in; clearing the session and logging in again through the
        // form makes the login run from the screen itself.
        signIn(login, "13800000502", "abc123");
        com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().setLoginOut();
        type(login, "login_et_phone", "13800000502");
        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");
        // The user's region, as the profile screen sets it: a district of Hangzhou.
        user("13800000502").put("regionId", "330106");

        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_personal");
        // The operator's sign-in mission gives 5 points, once a day.
        assertEquals("5", ((TextView) find(main, "tv_wallet_integral")).getText().toString());
        assertEquals("杭州市", ((TextView) find(main, "tv_address")).getText().toString());
    }
}
