/*
 * Grid adapter for picking demand photos: a list of PhotoItem tiles followed by one trailing add
 * tile, with the add tile dropped once there are six photos. getCount, getItemViewType and
 * getContentView agree that the position equal to the list size is the add tile (type 0) and every
 * other position is a photo (type 1). A tap on a photo's delete icon is passed, with its position,
 * to the ChildOnChickView set through setOnChildView.
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class DemandAlbumAdapter extends AppBaseAdapter<PhotoItem> {
	private ChildOnChickView chick;

	public DemandAlbumAdapter(Context context, List<PhotoItem> list) {
		super(context, list);
	}

	/**
	 * At six photos no add tile is counted, so the grid stops growing. Otherwise one extra slot is
	 * added: three photos give a count of four, with the add tile at position 3.
	 */
	@Override
	public int getCount() {
		if (getList().size() == 6)
			return getList().size();
		else
			return getList() == null ? 1 : 1 + getList().size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getList().size()) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getContentView(int positon) {
		final int type = getItemViewType(positon);
		switch (type) {
		case 0:
			return R.layout.gv_addstory_album_item_add;
		case 1:
			return R.layout.gv_applyfamily_album;
		default:
			return 0;
		}
	}

	public void setOnChildView(ChildOnChickView chick) {
		this.chick = chick;
	}
	class MyOnClick implements View.OnClickListener {

		/**
		 * Captured when the listener is created during a bind, so each delete icon reports the
		 * position it was bound for.
		 */
		private int position;

		public MyOnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks that arrive before setOnChildView has been called are dropped.
			if (chick != null)
				chick.onChick(v, position);
		}
	}

	@Override
	public void onInitView(View v, int position) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			ImageView item = (ImageView) findViewHoderId(v, R.id.item_image);
			ViewGroup.LayoutParams params = item.getLayoutParams();
			// Tiles are a sixth of getWidth() minus 60dp and are kept square. For example, 1080px
			// at density 3 gives (1080 - 180) / 6 = 150px.
			params.width = (getWidth() - DisplayUtil.dip2px(context, 60)) / 6;
			params.height = params.width;
			item.setLayoutParams(params);
			break;
		case 1:
			ImageView image = (ImageView) findViewHoderId(v, R.id.item_image);
			ProgressBar progressBar = (ProgressBar) findViewHoderId(v, R.id.item_progressBar);
			ImageView imageView = (ImageView) findViewHoderId(v, R.id.iv_delete);
			ViewGroup.LayoutParams params1 = image.getLayoutParams();
			params1.width = (getWidth() - DisplayUtil.dip2px(context, 60)) / 6;
			params1.height = params1.width ;
			image.setLayoutParams(params1);
			PhotoItem p = getItem(position);

			// The progress bar shows while the item has no upload URL and hides once it has one.
			if(StringUtil.isEmpty(p.getUpLoadUrl())){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}

			imageView.setOnClickListener(new MyOnClick(position));

			ImageUtil.getInstance()
					.getImage(
							(Activity) context, p.getImagePath(),image);
			break;
		default:
			break;
		}
	}
}
