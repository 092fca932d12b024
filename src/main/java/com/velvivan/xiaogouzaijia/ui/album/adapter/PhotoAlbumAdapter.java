/*
 * Grid adapter for the album list, showing each bucket's name and cover image in a cell half the
 * available width wide.
 */
package com.velvivan.xiaogouzaijia.ui.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.BucketItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class PhotoAlbumAdapter extends AppBaseAdapter<BucketItem> {

    /**
     * Field initialisers run after super(context, list), so getWidth is called once the base
     * adapter is set up.
     */
    private int mWidth = getWidth();

    public PhotoAlbumAdapter(Context context, List<BucketItem> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imageview = findViewHoderId(view, R.id.image);
        TextView tv = findViewHoderId(view, R.id.name);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageview.getLayoutParams();

        BucketItem bucketItem = getItem(position);

        if (null != bucketItem) {
            lp.width = mWidth / 2;
        }
        // Half of mWidth per side, so a width of 1080 gives 540px cells in two columns.
        lp.height = mWidth / 2;
        tv.setText(bucketItem.bucketName + "");
        // Without a context or a cover URL, the cell shows only its name. The load casts context
        // to Activity, and any exception it throws is caught so binding still finishes.
        if (context == null || StringUtil.isEmpty(bucketItem.bucketUrl)) {
            return;
        }
        try {
            ImageUtil.getInstance().getImage((Activity) context, bucketItem.bucketUrl,
                    imageview);
        } catch (Exception e) {

        }
    }

    @Override
    public int getContentView(int type) {
        return R.layout.gv_album_bucket;
    }
}
