/*
 * Backs a list of PetListInfo rows followed by one extra trailing row. Positions below the list
 * size use view type 1 and the lv_item_addresslist layout, and the one position after them uses
 * type 2 and lv_item_addresslist_add. getCount, getItemViewType and getContentView must agree on
 * this split: for a list of 3, positions 0 to 2 are type 1 and position 3 is type 2.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class AddressListAdapter extends AppBaseAdapter<PetListInfo>{

	public AddressListAdapter(Context context, List<PetListInfo> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		if (getItemViewType(position) == 1) {
			return R.layout.lv_item_addresslist;
		}else {
			return R.layout.lv_item_addresslist_add;
		}
	}

	/** One extra row at the end for the "add" entry. */
	@Override
	public int getCount() {
		// A null list yields no rows at all, not even the extra one.
		return list==null?0:list.size()+1;
	}
	
	@Override
	public void onInitView(View view, final int position) {
		if (getItemViewType(position)==1) {
			
			CheckBox cb = findViewHoderId(view, R.id.cb);
			TextView tv1 = findViewHoderId(view, R.id.item1);
			TextView tv2 = findViewHoderId(view, R.id.item2);
			TextView tv3 = findViewHoderId(view, R.id.item3);
			TextView tv4 = findViewHoderId(view, R.id.item4);
			ImageView iv = findViewHoderId(view, R.id.iv_edit);
			
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any position at or past the list size is the extra row, so with an empty list position 0
		// is type 2.
		return position < list.size() ? 1:2;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay 2 to match the two values getItemViewType returns, so the base adapter
		// recycles each layout only for rows of its own type.
		return 2;
	}
}
