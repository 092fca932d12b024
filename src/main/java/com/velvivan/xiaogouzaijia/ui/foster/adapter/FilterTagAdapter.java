/*
 * Shows filter tags in a recycler list. Each FilterKeyValue becomes one tag view whose background,
 * text colour and weight show whether its value is 1. The tag's text is the item's name, and it
 * gets a 12dp left margin.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class FilterTagAdapter extends AppRecyclerAdapter<FilterKeyValue> {
    public FilterTagAdapter(Context context,List<FilterKeyValue> filterTagList){
        super(context,filterTagList);
    }
    @Override
    public void onInitView(ViewHolder holder, int position) {
        TextView tv_tag=(TextView)holder.findViewHoderId(R.id.tag_btn);
        FilterKeyValue keyValue=getItem(position);
        // A value of exactly 1 gets the clicked style and any other value gets the unclicked one.
        // Both branches set all three properties, so a reused view never keeps the other state's
        // look.
        if(keyValue.getValue()==1){
            tv_tag.setBackgroundResource(R.drawable.tag_filter_click);
            tv_tag.setTextColor(ContextCompat.getColor(context,R.color.black));
            tv_tag.getPaint().setFakeBoldText(true);
        }else{
            tv_tag.setBackgroundResource(R.drawable.tag_filter_unclick);
            tv_tag.setTextColor(ContextCompat.getColor(context,R.color.gray_5b5b5b));
            tv_tag.getPaint().setFakeBoldText(false);
        }
        tv_tag.setText(keyValue.getName());
        // The cast requires tag_btn to sit in a RelativeLayout. setMargins also resets the top,
        // right and bottom margins to zero.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)tv_tag.getLayoutParams();
        layoutParams.setMargins(DisplayUtil.dip2px(context, 12), 0, 0, 0);
        tv_tag.setLayoutParams(layoutParams);
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.tagview_filter;
    }
}
