/*
 * Fills the pet-face grid inside each order list row: each OrderPetInfo gets its face loaded as a
 * circle into a gv_orderlist_item_petlogo cell.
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

public class OrderListPetAdapter extends AppBaseAdapter<OrderPetInfo> {

	public OrderListPetAdapter(Context context, List<OrderPetInfo> list) {
		super(context, list);
	}
	
	@Override
	public void onInitView(View view, final int position) {

        // Each cell is reset to non-clickable, unpressed and disabled on every bind, matching the
        // disabled grid set up in OrderListAdapter.
        view.setClickable(false);
        view.setPressed(false);
        view.setEnabled(false);

        ImageView ivRound = findViewHoderId(view, R.id.iv_petLogo);
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or binding throws ClassCastException.
        ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, getItem(position).getFace(), ivRound);
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.gv_orderlist_item_petlogo;
	}
	
}
