/*
 * Shows a full-screen popup whose content is rebuilt on each showMoreWindow call: a shrunk,
 * blurred snapshot of the activity's window as background, a row of three round items near the
 * bottom and a close button under them. Item clicks reach the listener through onClick with the
 * index stored in each item's tag; only the close button dismisses the window. init sets the size,
 * which showMoreWindow does not set itself.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.morepopup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen publish menu over a blurred copy of the screen: story (0), long article (1) and
 * video (2), and a close button. The chosen item goes to the OnItemClickListener; the caller
 * closes the window.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

    private static final String[] ITEMS = {"日志", "长文", "视频"};

    private final Activity activity;
    private OnItemClickListener onItemClickListener;
    private LinearLayout itemsLayout;

    public MoreWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Sets the window up to cover the screen.
     */
    public void init() {
        // Match-parent size, together with the top-left placement in showMoreWindow, lets the
        // popup cover the window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemChickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void showMoreWindow(View anchor, int bottomMargin) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundDrawable(blurBackground());
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = new TextView(activity);
            item.setText(ITEMS[i]);
            // onClick passes this tag as the position, so the order of ITEMS fixes the positions.
            item.setTag(i);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#ff9c00"));
            item.setBackgroundDrawable(circle);
            int size = (int) (64 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = (int) (16 * density);
            item.setOnClickListener(this);
            itemsLayout.addView(item, lp);
        }
        FrameLayout.LayoutParams itemsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Both offsets add to the caller's bottomMargin: the items sit 120 dp above it, the close
        // button 30 dp.
        itemsLp.bottomMargin = bottomMargin + (int) (120 * density);
        root.addView(itemsLayout, itemsLp);
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        closeLp.bottomMargin = bottomMargin + (int) (30 * density);
        root.addView(close, closeLp);
        setContentView(root);
        // The anchor only supplies the window to attach to; the popup goes at the top-left corner
        // with no offset.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Items start 200 dp lower and slide up over 300 ms, each 60 ms after the one before,
            // so the third ends 420 ms after showing.
            child.setTranslationY(200 * density);
            child.animate().translationY(0).setStartDelay(i * 60L).setDuration(300).start();
        }
    }

    /**
     * A small blurred copy of the current screen with a light wash over it.
     */
    private android.graphics.drawable.Drawable blurBackground() {
        View decor = activity.getWindow().getDecorView();
        // Captures at one eighth scale: a 1080 by 1920 window gives a 135 by 240 bitmap, and the
        // canvas scale draws the full decor into it, so a radius 4 blur spreads over about 32
        // screen pixels once the drawable is stretched to fill.
        int w = decor.getWidth() / 8, h = decor.getHeight() / 8;
        // A window not laid out yet, or under 8 px on either side, gets a plain colour instead of
        // a snapshot.
        if (w <= 0 || h <= 0)
            return new ColorDrawable(0xF2FFFFFF);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / 8f, 1 / 8f);
        decor.draw(canvas);
        // A bitmap from createBitmap is mutable, so the blur works on it directly without copying.
        bitmap = FastBlur.doBlur(bitmap, 4, true);
        new Canvas(bitmap).drawColor(0xCCFFFFFF);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
