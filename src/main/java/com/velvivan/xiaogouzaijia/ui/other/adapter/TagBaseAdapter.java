/*
 * Binds each TagInfo in the list to the tag_btn text view of the tagview layout, giving every row
 * 12-size text and the light-yellow rounded background. When the constructor flag is on and a
 * tag's count is above zero, the count is appended to the tag text.
 */
package com.velvivan.xiaogouzaijia.ui.other.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * 标签adapter
 */
public class TagBaseAdapter extends AppBaseAdapter<TagInfo> {

	/**
	 * Fixed at construction; decides for all rows whether counts may be shown.
	 */
	private boolean isShowCount = false;
	

    public TagBaseAdapter(Context context, List<TagInfo> list,boolean isShowCount) {
        super(context, list);
        this.isShowCount = isShowCount;
    }



    @Override
    public void onInitView(View view, int i) {
        TextView tv = (TextView) findViewHoderId(view, R.id.tag_btn);
        TagInfo ti = getItem(i);
        String tagStr = ti.getTagInfo();
        tv.setTextSize(12);
        tv.setBackgroundResource(R.drawable.tag_bg_border_radius_light_yellow);
         // For example, tag "quiet" with count 3 shows as "quiet （3)". A count of 0 or below shows
         // only the text, as does every tag when the flag is off.
         if (isShowCount) {
       	  if (ti.getTagCount()>0) {
     		  tv.setText(tagStr+" （"+ti.getTagCount()+")");
			  }else {
				  tv.setText(tagStr);
			  }
		}else {
			tv.setText(tagStr);
		}
    }

	@Override
    public int getContentView(int i) {
        return R.layout.tagview;
    }



}
