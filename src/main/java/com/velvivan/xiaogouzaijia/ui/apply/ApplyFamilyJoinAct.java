/*
 * Shows a three-step checklist for joining as a family and gates the final apply screen on the
 * first two steps. loadData fetches the step texts and an optional banner, then builds three
 * FamilyJionModel rows. Each of the first two rows gets type 2 (done) or 1 (not done), read from
 * per-user SPUtils entries and the family info held by DBUtil. The third row starts at 0. setView
 * promotes the third row to 1 once both earlier rows are 2, recolours the apply button and binds
 * the list. Row taps, the apply button and step-screen results in onActivityResult all read or
 * change modelList, so they depend on a finished loadData.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.apply.Obj.FamilyJionInfo;
import com.velvivan.xiaogouzaijia.ui.apply.Obj.FamilyJionModel;
import com.velvivan.xiaogouzaijia.ui.apply.adapter.FamilyJionAdapter;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyFamilyJoinAct extends AppActivity implements View.OnClickListener {
    private Button applyfamilyBtnApply;
    private ListView listView;
    private ImageView bgImage;
    /**
     * Null until the first successful load, then always three rows: index 0 is the pet-experience
     * step, 1 the identity step, 2 the apply step.
     */
    private List<FamilyJionModel> modelList;
    private FamilyJionAdapter familyJionAdapter;
    /**
     * Last parsed server response; set only in onParesSuccess.
     */
    FamilyJionInfo info;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initView() {
        setStatusBar();
        initPage();
        applyfamilyBtnApply = findViewById(R.id.applyfamily_btn_apply);
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        bgImage = findViewById(R.id.bg_image);
        bgImage.setOnClickListener(this);
        applyfamilyBtnApply.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The tapped position is used directly as the modelList index, so the row order
                // built in loadData must match these cases.
                switch (pos) {
                    case 0:
                        ActNavigator.getInstance().goToApplyFamilyPetAct(ApplyFamilyJoinAct.this, ApplyFamilyJoinAct.this.getClass().getName());
                        break;
                    case 1:
                        ActNavigator.getInstance().goToApplyFamilyIdent(ApplyFamilyJoinAct.this, ApplyFamilyJoinAct.this.getClass().getName());
                        break;
                    case 2:
                        // Row 3 only navigates after setView has raised its type from 0 to 1,
                        // which needs both earlier rows at 2.
                        if (modelList.get(2).getType() == 1) {
                            ActNavigator.getInstance().goToApplyFamilyAct(ApplyFamilyJoinAct.this);
                        }

                        break;
                }
            }
        });

        // Runs last so the click listeners already exist when the data arrives.
        loadData();

    }


    private void loadData() {
        showLoadingPage();
        // Restores the saved FAMILYPET JSON into DBUtil's family info before the request. The
        // pet-step check in onParesSuccess reads that family info, so this keeps an earlier save
        // visible. It is skipped when there is no family info or the saved string is empty.
        if(DBUtil.getInstance().getFamilyInfo() != null && !TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyJoinAct.this, getUserInstance().getUserId()) .getString(SPUtils.FAMILYPET, ""))) {
            DBUtil.getInstance().getFamilyInfo().setPetsExps(
                    JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyJoinAct.this, getUserInstance().getUserId()) .getString(SPUtils.FAMILYPET, ""), PetsExp.class));
        }
        HttpRequest.getInstance().getFamilyAppSecondpage(new ParseRequestCallBack(ApplyFamilyJoinAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                ApplyFamilyJoinAct.this.toast(msg);
                showError404();
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                info = JSONUtil.getInstance().fromJson(requestBase.getResult(), FamilyJionInfo.class);
                if(info.getBanner() != null)
                    ImageUtil.getInstance().getImage(ApplyFamilyJoinAct.this,info.getBanner().getImage(),bgImage);
                modelList = new ArrayList<>();
                FamilyJionModel familyJionModel = new FamilyJionModel();
                familyJionModel.setTitle(info.getDesOne().getTitle());
                familyJionModel.setDesc(info.getDesOne().getDes());
                // The pet step counts as done when the family info holds at least one PetsExp; a
                // null info, null list or empty list all give type 1.
                if (DBUtil.getInstance().getFamilyInfo() != null && DBUtil.getInstance().getFamilyInfo().getPetsExps() != null
                        && DBUtil.getInstance().getFamilyInfo().getPetsExps().size()>0) {
                    familyJionModel.setType(2);
                } else {
                    familyJionModel.setType(1);
                }
                modelList.add(familyJionModel);

                FamilyJionModel familyJionModelTwo = new FamilyJionModel();
                familyJionModelTwo.setTitle(info.getDesTwo().getTitle());
                familyJionModelTwo.setDesc(info.getDesTwo().getDes());
                // The identity step counts as done when the FAMILYREALNAME entry in this user's
                // SPUtils store is non-empty.
                if (ApplyFamilyJoinAct.this.checkRealInfo()) {
                    familyJionModelTwo.setType(2);
                } else {
                    familyJionModelTwo.setType(1);
                }
                modelList.add(familyJionModelTwo);

                FamilyJionModel familyJionModelThree = new FamilyJionModel();
                familyJionModelThree.setTitle(info.getDesThree().getTitle());
                familyJionModelThree.setDesc(info.getDesThree().getDes());
                familyJionModelThree.setType(0);
                modelList.add(familyJionModelThree);
                // setView runs before showDataPage so the page is shown with the final row types
                // and button colour.
                ApplyFamilyJoinAct.this.setView();
                ApplyFamilyJoinAct.this.showDataPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                ApplyFamilyJoinAct.this.showErrorPage(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                showError404();
            }
        });

    }


    private void setView() {
        // Example: types (2, 2, 0) become (2, 2, 1) with the golden-yellow button; (2, 1, 0) stays
        // unchanged with the gray button. Nothing here lowers row 3 back to 0; only loadData
        // rebuilds it.
        if (modelList.get(0).getType() == 2 &&
                modelList.get(1).getType() == 2) {
            modelList.get(2).setType(1);
            applyfamilyBtnApply.setBackgroundResource(R.drawable.bg_radius_30_yellow_new);
            applyfamilyBtnApply.setTextColor(ContextCompat.getColor(this,R.color.golden_yellow));
        } else {
            applyfamilyBtnApply.setBackgroundResource(R.drawable.apply_family_join_btn_normal);
            applyfamilyBtnApply.setTextColor(ContextCompat.getColor(this,R.color.gray_8f8f8f));
        }
        // The adapter is created once; later calls pass the list through updateView instead of
        // rebinding the ListView.
        if (familyJionAdapter == null) {
            familyJionAdapter = new FamilyJionAdapter(ApplyFamilyJoinAct.this, modelList);
            listView.setAdapter(familyJionAdapter);
        } else {
            familyJionAdapter.updateView(modelList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backKeyCallBack();
                break;
            case R.id.applyfamily_btn_apply:
                // Taps before the first successful load do nothing because modelList is still
                // null.
                if(modelList != null && modelList.size() > 0) {
                    if (modelList.get(0).getType() == 2 &&
                            modelList.get(1).getType() == 2) {
                        ActNavigator.getInstance().goToApplyFamilyAct(ApplyFamilyJoinAct.this);
                    }else {
                        toast("请完善信息");
                    }
                }
                break;
        }
    }


    private boolean checkRealInfo() {
        if (!TextUtils.isEmpty(SPUtils.getInstance(this, getUserInstance().getUserId()).getString(SPUtils.FAMILYREALNAME, ""))) {
            return  true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no rows loaded there is nothing to update, so any returning result closes this
        // screen.
        if (modelList == null || modelList.size() == 0) {
            backKeyCallBack();
            return;
        }

        // 50: identity step done, 53: pet experience step done
        if (resultCode == 50) {
            // Marks the identity row done locally without a new server request; setView may then
            // unlock row 3.
            modelList.get(1).setType(2);
            setView();
        } else if (resultCode == 53) {
            // Besides marking row 0, re-reads FAMILYPET so DBUtil's family info holds the list the
            // pet screen just saved.
            modelList.get(0).setType(2);
            if (DBUtil.getInstance().getFamilyInfo() != null) {
                if(!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyJoinAct.this,getUserInstance().getUserId()) .getString(SPUtils.FAMILYPET, ""))) {
                    DBUtil.getInstance().getFamilyInfo().setPetsExps(
                            JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyJoinAct.this,getUserInstance().getUserId()) .getString(SPUtils.FAMILYPET, ""), PetsExp.class));
                }
            }else
            {
                // With no family info present, getApplyFamily is called before getFamilyInfo is
                // read again to store the saved list.
                DBUtil.getInstance().getApplyFamily();
                if(!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyJoinAct.this,getUserInstance().getUserId()) .getString(SPUtils.FAMILYPET, ""))) {
                    DBUtil.getInstance().getFamilyInfo().setPetsExps(
                            JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyJoinAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPET, ""), PetsExp.class));
                }
            }
            setView();
        }
    }
    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_join;
    }

    @Override
    public void onErrorListener() {

    }
}
