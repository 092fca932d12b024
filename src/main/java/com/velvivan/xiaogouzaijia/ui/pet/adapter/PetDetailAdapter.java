/*
 * Renders a list of KeyValue pairs as pet detail rows, each showing a key, its value (or a "未填写"
 * hint when the value is empty) and a forward arrow. The isAdd flag, false for the two-argument
 * constructor, decides whether this method manages the arrow at all.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class PetDetailAdapter extends AppBaseAdapter<KeyValue> {
	boolean isAdd;

	public PetDetailAdapter(Context context, List<KeyValue> list, boolean isAdd) {
		super(context, list);
		this.isAdd = isAdd;
	}

	public PetDetailAdapter(Context context, List<KeyValue> list) {
		super(context, list);
		this.isAdd = false;
	}

	@Override
	public void onInitView(View convertView, int position) {
		View view_bg = findViewHoderId(convertView, R.id.v_bg);
		ImageView iv_go = (ImageView) findViewHoderId(convertView, R.id.iv_go);
		View ly_change = findViewHoderId(convertView, R.id.ly_change);
		TextView tv_key = (TextView) findViewHoderId(convertView, R.id.tv_key);
		TextView tv_value = (TextView) findViewHoderId(convertView,
				R.id.tv_value);
		// Every row hides the background view and shows the change layout, regardless of position
		// or mode.
		view_bg.setVisibility(View.GONE);
		ly_change.setVisibility(View.VISIBLE);

		KeyValue bean = getItem(position);
		// Outside add mode, rows 1, 2 and 3 make the arrow INVISIBLE, which keeps its space in the
		// layout. All other rows show it. In add mode the arrow keeps whatever visibility the
		// layout or a recycled view had.
		if (!isAdd) {
			if (position == 1) {
				iv_go.setVisibility(View.INVISIBLE);
			} else if (position == 3) {
				iv_go.setVisibility(View.INVISIBLE);
			}
			else if (position == 2) {
				iv_go.setVisibility(View.INVISIBLE);
			} else {
				iv_go.setVisibility(View.VISIBLE);
			}
		}
		
		tv_value.setHint("未填写");
		tv_key.setText(bean.getKey());
		if (!StringUtil.isEmpty(bean.getValue())) {
			// Only the row whose key equals the weight string gets a unit, so "5" shows as "5kg".
			if (getString(R.string.weight).equals(bean.getKey())) {
				tv_value.setText(bean.getValue() + "kg");
			} else {
				tv_value.setText(bean.getValue());
			}
		} else {
			// Setting empty text clears any value left from a recycled row and lets the hint show.
			tv_value.setText("");
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_petdetail_item;
	}
}
