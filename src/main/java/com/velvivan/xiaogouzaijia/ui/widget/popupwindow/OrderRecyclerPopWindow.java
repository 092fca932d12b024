/*
 * Shows a two-column filter popup: the left list holds the caller's options and the right list
 * holds five fixed pet categories with types 1 to 5. Left positions 0, 1 and 4 report straight
 * away through getData and dismiss the popup. Positions 2 and 3 narrow the left list to 133dp and
 * show the category list and the bottom buttons. Category checks are shared in mList2, which the
 * cancel and confirm buttons read; leftPosition remembers the last left tap so that right taps and
 * confirm act only in the expanded state. Subclasses receive every result through getData.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.DouleLeftRecAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.DouleRightRecAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderRecyclerPopWindow<T> extends BasePopupWindow {

    private View llDouble;
    private RecyclerView recylerView1,recylerView2;
    private View tvCacel,tvCon;
    DouleLeftRecAdapter adapter1;
    DouleRightRecAdapter adapter2;
    /**
     * Caller-supplied rows for the left list, passed to the left adapter as they are.
     */
    List<T> mList;
    /**
     * Left row to restore on open; only 2 or 3 has any effect, and the short constructor leaves it
     * 0.
     */
    private int currentPosition;
    /**
     * Last left row tapped, or -1 after cancel; it gates right-list toggling and is the position
     * that confirm reports.
     */
    private int leftPosition;
    /**
     * Category types to pre-check, as decimal strings; it stays empty unless the long constructor
     * sets it.
     */
    String[] selected = new String[]{};
    /**
     * The five category rows, built fresh in initView; their check flags are the selection state.
     */
    private List<PetItem> mList2;


    public OrderRecyclerPopWindow(AppActivity context, int w, int h, List<T> list) {
        super(context, R.layout.popupwindow_fosterscreen_doublelist, w, h);
        this.mList = list;
        initView();
    }

    public OrderRecyclerPopWindow(AppActivity context, int w, int h, List<T> list, String[] selected,int currentPosition) {
        super(context, R.layout.popupwindow_fosterscreen_doublelist, w, h);
        mList = list;
        this.selected = selected;
        this.currentPosition = currentPosition;
        initView();
    }

    /**
     * Result hook: position is the left row, or -1 on cancel. datas is null for direct picks, the
     * checked categories on confirm, and the full list, all unchecked, on cancel.
     */
    public abstract void getData(int position, List<PetItem> datas);

    @Override
    public void initView() {
        mList2 = new ArrayList<>();
        PetItem petItem = new PetItem();
        petItem.setCheck(false);
        petItem.setPet("小型犬");
        petItem.setType(1);
        mList2.add(petItem);
        PetItem petItem1 = new PetItem();
        petItem1.setCheck(false);
        petItem1.setPet("中型犬");
        petItem1.setType(2);
        mList2.add(petItem1);
        PetItem petItem2 = new PetItem();
        petItem2.setCheck(false);
        petItem2.setPet("大型犬");
        petItem2.setType(3);
        mList2.add(petItem2);
        PetItem petItem3 = new PetItem();
        petItem3.setCheck(false);
        petItem3.setPet("猫");
        petItem3.setType(4);
        mList2.add(petItem3);
        PetItem petItem4 = new PetItem();
        petItem4.setCheck(false);
        petItem4.setPet("小宠");
        petItem4.setType(5);
        mList2.add(petItem4);
        // Row i matches the string of i + 1, which equals its type; selected {"2","4"} checks the
        // rows with types 2 and 4.
        if (selected != null && selected.length > 0) {
            for (int i = 0; i < mList2.size(); i++) {
                for (int j = 0; j < selected.length; j++) {
                    if (selected[j].equals((i + 1) + "")) {
                        mList2.get(i).setCheck(true);
                    }
                }
            }
        }
        recylerView1 = (RecyclerView) findViewById(R.id.recylerView1);
        recylerView2 = (RecyclerView) findViewById(R.id.recylerView2);
        tvCacel = findViewById(R.id.tv_cancel);
        tvCon = findViewById(R.id.tv_con);
        llDouble = findViewById(R.id.ll_bottom_two);
        // Collapsed layout: the left list takes the full popup width until a two-level row is
        // chosen.
        recylerView1.getLayoutParams().width = getWidth();
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recylerView1.setLayoutManager(manager1);
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recylerView2.setLayoutManager(manager2);
        adapter1 = new DouleLeftRecAdapter(context, mList, 2);
        // The right adapter starts with no data; mList2 is handed to it only once a two-level row
        // is shown.
        adapter2 = new DouleRightRecAdapter(context, null, 2);
        recylerView1.setAdapter(adapter1);
        recylerView2.setAdapter(adapter2);
        tvCacel.setOnClickListener(this);
        tvCon.setOnClickListener(this);
        // Reopens in the expanded state when the caller restores row 2 or 3, the same as tapping
        // it.
        if (currentPosition == 2 || currentPosition == 3) {
            adapter1.setCheck(currentPosition);
            leftPosition = currentPosition;
            llDouble.setVisibility(View.VISIBLE);
            adapter2.setList(mList2);
            recylerView1.getLayoutParams().width = DisplayUtil.dip2px(context, 133);
        }
        adapter1.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View v, int position) {
                if (position == 0 || position == 1 || position == 4) {
                    getData(position, null);
                    dismiss();
                } else if (position == 2 || position == 3) {
                    recylerView1.getLayoutParams().width = DisplayUtil.dip2px(context, 133);
                    llDouble.setVisibility(View.VISIBLE);
                    adapter2.setList(mList2);
                    adapter1.setCheck(position);
                }
                // Set after dismiss for direct picks too, so a later right tap for those rows does
                // nothing.
                leftPosition = position;
            }
        });

        adapter2.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View v, int position) {
                // Toggles the tapped category in place and rebinds the whole list; there is no
                // single-choice limit.
                if (leftPosition == 2 || leftPosition == 3) {
                    mList2.get(position).setCheck(!mList2.get(position).isCheck());
                    adapter2.setList(mList2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel collapses the panel, clears every check and reports -1 with the cleared
                // list, without dismissing.
                adapter1.setCheck(-1);
                leftPosition = -1;
                llDouble.setVisibility(View.GONE);
                recylerView1.getLayoutParams().width = this.getWidth();
                for (int i=0;i<mList2.size();i++){
                    mList2.get(i).setCheck(false);
                }
                adapter2.setList(mList2);
                getData(-1, mList2);
                break;
            case R.id.tv_con:
                // Confirm keeps mList2 as it is and sends only the checked rows, in list order; it
                // may be empty.
                List<PetItem> con_list = new ArrayList<>();
                for (PetItem item : mList2) {
                    if (item.isCheck()) {
                        con_list.add(item);
                    }
                }
                getData(leftPosition, con_list);
                break;
        }
    }

    public class PetItem{
        String pet;
        boolean isCheck;
        int type;

        public String getPet() {
            return pet;
        }

        public void setPet(String pet) {
            this.pet = pet;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
