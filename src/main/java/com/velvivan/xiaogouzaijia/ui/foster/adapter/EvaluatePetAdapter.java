/*
 * Binds each row of the pet evaluation list from its CommentToPetAdapterItem: the row's grade
 * picks bad tags (grades 1 to 3) or good tags for the tag cloud, sets the star bar and a grade
 * label, and typed text is written back into the item. Row 0 is laid out for commenting on the
 * owner, while other rows show a photo grid that holds up to six images. Each listener changes the
 * item at its captured position and then calls notifyDataSetChanged, so state lives in the items
 * and every rebind rebuilds the row from them. currentPosition records which row opened the image
 * picker, so the caller can add the picked images to that row.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.CommentToPetAdapterItem;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.CommentPetAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * 评价页面
 */

public class EvaluatePetAdapter extends AppBaseAdapter<CommentToPetAdapterItem> {

    ChildOnChickView onChildView;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The list the constructor passes to the superclass. updateView replaces it, and getCount,
     * binding and every listener read this field.
     */
    List<CommentToPetAdapterItem> list;
    /**
     * Both adapters are reassigned during binding, so each holds the one built for the most
     * recently bound row.
     */
    private CommentPetAdapter petAdapter;
    private EvaluateTagAdapter evaluateTagAdapter;

    //正在选择图片的条目位置
    private int currentPosition;

    /**
     * The caller reads this after the picker returns, to know which row's image list receives the
     * result.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public EvaluatePetAdapter(Context context, List<CommentToPetAdapterItem> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.evaluate_pet_item;
    }

    /**
     * The number of tag lines a collapsed cloud shows. Each line is 30dp with a 10dp gap between
     * lines, so 2 lines give 30*2 + 10*1 = 70dp.
     */
    int lineNum = 2;

