/*
 * Renders filter options as tags. A selected tag (value 1) gets the selected background, dark text
 * and fake bold, and the others get the unselected style. Each tag gets a 12dp right margin.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterOption;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class FamilyFilterTagAdapter extends AppBaseAdapter<FamilyFilterOption> {


    public FamilyFilterTagAdapter(Context context, List<FamilyFilterOption> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.tagview_holiday;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tvTag = findViewHoderId(convertView, R.id.tag_btn);
        FamilyFilterOption item = getItem(position);
        // The item is used without a null check, so getItem must return a non-null option for
        // every position.
        if(item.getValue() == 1){
            tvTag.setBackgroundResource(R.drawable.tag_filter_holiday_select);
            tvTag.setTextColor(getColor(R.color.black_282828));
            tvTag.getPaint().setFakeBoldText(true);
        }else {
            tvTag.setBackgroundResource(R.drawable.tag_filter_holiday_unselect);
            tvTag.setTextColor(getColor(R.color.gray_5b5b5b));
            tvTag.getPaint().setFakeBoldText(false);
        }
        tvTag.setText(item.getName());

        // The cast requires the tag's parent in tagview_holiday to be a RelativeLayout.
        // setLayoutParams is called again so the changed margin takes effect.
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams ) tvTag.getLayoutParams();
        params.setMargins(0,0, DisplayUtil.dip2px(context,12),0);
        tvTag.setLayoutParams(params);
    }
}
