/*
 * Fills the right column of a two-level picker with Strings, DistrictModel regions or
 * OrderRecyclerPopWindow.PetItem pets in rl_item_text_right rows. A region row shows the tick when
 * its zipcode equals regionId, which is set at construction or through setRegionId; setRegionId
 * redraws the list. In type 2 mode, a pet row shows the tick according to its own check flag.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.DistrictModel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.OrderRecyclerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class DouleRightRecAdapter<T> extends AppRecyclerAdapter<T> {
    /**
     * Mode fixed at construction. Only 2 changes how the image is shown in onInitView.
     */
    int type;
    /**
     * Zipcode of the chosen region. When it is null or empty, no region row shows the tick.
     */
    String regionId;

    public DouleRightRecAdapter(Context context, List<T> list, int type) {
        super(context, list);
        this.type = type;
    }

    public DouleRightRecAdapter(Context context, List<T> list, int type, String regionId) {
        super(context, list);
        this.type = type;
        this.regionId = regionId;
    }


    @Override
    public int getContentView(int position) {
        return R.layout.rl_item_text_right;
    }

    public void setList(List<T> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return getList() == null ? 0 : getList().size();
    }

    public void setData(ArrayList<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    int currentPosition;

    @Override
    public void onInitView(ViewHolder viewholder, int position) {
        TextView tv = viewholder.findViewHoderId(R.id.text);
        ImageView image = viewholder.findViewHoderId(R.id.cb);
        T t = getList().get(position);
        if (t instanceof String) {
            tv.setText((String) t);
        } else if (t instanceof DistrictModel) {
            DistrictModel model = (DistrictModel) t;
            tv.setText(model.getName());
            // For example, a regionId of "100" ticks only the DistrictModel whose getZipcode()
            // returns "100". Every other region hides the image.
            if (!TextUtils.isEmpty(regionId)&&regionId.equals(model.getZipcode())){
                image.setImageResource(R.drawable.icon_selected);
                image.setVisibility(View.VISIBLE);
                image.setEnabled(false);
            }else{
                image.setVisibility(View.GONE);
            }
        } else if (t instanceof OrderRecyclerPopWindow.PetItem) {
            tv.setText(((OrderRecyclerPopWindow.PetItem) t).getPet());
        }
        // In type 2 the image is made visible first. A PetItem then keeps the tick only while
        // isCheck() is true; for any other item type the image stays visible.
        if (type == 2) {
            image.setVisibility(View.VISIBLE);
            if (getList().get(position) instanceof OrderRecyclerPopWindow.PetItem) {
                if (((OrderRecyclerPopWindow.PetItem) getList().get(position)).isCheck()) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.icon_selected);
                } else {
                    image.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setCheck(int postion) {
        this.currentPosition = postion;
        notifyDataSetChanged();
    }
    /**
     * Changing the chosen region redraws the list, so the tick moves to the matching row.
     */
    public void setRegionId(String regionId){
        this.regionId=regionId;
        notifyDataSetChanged();
    }
}
