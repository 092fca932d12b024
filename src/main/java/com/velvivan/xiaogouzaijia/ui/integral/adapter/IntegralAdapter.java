/*
 * Binds each points record to a row that shows its description, signed amount, matching icon and
 * creation time. The row layout comes from getContentView, and views are looked up through the
 * base class's findViewHoderId.
 */
package com.velvivan.xiaogouzaijia.ui.integral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.intergal.Integral;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

public class IntegralAdapter extends AppBaseAdapter<Integral> {

	public IntegralAdapter(AppActivity activity) {
		super(activity);
	}
	@Override
	public void onInitView(View view, int position) {
		TextView title = (TextView) findViewHoderId(view, R.id.integral_item_tv_des);
		TextView mid = (TextView) findViewHoderId(view, R.id.integral_item_tv_price);
		ImageView imageView = (ImageView) findViewHoderId(view, R.id.integral_item_iv_price);
		TextView right = (TextView) findViewHoderId(view, R.id.integral_item_tv_time);
		Integral integral = getItem(position);
		// A null item leaves whatever the row's views already show.
		if(integral!=null) {
			// The sign of dc picks the styling. A dc of 0 or more with an amount of 20 shows "+20"
			// in yellow with the plus icon, while a negative dc shows "-20" in gray with the minus
			// icon.
			if(integral.getDc()>=0) {
				mid.setText("+"+integral.getIntegral());
				mid.setTextColor(getColor(R.color.yellow));
				imageView.setImageResource(R.drawable.icon_integral);
			}else {
				mid.setText("-"+integral.getIntegral());
				mid.setTextColor(getColor(R.color.middle_gray));
				imageView.setImageResource(R.drawable.icon_integral_minus);
			}
			title.setText(integral.getDescription());
			right.setText(integral.getCreateTime());
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.integral_item;
	}
}
