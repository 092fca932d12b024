/*
 * Builds a banner view in code: a dark horizontal row with a square icon, next to a column holding
 * a title and a one-line content text. make() only constructs it, and the setters fill the icon
 * and the texts. show() attaches it to the parent given to make(), slides it in from above and
 * schedules dismiss(), which detaches it.
 */
package com.velvivan.xiaogouzaijia.UserDefinedView.SnackBar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.tools.ImageUtil;

/**
 * Banner that drops in at the top of a parent layout with an icon, a title and one line of
 * content, and removes itself after its duration.
 */
public class TSnackbar {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        // Sizes are in dp multiplied by density: at density 3 the padding is 30 px and the icon is
        // 120 px square.
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(Color.parseColor("#E6323232"));
        ivIcon = new ImageView(parent.getContext());
        int size = (int) (40 * density);
        view.addView(ivIcon, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        tvTitle = new TextView(parent.getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setText(text);
        tvContent = new TextView(parent.getContext());
        tvContent.setTextColor(Color.LTGRAY);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setSingleLine(true);
        texts.addView(tvTitle);
        texts.addView(tvContent);
        // Width 0 with weight 1 gives the text column all the width left beside the icon.
        view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static TSnackbar make(ViewGroup parent, CharSequence text, int duration) {
        return new TSnackbar(parent, text, duration);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * This is the second, single-line text below the title; it stays empty until set here.
     */
    public void setButtomTextView(CharSequence content) {
        tvContent.setText(content);
    }

    /**
     * Loads the image at url into the icon through ImageUtil.
     */
    public void setIcon(Activity activity, String url) {
        ImageUtil.getInstance().getFaceCircleImage(activity, url, ivIcon);
    }

    public View getView() {
        return view;
    }

    public void show(Activity activity) {
        // The view is attached only when it is not already attached. Calling show() again restarts
        // the slide and adds another timer, but does not add a second view.
        if (view.getParent() == null)
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(0).setDuration(250).start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration == LENGTH_LONG ? 3500 : 2000);
    }

    public void dismiss() {
        // Removes the view from whatever parent holds it. If it is already detached, as with a
        // manual dismiss followed by the timer, nothing happens.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
