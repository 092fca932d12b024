/*
 * Lets the user pick an interview slot and saves it. It first builds 31 days starting today, which
 * fill a horizontal date strip. Tapping a day asks the server for that day's schedule and shows it
 * in a grid. Tapping a grid cell checks the slot and marks it as the chosen `item`. Save checks
 * the choice and stores it per user as FamilyInterview JSON in SPUtils. It then returns the
 * InterviewInfo with result code 6 and finishes. initView restores an earlier saved choice, and
 * each loaded schedule re-marks the slot that matches it.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.InterviewInfo;
import com.velvivan.xiaogouzaijia.object.family.InterviewModel;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.apply.adapter.TimeAdapter;
import com.velvivan.xiaogouzaijia.ui.other.widget.DateluginScrollView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves both the grid's cell clicks (onItemClick) and the date strip's button clicks
 * (onItemClickListener).
 */
public class InterviewDateAct extends AppActivity implements AdapterView.OnItemClickListener, DateluginScrollView.ItemClickListener{

    DateluginScrollView mPluginScrollView;

    /**
     * Each entry is "yyyy\nMM-dd", so the year and the month-day sit on two lines of a strip
     * button.
     */
    List<String> dates;  //供horizontalView使用的日期日期数据源

    /**
     * Entries are "yyyy-MM-dd" and share their index with dates, so strip position i maps to
     * request date i.
     */
    List<String> mInterviewDate; //传递给后台的日期数据源

    @Override
    public void onErrorListener() {
        // Retries the schedule request for the day last tapped in the strip, not always today.
        loadData(mInterviewDate.get(buttonPosition));
    }

    /**
     * Index into mInterviewDate of the last tapped strip button; it starts at 0, which is today.
     */
    int buttonPosition = 0                                                                                                                                                                                                                                                                                                                                                                               ;//point to the position of select date

    List<View> testList;
    private GridView gv;
    private ImageView ivClean;
    TimeAdapter timeAdapter;
    private TextView applyfamilyTvDate, applyfamilyTvTime;
    private EditText applyfamilyEtFname;
    private View llTop;

