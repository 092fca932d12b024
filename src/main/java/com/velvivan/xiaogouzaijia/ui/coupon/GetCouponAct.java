/*
 * Claims coupons for the signed-in user from a code passed in the launching Intent, then shows
 * what was received. initView reads the extras and then calls continueScan. continueScan checks
 * login and phone binding before choosing one of two claim requests; if either is missing it sends
 * the user to the login or binding screen, and onActivityResult runs continueScan again on result
 * code 2. A successful claim fills the header text and the list and sets isCallBcakRefresh, which
 * backKeyCallBack turns into result code 24 for the caller. The back text button uses formClass to
 * decide whether to open the coupon screen before closing.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.coupon.adapter.CouponListAdapter;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class GetCouponAct extends AppActivity implements View.OnClickListener {
    private TextView tvContent;
    private ListView listView;
    /**
     * Class name of the screen that launched this one, read from the "formClass" extra; onClick
     * compares it with the names of CouponAct and MainTabFragmentAct.
     */
    String formClass="";
    /**
     * Chooses the request: true sends codeData to getScanCoupon, false sends it to getCoupon. It
     * defaults to true when the extra is absent.
     */
    boolean isScan;
    /**
     * Set true only by a successful claim and false by any failure; backKeyCallBack reports result
     * code 24 only while it is true.
     */
    boolean isCallBcakRefresh = false;
    /**
     * Code from the "codeData" extra, used as the ticket or coupon id for whichever request isScan
     * selects.
     */
    private String codeData;

    @Override
    public void initView() {
        // Extras must be read first, because continueScan at the end of this method uses isScan
        // and codeData.
        getIntentData();
        initActionBar();
        findViewById(R.id.getCoupon_tv_back).setOnClickListener(this);
        tvContent= (TextView) findViewById(R.id.getCoupon_tv_content);
        listView= (FullListView) findViewById(R.id.getCouopn_lv_list);
        continueScan();
    }

    /**
     * Claims only when the user is logged in and has a bound phone. A logged-in user without a
     * phone gets a dialog whose left button opens phone binding and whose right button does
     * nothing; anyone else is sent to login.
     */
    public void continueScan(){
        if (getUserInstance().isLogin()
                && getUserInstance().isBindPhone()) {
            if(isScan) {
                getScanCoupon(codeData);
            }else{
                getCoupon(codeData);
             }

        } else if (getUserInstance().isLogin()
                && !getUserInstance().isBindPhone()) {
            showMultiHintDialog(this, getString(R.string.coupon_dialog_nobindphone), getString(R.string.bind), getString(R.string.cancel), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    ActNavigator.getInstance().goToBindPhoneAct(GetCouponAct.this);
                }

                @Override
                public void onRightClick() {

                }
            });
        } else {
            ActNavigator.getInstance().goToLoginAct(this);
        }
    }

    /**
     * Claims through getCreditBoundCoupon. An empty ticket stops here with a toast, sends no
     * request and leaves isCallBcakRefresh unchanged.
     */
    private void getCoupon(String ticket) {
        if(StringUtil.isEmpty(ticket)){
            toast(getString(R.string.coupon_toast_cantgetcoupon));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getCreditBoundCoupon(ticket,new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                List<Coupon> couponList = JsonParse.getInstance().parseCouponList(parse.getResults());
                // Header text is set only for a non-empty list, and the type label comes from the
                // first coupon alone. For example, prices 5 and 10 give a total of 15, followed by
                // the first coupon's type label.
                if(couponList!=null && couponList.size()>0) {
                    int totalPrice = 0;//总金额
                    for (int i = 0; i <couponList.size() ; i++) {
                        //获取金额总和
                        totalPrice+=couponList.get(i).getPrice();
                    }
                    tvContent.setTextColor(getResources().getColor(R.color.yellow));
                    tvContent.setText(getResources().getString(R.string.coupon_text_getcoupon, totalPrice)+
                            TypeParseUtil.getCouponTypeStr(GetCouponAct.this, couponList.get(0).getType()));
                }
                // The adapter is set outside the size check, so it receives the parsed list
                // whatever its size.
                listView.setAdapter(new CouponListAdapter(GetCouponAct.this,couponList));
                isCallBcakRefresh=true;
            }

            @Override
            public void onFailureNoData(String data) {
                closeProgress();
                toast(data);
                isCallBcakRefresh=false;
            }

            // Unlike onFailureNoData, a parse failure also writes the server message into the
            // header in gray.
            @Override
            public void onParesFailure(String data) {
                closeProgress();
                toast(data);
                tvContent.setTextColor(getResources().getColor(R.color.middle_gray));
                tvContent.setText("" + data);
                isCallBcakRefresh = false;
            }

            @Override
            public void onNetWorkFailure(String data) {
                toastNetWorkError();
                closeProgress();
                isCallBcakRefresh=false;
            }

        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.coupon_getcoupon));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_coupon_getcoupon;
    }

    @Override
    protected void getIntentData() {
         formClass =getIntent().getStringExtra("formClass");
          codeData=getIntent().getStringExtra("codeData");
          isScan=getIntent().getBooleanExtra("isScan",true);
    }

    /**
     * Same flow as getCoupon, but it sends the id to getBoundCoupon; success and failure handling
     * are identical.
     */
    private void getScanCoupon(String couponId){
        if(TextUtils.isEmpty(couponId)){
            toast(getString(R.string.coupon_toast_cantgetcoupon));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getBoundCoupon(couponId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                List<Coupon> couponList = JsonParse.getInstance().parseCouponList(parse.getResults());
                if(couponList!=null && couponList.size()>0) {
                    int totalPrice = 0;//总金额
                    for (int i = 0; i <couponList.size() ; i++) {
                        //获取金额总和
                        totalPrice+=couponList.get(i).getPrice();
                    }
                    tvContent.setTextColor(getResources().getColor(R.color.yellow));
                    tvContent.setText(getResources().getString(R.string.coupon_text_getcoupon, totalPrice)+
                            TypeParseUtil.getCouponTypeStr(GetCouponAct.this, couponList.get(0).getType()));
                }
                listView.setAdapter(new CouponListAdapter(GetCouponAct.this,couponList));
                isCallBcakRefresh=true;
            }

            @Override
            public void onParesFailure(String data) {
                closeProgress();
                toast(data);
                tvContent.setTextColor(getResources().getColor(R.color.middle_gray));
                tvContent.setText("" + data);
                isCallBcakRefresh = false;
            }

            @Override
            public void onFailureNoData(String data) {
                closeProgress();
                toast(data);
                isCallBcakRefresh=false;
            }

            @Override
            public void onNetWorkFailure(String data) {
                toastNetWorkError();
                closeProgress();
                isCallBcakRefresh=false;
            }
        });
    }

    /**
     * setResult runs before finish so the caller can receive code 24; without a successful claim
     * no result code is set here.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        if (isCallBcakRefresh) {
            setResult(24);
        }
        finish();
    }

    /**
     * When launched from CouponAct, the back text only closes this screen. From MainTabFragmentAct
     * or any other origin, it first opens the coupon screen and then closes.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if(resId==R.id.getCoupon_tv_back){
            if(formClass.equals(CouponAct.class.getName())){
                backKeyCallBack();
            }else if(formClass.equals(MainTabFragmentAct.class.getName())){
                ActNavigator.getInstance().goToCouponAct(GetCouponAct.this);
                backKeyCallBack();
            }else{
                ActNavigator.getInstance().goToCouponAct(GetCouponAct.this);
                backKeyCallBack();
            }
        }
    }

    /**
     * Retries the claim only on result code 2 with a logged-in user. The request code is not
     * checked, so returns from the login and binding screens are handled the same way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==2){
            if (getUserInstance().isLogin()) {
                continueScan();
            }
        }
    }

    @Override
    public void onErrorListener() {

    }
}
