/*
 * Fills a grid of pet kinds for the family detail screen. Each cell shows the kind's name and one
 * of two icons, depending on whether the family has that kind.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamGood;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * @des 家庭 详情 宠物 adapter
 */

public class FamilyDetailPetsAdapter extends AppBaseAdapter<FamGood> {

	public FamilyDetailPetsAdapter(Context context, List<FamGood> list) {
		super(context, list);
	}

	@Override
	public void updateView(List<FamGood> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getContentView(int type) {
		return R.layout.gv_filter_pet_item;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {
		TextView title = (TextView) findViewHoderId(convertView, R.id.tv);
		ImageView image = (ImageView) findViewHoderId(convertView, R.id.iv);
		FamGood item = list.get(mPosition);
		if (item != null) {
			title.setText(item.getItemName());
			// A have value of 1 selects the checked icon and any other value selects the plain
			// one. The loader needs an Activity context.
			if (item.getHave() == 1) {
				ImageUtil.getInstance().getImage((Activity) context,
						item.getIconChecked(), image);
			} else {
				ImageUtil.getInstance().getImage((Activity) context,
						item.getIcon(), image);
			}
		}
	}

}