    int oldPosition = 0;
    /**
     * The day's slots from the last accepted reply. The grid adapter wraps this same list, so
     * setSelect changes appear after notifyDataSetChanged.
     */
    List<InterviewInfo> timeList = new ArrayList<InterviewInfo>();
    /**
     * The chosen slot, set by a grid tap or restored from preferences; it stays null until one of
     * these happens.
     */
    InterviewInfo item;
    /**
     * Caller's class name from the intent. ApplyFamilyChangTimeAct hides the top area, and save
     * then skips the qq and time checks.
     */
    String fromClass;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.apply_act_interviewDate));//面试时间
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the change-time flow only a slot is required. Its date is overwritten with
                // the date text currently shown.
                if (ApplyFamilyChangTimeAct.class.getName().equals(fromClass)) {
                    if (item == null) {
                        toast("请选择日期");
                        return;
                    }
                    Intent it = new Intent();
                    item.setInterviewDate(applyfamilyTvDate.getText().toString());
                    it.putExtra("InterviewInfo", item);

                    FamilyInterview familyInterview = new FamilyInterview();
                    familyInterview.setQq(applyfamilyEtFname.getText().toString());
                    familyInterview.setDate(applyfamilyTvDate.getText().toString());
                    // Interview time must look like "HH:mm~HH:mm". For "09:00~10:00", chars 0–5
                    // give "09:00" and from index 6 give "10:00". A shorter string throws.
                    familyInterview.setTimeStart(item.getInterviewTime().substring(0,5));//0开始 5后截取
                    familyInterview.setTimeEnd(item.getInterviewTime().substring(6));//6 起始位置 截取

                    // The store is keyed by user id and commit writes synchronously, so initView
                    // restores this choice the next time the same user opens the page.
                    SPUtils.getInstance(InterviewDateAct.this,getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYINTERVIEW, JSONUtil.getInstance().toJsonString(familyInterview)).commit();
                    // Result code 6 carries the chosen InterviewInfo back to the caller under the
                    // "InterviewInfo" extra.
                    setResult(6, it);
                    backKeyCallBack();
                }else {
                    // This local shadows the field but holds the same value via getInterviewInfo.
                    InterviewInfo item = getInterviewInfo();
                    if (item == null) {
                        toast("请选择日期");
                        return;
                    } else if (TextUtils.isEmpty(applyfamilyEtFname.getText().toString())) {
                        toast("请填写qq号");
                        return;
                    } else if (TextUtils.isEmpty(item.getInterviewDate()) || TextUtils.isEmpty(item.getInterviewTime())) {
                        toast("请设置时间");
                        return;
                    }
                    Intent it = new Intent();
                    it.putExtra("InterviewInfo", item);

                    FamilyInterview familyInterview = new FamilyInterview();
                    familyInterview.setQq(applyfamilyEtFname.getText().toString());
                    familyInterview.setDate(applyfamilyTvDate.getText().toString());
                    familyInterview.setTimeStart(item.getInterviewTime().substring(0,5));//0开始 5后截取
                    familyInterview.setTimeEnd(item.getInterviewTime().substring(6));//6 起始位置 截取
                    SPUtils.getInstance(InterviewDateAct.this,getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYINTERVIEW, JSONUtil.getInstance().toJsonString(familyInterview)).commit();

                    setResult(6, it);
                    backKeyCallBack();
                }
            }
        }).setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
    }

    @Override
    protected void backKeyCallBack() {
        // The super call runs first, and the activity is then finished whether or not it already
        // closed itself.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        // getIntentData must run before the strip and the first load, because it fills dates,
        // mInterviewDate and fromClass.
        initActionBar();
        initPage();
        getIntentData();
        llTop = findViewById(R.id.ll_top);
        if (ApplyFamilyChangTimeAct.class.getName().equals(fromClass)) {
            llTop.setVisibility(View.GONE);
        }
        mPluginScrollView = (DateluginScrollView) findViewById(R.id.horizontalScrollView);
        mPluginScrollView.setButtonDate(dates);
        mPluginScrollView.setOnItemClickListener(this);

        gv = (GridView) findViewById(R.id.interview_gv_interview);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyfamilyEtFname.setText("");
            }
        });
        applyfamilyTvDate = (TextView) findViewById(R.id.applyfamily_tv_date);
        applyfamilyTvTime = (TextView) findViewById(R.id.applyfamily_tv_time);
        applyfamilyEtFname = (EditText) findViewById(R.id.applyfamily_et_fname);
        gv.setOnItemClickListener(this);
            // A stored FamilyInterview restores the choice: the item, the date and time labels,
            // and the qq field.
            if(!TextUtils.isEmpty(SPUtils.getInstance(this,getUserInstance().getUserId()).getString(SPUtils.FAMILYINTERVIEW, ""))){
                FamilyInterview familyinterview = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(this,getUserInstance().getUserId()).getString(SPUtils.FAMILYINTERVIEW, ""),FamilyInterview.class);
                InterviewInfo interview = new InterviewInfo();
                interview.setInterviewDate(familyinterview.getDate());
                // Rebuilds "start~end" so the substring split used on save and in loadData still
                // works.
                interview.setInterviewTime(familyinterview.getTimeStart()+"~"+familyinterview.getTimeEnd());
                setInterviewInfo(interview);
                applyfamilyTvDate.setText(interview.getInterviewDate());
                applyfamilyTvTime.setText(interview.getInterviewTime());
                applyfamilyEtFname.setText(familyinterview.getQq());
            }
        // Loads today first, which matches buttonPosition's initial 0.
        loadData(mInterviewDate.get(0));

    }
    public void setInterviewInfo(InterviewInfo info) {
        item = info;
    }


    public InterviewInfo getInterviewInfo() {
        return item;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The request is sent before buttonPosition updates, but nothing reads it in between, so
        // an error retry still targets this day.
        loadData(mInterviewDate.get(position));
        buttonPosition = position;
        oldPosition = 0;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a reply has built the adapter.
        if (timeAdapter != null) {
            Date old = new Date(System.currentTimeMillis() + 5400000);//当前时间后90分钟
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//定义格式，不显示毫秒
            String timeStr = sdf.format(old);
            // Slot dates are "yyyy-MM-dd", so string order matches date order. A slot is rejected
            // when now plus 90 minutes, as "yyyy-MM-dd HH:mm", is later than its date and end
            // time. At 16:45 the limit is 18:15 that day, so a slot ending "18:00" that day counts as expired.
            if(timeStr.compareTo(timeList.get(position).getInterviewDate()+" "+timeList.get(position).getInterviewTime().substring(6)) > 0){
                toast("时间已过期");
                return;
            }

            // A surplus of 0 means no places are left, so the slot can't be chosen.
            if (timeList.get(position).getSurplus() == 0) {
                toast(getString(R.string.apply_toast_InterviewDateIsFull));//该时间已满
                return;
            }

            // Clears every flag before setting one, so at most one slot in the list is selected.
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setSelect(false);
            }
            timeList.get(position).setSelect(true);
            item = timeList.get(position);
            timeAdapter.notifyDataSetChanged();
            setInterviewInfo(item);
            applyfamilyTvDate.setText(item.getInterviewDate());
            applyfamilyTvTime.setText(item.getInterviewTime());
        }
    }

    /**
     * The date of the most recent request; loadData sets it on every call so replies can be
     * matched to it.
     */
    String requestedDate;

    /**
     * Returns timeList at once, before the reply arrives, so the caller gets the previous day's
     * list. The grid is filled asynchronously.
     */
    public List<InterviewInfo> loadData(final String qdate) {
        requestedDate = qdate;
        showLoadingPage();
        HttpRequest.getInstance().getInterviewSchedule(qdate, 1, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // A reply for a day tapped earlier than the latest one is dropped.
                if (!qdate.equals(requestedDate)) {
                    return;
                }
                InterviewModel interviewModel = JSONUtil.getInstance().fromJson(parse.getResult(), InterviewModel.class);
                timeList = interviewModel.getSchedule();
                timeAdapter = new TimeAdapter(InterviewDateAct.this, timeList);
                // Left at the last index the server marked selected. It is unchanged if none was
                // marked.
                for (int i = 0; i < timeList.size(); i++) {
                    if (timeList.get(i).isSelect()) {
                        oldPosition = i;
                    }
                }
                gv.setAdapter(timeAdapter);
                // The saved slot matches on equal date and equal first five chars (start time).
                // For example, saved "09:00~10:00" marks a slot "09:00~10:30" on the same date.
                if (getInterviewInfo() != null) {
                    for (int i = 0; i < timeList.size(); i++) {
                        if (getInterviewInfo().getInterviewDate().equals(timeList.get(i).getInterviewDate()) &&
                                getInterviewInfo().getInterviewTime().substring(0, 5).equals(timeList.get(i).getInterviewTime().substring(0, 5))) {
                            timeList.get(i).setSelect(true);
                        }
                    }
                }
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                // A network failure both toasts and shows the error page, whose retry calls
                // onErrorListener.
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onFailureNoData(String msg) {
                // No data for a day shows the empty page with the server's message instead of an
                // error.
                showEmptyPage(msg);
            }
        });
        return timeList;
    }

    @Override
    public int getContentView() {
        return R.layout.act_server_interview;
    }

    @Override
    protected void getIntentData() {
        fromClass = getIntent().getStringExtra("fromClass");
        //生成顶部日期
        dates = new ArrayList<>();
        mInterviewDate = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        testList = new ArrayList<>();
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        // Both the display text and the request date come from the same calendar instant in each
        // loop pass, keeping the two lists aligned.
        SimpleDateFormat entity = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i <= 30; i++) {
            dates.add(yearFormat.format(new Date(calendar.getTimeInMillis()))+"\n"+monthDayFormat.format(new Date(calendar.getTimeInMillis())));
            mInterviewDate.add(entity.format(new Date(calendar.getTimeInMillis())));
            calendar.add(Calendar.DAY_OF_YEAR, 1);//向后添加,添加为负数可向前添加
        }
    }
}
