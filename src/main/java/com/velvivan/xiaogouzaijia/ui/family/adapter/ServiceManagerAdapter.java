/*
 * Binds FamilyManagerFee items into rows that show a service name and its payment state. The
 * service status string picks one of three styles: "on", "overdue" or anything else, including
 * null. Each branch sets the status background, text color, status icon, right-hand image and
 * time-line visibility, so a recycled row never keeps the previous row's look. The divider is
 * hidden on the last row only.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.FamilyManagerFee;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class ServiceManagerAdapter extends AppBaseAdapter<FamilyManagerFee> {
	public ServiceManagerAdapter(Context context, List<FamilyManagerFee> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_servicemanager;
	}

	@Override
	public void onInitView(View view, final int position) {

		TextView tvName = findViewHoderId(view,R.id.tv_pet_name);
		ImageView ivStatus = findViewHoderId(view, R.id.iv_status);
		TextView tvStatus = findViewHoderId(view,R.id.tv_stutes);
		ImageView ivRight = findViewHoderId(view,R.id.iv_right);
		TextView tvTime = findViewHoderId(view,R.id.tv_time);
		View line = findViewHoderId(view, R.id.line);

		FamilyManagerFee serviceManagerCat = getItem(position);
		// A null item leaves the recycled view exactly as it was last bound.
		if (null != serviceManagerCat) {
			tvName.setText(serviceManagerCat.getShortName());
			String nameStatu="";
			if(TextUtils.equals("on",serviceManagerCat.getServiceStatus())){
				//缴费
				tvStatus.setBackgroundResource(R.drawable.bg_white);
				tvStatus.setTextColor(ContextCompat.getColor(context,R.color.golden_yellow));
				ivStatus.setVisibility(View.VISIBLE);
				ivRight.setImageResource(R.drawable.btn_yijiaofei);
				tvTime.setVisibility(View.VISIBLE);
				// The expiry day is shown with a fixed suffix, and only paid services show a date.
				tvTime.setText(serviceManagerCat.getExpireday()+"到期");
				nameStatu = "已缴费";
			}else if(TextUtils.equals("overdue",serviceManagerCat.getServiceStatus())){
				//未缴费
				tvStatus.setBackgroundResource(R.drawable.line_textview_red_1_18);
				ivStatus.setVisibility(View.INVISIBLE);
				tvStatus.setTextColor(ContextCompat.getColor(context,R.color.red_e53d3d));
				ivRight.setImageResource(R.drawable.btn_weijiaofei);
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText("您还未购买此类服务");
				nameStatu = "未缴费";
			}else {
				//未通过认证
				tvStatus.setBackgroundResource(R.drawable.bg_white);
				ivStatus.setVisibility(View.INVISIBLE);
				tvStatus.setTextColor(ContextCompat.getColor(context,R.color.red_e53d3d));
				ivRight.setImageResource(R.drawable.btn_weijiaofei);
				// This branch sets no time text because the time view is hidden.
				tvTime.setVisibility(View.GONE);
				nameStatu = "未通过认证";
			}
			tvStatus.setText(nameStatu);

			// The divider is hidden only under the final item, so the list ends without a trailing
			// line.
			if(position == getList().size()-1){
				line.setVisibility(View.GONE);
			}else {
				line.setVisibility(View.VISIBLE);
			}
		}

	}
	
}
