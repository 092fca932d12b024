/*
 * Grid adapter for service filter chips. A service whose user on/off flag is 1 gets black text on
 * a golden-yellow bordered background, and any other value gets grey text on a white background.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class ScereenAdapter extends AppBaseAdapter<ServerType> {

	public ScereenAdapter(Context context, List<ServerType> list) {
		super(context, list);
	}

	@Override
	public void updateView(List<ServerType> list) {
		// Keeps the caller's list by reference and refreshes every cell.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_item = (TextView) findViewHoderId(view, R.id.tv_item);
		ServerType serverType = list.get(position);
		// A null or empty service name is shown as an empty label.
		tv_item.setText(TextUtils.isEmpty(serverType.getService())?"":serverType.getService());
		if(serverType.getUserOnOff()==1)
		{
			tv_item.setTextColor(ContextCompat.getColor(context,R.color.black));
			// The background goes on the label itself, unlike MapScereenAdapter, which styles the
			// whole cell.
			tv_item.setBackgroundResource(R.drawable.bg_radius_golden_yellow_border);
		}
		else
		{
			tv_item.setTextColor(ContextCompat.getColor(context,R.color.gray_5d5d5d));
			tv_item.setBackgroundResource(R.drawable.bg_white_5);
		}
	}

	@Override
	public int getContentView(int position) {
		// Uses the same cell layout as MapScereenAdapter.
		return R.layout.gv_screen_item;
	}

}
