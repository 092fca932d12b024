/*
 * Fills the left column of a two-level picker, where each item is a String or a DistrictModel
 * shown as text in rl_item_text. The type passed to the constructor chooses how rows are
 * highlighted. setCheck stores the highlighted position and setNear controls the tick on row 0;
 * both redraw the whole list.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.DistrictModel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DouleLeftRecAdapter<T> extends AppRecyclerAdapter<T> {
    /**
     * Display mode fixed at construction: 1, 2 and 3 select the highlight rules in onInitView. Any
     * other value leaves the background and tick as the view last had them.
     */
    int type;
    /**
     * When 1 and type is 1, row 0 shows the selected tick. Defaults to 0 with the three-argument
     * constructor.
     */
    int near;

    public DouleLeftRecAdapter(Context context, List<T> list, int type) {
        super(context, list);
        this.type = type;
    }

    public DouleLeftRecAdapter(Context context, List<T> list, int type, int near) {
        super(context, list);
        this.type = type;
        this.near = near;
    }

    public void setNear(int near) {
        this.near = near;
        notifyDataSetChanged();
    }


    @Override
    public int getContentView(int position) {
        return R.layout.rl_item_text;
    }

    public void setList(List<T> list) {
        // Replaces the list and redraws right away.
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of throwing.
        return getList() == null ? 0 : getList().size();
    }

    public void setData(ArrayList<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /**
     * Starts at -1 so that no row matches, and none is highlighted, until setCheck is called.
     */
    int currentPosition = -1;

    @Override
    public void onInitView(ViewHolder viewholder, int position) {
        TextView tv = viewholder.findViewHoderId(R.id.text);
        ImageView image = viewholder.findViewHoderId(R.id.cb);
        T t = getList().get(position);
        // Icons are cleared first, so a reused view that showed an icon doesn't keep it on a plain
        // row.
        tv.setCompoundDrawables(null, null, null, null);
        if (t instanceof String) {
            String str = (String) t;
            tv.setText(str);
            // The two label strings get a leading icon. setBounds to the drawable's minimum size
            // is needed because setCompoundDrawables draws a drawable at its existing bounds.
            if ("附近优先".equals(str)) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_near);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 10));
                tv.setCompoundDrawables(drawable, null, null, null);
            } else if ("行政区域".equals(t)) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_administrative);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 10));
                tv.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (t instanceof DistrictModel) {
            tv.setText(((DistrictModel) t).getName());
        }
        if (type == 1) {
            // In type 1, row 0 is never shaded, so setCheck(0) leaves every row white.
            if (currentPosition == position && currentPosition != 0) {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f1f1f1));
            } else {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // The tick follows near and marks only row 0. It does not depend on currentPosition.
            if (near ==1&&position==0){
                image.setImageResource(R.drawable.icon_selected);
                image.setVisibility(View.VISIBLE);
            }else{
                image.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            // In type 2, any checked row, including row 0, is shaded.
            if (currentPosition == position) {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_gray));
            } else {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (type == 3) {
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        }
    }

    /**
     * Any int is accepted. A value outside the list just means no row matches.
     */
    public void setCheck(int postion) {
        this.currentPosition = postion;
        notifyDataSetChanged();
    }
}
