package com.velvivan.xiaogouzaijia.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.SetFosterFamilyCalendar241ActB;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FamilyJobTest extends AppTestCase {

    /** The cell of this month's day in the calendar's first month page. */
    private CalendayRLayout day(SetFosterFamilyCalendar241ActB calendar, int dayOfMonth) {
        for (int n = 0; n < 10; n++) {
            settle();
        }
        RecyclerView months = (RecyclerView) find(calendar, "recycler_calendar_month");
        ViewGroup weeks = (ViewGroup) months.getChildAt(0).findViewById(com.velvivan.xiaogouzaijia.R.id.ll_addWeek);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                CalendayRLayout cell = (CalendayRLayout) ((ViewGroup) week.getChildAt(d)).getChildAt(1);
                if (cell.getVisibility() == View.VISIBLE && String.valueOf(dayOfMonth).equals(((TextView) cell.getChildAt(0)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    @Test
    public void familySetsDaysWithoutOrders() {
        EditFamilyAct start = open(EditFamilyAct.class);
        UserInfo me = signIn(start, "13800000011", "abc12345");
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", "Sunny");
        f.put("ffEnable", 1);
        f.put("userId", String.valueOf(me.getUserId()));
        f.put("uId", String.valueOf(me.getUserId()));
        Map<String, Object> family = server.insert("family", "ffId", f);
        me.setFfId((Integer) family.get("ffId"));
        UserManage.getInstance().saveUserInfo(me);

        EditFamilyAct edit = open(EditFamilyAct.class);
        click(edit, "order_calendar");
        Intent next = nextStarted();
        assertEquals(CalendarType.SET_NOT_RECEIVE_ORDER, next.getSerializableExtra("mode"));
        SetFosterFamilyCalendar241ActB calendar = open(SetFosterFamilyCalendar241ActB.class, next);
        int today = LocalDate.now().getDayOfMonth();
        day(calendar, today).performClick();
        ((ViewGroup) find(calendar, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.isFinishing());
        Object rest = server.records("family").get(0).get("restCalendarJson");
        assertTrue(String.valueOf(rest), String.valueOf(rest).contains(LocalDate.now().toString()));

        SetFosterFamilyCalendar241ActB again = open(SetFosterFamilyCalendar241ActB.class, next);
        assertEquals(CalendayRLayout.SelectorState.UNDERLINING, day(again, today).getmSelectorState());
    }
}
