/*
 * Drives a two-column grid of family photos and videos, followed by one trailing add cell, or two
 * when hasVedio is set (add photos, then add video). The cell width is computed once in the
 * constructor from the screen width, and both onInitView and getHeight size the grid from it. A
 * drag calls hideView to turn the dragged cell invisible, then swapView to exchange two list
 * entries and move the hidden slot to the target, then showHideView to reveal every cell again.
 * removeView and upDateView change the list and redraw.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/*
图片
 */
public class FamilyPhotoAdapter extends AppBaseAdapter<FamPhoto> {
    /**
     * These view fields are reassigned on every onInitView call, so after a bind they point at the
     * last row bound and carry no per-row state.
     */
    private ImageView logo;
    private View add;//添加按钮
    private View cover;//封面
    private View itemLayout;
    private TextView tvTag;
    private TextView tvAdd;

    private ImageView ivPlay;//播放

    /**
     * Fixed at construction; it decides whether getCount, onInitView and swapView reserve one or
     * two trailing add cells.
     */
    private boolean hasVedio = false;//是否上传视频
    /**
     * The constructor points this at the caller's list object itself, so removeView and swapView
     * reorder and shrink that same list.
     */
    List<FamPhoto> list = new ArrayList<>();

    public FamilyPhotoAdapter(Context context, List<FamPhoto> images, boolean hasVedio) {
        super(context, images);
        this.hasVedio = hasVedio;
        // A null list is swapped for an empty one so getCount and list.get never dereference null;
        // super still receives the original argument.
        if (images != null) {
            this.list = images;
        } else {
            list = new ArrayList<FamPhoto>();
        }
        // This assigns the class's own context field, which hides the inherited one. The
        // constructor, onInitView and ImageUtil calls all cast it to Activity, so a non-Activity
        // context throws ClassCastException.
        this.context = context;

        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two cells share the screen width left after 60dp. For example, a 1080px screen where
        // dip2px(60) gives 180 yields (1080 - 180) / 2 = 450px per square cell.
        with = (dm.widthPixels - DisplayUtil.dip2px(context, 60)) / 2;
    }


    /**
     * AdapterView.INVALID_POSITION is -1, which no cell has, so by default nothing is hidden.
     */
    private int hidePosition = AdapterView.INVALID_POSITION;
    int with = 0;
    Context context;
    private DisplayMetrics dm;


    /**
     * This is width times the number of rows, two cells per row. With 450px cells and 3 cells it
     * gives 900, so an odd count still covers its last row.
     */
    @Override
    public int getHeight() {
        //两列排列，按数量估算高度
        return (with) * ((getCount() + 1) / 2);
    }

