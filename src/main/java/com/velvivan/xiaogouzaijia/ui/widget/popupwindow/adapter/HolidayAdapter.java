/*
 * Grid adapter for selectable services. Each cell shows the service name, a selected or unselected
 * check icon chosen by the user on/off flag, and an icon looked up from the service name.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class HolidayAdapter extends AppBaseAdapter<ServerType> {

	public HolidayAdapter(Context context, List<ServerType> list) {
		super(context, list);
	}

	@Override
	public void updateView(List<ServerType> list) {
		// Keeps the caller's list by reference and redraws every cell.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_item = (TextView) findViewHoderId(view, R.id.tv_item);
		ImageView iv = (ImageView) findViewHoderId(view, R.id.iv);
		ImageView iv_cb = (ImageView) findViewHoderId(view, R.id.iv_cb);
		ServerType serverType = list.get(position);
		// TextUtils.isEmpty is true for null as well, so a missing name shows as an empty label.
		tv_item.setText(TextUtils.isEmpty(serverType.getService())?"":serverType.getService());
		// Only the value 1 counts as on; 0 or any other value shows the unselected icon.
		if(serverType.getUserOnOff()==1)
		{
			iv_cb.setImageResource(R.drawable.icon_selected);
		}
		else
		{
			iv_cb.setImageResource(R.drawable.icon_unselected);

		}
		// The icon is looked up by name through the shared type parser, so it is chosen by text
		// rather than by position.
		iv.setImageDrawable(TypeParseUtil.getInstance().getFamilyTableDrawable(context,serverType.getService()));
	}

	@Override
	public int getContentView(int position) {
		return R.layout.gv_holiday_item;
	}

}
