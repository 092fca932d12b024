/*
 * Shows the family deposit plan screen. initView reads the canContinuePay intent flag, binds the
 * views and starts loadData, which sends two banner-text requests and one request for the family's
 * deposit data. When the deposit data parses, setView picks one of two layouts. The paid layout
 * only shows the balance. In the unpaid layout the user accepts the terms and picks one fee
 * package. The chosen package lives in each package's isDefault flag: the list click toggles it,
 * and updateBtn scans it to set selectPosition and enable the next button. The button passes the
 * chosen package to the payment screen, and the result codes that come back either reload the data
 * or close this screen.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyAcceptanceMoney;
import com.velvivan.xiaogouzaijia.object.family.FamilyDepositItem;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.family.adapter.FamilyAcceptanceAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.textview.HtmlTextView;
import com.velvivan.xiaogouzaijia.ui.widget.textview.expandabletextview.ExpandableTextView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class AcceptanceMoneyPlanAct extends AppActivity implements View.OnClickListener {

    private Button btnNext;
    private View viewPayed;
    private View viewNotPay;
    private ListView listView;
    /**
     * Index into the fee package list that checkValid sends to payment. Only updateBtn changes it,
     * so it keeps its last value, 0 at start, while no package is flagged.
     */
    private int selectPosition = 0;

    FamilyAcceptanceAdapter adapter;
    FamilyAcceptanceMoney familyAcceptanceMoney;
    private TextView tvFinishPrice;
    private TextView tvNotPayPrice;
    private View viewCheck;
    private TextView tvCheck;
    private CheckBox cbCheck;

    private HtmlTextView tvBottom;
    private ExpandableTextView tvDes;
    /**
     * Read from the intent with false as the default. True shows the unpaid layout and requests
     * the credit_paid_no description; false shows the paid layout and requests credit_paid_yes.
     */
    private boolean canContinuePay;

    @Override
    protected void initActionBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // finish runs after the superclass handling, and onActivityResult reuses this method to
        // leave the screen after a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        initPage();

        // Must run before loadData, because loadBanner and setView both read canContinuePay.
        getIntentData();

        btnNext = (Button) findViewById(R.id.btn_next);
        viewPayed = findViewById(R.id.view_payed);
        viewNotPay = findViewById(R.id.view_not_pay);
        listView = (ListView) findViewById(R.id.listView);
        tvNotPayPrice = (TextView) findViewById(R.id.tv_not_pay_price);
        tvFinishPrice = (TextView) findViewById(R.id.tv_finish_price);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        cbCheck = (CheckBox) findViewById(R.id.cb_check);
        viewCheck = findViewById(R.id.view_check);
        tvBottom = (HtmlTextView) findViewById(R.id.tv_bottom);
        tvDes = (ExpandableTextView) findViewById(R.id.tv_des);
        btnNext.setOnClickListener(this);

        // Set after setOnClickListener, since that Android call makes the view clickable again.
        // The button starts grey and inert until updateBtn enables it.
        btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5_10);
        btnNext.setClickable(false);

        loadData();

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        canContinuePay = getIntent().getBooleanExtra("canContinuePay", false);
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public int getContentView() {
        return R.layout.act_acceptance_money_plan;
    }

    private void loadData() {
        // The loading page stays until the deposit request answers. Banner replies only toggle
        // their own text views and never change which page is shown.
        showLoadingPage();

        loadBanner();

        // The family id is made a string by concatenation. No data gives the empty page, and
        // network or parse failures give the error page.
        HttpRequest.getInstance().getFamilyPackageDeposit("" + getUserInstance().getFfId(), new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                familyAcceptanceMoney = JSONUtil.getInstance().JsonToJava(parse.getResult(), FamilyAcceptanceMoney.class);

                // A null parse result skips setView but still shows the data page, leaving both
                // layouts in their initial visibility.
                if (familyAcceptanceMoney != null) {
                    setView();
                }
                showDataPage();
            }
        });
    }

    private void loadBanner() {
        HttpRequest.getInstance().getBannerUrl(canContinuePay ? "credit_paid_no" : "credit_paid_yes", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String msg) {
            }

            @Override
            public void onNetWorkFailure(String msg) {
            }

            @Override
            public void onParesFailure(String msg) {
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<Banner> lst = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                // Only the first banner's des is used; a null or empty list hides the description
                // view.
                if (lst != null && lst.size() > 0) {
                    String des = lst.get(0).getDes();
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes.setHtml(des);
                } else {
                    tvDes.setVisibility(View.GONE);
                }
            }
        });

        // Failures in either banner request are ignored, so the text view keeps its previous
        // state.
        HttpRequest.getInstance().getBannerUrl("credit_paid_bottom", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String msg) {
            }

            @Override
            public void onNetWorkFailure(String msg) {
            }

            @Override
            public void onParesFailure(String msg) {
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<Banner> lst = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if (lst != null && lst.size() > 0) {
                    String des = lst.get(0).getDes();
                    tvBottom.setVisibility(View.VISIBLE);
                    tvBottom.setHtml(des);
                } else {
                    tvBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setPayed() {
        viewCheck.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        viewNotPay.setVisibility(View.GONE);
        viewPayed.setVisibility(View.VISIBLE);

        // If the formatted balance is "12.50", the dot is at index 2, so the 13sp span covers
        // ".50" and the whole part keeps the layout's size.
        String s = "" + StringUtil.formatRoundTwotoString(familyAcceptanceMoney.getDepositBalance());
        if (!TextUtils.isEmpty(s) && s.contains(".")) {
            // smaller text for the decimal part
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 13)), s.toString().indexOf("."), s.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFinishPrice.setText(style);
        } else {
            tvFinishPrice.setText(s);
        }
    }

    private void updateBtn(boolean boo) {
        // With the terms accepted, the button starts disabled and is enabled only if some package
        // has isDefault 1. If several do, the last one in the list becomes selectPosition.
        if (boo) {
            btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5_10);
            btnNext.setClickable(false);
            for (int i = 0; i < familyAcceptanceMoney.getFeePackages().size(); i++) {
                if (familyAcceptanceMoney.getFeePackages().get(i).getIsDefault() == 1) {
                    selectPosition = i;
                    btnNext.setBackgroundResource(R.drawable.bg_radius_golden_yellow_10);
                    btnNext.setClickable(true);
                }
            }
        } else {
            // Unchecked terms always disable the button, whichever package is flagged.
            btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5_10);
            btnNext.setClickable(false);
        }
    }

    private void setNotPay() {
        viewCheck.setVisibility(View.VISIBLE);
        SpannableStringBuilder style = new SpannableStringBuilder("我同意《宠物生命安全承诺金计划条款》");
        // The colour span runs from the index of 《 (3) to the end, so only the terms title is
        // highlighted and "我同意" keeps the default colour.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.golden_yellow)), "我同意《宠物生命安全承诺金计划条款》".indexOf("《"), "我同意《宠物生命安全承诺金计划条款》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheck.setText(style);

        // Tapping the terms text opens the terms page in the web view screen; it does not toggle
        // the checkbox.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebShare webShare = new WebShare();
                webShare.setUrl(HttpURL.getInstance().getPetDepositTerms());
                ActNavigator.getInstance().goToWebViewAct(AcceptanceMoneyPlanAct.this, webShare);
            }
        });
        // Each change of the terms box checks the button again against the current package flags.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBtn(isChecked);
            }
        });

        viewNotPay.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        viewPayed.setVisibility(View.GONE);

        // Same two-size formatting as the paid layout, here for the unpaid price view.
        String s = "" + StringUtil.formatRoundTwotoString(familyAcceptanceMoney.getDepositBalance());
        if (!TextUtils.isEmpty(s) && s.contains(".")) {
            SpannableStringBuilder priceStyle = new SpannableStringBuilder(s);
            priceStyle.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 13)), s.toString().indexOf("."), s.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNotPayPrice.setText(priceStyle);
        } else {
            tvNotPayPrice.setText(s);
        }

        // The button follows the terms box and stays disabled until it is checked.
        updateBtn(cbCheck.isChecked());


        // The adapter wraps the same package list that the click handler mutates, so updateView
        // redraws the flags changed there. A reload calls setNotPay again, which builds a new
        // adapter and new listeners.
        listView.setAdapter(adapter = new FamilyAcceptanceAdapter(this, familyAcceptanceMoney.getFeePackages()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // toggle the clicked package, clear all others
                for (int i = 0; i < familyAcceptanceMoney.getFeePackages().size(); i++) {
                    if (i == position) {
                        // Clicking an already flagged package clears it, leaving none flagged, so
                        // the following updateBtn disables the button.
                        familyAcceptanceMoney.getFeePackages().get(position).setIsDefault(
                                familyAcceptanceMoney.getFeePackages().get(position).getIsDefault() == 1 ? 0 : 1
                        );
                    } else {
                        familyAcceptanceMoney.getFeePackages().get(i).setIsDefault(0);
                    }
                }
                adapter.updateView(familyAcceptanceMoney.getFeePackages());

                updateBtn(cbCheck.isChecked());
            }
        });
    }

    private void setView() {
        // canContinuePay alone chooses the layout; the fetched data is not consulted for this
        // choice.
        if (canContinuePay) {
            setNotPay();
        } else {
            setPayed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkValid();
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Reached only through the next button, which becomes clickable only after updateBtn finds
        // a flagged package, so selectPosition points at that package. The price is passed twice
        // as a string, with "fee" as the first argument.
        ActNavigator.getInstance().goToFamilyPayAct(this, "fee", familyAcceptanceMoney.getFeePackages().get(selectPosition).getPackageKey(), "" +
                familyAcceptanceMoney.getFeePackages().get(selectPosition).getPackagePrice(), "" + familyAcceptanceMoney.getFeePackages().get(selectPosition).getPackagePrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so any screen started from here that returns
        // these codes triggers these branches.
        switch (resultCode) {
            case 5:
                // Passes code 5 up to this screen's caller and reloads the deposit data, which
                // rebuilds whichever layout canContinuePay selects.
                setResult(resultCode);
                loadData();
                break;
            case 59:
                // Code 59 opens the finish screen, passes the code up, then closes this screen
                // through backKeyCallBack.
                ActNavigator.getInstance().goToAcceptanceMoneyFinishAct(this);
                setResult(resultCode);
                backKeyCallBack();
                break;
            default:
                break;
        }
    }
}
