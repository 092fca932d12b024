/*
 * Lets the user pick one of four sort orders for a family foster search and hands the choice back
 * to the screen that opened it. The incoming filter object arrives as the "filters" intent extra,
 * and its stored sort index marks the matching row. Tapping a row toggles it, clears all others,
 * writes the chosen index (or an empty string) back into the same filter object, returns it with
 * result code 63 and closes. getIntentData must run before the list is built, because building it
 * reads the filters.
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
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.ChooseSortAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyFilterChooseSortAct extends AppActivity implements View.OnClickListener{
    ChooseSortAdapter adapter;
    private FamilyFilters filters;
    private List<FilterKeyValue> lists=new ArrayList<>();
    /**
     * The array index is the value saved as recommendSort, so reordering these entries changes
     * what saved filters mean.
     */
    String[] sortOptions=new String[]{"推荐排序","好评优先", "价格  低-高", "价格  高-低"};

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.translation_bottom_out);
    }
    @Override
    public int getContentView() {
        return R.layout.act_choose_sort;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        initPage();
        getIntentData();
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager mgr=new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mgr);

        // A value of -1 marks no row; a stored value outside 0–3, such as "7", also matches no
        // row.
        int recommend_sort=-1;
        if(!TextUtils.isEmpty(filters.getRecommendSort())){
            try {
                // A non-numeric stored value is swallowed here and leaves recommend_sort at -1.
                recommend_sort=Integer.parseInt(filters.getRecommendSort());
            }catch (Exception e){
            }
        }
        for (int i=0;i<sortOptions.length;i++){
            FilterKeyValue value=new FilterKeyValue();
            if(i==recommend_sort) {
                value.setValue(1);
            }else{
                value.setValue(0);
            }
            value.setName(sortOptions[i]);
            lists.add(value);
        }

        recyclerView.setAdapter(adapter=new ChooseSortAdapter(this,lists));
        adapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                // This is single-select with toggle: tapping row 2 while it is already selected
                // sets it to 0, so no row stays selected.
                for (int i=0;i<lists.size();i++){
                    if(i==position){
                        FilterKeyValue value=lists.get(position);
                        value.setValue(lists.get(position).getValue()==1?0:1);

                    }else {
                        lists.get(i).setValue(0);
                    }
                }

                adapter.updateView(lists);
                // After the loop above, at most one row holds 1, so this recovers the selected
                // index or stays at -1.
                int recommend_sort=-1;
                for (int i=0;i<lists.size();i++){
                    if(lists.get(i).getValue()==1)
                        recommend_sort=i;
                }
                if(recommend_sort>-1){
                    filters.setRecommendSort(recommend_sort+"");
                }else {
                    filters.setRecommendSort("");//如果重复点击则取消效果
                }
                // The caller must match result code 63 and the "filters" key; the result is set on
                // every tap, including a cleared choice.
                setResult(63,new Intent().putExtra("filters",filters));
                backKeyCallBack();
            }
        });

    }

    @Override
    protected void getIntentData() {
        filters=(FamilyFilters)getIntent().getSerializableExtra("filters");
        Log.e("filters", JSONUtil.getInstance().toJsonString(filters));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("排序");

    }

    @Override
    protected void backKeyCallBack() {
        // Both the back arrow and every item tap end here, so the activity always closes through
        // finish and its slide-out animation.
        super.backKeyCallBack();
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                backKeyCallBack();
                break;
        }
    }
}
