/*
 * Binds each PetsExp into a row with a year counter, a sex check box and a delete button, and
 * forwards every tap to one registered OnItemCheckedChangeListener by row position. The adapter
 * never edits the PetsExp list itself, so the listener's owner must change the data and refresh
 * the rows. The only state kept between calls is mSex, written by the check-change handler and
 * read by the click handler of whichever row was tapped.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class ApplyExperienceAdapter extends AppBaseAdapter<PetsExp>{


    public ApplyExperienceAdapter(Context context, List<PetsExp> list) {
        super(context, list);

    }
    /**
     * Shared by all rows: it holds the value from the most recent check change, which the check
     * box's click handler then reports.
     */
    private int mSex;

    @Override
    public int getContentView(int viewType) {
        return R.layout.item_setfamily_experience;
    }
    @Override
    public void onInitView(final View convertView,final int mPosition) {

        final ImageView btnAdd = (ImageView) findViewHoderId(convertView,R.id.experience_btn_add);
        final ImageView btnSubtract = (ImageView) findViewHoderId(convertView,R.id.experience_btn_subtract);
        final TextView tvCount = (TextView) findViewHoderId(convertView,R.id.experience_tv_count);
        final TextView tvName = (TextView) findViewHoderId(convertView,R.id.experience_tv_name);
        final CheckBox cbSex = (CheckBox) findViewHoderId(convertView, R.id.experience_cb_sex);
        final ImageView ivDelete = (ImageView) findViewHoderId(convertView,R.id.experience_iv_delete);


        final PetsExp petsExp = list.get(mPosition);
        // Buttons are enabled by range: years at or below 1 disable subtract, 2 to 39 enable both,
        // 40 or more disable add; for example years 40 leaves only subtract active.
        if (petsExp.getYears() <= 1 ){
            btnSubtract.setEnabled(false);
            btnAdd.setEnabled(true);
            btnSubtract.setImageResource(R.drawable.btn_reduce_exp_disabled);
        }else if(petsExp.getYears() < 40){
            btnAdd.setEnabled(true);
            btnSubtract.setEnabled(true);
            btnSubtract.setImageResource(R.drawable.btn_reduce_exp);

        }else{
            btnAdd.setEnabled(false);
            btnSubtract.setEnabled(true);
            btnSubtract.setImageResource(R.drawable.btn_reduce_exp);
        }
        // A years value of 0 or below is shown as 1, matching the disabled subtract state of the
        // first branch.
        tvCount.setText(""+ (petsExp.getYears()>0? petsExp.getYears() :1));
        tvName.setText(petsExp.getBreed());
        // Checked means sex equals 1; any other value shows unchecked.
        cbSex.setChecked(petsExp.getSex()==1);

        cbSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mSex is only updated while a listener is registered, so with none set a toggle
                // changes nothing here.
                if (listen!=null) {
                    mSex = isChecked?1:0;
                }
            }
        });
       // A CompoundButton toggles, firing the checked-change handler, before it calls its click
       // listener, so mSex already holds this tap's value when it is reported.
       cbSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen!=null) {
                    listen.setCheckedChangeListener(mPosition, mSex);
                }
            }
        });
        // Add, subtract and delete only report the position; the enabled states set above keep add
        // and subtract from firing outside the 1 to 40 range.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (listen!=null) {
                        listen.setAddYearListener(mPosition);
                    }

            }
        });
        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listen!=null) {
                    listen.setSubtractYearListener(mPosition);
                }

            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listen!=null) {
                    listen.setDeleteListener(mPosition);
                }
            }
        });





    }

    /**
     * Passing null turns every row's taps into no-ops, since each handler checks listen first.
     */
    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listen){
        this.listen = listen;
    }
    OnItemCheckedChangeListener listen;
    /**
     * Callbacks receive the position captured when the row was bound; sex is 1 for checked and 0
     * otherwise.
     */
    public interface OnItemCheckedChangeListener {
        void setCheckedChangeListener(int position, int sex);
        void setAddYearListener(int position);
        void setSubtractYearListener(int position);
        void setDeleteListener(int position);
    }





}
