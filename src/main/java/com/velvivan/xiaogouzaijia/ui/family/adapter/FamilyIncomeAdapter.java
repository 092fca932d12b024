/*
 * Shows income records with a type label, date, avatar and signed amount. When the list is null or
 * empty, getCount, getItemViewType and getContentView together produce one placeholder row of type
 * 2 using the empty layout; otherwise there is one type-1 row per record.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.FamilyIncome;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @des 家庭收入 adapter
 */

public class FamilyIncomeAdapter extends AppBaseAdapter<FamilyIncome> {

	public FamilyIncomeAdapter(Context context, List<FamilyIncome> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int type) {
		// getItemViewType ignores its argument and looks only at whether the list is empty, so
		// passing a type here gives the same answer as passing a position.
		if (getItemViewType(type) == 1) {
			return R.layout.lv_familyincome;
		} else {
			return R.layout.family_income_empty;
		}
	}

	@Override
	public int getCount() {
		if (getList() == null || getList().size() == 0) {
			return 1;
		} else {
			return getList().size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (getList() == null || getList().size() == 0) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Only types 1 and 2 are used, and the count must be larger than any type returned, so 3
		// covers both.
		return 3;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {
		if (getItemViewType(mPosition) == 1) {
			TextView remark = (TextView) findViewHoderId(convertView,
					R.id.tv_remark);
			TextView date = (TextView) findViewHoderId(convertView, R.id.tv_date);
			TextView money = (TextView) findViewHoderId(convertView,
					R.id.tv_money);
			ImageView icon = (ImageView) findViewHoderId(convertView,
					R.id.iv_icon);

			FamilyIncome item = getItem(mPosition);
			if (item != null) {
				// Maps type codes to labels: 3 is foster payment, 2 is a tip from the pet owner,
				// 21 is a platform reward, and anything else is "other".
				if (TextUtils.equals("3", item.getType())) {
					remark.setText("寄养收款");
				} else if (TextUtils.equals("2", item.getType())) {
					remark.setText("宠物主人打赏");
				} else if (TextUtils.equals("21", item.getType())) {
					remark.setText("平台奖励");
				} else {
					remark.setText("其他");
				}

				date.setText(item.getCreateTime());
				ImageUtil.getInstance().getCircleImage(context, item.getIconUrl(), icon, R.drawable.bg_white);
				if (!TextUtils.isEmpty(item.getMoney())) {
					// Amounts of 1 or more use grouping with two decimals, e.g. "1234.5" shows
					// "+1,234.50". That pattern would print 0.5 as ".50", so smaller amounts go
					// through StringUtil instead. Negative amounts use their absolute value, the
					// same rule and a minus sign. The money string must parse as a number.
					if (Float.parseFloat(item.getMoney()) >= 1) {
						String money1 = item.getMoney() + "";
						DecimalFormat df = new DecimalFormat("#,###.00");
						money.setText("+" + df.format(Double.parseDouble(money1)));
					} else if(Float.parseFloat(item.getMoney()) >= 0){
						money.setText("+" + StringUtil.formatRoundTwotoString(Double.parseDouble(item.getMoney())));
					} else {
						double abs = Math.abs(Double.parseDouble(item.getMoney()));
						money.setText("-" + (abs >= 1 ? new DecimalFormat("#,###.00").format(abs) : StringUtil.formatRoundTwotoString(abs)));
					}
				}
			}
		}
	}

}
