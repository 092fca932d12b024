/*
 * Builds the rows of a rating form, where each CommentToFamilyAdapterItem gets a title, a star
 * RatingBar, a grade label and a tag cloud. Grades 1 to 3 show the item's bad tags and any other
 * grade shows its good tags, each time through a new EvaluateTagAdapter. Tapping a tag or moving
 * the stars writes back into the list item and calls notifyDataSetChanged, so the row is redrawn
 * from the updated data.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.CommentToFamilyAdapterItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;

import java.util.List;

public class EvaluateFamilyAdapter extends AppBaseAdapter<CommentToFamilyAdapterItem> {
    /**
     * Holds only the adapter built for the most recently bound row. Each row's tag cloud is given
     * its own instance.
     */
    private EvaluateTagAdapter evaluateTagAdapter;
    private boolean isAll;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Read and written only through the getter and setter; binding does not use it.
     */
    private int currentPosition;

    public EvaluateFamilyAdapter(Context context, List<CommentToFamilyAdapterItem> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.evaluate_famliy_item_center;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // A null list or a null item leaves the row as it was.
        if (getList() == null) return;
        final CommentToFamilyAdapterItem commentData = getList().get(position);
        if (commentData == null) return;
        final TagCloudLayout gridView = findViewHoderId(convertView, R.id.communicationGv);
        TextView titleTv = findViewHoderId(convertView, R.id.tv_title);
        TextView iv_expand = findViewHoderId(convertView, R.id.tv_expend);
        RatingBar ratingBar = findViewHoderId(convertView, R.id.ratingBar);
        TextView tv_greade = findViewHoderId(convertView, R.id.tv_grade);

        // Visibility is reset to VISIBLE first because a reused row may have hidden the cloud for
        // an item with no tags.
        gridView.setVisibility(View.VISIBLE);
        // Grades exactly 1, 2 and 3 use the bad tags. Any other grade, including 0, uses the good
        // tags.
        if (commentData.getGrade() == 1 || commentData.getGrade() == 2 || commentData.getGrade() == 3) {

            if (commentData.getBadTagInfos() == null || commentData.getBadTagInfos().size() == 0) {
                gridView.setVisibility(View.GONE);
            } else{
                // A new tag adapter is built on each bind over this item's own tag list, so
                // selection flags are kept in the item and survive a redraw.
                evaluateTagAdapter = new EvaluateTagAdapter(context, commentData.getBadTagInfos());
                evaluateTagAdapter.setExpViewVisible(false);
                evaluateTagAdapter.setIsAll(true);
                gridView.setAdapter(evaluateTagAdapter);
            }
        } else{
            if (commentData.getGoodTagInfos() == null || commentData.getGoodTagInfos().size() == 0) {
                gridView.setVisibility(View.GONE);
            } else{
                evaluateTagAdapter = new EvaluateTagAdapter(context, commentData.getGoodTagInfos());
                evaluateTagAdapter.setExpViewVisible(false);
                evaluateTagAdapter.setIsAll(true);
                gridView.setAdapter(evaluateTagAdapter);
            }
        }
        // The listener captures this row's position; a tap flips the tapped tag's selected flag
        // between 0 and 1 and redraws. Grades 1 to 3 toggle the bad tag list, others the good
        // list.
        gridView.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View parent, int position1) {
                if (getList().get(position).getGrade() == 1 || getList().get(position).getGrade() == 2
                        || getList().get(position).getGrade() == 3) {
                    getList().get(position).getBadTagInfos().get(position1).setSelected(
                            getList().get(position).getBadTagInfos().get(position1).getSelected() == 1 ? 0 : 1);
                } else {
                    getList().get(position).getGoodTagInfos().get(position1).setSelected(
                            getList().get(position).getGoodTagInfos().get(position1).getSelected() == 1 ? 0 : 1);
                }
                notifyDataSetChanged();
            }
        });
        // Grades above 0 and below 3 read 不满意, from 3 up to 4 read 一般, from 4 up to 5 read 基本满意,
        // and exactly 5 reads 非常满意. Zero, negatives and anything above 5 get an empty label; for
        // example, a grade of 4 shows 基本满意.
        if (getList().get(position).getGrade() > 0 && getList().get(position).getGrade() < 2) {
            tv_greade.setText("不满意");
        } else if (getList().get(position).getGrade() >= 2 && getList().get(position).getGrade() < 3) {
            tv_greade.setText("不满意");
        } else if (getList().get(position).getGrade() >= 3 && getList().get(position).getGrade() < 4) {
            tv_greade.setText("一般");
        } else if (getList().get(position).getGrade() >= 4 && getList().get(position).getGrade() < 5) {
            tv_greade.setText("基本满意");
        } else if (getList().get(position).getGrade() == 5) {
            tv_greade.setText("非常满意");
        } else {
            tv_greade.setText("");
        }
        // The expand control is always hidden in these rows.
        iv_expand.setVisibility(View.GONE);

        titleTv.setText(commentData.getTitle());
        // The old listener is removed before setRating. Otherwise setting the stored grade on a
        // reused row could fire the previous row's listener and write into the wrong item.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(commentData.getGrade());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // Ratings below 1, such as dragging to zero stars, are raised to 1, so this
                // control never stores a grade under 1.
                if (rating < 1) {
                    rating = 1;
                }
                // Saving the grade and redrawing can switch the row between bad and good tags when
                // the grade crosses 3. For example, moving from 3 to 4 stars swaps the bad tags
                // for the good tags.
                getList().get(position).setGrade(rating);
                notifyDataSetChanged();
            }
        });
    }

}
