/*
 * Shows each FamGood as a name row whose checkbox image is chosen by getHave() == 1, and reports a
 * row tap's position to the subclass through getClickPosition. The adapter itself never changes an
 * item's state, so the subclass must update the data and refresh the list.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamGood;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public abstract class ItemGoodAdapter extends AppBaseAdapter<FamGood> {
    int p;

    public ItemGoodAdapter(Context context, List<FamGood> datas) {
        super(context, datas);
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tvName = (TextView) findViewHoderId(view, R.id.tv);
        ImageView ivCheck = (ImageView) findViewHoderId(view, R.id.iv);

        FamGood entity = getItem(position);
        if (entity != null) {
            tvName.setText(entity.getItemName());
            // Only a getHave() value of exactly 1 shows the selected box; every other value,
            // including 0, shows the unselected one.
            ivCheck.setImageResource(entity.getHave() == 1? R.drawable.cb_selected: R.drawable.cb_unselected);

            // A new listener is set on every bind, so a recycled view reports the position it is
            // bound to now, not its old one.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getClickPosition(position);
                }
            });

        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_good;
    }



    /**
     * Called on each row tap with the adapter position that row was bound for.
     */
    public abstract void getClickPosition(int position);
}
