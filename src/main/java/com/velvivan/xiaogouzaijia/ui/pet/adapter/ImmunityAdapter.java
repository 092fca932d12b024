/*
 * Binds Immunity records into lv_immunity rows: a trimmed vaccine name and a status string that
 * depends on whether the record's immunity flag equals 1. When the item is null, neither view is
 * touched.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class ImmunityAdapter extends AppBaseAdapter<Immunity> {

	public ImmunityAdapter(Context context, List<Immunity> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView tv_name = (TextView) findViewHoderId(convertView, R.id.tv_name);
		TextView tv_isImmunity = (TextView) findViewHoderId(convertView, R.id.tv_isimmunity);

		Immunity bean = getItem(position);

		if (bean != null) {
			// A blank name clears the name view.
			if (!StringUtil.isEmpty(bean.getImmunityName())) {
				// Trimming drops leading and trailing spaces, so " Rabies " shows as "Rabies".
				tv_name.setText(bean.getImmunityName().trim());
			} else {
				tv_name.setText("");
			}

			// Only the value 1 counts as done. Any other value, including 0 or unexpected codes,
			// shows the not-immune text.
			if (bean.getIsImmunity() == 1) {// 免疫完成
				tv_isImmunity.setText(context.getString(R.string.immuneed));
			} else {
				tv_isImmunity.setText(context.getString(R.string.unimmune));
			}

		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_immunity;
	}
}