    /**
     * The hidden cell stays in the grid but is drawn INVISIBLE, so it keeps its slot while the
     * drag shadow is shown elsewhere.
     */
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Media cells come first and add cells last. For example, 3 photos with hasVedio give 5
        // cells: 0 to 2 media, 3 add photos, 4 add video.
        if (hasVedio) {
            if (list != null)
                return 2 + list.size();
            else
                return 2;
        } else {
            if (list != null)
                return 1 + list.size();
            else
                return 1;
        }
    }


    public void showHideView() {
        hidePosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    /**
     * pos must be a media index below list.size(); later items shift down by one, and hidePosition
     * is not changed here.
     */
    public void removeView(int pos) {
        list.remove(pos);
        notifyDataSetChanged();

    }

    /**
     * A null argument keeps the current list, but the grid is still redrawn.
     */
    public void upDateView(List<FamPhoto> mList) {
        if (mList != null) {
            this.list = mList;
        }

        notifyDataSetChanged();
    }

    @Override
    public void onInitView(View view, int position) {
        logo = (ImageView) findViewHoderId(view, R.id.item_image);
        add = findViewHoderId(view, R.id.item_add);
        cover = findViewHoderId(view, R.id.item_cover);
        tvTag = (TextView) findViewHoderId(view, R.id.tv_tag);
        tvAdd = (TextView) findViewHoderId(view, R.id.tv_add);
        ivPlay = (ImageView) findViewHoderId(view, R.id.iv_play);
        itemLayout = findViewHoderId(view, R.id.item_layout);
        //动态设置高宽
        ViewGroup.LayoutParams lp = logo.getLayoutParams();
        // logo's layout params are made square at the cell width, and the same params object is
        // then given to add, so both views share one instance.
        lp.height = lp.width = with;
        logo.setLayoutParams(lp);
        add.setLayoutParams(lp);
        tvTag.getLayoutParams().width = with;
        // The background is reset and ivPlay hidden first so that a view recycled from a video
        // cell loses its yellow border and play icon. The video branch below turns them back on
        // only for video items.
        if (hasVedio) {
            itemLayout.setBackgroundResource(R.drawable.bg_white_5_no_border);
            ivPlay.setVisibility(View.GONE);
            // The last index, list.size() + 1, is the add-video cell, and list.size() just before
            // it is the add-photos cell; both hide logo and the cover badge.
            if (position == list.size() + 1) {
                logo.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto, R.drawable.icon_addstory_addphoto);
                cover.setVisibility(View.GONE);
                tvTag.setVisibility(View.INVISIBLE);
                tvAdd.setText("上传一段10s的视频吧");
            } else if (position == list.size()) {
                tvTag.setVisibility(View.INVISIBLE);
                logo.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto, R.drawable.icon_addstory_addphoto);
                cover.setVisibility(View.GONE);
                tvAdd.setText("上传更多照片");
            } else {
                logo.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                FamPhoto photo = list.get(position);
                // An item with an empty getMediaUrl is drawn as a photo; otherwise it is a video
                // with the play icon and yellow border. Both load getUrl into logo with a centre
                // crop.
                if (TextUtils.isEmpty(photo.getMediaUrl())) {//图片
                    if (!TextUtils.isEmpty(photo.getTag())) {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText("" + photo.getTag());
                    } else {
                        tvTag.setVisibility(View.INVISIBLE);
                    }
                    // Only getIsCover() == 1 shows the cover badge; any other value hides it.
                    if (photo.getIsCover() == 1) {
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        cover.setVisibility(View.GONE);
                    }
                    itemLayout.setVisibility(View.VISIBLE);
                    String uriStr = photo.getUrl();
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtil.getInstance().getRoundImage((Activity) context, uriStr, logo);
                } else {//视频
                    ivPlay.setVisibility(View.VISIBLE);
                    itemLayout.setBackgroundResource(R.drawable.bg_border_yellow_new);
                    if (!TextUtils.isEmpty(photo.getTag())) {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText("" + photo.getTag());
                    } else {
                        tvTag.setVisibility(View.INVISIBLE);
                    }
                    if (photo.getIsCover() == 1) {
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        cover.setVisibility(View.GONE);
                    }
                    itemLayout.setVisibility(View.VISIBLE);
                    String uriStr = photo.getUrl();

                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtil.getInstance().getRoundImage((Activity) context, uriStr, logo);
                }
            }

        } else {
            // Without video there is one add cell at list.size(); every lower index is a photo
            // bound the same way as in the branch above.
            if (position == list.size()) {
                logo.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getRoundImage((Activity) context, "", logo, R.drawable.icon_addstory_addphoto, R.drawable.icon_addstory_addphoto);
                cover.setVisibility(View.GONE);
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                logo.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                FamPhoto photo = list.get(position);
                if (!TextUtils.isEmpty(photo.getTag())) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText("" + photo.getTag());
                } else {
                    tvTag.setVisibility(View.INVISIBLE);
                }
                if (photo.getIsCover() == 1) {
                    cover.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                }
                itemLayout.setVisibility(View.VISIBLE);
                String uriStr = photo.getUrl();
                logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.getInstance().getRoundImage((Activity) context, uriStr, logo);

            }
        }
        // Every bind sets this visibility, so clearing hidePosition and redrawing is enough to
        // show the cell again.
        if (position != hidePosition) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }

        // Each row view's id is set to its adapter position, replacing any id from the layout.
        view.setId(position);

    }

    /**
     * The same layout serves media and add cells; onInitView toggles logo and add to tell them
     * apart.
     */
    @Override
    public int getContentView(int position) {
        return R.layout.gv_family_photo_item;
    }

    /**
     * 数据变化时，进行比对，给出正确位置
     * fromPosition:拖动item的位置
     * toPosition ：目标点位置
     */
    public void swapView(int fromPosition, int toPosition) {
        //上传视频的情况
        if (hasVedio) {
            //最后两个(加号)的时候不执行交换
            if (fromPosition >= (getCount() - 2)) {
                // With video, getCount() - 2 equals list.size(), so a drag that starts on either
                // add cell is ignored.
                return;
            }
            // When either end of the drag is slot 0 and list item 0 has a media URL, nothing is
            // swapped, so a video in the first slot stays there.
            if (fromPosition == 0 || toPosition <= 0) {
                if (!TextUtils.isEmpty(list.get(0).getMediaUrl())) {
                    return;
                }
            }
            // Both indexes are clamped into 0 to list.size() - 1, so a drop onto an add cell swaps
            // with the last media item. For example, with 4 photos, dragging 1 onto cell 5 clamps
            // the target to 3 and swaps items 1 and 3.
            if (fromPosition < toPosition) {
                if (toPosition < 0) {
                    toPosition = 0;
                } else if (toPosition > list.size() - 1) {
                    toPosition = list.size() - 1;
                }
                if (fromPosition < 0) {
                    fromPosition = 0;
                } else if (fromPosition > list.size() - 1) {
                    fromPosition = list.size() - 1;
                }

                // Only the two entries trade places and items between them do not move. For
                // example, [A,B,C,D] dragged from 0 to 2 becomes [C,B,A,D]. Equal positions fall
                // through both branches and change nothing.
                FamPhoto cache = list.get(fromPosition);
                list.set(fromPosition, list.get(toPosition));
                list.set(toPosition, cache);
                // hidePosition follows the dragged item to its new index, so it stays invisible
                // until showHideView.
                this.hidePosition = toPosition;
                notifyDataSetChanged();
            } else if (fromPosition > toPosition) {
                if (toPosition < 0) {
                    toPosition = 0;
                } else if (toPosition > list.size() - 1) {
                    toPosition = list.size() - 1;
                }
                if (fromPosition < 0) {
                    fromPosition = 0;
                } else if (fromPosition > getList().size() - 1) {
                    fromPosition = list.size() - 1;
                }
                FamPhoto cache = list.get(fromPosition);
                list.set(fromPosition, list.get(toPosition));
                list.set(toPosition, cache);
                this.hidePosition = toPosition;
                notifyDataSetChanged();
            }
        } else {//没有视频的情况
            //最后一个(加号)不执行交换
            if (fromPosition >= list.size()) {
                // Without video the single add cell sits at list.size() and cannot be dragged.
                return;
            }
            if (fromPosition < toPosition) {
                // A forward drag from the last media item is ignored; any later target would clamp
                // back to that same index anyway.
                if (fromPosition < list.size() - 1) {
                    if (toPosition < 0) {
                        toPosition = 0;
                    } else if (toPosition > list.size() - 1) {
                        toPosition = list.size() - 1;
                    }
                    if (fromPosition < 0) {
                        fromPosition = 0;
                    } else if (fromPosition > list.size() - 1) {
                        fromPosition = list.size() - 1;
                    }
                    FamPhoto cache = list.get(fromPosition);
                    list.set(fromPosition, list.get(toPosition));
                    list.set(toPosition, cache);
                    this.hidePosition = toPosition;
                    notifyDataSetChanged();
                }
            } else if (fromPosition > toPosition) {
                // Backward drags clamp and swap as in the video branch, with no check on slot 0
                // because no video can be present.
                if (toPosition < 0) {
                    toPosition = 0;
                } else if (toPosition > list.size() - 1) {
                    toPosition = getList().size() - 1;
                }
                if (fromPosition < 0) {
                    fromPosition = 0;
                } else if (fromPosition > list.size() - 1) {
                    fromPosition = list.size() - 1;
                }
                FamPhoto cache = list.get(fromPosition);
                list.set(fromPosition, list.get(toPosition));
                list.set(toPosition, cache);
                this.hidePosition = toPosition;
                notifyDataSetChanged();
            }
        }
    }
}
