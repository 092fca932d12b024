/*
 * Shows a twelve-month calendar for one foster family and lets the user read it or pick days on
 * it, depending on the CalendarType mode in the intent. Month grids are built on a background
 * thread, while the family's fostered pets and its not-receive-order periods come from the server.
 * The Handler hand waits for the grid and for each data set, merges them into the same
 * FamilyCalendarMonth list on worker threads, and shows the page once both merges report back. Day
 * taps arrive through the pager adapter's callback: choose mode picks a foster range and rejects
 * one that covers a not-receive-order day, set mode toggles such days and uploads the whole list,
 * and the select modes open a dialog of the pets on that day. Pending taps live in orderList keyed
 * by the day's midnight timestamp, and every marked day is held as a CommitCalendar in
 * nrOrderList.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPetDraw;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarWeek;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.pet.PetAndExperience;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.calendar.Bean.CalendarPetItem;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.utils.Lunar;
import com.velvivan.xiaogouzaijia.ui.calendar.utils.TimeUtils;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyPetAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.CalendarPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.PetListAct;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.CalendarUtil;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ResourceUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The intent must carry a mode, because getIntentData switches on it. ffId must parse as an int,
 * because several places compare it with the signed-in user's family id; a missing ffId becomes
 * "-1".
 */
public class CalendarAct extends AppActivity implements View.OnClickListener {
    private View btnLeft, btnRight;
    private ViewPager viewPager;
    private TextView tvCalendarTitle;

    private ListView lvPets;
    private CalendarPagerAdapter adapter;
    /**
     * Passed to CalendarPagerAdapter; every mode handled in getIntentData sets it to true.
     */
    private boolean isShowNum = true;
    /**
     * Set while at least one day is pending in set mode, and cleared when that selection empties
     * or is cancelled.
     */
    private boolean isBottomShow = false;
    /**
     * Label for the set-mode selection: one day's year-month-day, a fixed string for several days,
     * or empty for none.
     */
    private String dateStr;
    PetItemAdapter petAdapter;
    /**
     * When true, the foster pet request is skipped and the handler is told at once that there are
     * no pets.
     */
    private boolean isPetNumbNull;
    /**
     * Family id from the intent. When it equals UserManage's family id, the owner is looking at
     * their own calendar.
     */
    private String ffId;
    /**
     * Class name of the opening screen, used for the analytics tag and to decide whether the order
     * button appears.
     */
    private String fromClass;
    /**
     * Decides what a day tap and the confirm button do; it is read in getIntentData, bindListener
     * and initActionBar.
     */
    CalendarType mode;

    /**
     * Twelve months, starting with the current one. The handler replaces it with the list built in
     * getLocalCalendar, and both merge threads then write into that list.
     */
    ArrayList<FamilyCalendarMonth> fcms = new ArrayList<FamilyCalendarMonth>();
    /**
     * Set to fcms on a choose-mode tap, then walked by ComparatorResultSuccess to highlight the
     * accepted range.
     */
    ArrayList<FamilyCalendarMonth> changedFcms = null;

    /**
     * Message codes for hand: three arrivals (grid, pets, not-receive periods), two merge
     * completions, the finish signal, and one code for the user's own pets.
     */
    private final int RESULT_GET_CALENDAR = 0;
    private final int RESULT_GET_PET = 1;
    private final int RESULT_GET_NOTRECEIVEORDER = 2;
    private final int RESULT_MERGER_PET = 3;
    private final int RESULT_MERGER_NOTRECEIVEORDER = 4;
    private final int RESULT_MERGER_FINISH = 5;
    private final int RESULT_GET_ME_PET = 6;


    /**
     * Raw server lists kept until the grid arrives; null after a failed or skipped request.
     */
    List<FamilyCalendarPet> petList = null;
    List<NotReceiveOrder> nroList = null;
    /**
     * Pets passed to the pet dialog; it starts empty so the dialog has a list even before the
     * request returns.
     */
    List<PetListInfo> mePetList = new ArrayList<>();

