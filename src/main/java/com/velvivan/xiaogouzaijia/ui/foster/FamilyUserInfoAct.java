/*
 * Shows a foster family's profile page: banner, owner avatar and personal details, family name,
 * address and deposit, order statistics, medals, experiences and pets, all from one request keyed
 * by the ffId intent extra. initView binds the views, sets up the top bar through initActionBar,
 * attaches a scroll listener that fades that bar in, then calls loadData. On success the JSON
 * result is parsed into info, which setView renders and which the banner click handler and scroll
 * listener also read later. The three list adapters are created on the first successful load and
 * refreshed through setList when a retry reloads the data.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoPetData;
import com.velvivan.xiaogouzaijia.object.foster.FamilyInfoPerson;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.MedalAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.PetExpAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.HorizontalListView;
import com.velvivan.xiaogouzaijia.ui.widget.scrollview.ObservableScrollView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class FamilyUserInfoAct extends AppActivity implements AdapterView.OnItemClickListener {
    private ObservableScrollView scrollView;
    private View statusBarView;
    private FaceImageView ivUser;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvMoney;
    private TextView tvTimeOfConf;
    private TextView tvReversionRate;
    private TextView tvAcceptRate;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvConstellation;
    private TextView tvCareer;

    private ImageView ivBanner;

    /**
     * Sent both as the request key and as the GrowingIO page attribute.
     */
    private String ffId;

    private FullListView lvPet;

    private PetItemAdapter<FamilyDetailInfoPetData> petItemAdapter;
    private PetExpAdapter petExpAdapter;
    private MedalAdapter medalAdapter;

    private HorizontalListView lvMedal;
    private FullListView lvPetExp;

    private ImageView ivShark;
    private ImageView ivGoBack;
    private TextView tvTitle;
    private LinearLayout mTopBar;
    /**
     * Null until the first successful response; the scroll listener checks it before showing the
     * family name.
     */
    private FamilyInfoPerson info;
    private TextView tvNickname;

    @Override
    protected void getIntentData() {
        ffId = getIntent().getStringExtra("ffId");
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // initActionBar has to run before any scroll event, since it assigns mTopBar,
        // statusBarView, tvTitle and ivGoBack, which the scroll listener uses.
        getIntentData();
        initPage();
        initActionBar();
        ivUser = (FaceImageView) findViewById(R.id.iv_user);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvTimeOfConf = (TextView) findViewById(R.id.tv_TimeOfConf);
        tvReversionRate = (TextView) findViewById(R.id.tv_reversionRate);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvAcceptRate = (TextView) findViewById(R.id.tv_AcceptRate);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvConstellation = (TextView) findViewById(R.id.tv_constellation);
        tvCareer = (TextView) findViewById(R.id.tv_career);
        lvMedal = (HorizontalListView) findViewById(R.id.lv_medal);
        // Lets horizontal drags on the medal list win over the vertical scroll view: on move the
        // ancestors are told not to intercept, and on up interception is allowed again; returning
        // false keeps the list handling the event itself.
        lvMedal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //事件交给ListView
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //禁止父控件拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        //允许父控件拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        lvPetExp = (FullListView) findViewById(R.id.lv_petExp);
        lvPet = (FullListView) findViewById(R.id.lv_pet);


        // Bar and status-bar opacity follow the scroll offset: at or above the top both are
        // transparent with the round back icon, and once fully opaque the family name appears with
        // the plain back icon.
        scrollView.setOnOScrollListener(new ObservableScrollView.OnOScrollListener() {

            @Override
            public void onOScroll(int l) {
                Log.e("scrollY", l + "");
                if (l <= 0) {
                    tvTitle.setText("");
                    mTopBar.getBackground().mutate().setAlpha(0);
                    statusBarView.getBackground().mutate().setAlpha(0);
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                } else {
                    // Alpha grows as 0.8 times the offset, so l = 100 gives alpha 80 and l = 320
                    // gives 256, which passes 255 and switches to the fully opaque branch.
                    double k = 0.8 * l;
                    if (k > 255) {
                        //显示主题文字
                        if (info != null && info.getFamilyInfo() != null)
                            tvTitle.setText(info.getFamilyInfo().getFfName());
                        mTopBar.getBackground().mutate().setAlpha(255);
                        statusBarView.getBackground().mutate().setAlpha(255);
                        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
                    } else {
                        tvTitle.setText("");
                        mTopBar.getBackground().mutate().setAlpha((int) (k));
                        statusBarView.getBackground().mutate().setAlpha((int) (k));
                        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                    }
                }
                Log.e("scrollY", l + "");
            }
        });
        loadData();
        GrowingIOApi.getInstance().setPageAttr(this, "family", ffId);
    }

    /**
     * Expects info to be non-null, since it runs only after loadData's success callback assigns
     * it; each section is skipped when its part of info is null, leaving the views' previous
     * contents.
     */
    private void setView() {

        if (info.getBanner() != null) {
            ImageUtil.getInstance().getImage(this, info.getBanner().getImage(), ivBanner);
            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads info at tap time, so the link reflects the latest load, and nothing
                    // opens when the skip URL is empty.
                    if (!StringUtil.isEmpty(info.getBanner().getSkipUrl())) {
                        WebShare webShare = new WebShare();
                        webShare.setTitle(info.getBanner().getTitle());
                        webShare.setDescription(info.getBanner().getDes());
                        webShare.setUrl(info.getBanner().getSkipUrl());
                        webShare.setIcon(info.getBanner().getImage());
                        webShare.setDefaultTitle(getString(R.string.share_link_title));
                        webShare.setDefaultDescription(getString(R.string.share_link_description));
                        ActNavigator.getInstance().gotoUrlAct(FamilyUserInfoAct.this, webShare);
                    }
                }
            });
        }

        if (info.getUsers() != null) {
            ImageUtil.getInstance().getFaceCircleImage(this, info.getUsers().getuFace(), ivUser);
            tvNickname.setText("用户昵称 : " + info.getUsers().getuNickname());
            // Sex codes map as -1 to undisclosed, 0 to female and 1 to male; any other value
            // leaves the text unchanged.
            if (info.getUsers().getuSex() == -1) {
                tvSex.setText("性别 ：保密");
            } else if (info.getUsers().getuSex() == 0) {
                tvSex.setText("性别 ：女");
            } else if (info.getUsers().getuSex() == 1) {
                tvSex.setText("性别 ：男");
            }
            // An empty or null birthday, constellation or career shows the undisclosed label
            // instead of the value.
            if (!TextUtils.isEmpty(info.getUsers().getuBirthday())) {
                tvBirthday.setText("年龄 : " + info.getUsers().getuBirthday());
            } else {
                tvBirthday.setText("年龄 : 保密");
            }
            if (!TextUtils.isEmpty(info.getUsers().getConstellation())) {
                tvConstellation.setText("星座 : " + info.getUsers().getConstellation());
            } else {
                tvConstellation.setText("星座 : 保密");
            }
            if (!TextUtils.isEmpty(info.getUsers().getCareer())) {
                tvCareer.setText("职业 : " + info.getUsers().getCareer());
            } else {
                tvCareer.setText("职业 : 保密");
            }
        }

        if (info.getFamilyInfo() != null) {
            tvName.setText(info.getFamilyInfo().getFfName());
            tvAddress.setText(info.getFamilyInfo().getFfAddress());
            if (info.getFamilyInfo().getDepositBalance() > 0) {
                // The %.0f pattern prints the balance with no decimals, rounding half up, so
                // 1500.6 shows as 1501; a zero or negative balance hides the view.
                tvMoney.setText("已缴存承诺金" + String.format("%.0f", info.getFamilyInfo().getDepositBalance()) + "元");
                tvMoney.setVisibility(View.VISIBLE);
            } else {
                tvMoney.setVisibility(View.GONE);
            }
        }
        if (info.getOrderInfo() != null) {
            // Joining with an empty string turns each statistic into text, so a numeric value is
            // not passed to setText as a resource id.
            tvTimeOfConf.setText("" + info.getOrderInfo().getMeanTimeOfConf());
            tvReversionRate.setText("" + info.getOrderInfo().getReversionRate());
            tvAcceptRate.setText("" + info.getOrderInfo().getOrderAcceptRate());
        }
        // Each adapter is built once; later loads swap its data with setList instead of attaching
        // a new adapter.
        if (medalAdapter == null) {
            medalAdapter = new MedalAdapter(this, info.getMedal());
            lvMedal.setAdapter(medalAdapter);
        } else {
            medalAdapter.setList(info.getMedal());
        }


        if (petExpAdapter == null) {
            petExpAdapter = new PetExpAdapter(this, info.getClearerExp());
            lvPetExp.setAdapter(petExpAdapter);
        } else {
            petExpAdapter.setList(info.getClearerExp());
        }


        if (petItemAdapter == null) {
            petItemAdapter = new PetItemAdapter<>(this, info.getPetData());
            lvPet.setAdapter(petItemAdapter);
        } else {
            petItemAdapter.setList(info.getPetData());
        }

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setStatusBar();
        mTopBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        statusBarView = findViewById(R.id.ly_detail_status_bar);
        //获取状态栏高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the placeholder view to the device status bar height so the top bar sits just
        // below the real status bar.
        linearParams.height = ScreenUtils.getStatusBarHeight(this);
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Bar backgrounds start white but fully transparent; mutate gives each drawable its own
        // state, so changing alpha here and in the scroll listener does not touch other uses of
        // the same drawable.
        mTopBar.getBackground().mutate().setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);


        tvTitle = (TextView) findViewById(R.id.bar_tv_title);
        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivShark = (ImageView) findViewById(R.id.iv_shark);
        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
        // The share button is given an icon but kept hidden.
        ivShark.setVisibility(View.GONE);

        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }


    /**
     * Unlike a one-time loading flag, this shows the loading page on every call, including retries
     * from onErrorListener.
     */
    private void loadData() {
        showLoadingPage();
        HttpRequest.getInstance().getFamilyInfoPersonal(ffId,
                new ParseRequestCallBack(FamilyUserInfoAct.this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // setView runs before showDataPage so the page becomes visible only once
                        // its views are filled.
                        info = JSONUtil.getInstance().fromJson(parse.getResult(), FamilyInfoPerson.class);

                        setView();
                        showDataPage();
                    }

                    @Override
                    public void onFailureNoData(String responeMsg) {
                        showEmptyPage();
                    }

                    @Override
                    public void onNetWorkFailure(String requestContent) {
                        // A network failure ends on the empty page, while a parse failure ends on
                        // the error page, whose retry calls loadData again.
                        toast(requestContent);
                        showEmptyPage();
                    }

                    @Override
                    public void onParesFailure(String requestContent) {
                        toast(requestContent);
                        showErrorPage();
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.family_user_info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
