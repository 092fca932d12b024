/*
 * Shows a popup calendar of the current month and the eleven after it, built on a worker thread
 * and handed to the main thread through a Handler before the RecyclerView adapter displays it.
 * Tapping days drives a small selection cycle: the first tap marks one day, the second orders the
 * pair and highlights every cell between them, and the next tap starts over. The chosen range
 * lives in fcStart and fcEnd, which the back and finish buttons pass to the subclass through
 * getChooseDate before the popup closes. A range already present in the FamilyFilter is parsed
 * while the grid is built and pre-highlighted.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarWeek;
import com.velvivan.xiaogouzaijia.object.foster.FamilyFilter;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses only supply getChooseDate. The constructor's order matters: the layout comes from
 * super, initView then looks up loadingView, and getLocalCalendar uses loadingView straight away.
 */
public abstract class ChooseDatePopWindow extends BasePopupWindow{
    private View loadingView;
    private CalenderRecAdapter adapter;
    private Thread dataThread;
    /**
     * Number of months generated, starting with the current one; getLocalCalendar also sizes its
     * list with it.
     */
    private final int mShowMonth=12;
    /**
     * Months currently shown. It starts empty and the Handler replaces it wholesale once the
     * worker thread finishes, so taps before then walk an empty list.
     */
    ArrayList<FamilyCalendarMonth> fcms=new ArrayList<>();
    FamilyFilter filter;
    FamilyCalendar fcStart;
    FamilyCalendar fcEnd;

    /**
     * Collects the in-month cells pre-highlighted from the filter range; it is only created when a
     * filter is given.
     */
    List<FamilyCalendar> chooseList;


    /**
     * Filter range bounds in epoch milliseconds, parsed from the yyyy-MM-dd filter strings on the
     * worker thread. Each stays at zero, and parsing is tried again on the next in-month cell,
     * until its string parses.
     */
    long chooseStart;
    long chooseEnd;
    //未按照时间顺序的集合（例如：先选12号，在选11号）
    private List<CommitCalendar> nrOrderList = new ArrayList<>();
    /**
     * Set to the same list as fcms on every tap; ComparatorResultSuccess walks it and hands it
     * back to the adapter.
     */
    ArrayList<FamilyCalendarMonth> changedFcms=null;

    /**
     * filter may be null; then no range is pre-highlighted and chooseList stays null.
     */
    public ChooseDatePopWindow(AppActivity context, FamilyFilter filter, int width, int heigth) {
        super(context, R.layout.popupwindow_choose_date, width, heigth);
        this.filter=filter;
        initView();
        getLocalCalendar();

    }

    @Override
    public void onClick(View v) {
        // Both buttons report to the subclass before dismissing, and the where argument tells them
        // apart: 0 for back with null dates, 1 for finish. fcStart and fcEnd are only set by taps,
        // so finishing after a single tap, or without touching a day, passes nulls even when the
        // filter pre-highlighted a range.
        int id=v.getId();
        switch (id){
            case R.id.back:
                getChooseDate(null,null,0);
                dismiss();
                break;
            case R.id.finish:
                getChooseDate(fcStart,fcEnd,1);
                dismiss();
                break;
        }

    }

