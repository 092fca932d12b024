/*
 * Collects a foster-family application across many editor screens and submits it in one request.
 * The draft lives in the shared object from DBUtil.getInstance().getFamilyInfo() and in per-user
 * SPUtils preferences holding JSON strings. getIntentData copies each stored section back into
 * that object and sets its row label to "已填写". onClick opens each section's editor through
 * ActNavigator, and onActivityResult updates labels by result code. checkName runs the name check,
 * then check() (which reloads the preferences first), then posts the serialized draft; going back
 * saves the draft through DBUtil.updateApplyFamily before finishing.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamOther;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamSetting;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyGood;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.RealNameAuth;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.NonPageTransformer;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row label below (env, fac, des, price, pet, ident, video) counts as complete when its text
 * is non-empty, because check() tests the label text rather than the draft data for those
 * sections.
 */
public class ApplyFamilyAct extends AppActivity implements View.OnClickListener {
    private Button btnNext;
    private EditText etName;
    private TextView tvAddress;
    private RelativeLayout rlAddFamilyPhoto;

    /**
     * Container for the "current / total" photo counter shown as tvIndTop over tvIndBottom; it is
     * visible only while at least one photo exists.
     */
    private View llInd;
    private TextView tvIndTop;
    private TextView tvIndBottom;

    /**
     * The dot view owns the pager, so viewPager is fetched from it rather than looked up by id.
     */
    private ViewPagerDotView vpDot;
    private AutoScrollViewPager viewPager;

