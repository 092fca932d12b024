/*
 * Binds recommended-family rows into a list, one row per RecommendFamily item taken from the base
 * adapter's list. For each row, onInitView sizes the cover image from the adapter width, loads the
 * cover and owner avatar, and resolves a region id into a city name. It shows a label header only
 * where an item's label differs from the previous item's. A ChildCheck listener bound to the
 * avatar opens the owner's user page, and any other view it is bound to is passed to the callback
 * set through setChildOnChickView.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.RecommendFamily;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.family.RecommendFamilyAct;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class RecommendFamilydapter extends AppBaseAdapter<RecommendFamily> {
	private ChildStoryOnChickView childChick;
	private StoryOnClick click;
	/**
	 * The context is cast to AppActivity, so a plain Context that is not an AppActivity throws
	 * ClassCastException here.
	 */
	public RecommendFamilydapter(Context context, List<RecommendFamily> list) {
		super(context, list);
		click = new StoryOnClick((AppActivity)context);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_family_recommend;
	}

	@Override
	public void onInitView(View convertView, int position) {
		ImageView ivFamily = findViewHoderId(convertView, R.id.iv_family);
		FaceImageView ivUserIcon=findViewHoderId(convertView, R.id.iv_user_icon);
		TextView tvUserAddress=findViewHoderId(convertView, R.id.tv_user_address);
		TextView tvFamilyName=findViewHoderId(convertView, R.id.tv_family_name);
		TextView tvUserName=findViewHoderId(convertView, R.id.tv_user_name);
		LinearLayout llLabel = findViewHoderId(convertView, R.id.ll_label);
		TextView tvLabel = findViewHoderId(convertView, R.id.labelname);
		TextView tvFamilyRecommendation=findViewHoderId(convertView, R.id.tv_family_recommendation);
		TextView tvDescription=findViewHoderId(convertView, R.id.tv_description);

		RecommendFamily recommendFamily=getItem(position);
		// Both sides derive from half of the width left after a 20dp margin. If getWidth() is 1080
		// and dip2px returns 60, 90 and 45 for 20, 30 and 15, the width is (1080-60)/2+90 = 600
		// and the height is 510+45 = 555.
		ivFamily.getLayoutParams().width =(getWidth() - DisplayUtil.dip2px(context, 20))/2 + DisplayUtil.dip2px(context,30);
		ivFamily.getLayoutParams().height =(getWidth() - DisplayUtil.dip2px(context, 20))/2+ DisplayUtil.dip2px(context,15);
		ImageUtil.getInstance().getRoundImage(getActivity(), recommendFamily.getImage(),ivFamily,8,0);
		ImageUtil.getInstance().getFaceCircleImage(getActivity(), recommendFamily.getUserFace(), ivUserIcon);
		tvUserName.setText(recommendFamily.getUserName());
		// Only a six-character id is used: its last two characters are replaced with "00" before
		// the city lookup, so "330106" is looked up as "330100". Any other length clears the field
		// so a recycled row keeps no stale address.
		if (!TextUtils.isEmpty(recommendFamily.getFfRegionId()) && recommendFamily.getFfRegionId().length() == 6){
			tvUserAddress.setText(RegionModelUtil
					.getInstance().getCityName(context, recommendFamily.getFfRegionId().substring(0, 4)+"00"));
		}else {
			tvUserAddress.setText("");
		}
		tvFamilyName.setText(recommendFamily.getFfName());
		tvFamilyRecommendation.setText("家庭介绍");
		tvDescription.setText(recommendFamily.getContent());

		// Consecutive items that share a label show one header, so the list must be grouped by
		// label: labels A, A, B give headers at positions 0 and 2 only.
		if(position == 0){
			llLabel.setVisibility(View.VISIBLE);
			tvLabel.setText(recommendFamily.getLabelName());
		}else {
			if(!getList().get(position - 1).getLabelName().equals(recommendFamily.getLabelName())){
				llLabel.setVisibility(View.VISIBLE);
				tvLabel.setText(recommendFamily.getLabelName());
			}else {
				llLabel.setVisibility(View.GONE);
			}
		}
		bindListener(position,ivUserIcon);
		// The padding is reset on every bind, so each row has a 10dp bottom gap whether it was
		// inflated or recycled.
		convertView.setPadding(0,0,0,DisplayUtil.dip2px(context,10));
	}
	private void bindListener(int position, View... v) {
		for (View vv : v) {
			vv.setOnClickListener(new ChildCheck(position));
		}
	}

	@Override
	public void setList(List<RecommendFamily> list) {
		// The refresh runs after the base list is replaced, so visible rows redraw from the new
		// items.
		super.setList(list);
		notifyDataSetChanged();
	}
	public void setChildOnChickView(ChildStoryOnChickView childChick) {
		this.childChick = childChick;
	}
	/**
	 * Dispatches clicks by view id, using the row position captured when the listener was bound.
	 */
	class ChildCheck implements View.OnClickListener {
		private int position=-1;
		private int index=-1;

		public ChildCheck(int position) {
			this.position=position;
		}

		public ChildCheck(int position,int index) {
			this.position=position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The item is read again at click time, so a list replaced after binding resolves
				// to whatever item is now at that position.
				case R.id.iv_user_icon:
					ActNavigator.getInstance().goToLinkUserInfoAct(context,getItem(position).getUserId(), RecommendFamilyAct.class.getName());
					break;
				default:
					// The callback is optional, and nothing happens for other views until
					// setChildOnChickView has been called.
					if (childChick != null) {
						childChick.onChick(v, position);
					}
					break;
			}
		}
	}
}
