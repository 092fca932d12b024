/*
 * Lets the user pick a foster date range on a scrollable calendar and returns it inside the
 * FamilyFilters object passed in the Intent. initView wires the list and buttons, then
 * getLocalCalendar builds twelve months of day cells on a worker thread and hands them to the
 * main-thread Handler, which shows them through the adapter. Taps go through ChooseCalendar, which
 * keeps pending picks in orderList; once two days are held, ComparatorDateToNotOrder orders them
 * and ComparatorResultSuccess records fcStart and fcEnd and highlights the span. Submit writes
 * those two days back into the filters and finishes with result code 61; reset clears all
 * selection state and rebuilds the calendar.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarWeek;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.CommitCalendar;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.utils.Lunar;
import com.velvivan.xiaogouzaijia.ui.calendar.utils.TimeUtils;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.CalenderRecAdapter;
import com.velvivan.xiaogouzaijia.utils.CalendarUtil;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历选择
 */
public class FamilyFilterChooseTimeAct extends AppActivity implements View.OnClickListener {
    /**
     * Created once in initView; every later data refresh goes through its setData.
     */
    private CalenderRecAdapter adapter;
    /**
     * Filter object from the caller's "filters" extra; its date strings seed the initial highlight
     * and receive the final range, and it may be null.
     */
    private FamilyFilters filters;
    private TextView tvTitle;
    /**
     * Month list produced by the worker thread and replaced when the Handler receives it; reset
     * swaps in an empty list until the rebuild arrives.
     */
    ArrayList<FamilyCalendarMonth> fcms = new ArrayList<>();
    /**
     * Only cleared on reset and checked for emptiness in ComparatorDateToNotOrder; either outcome
     * of that check orders the two dates the same way.
     */
    private List<CommitCalendar> nrOrderList = new ArrayList<>();
    /**
     * Points at fcms on each tap, so ComparatorResultSuccess walks the same month objects the
     * adapter is showing.
     */
    ArrayList<FamilyCalendarMonth> changedFcms = null;

    /**
     * Scan flag for ComparatorResultSuccess; it is a field, so its value carries from one cell to
     * the next across all months.
     */
    private boolean isStart = false;
    /**
     * Number of months built, counted from the current month, and used as the capacity of the
     * month list.
     */
    private final int mShowMonth = 12;

    long chooseStart;//日历上选中的开始时间
    long chooseEnd;//日历上选中的结束时间
    List<FamilyCalendar> chooseList;//日历上选中的时间列表，也就是开始到结束的所有日期
    /**
     * Start and end days of the last completed pick; submit writes them to the filters only when
     * both are non-null.
     */
    FamilyCalendar fcStart;
    FamilyCalendar fcEnd;

