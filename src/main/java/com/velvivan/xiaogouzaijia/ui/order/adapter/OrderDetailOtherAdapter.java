/*
 * Lists an order's extra services, one lv_order_otherservice_item row per OtherInfo. Each row
 * shows the content as its name, the unit price with a unit suffix, the number of times with a
 * count suffix, and the total. The total is taken from getTotal, not computed from price times
 * count.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.OtherInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderDetailOtherAdapter extends AppBaseAdapter<OtherInfo> {

	public OrderDetailOtherAdapter(Context context, List<OtherInfo> list) {
		super(context, list);
	}
	
	
	
	@Override
	public void updateView(List<OtherInfo> list) {
		setList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public void onInitView(View view, int position) {
		
        TextView tvname = findViewHoderId(view, R.id.tv_name);
        TextView tvfosterPrice = findViewHoderId(view, R.id.tv_priceToOneDay);
        TextView tvdays = findViewHoderId(view, R.id.tv_days);
        TextView tvtotal = findViewHoderId(view, R.id.tv_money);
        
        OtherInfo mOtherInfo = getItem(position);
		if (mOtherInfo != null) {
			tvname.setText(mOtherInfo.getContent()+"");
			double price = mOtherInfo.getPrice();
			// Both money fields go through StringUtil.roundTwotoString, and the suffixes come from
			// string resources.
			tvfosterPrice.setText(StringUtil.roundTwotoString(price)+getString(R.string.family_text_other_priceunit));
			tvdays.setText(mOtherInfo.getTimes()+getString(R.string.family_text_t));
			tvtotal.setText(""+StringUtil.roundTwotoString(mOtherInfo.getTotal()));
		}
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.lv_order_otherservice_item;
	}
	
}