    private TextView applyfamilyTvEnv;
    private TextView applyfamilyTvFac;
    private TextView applyfamilyTvDes;
    private TextView applyfamilyTvGood;
    private TextView applyfamilyTvPerson;
    private TextView applyfamilyTvIdent;
    private TextView applyfamilyTvPrice;
    private TextView applyfamilyTvPet;
    private TextView tvDate;
    private TextView tvTime;
    private TextView applyfamilyTvVideo;
    /**
     * Its checked state is written to SPUtils.FAMILYAGREE on every change, so a reopened draft
     * restores the agreement tick.
     */
    private CheckBox cbAgreement;
    //家庭介绍图片
    List<FamPhoto> photoList = new ArrayList<>();
    /**
     * Null until setViewPage builds it from a non-empty photo list; getIntentData notifies it only
     * if it already exists.
     */
    PagerAdapter photoAdapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initPage();
        setBarCenterText(getString(R.string.apply_act_applyfamily));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        TextView tvRight = addRightOnClickListener("预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview runs the same validation as submission, including the preference
                // reload inside check(), so an incomplete draft never reaches the preview screen.
                if (checkFamilyName(etName.getText().toString()) && check()) {
                    ActNavigator.getInstance().goToFamilyDetailNewActForClass(ApplyFamilyAct.this, ApplyFamilyAct.class.getName());
                }

            }
        });
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.yellow_new));
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        DBUtil.getInstance().updateApplyFamily();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_applyfamily;
    }

    @Override
    public void initView() {
        PhotoUtil.clearBitMap();
        initActionBar();
        btnNext = (Button) findViewById(R.id.applyfamily_btn_next);
        btnNext.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.applyfamily_et_fname);
        llInd = findViewById(R.id.ll_ind);
        tvIndTop = (TextView) findViewById(R.id.tv_ind_top);
        tvIndBottom = (TextView) findViewById(R.id.tv_ind_bottom);

        vpDot = (ViewPagerDotView) findViewById(R.id.vp_dot);
        viewPager = vpDot.getViewPager();
        viewPager.setCycle(false);

        tvAddress = (TextView) findViewById(R.id.applyfamily_tv_address);

        rlAddFamilyPhoto = (RelativeLayout) findViewById(R.id.rl_addFamily_photo);
        rlAddFamilyPhoto.setOnClickListener(this);

        //地理位置
        findViewById(R.id.applyfamily_ly_address).setOnClickListener(this);
        //家庭环境
        findViewById(R.id.applyfamily_ly_env).setOnClickListener(this);
        applyfamilyTvEnv = (TextView) findViewById(R.id.applyfamily_tv_env);
        //其他环境
        findViewById(R.id.applyfamily_ly_fac).setOnClickListener(this);
        applyfamilyTvFac = (TextView) findViewById(R.id.applyfamily_tv_fac);
        //环境描述
        findViewById(R.id.applyfamily_ly_des).setOnClickListener(this);
        applyfamilyTvDes = (TextView) findViewById(R.id.applyfamily_tv_des);
        //提供物品
        findViewById(R.id.applyfamily_ly_good).setOnClickListener(this);
        applyfamilyTvGood = (TextView) findViewById(R.id.applyfamily_tv_good);
        //个人信息
        findViewById(R.id.applyfamily_ly_person).setOnClickListener(this);
        applyfamilyTvPerson = (TextView) findViewById(R.id.applyfamily_tv_person);
        //身份信息
        findViewById(R.id.applyfamily_ly_ident).setOnClickListener(this);
        applyfamilyTvIdent = (TextView) findViewById(R.id.applyfamily_tv_ident);
        //设置价格
        findViewById(R.id.applyfamily_ly_price).setOnClickListener(this);
        applyfamilyTvPrice = (TextView) findViewById(R.id.applyfamily_tv_price);
        //设置视频认证时间
        findViewById(R.id.applyfamily_ly_date).setOnClickListener(this);
        findViewById(R.id.applyfamily_ly_video).setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.applyfamily_tv_date);
        tvTime = (TextView) findViewById(R.id.applyfamily_tv_time);
        applyfamilyTvVideo = (TextView) findViewById(R.id.applyfamily_tv_video);
        //宠物经验
        findViewById(R.id.applyfamily_ly_pet).setOnClickListener(this);
        applyfamilyTvPet = (TextView) findViewById(R.id.applyfamily_tv_pet);

        //是否同意合同
        cbAgreement = (CheckBox) findViewById(R.id.applyfamily_cb_checkBox);
        findViewById(R.id.applyfamily_tv_applyAgreement).setOnClickListener(this);

        // Registered before getIntentData, so restoring a stored true value writes the same true
        // back to preferences.
        cbAgreement.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).edit().putBoolean(SPUtils.FAMILYAGREE, isChecked).commit();
            }
        });


        // getIntentData runs before setView adds the name watcher, so etName.setText for a
        // restored name does not echo back into preferences.
        getIntentData();
        setView();
    }

    private void setView() {
        // Every edit stores the trimmed name in both the draft object and SPUtils.FAMILYNAME, so
        // the name survives leaving the screen.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DBUtil.getInstance().getFamilyInfo().setFamilyName(s.toString().trim());
                SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYNAME, s.toString().trim()).commit();
            }
        });
        setViewPage();
    }

    /**
     * Rules are checked in order: empty, then longer than 10 chars, then the regex, and each
     * failure shows its own toast. length() counts UTF-16 units, so 10 Chinese characters pass and
     * an 11-character name returns false before the regex runs.
     */
    private boolean checkFamilyName(String familyName) {
        if (!TextUtils.isEmpty(familyName)) {
            if (familyName.length() > 10) {
                toast("家庭名称不能大于10个字哦");
                return false;
            }
            if (RegexChkUtils.checkFamilyName(familyName)) {
                return true;
            } else {
                toast("家庭名称只能输入中文、数字或字母哦");
            }
        } else {
            toast("请填写家庭名称");
        }
        return false;
    }

    @Override
    protected void getIntentData() {
        if (DBUtil.getInstance().getFamilyInfo() != null) {
            DBUtil.getInstance().getFamilyInfo().setSession(UserManage.getInstance().getSession());
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPHOTO, ""))) {

                // The field is replaced by the stored list. The adapter reads this field on each
                // call, so notifying it is enough to show the new list.
                photoList = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPHOTO, ""), FamPhoto.class);
                DBUtil.getInstance().getFamilyInfo().setFamilyPhotos(photoList);
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYNAME, ""))) {
                String name = SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYNAME, "");
                // 家庭名称
                DBUtil.getInstance().getFamilyInfo().setFamilyName(name);
                etName.setText(name);
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYADDRESS, ""))) {

                FamPosition famPosition = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYADDRESS, ""), FamPosition.class);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamPosition(famPosition);
                // The street text matters beyond display, because check() treats an empty
                // tvAddress as a missing location.
                tvAddress.setText(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition().getStreet());
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENV, ""))) {

                FamSetting famSetting = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENV, ""), FamSetting.class);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamSetting(famSetting);
                applyfamilyTvEnv.setText("已填写");
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENVOTHER, ""))) {
                FamOther famOther = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENVOTHER, ""), FamOther.class);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamOther(famOther);
                applyfamilyTvFac.setText("已填写");
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYGOOD, ""))) {
                List<FamilyGood> goodList = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYGOOD, ""), FamilyGood.class);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamSupply(goodList);
                applyfamilyTvGood.setText("已填写");
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYDESC, ""))) {
                String desc = SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYDESC, "");

                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setDesc(desc);

                applyfamilyTvDes.setText("已填写");
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPRICE, ""))) {
                List<FamServPrice> prices = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPRICE, ""), FamServPrice.class);
                DBUtil.getInstance().getFamilyInfo().setFamServPrice(prices);
                applyfamilyTvPrice.setText("已填写");
            }

            // Personal info is judged from the user profile in UserManage, not from a preference
            // key.
            if (CheckPersionInfo()) {
                applyfamilyTvPerson.setText("已填写");
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPET, ""))) {
                List<PetsExp> petsExpList = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYPET, ""), PetsExp.class);
                DBUtil.getInstance().getFamilyInfo().setPetsExps(petsExpList);
            }
            // Tests the draft list itself, so pet experience already in the draft marks the row
            // even when the preference key is empty.
            if (DBUtil.getInstance().getFamilyInfo().getPetsExps().size() > 0) {
                applyfamilyTvPet.setText("已填写");
            }
            // While the label shows the duplicate-ID warning set by onParesFailure, the stored
            // identity is not reloaded, so the warning stays until result code 50 replaces it.
            if (!"请修改身份证信息".equals(applyfamilyTvIdent.getText().toString())) {
                if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYREALNAME, ""))) {
                    RealNameAuth realNameAuth = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYREALNAME, ""), RealNameAuth.class);
                    DBUtil.getInstance().getFamilyInfo().setRealNameAuth(realNameAuth);
                    applyfamilyTvIdent.setText("已填写");
                }
            }
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYINTERVIEW, ""))) {
                applyfamilyTvVideo.setText("已填写");
                FamilyInterview familyInterview = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYINTERVIEW, ""), FamilyInterview.class);
                DBUtil.getInstance().getFamilyInfo().setFamilyInterview(familyInterview);

                tvDate.setText(familyInterview.getDate());
                // The time range is shown as start and end joined by "~", for example 9:00~10:00.
                tvTime.setText(familyInterview.getTimeStart() + "~" + familyInterview.getTimeEnd());
            }
            // This only ever checks the box; a stored false leaves the current state alone.
            if (SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getBoolean(SPUtils.FAMILYAGREE, false)) {

                cbAgreement.setChecked(true);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyfamily_btn_next:
                checkName();
                break;
            case R.id.applyfamily_ly_address:
                ActNavigator.getInstance().goToSetFamilyAddress(this,
                        TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition().getStreet()) ? getUserInstance().getFamPosition() : DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition(), getClass().getName());
                break;
            case R.id.applyfamily_ly_env:
                ActNavigator.getInstance().goToApplyFamilyEnvAct(this, getClass().getName());
                break;
            case R.id.applyfamily_ly_fac:
                ActNavigator.getInstance().goToApplyFamilyEnvOtherAct(this, getClass().getName());
                break;
            case R.id.applyfamily_ly_des:
                ActNavigator.getInstance().goToApplyFamilyAddressDescribeAct(this, getClass().getName());
                break;
            case R.id.applyfamily_ly_good:
                ActNavigator.getInstance().goToApplyFamilyGoodAct(this, getClass().getName());
                break;
            case R.id.applyfamily_ly_person:
                // The personal-detail screen's return is handled as result code 7, which re-runs
                // CheckPersionInfo.
                ActNavigator.getInstance().goToPersonalDetailAct(this, 1);
                break;
            case R.id.applyfamily_ly_ident:
                ActNavigator.getInstance().goToApplyFamilyIdent(this, getClass().getName());
                break;
            case R.id.applyfamily_ly_price:
                ActNavigator.getInstance().goToApplyFamilyPriceAct(this);
                break;
            case R.id.applyfamily_ly_date:
            // The date row and the video row open the same interview scheduling screen.
            case R.id.applyfamily_ly_video:
                ActNavigator.getInstance().goToInterviewDateAct(this);
                break;
            case R.id.applyfamily_ly_pet:
                ActNavigator.getInstance().goToApplyFamilyPetAct(this, getClass().getName());
                break;
            case R.id.rl_addFamily_photo:
                ActNavigator.getInstance().goToApplyFamilyPhotoAct(this, false);
                break;
            case R.id.applyfamily_tv_applyAgreement:
                // The agreement link opens the apply URL in the sharing web view, with share title
                // and description taken from string resources.
                WebShare shareInfo = new WebShare();
                shareInfo.setUrl(HttpURL.getInstance().getApplyUrl());
                shareInfo.setTitle(getString(R.string.apply_act_fosterAgreement));
                shareInfo.setDefaultTitle(getString(R.string.share_link_title));
                shareInfo.setDefaultDescription(getString(R.string.share_link_description));
                ActNavigator.getInstance().goToWebViewShareAct(this, shareInfo);
                break;
            default:
                break;
        }

    }


    /**
     * Submits only when both the name rules and the full section check pass; a loading page is
     * shown while the request runs.
     */
    private void checkName() {
        if (checkFamilyName(etName.getText().toString()) && check()) {
            showLoadingPage();
            // The whole shared draft is serialized to JSON as the request body, so anything
            // written into it by getIntentData or onActivityResult is sent.
            HttpRequest.getInstance().applyFamily(JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo()), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {

                    try {
                        // On success the returned result is stored as the user's "ffId", the
                        // feedback screen opens, a PersonEvent is posted, result 10 is set, and
                        // backKeyCallBack saves the draft and finishes. Any exception in these
                        // steps shows a network-error toast instead.
                        closeProgress();
                        getUserInstance().setUserVaule("ffId", parse.getResult());
                        ActNavigator.getInstance().goToApplyFamilyFeedbackAct(ApplyFamilyAct.this);

                        toast(parse.getRespDesc());
                        EventBus.getDefault().post(new PersonEvent());
                        setResult(10);
                        backKeyCallBack();
                    } catch (Exception e) {
                        toast("网络异常，请重试");
                    }

                }

                @Override
                public void onFailureNoData(String errorMsg) {
                    toast(errorMsg);
                }

                @Override
                public void onNetWorkFailure(String errorMsg) {

                    toast(errorMsg);

                }

                @Override
                public void onParesFailure(String errorMsg) {
                    // This exact server message means the ID number has already been used for a
                    // foster-family application. The identity label is switched to a red prompt,
                    // which getIntentData then leaves untouched.
                    if ("身份证号已经申请过寄养家庭".equals(errorMsg)) {

                        applyfamilyTvIdent.setText("请修改身份证信息");
                        applyfamilyTvIdent.setTextColor(ContextCompat.getColor(ApplyFamilyAct.this, R.color.red));
                    }
                    toast(errorMsg);
                }

            });
        }
    }

    /**
     * Reloads preferences first so the labels match the latest saved sections, then stops at the
     * first missing section with its own toast. The order of the checks decides which message the
     * user sees. Returns false with no toast when the draft is null.
     */
    private boolean check() {
        getIntentData();
        if (DBUtil.getInstance().getFamilyInfo() != null) {
            // The raw field text is stored here, while the text watcher stores a trimmed copy.
            DBUtil.getInstance().getFamilyInfo().setFamilyName(etName.getText().toString());
            if (photoList == null || photoList.size() == 0) {
                toast("请添加寄养家庭照片");
                return false;
            }
            if (TextUtils.isEmpty(etName.getText().toString())) {
                toast("请填写家庭名称");
                return false;
            }
            if (TextUtils.isEmpty(tvAddress.getText())) {
                toast("请设置地理位置");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvEnv.getText())) {
                toast("请设置家庭环境");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvFac.getText())) {
                toast("请设置家庭其他环境");
                return false;
            }
            // Supplied goods are judged by the draft list size rather than by their label.
            if (DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSupply().size() == 0) {
                toast("请设置提供物品");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvDes.getText())) {
                toast("请设置家庭描述");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvPrice.getText())) {
                toast("请设置服务价格");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvPet.getText())) {
                toast("请设置养宠经验");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvIdent.getText())) {
                toast("请设置实名认证");
                return false;
            }
            if (TextUtils.isEmpty(applyfamilyTvVideo.getText())) {
                toast("请设置视频认证");
                return false;
            }
            // Personal info is checked near the end, so a user missing several sections sees this
            // prompt only after the earlier ones are filled.
            if (!CheckPersionInfo()) {
                toast("请完善个人资料");
                return false;
            }
            if (!cbAgreement.isChecked()) {
                toast("必须同意条约才可申请寄养家庭");
                return false;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * True only when constellation, birthday and career are all non-empty and sex is above -1. For
     * example, sex 0 passes and sex -1 fails.
     */
    private boolean CheckPersionInfo() {
        if (!TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getConstellation())
                && !TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getBirthday())
                && !TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getCareer())
                && UserManage.getInstance().getUserInfo().getSex() > -1) {

            return true;
        } else
            return false;
    }

    /**
     * With photos, this shows the pager and counter, hides the add-photo tile, sets the counter to
     * "1 / N" and installs a new adapter. With none, it shows only the add tile. It runs at
     * start-up and again when photos return with result 33.
     */
    private void setViewPage() {
        if (photoList != null && photoList.size() > 0) {
            vpDot.setVisibility(View.VISIBLE);
            llInd.setVisibility(View.VISIBLE);
            rlAddFamilyPhoto.setVisibility(View.GONE);
            if (photoList != null && photoList.size() > 0) {
                tvIndTop.setText("1");
                tvIndBottom.setText(photoList.size() + "");
            }
            viewPager.setAdapter(photoAdapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    // Reads the field at call time, so a reassigned photoList is picked up after
                    // notifyDataSetChanged.
                    return photoList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView iv = new ImageView(ApplyFamilyAct.this);
                    // Each page is a fresh ImageView loaded from the photo URL and added to the
                    // container, and destroyItem removes it again.
                    ImageUtil.getInstance().getImage(ApplyFamilyAct.this, photoList.get(position).getUrl(), iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping any photo reopens the photo editor, the same screen the
                            // empty-state tile opens.
                            ActNavigator.getInstance().goToApplyFamilyPhotoAct(ApplyFamilyAct.this, false);
                        }
                    });
                    container.addView(iv);
                    return iv;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Pages are identified by the ImageView itself, which instantiateItem returns
                    // as the key.
                    return view == object;
                }


            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based, so selecting index 2 of 5 photos shows "3" over
                    // "5".
                    tvIndTop.setText((position + 1) + "");
                    tvIndBottom.setText(photoList.size() + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The transformer is set with reverse drawing order true, using the class's
            // non-animating transformer.
            viewPager.setPageTransformer(true, new NonPageTransformer());
        } else {
            vpDot.setVisibility(View.GONE);
            llInd.setVisibility(View.GONE);
            rlAddFamilyPhoto.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Code 6: the interview is re-read from preferences to refresh the date and time
            // labels. Unlike getIntentData, this does not put it into the draft here; the next
            // check() does that.
            case 6:
                applyfamilyTvVideo.setText("已填写");
                FamilyInterview familyInterview = JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYINTERVIEW, ""), FamilyInterview.class);
                tvDate.setText(familyInterview.getDate());
                tvTime.setText(familyInterview.getTimeStart() + "~" + familyInterview.getTimeEnd());
                break;
            // Code 50: a stored identity marks the row filled and resets its colour, replacing any
            // duplicate-ID warning. Otherwise the label is cleared so check() asks for it again.
            case 50:
                if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYREALNAME, ""))) {
                    applyfamilyTvIdent.setText("已填写");
                    applyfamilyTvIdent.setTextColor(ContextCompat.getColor(ApplyFamilyAct.this, R.color.golden_yellow));
                } else
                    applyfamilyTvIdent.setText("");
                break;
            // Code 33: the returned photo list replaces both the field and the draft's photos, and
            // the pager is rebuilt from it.
            case 33:
                if (data.getSerializableExtra("photoList") != null) {
                    photoList = (List<FamPhoto>) data.getSerializableExtra("photoList");
                    DBUtil.getInstance().getFamilyInfo().setFamilyPhotos(photoList);

                    setViewPage();
                }
                break;
            // Codes 51 to 56 only mark the matching row as filled; the section data itself is read
            // from preferences by getIntentData on the next check().
            case 51:
                applyfamilyTvEnv.setText("已填写");
                break;
            case 52:
                applyfamilyTvPrice.setText("已填写");
                break;
            case 53:
                applyfamilyTvPet.setText("已填写");
                break;
            case 54:
                applyfamilyTvGood.setText("已填写");
                break;
            case 55:
                applyfamilyTvFac.setText("已填写");
                break;
            case 56:
                applyfamilyTvDes.setText("已填写");
                break;
            // Code 9: an address result without extras is ignored. Otherwise the position goes
            // into the draft, which is saved at once, and its street fills tvAddress.
            case 9://添加地址完成
                if (data.getExtras() == null) {
                    return;
                }
                UMengMobclickAgent.getInstance().event_selected_address_finish_request_family(this);
                FamPosition addressInfo = (FamPosition) data.getSerializableExtra("addressInfo");
                if (addressInfo != null) {
                    if (DBUtil.getInstance().getFamilyInfo() != null) {
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamPosition(addressInfo);
                        DBUtil.getInstance().updateApplyFamily();
                    }
                    tvAddress.setText(addressInfo.getStreet());

                }
                break;
            // Code 7: the personal row is marked only when the profile now passes
            // CheckPersionInfo.
            case 7:
                if (CheckPersionInfo())
                    applyfamilyTvPerson.setText("已填写");
        }

    }


    @Override
    public void onErrorListener() {

    }
}
