/*
 * A selectable row with a marker icon and a label, inflated from item_family_choose. setChoose
 * styles the row as selected (icon visible, 15sp label in yellow_new) or unselected (icon hidden,
 * 14sp label in black_333333). setText applies the unselected look with new text. Each constructor
 * inflates before initView, so the two child lookups find their views.
 */
package com.velvivan.xiaogouzaijia.ui.widget.LineaLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class FamilyChooseLineaLayoutView extends LinearLayout {

    private ImageView ivItem;
    private TextView tvItem;


    /**
     * Used for the color lookups in setChoose and setText.
     */
    Context context;

    public FamilyChooseLineaLayoutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_family_choose, this, true);
        this.context = context;
        initView();

    }

    public FamilyChooseLineaLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_family_choose, this, true);

        this.context = context;
        initView();
    }

    public FamilyChooseLineaLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_family_choose, this, true);

        this.context = context;
        initView();
    }

    private void initView() {

        ivItem = (ImageView) findViewById(R.id.iv_item);
        tvItem = (TextView) findViewById(R.id.tv_item);

    }

    public void setChoose(boolean flag, String str) {
        tvItem.setText(str);
        if (flag) {
            ivItem.setVisibility(View.VISIBLE);
            // The typeface is reset to NORMAL in both branches, so the selected state shows
            // through size, color and icon, not weight.
            tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvItem.setTextSize(15f);
            tvItem.setTextColor(ContextCompat.getColor(context,R.color.yellow_new));

        } else {

            tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvItem.setTextColor(ContextCompat.getColor(context,R.color.black_333333));
            // INVISIBLE, rather than GONE, keeps the icon's space, so the label does not shift
            // between states.
            ivItem.setVisibility(View.INVISIBLE);
            tvItem.setTextSize(14f);
        }
    }


    /**
     * Gives the same result as setChoose(false, str): it resets typeface, color, icon and size,
     * then sets the text.
     */
    public void setText(String str) {
        tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvItem.setTextColor(ContextCompat.getColor(context,R.color.black_333333));
        ivItem.setVisibility(View.INVISIBLE);
        tvItem.setTextSize(14f);
        tvItem.setText(str);
    }

}
