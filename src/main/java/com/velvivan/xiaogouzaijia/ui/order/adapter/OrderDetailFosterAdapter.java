/*
 * Shows one lv_order_petlist row per FosterInfo in an order's detail: pet name and face, per-day
 * foster price, days, and their product as the foster total. When the pet is insured for the
 * order's startTime to endTime, the row also shows an insurance block with the per-day price, the
 * original total, the amount after the preferential, and a badge. getInsurancePrice turns the
 * insurance's preferential type and value into a deduction, which onInitView subtracts from
 * per-day price times days. Tapping the pet face calls the base adapter's item click listener with
 * the row view and position.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.goods.Insurance;
import com.velvivan.xiaogouzaijia.object.order.FosterInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.OrderComputeUtils;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderDetailFosterAdapter extends AppBaseAdapter<FosterInfo> {
	
	/**
	 * Both times are fixed at construction and passed to OrderComputeUtils.isItemPetInsure for
	 * every row.
	 */
	String startTime;
	String endTime;
	public OrderDetailFosterAdapter(Context context, List<FosterInfo> list,String startTime,String endTime) {
		super(context, list);
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void onInitView(View view, final int position) {
		
        TextView tvname = findViewHoderId(view, R.id.tv_petName);
        TextView fosterPrice = findViewHoderId(view, R.id.tv_fosterPriceToOneDay);
        TextView fosterTotal = findViewHoderId(view, R.id.tv_fosterTotalPrice);
        TextView fosterToDay = findViewHoderId(view, R.id.tv_dayToFoster);
        TextView insuranceToDay = findViewHoderId(view, R.id.tv_dayToInsurance);
		View ll_money =  findViewHoderId(view, R.id.ll_money);
        TextView dayToInsuranceOneDay = findViewHoderId(view, R.id.tv_dayToInsuranceOneDay);
        TextView insuranceOriginalTotalPrice = findViewHoderId(view, R.id.tv_insuranceOriginalTotalPrice);
        TextView insuranceTotalPrice = findViewHoderId(view, R.id.tv_insuranceTotalPrice);
        ImageView des = findViewHoderId(view,R.id.iv_des);
        ImageView logo = findViewHoderId(view,R.id.iv_petLogo);
        TextView title = findViewHoderId(view, R.id.tv_insuranceTitle);
        ImageView isInsurance = findViewHoderId(view,R.id.iv_isInsurance);
        View v_line = findViewHoderId(view, R.id.v_line);
        
        // The original insurance total is drawn struck through, next to the reduced amount.
        insuranceOriginalTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        FosterInfo mFosterInfo = getItem(position);
        // The listener reports the whole row view, not the tapped logo.
        logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getItemClick()!=null) {
					getItemClick().onAdapterItemClick(view, position);
				}
			}
		});
        
        // The last row hides its divider; INVISIBLE keeps the space, so row heights stay equal.
        if (getCount() > 0 && position == getCount() - 1) {
			v_line.setVisibility(View.INVISIBLE);
		}else {
			v_line.setVisibility(View.VISIBLE);
		}
		if (mFosterInfo != null) {
			
			if (!StringUtil.isEmpty(mFosterInfo.getName())) {
				tvname.setText(mFosterInfo.getName());
			}

            // 一天寄养费用
			fosterPrice.setText(StringUtil.roundTwotoString(mFosterInfo.getPrice()));
            // 寄养总费用
			double totalFosterPrice = mFosterInfo.getDays() * mFosterInfo.getPrice();
			fosterTotal.setText(StringUtil.roundTwotoString(totalFosterPrice));
            // 寄养天数
			fosterToDay.setText(mFosterInfo.getDays() + "");

			ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, mFosterInfo.getFace(), logo);
			
			// A missing insurance and an insurance that does not cover the order period both hide
			// every insurance view.
			if (mFosterInfo.getInsurance() == null
					|| !OrderComputeUtils.getInstance().isItemPetInsure(mFosterInfo, startTime, endTime)) {
				isInsurance.setVisibility(View.GONE);
				ll_money.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				insuranceToDay.setVisibility(View.GONE);
				dayToInsuranceOneDay.setVisibility(View.GONE);
				insuranceOriginalTotalPrice.setVisibility(View.GONE);
				insuranceTotalPrice.setVisibility(View.GONE);
				des.setVisibility(View.GONE);
				
			}else {
				Insurance mInsurance = mFosterInfo.getInsurance();
				
				if (mInsurance != null) {
					isInsurance.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
					dayToInsuranceOneDay.setVisibility(View.VISIBLE);
					insuranceToDay.setVisibility(View.VISIBLE);
					ll_money.setVisibility(View.VISIBLE);
					insuranceTotalPrice.setVisibility(View.VISIBLE);
	                // 保险总费用
	                double totalInsurancePrice = mInsurance.getPrice()*mFosterInfo.getDays();

					// This value is the deduction, not a price: at 5 per day for 3 days with type
					// "1" and preferential 2, it is 6, so the total is 15 and 9 remains.
					double insurancePrice = getInsurancePrice(mInsurance,mFosterInfo.getDays());
					// Clamped at 0, so a fixed deduction larger than the total (20 against 15)
					// leaves 0 rather than a negative amount.
					double discountDouble = Math.max(0D, totalInsurancePrice - insurancePrice);

					// A deduction covering the whole total shows icon_order_mianfei, a partial one
					// shows icon_order_youhui, and no deduction hides the badge.
					if (insurancePrice > 0.0 && discountDouble == 0.0) {
						des.setVisibility(View.VISIBLE);
						des.setImageResource(R.drawable.icon_order_mianfei);
					}else if (insurancePrice > 0.0 && discountDouble > 0.0) {
						des.setVisibility(View.VISIBLE);
						des.setImageResource(R.drawable.icon_order_youhui);
					}else {
						des.setVisibility(View.GONE);
					}
	                
	                // With no deduction the struck-through original is hidden but keeps its space,
	                // and the amount shown below equals the full total.
	                if (insurancePrice == 0 ) {
	                	insuranceOriginalTotalPrice.setVisibility(View.INVISIBLE);
					}else {
						insuranceOriginalTotalPrice.setVisibility(View.VISIBLE);
	                	insuranceOriginalTotalPrice.setText(StringUtil.roundTwotoString(totalInsurancePrice));
					}
	            	// Shows the amount left after the deduction, not the undiscounted total.
	            	insuranceTotalPrice.setText(StringUtil.roundTwotoString(discountDouble));
					dayToInsuranceOneDay.setText(StringUtil.roundTwotoString(mInsurance.getPrice()));
					insuranceToDay.setText(mFosterInfo.getDays()+"");
				}
			}
		}
	}
	
	/**
	 * Type "1" is per day, with negative values treated as 0 and the value multiplied by days (2 ×
	 * 3 days = 6). Type "2" is used as given, and an empty or other type gives 0.
	 */
	private double getInsurancePrice(Insurance insurance ,int days){
		double discount = 0;
		if (!StringUtil.isEmpty(insurance.getPerferentialType())
				&& insurance.getPerferentialType().equals("1")) {// per day
			discount = (insurance.getPerferential() >= 0) ? insurance.getPerferential() : 0;
			discount = discount*days;
		}else if (!StringUtil.isEmpty(insurance.getPerferentialType())
				&& insurance.getPerferentialType().equals("2")) {//固定值
			discount = insurance.getPerferential();			
		}
		return discount;
	}
	@Override
	public void updateView(List<FosterInfo> list) {
		setList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.lv_order_petlist;
	}
	
}
