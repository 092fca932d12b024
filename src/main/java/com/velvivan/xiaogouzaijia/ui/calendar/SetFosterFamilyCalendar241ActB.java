/*
 * Builds a twelve-month grid calendar starting at the current month, overlays foster pets and
 * not-receive-order ranges fetched from the server, and lets the user act on days according to the
 * CalendarType mode read from the intent. getLocalCalendar, getServiceData and getNotReceiveData
 * each report to the Handler hand. Its flags start mergerData and mergerNotReceiveOrderData on
 * background threads once the calendar and the matching data are both in, and it hands fcms to the
 * adapter only after both merges report back. Taps arrive through bindListener: in
 * SET_NOT_RECEIVE_ORDER they collect days in orderList to flip and upload as nrOrderList, in
 * CHOOSE_FOSTER_CALENDAR two taps form a range that is checked against nrOrderList, and in the
 * SELECT modes a dialog lists the day's pets. The right action-bar button either uploads
 * nrOrderList or returns the chosen range as an OrderDate with result code 4.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velvivan.xiaogouzaijia.ui.foster.adapter.CalenderRecAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.recommend.RecyclerViewPager;
import com.velvivan.xiaogouzaijia.ui.pet.PetListAct;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.FastScrollLinearLayoutManager;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the click listener for tv_order, which setNormalView registers, and its
 * onClick handles tv_order and tv_cacel.
 */
