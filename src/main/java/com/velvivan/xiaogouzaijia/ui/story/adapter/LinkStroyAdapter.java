/*
 * Binds each LinkStoryInfo into a row, showing the first pet's face and sex icon, a check mark,
 * the title and a start–end time line. The row's look depends on storyId: -1, above -1 and below
 * -1 each get their own padding, and the last two also get their own background. isEnabled reports
 * rows below -1 or with no item as disabled, and onInitView asks isEnabled to decide whether the
 * pet avatar group may show at all. index keeps the position of the latest checked row that was
 * bound.
 */
package com.velvivan.xiaogouzaijia.ui.story.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.story.LikeStoryPetInfo;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class LinkStroyAdapter extends AppBaseAdapter<LinkStoryInfo>{
	/**
	 * Set only while binding a checked row, so it holds the last checked position the list drew;
	 * setIndex can overwrite it.
	 */
	private int index = 0;

	public LinkStroyAdapter(Context context, List<LinkStoryInfo> lists) {
		super(context, lists);
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_address_result;
	}

	@Override
	public void onInitView(View view, int position) {
		ImageView imgFace = (ImageView) findViewHoderId(view, R.id.iv_face);
		// Forced visible on every bind, since the face view is always shown and only fl_user
		// toggles.
		imgFace.setVisibility(View.VISIBLE);
		FrameLayout fl_user = (FrameLayout) findViewHoderId(view, R.id.fl_user);
		ImageView iv_sex = (ImageView) findViewHoderId(view, R.id.iv_sex);
		TextView address = (TextView) findViewHoderId(view, R.id.address);
		TextView content = (TextView) findViewHoderId(view, R.id.content);
		ImageView iv_check = (ImageView) findViewHoderId(view, R.id.check);
		LinkStoryInfo listStoryInfo = getItem(position);
		// A null item returns after the views are looked up but before any of them is changed, so
		// the row keeps whatever it showed before.
		if (listStoryInfo == null) {
			return;
		}
		// Example: storyId -2 makes isEnabled false, so fl_user is hidden even when pet results
		// exist; enabled rows show it only when at least one pet result is present.
		if (isEnabled(position)) {
			if (listStoryInfo.getPetResults() != null && listStoryInfo.getPetResults().size() > 0) {
				LikeStoryPetInfo petInfo = listStoryInfo.getPetResults().get(0);
				if (!StringUtil.isEmpty(petInfo.getFace())) {
					ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, listStoryInfo.getPetResults().get(0).getFace(),
			                imgFace);
				}else {
					// Clears the image so a recycled row does not keep another pet's face when
					// this pet has none.
					imgFace.setImageDrawable(null);
				}
				// Any sex above 0 picks the boy icon; 0 or negative picks the girl icon.
				if (listStoryInfo.getPetResults().get(0).getSex() > 0) {
					iv_sex.setImageResource(R.drawable.icon_pet_boy);
				}else {
					iv_sex.setImageResource(R.drawable.icon_pet_girl);
				}
				fl_user.setVisibility(View.VISIBLE);
			}else {
				fl_user.setVisibility(View.GONE);
			}
		}else {
			fl_user.setVisibility(View.GONE);
		}
		if (listStoryInfo.isCheck()) {
			iv_check.setVisibility(View.VISIBLE);
			index = position;
		}else {
			iv_check.setVisibility(View.INVISIBLE);
		}
		if (!StringUtil.isEmpty(listStoryInfo.getTitle())) {
			address.setText("" + listStoryInfo.getTitle());
		}else {
			address.setText("");
		}
		if (!TextUtils.isEmpty(listStoryInfo.getStartTime())) {
			// Only the start time is checked; the end time is appended after the separator string
			// as it is.
			content.setText(listStoryInfo.getStartTime() + context.getString(R.string.null_to_null) + listStoryInfo.getEndTime());
			content.setVisibility(View.VISIBLE);
		}else {
			content.setVisibility(View.GONE);
		}
		// -1 only changes the title's padding and leaves the row's padding and background as set
		// by an earlier bind.
		if (listStoryInfo.getStoryId() == -1) {
			address.setPadding(0, DisplayUtil.dip2px(context, 6), 0, DisplayUtil.dip2px(context, 8));
		}else if (listStoryInfo.getStoryId() > -1) {
			address.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 2));
			view.setPadding(0, 0, 0, 0);
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
			address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		}else {
			address.setPadding(0, 0, 0, 0);
			view.setPadding(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 5));
			view.setBackgroundColor(context.getResources().getColor(R.color.bottom_gray));
			address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		}
	}
	
	@Override
	public boolean isEnabled(int position) {
		// A missing item counts as disabled, which keeps the null check in onInitView and the
		// click state consistent.
		if (getItem(position) == null || getItem(position).getStoryId() < -1) {
			return false;
		}else {
			return true;
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
