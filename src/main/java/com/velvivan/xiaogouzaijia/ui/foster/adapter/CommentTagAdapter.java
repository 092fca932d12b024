/*
 * Shows review tags (TagInfo) as labels with their counts, such as "name(3)". Each label is styled
 * by its selected flag and its count. Until setIsAll(true) is called, getCount shows only the
 * first seven tags; setIsAll redraws the list at once.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class CommentTagAdapter extends AppBaseAdapter<TagInfo> {
    /**
     * While false, getCount caps the visible tags at seven.
     */
    private boolean isAll=false;
    public CommentTagAdapter(Context context, List<TagInfo> list) {
        super(context, list);
    }

    public void setIsAll(boolean isAll){
        this.isAll=isAll;
        notifyDataSetChanged();
    }

    public boolean isAll(){
        return isAll;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.tagview;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView text = findViewHoderId(convertView, R.id.tag_btn);
        TagInfo tagInfo = getItem(position);
        String tagName = tagInfo.getTagInfo();
        // The text colour is reset on each bind because the zero-count branch turns it gray, and
        // convertView may be a reused view.
        text.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
        if (tagInfo.getSelected() == 1) {//已选中
            text.setBackgroundResource(R.drawable.tag_gradient);
        } else {
            // An unselected tag with a positive count gets a light-yellow background, except the
            // tag named 差评. A zero or negative count gets a gray background and gray text.
            if (tagInfo.getTagCount() > 0) {
                text.setBackgroundResource(R.drawable.tag_bg_border_radius_light_yellow);
                //差评标签置灰
                if ("差评".equals(tagName)) {
                    text.setBackgroundResource(R.drawable.tag_bg_border_radius_gray_f1f1f1);
                } else {
                    text.setBackgroundResource(R.drawable.tag_bg_border_radius_light_yellow);
                }
            } else {
                text.setBackgroundResource(R.drawable.tag_bg_border_radius_gray_f1f1f1);
                text.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        }
        // A count of zero or less is shown as "(0)", so a count of -1 displays as "name(0)".
        if (tagInfo.getTagCount() > 0) {
            text.setText(tagName + "(" + tagInfo.getTagCount() + ")");
        } else {
            text.setText(tagName + "(0)");
        }
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        if (getList() != null){
            if(isAll){
                return getList().size();
            }else {
                // With isAll false, 10 tags give 7 rows and 5 tags give 5.
                return getList().size() > 7 ? 7 : getList().size();
            }
        }
        return 0;
    }
}
