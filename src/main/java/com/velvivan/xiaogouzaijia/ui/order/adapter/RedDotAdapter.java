/*
 * Shows a row of order counters as red dots: each Integer in the data becomes one fixed-size cell,
 * and its count label appears only when the value is above zero.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * 订单 红点展示
 */
public class RedDotAdapter extends AppRecyclerAdapter<Integer> {

	public RedDotAdapter(Context context, List<Integer> data) {
		super(context, data);
	}

	@Override
	public void onInitView(ViewHolder holder, int position) {
		TextView tvCount = (TextView) holder.findViewHoderId(R.id.tv_count);
		// Each cell takes one sixth of the adapter width and a fixed 35dp height, so with a 720px
		// width a cell is 120px wide.
		holder.getConvertView().getLayoutParams().width = (getWidth() / 6);
		holder.getConvertView().getLayoutParams().height = DisplayUtil.dip2px(context,35);
		int count = getItem(position);
		// Zero and negative counts hide the label entirely.
		if (count > 0){
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText(count + "");
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.rv_reddot;
	}
}
