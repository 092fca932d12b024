/*
 * Binds purchasable FamilyServiceSupFeePackages items into rows showing a name, a current price,
 * an optional struck-through display price, a label icon and a pay button. familyServiceStatues is
 * fixed at construction and chooses renew or buy text for every row. check can be changed through
 * updateView and controls both the button's color and whether a click opens the payment screen.
 * Clicking passes "fee", the package key and both prices as strings to the navigator.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.FamilyServiceSupFeePackages;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class ServicePetAdapter extends AppBaseAdapter<FamilyServiceSupFeePackages> {
	boolean check;
	String familyServiceStatues;
	public ServicePetAdapter(Context context, List<FamilyServiceSupFeePackages> list,String familyServiceStatues,boolean check) {
		super(context, list);
		this.familyServiceStatues = familyServiceStatues;
		this.check = check;
	}

	/**
	 * Sets the enable flag before delegating to the base updateView, so the rebinding it triggers
	 * reads the new value.
	 */
	public void updateView(boolean check,List<FamilyServiceSupFeePackages> list){
		this.check = check;
		updateView(list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_servicetype;
	}

	@Override
	public void onInitView(View view, final int position) {

		TextView tvPetName = findViewHoderId(view,R.id.tv_pet_name);
		ImageView ivType = findViewHoderId(view, R.id.iv_type);
		TextView tvPrice = findViewHoderId(view,R.id.tv_pet_price);
		TextView tvPayPrice = findViewHoderId(view,R.id.tv_line_price);
		TextView tvPay = findViewHoderId(view,R.id.tv_pay);
		View line = findViewHoderId(view, R.id.line);
		// Set on every bind because rows are recycled and the view for the display price always
		// needs strike-through.
		tvPayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		FamilyServiceSupFeePackages serviceSupFeePackagesItem = getItem(position);
		if (null != serviceSupFeePackagesItem) {
			tvPetName.setText(serviceSupFeePackagesItem.getPackageName());
			tvPrice.setText(context.getResources().getString(R.string.china_money) + StringUtil.formatRoundTwotoString(serviceSupFeePackagesItem.getPackagePrice()));
			// A display price of exactly 0 hides the crossed-out price by clearing the text.
			if(serviceSupFeePackagesItem.getPackageShowprice() == 0){
				tvPayPrice.setText("");
			}else {
				tvPayPrice.setText(context.getResources().getString(R.string.china_money) +StringUtil.formatRoundTwotoString(serviceSupFeePackagesItem.getPackageShowprice()));
			}
			// TextUtils.equals tolerates null, so a null status shows the buy text.
			if(TextUtils.equals("on",familyServiceStatues)){//已购买，挂续费
				tvPay.setText("续费");
			}else {//未购买，挂购买
				tvPay.setText("购买");
			}
			// The icon is made visible first so a recycled row whose icon was hidden shows again
			// for "hot" or "value"; other label types hide it.
			ivType.setVisibility(View.VISIBLE);
			if(TextUtils.equals("hot", serviceSupFeePackagesItem.getLabelType())){
				ivType.setImageResource(R.drawable.icon_hot);
			}else if(TextUtils.equals("value", serviceSupFeePackagesItem.getLabelType())){
				ivType.setImageResource(R.drawable.icon_value);
			}else{
				ivType.setVisibility(View.GONE);
			}
			if(check){
				tvPay.setBackgroundResource(R.drawable.bg_radius_4_yellow);
			}else {
				tvPay.setBackgroundResource(R.drawable.bg_radius_4_gray_b5b5b5);
			}
			tvPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click reads the check field and the list item at click time, not the
					// values from when the row was bound; with check false the button does
					// nothing.
					if(check){
						ActNavigator.getInstance().goToFamilyPayAct((Activity) context,"fee",getList().get(position).getPackageKey(),getList().get(position).getPackagePrice() + "", getList().get(position).getPackageShowprice() + "");

					}
				}
			});
			// The last row drops its divider.
			if(position == getList().size() -1){
				line.setVisibility(View.GONE);
			}else {
				line.setVisibility(View.VISIBLE);
			}
		}

	}
	
}
