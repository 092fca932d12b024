/*
 * Bottom sheet for booking an interview: the user picks one of 31 days, starting today, from a
 * scrolling date strip, then a time slot from a grid, and enters a QQ number. Tapping a date calls
 * loadData, which requests that day's schedule and rebuilds the grid adapter from the reply. The
 * requestedDate field makes sure that only the reply for the most recently chosen date is shown.
 * Picking a slot checks that it has not expired or filled up and then copies its date and time
 * into two text views. Submit reads those views, builds a FamilyInterview and hands it to the
 * onHihtClick listener.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.velvivan.xiaogouzaijia.ui.apply.adapter.TimeAdapter;
import com.velvivan.xiaogouzaijia.ui.other.widget.DateluginScrollView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 约见面
 */

public class InterviewDialog extends AppDialog implements AdapterView.OnItemClickListener, DateluginScrollView.ItemClickListener {


    /**
     * Selected slot date; submit reads the booking date from here rather than from item.
     */
    private TextView applyfamilyTvDate;
    private EditText applyfamilyEtFname;

    private GridView gv;
    private ImageView ivClean;
    private TextView applyfamilyTvTime;
    /**
     * Slots of the currently shown date; replaced, not mutated, whenever a reply arrives or a
     * request fails.
     */
    List<InterviewInfo> timeList = new ArrayList<>();
    DateluginScrollView mPluginScrollView;
    /**
     * Labels for the date strip, year and month-day on two lines, at the same index as
     * mInterviewDate.
     */
    List<String> dates;    //现在的时间加30天
    /**
     * Date strings "yyyy-MM-dd" sent to the schedule request; index i is today plus i days.
     */
    List<String> mInterviewDate;   //现在日起开始的30天
    List<View> testList;

    TimeAdapter timeAdapter;

    /**
     * Back is ignored until setDismiss(true) is called.
     */
    boolean isDismiss = false;

    @Override
    public void onBackPressed() {
        /**
         * 按下返回键拦截事件
         */
        if (isDismiss) {
            // Reached only after setDismiss(true); otherwise the back press is swallowed.
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        getWindow().setGravity(Gravity.BOTTOM);     //设置窗口显示位置
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Makes the dialog as wide as the default display.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth(); //设置弹窗宽度
        dialogWindow.setAttributes(lp);
        dates = new ArrayList<>();
        mInterviewDate = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        testList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
        SimpleDateFormat InterviewDate = new SimpleDateFormat("yyyy-MM-dd");
        // Inclusive bound gives 31 entries, today through today plus 30 days.
        for (int i = 0; i <= 30; i++) {
            // Both lists are filled from the same calendar instant before it advances one day, so
            // their indexes match.
            dates.add(format1.format(new Date(calendar.getTimeInMillis())) + "\n" + format.format(new Date(calendar.getTimeInMillis())));
            mInterviewDate.add(InterviewDate.format(new Date(calendar.getTimeInMillis())));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        mPluginScrollView = (DateluginScrollView) findViewById(R.id.horizontalScrollView);
        mPluginScrollView.setContext(context);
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
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        gv.setOnItemClickListener(this);
        timeAdapter = new TimeAdapter(context, timeList);
        gv.setAdapter(timeAdapter);

        // Loads today's slots right away, since index 0 is today.
        loadData(mInterviewDate.get(0));
    }

    public List<InterviewInfo> loadData(final String date) {
        // Recorded before the request so later replies can be compared with the latest requested
        // date.
        requestedDate = date;
        HttpRequest.getInstance().getInterviewSchedule(date, 1, new ParseRequestCallBack((AppActivity) context) {

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                // Drops a reply for a date the user has since moved away from.
                if (!date.equals(requestedDate)) {
                    return;
                }
                // The reply's result is parsed as an InterviewModel and its schedule becomes the
                // new list.
                InterviewModel model = JSONUtil.getInstance().fromJson(baseParse.getResult(), InterviewModel.class);

                // A new adapter is set so the grid shows the fresh list and no slot is selected.
                timeList = model.getSchedule();
                timeAdapter = new TimeAdapter(InterviewDialog.this.context, timeList);
                gv.setAdapter(timeAdapter);
            }

            @Override
            public void onParesFailure(String error) {
                // Every failure path goes through the same stale-date check before clearing the
                // grid.
                clearSchedule(date, error);
            }

            @Override
            public void onNetWorkFailure(String error) {
                clearSchedule(date, error);
            }

            @Override
            public void onFailureNoData(String error) {
                clearSchedule(date, error);
            }
        });

        // Returns whatever timeList holds at the time this method returns.
        return timeList;
    }

    String requestedDate;

    /**
     * Empties the grid and shows the error, but only if date is still the most recently requested
     * one.
     */
    private void clearSchedule(String date, String error) {
        if (!date.equals(requestedDate)) {
            return;
        }
        timeList = new ArrayList<>();
        timeAdapter = new TimeAdapter(context, timeList);
        gv.setAdapter(timeAdapter);
        toast(error);
    }

    /**
     * Controls whether the back key can close the dialog.
     */
    public void setDismiss(boolean isdismiss) {
        isDismiss = isdismiss;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap before an adapter exists.
        if (timeAdapter != null) {

            //            设置过期时间的判断
            Date date = new Date(System.currentTimeMillis() + 90 * 60 * 1000);
            // Minute-precision cutoff string, now plus 90 minutes, compared as text against each
            // slot's end.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = format.format(date);
            SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = formats.format(Long.valueOf(System.currentTimeMillis()));
            // The expiry test only applies to slots dated today or earlier; "yyyy-MM-dd" strings
            // compare in date order. At 14:00 the cutoff is 15:30, so a slot ending 16:00 passes
            // and one ending 15:00 is rejected.
            if (currentDate.compareTo(timeList.get(position).getInterviewDate()) >= 0) {
                // A slot counts as expired once its date and end time are earlier than now plus 90
                // minutes, both as "yyyy-MM-dd HH:mm". The interview time is read as "HH:mm-HH:mm",
                // so for "09:00-10:00" substring(6) gives "10:00".
                if (dateString.compareTo(timeList.get(position).getInterviewDate() + " " + timeList.get(position).getInterviewTime().substring(6)) > 0) {
                    toast("时间已过期");
                    return;
                }
            }

            // A slot with no places left cannot be chosen.
            if (timeList.get(position).getSurplus() == 0) {
                toast(getString(R.string.apply_toast_InterviewDateIsFull));
                return;
            }
            // Single selection: every slot is cleared before the tapped one is marked.
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setSelect(false);
            }

            timeList.get(position).setSelect(true);

            // The chosen slot is kept, and the adapter refresh redraws the selection mark.
            item = timeList.get(position);
            timeAdapter.notifyDataSetChanged();
            // The text views set after this are what submit reads.
            setInterviewInfo(item);
            applyfamilyTvDate.setText(item.getInterviewDate());
            applyfamilyTvTime.setText(item.getInterviewTime());
        }
    }


