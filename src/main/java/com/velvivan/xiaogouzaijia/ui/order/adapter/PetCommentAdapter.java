/*
 * Binds each pet comment row by filling its avatar, text, tag label and image grid from the
 * PetCommInfo at that position. Each bind gives the grid its own HomeLogImageGvAdapter.
 * MyImageClick connects a tap on a grid image back to the row's album, so the photo viewer opens
 * on the tapped picture.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.PetCommInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogImageGvAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
  * 展示宠物评论信息
  */
public class PetCommentAdapter extends AppBaseAdapter<PetCommInfo> {

	public PetCommentAdapter(Context context, List<PetCommInfo> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		ImageView logo = (ImageView) findViewHoderId(convertView, R.id.orderPetComment_iv_logo);
		TextView content = (TextView) findViewHoderId(convertView, R.id.orderPetComment_tv_content);
		GridView album = (GridView) findViewHoderId(convertView, R.id.pet_comment_gv_image);
		TextView tvTags = (TextView) findViewHoderId(convertView, R.id.tv_petTags);
		// A fresh grid adapter is made on every bind, so a recycled row never keeps the previous
		// comment's images.
		HomeLogImageGvAdapter	adapter = new HomeLogImageGvAdapter(getActivity());
		album.setAdapter(adapter);
		PetCommInfo petComment = getItem(position);
		if (petComment != null){
			// The grid adapter gets the album, the value 3 and the adapter width less 60dp; for a
			// 1080px width at density 3 that is 1080 - 180 = 900px.
			adapter.setData(petComment.getPcAlbumsResults(), 3, getWidth() - DisplayUtil.dip2px(context, 60));
			adapter.setOnChildView(new MyImageClick(position));
			content.setText(petComment.getContent() + "");
			
			// The tag label is shown only for a non-null, non-empty tag list; otherwise it is
			// removed from layout with GONE.
			if (petComment.getTagInfoResults() != null && petComment.getTagInfoResults().size() > 0) {
				tvTags.setVisibility(View.VISIBLE);
				tvTags.setText(JsonParse.getInstance().getTagInfoString(petComment.getTagInfoResults()) + "");
			} else {
				tvTags.setVisibility(View.GONE);
			}
			
			// The context is cast to Activity, so this adapter has to be built with an Activity
			// context.
			ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, petComment.getFace(),logo);
		}
	}


	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_petcomment;
	}

	/**
	 * Remembers the list row it belongs to, while the position given to onChick is the tapped
	 * image's index inside the grid; the viewer needs both to open the right album at the right
	 * picture.
	 */
	class MyImageClick implements ChildOnChickView {

		private final int listPosition;

		MyImageClick(int position) {
			this.listPosition = position;
		}

		@Override
		public void onChick(View v, int position) {
			ActNavigator.getInstance().goToPhotoCheckAct(context, "", getItem(listPosition).getPcAlbumsResults(), position);
		}
	}
}
