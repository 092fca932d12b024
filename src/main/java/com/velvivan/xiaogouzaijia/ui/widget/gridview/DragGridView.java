/*
 * Grid whose items can be reordered by long-press and drag, driven by a FamilyPhotoAdapter. A
 * long-press snapshots the item into a bitmap, shows it 1.2x larger in a floating window, and asks
 * the adapter to hide the original cell. Touch moves then drag the floating image and swap adapter
 * items as the finger crosses cells. Up or cancel restores the hidden cell and removes the image.
 * The touch-down point recorded in onTouchEvent must exist before the long-press fires, and the
 * hasVedio flag changes which positions stay fixed.
 */
package com.velvivan.xiaogouzaijia.ui.widget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.ui.apply.adapter.FamilyPhotoAdapter;

public class DragGridView extends GridView {

    private static final String LOG_TAG = "DragGridView";
    /**
     * Values kept in dragImageView's tag to record whether it is currently attached to the window
     * manager.
     */
    private static final int DRAG_IMG_NOT_SHOW = 0;
    private static final int DRAG_IMG_SHOW = 1;
    /**
     * A 100x100 px cell gives a 120x120 px floating image.
     */
    private static final float AMP_FACTOR = 1.2f; //拖动的图像要放大的因子
    private ImageView dragImageView; //拖动时的显示的图像
    private WindowManager windowManager; //用来移动显示拖动图像的画布
    private WindowManager.LayoutParams dragImageViewParams; //画布位置，大小的设置
    private boolean isViewOnDrag = false;//判断拖动时的元素是否已生成（值为false说明拖动的不是本dragView里的元素）
    /**
     * Position the dragged item now occupies; each swap moves it from here, then this is updated
     * to the new position.
     */
    private int preDraggedOverPositon = -1; //前一个拖动经过的点
    /**
     * Raw screen coordinates recorded on ACTION_DOWN, used to centre the floating image when the
     * long-press begins.
     */
    private int downRawX, downRawY; //长按时按下的点的位置
    /**
     * When true, the last two items and a first item with a media URL cannot be dragged or swapped
     * into; when false, only the last item is fixed.
     */
    boolean hasVedio = false;

