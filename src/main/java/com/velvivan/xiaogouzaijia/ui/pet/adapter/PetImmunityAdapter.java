/*
 * Binds Immunity records into lv_pet_immunity rows with a trimmed name and a status icon. The icon
 * is the authenticated drawable when the immunity flag is 1, and the uncertificated drawable
 * otherwise. Null items leave the row as it was.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class PetImmunityAdapter extends AppBaseAdapter<Immunity> {

	public PetImmunityAdapter(Context context, List<Immunity> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView tv_name = (TextView) findViewHoderId(convertView, R.id.tv_name);
		ImageView ic_small = (ImageView) findViewHoderId(convertView, R.id.iv);

		Immunity bean = getItem(position);
		if (bean != null) {
			// A null or empty name clears the text, so a recycled row never keeps another
			// vaccine's name.
			if (!StringUtil.isEmpty(bean.getImmunityName())) {
				tv_name.setText(bean.getImmunityName().trim());
			} else {
				tv_name.setText("");
			}
			// Any flag value other than 1 gets the uncertificated icon.
			if (bean.getIsImmunity() == 1) {// 免疫完成
				ic_small.setImageResource(R.drawable.icon_authenticated);
			} else {
				ic_small.setImageResource(R.drawable.icon_uncertificated);
			}
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_pet_immunity;
	}
}
