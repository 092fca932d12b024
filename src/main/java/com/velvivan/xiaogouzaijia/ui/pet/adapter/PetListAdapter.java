/*
 * Binds PetListInfo items into lv_item_familypetlist rows: a sex icon, the pet's name, its
 * introduction text placed in the breed view, and a circular face image loaded through ImageUtil.
 * The foster-time view is hidden on every row, and null items leave the remaining views as they
 * were.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class PetListAdapter extends AppBaseAdapter<PetListInfo> {

	public PetListAdapter(Context context, List<PetListInfo> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		ImageView iv = (ImageView) findViewHoderId(convertView,
				R.id.fosterPet_iv_logo);
		TextView tv_name = (TextView) findViewHoderId(convertView,
				R.id.fosterPet_tv_name);
		TextView tv_breed = (TextView) findViewHoderId(convertView,
				R.id.fosterPet_tv_breed);
		TextView fosterPet_tv_fosterTime = (TextView) findViewHoderId(
				convertView, R.id.fosterPet_tv_fosterTime);
		// This is hidden before the null check, so it stays hidden even for rows with no item.
		fosterPet_tv_fosterTime.setVisibility(View.GONE);
		ImageView iv_sex = (ImageView) findViewHoderId(convertView,
				R.id.fosterPet_iv_sex);

		PetListInfo bean = getItem(position);

		if (bean != null) {

			// Sex 1 shows the boy icon, and any other value shows the girl icon.
			if (bean.getSex() == 1) {// 男
				iv_sex.setImageResource(R.drawable.icon_pet_boy);
			} else {// 女
				iv_sex.setImageResource(R.drawable.icon_pet_girl);
			}

			tv_name.setText(bean.getName());
			tv_breed.setText(bean.getIntroduce());

			// Casts the context to Activity for the image loader, so the adapter must be created
			// with an Activity.
			ImageUtil.getInstance().getPetFaceCircleImage((Activity) context,
					bean.getFace(), iv);
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_familypetlist;
	}
}
