/*
 * Feeds a two-column grid of square photo tiles followed by one add-photo tile and, when hasVedio
 * is set, one add-video tile after it. The constructor fixes the tile edge from the screen width,
 * and both getView and getHeight use that edge. Dragging works through hidePosition: hideView
 * blanks the dragged tile, swapView reorders the list and moves the blank with the item, and
 * showHideView restores it. The context passed in must be an Activity, because the constructor and
 * the image loading cast it.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyPhotoAdapter extends BaseAdapter {
    /**
     * Decides whether getCount adds one or two trailing tiles and which positions getView treats
     * as add tiles.
     */
    private boolean hasVedio = false;
    List<FamPhoto> list = new ArrayList<FamPhoto>();
    // 要隐藏的view的位置
    private int hidePosition = -1;
    /**
     * Tile edge in pixels, set once in the constructor; nothing later recomputes it.
     */
    int with = 0;
    Context context;
    private DisplayMetrics dm;
    private ImageView logo;
    private View add;
    private TextView tvTag;
    private View cover;
    private TextView tvAdd;
    private View itemLayout;

    public ApplyPhotoAdapter(Context mContext, List<FamPhoto> list,boolean hasVedio) {
        this.hasVedio = hasVedio;

        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<FamPhoto>();
        }
        this.context = mContext;
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two tiles per row after reserving 60dp of width; for example, if DisplayUtil.dip2px
        // gives 180 for 60dp on a 1080px screen, the edge is (1080 - 180) / 2 = 450.
        with = (dm.widthPixels - DisplayUtil.dip2px(context, 60)) / 2;
    }


    /**
     * Tile edge times the number of two-tile rows. For example, 3 tiles at 450px give 900.
     */
    public int getHeight() {
        // (count + 1) / 2 rounds the row count up, so a lone tile in the last row still gets a
        // full row of height.
        return with * ((getCount() + 1) / 2);
    }

    @Override
    public int getCount() {
        if (hasVedio) {
            // The constructor and upDateView never store a null list, so these null checks only
            // matter if the package-private field is set from elsewhere.
            return list != null ? 2 + list.size() : 2;
        }else {
            return list != null ? 1 + list.size() : 1;
        }
    }


    public List<FamPhoto> getList() {
        return list;
    }


    @Override
    public FamPhoto getItem(int arg0) {
        // Only positions below list.size() are backed by a photo; getView asks only for those,
        // never for the add tiles, and an empty list yields null.
        if (list != null && list.size() > 0) {
            return list.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    public void upDateView(List<FamPhoto> dataList) {
        if (dataList != null) {
            // A null argument keeps the current list but still refreshes.
            this.list = dataList;
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.gv_family_photo_item, parent, false);
        }

        // These views are fields, overwritten on every call, so after binding they refer only to
        // the last tile bound.
        logo = ViewHolder.get(vi, R.id.item_image);
        add = ViewHolder.get(vi, R.id.item_add);
        cover = ViewHolder.get(vi, R.id.item_cover);
        tvTag = ViewHolder.get(vi, R.id.tv_tag);
        tvAdd = ViewHolder.get(vi, R.id.tv_add);
        itemLayout = ViewHolder.get(vi, R.id.item_layout);

        // The same params object goes to logo and add, making both squares with the computed edge.
        ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
        layoutParams.width = with;
        layoutParams.height = with;
        logo.setLayoutParams(layoutParams);
        add.setLayoutParams(layoutParams);

        if (hasVedio) {
            // With video, the last position is the add-video tile and the one before it the
            // add-photo tile; for example 3 photos give photos at 0 to 2, add photo at 3 and add
            // video at 4.
            if (position == list.size() + 1) {
                logo.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto,
                        R.drawable.icon_addstory_addphoto);
                cover.setVisibility(View.GONE);
                tvTag.setVisibility(View.INVISIBLE);
                tvAdd.setText("上传一段10s的视频吧");
            } else if (position == list.size()) {
                logo.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto,
                        R.drawable.icon_addstory_addphoto);
                cover.setVisibility(View.GONE);
                tvAdd.setText("上传更多照片");
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                logo.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                FamPhoto photo = getItem(position);
                // The tag text gets the dark icon on its left; setBounds is needed because
                // setCompoundDrawables draws a drawable with no bounds at zero size.
                if(!TextUtils.isEmpty(photo.getTag())) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dark);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTag.setCompoundDrawables(drawable, null, null, null);
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(photo.getTag() + "");
                }else {
                    tvTag.setVisibility(View.INVISIBLE);
                }

                // Only an isCover of exactly 1 shows the cover overlay.
                if (photo.getIsCover() == 1) {
                    cover.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                }
                itemLayout.setVisibility(View.VISIBLE);
                String logoUrl = photo.getUrl();
                logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.getInstance().getRoundImage((Activity) context, logoUrl, logo);
            }
        }else if (position == list.size()) {
            logo.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto,
                    R.drawable.icon_addstory_addphoto);
            cover.setVisibility(View.GONE);
            tvTag.setVisibility(View.INVISIBLE);
        } else {
            logo.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            FamPhoto photo = getItem(position);
            if(!TextUtils.isEmpty(photo.getTag())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dark);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTag.setCompoundDrawables(drawable, null, null, null);
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(photo.getTag() + "");
            }else {
                tvTag.setVisibility(View.INVISIBLE);
            }

            if (photo.getIsCover() == 1) {
                cover.setVisibility(View.VISIBLE);
            } else {
                cover.setVisibility(View.GONE);
            }
            itemLayout.setVisibility(View.VISIBLE);
            String logoUrl = photo.getUrl();
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.getInstance().getRoundImage((Activity) context, logoUrl, logo);
        }

        // INVISIBLE, not GONE, keeps the hidden tile's space so the grid does not shift during a
        // drag.
        if (position == hidePosition) {
            vi.setVisibility(View.INVISIBLE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
        // The row's id becomes its position, so a caller holding the view can recover which tile
        // it is.
        vi.setId(position);

        return vi;
    }

    // 隐藏view
    public void hideView(int pos) {
        // A value that matches no position, such as -1, hides nothing.
        hidePosition = pos;
        notifyDataSetChanged();
    }

    // 显示隐藏的view
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    // 移除view
    public void removeView(int pos) {
        // pos indexes the photo list directly, so only photo positions are meaningful here.
        list.remove(pos);

        notifyDataSetChanged();
    }

    // 交换view
    public void swapView(int draggedPos, int destPos) {
        if (hasVedio) {
            // Only a photo tile can be dragged: getCount() - 2 equals list.size() in this branch,
            // which excludes both add tiles.
            if (draggedPos < getCount() - 2) {
                // 从前向后拖动，其他item依次前移
                if (draggedPos < destPos && draggedPos <= getList().size() - 1) {
                    if (destPos > getList().size() - 1) {
                        destPos = getList().size() - 1;
                    }
                    list.add(destPos + 1, getItem(draggedPos));
                    list.remove(draggedPos);
                    // The blank follows the moved item, so the dragged tile stays invisible at its
                    // new slot until showHideView.
                    hidePosition = destPos;
                    notifyDataSetChanged();

                } else if (draggedPos > destPos) {
                    // 从后向前拖动，其他item依次后移
                    if (destPos < 0) {
                        destPos = 0;
                    } else if (destPos > getList().size() - 1) {
                        destPos = getList().size() - 1;
                    }

                    if (draggedPos < 0) {
                        draggedPos = 0;
                    } else if (draggedPos > getList().size() - 1) {
                        draggedPos = getList().size() - 1;
                    }

                    // Both positions are clamped into the photo range, then inserting at destPos
                    // shifts the original to draggedPos + 1 for removal; for example [A,B,C,D]
                    // dragging 3 to 1 gives [A,D,B,C,D], then [A,D,B,C].
                    list.add(destPos, getItem(draggedPos));
                    list.remove(draggedPos + 1);
                    hidePosition = destPos;
                    notifyDataSetChanged();
                }
            }
        }else {
            // Same moves as the video branch; here only the add-photo tile at getCount() - 1 is
            // excluded, and when draggedPos equals destPos neither branch runs.
            if (draggedPos != getCount() - 1) {
                // 从前向后拖动，其他item依次前移
                if (draggedPos < destPos && draggedPos <= getList().size() - 1) {
                    if (destPos > getList().size() - 1) {
                        destPos = getList().size() - 1;
                    }
                    list.add(destPos + 1, getItem(draggedPos));
                    list.remove(draggedPos);
                    hidePosition = destPos;
                    notifyDataSetChanged();

                } else if (draggedPos > destPos) {
                    // 从后向前拖动，其他item依次后移
                    if (destPos < 0) {
                        destPos = 0;
                    } else if (destPos > getList().size() - 1) {
                        destPos = getList().size() - 1;
                    }

                    if (draggedPos < 0) {
                        draggedPos = 0;
                    } else if (draggedPos > getList().size() - 1) {
                        draggedPos = getList().size() - 1;
                    }

                    list.add(destPos, getItem(draggedPos));
                    list.remove(draggedPos + 1);
                    hidePosition = destPos;
                    notifyDataSetChanged();
                }
            }
        }

    }

}
