/*
 * Feeds a photo grid that lists the picked PhotoItems followed by one add cell, and drops the add
 * cell once nine photos are present. Two view types keep the add cell and photo cells from being
 * recycled into each other, and both are sized as squares from the screen width read once in the
 * constructor. Clicking a photo's delete icon forwards the view and position to the
 * ChildOnChickView set through setOnChildView, and upDateView swaps in a new list and redraws.
 */
package com.velvivan.xiaogouzaijia.ui.story.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class StoryAlbumAdapter extends BaseAdapter {
	List<PhotoItem> list = new ArrayList<PhotoItem>();
	Context context;
	private ChildOnChickView chick;
	/**
	 * Filled in the constructor, which casts the context to Activity, so the adapter must be built
	 * with an Activity.
	 */
	private DisplayMetrics dm;

	public StoryAlbumAdapter(Context context, List<PhotoItem> list) {
		this.list = list;
		this.context = context;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public int getCount() {
		// 满9张时不再显示添加按钮
		if (list.size() == 9) {
			return list.size();
		}
		// Below nine photos one extra slot is added for the add cell; 3 photos give a count of 4
		// with position 3 as the add cell.
		return (list != null) ? list.size() + 1 : 1;
	}

	@Override
	public PhotoItem getItem(int position) {
		// Returns null only for an empty list; getView calls it only for photo positions, which
		// are below list.size().
		return (list.size() > 0) ? list.get(position) : null;
	}

	public void upDateView(List<PhotoItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// The add cell is the position equal to the list size; with nine photos getCount is 9, so
		// position 9 never occurs.
		if (position == list.size()) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation picks the layout by view type; since getViewTypeCount returns 2, a recycled
		// view always matches its position's type.
		if (convertView == null) {
			int itemViewType = getItemViewType(position);
			switch (itemViewType) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.gv_addstory_album_item_add, parent, false);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.gv_addstory_album_item, parent, false);
				break;
			}
		}
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case 0:
			ImageView addImage = (ImageView) convertView.findViewById(R.id.item_image);
			ViewGroup.LayoutParams lp = addImage.getLayoutParams();
			// Five cells share the width minus 70dp; if 70dp is 210px on a 1080px-wide screen,
			// each cell is (1080 - 210) / 5 = 174px, and height equals width.
			lp.width = (dm.widthPixels - DisplayUtil.dip2px(context, 70)) / 5;
			lp.height = lp.width;
			addImage.setLayoutParams(lp);
			break;
		case 1:
			ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.item_progressBar);
			// A fresh listener each bind keeps the captured position right after the view is
			// recycled.
			convertView.findViewById(R.id.iv_delete).setOnClickListener(new MyOnClick(position));
			ViewGroup.LayoutParams lps = image.getLayoutParams();
			lps.width = (dm.widthPixels - DisplayUtil.dip2px(context, 70)) / 5;
			lps.height = lps.width;
			image.setLayoutParams(lps);
			PhotoItem item = getItem(position);
			// The spinner shows while the item has no upload URL and hides once one is set.
			if (TextUtils.isEmpty(item.getUpLoadUrl())) {
				progressBar.setVisibility(View.VISIBLE);
			}else {
				progressBar.setVisibility(View.GONE);
			}
			ImageUtil.getInstance().getImage((Activity) context, item.imagePath, image);
			break;
		}
		return convertView;
	}

	class MyOnClick implements View.OnClickListener{
		private int position;

		public MyOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored until setOnChildView supplies a callback.
			if (chick != null) {
				chick.onChick(v, position);
			}
		}
		
	}

	public void setOnChildView(ChildOnChickView chick) {
		this.chick = chick;
	}

}
