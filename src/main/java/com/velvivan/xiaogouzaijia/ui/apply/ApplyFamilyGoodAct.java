/*
 * Loads the supply item groups from the server, restores the user's earlier "have" choices from
 * per-user shared preferences, and lists them through FamilyGoodAdapter. On save, it requires at
 * least one item marked as had (have == 1). It then stores the adapter's list in preferences and
 * in the cached family details. When opened from EditFamilyAct, it also uploads the list and
 * returns result code 54 only after the server accepts it; otherwise it returns 54 straight away.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyGood;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyGood;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.apply.adapter.FamilyGoodAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class ApplyFamilyGoodAct extends AppActivity {

    private ListView listView;

    FamilyGoodAdapter familyGoodAdapter;

    List<FamilyGood> familyGoods;

    /**
     * Class name passed in the "fromClass" intent extra; only EditFamilyAct's name triggers the
     * server upload on save.
     */
    String fromClass;

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setBarCenterText("提供物品");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the first successful load, so tapping save earlier
                // does nothing at all, not even a toast.
                List<FamilyGood> listF = familyGoodAdapter != null ? familyGoodAdapter.getListF() : null;
                if (listF != null){
                    // Becomes true if any item in any group has have == 1; for example, two groups
                    // whose items are all 0 leave it false and show the "choose items" toast.
                    boolean isSubmit = false;
                    for (int i=0;i<listF.size();i++){
                        for (int j=0;j<listF.get(i).getItems().size();j++){
                            if (listF.get(i).getItems().get(j).getHave() ==1){
                                isSubmit = true;
                            }
                        }
                    }
                    if (isSubmit){
                        // Stored under the user's ID so the next loadData can restore these
                        // choices; commit writes synchronously before the screen can close.
                        SPUtils.getInstance(ApplyFamilyGoodAct.this,getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYGOOD, JSONUtil.getInstance().toJsonString(listF)).commit();
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamSupply(listF);
                        //编辑资料页面跳转过来的
                        if (EditFamilyAct.class.getName().equals(fromClass)){
                            //提交修改到服务器
                            SubFamilyGood subFamilyGood = new SubFamilyGood();
                            // The upload carries the family id and session of the current user
                            // together with the whole edited list.
                            subFamilyGood.setFfId(getUserInstance().getFfId());
                            subFamilyGood.setSession(getUserInstance().getSession());
                            subFamilyGood.setFamSupply(listF);
                            HttpRequest.getInstance().updateFamilyModificationSupply(JSONUtil.getInstance().toJsonString(subFamilyGood), new ParseRequestCallBack(ApplyFamilyGoodAct.this) {
                                @Override
                                public void onFailureNoData(String msg) {
                                    toast(msg);
                                }

                                @Override
                                public void onParesSuccess(RequestBaseParse parse) {
                                    toast("操作成功");
                                    // Result code 54 and closing happen only here; on any failure
                                    // the screen stays open with a toast, although the preferences
                                    // and cached details above are already updated.
                                    setResult(54);
                                    backKeyCallBack();
                                }

                                @Override
                                public void onNetWorkFailure(String msg) {
                                    toast(msg);
                                }

                                @Override
                                public void onParesFailure(String msg) {
                                    toast(msg);
                                }
                            });

                        }else{
                            // Not opened from the edit page, so nothing is uploaded and the caller
                            // receives 54 at once.
                            setResult(54);
                            backKeyCallBack();
                        }
                    }else {
                        toast("请选择物品");
                    }
                }

            }
        }).setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        initActionBar();

        listView = (ListView) findViewById(R.id.listView);

        // Read before loading starts but used only when saving.
        fromClass = getIntent().getStringExtra("fromClass");

        loadData();
    }

    private void loadData(){
        showLoadingPage();

        HttpRequest.getInstance().getFamilySettingSupply(new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage();
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // The server list is the base; the saved list below can only override the have
                // flags on it.
                familyGoods = JSONUtil.getInstance().JsonToJavaS(parse.getResult(), FamilyGood.class);

                // The empty-string default means nothing was saved yet, so the merge is skipped.
                if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyGoodAct.this,getUserInstance().getUserId()).getString(SPUtils.FAMILYGOOD,""))){
                    List<FamilyGood> familyGoodsTemp = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyGoodAct.this,getUserInstance().getUserId()).getString(SPUtils.FAMILYGOOD, ""), FamilyGood.class);
                    if (familyGoodsTemp != null && familyGoodsTemp.size() > 0){
                        for (int i=0;i<familyGoodsTemp.size();i++){
                            for (int j=0;j<familyGoods.size();j++){
                                // Groups are matched by group id, then items by item id. For
                                // example, saved group A item 7 with have 1 copies onto server
                                // group A item 7. Saved items no longer on the server are dropped,
                                // and new server items keep the server's value.
                                if (familyGoodsTemp.get(i).getItemGroupId().equals(familyGoods.get(j).getItemGroupId())){//物品组id一样
                                    for (int k=0;k<familyGoodsTemp.get(i).getItems().size();k++){
                                        for (int m=0;m<familyGoods.get(j).getItems().size();m++){
                                            if (familyGoodsTemp.get(i).getItems().get(k).getItemId() == familyGoods.get(j).getItems().get(m).getItemId()){//物品id一样
                                                familyGoods.get(j).getItems().get(m).setHave(familyGoodsTemp.get(i).getItems().get(k).getHave());//保持用户保存的状态
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }


                showDataPage();

                // The adapter is created once; later successful loads only refresh it through
                // updateView.
                if (familyGoodAdapter == null){
                    familyGoodAdapter = new FamilyGoodAdapter(ApplyFamilyGoodAct.this,familyGoods);
                    listView.setAdapter(familyGoodAdapter);
                }else {
                    familyGoodAdapter.updateView(familyGoods);
                }
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
                showErrorPage();
            }

            @Override
            public void onParesFailure(String msg) {
                // A parse failure shows the error page without any toast.
                showErrorPage();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_good;
    }

    @Override
    protected void backKeyCallBack() {
        // Calling finish after the parent handling makes both the back button and the save paths
        // close this screen.
        super.backKeyCallBack();
        finish();
    }
}
