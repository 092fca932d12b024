/*
 * Shows each FamilyGood as its group name above a nested full-height list of its items, and flips
 * an item's have flag when the nested adapter reports a click. listF is the same list handed to
 * the base adapter, and setListF both stores a list and passes it to updateView to redraw the
 * rows.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyGood;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;

import java.util.List;

public class FamilyGoodAdapter extends AppBaseAdapter<FamilyGood> {
    private List<FamilyGood> listF;

    public FamilyGoodAdapter(Context context, List<FamilyGood> list) {
        super(context, list);
        this.listF = list;
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.lv_family_good;
    }

    @Override
    public void onInitView(final View convertView, final int position) {

        TextView tv = (TextView) findViewHoderId(convertView, R.id.tv);
        FullListView listView = (FullListView) findViewHoderId(convertView, R.id.listView);

        // A null group leaves the row's views as they were last bound.
        final FamilyGood familyGood = listF.get(position);
        if (familyGood != null) {
            tv.setText(familyGood.getItemGroupName());

            // A new nested adapter is built on every bind; the itemGoodAdapter field keeps only
            // the last one.
            itemGoodAdapter = new ItemGoodAdapter(context, familyGood.getItems()) {
                @Override
                public void getClickPosition(int position2) {
                    // have becomes 0 only when it was 1, and any other value becomes 1; position
                    // is the outer row, position2 the item inside it, both looked up in listF at
                    // click time.
                    listF.get(position).getItems().get(position2).setHave(listF.get(position).getItems().get(position2)
                            .getHave()==1?0:1);
                    setListF(listF);
                }
            };
            listView.setAdapter(itemGoodAdapter);

        }
    }

    public void setListF(List<FamilyGood> list){
        this.listF = list;
        updateView(list);
    }

    public List<FamilyGood> getListF(){
        return listF;
    }

    ItemGoodAdapter itemGoodAdapter;

}
