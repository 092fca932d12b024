/*
 * Binds each Tip to a tip_item row: the tip's face is loaded as a circular avatar, the nickname is
 * shown, and the avatar gets a VIP mark only when the tip has a non-empty identity.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.article.object.Tip;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class TipAdapter extends AppBaseAdapter<Tip> {

	public TipAdapter(AppActivity appActivity) {
		super(appActivity);
	}

	@Override
	public void onInitView(View view, int position) {
		TextView title = findViewHoderId(view, R.id.tv_name);
		FaceImageView image = findViewHoderId(view, R.id.iv_image);
		Tip tip = getItem(position);
		// A null item leaves the row's views untouched, so a recycled row keeps whatever it showed
		// before.
		if(tip != null){
			ImageUtil.getInstance().getFaceCircleImage((Activity) context, tip.getFace(), image);
			title.setText(tip.getNickName());
			if(StringUtil.isEmpty(tip.getIdentity())){
				image.setVip(false);
			}else {
                image.setVip(true);
            }
		}
	}
	
	@Override
	public int getContentView(int position) {
		return R.layout.tip_item;
	}

}
