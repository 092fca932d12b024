/*
 * Shows a grid of video thumbnails from image file paths, with a selection mark per position.
 * thumbnai supplies the paths and selectList the selected state at the same index, so selectList
 * must hold at least as many entries as thumbnai. upDataView swaps in a new selection list and
 * redraws.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.family.VideoCoverAct;

import java.util.List;

public class VideoCoverAdapter extends BaseAdapter{
	public Activity act;
	List<String> thumbnai;
	List<VideoCoverAct.Select> selectList;
	public VideoCoverAdapter(Activity act,List<String> thumbnai,List<VideoCoverAct.Select> selectList){
		this.act = act;
		this.thumbnai = thumbnai;
		this.selectList = selectList;
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public void upDataView(List<VideoCoverAct.Select> selectList){
		this.selectList = selectList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null path list counts as empty, so the view shows no cells.
		return thumbnai != null ? thumbnai.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Returns null for an empty list, but thumbnai itself must not be null here.
		if (thumbnai.size() > 0) {
			return thumbnai.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.item_video_gally_image, parent, false);
		}
		// Each bind decodes the full file on the calling thread. If decoding fails, decodeFile
		// returns null and the cell's image is cleared.
		final String image = thumbnai.get(position);
		ImageView mImageView = ViewHolder.get(convertView, R.id.iv_image);
		ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_selected);
		mImageView.setImageBitmap(BitmapFactory.decodeFile(image));
		// Both outcomes set visibility, so a recycled cell never keeps the previous cell's mark.
		if(selectList.get(position).isSelected()){
			ivSelect.setVisibility(View.VISIBLE);
		}else {
			ivSelect.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
