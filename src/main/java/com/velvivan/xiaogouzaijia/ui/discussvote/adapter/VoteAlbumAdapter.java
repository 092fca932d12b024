/*
 * Shows a grid of selected photos followed by an "add" tile until six photos are present. getCount
 * reserves one slot past the end of the list, and getItemViewType marks that slot as type 0.
 * getContentView and onInitView both switch on that type, inflating and binding either the add
 * tile or a photo tile with an upload progress bar. Every tile is square, one sixth of the adapter
 * width after 60dp is removed.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class VoteAlbumAdapter extends AppBaseAdapter<PhotoItem> {

    public VoteAlbumAdapter(Context mContext, List<PhotoItem> mList) {
        super(mContext, mList);
    }

    @Override
    public int getContentView(int position) {
        switch (getItemViewType(position)) {
            case 0:
                return R.layout.gv_addstory_album_item_add;
            case 1:
                return R.layout.gv_applyfamily_album;
            default:
                return 0;

        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // At six photos the add slot is dropped, so no position maps to type 0. With fewer photos
        // the count is size + 1, for example 3 photos give 4 cells.
        if (getList().size() == 6) {
            return getList().size();
        } else {
            return getList() != null ? getList().size() + 1 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only the position equal to the list size, which is the trailing add slot, is type 0. The
        // type values must stay within the 2 declared by getViewTypeCount.
        if (position == getList().size()) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void onInitView(View convertView, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ImageView iv_add = (ImageView) findViewHoderId(
                        convertView, R.id.item_image);
                ViewGroup.LayoutParams addParam = iv_add.getLayoutParams();
                // For example, at 1080px wide and density 3, 60dp is 180px, so (1080 - 180) / 6
                // gives a 150px square.
                addParam.width = (getWidth() - DisplayUtil.dip2px(context, 60)) / 6;
                addParam.height = addParam.width;
                iv_add.setLayoutParams(addParam);

                iv_add.setImageResource(R.drawable.ico_comment_img);

                break;
            case 1:
                ImageView item_image = (ImageView) findViewHoderId(
                        convertView, R.id.item_image);
                ProgressBar item_progressBar = (ProgressBar) findViewHoderId(
                        convertView, R.id.item_progressBar);
                ViewGroup.LayoutParams para = item_image.getLayoutParams();
                para.width = (getWidth() - DisplayUtil.dip2px(context, 60)) / 6;
                para.height = para.width;
                item_image.setLayoutParams(para);

                PhotoItem photoItem = getItem(position);
                // The progress bar stays visible while the photo has no upload URL and is hidden
                // once one is set. The thumbnail is always loaded from the local image path.
                if (StringUtil.isEmpty(photoItem.getUpLoadUrl())){
                    item_progressBar.setVisibility(View.VISIBLE);
                }else {
                    item_progressBar.setVisibility(View.GONE);
                }
                ImageUtil.getInstance().getImage((Activity) context, photoItem.getImagePath() , item_image);

                break;
        }
    }

}
