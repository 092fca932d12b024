/*
 * Shows each string in the list as a tag. Every tag has the same light-gray bordered background
 * and dark text, using the tagview_comment layout.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class CommentFosterDaysAdapter extends AppBaseAdapter<String> {

    public CommentFosterDaysAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.tagview_comment;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView text = findViewHoderId(convertView, R.id.tag_btn);
        String tagName = getItem(position);
        // Background and colour are set on every bind, so a reused view always ends up with the
        // same look whatever it showed before.
        text.setBackgroundResource(R.drawable.tag_bg_border_radius_light_gray);
        text.setTextColor(getColor(R.color.black_5f5f5f));
        text.setText(tagName);
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
