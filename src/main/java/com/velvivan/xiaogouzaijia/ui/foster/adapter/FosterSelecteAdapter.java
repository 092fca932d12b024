/*
 * Shows a list of strings with one marked row: the icon is visible only on the row whose position
 * equals current.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FosterSelecteAdapter extends AppBaseAdapter<String> {

    /**
     * Marked position; -1, the start value, marks no row.
     */
    int current = -1;

    public FosterSelecteAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView text;
        ImageView imgHead;
        text = (TextView) findViewHoderId(convertView, R.id.forster_selecte_item_tv);
        imgHead = (ImageView) findViewHoderId(convertView, R.id.forster_selecte_item_iv);
        String name = getItem(position);
        text.setText(name);
        if (current == position) {
            imgHead.setVisibility(View.VISIBLE);
        } else {
            imgHead.setVisibility(View.GONE);
        }
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Refreshes the list so the mark moves at once; a position outside the list leaves every row
     * unmarked.
     */
    public void setCurrent(int current) {
        this.current = current;
        notifyDataSetChanged();
    }


    @Override
    public int getContentView(int position) {
        return R.layout.foster_selecte_item;
    }
}