    /**
     * Plays the R.anim.translation_bottom_out exit animation with no enter animation whenever the
     * screen closes, including the submit path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.translation_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * getIntentData must run before getLocalCalendar, because the worker thread reads filters to
     * highlight a previously saved range.
     */
    @Override
    public void initView() {
        setStatusBar();
        initActionBar();

        initPage();
        getIntentData();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data and is filled later by the Handler; the page-change
        // callback is left empty because it is not used here.
        adapter = new CalenderRecAdapter(this, null, false, CalendarType.CHOOSE_FOSTER_CALENDAR) {
            @Override
            public void changePageClick(int type) {

            }
        };
        adapter.setBottomVisible(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setCalendarClick(new CalendarRLayoutCallback() {
            @Override
            public void onClick(FamilyCalendar fc, CalendayRLayout calendayRLayout) {
                // Each tap re-points changedFcms and pushes fcms to the adapter before the
                // selection logic changes cell state.
                changedFcms = fcms;
                adapter.setData(fcms);
                ChooseCalendar(fc, calendayRLayout);

            }

            @Override
            public void onClickDraw(FamilyCalendarPet pet, View view) {

            }
        });
        // Shows the loading page until the Handler receives the built months and switches to
        // showDataPage.
        showLoadingPage();
        getLocalCalendar();
    }

    /**
     * Reads the FamilyFilters passed by the caller; a missing extra leaves filters null, and the
     * date-writing branches then skip it.
     */
    @Override
    protected void getIntentData() {
        filters = (FamilyFilters) getIntent().getSerializableExtra("filters");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("寄养时间");
    }

    /**
     * Routes the hardware back key and the toolbar back icon through finish, so both play the same
     * exit animation.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backKeyCallBack();
                break;
            // Clears every piece of selection state, including the parsed chooseStart and
            // chooseEnd, so the rebuild does not highlight the old range.
            case R.id.btn_reset:
                fcms = new ArrayList<>();
                nrOrderList = new ArrayList<>();
                changedFcms = null;
                chooseStart = 0;
                chooseEnd = 0;
                chooseList = null;
                fcStart = null;
                fcEnd = null;
                orderList = new HashMap<>();
                // Emptying the saved date strings matters because getLocalCalendar re-parses them
                // whenever chooseStart or chooseEnd is zero or less.
                if (filters != null) {
                    filters.setDateStart("");
                    filters.setDateEnd("");
                }
                showLoadingPage();
                getLocalCalendar();
                break;
            case R.id.btn_submit:
                // One entry in orderList means a start day was tapped but no end; after a
                // completed pair orderList is empty again, so submit goes ahead.
                if (orderList != null && orderList.size() == 1) {
                    toast("请选择结束日期");
                } else {
                    // With no completed pair the filters go back unchanged, so any previously
                    // saved range, or the range emptied by reset, is kept.
                    if (fcEnd != null && fcStart != null && filters != null) {
                        filters.setDateStart(TimeUtils.getFormatDate(fcStart.getcYear(), fcStart.getcMonth(), fcStart.getcDay()));
                        filters.setDateEnd(TimeUtils.getFormatDate(fcEnd.getcYear(), fcEnd.getcMonth(), fcEnd.getcDay()));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("filters", filters);
                    // Result code 61 with the "filters" extra is what the calling screen receives;
                    // backKeyCallBack then closes the activity.
                    setResult(61, intent);
                    backKeyCallBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending picks keyed by each day's timeLong; each value holds the FamilyCalendar under "date"
     * and its cell view under "view".
     */
    private Map<Long, Map<String, Object>> orderList = new HashMap<>();

    /**
     * 日历选择的逻辑
     *
     * @param fc
     */
    private void ChooseCalendar(FamilyCalendar fc, CalendayRLayout calendayRLayout) {
        // Ignores days for which DateUtil.ToDayNumber gives a positive value and days that already
        // carry a CommitCalendar. Tapping a day that is already pending unselects it (last
        // branch). Otherwise the outcome depends on how many days are pending: none starts a fresh
        // pick, more than one drops them and starts again, and exactly one completes the pair.
        if (DateUtil.ToDayNumber(fc.getTimeLong()) > 0
                || fc.getCommitCalendar() != null) return;
        Map<String, Object> maps = orderList.get(fc.getTimeLong());
        if (maps == null) {
            // A fresh pick first clears the highlight and type on every cell of every month, which
            // erases the span drawn by the previous pair.
            if (orderList.size() < 1) {
                for (int j = 0; j < fcms.size(); j++) {
                    for (int i = 0; i < fcms.get(j).getCalendays().size(); i++) {
                        for (int x = 0; x < fcms.get(j).getCalendays().get(i).getCalendays().size(); x++) {
                            FamilyCalendar fc2 = fcms.get(j).getCalendays().get(i).getCalendays().get(x);
                            fc2.setIsHightLight(false);
                            fc2.setType(0);
                            fcms.get(j).getCalendays().get(i).getCalendays().set(x, fc2);
                        }
                    }
                }
                fc.setIsHightLight(true);
                fc.setType(1);
                fc.setOnlyOne(true);
                Map<String, Object> map = new HashMap<>();
                map.put("date", fc);
                map.put("view", calendayRLayout);
                orderList.put(fc.getTimeLong(), map);
            } else if (orderList.size() > 1) {
                // Resets all pending days before restarting with the tapped day as the only pick.
                for (Long l : orderList.keySet()) {
                    FamilyCalendar tempFc = (FamilyCalendar) orderList.get(l).get("date");
                    tempFc.setIsHightLight(false);
                    tempFc.setType(0);
                }
                orderList.clear();
                fc.setIsHightLight(true);
                fc.setType(1);
                fc.setOnlyOne(true);
                Map<String, Object> map = new HashMap<>();
                map.put("date", fc);
                map.put("view", calendayRLayout);
                orderList.put(fc.getTimeLong(), map);
            } else {
                // Type 1 marks a start cell and type 2 an end cell. Example: pending 10th and
                // tapped 14th gives the 10th type 1 and the 14th type 2; tapping the 5th instead
                // gives the reverse.
                for (Long l : orderList.keySet()) {
                    FamilyCalendar tempFc = (FamilyCalendar) orderList.get(l).get("date");
                    if (tempFc.getTimeLong() < fc.getTimeLong()) {
                        tempFc.setType(1);
                        fc.setType(2);
                        tempFc.setOnlyOne(false);
                    } else {
                        tempFc.setType(2);
                        fc.setType(1);
                        fc.setOnlyOne(false);
                    }
                }
                fc.setIsHightLight(true);
                fc.setOnlyOne(false);
                Map<String, Object> map = new HashMap<>();
                map.put("date", fc);
                map.put("view", calendayRLayout);
                orderList.put(fc.getTimeLong(), map);
                // Two days are now pending, so ordering and drawing of the full span happen
                // immediately.
                ComparatorDateToNotOrder();
            }
        } else {
            fc.setIsHightLight(false);
            fc.setType(0);
            orderList.remove(fc.getTimeLong());
        }
    }


    /**
     * 日历结束选择后，选择的日期是否按照正常顺序(默认选择的日期是正常顺序的，第一个是start日期，第二个是end日期，避免用户反向选择，要做一次判断，调整开始或者结束日期）
     */
    private void ComparatorDateToNotOrder() {
        // Must only run with at least two entries in orderList, since both map values are read
        // without a null check.
        Map<String, Object> objectChoose1 = null;
        Map<String, Object> objectChoose2 = null;
        Integer count = 0;
        // A HashMap gives no key order, so the first two entries found are not necessarily
        // earliest-first; isOrder below sorts that out.
        for (Long time : orderList.keySet()) {
            if (count == 0) {
                objectChoose1 = orderList.get(time);
                count++;
            } else {
                objectChoose2 = orderList.get(time);
                break;
            }
        }
        // Both endpoint cells lose their individual highlight, with mode 3 passed to each view,
        // before the span is redrawn as a whole.
        FamilyCalendar childFc1 = (FamilyCalendar) objectChoose1.get("date");
        CalendayRLayout layout1 = (CalendayRLayout) objectChoose1.get("view");
        childFc1.setIsHightLight(false);
        layout1.setIsHightLight(CalendarType.CHOOSE_FOSTER_CALENDAR, false, 3, false);
        FamilyCalendar childFc2 = (FamilyCalendar) objectChoose2.get("date");
        CalendayRLayout layout2 = (CalendayRLayout) objectChoose2.get("view");
        childFc2.setIsHightLight(false);
        layout2.setIsHightLight(CalendarType.CHOOSE_FOSTER_CALENDAR, false, 3, false);
        // Emptying orderList here means the next tap starts a fresh pick and the submit check sees
        // no half-finished pick.
        orderList.clear();
        // Example: entries read as the 14th then the 10th give isOrder false, so the 10th is
        // passed as the start and the 14th as the end.
        boolean isOrder = childFc1.getTimeLong() < childFc2.getTimeLong();

        // In this branch the loop acts only at its last index, so both branches pass the earlier
        // day as the start.
        if (nrOrderList != null && nrOrderList.size() > 0) {

            for (int i = 0; i < nrOrderList.size(); i++) {
                if (isOrder) {
                    if (i >= nrOrderList.size() - 1) {
                        ComparatorResultSuccess(childFc1, childFc2);
                        return;
                    }
                } else {
                    if (i >= nrOrderList.size() - 1) {
                        ComparatorResultSuccess(childFc2, childFc1);
                        return;
                    }
                }
            }
        } else {
            if (isOrder) {
                ComparatorResultSuccess(childFc1, childFc2);
            } else {
                ComparatorResultSuccess(childFc2, childFc1);
            }
        }
    }


    /**
     * 最终逻辑判断成功后根据条件刷新日历页面
     *
     * @param childFc1 开始
     * @param childFc2 结束
     */
    private void ComparatorResultSuccess(FamilyCalendar childFc1, FamilyCalendar childFc2) {
        // Stores the ordered range for submit, then marks every cell from start to end inclusive
        // as highlighted and pushes the months to the adapter.
        fcStart = childFc1;
        fcEnd = childFc2;
        // Walks months, weeks and days in display order. Only in-month cells are tested as
        // endpoints, so the trailing and leading cells of neighbouring months do not trigger the
        // flag, and matching uses month and day values.
        for (int j = 0; j < changedFcms.size(); j++) {
            for (int i = 0; i < changedFcms.get(j).getCalendays().size(); i++) {
                for (int x = 0; x < changedFcms.get(j).getCalendays().get(i).getCalendays().size(); x++) {
                    if (changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).isIndexMonth()) {
                        if (childFc1.getcMonth() ==
                                changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).getcMonth()) {
                            if (childFc1.getcDay() ==
                                    changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).getcDay()) {
                                isStart = true;
                            }
                        }
                    }
                    // The start test runs before this line and the end test after it, so both
                    // endpoints are highlighted. Example: start 10th and end 12th highlight the
                    // 10th, 11th and 12th.
                    if (isStart) {
                        changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).setIsHightLight(true);
                    }
                    if (changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).isIndexMonth()) {
                        if (childFc2.getcMonth() ==
                                changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).getcMonth()) {
                            if (childFc2.getcDay() ==
                                    changedFcms.get(j).getCalendays().get(i).getCalendays().get(x).getcDay()) {
                                isStart = false;
                            }
                        }
                    }
                }
            }
        }
        // The adapter redraws from changedFcms, which shares its month objects with fcms, so the
        // highlight stays on the visible data.
        adapter.setData(changedFcms);
        orderList.clear();
    }


    /**
     * 加载日历
     */
    private void getLocalCalendar() {
        // Building runs off the main thread; its only output is the month list sent to hand, which
        // applies it on the main thread.
        dataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CalendarUtil cu = CalendarUtil.getInstance();
                int yearCades = cu.getYear();
                // Adding 1 turns the value from cu.getMonth() into the 1-to-12 month number used
                // by the year and month formulas below.
                int monthCades = cu.getMonth() + 1;
                ArrayList<FamilyCalendarMonth> fcmsc = new ArrayList<>(mShowMonth);//通用集合
                for (int x = monthCades; x < monthCades + mShowMonth; x++) {
                    // 当前月的年份
                    FamilyCalendarMonth fcm = new FamilyCalendarMonth();
                    // Converts the running month counter into a calendar year. Example: with
                    // monthCades 11, x of 11 and 12 give (x - 1) / 12 = 0 and stay in yearCades,
                    // while x of 13 gives 1 and moves to the next year.
                    fcm.setYear((x - 1) / 12 + yearCades);
                    // Counter values 12 and 24 map to December; the rest wrap by remainder, so 13
                    // becomes January.
                    fcm.setMonth(x % 12 == 0 ? 12 : x % 12);
                    // invoke must be called before the getters, because it fills every value the
                    // getters return.
                    CurrentDateInfo currentDateInfo = new CurrentDateInfo(cu, fcm).invoke();
                    int month_to_week_num = currentDateInfo.getMonthToWeekNum();
                    int dayOfWeek = currentDateInfo.getDayOfWeek();
                    int last_days_of_month = currentDateInfo.getLastDaysOfMonth();
                    int days_of_month = currentDateInfo.getDaysOfMonth();
                    int month_to_day = currentDateInfo.getMonthToDay();
                    ArrayList<FamilyCalendarWeek> weeks = new ArrayList<>(month_to_week_num);

                    int nextMonthDay = 1;//填充下一个月的日期
                    // Each row holds seven cells; cell index i * 7 + j counts from the first cell
                    // of the grid.
                    for (int i = 0; i < month_to_week_num; i++) {
                        FamilyCalendarWeek w = new FamilyCalendarWeek();
                        ArrayList<FamilyCalendar> calendays = new ArrayList<>
                                (7);
                        for (int j = 0; j < 7; j++) {
                            FamilyCalendar fc = new FamilyCalendar();
                            fc.setIsCalendar(true);
                            int today = i * 7 + j;
                            if (today < dayOfWeek) {//填充上一个月的日期
                                // Leading cells show the end of the previous month. Example:
                                // dayOfWeek 3 and a 30-day previous month give indices 0, 1 and 2
                                // the days 28, 29 and 30.
                                int day = last_days_of_month - dayOfWeek + 1 + today;
                                fc.setcDay(day);
                                fc.setContent(day + "");
                                fc.setIsIndexMonth(false);
                                fc.setIsToDay(-1);
                                if (fcm.getMonth() == 1) {
                                    fc.setcYear(fcm.getYear() - 1);
                                    fc.setcMonth(12);
                                } else {
                                    fc.setcYear(fcm.getYear());
                                    fc.setcMonth(fcm.getMonth() - 1);
                                }


                            } else if (today < days_of_month + dayOfWeek) {
                                //日
                                int day = today - dayOfWeek + 1;
                                // In-month cells start at day 1 when the index equals dayOfWeek;
                                // setIsToDay 0 marks them, -1 the previous-month cells and 1 the
                                // next-month cells.
                                fc.setcDay(day);
                                fc.setContent(String.valueOf(day));
                                fc.setcYear(fcm.getYear());
                                fc.setcMonth(fcm.getMonth());
                                fc.setIsIndexMonth(true);
                                fc.setIsToDay(0);
                                // The saved strings are parsed only while chooseStart or chooseEnd
                                // is zero or less, so in practice once per build; a parse failure
                                // leaves that bound at zero and nothing is highlighted.
                                if (filters != null) {
                                    //此处给日历设置开始时间和结束时间（标准的起始时间，如果用户做了多次调整开始时间或结束时间，外层取filter里面保存的值，
                                    // 这个地方只用于初始化日历控件是否展示之前选中的时间）
                                    if (chooseStart <= 0 && !StringUtil.isEmpty(filters.getDateStart())) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date date = sdf.parse(filters.getDateStart());
                                            chooseStart = date.getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (chooseEnd <= 0 && !StringUtil.isEmpty(filters.getDateEnd())) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date date = sdf.parse(filters.getDateEnd());
                                            chooseEnd = date.getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The list is created only when filters is present; the range
                                    // check below adds to it only when both bounds are above zero,
                                    // and both bounds can only be set from filters.
                                    if (chooseList == null) {
                                        chooseList = new ArrayList<>();
                                    }
                                }
                                // Each in-month cell gets its day-start time in the default time
                                // zone. That value keys orderList, feeds the range check and
                                // drives the Lunar labels.
                                String date = TimeUtils.getFormatDate(fc.getcYear(), fc.getcMonth(), fc.getcDay());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                long timeLong = 0;
                                try {
                                    Date data = sdf.parse(date);
                                    timeLong = data.getTime();
                                    // The range is inclusive at both ends. Example: range 10th to
                                    // 12th marks the 10th type 1, the 12th type 2 and the 11th
                                    // type 0, all highlighted.
                                    if (chooseStart > 0 && chooseEnd > 0 && timeLong >= chooseStart && timeLong <= chooseEnd) {
                                        fc.setIsHightLight(true);
                                        if (timeLong == chooseStart) {
                                            fc.setType(1);
                                            fc.setOnlyOne(false);
                                        } else if (timeLong == chooseEnd) {
                                            fc.setType(2);
                                        } else {
                                            fc.setType(0);
                                        }
                                        chooseList.add(fc);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // If parsing fails, timeLong stays 0 and is still stored on the
                                // cell.
                                fc.setTimeLong(timeLong);
                                Lunar lunarData = new Lunar(timeLong);

                                // The label takes the first match among solar festival, lunar
                                // festival outside a leap month (month string starting with 闰),
                                // and solar term; any of these also marks the day as a holiday.
                                if (lunarData.isSFestival()) {//节日>节气>日期
                                    fc.setNongliDate(lunarData.getSFestivalName());
                                    fc.setIsHoliday(true);
                                } else if (lunarData.isLFestival() && !lunarData.getLunarMonthString().substring(0, 1).equals("闰")) {
                                    fc.setNongliDate(lunarData.getLFestivalName());
                                    fc.setIsHoliday(true);
                                } else if (!StringUtil.isEmpty(lunarData.getTermString())) {
                                    fc.setNongliDate(lunarData.getTermString());
                                    fc.setIsHoliday(true);
                                } else {
                                    // The first lunar day shows the lunar month name plus "月"
                                    // instead of the day name.
                                    if (lunarData.getLunarDayString().equals("初一")) {
                                        fc.setNongliDate(lunarData.getLunarMonthString() + "月");
                                    } else {
                                        fc.setNongliDate(lunarData.getLunarDayString());
                                    }
                                    fc.setIsHoliday(false);
                                }

                                // Only the first month, x equal to monthCades, compares days
                                // against cu.getMonthToDay(): earlier days get the overdue color
                                // and the equal day gets red.
                                if (x == monthCades) {//当前月
                                    if (fc.getcDay() < month_to_day) {
                                        fc.setTvTextColor(ContextCompat.getColor(FamilyFilterChooseTimeAct.this, R.color.cday_overdue_calendar));
                                    } else if (fc.getcDay() == month_to_day) {
                                        fc.setTvTextColor(ContextCompat.getColor(FamilyFilterChooseTimeAct.this, R.color.red));
                                    } else {
                                        fc.setTvTextColor(ContextCompat.getColor(FamilyFilterChooseTimeAct.this, R.color.cday_content_calendar));
                                    }
                                } else {
                                    fc.setTvTextColor(ContextCompat.getColor(FamilyFilterChooseTimeAct.this, R.color.cday_content_calendar));
                                }
                            } else {//此处填充下一个月日期
                                //这里的文字是下个月的几号
                                fc.setContent(nextMonthDay + "");
                                // Trailing cells count up from 1 into the following month, with
                                // the year moved forward when the shown month is December.
                                fc.setcDay(nextMonthDay);
                                fc.setIsIndexMonth(false);
                                fc.setIsToDay(1);
                                fc.setTvTextColor(ContextCompat.getColor(FamilyFilterChooseTimeAct.this, R.color.middle_gray));
                                if (fcm.getMonth() == 12) {
                                    fc.setcYear(fcm.getYear() + 1);
                                    fc.setcMonth(1);
                                } else {
                                    fc.setcYear(fcm.getYear());
                                    fc.setcMonth(fcm.getMonth() + 1);
                                }
                                nextMonthDay = nextMonthDay + 1;
                            }
                            calendays.add(fc);
                        }
                        w.setCalendays(calendays);
                        weeks.add(w);
                    }
                    fcm.setCalendays(weeks);
                    fcmsc.add(fcm);
                }
                // what 1 is the only code the Handler acts on; the list is passed as obj.
                Message message = new Message();
                message.what = 1;
                message.obj = fcmsc;
                hand.sendMessage(message);
            }
        });
        dataThread.start();
    }


    /**
     * Created during field initialisation on the main thread, so handleMessage and the adapter
     * update run there.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Replaces fcms with the newly built months, which later taps and reset work on.
                fcms = (ArrayList<FamilyCalendarMonth>) msg.obj;
                adapter.setData(fcms);
                showDataPage();
            }
        }
    };

    private Thread dataThread;

    @Override
    public int getContentView() {
        return R.layout.act_choose_date;
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Gathers the values needed to lay out one month's grid; invoke fills them all and returns the
     * same object so the getters can be chained after it.
     */
    private class CurrentDateInfo {
        private CalendarUtil cu;
        private FamilyCalendarMonth fcm;
        private int daysOfMonth;
        private int dayOfWeek;
        private int lastDaysOfMonth;
        private int monthToDay;
        private int monthToWeekNum;

        public CurrentDateInfo(CalendarUtil cu, FamilyCalendarMonth fcm) {
            this.cu = cu;
            this.fcm = fcm;
        }

        public int getDaysOfMonth() {
            return daysOfMonth;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public int getLastDaysOfMonth() {
            return lastDaysOfMonth;
        }

        public int getMonthToDay() {
            return monthToDay;
        }

        public int getMonthToWeekNum() {
            return monthToWeekNum;
        }

        public CurrentDateInfo invoke() {
            boolean isLeapYear = cu.isLeapYear(fcm.getYear());
            daysOfMonth = cu.getDaysOfMonth(isLeapYear, fcm.getMonth());
            dayOfWeek = cu.getWeekDayOfMonth(fcm.getYear(), fcm.getMonth());
            // January takes its leading days from December of the previous year, with that year's
            // own leap test; other months use the current year's flag for the previous month.
            if (fcm.getMonth() == 1) {
                lastDaysOfMonth = cu.getDaysOfMonth(cu.isLeapYear(fcm.getYear() - 1), 12);
            } else {
                lastDaysOfMonth = cu.getDaysOfMonth(isLeapYear, fcm.getMonth() - 1);
            }
            // Kept for every month, but the builder only uses it for the first one.
            monthToDay = cu.getMonthToDay();
            getMonthToWeekCount();
            return this;
        }

        private void getMonthToWeekCount() {
            // Grid rows follow from leading blanks plus month days. Example: a 31-day month
            // starting at offset 5 gives 36 and six rows, and a 28-day February starting at offset
            // 0 gives 28 and four rows.
            if (dayOfWeek + daysOfMonth > 35) {//日历填充了六行
                monthToWeekNum = 6;
            } else if (dayOfWeek + daysOfMonth > 28) {//日历填充了五行
                monthToWeekNum = 5;
            } else {//日历填充了四行
                monthToWeekNum = 4;
            }
        }
    }
}
