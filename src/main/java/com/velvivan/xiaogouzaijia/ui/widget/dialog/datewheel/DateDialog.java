/*
 * Shows a full-width dialog with three non-cyclic wheels for year, month and day, and hands the
 * picked date to a ResultListener as a "year-month-day" string. initView fills the year, month and
 * day string lists and binds them to adapters. One shared change listener then refills the month
 * and day lists when the year or month wheel moves, so that in the current year no months or days
 * past today are offered. getTime turns the three wheel positions back into numbers, and onClick
 * calls it when the finish view is tapped. The setStartYear flag chooses between a year range that
 * starts at the given date's year and one that reaches 100 years back from it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.DateObj;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.ArrayWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.OnWheelChangedListener;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateDialog extends AppDialog implements View.OnClickListener {
    Context context;
    private ArrayWheelAdapter<String> mDayAdapter;
    private ArrayWheelAdapter<String> mYearAdapter;
    private ArrayWheelAdapter<String> mMonthAdapter;
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    /**
     * The meaning depends on the branch in initView. yearValue is the year the wheel starts on,
     * and dayValue is always a zero-based day index. mothValue is a 1-based month when
     * setStartYear is set, and a zero-based index otherwise.
     */
    private int yearValue;
    private int mothValue;
    private int dayValue;

    /**
     * When true, the year wheel starts at the given date's year and opens on today's year, month
     * and day.
     */
    boolean setStartYear = false;

    /**
     * These are static, so every DateDialog shares them; initView overwrites START_YEAR, so the
     * latest dialog to run initView decides its value.
     */
    private static int START_YEAR = 1920, END_YEAR;
    private static int START_MOUTH = 1, END_MOUTH ;
    private static int START_DAY = 1,END_DAY;

    /**
     * These lists are shared between initView and wheelListener, which clears and refills them in
     * place before handing them back to the adapters.
     */
    private List<String> years = new ArrayList<>();
    private List<String> mouths = new ArrayList<>();
    private List<String> days = new ArrayList<>();

    public DateDialog(Context context, String date) {
        super(context);
        this.context = context;
        setDate(date);
    }
    public DateDialog(Context context, boolean setStartYear, String date) {
        super(context);
        this.context = context;
        this.setStartYear = setStartYear;
        setDate(date);
    }


    /**
     * The non-setStartYear branch falls back to today when this is null. The setStartYear branch
     * reads its year with no null check, so it needs a date that parses.
     */
    DateObj getDate = null;
    public void setDate(String date){
        getDate =  StringUtil.getDate(date);
    }


    @Override
    public void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值

        // Stretches the dialog to the full display width.
        lp.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();    //宽度

        dialogWindow.setAttributes(lp);
        TextView comfom = (TextView) findViewById(R.id.tv_finish);
        TextView cancle = (TextView) findViewById(R.id.tv_cancel);
        comfom.setOnClickListener(this);
        cancle.setOnClickListener(this);
        mWvYear = (WheelView) findViewById(R.id.wv_year);//年
        mWvMonth = (WheelView) findViewById(R.id.wv_month);//月
        mWvDay = (WheelView) findViewById(R.id.wv_day);//日

        mWvYear.setCyclic(false);//禁止循环滚动
        mWvYear.setDrawShadows(false);
        mWvDay.setDrawShadows(false);
        mWvMonth.setDrawShadows(false);
        mWvYear.setVisibleItems(3);
        mWvMonth.setVisibleItems(3);
        mWvDay.setVisibleItems(3);


        mWvMonth.setCyclic(false);
        mWvDay.setCyclic(false);

        if(setStartYear){


          START_YEAR = getDate.getYear();

            END_YEAR = Calendar.getInstance().get(Calendar.YEAR);//获取当前年份

            mothValue = Calendar.getInstance().get(Calendar.MONTH)+1;
            // Subtracting 1 turns today's day of month into a zero-based wheel index, so the 15th
            // becomes index 14.
            dayValue = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1;



            yearValue = Calendar.getInstance().get(Calendar.YEAR);//获取当前年份
            // This is the index of yearValue in years, which here is the last entry, because the
            // list ends at the current year.
            current = yearValue - START_YEAR;

            for (int i = START_YEAR;i <= END_YEAR; i++) {//加载年
                years.add(i+"");
            }

            for (int i = START_MOUTH;i <= mothValue; i++) {//加载月

                mouths.add(i+"");
            }


            // Loads every day of the current month, not only the days up to today; the cap to
            // today is applied only by the month listener.
            for (int i = START_DAY;i <= getDay(yearValue,mothValue); i++) {//加载日

                days.add(i+"");
            }
            mYearAdapter = new ArrayWheelAdapter(context, years);
            mWvYear.setViewAdapter(mYearAdapter);

            mMonthAdapter = new ArrayWheelAdapter(context, mouths);
            mWvMonth.setViewAdapter(mMonthAdapter);

            mDayAdapter = new ArrayWheelAdapter(context, days);
            mWvDay.setViewAdapter(mDayAdapter);

            mWvYear.setCurrentItem(current);
            // Subtracts the first month to get a zero-based index, so July (7) selects index 6.
            mWvMonth.setCurrentItem(mothValue - START_MOUTH);
            mWvDay.setCurrentItem(dayValue);

        }else {
            if(getDate == null){
                yearValue = Calendar.getInstance().get(Calendar.YEAR);//获取当前年份

                mothValue = Calendar.getInstance().get(Calendar.MONTH);
                dayValue = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1;



            }else {
                yearValue = getDate.getYear();

                mothValue = getDate.getMonth()-1;

                dayValue = getDate.getDay()-1;
            }

            // For a date of 1990-5-3, START_YEAR becomes 1890, current becomes 100, the month
            // index becomes 4 and the day index becomes 2.
            START_YEAR = yearValue - 100;

            END_YEAR = Calendar.getInstance().get(Calendar.YEAR);//获取当前年份
            current = yearValue - START_YEAR;

            for (int i = START_YEAR;i <= END_YEAR; i++) {//加载年
                years.add(i+"");
            }
            mYearAdapter = new ArrayWheelAdapter(context, years);
            mWvYear.setViewAdapter(mYearAdapter);
            mWvYear.setCurrentItem(current);


            // In the current year, only months up to the present one are offered. Calendar.MONTH
            // is zero-based, hence the +1.
            if(yearValue==Calendar.getInstance().get(Calendar.YEAR)) {
                for (int i = 1; i <= Calendar.getInstance().get(Calendar.MONTH)+1; i++) {//加载月

                    mouths.add(i+"");
                }
            }else {
                for (int i = 1; i < 13; i++) {//加载月

                    mouths.add(i+"");
                }
            }

            mMonthAdapter = new ArrayWheelAdapter(context, mouths);
            mWvMonth.setViewAdapter(mMonthAdapter);
            mWvMonth.setCurrentItem(mothValue);



            for (int i = 1; i <= getDay(yearValue, mothValue + 1); i++) {//加载日

                days.add(i+"");
            }
            mDayAdapter = new ArrayWheelAdapter(context, days);
            // When the opening date is in the current month, the day list is cut to end at today's
            // date.
            if(yearValue==Calendar.getInstance().get(Calendar.YEAR) && mothValue==Calendar.getInstance().get(Calendar.MONTH)){
                days.clear();
                for (int i = 1; i <= Calendar.getInstance().get(Calendar.DATE); i++) {//加载日

                    days.add(i+"");
                }
            }

            mDayAdapter = new ArrayWheelAdapter(context, days);
            mWvDay.setViewAdapter(mDayAdapter);
            mWvDay.setCurrentItem(dayValue);


        }
        mWvDay.addChangingListener(wheelListener);
        mWvYear.addChangingListener(wheelListener);  //监听事件
        mWvMonth.addChangingListener(wheelListener);


    }
    int current;
    /**
     * Reads the selected text rather than the index, because the year list's first entry differs
     * between branches and between dialogs.
     */
    OnWheelChangedListener wheelListener = new OnWheelChangedListener(){
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            switch (wheel.getId()){
                case R.id.wv_year :
                    int y = Integer.valueOf(mYearAdapter.getItemText(mWvYear.getCurrentItem()).toString());
                    if(y == Calendar.getInstance().get(Calendar.YEAR)){
                        mouths.clear();
                        for (int i = 1; i <= Calendar.getInstance().get(Calendar.MONTH)+1; i++) {//加载月
                            mouths.add(i+"");
                        }

                        mMonthAdapter = new ArrayWheelAdapter(context, mouths);
                        mWvMonth.setViewAdapter(mMonthAdapter);
                        mWvMonth.setCyclic(false);

                        // Calendar.MONTH is zero-based, so it is already the index of the current
                        // month in the rebuilt list.
                        mWvMonth.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
                    }else {
                        mouths.clear();
                        for (int i = 1; i < 13; i++) {//加载月
                            mouths.add(i+"");
                        }
                        mMonthAdapter.setItems(mouths);

                    }

                    // Re-applies the existing day list unchanged; only the month branch rebuilds
                    // the days.
                    mDayAdapter.setItems(days);
                    break;

                case  R.id.wv_month :

                    int m = Integer.valueOf(mMonthAdapter.getItemText(mWvMonth.getCurrentItem()).toString());
                    // Days are capped at today only when both the picked month and the picked year
                    // are the current ones; otherwise the whole month's length from getDay is
                    // used.
                    if(m == (Calendar.getInstance().get(Calendar.MONTH)+1)
                            && Integer.valueOf(mYearAdapter.getItemText(mWvYear.getCurrentItem()).toString()) == Calendar.getInstance().get(Calendar.YEAR)){

                             days.clear();

                             for (int i = 1; i <= Calendar.getInstance().get(Calendar.DATE); i++) {//加载日

                                 days.add(i + "");
                             }
                             mDayAdapter.setItems(days);

                    }else {
                        days.clear();
                        for (int i = 1; i <= getDay(Integer.valueOf(mYearAdapter.getItemText(mWvYear.getCurrentItem()).toString()), m); i++) {//加载日

                            days.add(i+"");
                        }
                        mDayAdapter.setItems(days);
                    }

                    break;

                default:



            }
        }
    };
    /**
     * Gives the number of days in a 1-based month. Any year divisible by 4 counts as a leap year,
     * so getDay(2024, 2) returns 29 and getDay(2023, 2) returns 28. Any month outside 1–12 returns
     * 30.
     */
    private int getDay(int year, int month) {

        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (flag)
                    return 29;
                else
                    return 28;
            default:
                return 30;
        }
    }
    /**
     * Builds an unpadded string such as "1990-5-3". Because current equals yearValue minus the
     * dialog's own start year, the year works out to index plus start year from instance fields.
     * This keeps the result correct even after another dialog has overwritten the shared static
     * START_YEAR.
     */
    public String getTime(){
        StringBuffer sb = new StringBuffer();
        // Wheel positions are zero-based offsets. With a start year of 1920, index 70 gives 1990,
        // and month index 0 gives month 1.
        int year = mWvYear.getCurrentItem() + yearValue - current;
        int  month= mWvMonth.getCurrentItem() + 1;
        int dMonth= mWvMonth.getCurrentItem() + 1;
        int day= mWvDay.getCurrentItem() + 1;
        int dDay= mWvDay.getCurrentItem() + 1;

        // Caps the month at 12 in case the month wheel index goes past 11.
        if(dMonth>12){
            month = 12;
        }


        sb.append(year).append("-").
                append(month).
                append("-").append(day);
        String time = sb.toString();
        return  time;
    }

    /**
     * Must be set before the finish view is tapped, since onClick calls it without checking.
     */
    public ResultListener listener;
    public void setOnResultListener(ResultListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_finish:
                    // Reports the picked date before closing the dialog.
                    listener.onResultValue(getTime());
                    dismiss();
                    break;

            }
    }


    @Override
    public int getContentView() {
        // initView looks up tv_finish, tv_cancel and the three wheels by id in this layout.
        return R.layout.dialog_datewheel;
    }


}
