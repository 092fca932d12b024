/*
 * Fills a single-text row with each PetBreedInfo's breed name, using the lv_pet_text layout for
 * every position.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class HotPetBreedAdapter extends AppBaseAdapter<PetBreedInfo> {

	public HotPetBreedAdapter(Context context, List<PetBreedInfo> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		// Calls getBreed() on the item without a null check, so a null entry here would throw.
		PetBreedInfo bean = getItem(position);
		TextView tv_cityName = (TextView) findViewHoderId(convertView, R.id.tv_cityName);
		tv_cityName.setText(bean.getBreed());
	}

	@Override
	public int getContentView(int arg0) {
		return R.layout.lv_pet_text;
	}
}
