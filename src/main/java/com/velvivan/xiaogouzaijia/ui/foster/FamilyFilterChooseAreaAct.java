/*
 * Shows a single "我的附近" group with two distance options, 3公里 and 5公里. The option is preselected
 * when the incoming filters' areaSort is "n3" or "n5". Tapping an option writes areaSort and
 * returns at once with result code 62 and the "filters" extra. Reset clears areaSort and returns
 * the same way. Tapping the group header only toggles whether it is expanded.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterArea;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.ChooseAreaAdapter;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyFilterChooseAreaAct extends AppActivity implements View.OnClickListener {

    ChooseAreaAdapter adapter;

    /**
     * Holds exactly the one FilterArea built in initView, so the adapter's layer index is always
     * 0.
     */
    private List<FilterArea> lists = new ArrayList<>();

    private FamilyFilters filters;

    private TextView tvTitle;

    /**
     * The bottom bar with the reset button. Its visibility is set once, from whether the group
     * starts expanded.
     */
    private View llBootom;


    @Override
    public int getContentView() {
        return R.layout.act_choose_area;
    }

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
        getIntentData();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        llBootom = findViewById(R.id.ll_bootom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        FilterArea filterArea = new FilterArea();
        filterArea.setName("我的附近");
        FilterKeyValue filterKeyValue = new FilterKeyValue();
        // "n3" preselects the first option. The expend flag set here is settled again a few lines
        // below.
        if (!TextUtils.isEmpty(filters.getAreaSort()) && TextUtils.equals("n3", filters.getAreaSort())) {
            filterKeyValue.setValue(1);
            filterArea.setExpend(1);
        } else {
            filterKeyValue.setValue(0);
        }
        filterKeyValue.setName("3公里");
        filterArea.getKeyValues().add(filterKeyValue);
        FilterKeyValue filterKeyValue1 = new FilterKeyValue();
        if (!TextUtils.isEmpty(filters.getAreaSort()) && TextUtils.equals("n5", filters.getAreaSort())) {
            filterKeyValue1.setValue(1);
        } else {
            filterKeyValue1.setValue(0);
        }
        filterKeyValue1.setName("5公里");
        filterArea.getKeyValues().add(filterKeyValue1);
        // The final expand state depends only on whether areaSort is non-empty. So "n5", or any
        // other value, also opens the group, even when no option matches it.
        if (TextUtils.isEmpty(filters.getAreaSort())) {
            filterArea.setExpend(0);
        } else {
           filterArea.setExpend(1);
        }
        lists.add(filterArea);
        // setTvClick changes expend later but never updates this bar.
        if(filterArea.getExpend()==1){
            llBootom.setVisibility(View.VISIBLE);
        }else {
            llBootom.setVisibility(View.GONE);
        }
        adapter = new ChooseAreaAdapter(this, lists) {
            @Override
            public void setChildItemClick(int layer, int position) {
                // Only layer 0 exists, so every child tap is handled here.
                if (layer == 0) {
                    for (int i = 0; i < lists.get(layer).getKeyValues().size(); i++) {
                        if (position == i) {
                            // The tapped option toggles and the others are cleared, giving a
                            // single choice that may end empty. Example: with 3公里 selected,
                            // tapping it again leaves nothing selected.
                            lists.get(layer).getKeyValues().get(i).setValue(lists.get(layer).getKeyValues().get(i).getValue() == 1 ? 0 : 1);
                        } else {
                            lists.get(layer).getKeyValues().get(i).setValue(0);
                        }
                    }
                    updateView(lists);
                    boolean selected = false;
                    // Index 0 maps to "n3" and index 1 maps to "n5".
                    for (int i = 0; i < lists.get(layer).getKeyValues().size(); i++) {
                        if (lists.get(layer).getKeyValues().get(i).getValue() == 1) {
                            selected = true;
                            if (i == 0) {
                                filters.setAreaSort("n3");
                            } else if (i == 1) {
                                filters.setAreaSort("n5");
                            }
                        }
                    }
                    // Clearing the only selection sends back an empty areaSort, the same result
                    // reset gives.
                    if (!selected) {
                        filters.setAreaSort("");
                    }

                    Log.e("aaaaa", JSONUtil.getInstance().toJsonString(filters));

                    // Any child tap finishes the screen at once, so there is no separate confirm
                    // step.
                    setResult(62, new Intent().putExtra("filters",filters));
                    backKeyCallBack();
                }

            }
            @Override
            public void setTvClick(int layer) {
                // Flips expend between 0 and 1 and redraws. areaSort is not touched.
                lists.get(layer).setExpend(lists.get(layer).getExpend() == 1 ? 0 : 1);
                updateView(lists);
            }
        };
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void getIntentData() {
        // initView reads filters.getAreaSort() right after this, so the extra must be present.
        filters = (FamilyFilters) getIntent().getSerializableExtra("filters");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle =findViewById(R.id.tv_title);
        tvTitle.setText("位置区域");
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }


    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backKeyCallBack();
                break;
            case R.id.btn_reset:
                // Returns at once with areaSort cleared. All other filter fields come back
                // unchanged.
                filters.setAreaSort("");
                setResult(62, new Intent().putExtra("filters",filters));
                backKeyCallBack();
                break;
        }
    }

}
