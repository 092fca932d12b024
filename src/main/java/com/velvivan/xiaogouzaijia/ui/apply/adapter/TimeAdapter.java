/*
 * Binds interview time slots into grid cells. Each cell restores its default text colour and greys
 * the text when the slot is dated today or earlier and its time has fallen behind the current time
 * plus 90 minutes. A slot with no surplus shows the pic_yiman image and is never selected;
 * otherwise the cell follows the item's isSelect flag.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.InterviewInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeAdapter extends AppBaseAdapter<InterviewInfo> {
    public TimeAdapter(Context context, List<InterviewInfo> datas) {
        super(context, datas);
    }
    @Override
    public void onInitView(View view, int position) {
        TextView tvText = (TextView) findViewHoderId(view, R.id.text1);
        ImageView ivSelect = (ImageView)findViewHoderId(view, R.id.imageView1);
        InterviewInfo item = getItem(position);

        // This is the current time plus 90 minutes as zero-padded HH:mm, so string comparison
        // orders by time. When that falls on the next day, "24:00" is used so today's slots all compare earlier.
        Calendar   calendar   =   new   GregorianCalendar();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.MINUTE,90);
        Date data=calendar.getTime();
        String time=calendar.get(Calendar.DAY_OF_YEAR) != today ? "24:00" : new SimpleDateFormat("HH:mm").format(data);

        // The text's original colours are stored in the view's tag keyed by R.id.text1 on the
        // first bind and restored on each later bind, so a recycled cell does not keep the grey
        // from an earlier slot.
        ColorStateList defaultColors = (ColorStateList) tvText.getTag(R.id.text1);
        if (defaultColors == null) {
            defaultColors = tvText.getTextColors();
            tvText.setTag(R.id.text1, defaultColors);
        }
        tvText.setTextColor(defaultColors);

        // Dates are compared as yyyy-MM-dd strings, which sort in calendar order, so past dates
        // and today both pass this check.
        if(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()).compareTo(item.getInterviewDate())>=0) {
            // Only the part of getInterviewTime from index 6 on is compared. For example, if now
            // plus 90 minutes is "14:30" and that part is "14:00", "14:30" sorts after it and the
            // text turns grey.
            if (time.compareTo(item.getInterviewTime().substring(6)) > 0) {
                tvText.setTextColor(ContextCompat.getColor(context,R.color.gray));
            }
        }

        // Only slots with surplus above zero show selection. Otherwise pic_yiman is shown and the
        // text is not selected.
        if (item.getSurplus() > 0){
            // The image is set back to pic_xuanze on every bind because a recycled cell may still
            // show pic_yiman from a full slot.
            ivSelect.setImageResource(R.drawable.pic_xuanze);
            if(item.isSelect()){
                tvText.setSelected(true);
                ivSelect.setVisibility(View.VISIBLE);
            }else{
                tvText.setSelected(false);
                ivSelect.setVisibility(View.GONE);
            }

        }else {
            tvText.setSelected(false);
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setImageResource(R.drawable.pic_yiman);
        }
        tvText.setText(""+item.getInterviewTime());

    }

    /**
     * Every slot uses the same cell layout; only text, colour, selection and the image differ.
     */
    @Override
    public int getContentView(int position) {
        return R.layout.gv_interviewdate_item;
    }
}
