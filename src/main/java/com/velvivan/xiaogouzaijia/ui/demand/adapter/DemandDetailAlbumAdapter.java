/*
 * Shows a demand's album as read-only square tiles. Each Album loads its original image,
 * center-cropped, into the gv_applyfamily_album layout with the delete icon hidden.
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class DemandDetailAlbumAdapter extends AppBaseAdapter<Album> {
	public DemandDetailAlbumAdapter(Context context, List<Album> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.gv_applyfamily_album;
	}
	
	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public void onInitView(View v, int position) {
		ImageView item = (ImageView) findViewHoderId(v, R.id.item_image);
		View imageView = findViewHoderId(v, R.id.iv_delete);
		imageView.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = item.getLayoutParams();
		// Six tiles per row fill getWidth() minus 40dp, so these tiles come out a little wider
		// than DemandAlbumAdapter's tiles, which subtract 60dp.
		params.width = (getWidth() - DisplayUtil.dip2px(context, 40)) / 6;
		params.height = params.width;
		item.setLayoutParams(params);
		Album p = getItem(position);
		item.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageUtil.getInstance().getImage((Activity) context, p.getOriginal(),
				item);
	}
}
