/*
 * Builds the whole layout in code in the constructor: a rounded white column of title, a weighted
 * ScrollView holding the body, a 1 px divider and a close button, sized to 80% of screen width and
 * half of screen height. setTextContent only fills the two text views.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Notice dialog with a title, a scrolling (HTML) text and a single button that closes it. The
 * texts may be set after show.
 */
public class NewHintDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;

    public NewHintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Shared padding of 18 dp: at density 3 it is 54 px, and the button's vertical padding is
        // two thirds of that, 36 px.
        int pad = (int) (18 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#282828"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setPadding(pad, pad, pad, pad / 2);
        root.addView(tvTitle);
        ScrollView scroll = new ScrollView(context);
        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(Color.parseColor("#5d5d5d"));
        tvContent.setLineSpacing(0, 1.3f);
        tvContent.setPadding(pad, 0, pad, pad);
        scroll.addView(tvContent);
        // Used as the dialog's fixed height, half the screen: 1920 px gives 960 px.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        // Height 0 with weight 1 lets the scroll area take the height left after title, divider
        // and button, so long text scrolls while the button stays in view.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView tvOk = new TextView(context);
        tvOk.setText("我知道了");
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setTextColor(Color.parseColor("#ff9c00"));
        tvOk.setPadding(0, pad * 2 / 3, 0, pad * 2 / 3);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tvOk);
        setContentView(root, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                maxHeight));
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    public void setTextContent(String title, String content) {
        tvTitle.setText(title);
        // Content is parsed as HTML, so its tags format the text; null shows empty.
        tvContent.setText(content == null ? "" : Html.fromHtml(content));
    }
}
