/*
 * Shows a dialog for one calendar day: the date, then either a not-receiving note or two
 * horizontal pet lists (fostered pets and the user's own), each with an empty-state label. The
 * constructor only stores data. onCreate sets the layout, then initView sizes the window and wires
 * adapters and clicks, then setView sets visibility from the data. Taps on pets and on the go-make
 * button go to a DialogCalendarOnClickPet from setResultListener, which is read at tap time, so it
 * can be set before or after showing.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.CalendarMePetAdapter;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.CalendarPetAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 日历点击查看详情选择宠物Dialog
 */

public class SelecteCalendarPetDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;
    private TextView btnOk;
    private AppActivity activity;
    private DialogCalendarOnClickPet listener;
    /**
     * Tap positions index this list directly, so it must stay in step with what the adapter shows;
     * the same holds for listInfos.
     */
    private final List<FamilyCalendarPet> familyCalendarPets;
    private TextView tvDate;
    private String dateStr;
    private final List<PetListInfo> listInfos;
    private final boolean isShowGOMake;//boolean，代表是否可去下单
    private final int intYear;
    private final int intMonth;
    private final int intDay;
    /**
     * Non-empty text switches the dialog from the pet lists to the not-receiving note.
     */
    private final String NotReceiveMsg;
    private LinearLayout llPet;
    private LinearLayout llNotReceive;
    private TextView tvNotReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecte_calendar_pet);
        initView();
        setView();
    }

    /**
     * The date string is shown as given, kept apart from the separate year, month and day values.
     */
    public SelecteCalendarPetDialog(AppActivity act, int year, int month, int day, String date, List<FamilyCalendarPet> familyCalendarPetList, List<PetListInfo> petListInfoList, boolean isShow, String Msg) {
        super(act, R.style.spinner_dialog);
        this.activity = act;
        this.familyCalendarPets = familyCalendarPetList;
        this.dateStr = date;
        this.listInfos = petListInfoList;
        this.isShowGOMake = false;//不可下单，isShow 不使用
        this.NotReceiveMsg = Msg;
        intYear = year;
        intMonth = month;
        intDay = day;
    }

    private void initView() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the display width less a 30 dp margin; if dip2px returns 90 px, a 1080 px
        // display gives a 990 px dialog.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dip2px(getContext(), 30);
        dialogWindow.setAttributes(lp);
        ivClose = (ImageView) findViewById(R.id.dialog_integral_iv_close);
        tvDate = (TextView) findViewById(R.id.tv_date);
        btnOk = (TextView) findViewById(R.id.tv_gomake);
        llPet = (LinearLayout) findViewById(R.id.ll_pet);
        llNotReceive = (LinearLayout) findViewById(R.id.ll_notreceive);
        tvNotReceive = (TextView) findViewById(R.id.tv_not_receive);
        //寄养宠物列表
        RecyclerView rec_foster = (RecyclerView) findViewById(R.id.rec_foster);
        rec_foster.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        CalendarPetAdapter fosteradapter = new CalendarPetAdapter(activity, familyCalendarPets);
        fosteradapter.setOnClickItem(new OnRecyclerItemListenner() {
            @Override
            public void onClickItem(View view, int position) {
                // Taps are dropped while no listener is set.
                if (listener != null) {
                    listener.OnClickFosterPet(familyCalendarPets.get(position));
                }
            }
        });
        rec_foster.setAdapter(fosteradapter);
        //我的宠物列表
        RecyclerView rec_me = (RecyclerView) findViewById(R.id.rec_me);
        rec_me.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        CalendarMePetAdapter meadapter = new CalendarMePetAdapter(activity, listInfos);
        meadapter.setOnClickItem(new OnRecyclerItemListenner() {
            @Override
            public void onClickItem(View view, int position) {
                if (listener != null) {
                    listener.OnClickMePet(listInfos.get(position));
                }
            }
        });
        rec_me.setAdapter(meadapter);

        //btn click
        btnOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void setView() {
        tvDate.setText("" + dateStr);
        if (!StringUtil.isEmpty(NotReceiveMsg)) {
            // INVISIBLE hides the pet lists but keeps their space in the layout, unlike the GONE
            // used for the note panel below.
            llPet.setVisibility(View.INVISIBLE);
            llNotReceive.setVisibility(View.VISIBLE);
            tvNotReceive.setText(NotReceiveMsg);
        } else {
            llPet.setVisibility(View.VISIBLE);
            llNotReceive.setVisibility(View.GONE);
        }
        btnOk.setVisibility(isShowGOMake ? View.VISIBLE : View.GONE);
        // A null or empty list shows that section's no-data label in place of an empty strip.
        if (familyCalendarPets != null && familyCalendarPets.size() > 0) {
            findViewById(R.id.tv_foster_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_foster_nodata).setVisibility(View.VISIBLE);
        }
        if (listInfos != null && listInfos.size() > 0) {
            findViewById(R.id.tv_me_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_me_nodata).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses. Go-make passes the dialog's date text to the listener, if one is
        // set, and dismisses either way.
        switch (v.getId()) {
            case R.id.dialog_integral_iv_close:
                dismiss();
                break;
            case R.id.tv_gomake:
                if (listener != null) {
                    listener.onGoMake(dateStr);
                }
                dismiss();
                break;
        }

    }

    public void setResultListener(DialogCalendarOnClickPet l) {
        listener = l;
    }

    /**
     * Callbacks for a tapped fostered pet, a tapped own pet, or the go-make button with the shown
     * date string.
     */
    public interface DialogCalendarOnClickPet {
        void OnClickFosterPet(FamilyCalendarPet familyCalendarPet);

        void OnClickMePet(PetListInfo petListInfo);

        void onGoMake(String date);
    }
}