    /**
     * Receives the outcome: both dates null with where 0 when backing out, otherwise the current
     * fcStart (the earlier day) and fcEnd (the later day) with where 1.
     */
    public abstract void getChooseDate(FamilyCalendar fcStart,FamilyCalendar fcEnd,int where);

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
        loadingView = findViewById(R.id.loadingView);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts without data; the Handler supplies the months once they are built.
        // Its page-change hook does nothing here.
        adapter = new CalenderRecAdapter(context, null, false, CalendarType.CHOOSE_FOSTER_CALENDAR) {
            @Override
            public void changePageClick(int page) {

            }

        };
        adapter.setBottomVisible(false);
        recyclerView.setAdapter(adapter);
        adapter.setCalendarClick(new CalendarRLayoutCallback() {
            @Override
            public void onClick(FamilyCalendar fc, CalendayRLayout cl) {
                // Each tap hands the current months to the adapter before the selection changes,
                // and points changedFcms at fcms so ComparatorResultSuccess edits the same cell
                // objects.
                changedFcms=fcms;
                adapter.setData(fcms);
                ChooseCalendar(fc,cl);
            }

            @Override
            public void onClickDraw(FamilyCalendarPet fcp, View v) {
            }
        });
    }
    /**
     * Days tapped in the current selection cycle, keyed by getTimeLong, each holding the
     * FamilyCalendar under "date" and its CalendayRLayout under "view". Between taps it holds zero
     * or one entry, because adding a second completes the range and empties it again. HashMap
     * iteration order is not tap order, so code reading it compares times instead.
     */
    private Map<Long,Map<String,Object>> orderList= new HashMap<>();
    /**
     * Updates the selection for one tapped day. With orderList empty it clears every highlight and
     * makes fc a lone start; with one entry it completes a range; tapping the already-pending day
     * removes it.
     */
    private void ChooseCalendar(FamilyCalendar fc, CalendayRLayout cl){
        //初始数据没有commitid,说明尚未评论,当然过去时间除外
        if ((DateUtil.ToDayNumber(fc.getTimeLong()) > 0 || fc.getCommitCalendar() != null)) {
            // The tap is ignored when DateUtil.ToDayNumber gives a positive value for the day or
            // the day already has a CommitCalendar attached.
            return;
        }
        //若该日期未选中，则不能重复选择,
        if (orderList.get(fc.getTimeLong())==null) {
            //当尚未选中日期时：
            if(orderList.size()<1) {
                // Starting a new cycle drops the previous range and un-highlights every cell of
                // every month, resetting each type to 0, before fc becomes the single start with
                // type 1.
                fcStart=null;
                fcEnd=null;
                for (int i = 0; i < fcms.size(); i++) {
                    for (int j = 0; j < fcms.get(i).getCalendays().size(); j++) {
                        for (int k = 0; k < fcms.get(i).getCalendays().get(j).getCalendays().size(); k++) {
                            FamilyCalendar fcs = fcms.get(i).getCalendays().get(j).getCalendays().get(k);
                            fcs.setIsHightLight(false);
                            fcs.setType(0);
                            fcms.get(i).getCalendays().get(j).getCalendays().set(k, fcs);
                        }
                    }
                }
                fc.setIsHightLight(true);
                fc.setType(1);
                fc.setOnlyOne(true);
                Map<String,Object> datamap=new HashMap<>();
                datamap.put("date",fc);
                datamap.put("view",cl);
                orderList.put(fc.getTimeLong(),datamap);
            }
            //当选中俩个时，在选：
            else if(orderList.size()>1) {
                // Reached only if more than one day is pending: all of them are un-highlighted and
                // fc becomes the sole start.
                Iterator<Long> orderIt = orderList.keySet().iterator();
                //清除之前选中的日历
                while (orderIt.hasNext()) {
                    long ordermap = orderIt.next();
                    FamilyCalendar fcso=(FamilyCalendar) orderList.get(ordermap).get("date");
                    //直接清除
                    fcso.setIsHightLight(false);
                    fcso.setType(0);

                }
                orderList.clear();
                //重新置为一个日历
                fc.setIsHightLight(true);
                fc.setType(1);
                fc.setOnlyOne(true);
                Map<String,Object> datamap=new HashMap<>();
                datamap.put("date",fc);
                datamap.put("view",cl);
                orderList.put(fc.getTimeLong(),datamap);
            }
            else {
                //肯定为2个，比较其大小
                Iterator<Long> orderIt = orderList.keySet().iterator();
                // Exactly one earlier day is pending here. Whichever of the two has the smaller
                // time gets type 1 and the other type 2, so tapping the 12th and then the 11th
                // gives the 11th type 1 and the 12th type 2.
                while (orderIt.hasNext()) {
                    long ordermap = orderIt.next();
                    FamilyCalendar fcso = (FamilyCalendar) orderList.get(ordermap).get("date");
                    //表明选中的日期大于之前的时间类型为2
                    if (fcso.getTimeLong() < fc.getTimeLong()) {
                        fcso.setType(1);
                        //当前日历类型为1
                        fc.setType(2);
                        fcso.setOnlyOne(false);

                    } else {
                        //表明选中的日期小于之前的时间类型为2
                        fcso.setType(2);
                        fc.setType(1);
                        fc.setOnlyOne(false);

                    }
                }
                //加入当前日历时间
                fc.setIsHightLight(true);
                // fc is stored even though ComparatorDateToNotOrder empties orderList right after,
                // because that method reads both days from it.
                fc.setOnlyOne(false);
                Map<String,Object> datamap=new HashMap<>();
                datamap.put("date",fc);
                datamap.put("view",cl);
                orderList.put(fc.getTimeLong(),datamap);
                ComparatorDateToNotOrder();

            }
            //该日期已选中，则取消选中
            }else {
            // Tapping the pending start again un-highlights it and empties orderList, so the next
            // tap begins a fresh cycle.
            fc.setIsHightLight(false);
            fc.setType(0);
            orderList.remove(fc.getTimeLong());

            }
    }

    /**
     * Expects exactly two entries in orderList, which ChooseCalendar provides by calling it right
     * after adding the second day; with one, datamap2 would stay null. It reads both days, clears
     * their highlight on model and view, empties orderList and passes the pair to
     * ComparatorResultSuccess earlier day first.
     */
    private void ComparatorDateToNotOrder(){
        Map<String,Object> datamap1=null;
        Map<String,Object> datamap2 = null;
        FamilyCalendar fc1 ;
        FamilyCalendar fc2 ;
        int i=0;
        // Takes the first two keys in HashMap order, which need not match the order of the taps.
        Iterator<Long> orderIt = orderList.keySet().iterator();
        while(orderIt.hasNext()){
            long ordermap=orderIt.next();
            if (i==0){
                datamap1=orderList.get(ordermap);
            }else {
                datamap2=orderList.get(ordermap);
                break;
            }
            i++;
        }
        fc1=(FamilyCalendar) datamap1.get("date");
        CalendayRLayout cl1=(CalendayRLayout)datamap1.get("view");
        fc1.setIsHightLight(false);
        cl1.setIsHightLight(CalendarType.CHOOSE_FOSTER_CALENDAR,false,3,false);
        fc2=(FamilyCalendar) datamap2.get("date");
        CalendayRLayout cl2=(CalendayRLayout)datamap2.get("view");
        fc2.setIsHightLight(false);
        cl2.setIsHightLight(CalendarType.CHOOSE_FOSTER_CALENDAR,false,3,false);
        orderList.clear();
        // type is true when the first-read day is earlier; keys for the 11th and 12th read in
        // either order still yield start 11th, end 12th.
        boolean type=fc1.getTimeLong() < fc2.getTimeLong();
        // When nrOrderList has entries the loop only acts at its last index and makes the same
        // ordered call, so the outcome matches the branch below; with an empty list that branch
        // runs directly.
        if (nrOrderList != null && nrOrderList.size() > 0){
            for (int k = 0; k < nrOrderList.size(); k++) {

                if (type) {
                    if (k >= nrOrderList.size() - 1) {
                        ComparatorResultSuccess(fc1, fc2);
                        return;
                    }
                }else {
                    //比较的结果为第一个日历不小于第二个日历
                    if (k >= nrOrderList.size() - 1) {
                        ComparatorResultSuccess(fc2, fc1);
                        return;
                    }
                }

            }
            return;
        }

        if(type){
            ComparatorResultSuccess(fc1,fc2);
        }
        else {
            ComparatorResultSuccess(fc2,fc1);
        }


    }

    /**
     * Records the range and highlights the span in one pass over all months, weeks and cells,
     * using the isStart field as a switch. Cells match on month and day only, which is unambiguous
     * because the twelve months shown all differ. Only in-month cells can match, so padding copies
     * of a date in neighbouring grids neither start nor stop the span. The switch turns on at the
     * start cell and off after the end cell is lit, so both ends are highlighted, as are any
     * padding cells met in between.
     */
    private void ComparatorResultSuccess(FamilyCalendar fcSmaller,FamilyCalendar fcBigger){
        fcStart=fcSmaller;
        fcEnd=fcBigger;
        for (int i = 0; i < changedFcms.size(); i++) {
            for (int j = 0; j < changedFcms.get(i).getCalendays().size(); j++) {
                for (int k = 0; k < changedFcms.get(i).getCalendays().get(j).getCalendays().size(); k++) {
                    if(changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).isIndexMonth()) {
                        if (fcSmaller.getcMonth() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcMonth() &&
                                fcSmaller.getcDay() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcDay()) {
                            isStart = true;
                        }
                    }
                    if(isStart) {
                        changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).setIsHightLight(true);

                    }
                    if(changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).isIndexMonth()) {
                        if (fcBigger.getcMonth() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcMonth() &&
                                fcBigger.getcDay() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcDay()) {
                            isStart = false;
                        }
                    }

                }
            }
        }
        // Hands the edited months back so the adapter redraws the span, and leaves orderList empty
        // so the next tap starts a new cycle.
        adapter.setData(changedFcms);
        orderList.clear();

    }

    /**
     * 获取本地日期
     */
    private void getLocalCalendar() {
        // The loading view stays visible until the Handler receives the finished months.
        loadingView.setVisibility(View.VISIBLE);
        // All months are built off the main thread and only the finished list is posted;
        // handleMessage then swaps it into fcms on the Handler's thread.
        dataThread=new Thread(new Runnable() {
            @Override
            public void run() {

                CalendarUtil cu = CalendarUtil.getInstance();
                int currentYear = cu.getYear();
                int currentMonth = cu.getMonth() + 1;

                ArrayList<FamilyCalendarMonth> rms = new ArrayList<>(mShowMonth);
                // i runs over mShowMonth values from currentMonth and may pass 12; year and month
                // are derived from it. For currentMonth 11, i of 11 gives November of this year,
                // 12 gives December since (12 - 1) / 12 is 0, and 13 gives January of next year
                // since (13 - 1) / 12 is 1 and 13 % 12 is 1.
                for (int i = currentMonth; i < currentMonth + mShowMonth; i++) {
                    FamilyCalendarMonth fcm = new FamilyCalendarMonth();
                    fcm.setYear(currentYear + (i - 1) / 12);
                    fcm.setMonth(i % 12 == 0 ? 12 : i % 12);
                    // invoke must run before the getters, which otherwise return 0.
                    CurrentDateInfo cdi = new CurrentDateInfo(cu, fcm).invoke();
                    int rowCount = cdi.getMonthToWeekNum();
                    int dayOfWeek = cdi.getDayOfWeek();
                    int lastDaysOfMonth = cdi.getLastDaysOfMonth();
                    int daysOfMonth = cdi.getDaysOfMonth();
                    int toDay = cdi.getMonthToDay();

                    ArrayList<FamilyCalendarWeek> familyCalendarWeeks = new ArrayList<>(rowCount);
                    // dayRow numbers the trailing next-month cells from 1 and only advances in
                    // that branch.
                    for (int weekIndex = 0, dayRow = 1; weekIndex < rowCount; weekIndex++) {
                        //日历行
                        FamilyCalendarWeek familyCalendarWeek = new FamilyCalendarWeek();

                        ArrayList<FamilyCalendar> familyCalendars = new ArrayList<>(7);
                        for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                            FamilyCalendar familyCalendar = new FamilyCalendar();
                            familyCalendar.setIsCalendar(true);
                            // Slots run from 0 to rowCount * 7 - 1 across the grid. dayOfWeek is
                            // the slot of the month's first day, so slots before it show the
                            // previous month, the next daysOfMonth slots this month, and the rest
                            // the next month.
                            int dayOrder = weekIndex * 7 + dayIndex;
                            if (dayOrder < dayOfWeek) {
                                // Counts back from the previous month's last day: with dayOfWeek 3
                                // and a 30-day previous month, slots 0, 1 and 2 show 28, 29 and
                                // 30.
                                familyCalendar.setcDay(lastDaysOfMonth - dayOfWeek + 1 + dayOrder);
                                familyCalendar.setContent((lastDaysOfMonth - dayOfWeek + 1 + dayOrder) + "");
                                //往上一个月
                                familyCalendar.setIsIndexMonth(false);
                                familyCalendar.setIsToDay(-1);
                                //是否为1月
                                if (fcm.getMonth() == 1) {
                                    //设置日历的年
                                    familyCalendar.setcYear(fcm.getYear() - 1);
                                    //设置日历的月
                                    familyCalendar.setcMonth(12);
                                } else {
                                    //设置日历的年
                                    familyCalendar.setcYear(fcm.getYear());
                                    //设置日历的月
                                    familyCalendar.setcMonth(fcm.getMonth() - 1);
                                }

                            } else if (dayOrder < (daysOfMonth + dayOfWeek)) {
                                // Slot dayOfWeek holds day 1, so with dayOfWeek 3, slot 10 shows
                                // day 8.
                                familyCalendar.setcDay(dayOrder - dayOfWeek + 1);
                                familyCalendar.setContent(String.valueOf(dayOrder - dayOfWeek + 1));
                                //设置日历的年
                                familyCalendar.setcYear(fcm.getYear());
                                //设置日历的月
                                familyCalendar.setcMonth(fcm.getMonth());
                                //本月
                                familyCalendar.setIsIndexMonth(true);
                                familyCalendar.setIsToDay(0);
                                // Without a filter nothing is pre-highlighted and chooseList stays
                                // null.
                                if(filter!=null) {
                                    if (chooseStart <= 0 && !StringUtil.isEmpty(filter.getDateStart())) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            chooseStart = sdf.parse(filter.getDateStart()).getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (chooseEnd <= 0 && !StringUtil.isEmpty(filter.getDateEnd())) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            chooseEnd = sdf.parse(filter.getDateEnd()).getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if(chooseList == null){
                                        chooseList = new ArrayList<>();
                                    }
                                }
                                // Only in-month cells get a time; it stays 0 if the formatted date
                                // fails to parse.
                                String date = TimeUtils.getFormatDate(familyCalendar.getcYear(),familyCalendar.getcMonth(),familyCalendar.getcDay());

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                long time = 0;
                                try {
                                    time = sdf.parse(date).getTime();
                                    // Both bounds must be positive and the day must lie between
                                    // them inclusive. The start gets type 1, the end type 2 and
                                    // days in between type 0, and each such cell is added to
                                    // chooseList.
                                    if (chooseStart > 0 && chooseEnd > 0 && time >= chooseStart && time <= chooseEnd) {
                                        familyCalendar.setIsHightLight(true);
                                        if(time == chooseStart){
                                            familyCalendar.setType(1);
                                            familyCalendar.setOnlyOne(false);
                                        }else if(time == chooseEnd){
                                            familyCalendar.setType(2);
                                        }else{
                                            familyCalendar.setType(0);
                                        }
                                        chooseList.add(familyCalendar);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // This time is also the key ChooseCalendar uses in orderList and
                                // the value it passes to DateUtil.ToDayNumber.
                                familyCalendar.setTimeLong(time);

                                // Picks the small label under the day in priority order: solar
                                // festival name, lunar festival name, solar term, then the month
                                // name on the lunar month's first day (初一) or the lunar day
                                // otherwise. The holiday flag is set only for the first three.
                                Lunar lunar = new Lunar(time);
                                if (lunar.isSFestival()) {
                                    familyCalendar.setNongliDate(lunar.getSFestivalName());
                                    familyCalendar.setIsHoliday(true);
                                } else if (lunar.isLFestival()) {
                                    // A lunar festival name is skipped when the lunar month string
                                    // starts with 闰; the term or the plain lunar label is used
                                    // instead.
                                    if (!lunar.getLunarMonthString().substring(0, 1).equals("闰")) {
                                        familyCalendar.setNongliDate(lunar.getLFestivalName());
                                        familyCalendar.setIsHoliday(true);
                                    } else if (!StringUtil.isEmpty(lunar.getTermString())) {
                                        familyCalendar.setNongliDate(lunar.getTermString());
                                        familyCalendar.setIsHoliday(true);
                                    } else {
                                        if (lunar.getLunarDayString().equals("初一")) {
                                            familyCalendar.setNongliDate(lunar.getLunarMonthString() + "月");
                                        } else {
                                            familyCalendar.setNongliDate(lunar.getLunarDayString());
                                        }
                                        familyCalendar.setIsHoliday(false);
                                    }
                                } else if (!StringUtil.isEmpty(lunar.getTermString())) {
                                    familyCalendar.setNongliDate(lunar.getTermString());
                                    familyCalendar.setIsHoliday(true);
                                } else {
                                    if (lunar.getLunarDayString().equals("初一")) {
                                        familyCalendar.setNongliDate(lunar.getLunarMonthString() + "月");
                                    } else {
                                        familyCalendar.setNongliDate(lunar.getLunarDayString());
                                    }
                                    familyCalendar.setIsHoliday(false);
                                }
                                // Only the first generated month is compared with today: earlier
                                // days get the overdue colour, today red and later days the
                                // content colour. Every later month uses the content colour
                                // throughout.
                                if (i == currentMonth) {
                                    if (familyCalendar.getcDay() < toDay) {
                                        familyCalendar.setTvTextColor(ContextCompat.getColor(context, R.color.cday_overdue_calendar));

                                    } else if (familyCalendar.getcDay() == toDay) {

                                        familyCalendar.setTvTextColor(ContextCompat.getColor(context, R.color.red));

                                    } else {

                                        familyCalendar.setTvTextColor(ContextCompat.getColor(context, R.color.cday_content_calendar));

                                    }
                                } else {
                                    familyCalendar.setTvTextColor(ContextCompat.getColor(context, R.color.cday_content_calendar));

                                }
                            } else {
                                // Trailing padding cells are drawn in middle gray and take the
                                // following month, rolling December over to January of the next
                                // year.
                                familyCalendar.setContent(dayRow + "");
                                familyCalendar.setcDay(dayRow);
                                //下一个月
                                familyCalendar.setIsIndexMonth(false);
                                familyCalendar.setIsToDay(1);
                                familyCalendar.setTvTextColor(ContextCompat.getColor(context, R.color.middle_gray));

                                //是否为12月
                                if (fcm.getMonth() == 12) {
                                    //设置日历的年
                                    familyCalendar.setcYear(fcm.getYear() + 1);
                                    //设置日历的月
                                    familyCalendar.setcMonth(1);
                                } else {
                                    //设置日历的年
                                    familyCalendar.setcYear(fcm.getYear());
                                    //设置日历的月
                                    familyCalendar.setcMonth(fcm.getMonth() + 1);
                                }
                                dayRow++;
                            }

                            familyCalendars.add(familyCalendar);
                        }
                        familyCalendarWeek.setCalendays(familyCalendars);











                        familyCalendarWeeks.add(familyCalendarWeek);
                    }
                    fcm.setCalendays(familyCalendarWeeks);
                    rms.add(fcm);
                }
                // what 1 is the only code handleMessage acts on, and obj carries the built list.
                Message msg=new Message();
                msg.what=1;
                msg.obj=rms;
                hand.sendMessage(msg);


            }
        });
        dataThread.start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the window. Field initializers run before the constructor body, so it exists when
     * getLocalCalendar starts the worker.
     */
    private Handler hand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                // Replaces the month list rather than merging into it, then hides the loading
                // view.
                fcms=(ArrayList<FamilyCalendarMonth>) msg.obj;
                adapter.setData(fcms);
                loadingView.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Span switch for ComparatorResultSuccess; as a field it keeps its value between calls.
     */
    private boolean isStart=false;
    /**
     * Per-month layout numbers for the grid builder, filled by invoke and read through the
     * getters.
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

        /**
         * Computes the month's length, the slot of its first day, the previous month's length for
         * the leading padding, today's day of the month and the row count, then returns this so it
         * can be chained after construction.
         */
        public CurrentDateInfo invoke() {
            //判断是否闰年
            boolean leapYear = cu.isLeapYear(fcm.getYear());
            //求某月份正常总天数
            daysOfMonth = cu.getDaysOfMonth(leapYear, fcm.getMonth());
            //求第一天星期几
            dayOfWeek = cu.getWeekDayOfMonth(fcm.getYear(), fcm.getMonth());
            //求出上一个月份最后一天
            if (fcm.getMonth() == 1) {
                // January pads from December of the previous year, so that year's leap status
                // decides the padding length.
                lastDaysOfMonth = cu.getDaysOfMonth(cu.isLeapYear(fcm.getYear() - 1), 12);
            } else {
                lastDaysOfMonth = cu.getDaysOfMonth(leapYear, fcm.getMonth() - 1);
            }
            //求今天是本月的第多少天
            monthToDay = cu.getMonthToDay();
            //求出月份占几周
            getMonthToWeekCount();
            return this;
        }

        /**
         * Rows needed for dayOfWeek padding slots plus the month's days: over 35 slots needs 6
         * rows, 28 or fewer fits in 4, anything else takes 5. A 31-day month starting in slot 5
         * needs 36 slots, so 6 rows; a 28-day month starting in slot 0 fills exactly 4.
         */
        private void getMonthToWeekCount() {
            monthToWeekNum = 5;
            if (dayOfWeek + daysOfMonth > 35) {
                monthToWeekNum = 6;
            } else if (dayOfWeek + daysOfMonth <= 28) {
                monthToWeekNum = 4;
            } else {
                monthToWeekNum = 5;
            }
        }
    }
}
