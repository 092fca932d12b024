/*
 * Shows each TagInfo as a tagview row whose text is the tag string. A selected flag of 1 gives the
 * yellow rounded background with white text, and any other value gives the gray border with
 * bottom_gray text.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class CommentTagAdapter extends AppBaseAdapter<TagInfo>{

	public CommentTagAdapter(Context context, List<TagInfo> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View view, final int position) {
		
		TextView btn = findViewHoderId(view, R.id.tag_btn);
		TagInfo mTagInfo = getItem(position);
		String tag  = mTagInfo.getTagInfo();
		// Both branches set the background and the text color, so a recycled row never keeps the
		// styling of the tag it showed before.
		if (mTagInfo.getSelected() == 1) {
			btn.setBackgroundResource(R.drawable.tag_bg_border_radius_yellow);
			btn.setTextColor(context.getResources().getColor(R.color.white));
		}else {
			btn.setBackgroundResource(R.drawable.bg_border_radius_gary);
			btn.setTextColor(context.getResources().getColor(R.color.bottom_gray));
		}
		btn.setText(tag);
		
	}

	@Override
	public int getContentView(int position) {
		return R.layout.tagview;
	}

}
