/*
 * Lists family management figures, one row each with a name, a description and a value, all taken
 * directly from the item. A null item leaves the row's views as they were.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.FamilyManagerData;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * @des 家庭 管理 数据 adapter
 */

public class FamilyManagerDataAdapter extends AppBaseAdapter<FamilyManagerData> {

	public FamilyManagerDataAdapter(Context context, List<FamilyManagerData> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int type) {
		return R.layout.lv_family_manager_data;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {
		TextView name = (TextView) findViewHoderId(convertView, R.id.name);
		TextView desc = (TextView) findViewHoderId(convertView, R.id.desc);
		TextView value = (TextView) findViewHoderId(convertView, R.id.value);
		
		FamilyManagerData item = getItem(mPosition);
		if (item != null) {
			name.setText(item.getName());
			desc.setText(item.getDesc());
			value.setText(item.getValue());
		}
	}

}
