/*
 * Binds FilterKeyValue entries to item_filter_sort rows for a RecyclerView, showing each entry's
 * name and a tick when it is the chosen option. getContentView names the row layout and onInitView
 * fills a row from the item at that position.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;

import java.util.List;

public class ChooseSortAdapter<T> extends AppRecyclerAdapter<FilterKeyValue> {
	public ChooseSortAdapter(Context context, List<FilterKeyValue> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_filter_sort;
	}

	@Override
	public void onInitView(ViewHolder viewholder, int position) {
		TextView tv = viewholder.findViewHoderId(R.id.text);
		ImageView imageView=viewholder.findViewHoderId(R.id.cb);
		FilterKeyValue value = getItem(position);
		// A null item leaves the row untouched, so it keeps whatever text and tick it last held.
		if (value != null) {
			tv.setText(value.getName());
			// A value of 1 marks the chosen entry. Any other value hides the tick with GONE so it
			// takes no space.
			if (value.getValue()==1){
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.icon_selected);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
	}
}
