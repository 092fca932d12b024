/*
 * Sets an amount string on a TextView with the ￥ sign and the part from the first "." onward drawn
 * at a fixed 12dp, so the whole-number part keeps the view's own text size.
 */
package com.velvivan.xiaogouzaijia.ui.widget.textview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

/**
 * 金额显示的文本控件
 */
public class MoneyTextView extends TextView {
    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For "￥128.50" the first span covers index 0 and the second covers indexes 4 to 7 (".50"), so
     * the text has to contain both "￥" and ".".
     */
    public void setMoneyText(String text){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text.toString());
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getContext(), 12)), text.toString().indexOf("￥"), text.toString().indexOf("￥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getContext(), 12)), text.toString().indexOf("."), text.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannableStringBuilder);
    }

}
