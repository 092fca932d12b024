/*
 * Grid adapter for one album's photos. Each cell is sized to a third of the usable screen width,
 * loads its local file through Glide and shows the selection state stored on the PhotoItem.
 */
package com.velvivan.xiaogouzaijia.ui.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.io.File;
import java.util.List;

public class PhotoAdappter extends AppBaseAdapter<PhotoItem> {
    private int mWidth;

    public PhotoAdappter(Context context, List<PhotoItem> list) {
        super(context, list);
        // 取屏幕的宽度，再减掉30dp（使上下左右都有间距）
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        // If 30dp comes to 90px on a 1080px-wide screen, each cell is (1080 - 90) / 3 = 330px
        // square.
        mWidth -= DisplayUtil.dip2px(context, 30);
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imageView = findViewHoderId(view, R.id.image);
        ImageView isselected = findViewHoderId(view, R.id.isselected);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = mWidth / 3;
        lp.height = mWidth / 3;
        imageView.setLayoutParams(lp);
        PhotoItem item = getItem(position);
        if (item != null) {
            // The file is decoded at 200x200 and centre-cropped, with the default image as
            // placeholder and on error.
            Glide.with(context).load(new File(item.getImagePath())).placeholder(R.drawable.bg_default_image)
                    .error(R.drawable.bg_default_image).override(200, 200).centerCrop().crossFade(500).dontAnimate()
                    .into(imageView);
        }
        // Both branches are needed because grid cells are recycled: a cell reused from a selected
        // photo would otherwise keep its yellow background and hook.
        if (item.isSelected() == 1) {
            isselected.setSelected(true);
            imageView.setBackgroundResource(R.color.yellow);
        } else {
            isselected.setSelected(false);
            imageView.setBackgroundColor(0);
        }
    }

    @Override
    public int getContentView(int type) {
        return R.layout.gv_album_grid;
    }

}
