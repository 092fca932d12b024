/*
 * Shows a post's images in a grid and sizes each cell by the number of images the post has. The
 * constructor reads the screen width in pixels. setData supplies the list, the image count and
 * optionally a width that replaces it. Each image click is passed with its position to the
 * ChildOnChickView listener set through setOnChildView.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 动态图片的列表
 */
public class HomeLogImageGvAdapter extends BaseAdapter {
	private AppActivity activity;
	private List<Object> list;
	private ChildOnChickView chick;
	/**
	 * The image count that drives sizing. It is set separately from the list, so it can differ
	 * from getCount().
	 */
	private int count;
	/**
	 * Starts as the screen width in pixels, and the three-argument setData can replace it.
	 */
	private int width;
	private int height;

	public HomeLogImageGvAdapter(AppActivity activity) {
		this.activity = activity;
		// 得到屏幕宽度高度
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Replaces the width used for sizing, for a grid narrower than the screen.
	 */
	public void setData(List l, int count, int w) {
		this.list = l;
		this.count = count;
		this.width = w;
		notifyDataSetChanged();
	}

	public void setData(List l, int count) {
		this.list = l;
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so each cell starts from the layout's own params
		// before setImageView changes them.
		View view = LayoutInflater.from(activity).inflate(
						R.layout.log_item_image_item, parent, false);
		ImageView iv = (ImageView) view.findViewById(R.id.log_iv);
		// Only Album items get an image and a click listener. A null entry yields an empty cell.
		if (getItem(position) != null) {
			if (getItem(position) instanceof Album) {
				setImageView(iv, (Album) getItem(position));
			} else if (getItem(position) instanceof Album) {
				setImageView(iv, (Album) getItem(position));
			}
			iv.setOnClickListener(new MyOnClick(position));
		}
		return view;
	}

	private void setImageView(ImageView iv, Album item) {

		// One image takes 2/3 of (width - 20dp), and its height is that width times the scale,
		// capped at the width. For example, 1080px with 20dp = 60px gives 1020, then 680. Scale
		// 0.75 gives 510, scale 1.5 gives 1020 and is capped to 680, and a missing scale gives
		// 680.
		if (count == 1) {
			iv.setScaleType(ImageView.ScaleType.FIT_START);
			iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			int ImageW = (width - DisplayUtil.dip2px(activity, 20));
			ImageW = 2 * ImageW / 3;
			int ImageH = 0;
			if (!StringUtil.isEmpty(item.getScale())
							&& Double.parseDouble(item.getScale()) > 0) {
				ImageH = (int) (ImageW * Double.parseDouble(item.getScale()));
			}
			if (ImageH > ImageW) {
				iv.getLayoutParams().height = ImageW;
			} else if (ImageH == 0) {
				iv.getLayoutParams().height = ImageW;
			} else {
				iv.getLayoutParams().height = ImageH;
			}

			// A single image loads the big version, while grid cells load the small one.
			ImageUtil.getInstance().getImage(activity, item.getBig(), iv);
		} else if (count == 2) {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Two or more images get square cells of (width - 40dp) / 3. For example, 1080px with
			// 40dp = 120px gives 320px.
			iv.getLayoutParams().width = (width - DisplayUtil.dip2px(activity, 40)) / 3;
			iv.getLayoutParams().height = (width - DisplayUtil.dip2px(activity, 40)) / 3;
			ImageUtil.getInstance().getImage(activity, item.getSmall(), iv);
		} else {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.getLayoutParams().width = (width - DisplayUtil.dip2px(activity, 40)) / 3;
			iv.getLayoutParams().height = (width - DisplayUtil.dip2px(activity, 40)) / 3;
			ImageUtil.getInstance().getImage(activity, item.getSmall(), iv);
		}
	}

	/**
	 * The listener may stay null, in which case clicks do nothing.
	 */
	public void setOnChildView(ChildOnChickView chick) {
		this.chick = chick;
	}

	/**
	 * Captures the position at bind time so a click reports the cell it was created for.
	 */
	class MyOnClick implements View.OnClickListener {
		private int position;

		public MyOnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (chick != null)
				chick.onChick(v, position);

		}
	}
}
