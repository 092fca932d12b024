/*
 * A calendar record for one pet, holding gender, name, breed, age, ster, portrait, id and a
 * dateStart to dateEnd range. It only exposes the values: age and the dates stay strings, and
 * nothing here parses or checks them.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.Bean;

public class CalendarPetItem {
    int gender;
    String name;
    String breed;
    String age;
    int ster;
    String portrait;
    String dateStart;
    String dateEnd;
    int id;

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getBreed() {
        return breed;
    }

    public String getAge() {
        return age;
    }

    public int getSter() {
        return ster;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public int getId() {
        return id;
    }
}
