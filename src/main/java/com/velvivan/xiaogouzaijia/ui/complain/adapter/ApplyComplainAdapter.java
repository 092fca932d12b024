/*
 * Backs a grid of photo cells. Each PhotoItem passed to upData gets a square cell, followed by one
 * trailing cell with no item that shows a fixed drawable, up to nine cells in all. The cell size
 * is computed once from the activity width. A photo's progress bar stays visible until the item's
 * progress exceeds 3.
 */
package com.velvivan.xiaogouzaijia.ui.complain.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class ApplyComplainAdapter extends BaseAdapter {
	private List<PhotoItem> list;
	private AppActivity activity;
	private int imageHeight = 0;

	public ApplyComplainAdapter(AppActivity activity) {
		this.activity = activity;
		// Four cells share the width left after 42dp. For example, a 1080px width where 42dp is
		// 126px gives (1080 - 126) / 4 = 238px per side.
		imageHeight = (activity.getWidth()
				- DisplayUtil.dip2px(activity, 42)) / 4;
	}

	@Override
	public int getCount() {
		if (list != null)
			return list.size() > 8 ? 9 : list.size()+1;
		return 1;
	}

	@Override
	public PhotoItem getItem(int position) {
		// Positions past the list, such as the trailing cell, return null, which getView draws as
		// the placeholder with no progress bar.
		if (list != null && position < list.size())
			return list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.apply_complain_item, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
			// The square size is applied only when a view is inflated; recycled views keep it
			// through the holder tag.
			holder.iv.getLayoutParams().width = imageHeight;
			holder.iv.getLayoutParams().height = imageHeight;
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_push);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PhotoItem data = getItem(position);
		if (data != null) {
			ImageUtil.getInstance().getImage(activity, data.getImagePath(),
					holder.iv);
			if (data.getImageProgress() > 3)
				holder.pb.setVisibility(View.GONE);
			else
				holder.pb.setVisibility(View.VISIBLE);
		} else {
			ImageUtil.getInstance().getImage(activity,"",holder.iv, R.drawable.button_complaint_pic);
			holder.pb.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void upData(List<PhotoItem> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView iv;
		ProgressBar pb;
	}
}
