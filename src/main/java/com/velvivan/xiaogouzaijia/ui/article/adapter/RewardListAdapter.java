/*
 * Shows a grid of tippers' round faces through AppBaseAdapter, one gv_reward_item cell per
 * position. Positions 0 to 5 load the face of the Tip at that position, and any later position
 * shows a fixed "more" image instead of a face. How many cells appear is decided by the base
 * adapter's count.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.article.object.Tip;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class RewardListAdapter extends AppBaseAdapter<Tip> {

	public RewardListAdapter(Context contaxt, List<Tip> list) {
		super(contaxt, list);
	}

	@Override
	public void onInitView(View view, int i) {
		ImageView iv_face = (ImageView) findViewHoderId(view, R.id.iv_face);
		// For example, positions 0 to 5 show six faces, and position 6 shows
		// icon_article_list_more, so its Tip is never read.
		if(i<6){//大于等于6头像将显示更多按钮
			Tip tip = getItem(i);
			// context must be an Activity for this cast.
			ImageUtil.getInstance().getFaceCircleImage((Activity) context,tip.getFace(),iv_face);
		}else{
			iv_face.setImageResource(R.drawable.icon_article_list_more);
		}
	}

	@Override
	public int getContentView(int i) {
		return R.layout.gv_reward_item;
	}
}
