/*
 * Fills each cell of one smiley grid page with an ImageView showing the drawable named by the
 * item's chs, reusing the recycled view when the grid hands one back.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.utils.SmileObj;

import java.util.List;

/**
 * One page of the smiley grid: each cell shows the smiley's drawable (named by its chs).
 */
public class ExpressionAdapter extends ArrayAdapter<SmileObj> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<SmileObj> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // A 40 dp cell height in pixels; on a screen with density 2.0 this is 80 px.
            int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        Context context = getContext();
        // Looked up by name at run time; getIdentifier returns 0 when no drawable has that name.
        imageView.setImageResource(context.getResources().getIdentifier(getItem(position).getChs(), "drawable",
                context.getPackageName()));
        return imageView;
    }
}