    @Override
    public void initView() {

        // getIntentData runs first because initActionBar reads title and mode, and the layout
        // choices below parse ffId.
        getIntentData();
        initPage();
        initActionBar();

        // The week header and the title bar both get the calendar title background colour.
        headerLlWeek = (LinearLayout) findViewById(R.id.ll_calendar_day);
        tvTitle = (TextView) findViewById(R.id.tv_calendar_title);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        headerLlWeek.setBackgroundColor(ContextCompat.getColor(this,
                R.color.calendar_title_back));
        tvTitle.setBackgroundColor(ContextCompat.getColor(this,
                R.color.calendar_title_back));

        // The owner sees the pets in lv_pets1 with lv_pets hidden, and anyone else uses lv_pets.
        // With the "-1" default, ffId matches only if UserManage also returns -1.
        if (Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
            lvPets = (ListView) findViewById(R.id.lv_pets1);
            lvPets.setVisibility(View.VISIBLE);
            findViewById(R.id.lv_pets).setVisibility(View.GONE);
        } else {
            lvPets = (ListView) findViewById(R.id.lv_pets);
        }

        // initData only starts the grid thread and the requests. Their results reach hand, which
        // runs on the main thread, so setNormalView and bindListener finish before any result is
        // handled, and the adapter exists when RESULT_MERGER_FINISH calls setData.
        initData();
        setNormalView();
        bindListener();

        // Set mode is tagged "user"; the other modes are tagged by the opening screen, falling
        // back to "other".
        if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) {
            GrowingIOApi.getInstance().setPageAttr(this, "user", ffId);
        } else if (FamilyDetailNewAct.class.getName().equals(fromClass)) {
            GrowingIOApi.getInstance().setPageAttr(this, "family", ffId);
        } else if (FosterOrderAct.class.getName().equals(fromClass)) {
            GrowingIOApi.getInstance().setPageAttr(this, "order", ffId);
        } else {
            GrowingIOApi.getInstance().setPageAttr(this, "other", ffId);
        }
    }

    /**
     * Builds the calendar header (month pager, arrows, title) and adds it to the pet list, so the
     * calendar scrolls together with the pets below it.
     */
    private void setNormalView() {

        View header = LayoutInflater.from(this).inflate(R.layout.calendar_head, null);

        viewPager = (ViewPager) header.findViewById(R.id.recycler_calendar_month);

        btnLeft = header.findViewById(R.id.btn_left);

        tvCalendarTitle = (TextView) header.findViewById(R.id.tv_calendar_title);
        btnRight = header.findViewById(R.id.btn_right);

        // The adapter starts with the still-empty fcms, and the handler later gives it the filled
        // list through setData. The owner flag and the mode shape how days are drawn.
        adapter = new CalendarPagerAdapter(this, fcms, isShowNum, Integer.parseInt(ffId) == UserManage.getInstance().getFfId(), mode);

        viewPager.setAdapter(adapter);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page; the 12 pages match mShowMonth.
                if (viewPager.getCurrentItem() < 12 - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                }
            }
        });

        // Only page selection is handled. The title follows the visible month as year.month with
        // no zero padding, so month 3 shows as ".3" after the year.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvCalendarTitle.setText(fcms.get(position).getYear() + "." + fcms.get(position).getMonth());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The header is added before setAdapter below, an order that older ListView versions
        // require.
        lvPets.addHeaderView(header);

        // Starts with a null list; getPetsList fills it once a day or a range is picked.
        petAdapter = new PetItemAdapter(this, null);
        // The owner never sees the order button. Others see it only when choosing foster days from
        // the family detail screen.
        if (Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
            tvOrder.setVisibility(View.GONE);
        } else if (mode == CalendarType.CHOOSE_FOSTER_CALENDAR && FamilyDetailNewAct.class.getName().equals(fromClass)) {
            tvOrder.setOnClickListener(this);
            tvOrder.setVisibility(View.VISIBLE);
        }
        lvPets.setAdapter(petAdapter);
    }


    /**
     * Every day currently marked as not receiving orders, coming from the server merge and from
     * set-mode edits. Choose mode checks ranges against it, and set mode uploads the whole list.
     */
    private List<CommitCalendar> nrOrderList = new ArrayList<CommitCalendar>();

    /**
     * True once selected days have been applied to nrOrderList, so a later confirm sends the list
     * again without applying them twice.
     */
    private boolean isNrOrderChanged = false;


    /**
     * Saves the not-receive-order schedule. Each selected day flips: a day that had a mark loses
     * it, and an unmarked day gains one with an empty remark. The full nrOrderList is then pushed,
     * not only the changes. With nothing selected and nothing applied earlier it reports success and
     * closes without a request.
     */
    private void updateNotReceiveOrder() {

        // Runs for a new selection, or for an edit applied earlier whose upload failed and still
        // has to be sent.
        if (orderList.keySet().size() > 0 || isNrOrderChanged) {

            // Each entry holds the day model under "date" and its cell view under "view".
            for (long time : orderList.keySet()) {
                Map<String, Object> map = orderList.get(time);
                FamilyCalendar item = (FamilyCalendar) map.get("date");
                // A marked day loses its mark and its cell returns to ordinary. An unmarked day
                // gets the underline state, and a new CommitCalendar is stored both on the day and
                // in the list.
                if (item.getCommitCalendar() != null) {
                    ((CalendayRLayout) map.get("view")).setSelectorState(CalendayRLayout.SelectorState.ORDINARY);
                    // The CommitCalendar on the day is the same instance that was added to
                    // nrOrderList, so this remove finds it.
                    nrOrderList.remove(item.getCommitCalendar());
                    item.setCommitCalendar(null);
                } else {
                    ((CalendayRLayout) map.get("view")).setSelectorState(CalendayRLayout.SelectorState.UNDERLINING);
                    item.setCommitCalendar(new CommitCalendar(item.getcYear(), item.getcMonth()
                            , item.getcDay(), item.getTimeLong(), ""));
                    nrOrderList.add(item.getCommitCalendar());
                }
            }
            // Clears the selection so that a second confirm after a failed upload does not flip
            // the same days back.
            cancelSetting();
            // Sends the next confirm to the upload even though orderList is now empty.
            isNrOrderChanged = true;
            pushNotReceiveOrderServer();
        } else {
            toast("保存成功");
            backKeyCallBack();
        }
    }


    /**
     * Sends nrOrderList as JSON for ffId. Success closes the screen, and each failure callback
     * closes the progress and enables mRight again so the user can retry.
     */
    private void pushNotReceiveOrderServer() {

        // The full list is sent, including marks that were not touched in this session.
        String res = JSONUtil.getInstance().toJsonString(nrOrderList);

        showWaitingProgress();

        HttpRequest.getInstance().setNorReceiveOrder(ffId, res, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse response) {
                closeProgress();
                toast("保存成功");
                backKeyCallBack();
            }

            // A server reply without data counts as failure here: the screen stays open for
            // another try.
            @Override
            public void onFailureNoData(String errorMsg) {
                closeProgress();
                mRight.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                // Only network failures show a toast here; the other failure callbacks show
                // nothing themselves.
                toast(errorMsg);
                closeProgress();
                mRight.setEnabled(true);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                closeProgress();
                mRight.setEnabled(true);
            }
        });
    }


    @Override
    public void onClick(View v) {

        // tv_cacel clears a pending selection, and tv_order hands the chosen dates to the order
        // screen.
        switch (v.getId()) {
            case R.id.tv_cacel:
                cancelSetting();
                break;
            case R.id.tv_order:
                // With an accepted range, count is the number of whole days between the two
                // midnights: a start on the 3rd and an end on the 7th give 4 × 86400000 / 86400000
                // = 4.
                if (fcStart != null && fcEnd != null) {
                    OrderDate orderDate = new OrderDate();
                    orderDate.setStartTime(TimeUtils.getFormatDate(fcStart.getcYear(), fcStart.getcMonth(), fcStart.getcDay()));
                    orderDate.setStopTime(TimeUtils.getFormatDate(fcEnd.getcYear(), fcEnd.getcMonth(), fcEnd.getcDay()));
                    orderDate.setCount((int) ((fcEnd.getTimeLong() - fcStart.getTimeLong()) / 86400000));
                    Intent it = new Intent();
                    it.putExtra("date", orderDate);
                    // Result code 4 with the dates is set for the caller before the order screen
                    // opens and this screen finishes.
                    setResult(4, it);
                    ActNavigator.getInstance().goToFosterOrderAct(this, familyDetailInfo, demandDetail, orderDate);
                    backKeyCallBack();
                }
                else
                {
                    // With no new range, the range passed in as chooseTime is forwarded as is, and
                    // it may be null.
                    Intent it = new Intent();
                    it.putExtra("date", mChooseDate);
                    setResult(4, it);
                    ActNavigator.getInstance().goToFosterOrderAct(this, familyDetailInfo, demandDetail, mChooseDate);
                    backKeyCallBack();
                }
                break;
        }
    }

    /**
     * Unhighlights each pending day in both the model and its cell, then empties orderList.
     * ChooseNotfc and isBottomShow are reset even when nothing was pending.
     */
    private void cancelSetting() {
        if (orderList.keySet().size() > 0) {
            for (long time : orderList.keySet()) {
                Map<String, Object> map = orderList.get(time);
                FamilyCalendar item = (FamilyCalendar) map.get("date");
                item.setIsHightLight(false);
                ((CalendayRLayout) map.get("view")).setIsHightLight(mode, false, 3, false);
            }
            orderList.clear();
        }
        ChooseNotfc = null;
        isBottomShow = false;

    }

    /**
     * Pending taps keyed by the day's timeLong. It is a HashMap, so iteration order is not date
     * order.
     */
    private Map<Long, Map<String, Object>> orderList = new HashMap<>();
    /**
     * The first pending day found that already carries a not-receive mark, or null.
     */
    FamilyCalendar ChooseNotfc = null;

    /**
     * Set-mode tap: toggles the day in orderList and recomputes dateStr and ChooseNotfc.
     */
    private void setBottomViewData(FamilyCalendar fc, CalendayRLayout cayAction) {


        // Days for which DateUtil.ToDayNumber is positive are ignored.
        if (DateUtil.ToDayNumber(fc.getTimeLong()) <= 0) {
            if (!isBottomShow) {
                isBottomShow = true;

            }

            // The first tap on a day highlights and stores it. A second tap on the still
            // highlighted day removes it.
            if (orderList.get(fc.getTimeLong()) == null) {
                fc.setIsHightLight(true);
                cayAction.setIsHightLight(mode, true, 3, false);
                Map map = new HashMap<>();
                map.put("date", fc);
                map.put("view", cayAction);
                // Only the first marked day picked is kept; later marked picks leave ChooseNotfc
                // as it is.
                if (fc.getCommitCalendar() != null && ChooseNotfc == null)
                    ChooseNotfc = fc;
                orderList.put(fc.getTimeLong(), map);
            } else {


                if (fc.isHightLight()) {
                    fc.setIsHightLight(false);
                    cayAction.setIsHightLight(mode, false, 3, false);
                    // ChooseNotfc is dropped only when the removed day is that very day.
                    if (fc.getCommitCalendar() != null && ChooseNotfc != null && ChooseNotfc.equals(fc)) {
                        ChooseNotfc = null;
                    }
                    orderList.remove(fc.getTimeLong());
                }

            }

            // With exactly one pending day, dateStr is its year-month-day with no padding, such as
            // ...-3-5. With more it becomes the not_receive_order_time string, and with none it is
            // cleared and the bottom flag drops. Because the single-day case uses one entry, the
            // HashMap order does not affect the label.
            if (orderList.keySet().size() > 0) {
                int idx = 0;
                for (long time : orderList.keySet()) {
                    FamilyCalendar item = (FamilyCalendar) orderList.get(time).get("date");
                    if (idx == 0) {
                        dateStr = item.getcYear() + "-" + item.getcMonth() + "-" + item.getcDay();
                    }
                    // Fills ChooseNotfc again from any pending marked day if the removal above
                    // cleared it.
                    if (item.getCommitCalendar() != null && ChooseNotfc == null)
                        ChooseNotfc = item;
                    idx++;

                }
                dateStr = idx == 1 ? dateStr : getString(R.string.not_receive_order_time);
            } else {
                dateStr = "";
                isBottomShow = false;

            }
        }
    }


    /**
     * Days inside the range passed in as chooseTime, collected while the grid is built.
     */
    List<FamilyCalendar> chooseList;
    /**
     * Start and end of that range in milliseconds, parsed once. They stay zero until parsed, or if
     * parsing fails.
     */
    long chooseStart;
    long chooseEnd;
    /**
     * Set between meeting the start cell and the end cell in ComparatorResultSuccess.
     */
    private boolean isStart = false;
    /**
     * User id from the intent. mePetList is loaded for it, and the pet dialog compares it with the
     * signed-in user.
     */
    private String fUserId;
    private FamilyDetailInfo familyDetailInfo;
    private DemandDetail demandDetail;

    /**
     * Shows a hint dialog with the fixed alert that the chosen range contains a not-receive-order
     * day. The caller has already cleared the selection, so the user starts again.
     */
    private void ComparatorResultFail(CommitCalendar item) {
        StringBuffer sb = new StringBuffer().append(getString(R.string.choose_time_contain_not_recerve_alert));
        HintDialog hd = getHintDialogInstance(this);
        hd.show();
        hd.setText(sb.toString());
        hd.setTItleTv2Iv(-1);
    }


    /**
     * The last accepted range, read by the confirm button and the order button.
     */
    FamilyCalendar fcStart;
    FamilyCalendar fcEnd;


    /**
     * Stores the range, then walks every cell of every month in order and highlights from the
     * in-month cell matching fcStart's month and day through to the one matching fcEnd.
     */
    private void ComparatorResultSuccess(FamilyCalendar fcStart, FamilyCalendar fcEnd) {

        this.fcStart=fcStart;
        this.fcEnd=fcEnd;
        for (int i = 0; i < changedFcms.size(); i++) {
            for(int j = 0; j < changedFcms.get(i).getCalendays().size() ; j++){
                for(int k = 0; k < changedFcms.get(i).getCalendays().get(j).getCalendays().size() ; k++){
                    // Matching on month and day is enough because the twelve pages cover twelve
                    // different month numbers. isIndexMonth keeps the padding cells of
                    // neighbouring months from matching.
                    if (changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).isIndexMonth()&&fcStart.getcMonth() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcMonth() && fcStart.getcDay() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcDay()) {
                        isStart = true;
                    }
                    // Every cell visited inside the range is highlighted, padding cells included.
                    if (isStart) {
                        changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).setIsHightLight(true);
                        if (i == 1) {
                            Log.e("状态", i + " "+j +" "+k+"   " + changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).isHightLight() + "");
                        }
                    }
                    // The end cell is highlighted before the flag clears, so both ends are part of
                    // the range.
                    if (changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).isIndexMonth()&&fcEnd.getcMonth() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcMonth() && fcEnd.getcDay() == changedFcms.get(i).getCalendays().get(j).getCalendays().get(k).getcDay()) {
                        isStart = false;
                    }
                }
            }
        }
        // The adapter redraws with the highlight, and confirm becomes usable.
        adapter.setData(changedFcms);

        mTextView.setEnabled(true);
        mTextView.setTextColor(ContextCompat.getColor(this,
                R.color.yellow));

        // Emptying orderList makes the next tap start a fresh selection.
        orderList.clear();
    }


    /**
     * Runs when orderList holds exactly two days, from the one-pending branch of ChooseCalendar.
     * It takes both, unhighlights them, clears orderList, then accepts the range only if no marked
     * day falls inside it, ends included.
     */
    private void ComparatorDateToNotOrder() {
        Map<String, Object> p1 = null;
        Map<String, Object> p2 = null;

        int tempIdx = 0;
        // Picks the first two entries in iteration order; which one is earlier is settled by
        // timeLong below.
        for (long time : orderList.keySet()) {
            if (tempIdx != 0) {
                p2 = orderList.get(time);
                break;
            }
            p1 = orderList.get(time);
            tempIdx++;
        }
        FamilyCalendar fc1 = (FamilyCalendar) p1.get("date");
        CalendayRLayout earCar1 = (CalendayRLayout) p1.get("view");
        fc1.setIsHightLight(false);
        earCar1.setIsHightLight(mode, false, 3, false);

        FamilyCalendar fc2 = (FamilyCalendar) p2.get("date");
        CalendayRLayout earCar2 = (CalendayRLayout) p2.get("view");
        fc2.setIsHightLight(false);
        earCar2.setIsHightLight(mode, false, 3, false);


        orderList.clear();

        // isBig is true when fc2 is the later day.
        boolean isBig = fc2.getTimeLong() > fc1.getTimeLong();


        if (nrOrderList != null && nrOrderList.size() > 0) {
            if (!isBig) {
                for (int i = 0; i < nrOrderList.size(); i++) {
                    CommitCalendar item = nrOrderList.get(i);
                    // A range from day 3 to day 7 fails on a mark on day 5 or on day 7. A mark on
                    // day 9 passes, and success is called only after the last mark has been
                    // checked.
                    if (item.getLongTime() <= fc1.getTimeLong() && item.getLongTime() >= fc2.getTimeLong()) {
                        ComparatorResultFail(item);
                        break;
                    } else {
                        if (i >= nrOrderList.size() - 1) {
                            ComparatorResultSuccess(fc2, fc1);
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < nrOrderList.size(); i++) {
                    CommitCalendar item = nrOrderList.get(i);
                    if (item.getLongTime() >= fc1.getTimeLong() && item.getLongTime() <= fc2.getTimeLong()) {
                        ComparatorResultFail(item);
                        break;
                    } else {
                        if (i >= nrOrderList.size() - 1) {
                            ComparatorResultSuccess(fc1, fc2);
                            break;
                        }
                    }
                }
            }
        } else {
            // With no marks at all the range is accepted, the earlier day as start.
            ComparatorResultSuccess(isBig ? fc1 : fc2, isBig ? fc2 : fc1);
        }

    }


    /**
     * Registers the day-tap callback; the mode from the intent decides what a tap does.
     */
    private void bindListener() {


        adapter.setCalendarClick(new CalendarRLayoutCallback() {
            @Override
            public void onClick(FamilyCalendar fca, CalendayRLayout cayAction) {

                switch (mode) {
                    case CHOOSE_FOSTER_CALENDAR:
                        // A marked day cannot start or end a foster range.
                        if (fca.getCommitCalendar() != null) {
                            toast(getString(R.string.choose_time_contain_announcement_toast));
                        } else {
                            Integer.parseInt(ffId);
                            UserManage.getInstance().getFfId();
                            // Resets the adapter to the base fcms, which removes the highlight of
                            // an earlier range. Confirm is disabled until ComparatorResultSuccess
                            // accepts a new one.
                            changedFcms = fcms;
                            adapter.setData(fcms);
                            mTextView.setTextColor(ContextCompat.getColor(CalendarAct.this,R.color.dark_gray));
                            mTextView.setEnabled(false);
                            ChooseCalendar(fca, cayAction);
                        }
                        break;
                    // In set mode, confirm becomes usable as soon as any day is tapped.
                    case SET_NOT_RECEIVE_ORDER:
                        mTextView.setTextColor(ContextCompat.getColor(CalendarAct.this,
                                R.color.yellow));
                        mTextView.setEnabled(true);
                        setBottomViewData(fca, cayAction);
                        break;
                    case SELECT_NOT_RECEIVE_ORDER:
                    case SELECT_FOSTER_CALENDAR:

                        // Only days for which ToDayNumber is zero or less open the dialog.
                        if (DateUtil.ToDayNumber(fca.getTimeLong()) <= 0) {
                            String date = fca.getcYear() + "-" + fca.getcMonth()
                                    + "-" + fca.getcDay() + "  " + CalendarUtil.getInstance()
                                    .getDayToWeek(fca.getcYear(), fca.getcMonth(), fca.getcDay());
                            // The dialog title is the date plus its weekday, and the message is
                            // the announcement text only when the day has a mark.
                            SelectOrderChooseCalendar(fca.getCalendarPets(), date,
                                    fca.getCommitCalendar() == null ? null : getString(R.string.choose_time_contain_announcement_toast),
                                    fca.getcYear(), fca.getcMonth(), fca.getcDay()
                            );

                        }

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClickDraw(FamilyCalendarPet fcp, View startDate) {
                // A tap on a pet's bar opens the same dialog with just that pet, its stay as the
                // title and zeros as the date.
                ArrayList<FamilyCalendarPet> list = new ArrayList<FamilyCalendarPet>(1);
                list.add(fcp);
                String date = fcp.getStartTime()
                        + getString(R.string.null_to_null)
                        + fcp.getEndTime();
                SelectOrderChooseCalendar(list, date, null, 0, 0, 0);
            }

        });
    }

	/**
	 * Opens the pet dialog. The flag before msg is true only when msg is empty and fUserId differs
	 * from the signed-in user's id, so fUserId must be set in that case.
	 */
	private void SelectOrderChooseCalendar(ArrayList<FamilyCalendarPet> list, String title, String msg, int year, int month, int day) {
        SelecteCalendarPetDialog dialog =
                new SelecteCalendarPetDialog(this, year, month, day, title, list,mePetList,
                        StringUtil.isEmpty(msg)?(!fUserId.equals(getUserInstance().getUserId())):false, msg
                );
        dialog.setResultListener(new SelecteCalendarPetDialog.DialogCalendarOnClickPet() {
            @Override
            public void onGoMake(String context) {
                // Going to order returns RESULTCODE_CALENDAR_TOORDER to the caller and closes this
                // screen.
                setResult(ConstConfiguration.RESULTCODE_CALENDAR_TOORDER);
                backKeyCallBack();


            }

            @Override
            public void OnClickFosterPet(FamilyCalendarPet cp) {
                // Pets owned by the signed-in user open the detail page with PetListAct as the
                // source; others use FamilyPetAct. Appending "" makes the user id compare as text.
                if (!StringUtil.isEmpty(cp.getUserId())
                        && (cp.getUserId() + "").equals(getUserInstance().getUserId())) {
                    ActNavigator.getInstance()
                            .goToPetEvaluateDetailAct(CalendarAct.this,
                                    PetListAct.class.getName(),
                                    cp.getPetId());
                } else {
                    ActNavigator.getInstance()
                            .goToPetEvaluateDetailAct(CalendarAct.this,
                                    FamilyPetAct.class.getName(),
                                    cp.getPetId());
                }
            }

            @Override
            public void OnClickMePet(PetListInfo petListInfo) {

                // Same rule for a pet from mePetList.
                if (!StringUtil.isEmpty(petListInfo.getUserId())
                        && (petListInfo.getUserId() + "").equals(getUserInstance().getUserId())) {
                    ActNavigator.getInstance()
                            .goToPetEvaluateDetailAct(CalendarAct.this,
                                    PetListAct.class.getName(),
                                    petListInfo.getPetId());
                } else {
                    ActNavigator.getInstance()
                            .goToPetEvaluateDetailAct(CalendarAct.this,
                                    FamilyPetAct.class.getName(),
                                    petListInfo.getPetId());
                }
            }
        });
        dialog.show();
    }

    /**
     * 封装去选择寄养时间的动作
     */

    private void ChooseCalendar(FamilyCalendar fc, CalendayRLayout ca) {

        // Choose-mode tap. Days with a positive ToDayNumber are ignored and marked days are
        // rejected. An unmarked day either starts a selection, completes one, or is deselected.
        if (DateUtil.ToDayNumber(fc.getTimeLong()) > 0) {
            return;
        } else if (fc.getCommitCalendar() == null) {

            if (orderList.get(fc.getTimeLong()) == null) {
                // Nothing pending: every cell of every month is reset to unhighlighted type 0, and
                // this day becomes a lone start (type 1, onlyOne).
                if (orderList.size() < 1) {
                    // fcms
                    for (int i = 0; i < fcms.size(); i++) {
                        // The reset clears what a previous range or the range passed in left
                        // highlighted.
                        for (int j = 0; j < fcms.get(i).getCalendays().size(); j++) {
                            for(int k = 0 ; k < fcms.get(i).getCalendays().get(j).getCalendays().size(); k++){
                                FamilyCalendar item = fcms.get(i).getCalendays().get(j).getCalendays().get(k);
                                item.setIsHightLight(false);
                                item.setType(0);
                                fcms.get(i).getCalendays().get(j).getCalendays().set(k,item);
                            }
                        }
                    }
                    fc.setIsHightLight(true);
                    fc.setType(1);
                    fc.setOnlyOne(true);

                    Map map = new HashMap<>();
                    map.put("date", fc);
                    map.put("view", ca);

                    orderList.put(fc.getTimeLong(), map);

                    // Loads pets for this single day. Month and day are zero-padded, so month 3
                    // day 5 becomes ...-03-05, the yyyy-MM-dd form getPetsList expects.
                    getPetsList(
                            fc.getcYear()
                                    + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                    + "-" + ((fc.getcDay() > 9) ? "" + fc.getcDay() : "0" + fc.getcDay())
                            , fc.getcYear()
                                    + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                    + "-" + ((fc.getcDay() > 9) ? fc.getcDay() + "" : "0" + fc.getcDay())
                    );
                } else if (orderList.size() > 1) {
                    // Two or more pending: they are reset and this day starts over as a lone
                    // start.
                    for (long time : orderList.keySet()
                            ) {
                        FamilyCalendar f = (FamilyCalendar) orderList.get(time).get("date");
                        f.setIsHightLight(false);
                        f.setType(0);

                    }
                    orderList.clear();

                    fc.setIsHightLight(true);
                    fc.setType(1);
                    fc.setOnlyOne(true);

                    Map map = new HashMap<>();
                    map.put("date", fc);
                    map.put("view", ca);

                    orderList.put(fc.getTimeLong(), map);

                    getPetsList(
                            fc.getcYear()
                                    + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                    + "-" + ((fc.getcDay() > 9) ? "" + fc.getcDay() : "0" + fc.getcDay())
                            , fc.getcYear()
                                    + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                    + "-" + ((fc.getcDay() > 9) ? fc.getcDay() + "" : "0" + fc.getcDay())
                    );
                } else {

                    // One pending: the earlier day gets type 1, the later type 2, and pets for the
                    // span are loaded. With day 10 pending and day 4 tapped, day 4 is the start
                    // and pets from day 4 to day 10 are requested.
                    for (long time : orderList.keySet()) {
                        FamilyCalendar f1 = (FamilyCalendar) orderList.get(time).get("date");

                        if (f1.getTimeLong() < fc.getTimeLong()) {
                            f1.setType(1);
                            fc.setType(2);
                            f1.setOnlyOne(false);
                            getPetsList(
                                    f1.getcYear()
                                            + "-" + ((f1.getcMonth() > 9) ? f1.getcMonth() + "" : "0" + f1.getcMonth())
                                            + "-" + ((f1.getcDay() > 9) ? "" + f1.getcDay() : "0" + f1.getcDay())
                                    , fc.getcYear()
                                            + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                            + "-" + ((fc.getcDay() > 9) ? "" + fc.getcDay() : "0" + fc.getcDay())
                            );
                        } else {
                            f1.setType(2);
                            fc.setType(1);


                            getPetsList(
                                    fc.getcYear()
                                            + "-" + ((fc.getcMonth() > 9) ? fc.getcMonth() + "" : "0" + fc.getcMonth())
                                            + "-" + ((fc.getcDay() > 9) ? "" + fc.getcDay() : "0" + fc.getcDay())
                                    , f1.getcYear()
                                            + "-" + ((f1.getcMonth() > 9) ? f1.getcMonth() + "" : "0" + f1.getcMonth())
                                            + "-" + ((f1.getcDay() > 9) ? "" + f1.getcDay() : "0" + f1.getcDay())
                            );
                        }
                    }

                    // The tapped day joins orderList, so it holds the two days
                    // ComparatorDateToNotOrder needs.
                    fc.setIsHightLight(true);
                    fc.setOnlyOne(false);

                    Map map = new HashMap<>();
                    map.put("date", fc);
                    map.put("view", ca);

                    orderList.put(fc.getTimeLong(), map);

                    // Accepts and highlights the range or shows the alert, and clears orderList
                    // either way.
                    ComparatorDateToNotOrder();
                }
            } else {
                // Tapping a pending day removes it and empties the pet list.
                if (petAdapter != null && petsList != null) {
                    petsList.clear();
                    petAdapter.setList(petsList);
                    petAdapter.notifyDataSetChanged();
                }

                fc.setIsHightLight(false);
                fc.setType(0);
                orderList.remove(fc.getTimeLong());
            }


        } else {
            // Marked day: the pet list is emptied and a toast is shown.
            if (petAdapter != null && petsList != null) {
                petsList.clear();
                petAdapter.setList(petsList);
                petAdapter.notifyDataSetChanged();
            }
            toast(getString(R.string.choose_time_contain_announcement_toast));
        }
    }

    /**
     * Pets shown under the calendar for the current day or span; null until the first successful
     * load.
     */
    List<CalendarPetItem> petsList;

    /**
     * Replaces the pet list under the calendar with the pets fostered between the two yyyy-MM-dd
     * dates. On failure the list is emptied, and a network or server error is shown.
     */
    private void getPetsList(String startTime, String endTime) {

        HttpRequest.getInstance().getFamilyFosterPet(startTime, endTime, ffId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse response) {
                // The parsed list replaces the old one.
                petsList = JSONUtil.getInstance().JsonToJavaS(response.getResult(),
                        CalendarPetItem.class);

                // Creates the adapter if none exists yet, otherwise hands it the new list.
                if (petAdapter == null) {
                    petAdapter = new PetItemAdapter(CalendarAct.this, petsList);
                    lvPets.setAdapter(petAdapter);
                } else {
                    petAdapter.setList(petsList);
                    petAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailureNoData(String errorMsg) {
                clearPetsOnFailure(null);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                clearPetsOnFailure(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                clearPetsOnFailure(errorMsg);
            }
        });
    }

    /**
     * Empties the shown pet list, then shows msg as a toast when it is non-empty; a null msg
     * clears silently.
     */
    private void clearPetsOnFailure(String msg) {
        if (petAdapter != null && petsList != null) {
            petsList.clear();
            petAdapter.setList(petsList);
            petAdapter.notifyDataSetChanged();
        }
        if (!StringUtil.isEmpty(msg)) {
            toast(msg);
        }
    }


    /**
     * Joins the asynchronous results on the main thread, the thread that created it. Arrival flags
     * let each merge start when the second of its two inputs arrives, and merge flags send
     * RESULT_MERGER_FINISH once both merges are done.
     */
    private Handler hand = new Handler() {

        // True once the grid, the foster pets, the not-receive periods or the user's own pets have
        // arrived.
        private boolean isGetCalendar = false;
        private boolean isGetPet = false;
        private boolean isGetNROrder = false;
        private boolean isGetMePet = false;

        // True once the matching merge thread has reported back.
        private boolean isMergerNROrder = false;
        private boolean isMergerPet = false;

        @Override
        public void handleMessage(Message msg) {
            // A failed request posts its code without obj, so the stored list is null and its
            // merge reports done at once.
            switch (msg.what) {
                case RESULT_GET_CALENDAR:
                    // The grid is in: merges start now for data that arrived earlier. Data
                    // arriving later starts its merge in its own case.
                    fcms = (ArrayList<FamilyCalendarMonth>) msg.obj;
                    isGetCalendar = true;
                    if (isGetPet)
                        mergerData(fcms, petList);
                    if (isGetNROrder)
                        mergerNotReceiveOrderData(fcms, nroList);

                    break;
                case RESULT_GET_PET:
                    petList = (List<FamilyCalendarPet>) msg.obj;
                    isGetPet = true;
                    if (isGetCalendar)
                        mergerData(fcms, petList);
                    break;
                case RESULT_GET_NOTRECEIVEORDER:
                    nroList = (List<NotReceiveOrder>) msg.obj;
                    isGetNROrder = true;
                    if (isGetCalendar)
                        mergerNotReceiveOrderData(fcms, nroList);
                    break;
                // Each merge sets its flag, and whichever finishes second sends the finish
                // message, so it goes out once.
                case RESULT_MERGER_NOTRECEIVEORDER:
                    isMergerNROrder = true;
                    if (isMergerPet)
                        this.sendEmptyMessage(RESULT_MERGER_FINISH);
                    break;
                case RESULT_MERGER_PET:
                    isMergerPet = true;
                    if (isMergerNROrder)
                        this.sendEmptyMessage(RESULT_MERGER_FINISH);
                    break;
                // Hands the merged months to the adapter, shows the arrows, titles the first
                // month, and swaps the loading page for the data page.
                case RESULT_MERGER_FINISH:
                    adapter.setData(fcms);
                    btnLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                    tvCalendarTitle.setText(fcms.get(0).getYear() + "." + fcms.get(0).getMonth());
                    closeProgress();
                    showDataPage();
                    break;
                // Stores a pet list for the dialog; getServiceData writes mePetList directly
                // instead.
                case RESULT_GET_ME_PET:
                    isGetMePet = true;
                    mePetList = (List<PetListInfo>) msg.obj;
                    break;
            }
        }
    };


    /**
     * Action bar title chosen in getIntentData; a single space until then.
     */
    String title = " ";
    /**
     * Number of months built, starting with the current one.
     */
    private final int mShowMonth = 12;
    Thread dataThread;
    private TextView mTextView;
    private OrderDate mChooseDate;
    private TextView tvTitle;
    private LinearLayout headerLlWeek;
    private TextView tvOrder;

    /**
     * Shows the loading page, then starts the grid thread and three requests. Their order here
     * does not matter, because the handler joins the results.
     */
    private void initData() {
        showLoadingPage();
        getLocalCalendar();
        getServiceData();
        getNotReceiveData();
    }

    @Override
    protected void getIntentData() {
        ffId = getIntent().getStringExtra("ffId");
        // A missing ffId becomes "-1" so the int comparisons elsewhere can parse it.
        if (TextUtils.isEmpty(ffId))
            ffId = "-1";
        fUserId = getIntent().getStringExtra("fUserId");
        mode = (CalendarType) getIntent().getSerializableExtra("mode");
        mChooseDate = (OrderDate) getIntent().getSerializableExtra("chooseTime");
        familyDetailInfo = (FamilyDetailInfo) getIntent().getSerializableExtra("familyDetailInfo");
        demandDetail = (DemandDetail)getIntent().getSerializableExtra("demandDetail");

        isPetNumbNull = getIntent().getBooleanExtra("isPetNumbNull", false);

        fromClass = getIntent().getStringExtra("fromClass");

        // The mode sets the title and which guide dialog is shown; a mode not listed keeps the
        // default title.
        switch (mode) {
            case SET_NOT_RECEIVE_ORDER:
                title = getString(R.string.caclendar_title_set_schedule);

                showGuideDialog(this, 13);

                isShowNum = true;
                break;
            case CHOOSE_FOSTER_CALENDAR:
            case CHOOSE_REQUEST_CALENDAR:
                title = getString(R.string.caclendar_title_choose_time);
                isShowNum = true;

                showGuideDialog(this, 17);
                break;
            case SELECT_FOSTER_CALENDAR:
            case SELECT_NOT_RECEIVE_ORDER:
                title = getString(R.string.caclendar_title_look_time);
                showGuideDialog(this, 12);
                isShowNum = true;
                break;

        }
    }


    /**
     * Loads mePetList for fUserId and the family's foster pets. The first request writes mePetList
     * on success and ignores failures. The second posts RESULT_GET_PET in each outcome it handles,
     * so the join does not wait on it.
     */
    private void getServiceData() {

        ParseRequestCallBack callBack=new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse response) {
                PetAndExperience ape = JsonParse.getInstance()
                        .parsePetAndExperience(response.getRequestResult());
                // mePetList is replaced here, outside the handler.
                mePetList = ape.getPetResults();



            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }

            @Override
            public void onParesFailure(String errorMsg) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public boolean showError404() {
                return false;
            }
        };

        HttpRequest.getInstance().getPetAndExperience(fUserId,callBack);

        // With isPetNumbNull the request is skipped, and an empty message stands for "no pets".
        if (!isPetNumbNull) {
            HttpRequest.getInstance().getFosterPet(ffId, new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse response) {
                    List<FamilyCalendarPet> list = JSONUtil.getInstance().JsonToJavaS(response.getResults(),
                            FamilyCalendarPet.class);
                    Message msg = new Message();
                    msg.what = RESULT_GET_PET;
                    msg.obj = list;
                    // The parsed list goes to the handler rather than to a field, so it is merged
                    // only once the grid exists.
                    hand.sendMessage(msg);
                }

                @Override
                public void onNetWorkFailure(String errorMsg) {
                    // Failures post the code without a list, so the merge treats them as no pets.
                    hand.sendEmptyMessage(RESULT_GET_PET);
                }

                @Override
                public void onParesFailure(String errorMsg) {
                    hand.sendEmptyMessage(RESULT_GET_PET);
                }

                @Override
                public void onFailureNoData(String errorMsg) {
                    hand.sendEmptyMessage(RESULT_GET_PET);
                }

                @Override
                public boolean setClosePreogress() {
                    return true;
                }

                @Override
                public boolean showError404() {
                    return false;
                }
            });
        } else {
            hand.sendEmptyMessage(RESULT_GET_PET);
        }
    }


    //本地生成日历
    private void getLocalCalendar() {

        // Builds the months off the main thread and posts them as RESULT_GET_CALENDAR. Each month
        // is a list of weeks of seven FamilyCalendar cells, with padding from the neighbouring
        // months.
        dataThread = new Thread(new Runnable() {
            @Override
            public void run() {

                CalendarUtil cu = CalendarUtil.getInstance();
                int year = cu.getYear();
                // CalendarUtil's month is zero-based here, hence the +1.
                int month = cu.getMonth() + 1;
                ArrayList<FamilyCalendarMonth> list = new ArrayList<>(mShowMonth);

                // index counts months from the start of the current year, so year and month are
                // recovered from it. With month 11: 11 gives month 11 of the same year, 12 gives
                // month 12, and 13 gives (13 − 1) / 12 = 1 year on with 13 % 12 = 1, January.
                for (int index = month; index < month + mShowMonth; index++) {

                    FamilyCalendarMonth fcm = new FamilyCalendarMonth();
                    fcm.setYear(year + (index - 1) / 12);

                    int m = index % 12;
                    m = m == 0 ? 12 : m;
                    fcm.setMonth(m);

                    // CurrentDateInfo supplies the row count, the number of leading cells, this
                    // and last month's lengths, and today's day of month.
                    CurrentDateInfo currentDateInfo = new CurrentDateInfo(cu, fcm).invoke();
                    int monthToWeekNum = currentDateInfo.getMonthToWeekNum();
                    int dayOfWeek = currentDateInfo.getDayOfWeek();
                    int lastDaysOfMonth = currentDateInfo.getLastDaysOfMonth();
                    int daysOfMonth = currentDateInfo.getDaysOfMonth();
                    int monthToDay = currentDateInfo.getMonthToDay();

                    ArrayList<FamilyCalendarWeek> weeks = new ArrayList<>(monthToWeekNum);

                    int nextMonthDay = 1;

                    // Cell number index2 decides whether a cell belongs to the previous, current
                    // or next month.
                    for (int week = 0; week < monthToWeekNum; week++) {

                        FamilyCalendarWeek fcw = new FamilyCalendarWeek();
                        ArrayList<FamilyCalendar> calendays = new ArrayList<>(7);
                        for (int i = 0; i < 7; i++) {

                            FamilyCalendar fc = new FamilyCalendar();
                            fc.setIsCalendar(true);
                            int index2 = week * 7 + i;
                            // Cells before dayOfWeek show the end of the previous month: with
                            // dayOfWeek 3 and a 30-day previous month, cells 0 to 2 show 28, 29
                            // and 30.
                            if (index2 < dayOfWeek) {
                                //上一个月的
                                int day = lastDaysOfMonth - dayOfWeek + 1 + index2;
                                fc.setcDay(day);
                                fc.setContent(day + "");
                                fc.setIsIndexMonth(false);
                                // isToDay is set to -1 for previous-month cells, 0 for this month
                                // and 1 for next month.
                                fc.setIsToDay(-1);

                                // January's padding belongs to December of the year before.
                                if (fcm.getMonth() == 1) {
                                    fc.setcYear(fcm.getYear() - 1);
                                    fc.setcMonth(12);
                                } else {
                                    fc.setcYear(fcm.getYear());
                                    fc.setcMonth(fcm.getMonth() - 1);
                                }
                            } else if (index2 < dayOfWeek + daysOfMonth) {

                                //当前月
                                int day = index2 - dayOfWeek + 1;
                                // In-month cell: with dayOfWeek 3, cell 3 is day 1.
                                fc.setcDay(day);
                                fc.setContent(day + "");
                                fc.setcYear(fcm.getYear());
                                fc.setcMonth(fcm.getMonth());
                                fc.setIsIndexMonth(true);
                                fc.setIsToDay(0);

                                // The range passed in is parsed on the first in-month cell. A
                                // parse failure leaves it at zero, and then nothing is
                                // preselected.
                                if (mChooseDate != null) {
                                    if (chooseStart <= 0 && !StringUtil.isEmpty(mChooseDate.getStartTime())
                                            ) {

                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            chooseStart = sdf.parse(mChooseDate.getStartTime()).getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (chooseEnd <= 0 && !StringUtil.isEmpty(mChooseDate.getStopTime())
                                            ) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            chooseEnd = sdf.parse(mChooseDate.getStopTime()).getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // chooseList is created only when a range was passed in.
                                    if (chooseList == null) {
                                        chooseList = new ArrayList<FamilyCalendar>();
                                    }
                                }


                                // timeLong is the day's local midnight from a yyyy-MM-dd parse, or
                                // zero if parsing fails. It keys orderList and is compared with
                                // marks and pet end dates.
                                long tl = 0;

                                String date = TimeUtils.getFormatDate(fc.getcYear(),
                                        fc.getcMonth(), fc.getcDay());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    long s = sdf.parse(date).getTime();
                                    tl = s;

                                    // Only when both ends parsed: days inside the passed range are
                                    // preselected, the start as type 1, the end as type 2 and the
                                    // rest as 0, and each is collected in chooseList.
                                    if (chooseStart > 0 && chooseEnd > 0 && tl >= chooseStart && tl <= chooseEnd) {
                                        fc.setIsHightLight(true);
                                        if (tl == chooseStart) {
                                            fc.setType(1);
                                            fc.setOnlyOne(false);
                                        } else if (tl == chooseEnd) {
                                            fc.setType(2);
                                        } else {
                                            fc.setType(0);
                                        }
                                        chooseList.add(fc);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                fc.setTimeLong(tl);
                                // Label priority: solar festival, then a lunar festival outside a
                                // leap month (month string starting with 闰), then a solar term.
                                // Otherwise the label is the lunar day, or the lunar month name on
                                // the first lunar day.
                                Lunar lunar = new Lunar(tl);

                                if (lunar.isSFestival()) {
                                    fc.setNongliDate(lunar.getSFestivalName());
                                    fc.setIsHoliday(true);
                                } else if (lunar.isLFestival() && !lunar.getLunarMonthString().substring(0, 1).equals("闰")) {
                                    fc.setNongliDate(lunar.getLFestivalName());
                                    fc.setIsHoliday(true);
                                } else if (!StringUtil.isEmpty(lunar.getTermString())) {
                                    fc.setNongliDate(lunar.getTermString());
                                    fc.setIsHoliday(true);
                                } else {
                                    if (lunar.getLunarDayString().equals("初一")) {
                                        fc.setNongliDate(lunar.getLunarMonthString() + "月");
                                    } else {
                                        fc.setNongliDate(lunar.getLunarDayString());
                                    }
                                    fc.setIsHoliday(false);
                                }


                                // Only the first page colours days against today: earlier days get
                                // the overdue colour, today red, later days the normal colour.
                                // Later pages use the normal colour throughout.
                                if (month == index) {//当前月份

                                    if (fc.getcDay() < monthToDay) {
                                        fc.setTvTextColor(ContextCompat.getColor(CalendarAct.this, R.color.cday_overdue_calendar));
                                    } else if (fc.getcDay() == monthToDay) {
                                        fc.setTvTextColor(ContextCompat.getColor(CalendarAct.this, R.color.red));
                                    } else {
                                        fc.setTvTextColor(ContextCompat.getColor(CalendarAct.this, R.color.cday_content_calendar));
                                    }
                                } else {
                                    fc.setTvTextColor(ContextCompat.getColor(CalendarAct.this, R.color.cday_content_calendar));
                                }
                            } else {
                                //下个月的

                                fc.setContent("" + nextMonthDay);
                                // Trailing cells count 1, 2, 3 and so on into the next month.
                                fc.setcDay(nextMonthDay);
                                fc.setIsIndexMonth(false);
                                fc.setIsToDay(1);
                                fc.setTvTextColor(ContextCompat.getColor(CalendarAct.this, R.color.middle_gray));

                                // December's padding rolls into January of the next year.
                                if (fcm.getMonth() == 12) {
                                    fc.setcYear(fcm.getYear() + 1);
                                    fc.setcMonth(1);
                                } else {
                                    fc.setcYear(fcm.getYear());
                                    fc.setcMonth(fcm.getMonth() + 1);
                                }

                                nextMonthDay++;
                            }
                            // Each cell goes both into the month's flat day list and into its week
                            // row.
                            fcm.getCalendarDays().add(fc);
                            calendays.add(fc);
                        }
                        fcw.setCalendays(calendays);
                        weeks.add(fcw);
                    }
                    fcm.setCalendays(weeks);
                    list.add(fcm);
                }

                // The whole list goes to the handler in one message.
                Message msg = new Message();
                msg.what = RESULT_GET_CALENDAR;
                msg.obj = list;
                hand.sendMessage(msg);

            }
        });
        dataThread.start();
    }


    /**
     * Draws one foster stay onto the months. Stays ending before the current month are skipped,
     * and the stay is split into month pieces for setMonthData.
     */
    private void setPetToCalendar(ArrayList<FamilyCalendarMonth> fcms,
                                  FamilyCalendarPet fcp, int[] start, int[] stop, int colorIndex) {

        CalendarUtil cu = CalendarUtil.getInstance();

        int year = cu.getYear();
        int month = cu.getMonth() + 1;

        if (stop[0] >= year && (
                (stop[0] != year || stop[1] >= month))
                ) {
            try {
                //1.判断启动时间
                if (start[0] < year || (start[0] == year && start[1] < month)) {
                    // A start before the current month moves to the 1st of the current month; this
                    // changes the caller's array in place.
                    start[0] = year;
                    start[1] = month;
                    start[2] = 1;
                }

                // True only when start and stop share year and month: one piece, with images at
                // both ends.
                if (start[0] == stop[0] && (start[0] != stop[0]||start[1] == stop[1])) {
                    boolean isbashiphoto = true;
                    boolean isBashiphote = true;
                    setMonthData(fcms, fcp, start, stop, isbashiphoto, isBashiphote, colorIndex);
                } else {
                    //相差月份
                    int m = (stop[0] - start[0]) * 12 + stop[1] - start[1];
                    // Otherwise the first month runs to its last day, the last month from its 1st,
                    // and each full month between gets a piece. m counts month steps: start month
                    // 11 and stop month 2 of the next year give 12 + 2 − 11 = 3.
                    int tMonthDay = cu.getDaysOfMonth(start[0], start[1]);
                    //开始月份（当前月份或者进月份开始）
                    setMonthData(fcms, fcp, start,
                            new int[]{start[0], start[1], tMonthDay}, true, false, colorIndex);

                    //结束月份
                    setMonthData(fcms, fcp, new int[]{stop[0], stop[1], 1},
                            stop, true, true, colorIndex);

                    // With m of 3, the loop fills month 12 and the January that follows.
                    if (m > 1) {
                        // in runs past 12 and is folded back: in 12 is month 12 of the start year,
                        // and in 13 is month 1 of the next year.
                        for (int in = start[1] + 1; in <= start[1] + m - 1; in++) {
                            int[] newStart = {
                                    start[0] + (in - 1) / 12,
                                    in % 12 == 0 ? 12 : in % 12,
                                    1};

                            int[] newStop = {
                                    newStart[0], newStart[1],
                                    cu.getDaysOfMonth(newStart[0], newStart[1])
                            };

                            setMonthData(fcms, fcp, newStart,
                                    newStop, true, false, colorIndex);

                        }
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds one month piece of a stay to the page at index, counted from the current month.
     */
    private void setMonthData(ArrayList<FamilyCalendarMonth> fcms,
                              FamilyCalendarPet fcp, int[] start,
                              int[] stop, boolean isBashiphoto, boolean isBashiphote, int colorIndex) throws ParseException {

        CalendarUtil cu = CalendarUtil.getInstance();
        int year = cu.getYear();
        int month = cu.getMonth() + 1;
        int dayOfWeek = cu.getWeekDayOfMonth(start[0], start[1]);
        int index = (start[0] - year) * 12 + start[1] - month;
        // Pieces past the last page are dropped.
        if (index >= fcms.size()) {
            return;
        }

        FamilyCalendarMonth fcm = fcms.get(index);

        // A day's cell comes from its day plus dayOfWeek. With dayOfWeek 3, day 5 gives position
        // 8, row (8 − 1) / 7 = 1 and column 8 % 7 − 1 = 0; position 14 gives column 6.
        int startPos = start[2] + dayOfWeek;
        int weekF = (startPos - 1) / 7;
        int dayF = startPos % 7 == 0 ? 6 : startPos % 7 - 1;

        int stopPos = stop[2] + dayOfWeek;
        int weekE = (stopPos - 1) / 7;
        int dayE = stopPos % 7 == 0 ? 6 : stopPos % 7 - 1;


        // Each row the piece crosses gets a bar. The start content is the empty columns before the
        // piece on its first row, and the end content is 6 − dayE columns after it on its last
        // row.
        for (int indexWeek = weekF; indexWeek <= weekE; indexWeek++) {
            FamilyCalendarWeek fcw = fcm.getCalendays().get(indexWeek);
            FamilyCalendarPetDraw fcpd = new FamilyCalendarPetDraw();
            fcpd.setFcp(fcp);
            fcpd.setLineColor(colorIndex);
            // End images show only on the first and last rows, and only when the flags allow; rows
            // in the middle get neither.
            if (indexWeek == weekF && indexWeek == weekE) {

                fcpd.setShowStartContent(dayF);
                fcpd.setShowStartImage(isBashiphoto);

                fcpd.setShowEndContent(6 - dayE);
                fcpd.setShowEndImage(isBashiphote);
            } else if (indexWeek == weekF || indexWeek == weekE) {
                if (indexWeek == weekF) {
                    fcpd.setShowStartContent(dayF);
                    fcpd.setShowStartImage(isBashiphoto);
                    fcpd.setShowEndImage(false);
                    fcpd.setShowEndContent(0);
                } else {
                    fcpd.setShowStartImage(false);
                    fcpd.setShowStartContent(0);

                    fcpd.setShowEndContent(6 - dayE);
                    fcpd.setShowEndImage(isBashiphote);
                }
            } else {
                fcpd.setShowStartImage(false);
                fcpd.setShowStartContent(0);

                fcpd.setShowEndImage(false);
                fcpd.setShowEndContent(0);
            }
            fcw.getCalendarPets().add(fcpd);

            // The pet is then attached to each day cell the piece covers in this row.
            int startIndex = indexWeek == weekF ? dayF : 0;
            int endIndex = indexWeek == weekE ? dayE : 6;
            for (int indexDay = startIndex; indexDay <= endIndex; indexDay++) {
                FamilyCalendar fc = fcm.getCalendays().get(indexWeek).getCalendays().get(indexDay);
                // Checked only at the last covered cell of each row. A zero end time from
                // getPetEndTimeToLong makes that cell skip whenever its own time is positive.
                if (indexDay == endIndex
                        && fc.getTimeLong() > getPetEndTimeToLong(fcp.getEndTime())) {
                    //宠物寄养是到endTime时候结束掉，但是日历界面是是按天显示，
                    //所以endTime时间的比较差距 就是显示多一天出来
                } else {
                    fcm.getCalendays().get(indexWeek).getCalendays().get(indexDay).getCalendarPets().add(fcp);
                }

            }
        }


    }

    /**
     * Parses "y.m.d" or "y-m-d" to local midnight in milliseconds, and returns 0 when parsing
     * fails.
     */
    private long getPetEndTimeToLong(String et) {
        String date = et.replace(".", "-");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long s = 0;
        try {
            s = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Sets the title, the back action and the confirm button.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(title);
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });


        // Confirm uploads in set mode, returns the range in choose mode, and does nothing in the
        // other modes.
        mTextView = addRightOnClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) {
                    updateNotReceiveOrder();
                } else if (mode == CalendarType.CHOOSE_FOSTER_CALENDAR) {
                    // Gives the same result as the order button, without opening the order screen.
                    if (fcStart != null && fcEnd != null) {
                        OrderDate orderDate = new OrderDate();
                        orderDate.setStartTime(TimeUtils.getFormatDate(fcStart.getcYear(), fcStart.getcMonth(), fcStart.getcDay()));
                        orderDate.setStopTime(TimeUtils.getFormatDate(fcEnd.getcYear(), fcEnd.getcMonth(), fcEnd.getcDay()));
                        orderDate.setCount((int) ((fcEnd.getTimeLong() - fcStart.getTimeLong()) / 86400000));
                        Intent it = new Intent();
                        it.putExtra("date", orderDate);
                        setResult(4, it);
                        backKeyCallBack();
                    }else{
                        // With no new range, the chooseTime that was passed in goes back
                        // unchanged.
                        Intent it = new Intent();
                        it.putExtra("date", mChooseDate);
                        setResult(4, it);
                        backKeyCallBack();
                    }

                }
            }
        });

        // Confirm starts enabled only when a full range was passed in; taps enable or disable it
        // later.
        if (mChooseDate == null || TextUtils.isEmpty(mChooseDate.getStartTime()) || TextUtils.isEmpty(mChooseDate.getStopTime())) {
            mTextView.setTextColor(ContextCompat.getColor(this,
                    R.color.dark_gray));
            mTextView.setEnabled(false);
        } else {
            mTextView.setTextColor(ContextCompat.getColor(this,
                    R.color.yellow));
            mTextView.setEnabled(true);
        }

        // The owner viewing their own calendar in select-foster mode gets no confirm button.
        if (mode == CalendarType.SELECT_FOSTER_CALENDAR && Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
            mTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Marks not-receive-order periods on the grid in a worker thread, then reports
     * RESULT_MERGER_NOTRECEIVEORDER.
     */
    private void mergerNotReceiveOrderData(final ArrayList<FamilyCalendarMonth> fcms, final List<NotReceiveOrder> nrdList) {


        // A null or empty list reports at once, so the finish signal does not wait.
        if (nrdList == null || nrdList.size() == 0) {
            hand.sendEmptyMessage(RESULT_MERGER_NOTRECEIVEORDER);
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    CalendarUtil cu = CalendarUtil.getInstance();

                    int year = cu.getYear();
                    int month = cu.getMonth() + 1;

                    for (NotReceiveOrder nro : nrdList
                            ) {

                        // Dates may use dots or dashes, and each needs three numeric parts.
                        String startStr = nro.getStartTime().replace(".", "-");
                        String[] strs = startStr.split("-");
                        int[] start = new int[strs.length];
                        start[0] = Integer.parseInt(strs[0]);
                        start[1] = Integer.parseInt(strs[1]);
                        start[2] = Integer.parseInt(strs[2]);

                        String endStr = nro.getEndTime().replace(".", "-");
                        String[] endStrs = endStr.split("-");

                        int[] stop = new int[endStrs.length];
                        stop[0] = Integer.parseInt(endStrs[0]);
                        stop[1] = Integer.parseInt(endStrs[1]);
                        stop[2] = Integer.parseInt(endStrs[2]);

                        // Periods ending before the current month are skipped, and starts before
                        // it move to the 1st of the current month, as in setPetToCalendar.
                        if (stop[0] < year || stop[0] == year && stop[1] < month) {
                            continue;
                        }

                        //1.判断启动时间
                        if (start[0] < year || (start[0] == year && start[1] < month)) {
                            start[0] = year;
                            start[1] = month;
                            start[2] = 1;
                        }

                        // A single month gives one piece. Otherwise the first month, the last
                        // month and the full months between each get a piece, as in
                        // setPetToCalendar.
                        if (start[0] == stop[0] && start[1] == stop[1]
                                ) {

                            setNotReceiveOrderMonthData(fcms, nro, start, stop, year, month);

                        } else {
                            //相差月份
                            int m = (stop[0] - start[0]) * 12 + stop[1] - start[1];
                            int tMonthDay = cu.getDaysOfMonth(start[0], start[1]);
                            //开始月份（当前月份或者进月份开始）
                            setNotReceiveOrderMonthData(fcms, nro, start,
                                    new int[]{start[0], start[1], tMonthDay}, year, month);

                            //结束月份
                            setNotReceiveOrderMonthData(fcms, nro, new int[]{stop[0], stop[1], 1},
                                    stop, year, month);

                            if (m > 1) {
                                for (int in = start[1] + 1; in <= start[1] + m - 1; in++) {
                                    int[] newStart = {
                                            start[0] + (in - 1) / 12,
                                            in % 12 == 0 ? 12 : in % 12,
                                            1};

                                    int[] newStop = {
                                            newStart[0], newStart[1],
                                            cu.getDaysOfMonth(newStart[0], newStart[1])
                                    };

                                    setNotReceiveOrderMonthData(fcms, nro, newStart,
                                            newStop, year, month);

                                }
                            }
                        }

                    }

                    // Sent after every period has been handled.
                    hand.sendEmptyMessage(RESULT_MERGER_NOTRECEIVEORDER);

                }
            }).start();
        }
    }


    /**
     * Marks each day of one month piece that has no mark yet. The CommitCalendar carries the
     * period's remark, is added to nrOrderList and linked on the day together with the period.
     * Unlike pet bars, the end day is always included.
     */
    private void setNotReceiveOrderMonthData(ArrayList<FamilyCalendarMonth> fcms,
                                             NotReceiveOrder nro, int[] start,
                                             int[] stop, int year, int month) {

        CalendarUtil cu = CalendarUtil.getInstance();
        int dayOfWeek = cu.getWeekDayOfMonth(start[0], start[1]);
        // Page index counts from the current month, and the row and column maths match
        // setMonthData.
        int index = (start[0] - year) * 12 + start[1] - month;
        FamilyCalendarMonth fcm = fcms.get(index);

        int startPos = start[2] + dayOfWeek;
        int weekF = (startPos - 1) / 7;
        int dayF = startPos % 7 == 0 ? 6 : startPos % 7 - 1;

        int stopPos = stop[2] + dayOfWeek;
        int weekE = (stopPos - 1) / 7;
        int dayE = stopPos % 7 == 0 ? 6 : stopPos % 7 - 1;


        for (int indexWeek = weekF; indexWeek <= weekE; indexWeek++) {


            int startIndex = indexWeek == weekF ? dayF : 0;
            int endIndex = indexWeek == weekE ? dayE : 6;
            for (int indexDay = startIndex; indexDay <= endIndex; indexDay++) {
                FamilyCalendar fc = fcm.getCalendays().get(indexWeek).getCalendays().get(indexDay);

                // A day already marked by an earlier period keeps that mark, so overlapping
                // periods give one entry per day.
                if (fc.getCommitCalendar() == null) {
                    CommitCalendar cc = new CommitCalendar(
                            fc.getcYear(), fc.getcMonth(), fc.getcDay(), fc.getTimeLong(), nro.getRemark());
                    nrOrderList.add(cc);
                    fc.setCommitCalendar(cc);
                    fc.setNotReceiveOrder(nro);
                }

            }

        }


    }


    /**
     * Draws every pet stay on the grid in a worker thread, then reports RESULT_MERGER_PET.
     */
    private void mergerData(final ArrayList<FamilyCalendarMonth> fcms, final List<FamilyCalendarPet> petList) {

        // A null or empty list reports at once.
        if (petList == null || petList.size() == 0) {
            hand.sendEmptyMessage(RESULT_MERGER_PET);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int colorIndex = 1;

                    for (FamilyCalendarPet fcp : petList
                            ) {
                        // Stays without both dates are skipped and do not use up a colour.
                        if (StringUtil.isEmpty(fcp.getStartTime()) || StringUtil.isEmpty(fcp.getEndTime())) {
                            continue;
                        }
                        String startStr = fcp.getStartTime().replace(".", "-");
                        String[] strs = startStr.split("-");
                        String endStr = fcp.getEndTime().replace(".", "-");
                        String[] endStrs = endStr.split("-");
                        if (strs.length == 3 && strs.length == 3) {

                            int[] start = new int[strs.length];
                            start[0] = Integer.parseInt(strs[0]);
                            start[1] = Integer.parseInt(strs[1]);
                            start[2] = Integer.parseInt(strs[2]);

                            int[] stop = new int[endStrs.length];
                            stop[0] = Integer.parseInt(endStrs[0]);
                            stop[1] = Integer.parseInt(endStrs[1]);
                            stop[2] = Integer.parseInt(endStrs[2]);

                            // Colour resource cday_pet_color_N, with N from 1 to 10, so the 11th
                            // drawn pet gets colour 1 again.
                            int colorId = ResourceUtils.getColorId(CalendarAct.this, "cday_pet_color_" + colorIndex);
                            setPetToCalendar(fcms, fcp, start, stop, colorId);
                            // 颜色序号在 1 到 10 之间循环
                            colorIndex++;
                            if (colorIndex > 10) {
                                colorIndex = 1;
                            }
                        }

                    }
                    // Sent after every stay has been handled.
                    hand.sendEmptyMessage(RESULT_MERGER_PET);
                }
            }).start();
        }


    }

    /**
     * @description : 获取当前日期相关信息
     */
    private class CurrentDateInfo {
        /**
         * Grid numbers for one month. invoke must run before any getter, which is why it returns
         * this for chaining.
         */
        private CalendarUtil cu;
        private FamilyCalendarMonth fcm;
        private int daysOfMonth;
        private int dayOfWeek;
        private int lastDaysOfMonth;
        private int monthToDay;

        public int getMonthToWeekNum() {
            return monthToWeekNum;
        }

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

        /**
         * Fills all the fields for fcm's year and month.
         */
        public CurrentDateInfo invoke() {
            boolean isLeapyear = cu.isLeapYear(fcm.getYear());
            daysOfMonth = cu.getDaysOfMonth(isLeapyear, fcm.getMonth());
            dayOfWeek = cu.getWeekDayOfMonth(fcm.getYear(), fcm.getMonth());
            // January takes the previous month's length from December of the year before.
            if (fcm.getMonth() == 1) {
                lastDaysOfMonth = cu.getDaysOfMonth(cu.isLeapYear(fcm.getYear() - 1),
                        12);
            } else {
                lastDaysOfMonth = cu.getDaysOfMonth(isLeapyear,
                        fcm.getMonth() - 1);
            }
            // Today's day of month, used only to colour the first page.
            monthToDay = cu.getMonthToDay();

            getMonthToWeekCount();
            return this;
        }

        /**
         * Rows needed for the leading cells plus the month's days: up to 28 gives 4, over 35 gives
         * 6, anything else 5. A 28-day February starting in cell 0 needs 4 rows, and a 31-day
         * month after 5 leading cells needs 36 cells, so 6 rows.
         */
        private void getMonthToWeekCount() {
            monthToWeekNum = 5;
            if (dayOfWeek + daysOfMonth > 7 * 5) {
                monthToWeekNum = 6;
            } else if (dayOfWeek + daysOfMonth <= 7 * 4) {
                monthToWeekNum = 4;
            } else {
                monthToWeekNum = 5;
            }

        }
    }


    /**
     * Every close path of this screen ends here.
     */
    @Override
    protected void backKeyCallBack() {
        finish();
    }

    /**
     * Loads the family's not-receive-order periods and posts them to the handler in each outcome
     * it handles.
     */
    private void getNotReceiveData() {

        HttpRequest.getInstance().NorReceiveOrder(ffId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse response) {
                Log.e("不接单数据", response.getResults());
                List<NotReceiveOrder> list = JSONUtil.getInstance().JsonToJavaS(
                        response.getResults(), NotReceiveOrder.class);

                // Sorted by start, so earlier periods mark shared days first and their remark wins
                // in setNotReceiveOrderMonthData.
                if (list != null && list.size() > 0) {

                    Collections.sort(list, new Comparator<NotReceiveOrder>() {
                        /**
                         * 按开始时间升序排列
                         */
                        @Override
                        public int compare(NotReceiveOrder o1, NotReceiveOrder o2) {

                            return Long.parseLong(DateUtil.StringToSecTime(o1.getStartTime(), "yyyy-MM-dd")) > Long.parseLong(DateUtil.StringToSecTime(o2.getStartTime(), "yyyy-MM-dd")) ? 1 : -1;
                        }
                    });


                }
                // A null or empty list is posted too, and the merge then reports done at once.
                Message ms = new Message();
                ms.obj = list;
                ms.what = RESULT_GET_NOTRECEIVEORDER;
                hand.sendMessage(ms);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                hand.sendEmptyMessage(RESULT_GET_NOTRECEIVEORDER);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                // A network failure also shows its message as a toast.
                toast(errorMsg);
                hand.sendEmptyMessage(RESULT_GET_NOTRECEIVEORDER);
            }

            @Override
            public void onFailureNoData(String errorMsg) {

                hand.sendEmptyMessage(RESULT_GET_NOTRECEIVEORDER);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Layout holding both pet lists and the title and week header views found in initView.
     */
    @Override
    public int getContentView() {
        return R.layout.act_calendar;
    }
}
