/*
 * Shows a horizontal row of label icons for a post from its top, choiceness and recommend flags,
 * and reports whether any label was drawn. setTable rebuilds the row on each call, and a flag
 * counts as set only when it is above zero.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class LableImageViews extends LinearLayout {


    private int isTop;//是否置顶  1为置顶 0 为不置顶
    private int isChoiceness;//是否精选
    private int isRecommend;//是否推荐
    /**
     * Result of the latest setTable call: true when at least one icon was added.
     */
    boolean hasTable = false;

    public LableImageViews(Context context) {
        super(context);
        // Every constructor makes the layout horizontal so the icons sit in one row.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public LableImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public LableImageViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public boolean setTable(int isRecommend,int isChoiceness,int isTop) {
        // Old icons are removed first, so repeated calls never stack labels.
        removeAllViews();
        this.isRecommend = isRecommend;
        this.isChoiceness = isChoiceness;
        this.isTop = isTop;
        // A top flag takes priority. Recommend and choiceness icons, when set, come before the top
        // icon, each with a -12dp right margin so the next icon overlaps it. For example, isTop=1,
        // isRecommend=1, isChoiceness=0 gives two icons.
        if(this.isTop>0){
            hasTable = true;
            if(this.isRecommend>0){
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.backcolor_follow_tuijian);
                LayoutParams teams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                teams.setMargins(0, 0, -DisplayUtil.dip2px(getContext(),12),0);
                addView(imageView,teams);
            }
            if(this.isChoiceness>0){
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.backcolor_follow_jingxuan);
                LayoutParams teams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                teams.setMargins(0, 0, -DisplayUtil.dip2px(getContext(),12),0);
                addView(imageView,teams);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.backcolor_zhiding);
            addView(imageView);
        }else if(this.isRecommend>0){
            hasTable = true;
            if(this.isChoiceness>0){
                LayoutParams teams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                teams.setMargins(0, 0, -DisplayUtil.dip2px(getContext(),12),0);
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.backcolor_follow_jingxuan);
                addView(imageView,teams);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.backcolor_tuijian);
            addView(imageView);
        }else if(this.isChoiceness>0){
            hasTable = true;
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.backcolor_jingxuan);
            addView(imageView);
        }else{
            // With every flag at zero or below, the row stays empty and false is returned.
            hasTable = false;
        }
        return hasTable;
    }
}
