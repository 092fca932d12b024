/*
 * Binds TagInfo items into lv_tag_item rows for a list view. upDataView swaps in a new list and
 * two mode flags, then asks for a redraw. onInitView reads those flags for each row to decide
 * whether the tag header or the add-impression hint shows. The constructor leaves both flags
 * false, so they only change through upDataView.
 */
package com.velvivan.xiaogouzaijia.ui.tag.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FamilyTagAdapter extends AppBaseAdapter<TagInfo> {

	boolean isSearch = false;
    boolean isNew = false;
	public FamilyTagAdapter(Context context, List<TagInfo> list) {
		super(context, list);
        isSearch = false;
	}
	
	/**
	 * Replaces the backing list by reference, so later changes to the caller's list show up on the
	 * next redraw.
	 */
	public void upDataView(List<TagInfo> list, boolean isSearch, boolean isNew) {
		this.list = list;
		this.isSearch = isSearch;
        this.isNew = isNew;
     	notifyDataSetChanged();
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_name = (TextView) findViewHoderId(view, R.id.tv_name);
		TextView tv_key = (TextView) findViewHoderId(view, R.id.tv_tag);
        TextView tv_hiht     = (TextView) findViewHoderId(view, R.id.tv_hiht);

		TagInfo  tagInfo     = getItem(position);
		
		if (tagInfo != null) {
			// Concatenating with the empty string turns a null tag text into the text "null"
			// instead of passing null to setText.
			tv_name.setText(""+tagInfo.getTagInfo());
		}
		// Only row 0 of a non-search list gets the hot-impression header. During a search,
		// position 0 takes the else branch like any other row.
		if (position == 0 && isSearch == false) {
			tv_key.setVisibility(View.VISIBLE);
			tv_key.setText(R.string.hot_impression);
			tv_hiht.setVisibility(View.GONE);
		} else {
			tv_key.setVisibility(View.GONE);
            // Hint visibility depends on isNew here; row 0 of a non-search list always hides
            // tv_hiht.
            if (isNew) {
                tv_hiht.setVisibility(View.VISIBLE);
                tv_hiht.setText(R.string.add_impression);
            } else {
                tv_hiht.setVisibility(View.GONE);
            }
		}
	}

	@Override
	public int getContentView(int type) {
		return R.layout.lv_tag_item;
	}

}