    @Override
    public void onInitView(final View convertView, final int position) {

        // Rows are recycled, so any property that one branch below changes must be set again in
        // the other branch. Otherwise a reused view keeps the previous row's state.
        FaceImageView faceImageView = (FaceImageView) findViewHoderId(convertView, R.id.iv_icon); //头像
        TextView tv_right = (TextView) findViewHoderId(convertView, R.id.tv_right);
        TextView tv_name = (TextView) findViewHoderId(convertView, R.id.tv_name); //名字
        ImageView iv_type = (ImageView) findViewHoderId(convertView, R.id.iv_type);
        final TagCloudLayout tagCloudLayout = (TagCloudLayout) findViewHoderId(convertView, R.id.communicationGv);
        final FullGridView gv_album = (FullGridView) findViewHoderId(convertView, R.id.gv_album);

        //展开tv
        final TextView tv_expend = (TextView) findViewHoderId(convertView, R.id.tv_expend);
        //仅主人可见tv
        final TextView tv_owner_private = (TextView) findViewHoderId(convertView, R.id.tv_owner_private);

        final EditText et = (EditText) findViewHoderId(convertView, R.id.et);
        RatingBar ratingBar = (RatingBar) findViewHoderId(convertView, R.id.ratingBar);
        TextView tv_grade = (TextView) findViewHoderId(convertView, R.id.tv_grade);

        if (list != null) {
            final CommentToPetAdapterItem adapterItem = list.get(position);

            // Visibility is reset first, because a recycled row may have been hidden by one of the
            // empty-tag branches below.
            tagCloudLayout.setVisibility(View.VISIBLE);
            // Only exact grades 1, 2 and 3 select the bad tags. Any other grade, including an
            // unset 0, uses the good tags.
            if (adapterItem.getGrade() == 1 || adapterItem.getGrade() == 2 || adapterItem.getGrade() == 3) {
                if (adapterItem.getBadTagInfos() != null && adapterItem.getBadTagInfos().size() != 0) {
                    // isAll is passed on so that the tag adapter shows either every tag or only
                    // the first eight.
                    evaluateTagAdapter = new EvaluateTagAdapter(context, adapterItem.getBadTagInfos(), list.get(position).isAll());
                    tagCloudLayout.setAdapter(evaluateTagAdapter);
                } else {
                    tagCloudLayout.setVisibility(View.GONE);
                }
            } else {
                if (adapterItem.getGoodTagInfos() != null && adapterItem.getGoodTagInfos().size() != 0) {
                    evaluateTagAdapter = new EvaluateTagAdapter(context, adapterItem.getGoodTagInfos(), list.get(position).isAll());
                    tagCloudLayout.setAdapter(evaluateTagAdapter);
                } else {
                    tagCloudLayout.setVisibility(View.GONE);
                }
            }

            ImageUtil.getInstance().getFaceCircleImage((Activity) context, adapterItem.getFace(), faceImageView);
            // A name longer than 7 characters is cut to its first 7, with no ellipsis added.
            if (!TextUtils.isEmpty(adapterItem.getName()) && adapterItem.getName().length() > 7) {
                tv_name.setText(adapterItem.getName().substring(0, 7));
            } else {
                tv_name.setText(adapterItem.getName());
            }

            petAdapter = new CommentPetAdapter(context, list.get(position).getComImages());
            gv_album.setAdapter(petAdapter);

            // The watcher is stored in a tag keyed by R.id.et. A recycled EditText would otherwise
            // keep the previous row's watcher and write this row's text into another item.
            TextWatcher oldWatcher = (TextWatcher) et.getTag(R.id.et);
            if (oldWatcher != null) {
                et.removeTextChangedListener(oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // position is final and captured, so the text goes to the item this row was
                    // bound for.
                    list.get(position).setContent(s.toString());
                }
            };
            // The watcher is attached before setText at the end of the bind, so restoring the
            // content also fires afterTextChanged, which writes the same string back.
            et.addTextChangedListener(watcher);
            et.setTag(R.id.et, watcher);

            et.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Once the text passes 6 lines, the field scrolls itself. The parent is kept
                    // from intercepting between down and up, and returning false leaves normal
                    // EditText touch handling in place.
                    if (((EditText) v).getLineCount() > 6) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }

                    return false;
                }
            });

            // Row 0 shows the owner-only note and hides the photo grid. Every other row does the
            // reverse.
            if (position == 0) {//家人的选项
                iv_type.setVisibility(View.VISIBLE);
                gv_album.setVisibility(View.GONE);
                et.setHint("宠物主人怎么样，快来说说你的看法吧~");
                tv_right.setText("沟通交流");
                tv_owner_private.setVisibility(View.VISIBLE);
            } else {
                iv_type.setVisibility(View.GONE);
                gv_album.setVisibility(View.VISIBLE);
                et.setHint("宠物性格如何，说说看寄养时有什么建议吧~");
                tv_right.setText("宠物性格");
                tv_owner_private.setVisibility(View.GONE);
            }

            tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(View view, int childPosition) {
                    // Grades 1 to 3 toggle a bad tag and the rest toggle a good tag. selected
                    // flips between 1 and 0, then the whole list rebinds.
                    if (list.get(position).getGrade() == 1 || list.get(position).getGrade() == 2 || list.get(position).getGrade() == 3) {
                        list.get(position).getBadTagInfos().get(childPosition)
                                .setSelected(list.get(position).getBadTagInfos().get(childPosition)
                                        .getSelected() == 1 ? 0 : 1);
                    } else {
                        list.get(position).getGoodTagInfos().get(childPosition)
                                .setSelected(list.get(position).getGoodTagInfos().get(childPosition)
                                        .getSelected() == 1 ? 0 : 1);
                    }
                    notifyDataSetChanged();
                }
            });


            gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    // The picker opens only while a row has fewer than six images and the tap
                    // lands on the slot just past the last image. For example, with 2 images,
                    // tapping index 2 opens the picker for up to 4 more. currentPosition is set on
                    // any tap under the limit.
                    if (list.get(position).getComImages().size() < 6) {
                        setCurrentPosition(position);
                        if (itemPosition == list.get(position).getComImages().size()) {
                            ActNavigator.getInstance().goToPickOrTakeImageActivity((AppActivity) context, 6 - list.get(position).getComImages().size());
                        }
                    }
                }
            });

            petAdapter.setOnChildView(new ChildOnChickView() {
                @Override
                public void onChick(View view, int childPosition) {
                    switch (view.getId()) {
                        case R.id.iv_delete:
                            // The image grid's delete callback removes the image at childPosition
                            // from this row's list, then rebinds.
                            list.get(position).getComImages().remove(childPosition);
                            notifyDataSetChanged();
                            break;
                    }
                }
            });

            // Grades below 3 use the same two labels, one for row 0 and one for the other rows.
            // Grade 3 up to below 4 gets one label and 4 up to below 5 another, so 4.5 reads as
            // "好". Exactly 5 gets the top label, and anything else gets an empty label.
            if (list.get(position).getGrade() > 0 && list.get(position).getGrade() < 2) {
                if (position == 0) {
                    tv_grade.setText("不满意");
                } else {
                    tv_grade.setText("适合独处");
                }

            } else if (list.get(position).getGrade() >= 2 && list.get(position).getGrade() < 3) {
                if (position == 0) {
                    tv_grade.setText("不满意");
                } else {
                    tv_grade.setText("适合独处");
                }

            } else if (list.get(position).getGrade() >= 3 && list.get(position).getGrade() < 4) {
                tv_grade.setText("一般");
            } else if (list.get(position).getGrade() >= 4 && list.get(position).getGrade() < 5) {
                tv_grade.setText("好");
            } else if (list.get(position).getGrade() == 5) {
                tv_grade.setText("非常好");
            } else {
                tv_grade.setText("");
            }

            // The listener is removed before setRating. Otherwise setting the stored value would
            // fire onRatingChanged, which would store it and call notifyDataSetChanged again.
            ratingBar.setOnRatingBarChangeListener(null);
            ratingBar.setRating(adapterItem.getGrade()); //设置星星个数
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The rating is raised to at least 1, so clearing the stars stores grade 1 and
                    // the row switches to the bad tags.
                    if (rating < 1) {
                        rating = 1;
                    }
                    list.get(position).setGrade(rating);
                    notifyDataSetChanged();
                }
            });

            // The cloud is measured with unspecified specs to get the full height of all its tags
            // before deciding whether to collapse it.
            tagCloudLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagCloudLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            if (!list.get(position).isAll()) {
                // The cloud collapses only when its full height reaches 175dp times lineNum and
                // the tag adapter holds more than 8 tags. It is then fixed at 70dp. In every other
                // case the toggle is hidden.
                if (tagCloudLayout.getMeasuredHeight() >= DisplayUtil.dip2px(context, 175) * lineNum && evaluateTagAdapter.getList().size() > 8) {
                    tv_expend.setVisibility(View.VISIBLE);
                    tagCloudLayout.getLayoutParams().height = DisplayUtil.dip2px(context, 30) * lineNum + DisplayUtil.dip2px(context, 10) * (lineNum - 1);
                } else {
                    tv_expend.setVisibility(View.GONE);
                }
            } else {
                // Expanded rows always show the toggle, and the next block labels it to collapse.
                tv_expend.setVisibility(View.VISIBLE);
            }

            if (!list.get(position).isAll()) {
                tv_expend.setText("更多标签");
            } else {
                tv_expend.setText("收起");
            }
            et.setText(list.get(position).getContent());
        }

        // The click flips isAll and rebinds. The rebind builds a new tag adapter with the new flag
        // and measures the cloud again.
        tv_expend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setAll(!list.get(position).isAll());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateView(List<CommentToPetAdapterItem> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    public void setOnChildView(ChildOnChickView onChildView) {
        this.onChildView = onChildView;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
