package com.velvivan.xiaogouzaijia.commerce;

import android.widget.GridView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.medal.AddMedalAct;
import com.velvivan.xiaogouzaijia.ui.medal.MedalAct;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class MedalTest extends CommerceTestCase {

    @Test
    public void seeMyMedalWallAndOpenAMedal() {
        login("13800000201");
        server.insert("medal", "medalId", rec("type", 1, "title", "爱心宠物勋章", "description", "Fostered ten pets",
                "allowApply", 1)).get("medalId");
        Object won = server.insert("medal", "medalId", rec("type", 1, "title", "First stay", "allowApply", 0)).get("medalId");
        server.insert("medalApply", "applyId", rec("userId", me.getUserId(), "medalId", won, "status", 10, "passTime", "2024-05-01"));

        ActNavigator.getInstance().goToMedalAct(home, -1);
        MedalAct wall = follow(MedalAct.class);
        GridView gv = (GridView) find(wall, "gv");
        List<String> shown = rows(gv);
        // A title with "宠物" past its start breaks before it.
        assertTrue(shown.toString(), shown.contains("爱心\n宠物勋章") && shown.contains(wall.getString(R.string.not_get_medal)));
        assertTrue(shown.toString(), shown.contains("First stay") && shown.contains("2024-05-01"));

        gv.performItemClick(null, 0, 0);
        AddMedalAct medal = follow(AddMedalAct.class);
        assertEquals("爱心宠物勋章", ((TextView) find(medal, "add_medal_tv_name")).getText().toString());
        assertEquals(android.view.View.VISIBLE, find(medal, "ll_add_image").getVisibility());
    }
}
