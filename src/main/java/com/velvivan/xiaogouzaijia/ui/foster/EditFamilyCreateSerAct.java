/*
 * Loads the services a foster family can newly apply for, shows one EditFamilyServerView row per
 * service, and submits the chosen ones. loadData fetches by the user's ffId and parses the result
 * into EditService, then setView fills lyFoster and enables the submit button when any service has
 * isOpen below 2. On submit, checkValid gathers each row's getApplyData result, needs at least
 * one, and needs at least one with isOpen equal to 1 before posting SubServiceInfo JSON with ffId
 * and session. Back refreshes the local apply-family record through DBUtil; both back and a
 * successful save set result 52.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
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
import com.velvivan.xiaogouzaijia.ui.family.view.EditFamilyServerView;
import com.velvivan.xiaogouzaijia.ui.widget.view.BlackHintView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑申请服务
 *
 */

public class EditFamilyCreateSerAct extends AppActivity implements View.OnClickListener {

    private LinearLayout lyFoster;
    private BlackHintView blackView;
    private TextView tvSub;

    EditService service;
    /**
     * Replaced on each successful load; null until then, and setView builds no rows while it is
     * null or empty.
     */
    List<ServiceItem> serviceList;

    /**
     * Set to true in setView when a row with isOpen below 2 is found; nothing in this class sets
     * it back to false.
     */
    boolean isClick = false;
    @Override
    public int getContentView() {
        return R.layout.act_server_editfamily_create;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("开通新的服务");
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
        DBUtil.getInstance().updateApplyFamily();
        // The same code 52 is set after a successful save, so the caller sees one code whether the
        // user saved or backed out.
        setResult(52);
        finish();
    }

    @Override
    public void initView() {
        getIntentData();

        initActionBar();

        lyFoster = (LinearLayout) findViewById(R.id.applyfamily_ly_fosterserver);
        blackView = (BlackHintView) findViewById(R.id.blackView);
        tvSub = (TextView)findViewById(R.id.tv_sub);

        tvSub.setOnClickListener(this);
        blackView.setBlackHintView("上架满6个月后可开通新的寄养服务，具体请查看规则或与客服联系", "", "确认");
        // Both buttons of the hint panel only hide it.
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
        // Each callback picks the page state: no data shows the empty page, network failure the
        // no-network header, parse failure the error page. Only success builds rows.
        HttpRequest.getInstance().getFamilyModificationReapplyServ(""+getUserInstance().getFfId(), new ParseRequestCallBack(EditFamilyCreateSerAct.this) {
            @Override
            public void onFailureNoData(String msgInfo) {
                showEmptyPage();
            }


            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                showDataPage();
                // The parsed EditService is used at once to read the service list.
                service = JSONUtil.getInstance().fromJson(requestBaseParse.getResult(), EditService.class);
                serviceList = service.getFamServiceList();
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
            // Clearing first keeps a second load from stacking duplicate rows.
            lyFoster.removeAllViews();
            for(int i=0;i<serviceList.size();i++){
                EditFamilyServerView view = new EditFamilyServerView(EditFamilyCreateSerAct.this, serviceList.get(i));
                lyFoster.addView(view);
                // isOpen values below 2 make submit available, e.g. a service with isOpen 0 or 1
                // enables it. A list holding only isOpen 2 leaves the button gray, as long as
                // isClick was still false.
                if(serviceList.get(i).getIsOpen()<2){
                    isClick = true;
                }
            }
        }

        if(isClick){
            tvSub.setEnabled(true);
            tvSub.setBackgroundResource(R.drawable.bg_30_yellow_new);
        }else{
            tvSub.setEnabled(false);
            tvSub.setBackgroundResource(R.drawable.bg_30_gray);
        }
    }

    @Override
    protected void checkValid() {
        // Disabled at once so repeat taps can't send twice; each path that does not finish the
        // screen enables it again.
        tvSub.setEnabled(false);
        ArrayList<ServiceItem> appList = new ArrayList<>();
        for (int i = 0; i < lyFoster.getChildCount(); i++) {
            // The cast holds because setView adds only EditFamilyServerView rows to lyFoster.
            EditFamilyServerView childAt = (EditFamilyServerView) lyFoster.getChildAt(i);
            // Rows whose getApplyData is null are skipped, e.g. three rows with one null give two
            // items.
            if (childAt.getApplyData() != null) {
                appList.add(childAt.getApplyData());
            }
        }
        if (appList.size() == 0) {
            toast("至少勾选一项");
            tvSub.setEnabled(true);
            return;
        }
        boolean isSelect = false;
        for(int i=0;i<appList.size();i++){
            // Only items with isOpen exactly 1 count as chosen; if none match, nothing is sent and
            // "请选择要开通的服务" is shown.
            if(appList.get(i).getIsOpen() == 1){
                isSelect = true;
            }
        }
        if(isSelect){
            SubServiceInfo obj = new SubServiceInfo();
            obj.setFamServPrice(appList);
            obj.setFfId(getUserInstance().getFfId());
            obj.setSession(getUserInstance().getSession());
            // The body is SubServiceInfo as JSON: the collected items plus the user's ffId and
            // session.
            HttpRequest.getInstance().updateFamilyReapplyServerSubmit(JSONUtil.getInstance().toJsonString(obj), new ParseRequestCallBack(EditFamilyCreateSerAct.this) {
                @Override
                public void onFailureNoData(String msgInfo) {
                    toast(msgInfo);
                    tvSub.setEnabled(true);
                }
                @Override
                public void onParesFailure(String errorInfo) {
                    toast(errorInfo);
                    tvSub.setEnabled(true);
                }

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    toast("保存成功");
                    tvSub.setEnabled(true);
                    setResult(52);
                    finish();
                }
                @Override
                public void onNetWorkFailure(String msgInfo) {
                    toast(msgInfo);
                    tvSub.setEnabled(true);
                }

            });
        }else{
            tvSub.setEnabled(true);
            toast("请选择要开通的服务");
        }

    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sub) {
            checkValid();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 from a child screen is recorded, then backKeyCallBack closes this screen
        // as well.
        if (resultCode == 10) {
            setResult(10);
            backKeyCallBack();
        }

    }
}
