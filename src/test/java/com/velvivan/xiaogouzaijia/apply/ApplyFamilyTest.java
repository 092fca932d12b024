package com.velvivan.xiaogouzaijia.apply;

import android.content.Intent;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyJoinAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyStartAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyFamilyTest extends AppTestCase {

    @Test
    public void startApplyShowsStepsAndRefusesUnfinished() {
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", "Model Home");
        f.put("ffContent", "Two cats and a garden");
        server.insert("family", "ffId", f);
        ApplyFamilyStartAct start = open(ApplyFamilyStartAct.class);
        signIn(start, "13800000002", "abc12345");
        start = open(ApplyFamilyStartAct.class);
        assertTrue(texts(start.getWindow().getDecorView()).contains("Model Home"));

        click(start, "applyfamily_btn_apply");
        Intent next = nextStarted();
        assertEquals(ApplyFamilyJoinAct.class.getName(), next.getComponent().getClassName());
        ApplyFamilyJoinAct join = open(ApplyFamilyJoinAct.class, next);
        ListView steps = (ListView) find(join, "listView");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            shown.addAll(texts(steps.getAdapter().getView(i, null, steps)));
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("养宠经验", "实名认证", "申请寄养家庭")));

        click(join, "applyfamily_btn_apply");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
    }
}
