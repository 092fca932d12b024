/*
 * Grid adapter for pet filter items. Each cell shows the pet name, drawn in golden yellow when the
 * item is checked and in dark grey otherwise.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FilterPet;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FilterPetsAdapter extends AppBaseAdapter<FilterPet> {

	public FilterPetsAdapter(Context context, List<FilterPet> list) {
		super(context, list);
	}

	@Override
	public void updateView(List<FilterPet> list) {
		// Swaps in the caller's list by reference, so later changes to that list show after the
		// next notify.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv = (TextView) findViewHoderId(view, R.id.tv);
		ImageView iv = (ImageView) findViewHoderId(view, R.id.iv);
		FilterPet fp = list.get(position);
		tv.setText(fp.getPetName());
		// A check flag must be reset on the data, because recycled cells are recoloured on every
		// bind.
		if(fp.isCheck())
		{
			tv.setTextColor(ContextCompat.getColor(context, R.color.golden_yellow));
		}
		else
		{
			tv.setTextColor(ContextCompat.getColor(context,R.color.black_282828));

		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.gv_filter_pet_item;
	}

}
