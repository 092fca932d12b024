/*
 * Binds filter labels to tag views and styles each one by its selected flag: selected tags get the
 * select background, black text and fake bold, and the others get the unselect background, gray
 * text and normal weight. Every tag also gets a 12dp left margin set through its RelativeLayout
 * parameters, so the tag_btn view must sit inside a RelativeLayout.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyLabel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class FosterListTagAdapter extends AppBaseAdapter<FosterFamilyLabel> {

    public FosterListTagAdapter(Context context, List<FosterFamilyLabel> lists) {
        super(context, lists);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.tagview;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tv_view = (TextView) findViewHoderId(view, R.id.tag_btn);
        FosterFamilyLabel label = getItem(position);
        // Both branches set all three properties, so a recycled view never keeps the previous
        // tag's style.
        if (label.isSelect()) {
            tv_view.setBackgroundResource(R.drawable.tag_filter_select);
            tv_view.setTextColor(getColor(R.color.black));
            tv_view.getPaint().setFakeBoldText(true);
        } else {
            tv_view.setBackgroundResource(R.drawable.tag_filter_unselect);
            tv_view.setTextColor(getColor(R.color.gray_5b5b5b));
            tv_view.getPaint().setFakeBoldText(false);
        }
        tv_view.setText(label.getLabelName());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_view.getLayoutParams();
        layoutParams.setMargins(DisplayUtil.dip2px(context, 12), 0, 0, 0);
        tv_view.setLayoutParams(layoutParams);
    }

}
