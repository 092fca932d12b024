/*
 * Loads a foster family's current foster services and other services, shows one editable row per
 * service, and saves them from the bar's "保存" button. loadData fetches by the user's ffId and
 * parses into EditService. setView fills lyFoster from the service list and lyOther from the
 * other-service list, and shows the add-service entry only while isServAllOpened is 0. checkValid
 * gathers the non-null getApplyData results from both containers, needs at least one, and posts
 * SubServiceInfo JSON with ffId and session. Tapping the add-service entry opens the
 * create-service screen when isCanAppServ is 1, and otherwise shows the hint panel.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.EditService;
import com.velvivan.xiaogouzaijia.object.foster.ServiceItem;
import com.velvivan.xiaogouzaijia.object.foster.SubServiceInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.family.view.EditFamilyServerView;
import com.velvivan.xiaogouzaijia.ui.widget.view.BlackHintView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务价格
 *
 */

public class EditFamilyPriceAct extends AppActivity implements View.OnClickListener {

    private LinearLayout lyFoster;
    private LinearLayout lyOther;
    /**
     * Set from addRightOnClickListener in initActionBar, which initView calls before the user can
     * tap save, so checkValid can enable and disable it.
     */
    private TextView btnNext;
    private BlackHintView blackView;
    private View addNewService;

    /**
     * Last parsed response. setView and onClick both read it, and do nothing with it while it is
     * null, i.e. before a load succeeds.
     */
    EditService service;
    List<ServiceItem> serviceList;
    /**
     * Rows built from this list go into lyOther, apart from the foster rows in lyFoster.
     */
    List<ServiceItem> otherList;

