/*
 * A one-time guide overlay whose layout is chosen by guideIndex. A tap on its button or on the
 * guide area closes it. Every dismiss records the index through UserManage.setGuidePage(index,
 * true). Index 8 is a three-step guide: each tap hides the current step view and shows the next
 * one, and the third tap closes it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.UserManage;

public class GuideDialog extends AppDialog {

	int guideIndex = 1; // 滤除條件 默認
	ImageView ivImage;
	View.OnClickListener listener;
	private View homepageItem1;
	private View homepageItem2;
	private View homepageItem5;
	private int homePagePosition = 0;

	Context context;

	public GuideDialog(Context context, int guideIndex) {
		super(context, R.style.dialog_guide);
		this.context = context;
		this.guideIndex = guideIndex;
	}

	@Override
	public void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.lyout_guide).setOnClickListener(this);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		setView();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}


	@Override
	public int getContentView() {
		// Indexes 1 and 7 share the filter layout, and 13 and 15 share another layout. Any index
		// not listed, such as 2, falls back to the community focus layout.
		if (guideIndex == 1)
			return R.layout.dialog_guide_shaixuan;
		if (guideIndex == 7)
			return R.layout.dialog_guide_shaixuan;
		if (guideIndex == 8){
			return R.layout.dialog_guide_foster_require;
		}
		if (guideIndex == 9){
			return R.layout.dialog_guide_home_find;
		}
		if (guideIndex == 10){
			return R.layout.dialog_guide_long_essay;
		}
		if (guideIndex == 11){
			return R.layout.dialog_guide_foster_calendar;
		}
		if (guideIndex == 12){
			return R.layout.dialog_guide_calendar_image;
		}
		if (guideIndex == 13){
			return R.layout.dialog_guide_calendar_notreveiveorder;
		}
		if (guideIndex == 15){
			return R.layout.dialog_guide_calendar_notreveiveorder;
		}
		if(guideIndex == 14){
			return R.layout.dialog_guide_community_focus;
		}
		if(guideIndex == 16){
			return R.layout.dialog_guide_community_hot;
		}
		if (guideIndex == 17){
			return R.layout.dialog_guide_calendar_choose;
		}
		return R.layout.dialog_guide_community_focus;
	}

	private void setView() {
	    // Only the index 8 layout's step views are looked up here, so onClick touches them only on
	    // that path.
	    if (guideIndex == 8) {
            homepageItem1 = findViewById(R.id.homepage_item1);
            homepageItem2 = findViewById(R.id.homepage_item2);
            homepageItem5 = findViewById(R.id.homepage_item5);
        }
	}

	@Override
	public void dismiss() {
		super.dismiss();
		UserManage.getInstance().setGuidePage(guideIndex, true);
	}

	@Override
	public void onClick(View v) {
		if (guideIndex == 8) {
			// homePagePosition counts steps from 0. The first tap swaps item1 for item2, the
			// second swaps item2 for item5, and the third dismisses the dialog.
			if (homePagePosition == 0) {
				homePagePosition++;
				homepageItem1.setVisibility(View.GONE);
				homepageItem2.setVisibility(View.VISIBLE);
			}
			else if (homePagePosition == 1) {
				homePagePosition++;
				homepageItem2.setVisibility(View.GONE);
				homepageItem5.setVisibility(View.VISIBLE);
			}
			else if (homePagePosition == 2) {
				dismiss();
			}
		}
		else {
			dismiss();
		}
	}
}
