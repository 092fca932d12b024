/*
 * Binds each OrderListInfo to an lv_order_item row: face, name, start and end dates, colored state
 * text, and a nested grid of pet faces filled by an OrderListPetAdapter. The complain link opens
 * the complaint screen for that row's order through ClickComplain. The pet grid is disabled and
 * non-clickable on every bind, and OrderListPetAdapter does the same to each cell.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.OrderListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class OrderListAdapter extends AppBaseAdapter<OrderListInfo> {

	public OrderListAdapter(Context context, List<OrderListInfo> list) {
		super(context, list);
	}
	
	@Override
	public void onInitView(View view, int position) {
		
		FaceImageView ivLogo = findViewHoderId(view, R.id.orderList_logo);
		TextView tvName = findViewHoderId(view, R.id.orderList_orderName);
		TextView tvDateTime = findViewHoderId(view, R.id.orderList_dateTime);
		TextView tvState = findViewHoderId(view, R.id.orderList_state);
		TextView tv_complain = findViewHoderId(view, R.id.tv_complain);

        FullGridView gvPetlogos = findViewHoderId(view, R.id.orderList_gv_petLogos);

        // Column width is 26dp converted to pixels for this screen's density.
        gvPetlogos.setColumnWidth(DisplayUtil.dip2px(context,26));
		
		OrderListInfo mOrderInfo = getItem(position);
		
		if (mOrderInfo!=null) {
			// A new pet adapter is built on every bind, and a missing or empty pet list clears the
			// adapter so a recycled row drops the previous order's pets.
			if (mOrderInfo.getPetList()!=null && mOrderInfo.getPetList().size()>0) {
				OrderListPetAdapter mAdapter = new OrderListPetAdapter(context, mOrderInfo.getPetList());
				gvPetlogos.setAdapter(mAdapter);
			} else {
				gvPetlogos.setAdapter(null);
			}
		}

		tv_complain.setOnClickListener(new ClickComplain(position));
		ImageUtil.getInstance().getFaceImage((Activity) context, mOrderInfo.getFace(),ivLogo);
		tvName.setText(mOrderInfo.getName());
		// Start and end times are joined by a single separator character.
		tvDateTime.setText(mOrderInfo.getStartTime()+"一"+mOrderInfo.getEndTime());
		// order types 1 and 25 are highlighted
		switch (mOrderInfo.getType()) {
			case 1:
			case 25:
				tvState.setTextColor(context.getResources().getColor(R.color.yellow));
				break;
			default:
				tvState.setTextColor(context.getResources().getColor(R.color.middle_gray));
				break;
		}
		// TypeParseUtil maps the numeric order type to its display label.
		tvState.setText(TypeParseUtil.getOrderTypeStr(mOrderInfo.getType()));

		// The grid is made non-clickable, unpressed and disabled after binding.
		gvPetlogos.setClickable(false);
		gvPetlogos.setPressed(false);
		gvPetlogos.setEnabled(false);
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.lv_order_item;
	}

	/**
	 * Holds the bound position and reads the order at click time, so the complaint uses whatever
	 * order the list holds there when tapped.
	 */
	class ClickComplain implements View.OnClickListener{
		private int position;
		ClickComplain(int position){
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			OrderListInfo orderListInfo = getItem(position);
			ActNavigator.getInstance().goToApplyOrderComplainAct(context, orderListInfo.getOrderId());
		}
	}
}
