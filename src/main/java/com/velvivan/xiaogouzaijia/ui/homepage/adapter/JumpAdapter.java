/*
 * Binds the home-page shortcut buttons, each showing a ButtonItem's icon resource and label. A tap
 * is relayed to an AdapterView.OnItemClickListener with a null parent view and id 0.
 * notifyItemChanged rewrites one item's label in place and redraws every cell.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.homepage.HomePageFragment;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class JumpAdapter extends AppBaseAdapter<HomePageFragment.ButtonItem>{

    int width;
    public JumpAdapter(Context act, List<HomePageFragment.ButtonItem> list) {
        super(act, list);
        // Stores the base width minus 20dp; for example 1080 px at density 3 gives 1080 - 60 =
        // 1020.
        width=getWidth()-DisplayUtil.dip2px(act,20);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.vp_special_button_item;
    }

    @Override
    public void onInitView(View view, int current) {

        // The lookup result is discarded.
        findViewHoderId(view, R.id.ly_item);
        ImageView ivIcon = (ImageView) findViewHoderId(view, R.id.iv_icon);
        TextView tvText = (TextView) findViewHoderId(view, R.id.tv_text);
        HomePageFragment.ButtonItem item = getItem(current);
        if (item != null) {
            ivIcon.setImageResource(item.getIcon());
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(item.getText());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener has to be called before any tap, because the click calls
                // listener directly.
                listener.onItemClick(null,view,current,0);
            }
        });

    }



    AdapterView.OnItemClickListener listener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick){
        this.listener=itemClick;
    }


    /**
     * position must index an existing item. The ButtonItem in the shared list is changed in place,
     * then the whole adapter is refreshed.
     */
    public void notifyItemChanged(int position,String text){
        getList().get(position).setText(text);
        notifyDataSetChanged();
    }


}
