/*
 * Click listener that opens a SelecteCalendarPetDialog for one date with a given pet list and no
 * commit calendar. All fields are final and set once in the constructor, while onClick builds a
 * fresh dialog on each click and shows it.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback;

import android.view.View;

import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.calendar.SelecteCalendarPetDialog;
import com.velvivan.xiaogouzaijia.utils.CalendarUtil;

import java.util.ArrayList;

public class CalendayClickToNotOrder implements View.OnClickListener {

    private final AppActivity act;
    private final int monthPosition;
    private final int dayPosition;
    private final int weekPosition;
    private final ArrayList<FamilyCalendarPet> calendarPets;
    private final String dateStr;

    private final int intYear;
    private final int intMonth;
    private final int intDay;

    public CalendayClickToNotOrder(AppActivity act, int monthPosition, int weekPosition, int dayPosition,
                                   ArrayList<FamilyCalendarPet> calendarPets, int intYear, int intMonth, int intDay) {
        this.act = act;
        this.monthPosition = monthPosition;
        this.dayPosition = dayPosition;
        this.weekPosition = weekPosition;
        this.calendarPets = calendarPets;
        this.intYear = intYear;
        this.intMonth = intMonth;
        this.intDay = intDay;
        // Unlike CalendayClick, the header holds only the weekday text from CalendarUtil, without
        // the numeric year, month and day.
        dateStr = CalendarUtil.getInstance().getDayToWeek(intYear,intMonth,intDay);
    }

    @Override
    public void onClick(View view) {
        // Passes true and a null remark, the same values CalendayClick sends when it has no commit
        // calendar.
        SelecteCalendarPetDialog dialog = new SelecteCalendarPetDialog(act,
                intYear, intMonth, intDay, dateStr, calendarPets,null,true,null);

        // Same handling as CalendayClick: picked pet names are toasted, and onGoMake ignores the
        // reason and opens the foster-order screen.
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
