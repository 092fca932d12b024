/*
 * Grid adapter that shows each OrderPetInfo of an order as its face image, loaded as a circle into
 * the iv_petLogo of a gv_orderdetail_petitem cell.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.OrderPetInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class OrderDetailPetAdapter extends AppBaseAdapter<OrderPetInfo> {

	public OrderDetailPetAdapter(Context context, List<OrderPetInfo> list) {
		super(context, list);
	}
	
	@Override
	public void onInitView(View view, final int position) {
		ImageView ivRound = findViewHoderId(view, R.id.iv_petLogo);
		// The context is cast to Activity, so this adapter must be built with an Activity context
		// or binding throws ClassCastException.
		ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, getItem(position).getFace(), ivRound);
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.gv_orderdetail_petitem;
	}
	
}
