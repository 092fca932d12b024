/*
 * Lets the user edit a FamilyFilters object that arrives as the "filters" extra, then returns it
 * with result code 64 and the same extra. The screen has four parts: a price range bar and pet
 * chips in the list header, option groups in the list body, and a holiday grid in the footer.
 * Every listener writes its selection straight into the shared filters object. On open, a JSON
 * copy of the incoming filters is saved per user in SharedPreferences, and reset rebuilds the
 * screen from that copy. getIntentData must run before setAllView, since all the view setup reads
 * filters.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterOption;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterViewItem;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyFilterOptionAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyFilterPetAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyFilterTagAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.RangeSeekBar.RangeSeekBar;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyFilterAct extends AppActivity implements View.OnClickListener{

    FamilyFilterOptionAdapter familyFilterOptionAdapter;
    private ListView listView;

    /**
     * The one model that every listener changes in place. Reset replaces it with a new object read
     * from the saved snapshot.
     */
    private FamilyFilters filters;

    @Override
    public int getContentView() {
        return R.layout.act_family_filter;
    }

    /**
     * Entry animation 0 with translation_bottom_out makes only the closing screen animate as it
     * leaves.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.translation_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        initPage();
        // Must come before setAllView below, because setAllView and its helpers dereference
        // filters.
        getIntentData();
        listView = (ListView) findViewById(R.id.listView);
        // Header and footer are attached before setAllView assigns the list adapter.
        listView.addHeaderView(initHead());
        listView.addFooterView(initFoot());

        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        setAllView();
    }

    /**
     * Adapters are built only on the first call, and later calls only push fresh data, so reset
     * can call this again. setHeadView and setFootView run each time and re-register their
     * listeners against the current filters.
     */
    private void setAllView() {
        if (familyFilterOptionAdapter == null) {
            familyFilterOptionAdapter = new FamilyFilterOptionAdapter(this, filters.getFilters()) {
                @Override
                public void setItemClick(int layer, int position) {
                    // multiSel 0 toggles the tapped option on its own. Any other value makes the
                    // group single-choice: the tapped option becomes 1 and the rest 0, so tapping
                    // the selected one keeps it selected. Example: [1,0,0], tap index 1 gives
                    // [0,1,0].
                    if (filters.getFilters().get(layer).getMultiSel() == 0){
                        filters.getFilters().get(layer).getOptions().get(position).setValue(filters.getFilters().get(layer).getOptions().get(position).getValue() == 1 ? 0 : 1);
                    } else {
                        for (int i = 0; i < filters.getFilters().get(layer).getOptions().size(); i++) {
                            filters.getFilters().get(layer).getOptions().get(i).setValue(i == position ? 1 : 0);
                        }
                    }
                    // The merge step runs after every change and before the adapter redraws from
                    // filters.
                    filters.mergeLablesAndFilters(2);
                    familyFilterOptionAdapter.updateView(filters.getFilters());
                }
            };
            listView.setAdapter(familyFilterOptionAdapter);
        } else {
            familyFilterOptionAdapter.updateView(filters.getFilters());
        }
        setHeadView();
        setFootView();
    }

    private TextView tv_price;
    private RangeSeekBar rangeBar;
    private View initHead() {
        View view = LayoutInflater.from(this).inflate(R.layout.family_filter_head, null);
        tv_price = view.findViewById(R.id.tv_price);
        rangeBar = view.findViewById(R.id.rangeBar);
        lvPets = view.findViewById(R.id.lv_pets);
        return view;
    }

    private GridView gvHoliday;
    private View initFoot() {
        View view = LayoutInflater.from(this).inflate(R.layout.family_filter_foot, null);
        gvHoliday = view.findViewById(R.id.gv_holiday);
        return view;
    }

    private void setHeadView() {
        if (filters != null) {
            // A fosMax of -1 stands for no upper limit, and the bar draws it at its 180 end.
            rangeBar.setValue(filters.getFosMin(), filters.getFosMax() == -1 ? 180 : filters.getFosMax());
            rangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // Values inside (0, 1) are fractions of the 180 range
                    if (leftValue > 0&&leftValue<1&&rightValue > 0&&rightValue<1){
                        // Example: leftValue 0.25 and rightValue 0.5 become 45 and 90.
                        leftValue*=180;
                        rightValue*=180;
                    }
                    // Any right value below 30, or exactly 180, is stored as -1. Example: 20
                    // becomes -1, and the label's upper part shows 无限 instead of a price.
                    if (rightValue < 30||rightValue==180){
                        rightValue = -1;
                    }
                    tv_price.setText(getResources().getString(R.string.china_money)+ (int) leftValue+"-"+(rightValue == -1 ? "无限": getResources().getString(R.string.china_money)+ (int) rightValue  ));
                    // Gray marks the full open range, 0 to unlimited. Any narrower range is shown
                    // in golden yellow.
                    if (leftValue == 0&&rightValue==-1){
                        tv_price.setTextColor(ContextCompat.getColor(FamilyFilterAct.this,R.color.gray_5d5d5d));
                    }else {
                        tv_price.setTextColor(ContextCompat.getColor(FamilyFilterAct.this,R.color.golden_yellow));
                    }
                    // The int casts truncate, so 45.7 is stored as 45.
                    filters.setFosMin((int) leftValue);
                    filters.setFosMax((int) rightValue);
                }

            });

            tv_price.setText(getResources().getString(R.string.china_money)
                    +filters.getFosMin()+"-"
                    + (filters.getFosMax() == -1 ? "无限" : getResources().getString(R.string.china_money)
                    + filters.getFosMax()));
            if (filters.getFosMin()==0&&filters.getFosMax()==-1){
                tv_price.setTextColor(ContextCompat.getColor(FamilyFilterAct.this,R.color.gray_5d5d5d));
            }else {
                tv_price.setTextColor(ContextCompat.getColor(FamilyFilterAct.this,R.color.golden_yellow));
            }

            // petLists is its own list, filled from pets when that list is non-empty and otherwise
            // from petTypes. It holds the same element objects, so chip toggles change those
            // objects. On submit, the list is written back to whichever field it came from.
            petLists.clear();
            if (filters.getPets() != null && filters.getPets().size() > 0) {
                for (FamilyFilterPet familyFilterPet : filters.getPets()){
                    petLists.add(familyFilterPet);
                }
            } else if (filters.getPetTypes() != null) {
                for (FamilyFilterPet familyFilterPet : filters.getPetTypes()){
                    petLists.add(familyFilterPet);
                }
            }
            // The horizontal layout manager and the adapter are set only once. Later calls just
            // refresh the data.
            if (petAdapter == null) {
                lvPets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                petAdapter = new FamilyFilterPetAdapter(this, petLists);
                lvPets.setAdapter(petAdapter);
            } else {
                petAdapter.updateView(petLists);
            }
            petAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View cView, int position) {
                    // A position inside the list toggles that pet between 0 and 1. Any position
                    // past the last pet opens the add-pet screen instead, passing this class name.
                    if (position < petLists.size()) {
                        petLists.get(position).setValue(petLists.get(position).getValue() == 1 ? 0:1);
                        petAdapter.updateView(petLists);
                    } else {
                        ActNavigator.getInstance().goToAddMyPetAct(FamilyFilterAct.this, FamilyFilterAct.class.getName());
                    }
                }
            });
        }
    }

    private FamilyFilterPetAdapter petAdapter;
    private RecyclerView lvPets;
    private List<FamilyFilterPet> petLists = new ArrayList<>();

    private FamilyFilterTagAdapter filterOptionAdapter;
    private void setFootView() {
        // The footer is filled only when fosHols is present, so without it the holiday grid stays
        // empty.
        if (filters != null && filters.getFosHols() != null) {
            if (filterOptionAdapter == null) {
                filterOptionAdapter = new FamilyFilterTagAdapter(this, filters.getFosHols().getOptions());
                gvHoliday.setNumColumns(filters.getFosHols().getColMax());
                gvHoliday.setAdapter(filterOptionAdapter);
            } else {
                filterOptionAdapter.updateView(filters.getFosHols().getOptions());
            }
            gvHoliday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     // Unlike the option groups, single-choice here
                                                     // toggles the tapped option and clears the others,
                                                     // so the group can end with nothing selected.
                                                     // Example: [1,0], tap index 0 gives [0,0].
                                                     if (filters.getFosHols().getMultiSel() == 0) {
                                                         filters.getFosHols().getOptions().get(position).setValue(filters.getFosHols().getOptions().get(position).getValue() == 1 ? 0 : 1);
                                                     } else {
                                                         for (int i = 0; i < filters.getFosHols().getOptions().size(); i++) {
                                                             if (position == i) {
                                                                 filters.getFosHols().getOptions().get(position).setValue(filters.getFosHols().getOptions().get(position).getValue() == 1 ? 0 : 1);
                                                             } else {
                                                                 filters.getFosHols().getOptions().get(i).setValue(0);
                                                             }
                                                         }
                                                     }
                                                     // Same merge-then-redraw order as the option groups,
                                                     // but for the holiday options.
                                                     filters.mergeLablesAndFos(2);
                                                     filterOptionAdapter.updateView(filters.getFosHols().getOptions());
                                                 }
                                             }
            );
        }
    }

    @Override
    protected void getIntentData() {
        filters = (FamilyFilters) getIntent().getSerializableExtra("filters");
        // The snapshot is keyed by user id and written with commit, which writes synchronously.
        // Reset reads it back later.
        SPUtils.getInstance(this, getUserInstance().getUserId()).edit().
                putString(SPUtils.FAMILY_FILTER, JSONUtil.getInstance().toJsonString(filters)).commit();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 39 with data is handled, and the added pet comes from the "filterPet"
        // extra. If the list is empty or its first entry has an empty pName, the list is replaced
        // by the new pet. Otherwise the pet is put at the front.
        if(resultCode==39&&data!=null){
            FamilyFilterPet pet= (FamilyFilterPet) data.getSerializableExtra("filterPet");
            if(petLists.isEmpty()||TextUtils.isEmpty(petLists.get(0).getpName())){
                petLists.clear();
                petLists.add(pet);
            }else {
                petLists.add(0,pet);
            }
            petAdapter.updateView(petLists);
            // After this, pets is non-empty, so submit writes petLists back into pets.
            filters.setPets(petLists);
        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                backKeyCallBack();
                break;
            case R.id.btn_reset:
                // Reset starts from the snapshot saved on open, not from the current state, so
                // edits made on this screen are discarded.
                String json = SPUtils.getInstance(this, getUserInstance().getUserId()).getString(SPUtils.FAMILY_FILTER, "");
                filters = JSONUtil.getInstance().JsonToJava(json, FamilyFilters.class);
                if(filters!=null){
                    filters.setFosMin(0);
                    filters.setFosMax(180);
                    if(filters.getPets()!=null){
                        for (int i =0;i<filters.getPets().size();i++){
                            filters.getPets().get(i).setValue(0);
                        }
                    }
                    if(filters.getPetTypes()!=null){
                        for (int i =0;i<filters.getPetTypes().size();i++){
                            filters.getPetTypes().get(i).setValue(0);
                        }
                    }
                    if(filters.getFosHols()!=null&&filters.getFosHols().getOptions()!=null){
                        for (int i =0;i<filters.getFosHols().getOptions().size();i++){
                            filters.getFosHols().getOptions().get(i).setValue(0);
                        }
                    }
                    if(filters.getFilters()!=null){
                        for (int i =0;i<filters.getFilters().size();i++){
                            for (int j =0;j<filters.getFilters().get(i).getOptions().size();j++){
                                filters.getFilters().get(i).getOptions().get(j).setValue(0);
                            }
                        }
                    }
                }
                filters.mergeLablesAndFilters(2);
                setAllView();
                // The cleared state becomes the new snapshot, so a later reset starts from it.
                SPUtils.getInstance(this, getUserInstance().getUserId()).edit().
                        putString(SPUtils.FAMILY_FILTER, JSONUtil.getInstance().toJsonString(filters)).commit();
                break;
            case R.id.btn_submit:
                // Chooses the target field the same way setHeadView chose the source list: pets if
                // it is non-empty, otherwise petTypes.
                if(filters.getPets()!=null&&filters.getPets().size()!=0){
                    filters.setPets(petLists);
                }else {
                    filters.setPetTypes(petLists);
                }
                setResult(64,new Intent().putExtra("filters",filters));
                backKeyCallBack();
                break;
        }
    }
}
