/*
 * Grid adapter for service filter chips. isList picks a 12 or 10 text size, and the user on/off
 * flag picks white text on a yellow rounded background or grey text on a grey-bordered background.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class MapScereenAdapter extends AppBaseAdapter<ServerType> {

	/**
	 * Fixed per adapter: true gives 12sp labels and false gives 10sp ones.
	 */
	boolean isList;

	public MapScereenAdapter(Context context, List<ServerType> list, boolean isList) {
		super(context, list);
		this.isList = isList;
	}

	@Override
	public void updateView(List<ServerType> list) {
		// Keeps the caller's list by reference and rebinds all cells.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_item = (TextView) findViewHoderId(view, R.id.tv_item);
		ServerType serverType = list.get(position);
		tv_item.setText(TextUtils.isEmpty(serverType.getService())?"":serverType.getService());
		if (isList){
			// The int form of setTextSize is read as scaled pixels.
			tv_item.setTextSize(12);
		}else{
			tv_item.setTextSize(10);
		}
		// The background is applied to the whole cell view, not only the label. Both branches set
		// colour and background, so recycled cells never keep the old state.
		if(serverType.getUserOnOff()==1)
		{
			tv_item.setTextColor(context.getResources().getColor(R.color.white));
			view.setBackgroundResource(R.drawable.bg_border_radius_yellow);
		}
		else
		{
			tv_item.setTextColor(context.getResources().getColor(R.color.middle_gray));
			view.setBackgroundResource(R.drawable.bg_border_radius_bottom_gray);
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.gv_screen_item;
	}

}
