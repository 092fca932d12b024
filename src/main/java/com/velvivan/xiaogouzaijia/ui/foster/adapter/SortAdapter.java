/*
 * Lists regions with alphabetical group headers: each row shows the region name, and the first row
 * of every group with the same sort letter also shows a catalog header and a divider line.
 * Grouping works through SectionIndexer: a section is the character code of the first sort letter,
 * and a section's position is the first row with that letter. updateView can switch the letter
 * header off while keeping the grouping.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.RegionInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class SortAdapter extends AppBaseAdapter<RegionInfo> implements SectionIndexer {
    private boolean isShowLetter = true;
    public SortAdapter(Context mContext, List<RegionInfo> list) {
        super(mContext,list);
    }


    @Override
    public void onInitView(View convertView, int position) {
        TextView title=(TextView) findViewHoderId(convertView,R.id.title);
        TextView tv_catalog= (TextView) findViewHoderId(convertView,R.id.catalog);
        View v_line=findViewHoderId(convertView,R.id.v_line);
        RegionInfo citylist = getItem(position);
        //根据position获取首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            if(isShowLetter){
                tv_catalog.setVisibility(View.VISIBLE);
                tv_catalog.setText(citylist.getSortLetters());
            }else{
                // With letters hidden, the first row keeps the header's space by using INVISIBLE,
                // while later group starts drop it with GONE.
                if(position ==0){
                    tv_catalog.setVisibility(View.INVISIBLE);
                }else{
                    tv_catalog.setVisibility(View.GONE);
                }
            }
            v_line.setVisibility(View.VISIBLE);
        }else{
            tv_catalog.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }
        title.setText(list.get(position).getRegionName());
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.lv_city_item;
    }

    public void updateView(List<RegionInfo> mdata,boolean isShowLetter){
        this.isShowLetter = isShowLetter;
        super.updateView(mdata);
    }

    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // Sort letters must be non-empty, or charAt(0) throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }return -1 ;
    }

    /**
     * Returns the first non-blank character uppercased when it is A to Z, and # otherwise.
     */
    private String getAlpha(String str) {
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