    InterviewInfo item;

    /**
     * Index of the last date tapped in the strip.
     */
    int buttonPosition = 0;
    int oldPosition = 0;

    public void setInterviewInfo(InterviewInfo info) {
        item = info;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Each date tap starts a new request; older replies are then ignored by the requestedDate
        // check.
        loadData(mInterviewDate.get(position));
        buttonPosition = position;
        oldPosition = 0;
    }

    /**
     * Host callback for cancel and submit; submit does nothing while it is null.
     */
    private onHihtClick listener;

    public void setOnHihtClickListener(onHihtClick listener) {
        this.listener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_interview;
    }

    /**
     * Handles the cancel icon and submit text, both registered with this dialog in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Notifies the host, if one is set, before closing.
            case R.id.iv_cancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
                break;

            // Validation and submission only run when a listener is set.
            case R.id.tv_submit:
                if (listener != null) {
                    // The QQ field must not be empty.
                    if (TextUtils.isEmpty(applyfamilyEtFname.getText())) {
                        toast("请输入qq号");
                        return;
                    }
                    // Both the date and the time must have been filled in by picking a slot.
                    if (TextUtils.isEmpty(applyfamilyTvDate.getText()) || TextUtils.isEmpty(applyfamilyTvTime.getText())) {
                        toast("请选择时间");
                        return;
                    }
                    // The time text is "HH:mm-HH:mm": for "14:00-15:30" the start is "14:00"
                    // (chars 0 to 5) and the end is "15:30" (from 6).
                    FamilyInterview familyInterview = new FamilyInterview();
                    familyInterview.setTimeEnd(applyfamilyTvTime.getText().toString().substring(6));
                    familyInterview.setTimeStart(applyfamilyTvTime.getText().toString().substring(0, 5));
                    familyInterview.setDate(applyfamilyTvDate.getText().toString());
                    familyInterview.setQq(applyfamilyEtFname.getText().toString());

                    // The dialog closes only after the listener receives the booking.
                    listener.onSubmitClick(familyInterview);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Callbacks the host registers through setOnHihtClickListener.
     */
    public interface onHihtClick {
        void onCancelClick();

        void onSubmitClick(FamilyInterview familyInterview);
    }

    public InterviewDialog(Context context) {
        super(context);
    }
}