    @Override
    public int getContentView() {
        return R.layout.act_server_editfamily_price;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("设置寄养服务");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        btnNext = addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValid();
            }
        });
        // The save button is colored yellow after it is created; addRightOnClickListener returns
        // the TextView used.
        btnNext.setTextColor(ContextCompat.getColor(this, R.color.yellow));
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Every exit through back refreshes the local apply-family record and reports 52,
        // including the route through onActivityResult.
        DBUtil.getInstance().updateApplyFamily();
        setResult(52);
        finish();
    }

    @Override
    public void initView() {
        getIntentData();

        initActionBar();

        initPage();
        lyFoster = (LinearLayout) findViewById(R.id.applyfamily_ly_fosterserver);
        lyOther = (LinearLayout) findViewById(R.id.applyfamily_ly_otherserver);

        blackView = (BlackHintView) findViewById(R.id.blackView);
        addNewService = findViewById(R.id.add_new_service);

        addNewService.setOnClickListener(this);
        blackView.setBlackHintView("上架满六个月可申请开通新的服务，具体请查看规则或与客服联系", "", "确认");
        blackView.setOnHihtClickListener(new BlackHintView.onHihtClick() {
            @Override
            public void onLeftClick() {
                blackView.setVisibility(View.GONE);
            }

            @Override
            public void onRightClick() {
                blackView.setVisibility(View.GONE);
            }
        });
        loadData();
    }

    @Override
    protected void getIntentData() {

    }

    private void loadData() {
        showLoadingPage();
        // Callbacks choose the page state: no data shows the empty page, network failure the
        // no-network header, parse failure the error page. Success fills both lists before
        // setView.
        HttpRequest.getInstance().getFamilyModificationGetServInfo(""+getUserInstance().getFfId(), new ParseRequestCallBack(EditFamilyPriceAct.this) {
            @Override
            public void onFailureNoData(String msgInfo) {
                showEmptyPage();
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                showDataPage();
                service = JSONUtil.getInstance().fromJson(requestBaseParse.getResult(), EditService.class);
                serviceList = service.getFamServiceList();
                otherList = service.getFamOtherServList();
                setView();
            }


            @Override
            public void onNetWorkFailure(String msgInfo) {
                showListViewNotNetworkHead();
            }

            @Override
            public void onParesFailure(String errorInfo) {
                showErrorPage();
            }

        });
    }

    private void setView(){
        if(serviceList!=null&&serviceList.size()>0){
            // Clearing first keeps a repeat load from adding duplicate rows.
            lyFoster.removeAllViews();
            for(int i=0;i<serviceList.size();i++){
                EditFamilyServerView view = new EditFamilyServerView(EditFamilyPriceAct.this, serviceList.get(i));
                lyFoster.addView(view);
            }
        }
        // The other-service container is rebuilt only when the new list has items; an empty or
        // null list leaves its earlier rows in place.
        if(otherList!=null&&otherList.size()>0){
            lyOther.removeAllViews();
            for(int i=0;i<otherList.size();i++){
                EditFamilyServerView view = new EditFamilyServerView(EditFamilyPriceAct.this, otherList.get(i));
                lyOther.addView(view);
            }
        }

        if(service!=null){
            // Any non-zero isServAllOpened hides the entry, e.g. 1 gives GONE and 0 gives VISIBLE.
            addNewService.setVisibility(service.getIsServAllOpened() != 0?View.GONE:View.VISIBLE);
        }
    }

    @Override
    protected void checkValid() {
        // Disabled during validation and the request to block repeat saves; each path that keeps
        // the screen open enables it again.
        btnNext.setEnabled(false);
        ArrayList<ServiceItem> appList = new ArrayList<>();
        for (int i = 0; i < lyFoster.getChildCount(); i++) {
            // The cast holds because setView adds only EditFamilyServerView rows to both
            // containers.
            EditFamilyServerView childAt = (EditFamilyServerView) lyFoster.getChildAt(i);
            if (childAt.getApplyData() != null) {
                appList.add(childAt.getApplyData());
            }
        }
        // Items are sent in order, foster rows first, then other rows; rows whose getApplyData is
        // null are left out.
        for (int i = 0; i < lyOther.getChildCount(); i++) {
            EditFamilyServerView childAt = (EditFamilyServerView) lyOther.getChildAt(i);
            if (childAt.getApplyData() != null) {
                appList.add(childAt.getApplyData());
            }
        }

        // With nothing collected from either container, no request is made and "至少勾选一项" is shown.
        if (appList.size() == 0) {
            toast("至少勾选一项");
            btnNext.setEnabled(true);
            return;
        }
        SubServiceInfo obj = new SubServiceInfo();
        obj.setFamServPrice(appList);
        obj.setFfId(getUserInstance().getFfId());
        obj.setSession(getUserInstance().getSession());
        // Unlike the create-service screen, there is no isOpen check here: every collected item is
        // sent.
        HttpRequest.getInstance().updateFamilyServer(JSONUtil.getInstance().toJsonString(obj), new ParseRequestCallBack(EditFamilyPriceAct.this) {
            @Override
            public void onFailureNoData(String msgInfo) {
                toast(msgInfo);
                btnNext.setEnabled(true);
            }
            @Override
            public void onParesFailure(String errorInfo) {
                btnNext.setEnabled(true);
                toast(errorInfo);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast("保存成功");
                btnNext.setEnabled(true);
                // 52 matches the code set on back, so the caller gets one code whether the user
                // saved or left.
                setResult(52);
                finish();
            }
            @Override
            public void onNetWorkFailure(String msgInfo) {
                btnNext.setEnabled(true);
                toast(msgInfo);
            }

        });

    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_new_service) {
            if(service!=null){
                // isCanAppServ 1 opens the create-service screen; any other value shows the hint
                // panel instead.
                if(service.getIsCanAppServ() == 1){
                    //可以申请新服务
                    ActNavigator.getInstance().goToEditFamilyCreateSerAct(this);
                }else{
                    //不可以申请新服务
                    blackView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 from a child screen is recorded, then this screen closes through
        // backKeyCallBack.
        if (resultCode == 10) {
            setResult(10);
            backKeyCallBack();
        }

    }

}