public class SetFosterFamilyCalendar241ActB extends AppActivity implements View.OnClickListener{
    //横向滚动容器
    private RecyclerViewPager recyclerView;
    //竖向滚动容器
    private RecyclerView recyclerListView;
    private FastScrollLinearLayoutManager layoutManager;
    private CalenderRecAdapter adapter;
    private ListView lvPets;
    private TextView tvTitle, tvOrder;
    private LinearLayout headerLlWeek;
    Thread dataThread;
    /**
     * Passed to CalenderRecAdapter; getIntentData sets it to true in every mode it lists.
     */
    private boolean isShowNum=true;
    /**
     * True while setBottomViewData has at least one day selected; cancelSetting and an emptied
     * selection reset it.
     */
    private boolean isBottomShow=false;
    private boolean isReceive=true;
    /**
     * Set once updateNotReceiveOrder has flipped days, so a later confirm with an empty selection
     * still resends nrOrderList, for example after a failed upload.
     */
    private boolean nrOrderChanged=false;
    /**
     * The twelve months on screen. It is replaced by the list getLocalCalendar builds when
     * RESULT_GET_CALENDAR is handled, and the merge threads then write pets and not-receive marks
     * into these same month objects.
     */
    ArrayList<FamilyCalendarMonth> fcms=new ArrayList<>();
    /**
     * Points at fcms itself once a day is tapped in CHOOSE_FOSTER_CALENDAR;
     * ComparatorResultSuccess highlights through it. It stays null in every other mode.
     */
    ArrayList<FamilyCalendarMonth> changedFcms=null;
    /**
     * Held by hand until the calendar is ready; null when the foster-pet fetch failed or was
     * skipped.
     */
    List<FamilyCalendarPet> petList=null;
    /**
     * Held by hand until the calendar is ready; null when the not-receive fetch failed.
     */
    List<NotReceiveOrder> nroList=null;
    /**
     * Filled by getServiceData's callback and passed to every pet dialog; it stays the empty list
     * if that request fails.
     */
    List<PetListInfo> mePetList=new ArrayList<>();
    /**
     * Message codes for hand. The GET codes carry fetched data in msg.obj, or nothing when the
     * fetch failed or was skipped; the MERGER codes are posted by the merge threads when they
     * finish.
     */
    private final int RESULT_GET_CALENDAR=0;
    private final int RESULT_GET_PET=1;
    private final int RESULT_GET_NOTRECEIVEORDER=2;
    private final int RESULT_MERGER_PET=3;
    private final int RESULT_MERGER_NOTRECEIVEORDER=4;
    private final int RESULT_MERGER_FINISH=5;
    private final int RESULT_GET_ME_PET=6;
    private final int RESULT_INIT_RECYCLERVIEW=7;
    /**
     * Read from the intent in getIntentData; it decides the title, what a day tap does in
     * bindListener and what the right button does.
     */
    CalendarType mode;
    PetItemAdapter petAdapter;
    /**
     * Pets for the selected day or range. Each getPetsList response replaces it, and failure or
     * deselection clears it in place.
     */
    List<CalendarPetItem> petsList;
    private String fUserId;
    private String ffId;
    private String fromClass;
    private String dateStr;
    /**
     * Range handed in by the caller. getLocalCalendar highlights it, and the confirm paths return
     * it unchanged when no new range was chosen.
     */
    private OrderDate mChooseDate;
    private FamilyDetailInfo familyDetailInfo;
    private DemandDetail demandDetail;
    private TextView mTextView;
    /**
     * Set by getIntentData before initActionBar puts it in the bar.
     */
    String title=" ";
    /**设置无法预约时间**/
    private List<CommitCalendar> nrOrderList=new ArrayList<>();
    /**显示的月份数**/
    private final int mShowMonth=12;
    /**
     * Runs on the main thread's looper, because the activity field is created there, so every UI
     * change below happens on that thread even when the message comes from a merge thread. The six
     * flags let each merge wait for its inputs in whichever order the messages arrive: a merge
     * starts on whichever of its two messages comes second, and RESULT_MERGER_FINISH fires from
     * whichever merge reports second.
     */
    private Handler hand=new Handler(){
        boolean isGetCalendar=false;
        boolean isGetPet=false;
        boolean isGetNROrder=false;
        boolean isGetMePet=false;
        boolean isMergerNROrder=false;
        boolean isMergerPet=false;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                //获取日历
                case RESULT_GET_CALENDAR:
                    //保存日历数据并与已获取的数据合并
                    fcms =(ArrayList<FamilyCalendarMonth>)msg.obj;
                    isGetCalendar=true;
                    // A pet or not-receive result that arrived earlier was only stored, and it is
                    // merged here. A failed fetch still sets its flag with a null list, which the
                    // merge methods treat as nothing to merge and report as done at once.
                    if(isGetPet){
                        mergerData(fcms,petList);
                    }
                    if(isGetNROrder){
                        mergerNotReceiveOrderData(fcms,nroList);
                    }
                    break;
                //获取宠物信息
                case RESULT_GET_PET:
                    // obj is null when the request failed or getServiceData skipped it.
                    petList =(List<FamilyCalendarPet>)msg.obj;
                    isGetPet=true;
                    if(isGetCalendar){
                        mergerData(fcms,petList);
                    }
                    break;
                case RESULT_GET_NOTRECEIVEORDER:
                    nroList=(List<NotReceiveOrder>)msg.obj;
                    isGetNROrder=true;
                    if(isGetCalendar){
                        mergerNotReceiveOrderData(fcms,nroList);
                    }
                    break;
                // Both merges must finish before the adapter gets data; whichever reports second
                // posts RESULT_MERGER_FINISH.
                case RESULT_MERGER_NOTRECEIVEORDER:
                    isMergerNROrder=true;
                    if(isMergerPet){
                        hand.sendEmptyMessage(RESULT_MERGER_FINISH);
                    }
                    break;
                case RESULT_MERGER_PET:
                    isMergerPet=true;
                    if(isMergerNROrder){
                        hand.sendEmptyMessage(RESULT_MERGER_FINISH);
                    }
                    break;
                case RESULT_MERGER_FINISH:
                    // adapter already exists here, since setOrderView or setNormalView creates it
                    // inside initView before any queued message is handled.
                    adapter.setData(fcms);
                    break;
                case RESULT_GET_ME_PET:
                    isGetMePet=true;
                    mePetList=(List<PetListInfo>)msg.obj;
                    break;
                case RESULT_INIT_RECYCLERVIEW:
                    //关闭加载进度并显示页面
                    closeProgress();
                    showDataPage();
                    break;
            }
        }
    };
    /**
     * Intent flag; when true, getServiceData skips the foster-pet request and reports an empty pet
     * result.
     */
    private boolean isPetNumbNull;
    @Override
    public void initView() {
        // getIntentData must run first. It sets ffId, mode and title, and initActionBar and the
        // view setup read them.
        getIntentData();
        initPage();
        initActionBar();
        headerLlWeek = (LinearLayout) findViewById(R.id.ll_calendar_day);
        tvTitle = (TextView) findViewById(R.id.tv_calendar_title);
        tvOrder= (TextView) findViewById(R.id.tv_order);
        headerLlWeek.setBackgroundColor(ContextCompat.getColor(this,R.color.calendar_title_back));
        tvTitle.setBackgroundColor(ContextCompat.getColor(this,R.color.calendar_title_back));
        // ffId equal to the logged-in user's family id means the user is viewing their own
        // calendar; that case uses lv_pets1 and hides lv_pets. getIntentData turns a missing ffId
        // into "-1" so this parse has a number to read.
        if (Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
            lvPets= (ListView) findViewById(R.id.lv_pets1);
            lvPets.setVisibility(View.VISIBLE);
            findViewById(R.id.lv_pets).setVisibility(View.GONE);
        }else{
            lvPets= (ListView) findViewById(R.id.lv_pets);
        }
        // Opened from FosterOrderAct, the months scroll vertically with no pet list. From anywhere
        // else they form a horizontal pager set as the header of the pet list.
        if(FosterOrderAct.class.getName().equals(fromClass)){
            setOrderView();
        }else {
            setNormalView();
        }
        // bindListener needs the adapter created just above. initData comes last so that hand's
        // messages find the views and the adapter in place.
        bindListener();
        initData();
        //***** GrowingIO 配置url  start ******//
        if(mode==CalendarType.SET_NOT_RECEIVE_ORDER){
            //设置预约时间
            GrowingIOApi.getInstance().setPageAttr(this,"user",ffId);
        }else  if(FamilyDetailNewAct.class.getName().equals(fromClass)){
            //日历预约
            GrowingIOApi.getInstance().setPageAttr(this,"family",ffId);
        }else if(FosterOrderAct.class.getName().equals(fromClass)){
            //订单详情
            GrowingIOApi.getInstance().setPageAttr(this,"order",ffId);
        }else{//其他
            GrowingIOApi.getInstance().setPageAttr(this,"other",ffId);
        }
        //***** GrowingIO 配置url  end ******//

        //显示数据页面
        closeProgress();
        showDataPage();
    }

    /**
     * Vertical month list used when choosing a time for an order; changePageClick has no work here
     * because every month is reached by scrolling.
     */
    private void setOrderView(){
        recyclerListView= (RecyclerView) findViewById(R.id.recycler_calendar_month);
        recyclerListView.setVisibility(View.VISIBLE);
        lvPets.setVisibility(View.GONE);
        setBarCenterText("选择时间");
        layoutManager=new FastScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerListView.setLayoutManager(layoutManager);
        // The fourth argument is true when the calendar belongs to the logged-in user's family.
        adapter = new CalenderRecAdapter(this,fcms,isShowNum,Integer.parseInt(ffId) == UserManage.getInstance().getFfId(),mode ) {
            @Override
            public void changePageClick(int type) {

            }
        };
        adapter.setBottomVisible(false);
        adapter.setTopView(false);
        recyclerListView.setAdapter(adapter);
    }

    /**
     * Horizontal month pager, inflated as the header of lvPets so the pet list for a chosen day
     * scrolls below it.
     */
    private void setNormalView(){
        View convertView=LayoutInflater.from(this).inflate(R.layout.calendar_headview,null);
        recyclerView= (RecyclerViewPager) convertView.findViewById(R.id.recycler_calendar_month);
        // One cached view per month, matching the twelve months getLocalCalendar builds.
        recyclerView.setItemViewCacheSize(12);
        layoutManager=new FastScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSinglePageFling(false);
        adapter = new CalenderRecAdapter(this,fcms,isShowNum,Integer.parseInt(ffId) == UserManage.getInstance().getFfId(),mode ) {
            @Override
            public void changePageClick(int type) {
                // type 0 pages back and type 1 pages forward. Positions are kept within 0 to 11,
                // the twelve months held by fcms.
                if(type==0){
                    if(recyclerView.getCurrentPosition()>0){
                        recyclerView.smoothScrollToPosition(recyclerView.getCurrentPosition()-1);
                    }
                }else if(type==1){
                    if(recyclerView.getCurrentPosition()<11){
                        recyclerView.smoothScrollToPosition(recyclerView.getCurrentPosition()+1);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        //设置Header
        lvPets.addHeaderView(convertView);
        // Starts with no pets; getPetsList fills it after a day or a range is chosen.
        petAdapter=new PetItemAdapter(this,null);
        /*保姆添加设置预约*/
        if (Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
            tvOrder.setVisibility(View.GONE);

        }else if(mode==CalendarType.CHOOSE_FOSTER_CALENDAR&&FamilyDetailNewAct.class.getName().equals(fromClass)){
            tvOrder.setOnClickListener(SetFosterFamilyCalendar241ActB.this);
            tvOrder.setVisibility(View.VISIBLE);
        }
        lvPets.setAdapter(petAdapter);
    }

    private void updateNotReceiveOrder(){
        // Each selected day flips. Unmarked days become not-receive days and join nrOrderList;
        // marked days leave it. The whole nrOrderList is then sent, not only the flipped days.
        // With nothing selected and nothing applied earlier, the page closes with the success
        // toast and no request.
        if(orderList.keySet().size()>0){
            //切换所选日期的不可接单状态
            for (Long l : orderList.keySet()) {
                Map<String, Object> map = orderList.get(l);
                FamilyCalendar fc = (FamilyCalendar) map.get("date");
                CalendayRLayout cl = (CalendayRLayout) map.get("view");
                // A null CommitCalendar means the day is not yet a not-receive day.
                if (fc.getCommitCalendar()==null) {
                    //变为红色背景，添加至提交服务器数据
                    cl.setSelectorState(CalendayRLayout.SelectorState.UNDERLINING);
                    // The remark is empty for days marked here; days loaded from the server carry
                    // the server's remark.
                    fc.setCommitCalendar(new CommitCalendar(fc.getcYear(),fc.getcMonth(),fc.getcDay(),fc.getTimeLong(),""));
                    nrOrderList.add(fc.getCommitCalendar());
                }else{
                    //变为白色，从提交数据中移除
                    cl.setSelectorState(CalendayRLayout.SelectorState.ORDINARY);
                    // The object removed is the one the day holds, the same instance that was
                    // added to nrOrderList either here or in setNotReceiveOrderMonthData.
                    nrOrderList.remove(fc.getCommitCalendar());
                    fc.setCommitCalendar(null);
                }
            }
            // cancelSetting clears the highlights and empties orderList, so a failed upload leaves
            // no selection while the marks just flipped stay in nrOrderList.
            cancelSetting();
            nrOrderChanged=true;
            //提交服务器
            pushNotReceiveOrderServer();
        }else if(nrOrderChanged){
            pushNotReceiveOrderServer();
        }else{
            toast("保存成功");
            backKeyCallBack();
        }
    }
    /**
     * Uploads the whole nrOrderList as JSON for ffId. Success closes the page. Each failure closes
     * the progress and re-enables mRight so the user can retry, and only a network failure shows
     * its message.
     */
    private void pushNotReceiveOrderServer(){
        String json = JSONUtil.getInstance().toJsonString(nrOrderList);
        showWaitingProgress();
        HttpRequest.getInstance().setNorReceiveOrder(ffId, json, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse data) {
                closeProgress();
                toast("保存成功");
                backKeyCallBack();
            }

            @Override
            public void onFailureNoData(String msg) {
                closeProgress();
                mRight.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
                closeProgress();
                mRight.setEnabled(true);
            }

            @Override
            public void onParesFailure(String msg) {
                closeProgress();
                mRight.setEnabled(true);
            }
        });
    }
    /**
     * Holds the grid measurements of one month. invoke must be called before any getter, because
     * the fields are only filled there; getLocalCalendar calls it right after construction.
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
            //每月的天数
            boolean leapYear = cu.isLeapYear(fcm.getYear());
            daysOfMonth = cu.getDaysOfMonth(leapYear, fcm.getMonth());
            //每月的第一天星期
            dayOfWeek = cu.getWeekDayOfMonth(fcm.getYear(), fcm.getMonth());
            //上个月的天数
            if (fcm.getMonth() == 1) {
                lastDaysOfMonth = cu.getDaysOfMonth(cu.isLeapYear(fcm.getYear() - 1), 12);
            } else {
                lastDaysOfMonth = cu.getDaysOfMonth(leapYear, fcm.getMonth() - 1);
            }
            //获取当前日
            monthToDay = cu.getMonthToDay();
            getMonthToWeekCount();
            return this;
        }

        /**
         * Rows needed for the leading cells plus the month's days. Example: a 31-day month with 5
         * leading cells fills 36 cells and needs 6 rows, while a 28-day February with no leading
         * cells fills exactly 28 and needs 4.
         */
        private void getMonthToWeekCount() {
            //获取当前月总占周数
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

    @Override
    public void onClick(View v) {
        // tv_order sends the range chosen on this page when both ends exist. Otherwise it sends
        // the range received in the intent, which may be null.
        switch (v.getId()){
            case R.id.tv_cacel:
                cancelSetting();
                break;
            case R.id.tv_order:
                if(fcStart!=null&&fcEnd!=null){
                    OrderDate chooseTime=new OrderDate();
                    chooseTime.setStartTime(TimeUtils.getFormatDate(fcStart.getcYear(),fcStart.getcMonth(),fcStart.getcDay()));
                    chooseTime.setStopTime(TimeUtils.getFormatDate(fcEnd.getcYear(),fcEnd.getcMonth(),fcEnd.getcDay()));
                    // The count is whole days between the two midnights. Example: 2021-03-01 to
                    // 2021-03-04 is 3*86400000 ms, which gives 3.
                    chooseTime.setCount((int)((fcEnd.getTimeLong()-fcStart.getTimeLong())/ (24*60*60*1000)));
                    Intent intent=new Intent();
                    intent.putExtra("date",chooseTime);
                    // Result code 4 carries the date back to the caller; FosterOrderAct is then
                    // opened and this page finishes.
                    setResult(4,intent);
                    ActNavigator.getInstance().goToFosterOrderAct(SetFosterFamilyCalendar241ActB.this,familyDetailInfo,demandDetail,chooseTime);
                    backKeyCallBack();
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("date",mChooseDate);
                    setResult(4,intent);
                    ActNavigator.getInstance().goToFosterOrderAct(SetFosterFamilyCalendar241ActB.this,familyDetailInfo,demandDetail,mChooseDate);
                    backKeyCallBack();
                }

                break;
        }
    }
    /**
     * Undoes every pending selection on both the FamilyCalendar and its view, then resets
     * ChooseNotfc and isBottomShow. On an empty orderList only those two fields change.
     */
    private void cancelSetting(){
        if(orderList.keySet().size()>0){
            for (Long l : orderList.keySet()) {
                Map<String, Object> map = orderList.get(l);
                FamilyCalendar fc = (FamilyCalendar) map.get("date");
                fc.setIsHightLight(false);
                CalendayRLayout cl = (CalendayRLayout) map.get("view");
                cl.setIsHightLight(mode,false,3,false);
            }
            orderList.clear();
        }
        ChooseNotfc=null;
        isBottomShow=false;
    }


    /**
     * Pending selections keyed by the day's timeLong, so tapping the same day again finds its
     * entry. Each value holds the FamilyCalendar under "date" and its CalendayRLayout under
     * "view". As a HashMap it does not iterate in tap order.
     */
    Map<Long,Map<String,Object>> orderList=new HashMap<>();
    /**
     * One selected day that already is a not-receive day, or null. setBottomViewData sets and
     * clears it, and cancelSetting resets it.
     */
    FamilyCalendar ChooseNotfc=null;
    /**
     * 选择不接单
     * */
    private void setBottomViewData(FamilyCalendar fCalendar, CalendayRLayout layout) {
        // Only days for which DateUtil.ToDayNumber gives zero or less react; taps on other days
        // change nothing.
        if(DateUtil.ToDayNumber(fCalendar.getTimeLong())<=0) {
            // type is reused below as a count of the selected days.
            int type = 0;
            if (!isBottomShow) {
                isBottomShow = true;
            }
            // A first tap highlights the day and records it, and a second tap on a highlighted day
            // removes it. An entry whose day is not highlighted is left alone.
            if (orderList.get(fCalendar.getTimeLong())==null) {
                //变为高亮红色
                fCalendar.setIsHightLight(true);
                layout.setIsHightLight(mode,true,3,false);
                Map<String, Object> map = new HashMap<>();
                map.put("date", fCalendar);
                map.put("view", layout);
                if (fCalendar.getCommitCalendar() != null) {
                    if (ChooseNotfc == null) {
                        ChooseNotfc = fCalendar;
                    }
                }
                orderList.put(fCalendar.getTimeLong(), map);
            } else {
                if(fCalendar.isHightLight()){
                    //变为无背景色
                    fCalendar.setIsHightLight(false);
                    layout.setIsHightLight(mode,false,3,false);
                    if (fCalendar.getCommitCalendar() != null) {
                        if (ChooseNotfc != null && ChooseNotfc.equals(fCalendar)) {
                            ChooseNotfc = null;
                        }
                    }
                    orderList.remove(fCalendar.getTimeLong());
                }
            }
            // dateStr ends up as the single selected day in unpadded year-month-day form, for
            // example 2021-3-5, as the not_receive_order_time text when two or more days are
            // selected, or as empty when none is. This pass also picks a new ChooseNotfc when the
            // removal above cleared it and another selected day is a not-receive day.
            if (orderList.keySet().size() > 0) {
                for (Long l : orderList.keySet()) {
                    Map<String, Object> map = orderList.get(l);
                    FamilyCalendar fc = (FamilyCalendar) map.get("date");
                    if (type == 0) {
                        dateStr = fc.getcYear() + "-" + fc.getcMonth() + "-" + fc.getcDay();
                    }
                    if (fc.getCommitCalendar() != null) {
                        if (ChooseNotfc == null) {
                            ChooseNotfc = fc;
                        }
                    }
                    type++;
                }
                if (type != 1) {
                    dateStr = getString(R.string.not_receive_order_time);
                }
            } else {
                dateStr = "";
                isBottomShow=false;
            }

        }
    }

    /**
     * 高亮显示开始到结束之间的日期
     * @param fcStart
     * @param fcEnd
     */
    private void ComparatorResultSuccess(FamilyCalendar fcStart,FamilyCalendar fcEnd ){
        // Stored for the confirm button and tv_order, which build the OrderDate from them.
        this.fcStart=fcStart;
        this.fcEnd=fcEnd;
        // Walks every cell of every month in order. isStart turns on at the in-month cell matching
        // the start's month and day, and turns off at the cell matching the end after that cell is
        // highlighted, so both ends are included, along with any padding cells in between. Month
        // and day alone find a single cell because each of the twelve months in fcms has a
        // different month number.
        for (int i=0;i<changedFcms.size();i++){
            for(int n=0;n<changedFcms.get(i).getCalendays().size();n++){
                for(int m=0;m<changedFcms.get(i).getCalendays().get(n).getCalendays().size();m++){
                    if(changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).isIndexMonth()){
                        if(fcStart.getcMonth()==changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).getcMonth()
                                &&fcStart.getcDay()==changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).getcDay()){
                            isStart=true;
                        }
                    }
                    if(isStart){
                        changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).setIsHightLight(true);
                        if(i == 1){
                            Log.e("状态",i+" "+n+" "+m+"   "+changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).isHightLight());
                        }
                    }
                    if(changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).isIndexMonth()){
                        if(fcEnd.getcMonth()==changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).getcMonth()
                                &&fcEnd.getcDay()==changedFcms.get(i).getCalendays().get(n).getCalendays().get(m).getcDay()){
                            isStart=false;
                        }
                    }
                }
            }
        }

        // setData redraws from changedFcms, the same list as fcms. The confirm button then becomes
        // usable, and orderList is emptied for the next range.
        adapter.setData(changedFcms);
        mTextView.setEnabled(true);
        mTextView.setTextColor(ContextCompat.getColor(this,R.color.yellow));
        orderList.clear();
    }


    /**
     * 准备输出弹窗为错误结果
     * @param fc
     */
    private void ComparatorResultFail(CommitCalendar fc){
        // Shows the fixed choose_time_contain_not_recerve_alert text in a hint dialog.
        StringBuffer buffer=new StringBuffer();

        buffer.append(getString(R.string.choose_time_contain_not_recerve_alert));
        HintDialog mHintDialog= getHintDialogInstance(this);
        mHintDialog.show();
        mHintDialog.setText(buffer.toString());
        mHintDialog.setTItleTv2Iv(-1);

    }
    /**
     * Ends of the last range accepted by ComparatorResultSuccess, with the earlier day first; null
     * until a range is accepted.
     */
    FamilyCalendar fcStart;
    FamilyCalendar fcEnd;
    /**
     * Millisecond values of the intent's start and stop dates, parsed once in getLocalCalendar;
     * zero or less means not parsed yet.
     */
    long chooseStart;
    long chooseEnd;
    /**
     * Days of the intent's range, collected while the calendar is built.
     */
    List<FamilyCalendar> chooseList;
    /**
     * Scan flag for ComparatorResultSuccess, kept in a field between calls.
     */
    private boolean isStart=false;
    /**
     * Two-tap range selection driven by the size of orderList. Tapping a chosen day again drops it
     * and clears the pet list. With none chosen, the tap becomes a single start; with one chosen,
     * it completes the range and hands over to ComparatorDateToNotOrder; with more than one,
     * selection restarts from this tap.
     */
    private void ChooseCalendar(FamilyCalendar fCalendar, CalendayRLayout layout) {
        if (DateUtil.ToDayNumber(fCalendar.getTimeLong()) <= 0) {
          if(fCalendar.getCommitCalendar()==null){
            if(orderList.get(fCalendar.getTimeLong())!=null) {
                if(petAdapter!=null&&petsList!=null) {
                    petsList.clear();
                    petAdapter.setList(petsList);
                    petAdapter.notifyDataSetChanged();
                }
                //初始化选择状态
                fCalendar.setIsHightLight(false);
                // type 0 is unselected, 1 a range start and 2 a range end, the same codes
                // getLocalCalendar gives a preselected range; onlyOne marks a start that has no
                // end yet.
                fCalendar.setType(0);
                orderList.remove(fCalendar.getTimeLong());
            }else{
                if(orderList.size()<1){
                    //UI修改
                    for(int i=0;i<fcms.size();i++){
                        for(int n=0;n<fcms.get(i).getCalendays().size();n++){
                            for(int m=0;m<fcms.get(i).getCalendays().get(n).getCalendays().size();m++){
                                FamilyCalendar cp=fcms.get(i).getCalendays().get(n).getCalendays().get(m);
                                cp.setIsHightLight(false);
                                cp.setType(0);
                                fcms.get(i).getCalendays().get(n).getCalendays().set(m,cp);
                            }
                        }
                    }
                    fCalendar.setIsHightLight(true);
                    fCalendar.setType(1);
                    fCalendar.setOnlyOne(true);
                    //固化显示
                    Map<String, Object> map = new HashMap<>();
                    map.put("date", fCalendar);
                    map.put("view", layout);
                    orderList.put(fCalendar.getTimeLong(), map);
                    // Fetches pets for this single day, sending it as both ends in zero-padded
                    // yyyy-MM-dd form, for example 2021-03-05.
                    getPetsList((""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay():"0"+fCalendar.getcDay())),(""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay()+"":"0"+fCalendar.getcDay())));
                }else if(orderList.size()>1){
                    //清除已选择的日期
                    for (Long l : orderList.keySet()) {
                        Map<String, Object> map = orderList.get(l);
                        FamilyCalendar fc = (FamilyCalendar) map.get("date");
                        fc.setIsHightLight(false);
                        fc.setType(0);
                    }
                    orderList.clear();
                    fCalendar.setIsHightLight(true);
                    fCalendar.setType(1);
                    fCalendar.setOnlyOne(true);
                    //固化显示
                    Map<String, Object> map = new HashMap<>();
                    map.put("date", fCalendar);
                    map.put("view", layout);
                    orderList.put(fCalendar.getTimeLong(), map);
                    getPetsList((""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay():"0"+fCalendar.getcDay())),(""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay()+"":"0"+fCalendar.getcDay())));
                }else{
                    for (Long l : orderList.keySet()) {
                        Map<String, Object> map = orderList.get(l);
                        FamilyCalendar fc = (FamilyCalendar) map.get("date");
                        //判断先后顺序
                        if(fc.getTimeLong()<fCalendar.getTimeLong()){
                            fc.setType(1);
                            fCalendar.setType(2);
                            fc.setOnlyOne(false);
                            //固化显示
                            getPetsList((""+fc.getcYear()+"-"+(fc.getcMonth()>9?fc.getcMonth()+"":"0"+fc.getcMonth())+"-"+(fc.getcDay()>9?fc.getcDay():"0"+fc.getcDay())),(""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay()+"":"0"+fCalendar.getcDay())));
                        }else{
                            fc.setType(2);
                            fCalendar.setType(1);
                            //固化显示
                            getPetsList((""+fCalendar.getcYear()+"-"+(fCalendar.getcMonth()>9?fCalendar.getcMonth()+"":"0"+fCalendar.getcMonth())+"-"+(fCalendar.getcDay()>9?fCalendar.getcDay():"0"+fCalendar.getcDay())),(""+fc.getcYear()+"-"+(fc.getcMonth()>9?fc.getcMonth()+"":"0"+fc.getcMonth())+"-"+(fc.getcDay()>9?fc.getcDay()+"":"0"+fc.getcDay())));
                        }
                    }
                    fCalendar.setIsHightLight(true);
                    fCalendar.setOnlyOne(false);
                    Map<String, Object> map = new HashMap<>();
                    map.put("date", fCalendar);
                    map.put("view", layout);
                    orderList.put(fCalendar.getTimeLong(), map);
                    //已经选择两个
                    ComparatorDateToNotOrder();
                }
            }
          }else{
                // A day already marked as not-receive cannot be picked, so the pet list is cleared
                // and a notice is shown.
                if(petAdapter!=null&&petsList!=null) {
                    petsList.clear();
                    petAdapter.setList(petsList);
                    petAdapter.notifyDataSetChanged();
                }
                toast(getString(R.string.choose_time_contain_announcement_toast));
            }
        }
    }

    /**
     * 两个时间比较,完成最终比较
     */
    private void ComparatorDateToNotOrder() {
        FamilyCalendar fc1 = null;
        FamilyCalendar fc2 = null;
        int r = 0;
        // orderList holds exactly the two days ChooseCalendar just added. HashMap order decides
        // which one is fc1, so isForward below restores time order.
        for (Long l : orderList.keySet()) {
            Map<String, Object> map = orderList.get(l);
            if (r == 0) {
                fc1 = (FamilyCalendar) map.get("date");
            } else {
                fc2 = (FamilyCalendar) map.get("date");
            }
            r++;
        }
        CalendayRLayout cl1 = (CalendayRLayout) orderList.get(fc1.getTimeLong()).get("view");
        CalendayRLayout cl2 = (CalendayRLayout) orderList.get(fc2.getTimeLong()).get("view");
        //修改回原来状态
        fc1.setIsHightLight(false);
        cl1.setIsHightLight(mode,false,3,false);
        fc2.setIsHightLight(false);
        cl2.setIsHightLight(mode,false,3,false);
        orderList.clear();
        boolean isForward = fc1.getTimeLong() < fc2.getTimeLong();
        //判断时间段中是否存在无法接单时间
        if(nrOrderList!=null&&nrOrderList.size()>0){
            for(int i=0;i<nrOrderList.size();i++){
                CommitCalendar fcItem=nrOrderList.get(i);
                if(isForward){
                    if(fcItem.getLongTime()>=fc1.getTimeLong()&&fcItem.getLongTime()<=fc2.getTimeLong()){
                        //异常
                        ComparatorResultFail(fcItem);
                        break;
                    }else if(i>=nrOrderList.size()-1){
                        ComparatorResultSuccess(fc1,fc2);
                        break;
                    }
                }else{
                    if(fcItem.getLongTime()<=fc1.getTimeLong()&&fcItem.getLongTime()>=fc2.getTimeLong()){
                        //异常
                        ComparatorResultFail(fcItem);
                        break;
                    }else if(i>=nrOrderList.size()-1){
                        ComparatorResultSuccess(fc2,fc1);
                        break;
                    }
                }
            }
        }else{//没有不可预约时间
            if(isForward){
                ComparatorResultSuccess(fc1,fc2);
            }else{
                ComparatorResultSuccess(fc2,fc1);
            }
        }
    }

    @Override
    public  void onErrorListener() {
    }

    /**
     * Routes day taps by mode and pet-bar taps to the pet dialog. It needs adapter and mTextView,
     * so initView calls it after both exist.
     */
    private void bindListener(){
        adapter.setCalendarClick(new CalendarRLayoutCallback() {
            @Override
            public void onClick(FamilyCalendar fc, CalendayRLayout cl) {
                switch (mode){
                    case SET_NOT_RECEIVE_ORDER:
                        // Any tap enables the right button, even a tap that setBottomViewData
                        // ignores.
                        mTextView.setTextColor(ContextCompat.getColor(SetFosterFamilyCalendar241ActB.this,R.color.yellow));
                        mTextView.setEnabled(true);
                        setBottomViewData(fc,cl);
                        break;
                    case CHOOSE_FOSTER_CALENDAR:
                        //需要判断是否有不能预定时间
                        if(fc.getCommitCalendar()!=null){
                            toast(getString(R.string.choose_time_contain_announcement_toast));
                        }
                        else {
                            // Each tap first disables the button; only ComparatorResultSuccess
                            // enables it again, when it accepts a range.
                            changedFcms = fcms;
                            adapter.setData(fcms);
                            mTextView.setTextColor(ContextCompat.getColor(SetFosterFamilyCalendar241ActB.this, R.color.dark_gray));
                            mTextView.setEnabled(false);
                            ChooseCalendar(fc, cl);
                        }
                        break;
                    case SELECT_FOSTER_CALENDAR://查看日期
                    case SELECT_NOT_RECEIVE_ORDER:
                        // The dialog gets the day in unpadded year-month-day form with the weekday
                        // appended, plus a notice text only if the day is a not-receive day.
                        if(DateUtil.ToDayNumber(fc.getTimeLong())<=0){
                            String string=fc.getcYear()+"-"+fc.getcMonth()+"-"+fc.getcDay()+"  "+ CalendarUtil.getInstance().getDayToWeek(fc.getcYear(),fc.getcMonth(),fc.getcDay());
                            SelectOrderChooseCalendar(fc.getCalendarPets(),string,fc.getCommitCalendar()==null?null:getString(R.string.choose_time_contain_announcement_toast),fc.getcYear(),fc.getcMonth(),fc.getcDay());
                        }
                        break;
                }
            }

            @Override
            public void onClickDraw(FamilyCalendarPet fcd,View view) {
                ArrayList<FamilyCalendarPet> fcps=new ArrayList<>(1);
                fcps.add(fcd);
                String date=fcd.getStartTime()+getString(R.string.null_to_null)+fcd.getEndTime();
                SelectOrderChooseCalendar(fcps,date,null,0,0,0);
            }
        });
    }

    //弹窗显示所选日期的宠物
    private void SelectOrderChooseCalendar(ArrayList<FamilyCalendarPet> fcic, String date, String tip,int year,int month,int day) {
        // The flag passed after mePetList is true only when there is no tip and fUserId differs
        // from the logged-in user's id.
        SelecteCalendarPetDialog popupWindow=new SelecteCalendarPetDialog(this,year,month,day,date, fcic,mePetList,StringUtil.isEmpty(tip)&&!fUserId.equals(getUserInstance().getUserId()),tip);

        popupWindow.setResultListener(new SelecteCalendarPetDialog.DialogCalendarOnClickPet() {
            @Override
            public void onGoMake(String data) {
                // Returns RESULTCODE_CALENDAR_TOORDER to the caller and finishes.
                setResult(ConstConfiguration.RESULTCODE_CALENDAR_TOORDER);
                backKeyCallBack();
            }

            @Override
            public void OnClickFosterPet(FamilyCalendarPet fcp) {
                // A pet whose owner id matches the logged-in user opens with PetListAct as the
                // source name, and any other pet with FamilyPetAct. Both ids are compared as
                // strings.
                if(!StringUtil.isEmpty(fcp.getUserId())&&(""+fcp.getUserId()).equals(getUserInstance().getUserId())){
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(SetFosterFamilyCalendar241ActB.this, PetListAct.class.getName(),fcp.getPetId());
                }else{
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(SetFosterFamilyCalendar241ActB.this, FamilyPetAct.class.getName(),fcp.getPetId());
                }
            }

            @Override
            public void OnClickMePet(PetListInfo mePetInfo) {
                if(!StringUtil.isEmpty(mePetInfo.getUserId())&&(""+ mePetInfo.getUserId()).equals(getUserInstance().getUserId())){
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(SetFosterFamilyCalendar241ActB.this, PetListAct.class.getName(),mePetInfo.getPetId());
                }else{
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(SetFosterFamilyCalendar241ActB.this, FamilyPetAct.class.getName(),mePetInfo.getPetId());
                }
            }
        });
        popupWindow.show();
    }

    /**
     * Loads the family's fostered pets between sTime and eTime for the list under the calendar.
     * Each response replaces petsList whole, so when requests overlap the list shows whichever
     * response is handled last.
     */
    private void getPetsList(String sTime,String eTime) {
        HttpRequest.getInstance().getFamilyFosterPet(sTime, eTime, ffId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse data) {
                petsList = JSONUtil.getInstance().JsonToJavaS(data.getResult(),CalendarPetItem.class);
                // setNormalView normally creates petAdapter; this branch covers the order view,
                // which never creates one.
                if (petAdapter == null) {
                    petAdapter = new PetItemAdapter(SetFosterFamilyCalendar241ActB.this, petsList);
                    lvPets.setAdapter(petAdapter);
                } else {
                    petAdapter.setList(petsList);
                    petAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailureNoData(String msg) {
                clearPetsOnFailure(null);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                clearPetsOnFailure(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                clearPetsOnFailure(msg);
            }
        });
    }

    /**
     * Empties the current pet list in place and shows msg only when it is non-empty; the no-data
     * case passes null, so it stays silent.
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
     * 用不接单时间过滤
     * @param fcms
     * @param nroList
     */
    private void mergerNotReceiveOrderData(final ArrayList<FamilyCalendarMonth> fcms,final List<NotReceiveOrder> nroList) {
        // An empty or failed fetch reports done straight away, so RESULT_MERGER_FINISH is not held
        // back.
        if (nroList == null || nroList.size() == 0) {
            hand.sendEmptyMessage(RESULT_MERGER_NOTRECEIVEORDER);
            return;
        }
        // Marks are written on a separate thread into the shared fcms and nrOrderList, and
        // completion is posted to hand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CalendarUtil cu = CalendarUtil.getInstance();
                int baseYear = cu.getYear();
                int baseMonth = cu.getMonth() + 1;
                int[] sTime = new int[3];
                int[] eTime = new int[3];
                for (NotReceiveOrder nr : nroList) {
                    // Dates may use dots or dashes and must split into three parts.
                    String[] stimess = nr.getStartTime().replace(".", "-").split("-");
                    sTime = new int[stimess.length];
                    sTime[0] = Integer.parseInt(stimess[0]);
                    sTime[1] = Integer.parseInt(stimess[1]);
                    sTime[2] = Integer.parseInt(stimess[2]);
                    String[] etimess = nr.getEndTime().replace(".", "-").split("-");
                    eTime = new int[etimess.length];

                    eTime[0] = Integer.parseInt(etimess[0]);
                    eTime[1] = Integer.parseInt(etimess[1]);
                    eTime[2] = Integer.parseInt(etimess[2]);
                    // Ranges that end before the current month are dropped, and ranges that start
                    // earlier are cut to begin on the 1st of the current month.
                    if (eTime[0] < baseYear || (eTime[0] == baseYear && eTime[1] < baseMonth)) {
                        continue;
                    }
                    if (sTime[0] < baseYear || (sTime[0] == baseYear && sTime[1] < baseMonth)) {
                        sTime[0] = baseYear;
                        sTime[1] = baseMonth;
                        sTime[2] = 1;
                    }
                    // A range within one month is marked in a single call. Otherwise it is split
                    // into the partial first month, the partial last month and every full month
                    // between them.
                    if (sTime[0] == eTime[0] && sTime[1] == eTime[1]) {

                        setNotReceiveOrderMonthData(fcms, nr, sTime, eTime, baseYear, baseMonth);
                    } else {
                        // 跨越的月数
                        int aMonth = (eTime[0] - sTime[0]) * 12 + eTime[1] - sTime[1];
                        //开始时间月末
                        int rMonth = cu.getDaysOfMonth(sTime[0], sTime[1]);
                        int[] sE = new int[]{sTime[0], sTime[1], rMonth};
                        setNotReceiveOrderMonthData(fcms, nr, sTime, sE, baseYear, baseMonth);
                        //结束时间月初
                        int[] eS = new int[]{eTime[0], eTime[1], 1};
                        setNotReceiveOrderMonthData(fcms, nr, eS, eTime, baseYear, baseMonth);
                        if (aMonth > 1) {
                            // n counts months from the start month's number and may pass 12.
                            // Example: 2020-11-25 to 2021-02-02 gives aMonth 3, so n runs from 12
                            // to 13: n 12 is 2020-12, and n 13 is year 2020+12/12 with month 1,
                            // that is 2021-01.
                            for (int n = sTime[1] + 1; n <= sTime[1] + aMonth - 1; n++) {
                                int[] sS = new int[3];
                                sS[0] = sTime[0] + (n - 1) / 12;
                                if (n % 12 == 0) {
                                    sS[1] = 12;
                                } else {
                                    sS[1] = n % 12;
                                }
                                sS[2] = 1;
                                int[] sssE = new int[3];
                                sssE[0] = sS[0];
                                sssE[1] = sS[1];
                                sssE[2] = cu.getDaysOfMonth(sssE[0], sssE[1]);
                                setNotReceiveOrderMonthData(fcms, nr, sS, sssE, baseYear, baseMonth);
                            }
                        }
                    }
                }
                hand.sendEmptyMessage(RESULT_MERGER_NOTRECEIVEORDER);
            }
        }).start();
    }

    /**
     * 把一个月内的不接单日期标记到日历
     * @param fcms
     * @param nro
     * @param sTime
     * @param eTime
     * @param baseYear
     * @param baseMonth
     */
    private void setNotReceiveOrderMonthData(ArrayList<FamilyCalendarMonth> fcms, NotReceiveOrder nro, int[] sTime, int[] eTime, int baseYear, int baseMonth) {
        // The grid month of the piece, as CalendarUtil reports its leading cells.
        CalendarUtil cu = CalendarUtil.getInstance();
        int weekDay = cu.getWeekDayOfMonth(sTime[0], sTime[1]);
        // Offset of the month in fcms from the current month. fcms is read at this offset
        // directly, so every piece passed in must fall within the twelve months that were built.
        int index = (sTime[0] - baseYear) * 12 + sTime[1] - baseMonth;
        FamilyCalendarMonth fcMonth = fcms.get(index);
        // sd is the 1-based cell number of the day in the month grid, counting the leading cells.
        // The row is (sd-1)/7 and the column is the remainder, with sd%7 of 0 meaning the last
        // column. Example: 3 leading cells and day 4 give sd 7, row 0, column 6; day 5 gives sd 8,
        // row 1, column 0.
        int sd = sTime[2] + weekDay;
        int asw = (sd - 1) / 7;//开始周为0~n
        int sdm = (sd % 7);
        int asd = sdm == 0 ? 6 : sdm - 1;

        int ed = eTime[2] + weekDay;
        int aew = (ed - 1) / 7;//结束周为0~n
        int edm = (ed % 7);
        int aed = edm == 0 ? 6 : edm - 1;

        int s = 0;
        int e = 6;
        // Marks from the start column in the first row to the end column in the last row, and
        // every column of the rows between.
        for (int sw = asw; sw <= aew; sw++) {
            s = sw == asw ? asd : 0;
            e = sw == aew ? aed : 6;
            for (int c = s; c <= e; c++) {
                FamilyCalendar fc = fcMonth.getCalendays().get(sw).getCalendays().get(c);
                // Days already holding a CommitCalendar are skipped, so overlapping ranges add
                // each day to nrOrderList once and keep the first range's remark.
                if (fc.getCommitCalendar() != null) {//此处和查询宠物有区别
                    continue;
                }
                CommitCalendar cc = new CommitCalendar(fc.getcYear(), fc.getcMonth(), fc.getcDay(), fc.getTimeLong(), nro.getRemark());
                nrOrderList.add(cc);
                fc.setCommitCalendar(cc);
                fc.setNotReceiveOrder(nro);
            }
        }
    }

    /**
     * Draws each fetched pet's stay on the calendar on a separate thread, then posts
     * RESULT_MERGER_PET; an empty or failed fetch posts it at once. Pets with a missing time, or
     * with a date that does not split into three parts, are skipped.
     */
    private void mergerData(final ArrayList<FamilyCalendarMonth> fcms,final List<FamilyCalendarPet> petList) {

        if (petList == null || petList.size() == 0) {
            hand.sendEmptyMessage(RESULT_MERGER_PET);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int orders = 1;
                for (FamilyCalendarPet fcp : petList) {
                    int color = 0;
                    if (StringUtil.isEmpty(fcp.getStartTime()) || StringUtil.isEmpty(fcp.getEndTime())) {
                        continue;
                    }
                    String[] stimess = fcp.getStartTime().replace(".", "-").split("-");
                    String[] etimess = fcp.getEndTime().replace(".", "-").split("-");
                    if (stimess.length != 3 || etimess.length != 3) {
                        continue;
                    }
                    int[] sTime = new int[stimess.length];
                    sTime[0] = Integer.parseInt(stimess[0]);
                    sTime[1] = Integer.parseInt(stimess[1]);
                    sTime[2] = Integer.parseInt(stimess[2]);
                    int[] eTime = new int[etimess.length];
                    eTime[0] = Integer.parseInt(etimess[0]);
                    eTime[1] = Integer.parseInt(etimess[1]);
                    eTime[2] = Integer.parseInt(etimess[2]);
                    // Colours cycle through cday_pet_color_1 to cday_pet_color_10 in list order,
                    // counting only the pets that are drawn, so the eleventh drawn pet gets colour
                    // 1 again.
                    color = ResourceUtils.getColorId(SetFosterFamilyCalendar241ActB.this, "cday_pet_color_" + orders);
                    setPetToCalendar(fcms, fcp, sTime, eTime, color);
                    orders++;
                    if (orders > 10) {
                        orders = 1;
                    }
                }
                hand.sendEmptyMessage(RESULT_MERGER_PET);
            }
        }).start();
    }

    /**
     * 获取日历和服务器数据
     */
    private void initData() {
        // The loading page comes first. The calendar is then built synchronously and posted, and
        // the server requests start, two of them from getServiceData.
        showLoadingPage();
        getLocalCalendar();
        getServiceData();
        getNotReceiveData();
    }

    @Override
    protected void getIntentData() {
        // A missing ffId becomes "-1", so the later Integer.parseInt calls have a number to read.
        ffId=getIntent().getStringExtra("ffId");
        if(TextUtils.isEmpty(ffId)) ffId="-1";
        fUserId=getIntent().getStringExtra("fUserId");
        // mode is required, because the switch below dereferences it.
        mode= (CalendarType) getIntent().getSerializableExtra("mode");
        mChooseDate= (OrderDate) getIntent().getSerializableExtra("chooseTime");
        familyDetailInfo= (FamilyDetailInfo) getIntent().getSerializableExtra("familyDetailInfo");
        demandDetail= (DemandDetail) getIntent().getSerializableExtra("demandDetail");
        isPetNumbNull=getIntent().getBooleanExtra("isPetNumbNull",false);
        fromClass=getIntent().getStringExtra("fromClass");
        // The title and the guide dialog id follow the mode. A mode not listed keeps title as it
        // was initialised.
        switch (mode){
            case SET_NOT_RECEIVE_ORDER:
                title=getString(R.string.caclendar_title_set_schedule);
                showGuideDialog(this,13);
                isShowNum=true;
                break;
            case CHOOSE_FOSTER_CALENDAR:
            case CHOOSE_REQUEST_CALENDAR:
                title=getString(R.string.caclendar_title_choose_time);
                isShowNum=true;
                showGuideDialog(this,17);
                break;
            case SELECT_FOSTER_CALENDAR:
            case SELECT_NOT_RECEIVE_ORDER:
                title=getString(R.string.caclendar_title_look_time);
                showGuideDialog(this,12);
                isShowNum=true;
                break;
        }
    }

    /**
     * Starts the owner's pet request for the dialogs and, unless isPetNumbNull is set, the
     * family's foster-pet request for the calendar. Every outcome of the second request, including
     * skipping it, posts RESULT_GET_PET, so the pet merge is never left waiting.
     */
    private void getServiceData() {
        ParseRequestCallBack parseRequestCallBack=new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse data) {
                PetAndExperience pe = JsonParse.getInstance().parsePetAndExperience(data.getRequestResult());
                // Stored directly from the callback; a failure leaves mePetList unchanged.
                mePetList = pe.getPetResults();
            }

            @Override
            public void onFailureNoData(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                return false;
            }
        };
        HttpRequest.getInstance().getPetAndExperience(fUserId,parseRequestCallBack );
        if (!isPetNumbNull) {
            HttpRequest.getInstance().getFosterPet(ffId, new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse data) {
                    List<FamilyCalendarPet> petList = JSONUtil.getInstance().JsonToJavaS(data.getResults(), FamilyCalendarPet.class);
                    Message msge = new Message();
                    msge.what = RESULT_GET_PET;
                    msge.obj = petList;
                    hand.sendMessage(msge);
                }

                @Override
                public void onNetWorkFailure(String msg) {
                    hand.sendEmptyMessage(RESULT_GET_PET);
                }

                @Override
                public void onParesFailure(String msg) {
                    hand.sendEmptyMessage(RESULT_GET_PET);
                }

                @Override
                public void onFailureNoData(String msg) {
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
        }else{
            hand.sendEmptyMessage(RESULT_GET_PET);
        }
    }

    /**
     * 获取日历 循环获取12个月数据
     */
    private void getLocalCalendar() {
        // Builds twelve months from the current one on the calling thread and posts them to hand
        // as RESULT_GET_CALENDAR.
        CalendarUtil cu = CalendarUtil.getInstance();
        int sYear = cu.getYear();
        int sMonth = cu.getMonth() + 1;
        ArrayList<FamilyCalendarMonth> fcms = new ArrayList<>(12);
        for (int m = sMonth; m < sMonth + 12; m++) {
            FamilyCalendarMonth fcm = new FamilyCalendarMonth();
            // m runs past 12. Example: starting in November, m 13 gives year sYear+1 and month 1.
            fcm.setYear((m - 1) / 12 + sYear);//判定所属年
            int month = m % 12;
            if (month == 0) {
                month = 12;
            }
            fcm.setMonth(month);
            CurrentDateInfo currentDateInfo= new CurrentDateInfo(cu, fcm).invoke();
            int monthToWeekNum = currentDateInfo.getMonthToWeekNum();
            int dayOfWeek = currentDateInfo.getDayOfWeek();
            int lastDaysOfMonth = currentDateInfo.getLastDaysOfMonth();
            int daysOfMonth = currentDateInfo.getDaysOfMonth();
            int monthToDay = currentDateInfo.getMonthToDay();
            //每一个月有多少周要渲染
            ArrayList<FamilyCalendarWeek> fwcs = new ArrayList<>(monthToWeekNum);
            int nextDays = 1;
            for (int s = 0; s < monthToWeekNum; s++) {
                FamilyCalendarWeek fwc = new FamilyCalendarWeek();
                //每一周有7天
                List<FamilyCalendar> fcis = new ArrayList<>(7);
                for (int r = 0; r < 7; r++) {
                    FamilyCalendar fci = new FamilyCalendar();
                    fci.setIsCalendar(true);
                    // Cells before dayOfWeek belong to the previous month. Example: with 3 leading
                    // cells and 31 days in the previous month, cells 0 to 2 show 29, 30 and 31.
                    if ((s * 7 + r) < dayOfWeek) {
                        int lastDay = (lastDaysOfMonth - dayOfWeek + 1 + (s * 7 + r));
                        fci.setcDay(lastDay);
                        fci.setContent(lastDay + "");
                        fci.setIsIndexMonth(false);
                        fci.setIsToDay(-1);
                        //当前月的上个月月末
                        if (fcm.getMonth() == 1) {
                            fci.setcYear(fcm.getYear() - 1);
                            //月从1开始
                            fci.setcMonth(12);
                        } else {
                            fci.setcYear(fcm.getYear());
                            //月从1开始
                            fci.setcMonth(fcm.getMonth() - 1);
                        }
                    } else if ((s * 7 + r) < (daysOfMonth + dayOfWeek)) {
                        int cDay = (s * 7 + r) - dayOfWeek + 1;
                        fci.setcDay(cDay);
                        fci.setContent(String.valueOf(cDay));
                        fci.setcYear(fcm.getYear());
                        fci.setcMonth(fcm.getMonth());
                        fci.setIsIndexMonth(true);
                        // isToDay is -1 for previous-month cells, 0 for this month and 1 for
                        // next-month cells. Only this month's cells get timeLong, lunar text and
                        // the range highlight below.
                        fci.setIsToDay(0);
                        //增加选择时间部分处理
                        if(mChooseDate!=null){
                            // The intent's dates are parsed on the first in-month cell only, and
                            // the zero-or-less checks keep later cells from parsing again. A
                            // failed parse leaves the value at zero, and then no day is
                            // highlighted.
                            if(chooseStart<=0&&!StringUtil.isEmpty(mChooseDate.getStartTime())){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date date = sdf.parse(mChooseDate.getStartTime());
                                    chooseStart=date.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(chooseEnd<=0&&!StringUtil.isEmpty(mChooseDate.getStopTime())){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date date = sdf.parse(mChooseDate.getStopTime());
                                    chooseEnd=date.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(chooseList==null) chooseList=new ArrayList<>();
                        }
                        // timeLong is local midnight of the day in milliseconds. orderList keys
                        // and every range comparison use it, and it stays 0 if parsing fails.
                        String sdf = TimeUtils.getFormatDate(fci.getcYear(),fci.getcMonth(),fci.getcDay());
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 ;
                        long TimeLong=0;
                        try {
                            date1 = sdf1.parse(sdf);
                            TimeLong=date1.getTime();
                            // Days inside the intent's range are highlighted, the first as type 1,
                            // the last as type 2 and the rest as type 0.
                            if(chooseStart>0&&chooseEnd>0&&TimeLong>=chooseStart&&TimeLong<=chooseEnd){
                                fci.setIsHightLight(true);
                                //显示选择时间部分
                                if(TimeLong==chooseStart){
                                    fci.setType(1);
                                    fci.setOnlyOne(false);
                                }else if(TimeLong==chooseEnd){
                                    fci.setType(2);
                                }else{
                                    fci.setType(0);
                                }
                                chooseList.add(fci);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fci.setTimeLong(TimeLong);
                        //农历和节日显示：公历节日、非闰月的农历节日、节气依次优先，否则显示农历日期
                        Lunar lunar = new Lunar(TimeLong);
                        if (lunar.isSFestival()) {
                            fci.setNongliDate(lunar.getSFestivalName());
                            fci.setIsHoliday(true);
                        } else if (lunar.isLFestival() && !lunar.getLunarMonthString().substring(0, 1).equals("闰")) {
                            fci.setNongliDate(lunar.getLFestivalName());
                            fci.setIsHoliday(true);
                        } else if (!StringUtil.isEmpty(lunar.getTermString())) {
                            fci.setNongliDate(lunar.getTermString());
                            fci.setIsHoliday(true);
                        } else {
                            if (lunar.getLunarDayString().equals("初一")) {
                                fci.setNongliDate(lunar.getLunarMonthString() + "月");
                            } else {
                                fci.setNongliDate(lunar.getLunarDayString());
                            }
                            fci.setIsHoliday(false);
                        }
                        // Only the first month greys out the days before today and shows today in
                        // red.
                        if (m == sMonth) {
                            if (fci.getcDay() < monthToDay) {
                                fci.setTvTextColor(ContextCompat.getColor(this, R.color.cday_overdue_calendar));
                            } else if (fci.getcDay() == monthToDay) {
                                fci.setTvTextColor(ContextCompat.getColor(this, R.color.red));
                            } else {
                                fci.setTvTextColor(ContextCompat.getColor(this, R.color.cday_content_calendar));
                            }
                        } else {
                            fci.setTvTextColor(ContextCompat.getColor(this, R.color.cday_content_calendar));
                        }
                    } else {
                        // Trailing cells number the next month from 1.
                        fci.setContent(nextDays + "");
                        fci.setcDay(nextDays);
                        fci.setIsIndexMonth(false);
                        fci.setIsToDay(1);
                        fci.setTvTextColor(ContextCompat.getColor(this, R.color.middle_gray));
                        //当前月的下个月月初
                        if (fcm.getMonth() == 12) {
                            fci.setcYear(fcm.getYear()+ 1);
                            //月从1开始
                            fci.setcMonth(1);
                        } else {
                            fci.setcYear(fcm.getYear());
                            //月从1开始
                            fci.setcMonth(fcm.getMonth()+ 1);
                        }
                        nextDays++;
                    }
                    fcis.add(fci);
                }
                fwc.setCalendays(fcis);
                fwcs.add(fwc);
            }
            fcm.setCalendays(fwcs);
            fcms.add(fcm);
        }
        Message msg = new Message();
        msg.what = RESULT_GET_CALENDAR;
        msg.obj = fcms;
        // Sent rather than handled here, so the merges start after initView has returned.
        hand.sendMessage(msg);
    }
    /**
     * 标记宠物过滤时间
     * @param fcms
     * @param fcp
     * @param sTime
     * @param eTime
     * @param aColor
     */
    private void setPetToCalendar(ArrayList<FamilyCalendarMonth> fcms, final FamilyCalendarPet fcp, int[] sTime, int[] eTime, int aColor) {
        // Splits one pet's stay into per-month pieces for setMonthData, after dropping stays that
        // end before the current month and moving an earlier start to the 1st of the current
        // month. sTime is changed in place.
        CalendarUtil cu = CalendarUtil.getInstance();
        int baseYear = cu.getYear();
        int baseMonth = cu.getMonth() + 1;

        if (eTime[0] < baseYear || (eTime[0] == baseYear && eTime[1] < baseMonth)) {
            return;
        }
        try {
            if (sTime[0] < baseYear || (sTime[0] == baseYear && sTime[1] < baseMonth)) {
                sTime[0] = baseYear;
                sTime[1] = baseMonth;
                sTime[2] = 1;
            }
            //判断开始年月与结束年月是否相同
            if (sTime[0] == eTime[0] && (sTime[0] != eTime[0] || sTime[1] == eTime[1])) {
                setMonthData(fcms, fcp, sTime, eTime, true, true, aColor);
            } else {
                // 宠物寄养跨越的月数
                int aMonth = (eTime[0] - sTime[0]) * 12 + eTime[1] - sTime[1];
                //宠物开始时间月末
                int rMonth = cu.getDaysOfMonth(sTime[0], sTime[1]);
                int[] sE = new int[]{sTime[0], sTime[1], rMonth};
                // Every piece passes isDraw true; only the piece that holds the real end date
                // passes en_tu true. The middle months are found the same way as in
                // mergerNotReceiveOrderData.
                setMonthData(fcms, fcp, sTime, sE, true, false, aColor);
                //宠物结束时间月初
                int[] eS = new int[]{eTime[0], eTime[1], 1};
                setMonthData(fcms, fcp, eS, eTime, true, true, aColor);
                if (aMonth > 1) {
                    for (int n = sTime[1] + 1; n <= sTime[1] + aMonth - 1; n++) {
                        int[] sS = new int[3];
                        sS[0] = sTime[0] + (n - 1) / 12;
                        if (n % 12 == 0) {
                            sS[1] = 12;
                        } else {
                            sS[1] = n % 12;
                        }
                        sS[2] = 1;
                        int[] sssE = new int[3];
                        sssE[0] = sS[0];
                        sssE[1] = sS[1];
                        sssE[2] = cu.getDaysOfMonth(sssE[0], sssE[1]);
                        setMonthData(fcms, fcp, sS, sssE, true, false, aColor);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把宠物寄养区间标记到一个月内的周和天
     *
     * @param fcms
     * @param fcp
     * @param sTime
     * @param eTime
     * @param isDraw 是否显示开始图标
     * @param en_tu 是否显示结束图标
     * @param aColor
     * @throws ParseException
     */
    private void setMonthData(ArrayList<FamilyCalendarMonth> fcms, FamilyCalendarPet fcp, int[] sTime, int[] eTime, boolean isDraw, boolean en_tu, int aColor) throws ParseException {
        CalendarUtil cu = CalendarUtil.getInstance();
        int baseYear = cu.getYear();
        int baseMonth = cu.getMonth() + 1;
        int weekDay = cu.getWeekDayOfMonth(sTime[0], sTime[1]);
        // This is the month's offset in fcms, counted from the current month. Example: with
        // current month 2020-11 and target 2021-02, the offset is 12+2-11 = 3. fcms holds only
        // twelve months, so a month past that window is skipped.
        int index = (sTime[0] - baseYear) * 12 + sTime[1] - baseMonth;
        // A negative index cannot occur here, because setPetToCalendar moves earlier starts into
        // the current month.
        if (index >= fcms.size()) {
            return;
        }
        FamilyCalendarMonth fcMonth = fcms.get(index);
        // Row and column come from the same arithmetic as in setNotReceiveOrderMonthData.
        int sd = sTime[2] + weekDay;
        int asw = (sd - 1) / 7;//开始周为0~n
        int sdm = (sd % 7);
        int asd = sdm == 0 ? 6 : sdm - 1;

        int ed = eTime[2] + weekDay;
        int aew = (ed - 1) / 7;//结束周为0~n
        int edm = (ed % 7);
        int aed = edm == 0 ? 6 : edm - 1;
        int s = 0;
        int e = 6;
        int cColor = aColor;
        for (int sw = asw; sw <= aew; sw++) {
            FamilyCalendarWeek fcw = fcMonth.getCalendays().get(sw);
            // Each week row gets one draw record for this pet: showStartContent is the number of
            // empty columns before the bar and showEndContent the number after it. Example: a stay
            // from column 2 to column 4 of one week gives 2 and 2, while rows fully inside the
            // stay give 0 and 0.
            FamilyCalendarPetDraw fcd = new FamilyCalendarPetDraw();
            fcd.setFcp(fcp);
            fcd.setLineColor(cColor);
            if (sw == asw && sw == aew) {//开始和结束在同一周
                fcd.setShowStartContent(asd);
                fcd.setShowStartImage(isDraw);
                fcd.setShowEndContent(6 - aed);
                fcd.setShowEndImage(en_tu);
            } else if (sw != asw && sw != aew) {
                fcd.setShowStartImage(false);
                fcd.setShowStartContent(0);
                fcd.setShowEndImage(false);
                fcd.setShowEndContent(0);
            } else if (sw == asw) {//开始周
                fcd.setShowStartContent(asd);
                fcd.setShowStartImage(isDraw);
                fcd.setShowEndImage(false);
                fcd.setShowEndContent(0);
            } else {//结束周
                fcd.setShowStartImage(false);
                fcd.setShowStartContent(0);
                fcd.setShowEndContent(6-aed);
                fcd.setShowEndImage(en_tu);
            }
            fcw.getCalendarPets().add(fcd);
            s = sw == asw ? asd : 0;
            e = sw == aew ? aed : 6;
            for (int c = s; c <= e; c++) {
                FamilyCalendar fc = fcMonth.getCalendays().get(sw).getCalendays().get(c);
                //如果超过宠物指定最终结束时间点提前结束
                if (c == e) {
                    if (fc.getTimeLong() > getPetEndTimeToLong(fcp.getEndTime())) {
                        continue;
                    }
                }
                fcMonth.getCalendays().get(sw).getCalendays().get(c).getCalendarPets().add(fcp);
            }
        }
    }

    /**
     * 用户宠物寄养最后一天
     * @param endTime
     * @return
     */
    private long getPetEndTimeToLong(String endTime) {
        // Parses endTime as yyyy-MM-dd after turning dots into dashes; it returns 0 when the text
        // cannot be parsed.
        long TimeLong = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(endTime.replace(".", "-"));
            TimeLong = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TimeLong;
    }

    @Override
    protected void initActionBar() {
        // title was set by getIntentData, which initView runs before this.
        super.initActionBar();
        setBarCenterText(title);
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               backKeyCallBack();
            }
        });
        // mTextView is the right-hand button. Other methods enable and disable it and switch its
        // colour between yellow and dark gray.
        mTextView=addRightOnClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SET_NOT_RECEIVE_ORDER uploads the changes. CHOOSE_FOSTER_CALENDAR returns result
                // code 4 with the chosen range, or with the intent's range when none was chosen.
                // Other modes do nothing here.
                if(mode==CalendarType.SET_NOT_RECEIVE_ORDER){
                    updateNotReceiveOrder();
                }else if(mode==CalendarType.CHOOSE_FOSTER_CALENDAR){
                    if(fcStart!=null&&fcEnd!=null) {
                        OrderDate chooseTime=new OrderDate();
                        chooseTime.setStartTime(TimeUtils.getFormatDate(fcStart.getcYear(),fcStart.getcMonth(),fcStart.getcDay()));
                        chooseTime.setStopTime(TimeUtils.getFormatDate(fcEnd.getcYear(),fcEnd.getcMonth(),fcEnd.getcDay()));
                        chooseTime.setCount((int)((fcEnd.getTimeLong()-fcStart.getTimeLong())/ (24*60*60*1000)));
                        Intent intent=new Intent();
                        intent.putExtra("date",chooseTime);
                        setResult(4,intent);
                        backKeyCallBack();
                    }else{
                        Intent intent=new Intent();
                        intent.putExtra("date",mChooseDate);
                        setResult(4,intent);
                        backKeyCallBack();
                    }
                }
            }
        });
        // Enabled at the start only when the intent brought both a start and a stop date.
        if(mChooseDate!=null&&!TextUtils.isEmpty(mChooseDate.getStartTime())&&!TextUtils.isEmpty(mChooseDate.getStopTime())){
            mTextView.setTextColor(ContextCompat.getColor(this,R.color.yellow));
            mTextView.setEnabled(true);
        }else{
            mTextView.setTextColor(ContextCompat.getColor(this,R.color.dark_gray));
            mTextView.setEnabled(false);
        }
        // Viewing one's own foster calendar hides the button.
        if(mode==CalendarType.SELECT_FOSTER_CALENDAR){
            if (Integer.parseInt(ffId) == UserManage.getInstance().getFfId()) {
                mTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.calendar_item_expandbleb;
    }
    /**
     * 获取不接单数据
     */
    private void getNotReceiveData() {
        // Fetches the not-receive ranges of ffId, sorts them by start date and posts them as
        // RESULT_GET_NOTRECEIVEORDER. Every failure posts the same code with no data so the merge
        // can still finish, and only a network failure shows its message.
        HttpRequest.getInstance().NorReceiveOrder(ffId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse data) {
                Log.e("不接单数据",data.getResults());
                List<NotReceiveOrder> nroList = JSONUtil.getInstance().JsonToJavaS(data.getResults(), NotReceiveOrder.class);
                if (nroList!=null&&nroList.size()>0){
                    Collections.sort(nroList, new Comparator<NotReceiveOrder>() {
                        @Override
                        public int compare(NotReceiveOrder lhs, NotReceiveOrder rhs) {
                            // Orders by start time. The comparator never returns 0, so two equal
                            // starts compare as -1.
                            return Long.parseLong(DateUtil.StringToSecTime(lhs.getStartTime(),"yyyy-MM-dd"))
                                    >Long.parseLong(DateUtil.StringToSecTime(rhs.getStartTime(),"yyyy-MM-dd"))?1:-1;
                        }
                    });
                }
                Message msg = new Message();
                msg.obj = nroList;
                msg.what = RESULT_GET_NOTRECEIVEORDER;
                hand.sendMessage(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                hand.sendEmptyMessage(RESULT_GET_NOTRECEIVEORDER);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
                hand.sendEmptyMessage(RESULT_GET_NOTRECEIVEORDER);
            }

            @Override
            public void onFailureNoData(String msg) {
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
}
