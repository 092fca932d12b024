/*
 * Lists the family's priced packages, one row each with a checkbox, a price and notice text. The
 * checkbox only mirrors the item's default flag, and no input handling is attached here.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.FamilyDepositItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * @des 家庭 收费套餐 adapter
 */

public class FamilyAcceptanceAdapter extends AppBaseAdapter<FamilyDepositItem> {

	public FamilyAcceptanceAdapter(Context context, List<FamilyDepositItem> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int type) {
		return R.layout.lv_acceptance_money_item;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {
		CheckBox cb = (CheckBox) findViewHoderId(convertView, R.id.cb);
		TextView price = (TextView) findViewHoderId(convertView, R.id.price);
		TextView desc = (TextView) findViewHoderId(convertView, R.id.desc);
		
		FamilyDepositItem item = getItem(mPosition);
		if (item != null) {
			// The box is checked exactly when isDefault is 1. The price goes through StringUtil's
			// formatter rather than being shown raw.
			cb.setChecked(item.getIsDefault() == 1 ? true : false);
			price.setText(StringUtil.formatRoundTwotoString(item.getPackagePrice()));
			desc.setText(item.getPackageNotice());
		}
	}

}
