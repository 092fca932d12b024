/*
 * Models one day cell of a foster family calendar: the day's time as a long, its year, month and
 * day, display values and states, holiday flag, NongliDate text, the pets listed for that day, and
 * links to a CommitCalendar and a NotReceiveOrder. Identity rests on timeLong alone. equals and
 * hashCode compare and hash only that value, so two cells for the same instant are interchangeable
 * in sets, maps and list lookups whatever their other fields hold.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.ui.calendar.CommitCalendar;
import com.velvivan.xiaogouzaijia.ui.calendar.NotReceiveOrder;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.util.ArrayList;

public class FamilyCalendar {
    /**
     * week and content, like the date parts and display values below, carry the project's
     * JsonIgnore marker, while timeLong, type and the pet fields do not.
     */
    @JsonIgnore
    String week;
    @JsonIgnore
    String content;

    /**
     * Besides holding the day's value, timeLong is the only input to equals and hashCode. It must
     * not change while the object sits in a HashSet or is a HashMap key, or lookups will miss it.
     */
    private long timeLong;


    int type;

    private CommitCalendar commitCalendar;

    private NotReceiveOrder notReceiveOrder;


    @JsonIgnore
    int cYear;
    @JsonIgnore
    int cMonth;
    @JsonIgnore
    int cDay;

    @JsonIgnore
    int showCalendarBackColor = -1;
    @JsonIgnore
    int tvBackDrawable = -1;
    @JsonIgnore
    int tvTextColor = -1;
    //是否是日历上面隐藏掉的日期
    @JsonIgnore
    boolean isCalendar = true;
    @JsonIgnore
    boolean isIndexMonth= true;

    /**
     * 当前月份是否只有一天
     */
    boolean onlyOne = false;

    //是否是家人选择的时间
    private boolean isFamily;

    private String NongliDate;

    //是否是假日
    private boolean isHoliday;

    /**
     * 该日期下共有多少宠物
     */
    private int PetNum = 0;

    /**
     * 宠物信息的集合
     */
    private ArrayList<FamilyCalendarPet> calendarPets = new ArrayList<>();

    /**
     * 是否是今天
     */
    private int isToDay = 0;


    /**
     * 是否高亮
     */
    private boolean isHightLight;

    /**
     * 日期选择状态
     */
    private int daySelectorState;

    public boolean isOnlyOne() {
        return onlyOne;
    }

    public void setOnlyOne(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public boolean isHightLight() {
        return isHightLight;
    }

    public void setIsHightLight(boolean isHightLight) {
        this.isHightLight = isHightLight;
    }

    public NotReceiveOrder getNotReceiveOrder() {
        return notReceiveOrder;
    }

    public void setNotReceiveOrder(NotReceiveOrder notReceiveOrder) {
        this.notReceiveOrder = notReceiveOrder;
    }

    public CommitCalendar getCommitCalendar() {
        return commitCalendar;
    }

    public void setCommitCalendar(CommitCalendar commitCalendar) {
        this.commitCalendar = commitCalendar;
    }


    /**
     * isToDay is an int, not a boolean, and starts at 0.
     */
    public int getIsToDay() {
        return isToDay;
    }

    public void setIsToDay(int isToDay) {
        this.isToDay = isToDay;
    }

    /**
     * Starts as an empty ArrayList, but setCalendarPets can replace it with null.
     */
    public ArrayList<FamilyCalendarPet> getCalendarPets() {
        return calendarPets;
    }

    public void setCalendarPets(ArrayList<FamilyCalendarPet> calendarPets) {
        this.calendarPets = calendarPets;
    }

    /**
     * PetNum is a separate counter; neither setter here derives it from calendarPets, so the two
     * can differ, for example PetNum 0 while calendarPets holds two pets.
     */
    public int getPetNum() {
        return PetNum;
    }

    public void setPetNum(int petNum) {
        PetNum = petNum;
    }

    public int getDaySelectorState() {
        return daySelectorState;
    }

    public void setDaySelectorState(int daySelectorState) {
        this.daySelectorState = daySelectorState;
    }

    public boolean isFamily() {
        return isFamily;
    }

    public void setIsFamily(boolean isFamily) {
        this.isFamily = isFamily;
    }

    public String getNongliDate() {
        return NongliDate;
    }

    public void setNongliDate(String nongliDate) {
        NongliDate = nongliDate;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public boolean isIndexMonth() {
        return isIndexMonth;
    }

    public void setIsIndexMonth(boolean indexMonth) {
        isIndexMonth = indexMonth;
    }

    public int getcYear() {
        return cYear;
    }

    public void setcYear(int cYear) {
        this.cYear = cYear;
    }

    public int getcMonth() {
        return cMonth;
    }

    public void setcMonth(int cMonth) {
        this.cMonth = cMonth;
    }

    public int getcDay() {
        return cDay;
    }

    public void setcDay(int cDay) {
        this.cDay = cDay;
    }

    public int getShowCalendarBackColor() {
        return showCalendarBackColor;
    }

    public void setShowCalendarBackColor(int showCalendarBackColor) {
        this.showCalendarBackColor = showCalendarBackColor;
    }

    public int getTvBackDrawable() {
        return tvBackDrawable;
    }

    public void setTvBackDrawable(int tvBackDrawable) {
        this.tvBackDrawable = tvBackDrawable;
    }

    public int getTvTextColor() {
        return tvTextColor;
    }

    public void setTvTextColor(int tvTextColor) {
        this.tvTextColor = tvTextColor;
    }

    public boolean isCalendar() {
        return isCalendar;
    }

    public void setIsCalendar(boolean isCalendar) {
        this.isCalendar = isCalendar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }


    /**
     * Treats two cells as equal only when both are exactly FamilyCalendar, and their timeLong
     * values match. Because it uses getClass, a subclass instance never equals a base one. week,
     * content, pets and display state are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FamilyCalendar bean = (FamilyCalendar) o;
        return timeLong == bean.timeLong;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timeLong into 32 bits by XORing its high half into its low half, the
        // same result as Long.hashCode. For example, 4294967297 (0x100000001) gives 0x100000001 ^
        // 0x1 = 0x100000000, which casts to 0. Equal timeLong values always give equal hashes,
        // which keeps the equals contract.
        return (int) (timeLong ^ (timeLong >>> 32));
    }
}
