/*
 * Click listener that opens a SelecteCalendarPetDialog for a calendar date or for one pet's stay.
 * Each constructor fills different state: a pet list with year, month and day; a single
 * FamilyCalendarPet whose start and end times form the header; or a CommitCalendar whose remark
 * goes to the dialog. onClick builds a new dialog from whichever fields were set, attaches a
 * listener that toasts chosen pet names or opens the foster-order screen, and shows it.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback;

import android.view.View;

import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.calendar.CommitCalendar;
import com.velvivan.xiaogouzaijia.ui.calendar.SelecteCalendarPetDialog;
import com.velvivan.xiaogouzaijia.utils.CalendarUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;

/**
 * 委托 点击日历 宠物信息弹出框
 */

public class CalendayClick implements View.OnClickListener {

    private final AppActivity act;
    private final int monthPosition;
    private int dayPosition;
    private final int weekPosition;
    private ArrayList<FamilyCalendarPet> calendarPets;
    private final String dateStr;

    private int intYear;
    private int intMonth;
    private int intDay;
    private CommitCalendar commitCalendar;

    public CalendayClick(AppActivity act, int monthPosition, int weekPosition, int dayPosition,
                         ArrayList<FamilyCalendarPet> calendarPets, int intYear, int intMonth, int intDay) {
        this.act = act;
        this.monthPosition = monthPosition;
        this.dayPosition = dayPosition;
        this.weekPosition = weekPosition;
        this.calendarPets = calendarPets;
        this.intYear = intYear;
        this.intMonth = intMonth;
        this.intDay = intDay;
        // Header is year-month-day without zero padding, then two spaces and the weekday text from
        // CalendarUtil, so month 3 appears as 3, not 03.
        dateStr = intYear+"-"+
                intMonth+"-"+intDay+"  "+ CalendarUtil.getInstance().getDayToWeek(intYear,intMonth,intDay);
    }
    /**
     * With this constructor year, month and day stay 0 and commitCalendar stays null, so the
     * dialog gets zeros for the date, true for its boolean argument and a null remark.
     */
    public CalendayClick(AppActivity act, int monthPosition, int weekPosition, int dayPosition, FamilyCalendarPet pet) {
        this.act = act;
        this.monthPosition = monthPosition;
        this.weekPosition = weekPosition;
        this.dayPosition = dayPosition;
        // The single pet goes into a one-element list so the dialog takes the same list argument
        // as with the date constructor.
        calendarPets = new ArrayList<>(1);
        calendarPets.add(pet);
        dateStr = pet.getStartTime()+" 至 "+pet.getEndTime();
    }


    /**
     * Here calendarPets stays null, so the dialog gets no pet list, only the commit calendar and
     * its remark.
     */
    public CalendayClick(AppActivity act, int monthPosition, int weekPosition, int dayPosition,
                         CommitCalendar commitCalendar, int intYear, int intMonth, int intDay) {
        this.act = act;
        this.monthPosition = monthPosition;
        this.dayPosition = dayPosition;
        this.weekPosition = weekPosition;
        this.commitCalendar = commitCalendar;
        this.intYear = intYear;
        this.intMonth = intMonth;
        this.intDay = intDay;
        dateStr = intYear+"-"+
                intMonth+"-"+intDay+"  "+ CalendarUtil.getInstance().getDayToWeek(intYear,intMonth,intDay);
    }

    @Override
    public void onClick(View view) {
        // The boolean is true when there is no commit calendar or StringUtil reports its remark as
        // empty; the remark itself is passed only when a commit calendar exists, otherwise null.
        SelecteCalendarPetDialog dialog = new SelecteCalendarPetDialog(act,
                intYear, intMonth, intDay,dateStr, calendarPets,null,
                commitCalendar==null || StringUtil.isEmpty(commitCalendar.getRemark()),
                commitCalendar==null ? null : commitCalendar.getRemark());

        // Choosing either kind of pet only toasts its name; onGoMake ignores the reason and opens
        // the foster-order screen with a null argument.
        dialog.setResultListener(new SelecteCalendarPetDialog.DialogCalendarOnClickPet() {
            @Override
            public void OnClickFosterPet(FamilyCalendarPet bean) {
                act.toast(bean.getName());
            }

            @Override
            public void OnClickMePet(PetListInfo pli) {
                act.toast(pli.getName());
            }

            @Override
            public void onGoMake(String reason) {
                ActNavigator.getInstance().goToFosterOrderAct(act,null);
            }
        });
        dialog.show();
    }
}
