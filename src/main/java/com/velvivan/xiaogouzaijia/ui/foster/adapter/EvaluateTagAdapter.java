/*
 * Shows evaluation tags in a cloud, capping the count at eight unless isAll is set, and draws each
 * tag with a yellow or gray background according to its selected flag. getItemViewType picks each
 * row's layout and binding: type 1 is a create-tag row whose click shows an EditEvaDialog wired to
 * the listener from setDialogClick, and type 2 is a plain tag.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditEvaDialog;

import java.util.List;

public class EvaluateTagAdapter extends AppBaseAdapter<TagInfo> {

    EditEvaDialog.onHihtClick click;
    private EditEvaDialog dialog;
    /**
     * Set from the constructor or setIsAll. It decides whether getCount caps the list at eight.
     */
    private boolean isAll = false;

    boolean expViewVisible = true;

    public EvaluateTagAdapter(Context context, List<TagInfo> datas) {
        super(context, datas);
    }

    public EvaluateTagAdapter(Context context, List<TagInfo> datas, boolean isAll) {
        super(context,datas);
        this.isAll = isAll;
    }

    /**
     * This is the only setter that rebinds by itself. setDialogClick and setExpViewVisible take
     * effect at the next bind.
     */
    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
        notifyDataSetChanged();
    }

    public boolean isAll() {
        return isAll;
    }

    /**
     * For example, 12 tags give 8 while collapsed and 12 when isAll is set, and a null list gives
     * 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (getList() != null) {
            if (isAll) {
                count = getList().size();
            } else {

                if (getList().size() > 8) {
                    count = 8;
                } else {
                    count = getList().size();
                }
            }
        }
        return count;
    }

    /**
     * Three view types let the recycler keep the tag layout and the create-tag layout apart, with
     * type values below 3.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public int getContentView(int position) {
        int resId = R.layout.tagview;
        if (getItemViewType(position) == 1) {
            resId = R.layout.create_tagview_new;
        }
        return resId;
    }

    @Override
    public void onInitView(View convertView, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                    }
                });

                // A new dialog is made on each bind. The click listener reads the field when
                // clicked, so it shows the latest dialog. The dialog takes the click that was set
                // at bind time, so setDialogClick must come before binding.
                dialog = new EditEvaDialog(context, "创建标签", true);
                dialog.setTextDesc("创建后将会显示在标签的第一个");
                dialog.setOnHihtClickListener(click);
                if (!expViewVisible)
                    convertView.setVisibility(View.GONE);
                break;
            case 2:
                TextView textView = (TextView) findViewHoderId(convertView, R.id.tag_btn);
                TagInfo info = getItem(position);
                String tagInfo = info.getTagInfo();

                // A tag counts as selected only when its value is exactly 1. Any other value draws
                // the gray background with gray text.
                if (info.getSelected() == 1) {
                    textView.setBackgroundResource(R.drawable.tag_bg_border_radius_light_yellow);
                    textView.setTextColor(getColor(R.color.black));
                } else {
                    textView.setBackgroundResource(R.drawable.tag_bg_border_radius_gray_f1f1f1);
                    textView.setTextColor(getColor(R.color.gray_5b5b5b));
                }

                textView.setText(tagInfo);
                break;
        }

    }


    public void setDialogClick(EditEvaDialog.onHihtClick click) {
        this.click = click;
    }

    public void setExpViewVisible(boolean isExpVisible) {
        this.expViewVisible = isExpVisible;
    }

}
