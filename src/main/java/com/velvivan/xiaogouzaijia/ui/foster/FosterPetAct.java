/*
 * Shows the pets fostered by one family, whose id comes from the "ffId" intent extra. initView
 * sets up the action bar and a loading page, attaches the row click listener, then calls loadData.
 * Each server callback switches the page to empty, error or data. On success the parsed list goes
 * through setView, which regroups it and installs a fresh adapter. Tapping a row opens the
 * evaluation detail screen for that pet, and onErrorListener re-runs loadData as the retry path.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FosterPetListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FosterPetAct extends AppActivity implements AdapterView.OnItemClickListener{

    private FosterPetListAdapter adapter;
    private ListView listView;

    @Override
    public int getContentView() {
        return R.layout.act_familydetail_fosterpet;
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        // The loading page stays up until one of the request callbacks replaces it with the data,
        // empty or error page.
        showLoadingPage();
        listView = (ListView)findViewById(R.id.fosterPet_lv_list);
        // The listener is attached before any data arrives, so clicks are only possible once
        // setView has installed an adapter.
        listView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void onErrorListener() {
        // Retrying issues the whole request again with the same intent extra, since loadData reads
        // the id on every call.
        loadData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarCenterText(getString(R.string.family_title_fosterpet));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Both the left bar button and the hardware back key route here, so either one closes the
        // screen after the base handling.
        finish();
    }

    private void loadData() {
        String familyId = getIntent().getStringExtra("ffId");
        HttpRequest.getInstance().getFosterPet(familyId, new ParseRequestCallBack(FosterPetAct.this) {
            @Override
            public void onFailureNoData(String result) {
                showEmptyPage();
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // The results are parsed before the page switches, so the list shows the parsed
                // data rather than an empty adapter.
                List<PetListInfo> data = JsonParse.getInstance().parsePetList(parse.getResults());
                showDataPage();
                setView(data);
            }

            @Override
            public void onNetWorkFailure(String result) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String result) {
                // A parse failure shows the server's message on the error page, while a network
                // failure also toasts a generic error.
                showErrorPage(result);
            }
        });
    }

    // Pets with order type 20 are listed first, the rest after them
    private void setView(List<PetListInfo> data) {
        List<PetListInfo> minusList = new ArrayList<>();
        List<PetListInfo> plusList = new ArrayList<>();
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).getOrderType() == 20){
                minusList.add(data.get(i));
            }else{
                plusList.add(data.get(i));
            }
        }
        // Both group sizes go to the adapter so it can label the two sections. For example, order
        // types [20, 5, 20] give minusNum 2 and plusNum 1, and a sorted order of first, third,
        // second. Order within each group is kept.
        int minusNum = minusList.size();
        int plusNum = plusList.size();
        List<PetListInfo> sortedList = new ArrayList<>();
        sortedList.addAll(minusList);
        sortedList.addAll(plusList);
        adapter = new FosterPetListAdapter(this, sortedList);
        adapter.setLabelCount(minusNum, plusNum);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first list positions, so their count is subtracted to turn the
        // click position into an index in the adapter's list.
        position  = position - listView.getHeaderViewsCount();
        ActNavigator.getInstance().goToPetEvaluateDetailAct(this, getClass().getName(), adapter.getItem(position).getPetId());
    }
}