    /**
     * 长按点击事件监听，决定是否拖动以及初始化拖动等准备工作
     */
    private OnItemLongClickListener onLongClickListener = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (hasVedio) {
                // With 8 items, positions 6 and 7 are fixed. Returning false leaves the long click
                // unconsumed and starts no drag.
                if ( position >= ((FamilyPhotoAdapter) getAdapter()).getCount() - 2 || (position == 0 && !TextUtils.isEmpty(((FamilyPhotoAdapter) getAdapter()).getList().get(0).getMediaUrl()))) {  //注意：最后两个元素及首位的视频不可拖动
                    return false;
                } else {
                    preDraggedOverPositon = position;
                    // The cache is cleared before being enabled so the snapshot shows the cell as
                    // it looks now.
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(true);
                    Bitmap dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
                    dragImageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                    dragImageViewParams.width = (int) (dragBitmap.getWidth() * AMP_FACTOR);
                    dragImageViewParams.height = (int) (dragBitmap.getHeight() * AMP_FACTOR);
                    // With downRawX 500 and width 120, x becomes 440, centring the image on the
                    // finger.
                    dragImageViewParams.x = downRawX - dragImageViewParams.width / 2; //图像居中放在view上
                    dragImageViewParams.y = downRawY - dragImageViewParams.height / 2; //图像居中放在view上
                    // The floating window takes neither focus nor touches, so every touch still
                    // goes to this grid, which moves it. Screen coordinates are used so raw touch
                    // positions map directly.
                    dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    dragImageViewParams.format = PixelFormat.TRANSLUCENT;
                    dragImageViewParams.windowAnimations = 0;
                    // A floating image left attached is removed first so the same view is not
                    // added to the window twice.
                    if (((Integer) dragImageView.getTag()) == DRAG_IMG_SHOW) {
                        windowManager.removeView(dragImageView);
                        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
                    }
                    dragImageView.setImageBitmap(dragBitmap);
                    windowManager.addView(dragImageView, dragImageViewParams); //将图像放到画布上
                    dragImageView.setTag(DRAG_IMG_SHOW);
                    // Enables the move and up handling in onTouchEvent.
                    isViewOnDrag = true; //表明有效
                    //隐藏拖动的view的位置的图像，注意：必须调用adapter的方法，否则重用的view出现的时候会显示原来的图像而不是之前隐藏的状态
                    ((FamilyPhotoAdapter) getAdapter()).hideView(position);
                }
            } else {
                // Without video only the last item is fixed, yet preDraggedOverPositon is still
                // updated here.
                if (position == ((FamilyPhotoAdapter) getAdapter()).getCount() - 1) {  //注意：最后一个元素不可拖动
                    preDraggedOverPositon = position;
                    return false;
                } else {
                    preDraggedOverPositon = position;
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(true);
                    Bitmap dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
                    dragImageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                    dragImageViewParams.width = (int) (dragBitmap.getWidth() * AMP_FACTOR);
                    dragImageViewParams.height = (int) (dragBitmap.getHeight() * AMP_FACTOR);
                    dragImageViewParams.x = downRawX - dragImageViewParams.width / 2; //图像居中放在view上
                    dragImageViewParams.y = downRawY - dragImageViewParams.height / 2; //图像居中放在view上
                    dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    dragImageViewParams.format = PixelFormat.TRANSLUCENT;
                    dragImageViewParams.windowAnimations = 0;
                    if (((Integer) dragImageView.getTag()) == DRAG_IMG_SHOW) {
                        windowManager.removeView(dragImageView);
                        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
                    }
                    dragImageView.setImageBitmap(dragBitmap);
                    windowManager.addView(dragImageView, dragImageViewParams); //将图像放到画布上
                    dragImageView.setTag(DRAG_IMG_SHOW);
                    isViewOnDrag = true; //表明有效
                    //隐藏拖动的view的位置的图像，注意：必须调用adapter的方法，否则重用的view出现的时候会显示原来的图像而不是之前隐藏的状态
                    ((FamilyPhotoAdapter) getAdapter()).hideView(position);
                }
            }
            // Consumes the long click once a drag has started.
            return true;
        }
    };

    public boolean isViewOnDrag() {
        return isViewOnDrag;
    }

    /**
     * Lets outside code switch drag handling in onTouchEvent on or off.
     */
    public void setIsViewOnDrag(boolean isViewOnDrag) {
        this.isViewOnDrag = isViewOnDrag;
    }

    public void setHasVedio(boolean hasVedio) {
        this.hasVedio = hasVedio;
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragGridView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called from every constructor. The tag starts as not shown, and the layout params are reused
     * for every drag.
     */
    public void initView() {
        setOnItemLongClickListener(onLongClickListener);
        dragImageView = new ImageView(getContext());
        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
        dragImageViewParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 作用是拖动结束时取现长按图标，若拖动的不是本view里的元素，则不起作用
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The long-press fires later while the finger is still down, so this point is the press
        // position it centres on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isViewOnDrag) {
            Log.i(LOG_TAG, ev.getRawX() + " " + ev.getRawY());
            // Keeps the image centred under the finger using its laid-out size, not the computed
            // params size.
            dragImageViewParams.x = (int) (ev.getRawX() - dragImageView.getWidth() / 2); //图像居中放在view上
            dragImageViewParams.y = (int) (ev.getRawY() - dragImageView.getHeight() / 2); //图像居中放在view上
            windowManager.updateViewLayout(dragImageView, dragImageViewParams);

            // Uses view-local coordinates; a result below 0 means the finger is between or outside
            // cells.
            int nowPostion = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (hasVedio) {
                // A swap into position 0 is allowed only when that item has no media URL. With 8
                // items, targets must also be below 6.
                if (nowPostion != 0 || TextUtils.isEmpty(((FamilyPhotoAdapter) getAdapter()).getList().get(0).getMediaUrl())) {
                    if (nowPostion >= 0 && nowPostion != preDraggedOverPositon && nowPostion < getAdapter().getCount() - 2) {
                        ((FamilyPhotoAdapter) getAdapter()).swapView(preDraggedOverPositon, nowPostion);
                        preDraggedOverPositon = nowPostion;
                    }
                }
            } else {
                // Any valid cell except the last may be a target.
                if (nowPostion >= 0 && nowPostion != preDraggedOverPositon && nowPostion != getAdapter().getCount() - 1) {
                    ((FamilyPhotoAdapter) getAdapter()).swapView(preDraggedOverPositon, nowPostion);
                    preDraggedOverPositon = nowPostion;
                }
            }
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && isViewOnDrag) {
            ((FamilyPhotoAdapter) getAdapter()).showHideView(); //显示隐藏起来的view
            if (((Integer) dragImageView.getTag()) == DRAG_IMG_SHOW) {
                windowManager.removeView(dragImageView);
                dragImageView.setTag(DRAG_IMG_NOT_SHOW);
            }
            isViewOnDrag = false;
        }
        // Every event still reaches GridView's own handling, including the long-press detection
        // that starts a drag.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can hold. With AT_MOST, all rows are measured at full height, for example inside a
        // scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//不限制高度，显示全部条目
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
