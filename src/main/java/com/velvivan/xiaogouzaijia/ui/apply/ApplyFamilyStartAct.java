/*
 * Shows the entry screen for applying as a foster family. It fetches a model over HTTP, paints the
 * model's banner image and text, and pages through recommended families with a row of indicator
 * bars beneath. loadData shows the loading, data, empty or 404 page depending on which callback
 * runs, and onErrorListener just calls it again. A tap either starts the application flow and
 * closes this screen, opens a notice dialog whose right button copies a contact id to the
 * clipboard, closes the screen, or opens the banner link in a web page. setView reads banner and
 * recFamilyList, so it runs only from the success callback.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.apply.Obj.ApplyFamilyFirstModel;
import com.velvivan.xiaogouzaijia.ui.apply.Obj.ApplyRecFamily;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.NonPageTransformer;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AddQRCodeDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class ApplyFamilyStartAct extends AppActivity implements OnClickListener {

    private ApplyFamilyFirstModel model;
    /**
     * banner and recFamilyList are filled from the parsed response and stay null until
     * onParesSuccess has run with a non-null model.
     */
    private Banner banner;
    private List<ApplyRecFamily> recFamilyList;
    /**
     * mClipData holds the last clip written by the dialog's copy button; cm is fetched once in
     * initView.
     */
    private ClipData mClipData;
    private ClipboardManager cm;

    private ImageView bgImage;
    private ViewPager recFamily;
    private LinearLayout addRecFamilyIcon;
    private TextView tvDesc;

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void initView() {
        setStatusBar();
        initPage();
        initActionBar();
        findViewById(R.id.applyfamily_btn_apply).setOnClickListener(this);
        findViewById(R.id.applyfamily_btn_qr_code).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_click).setOnClickListener(this);

        bgImage = (ImageView) findViewById(R.id.bg_image);
        recFamily = (ViewPager) findViewById(R.id.rec_family);
        addRecFamilyIcon = (LinearLayout) findViewById(R.id.add_rec_family_icon);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        // Leaves a 15 dp gap between pages and keeps up to three pages alive on each side of the
        // current one.
        recFamily.setPageMargin(DisplayUtil.dip2px(getActivity(), 15));
        recFamily.setOffscreenPageLimit(3);

        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        loadData();
    }

    private void loadData() {
        // The loading page shows first, and each callback below replaces it with the data, empty
        // or 404 page.
        showLoadingPage();
        HttpRequest.getInstance().getApplyFamilyFirst(new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String errorDesc) {
                toast(errorDesc);
                showEmptyPage();
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // If the result does not parse into a model, banner and recFamilyList keep
                // whatever they held before.
                model = JSONUtil.getInstance().fromJson(parse.getResult(), ApplyFamilyFirstModel.class);
                if (model != null) {
                    banner = model.getBanner();
                    recFamilyList = model.getRecFamilyList();
                }
                setView();
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String desc) {
                toast(desc);
                showEmptyPage();
            }

            @Override
            public void onParesFailure(String desc) {
                toast(desc);
                showError404();
            }
        });
    }

    private void setView() {
        //背景
        ImageUtil.getInstance().getImage(this, banner.getImage(), bgImage);
        tvDesc.setText(banner.getDes());
        //榜样家庭
        recFamily.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return recFamilyList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.vp_apply_rec_family, null);
                ApplyRecFamily applyRecFamily = recFamilyList.get(position);

                FaceImageView ivUserIcon = (FaceImageView) view.findViewById(R.id.iv_user_icon);
                TextView tvCenter = (TextView) view.findViewById(R.id.tv_centent);
                TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);

                tvCenter.setText(applyRecFamily.getFfName());
                ImageUtil.getInstance().getFaceCircleImage(ApplyFamilyStartAct.this, applyRecFamily.getuFace(), ivUserIcon);
                tvSubtitle.setText(applyRecFamily.getContent());
                tvName.setText("--  " + applyRecFamily.getuNickName());

                // The captured position picks the family in recFamilyList, and that family's ffId
                // selects the detail page to open.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActNavigator.getInstance().goToFamilyDetailAct(getActivity(), recFamilyList.get(position).getFfId());
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        //监听
        recFamily.setPageTransformer(true, new NonPageTransformer());
        recFamily.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every bar is reset to gray and the selected page's bar is marked golden. This
                // needs one bar per page, which the loop below creates.
                for (int i = 0; i < addRecFamilyIcon.getChildCount(); i++) {
                    addRecFamilyIcon.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color
                            .ind_gray));
                }
                addRecFamilyIcon.getChildAt(position).setBackgroundColor(ContextCompat.getColor(getActivity(), R
                        .color.golden_yellow));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        //指示器
        addRecFamilyIcon.removeAllViews();
        for (int i = 0; i < recFamilyList.size(); i++) {
            LinearLayout view = new LinearLayout(getActivity());
            if (i == 0) {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ind_gray));
            }
            // The bars share 214 dp by integer division, so with 4 families each bar is 214 / 4 =
            // 53 dp wide and 3 dp high. With no families the loop never runs, so the division
            // never happens.
            view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 214 / recFamilyList
                    .size()), DisplayUtil.dip2px(getActivity(), 3)));
            addRecFamilyIcon.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyfamily_btn_apply:
                // Starts the join screen, then finishes this one, so going back from the join flow
                // does not land here.
                DBUtil.getInstance().getApplyFamily();
                ActNavigator.getInstance().goToApplyFamilyJoinAct(this);
                backKeyCallBack();
                break;
            case R.id.applyfamily_btn_qr_code:
                // Only the dialog's right button acts: it copies the contact id as plain text and
                // confirms with a toast.
                AddQRCodeDialog dialog = new AddQRCodeDialog(getActivity(), 1);
                dialog.setTitle("提示！")
                        .setContent("小狗在家即将进行平台运营升级，现已暂停新的寄养家庭认证，其他功能现阶段仍可正常使用。后续小狗在家将逐步升级至【句苗岛】平台，寄养家庭认证请到句苗岛APP。立即下载\n如有疑问请联系客服，微信：support_demo01")
                        .setLeftText("取消").setRightText("复制微信号").setOnDoubleClickListener(new AddQRCodeDialog.onDoubleClickListener() {

                    @Override
                    public void onRight() {
                        mClipData = ClipData.newPlainText("Label", "support_demo01");
                        cm.setPrimaryClip(mClipData);
                        toast("复制成功，快去微信添加客服吧~");
                    }

                    @Override
                    public void onLeft() {

                    }
                }).show();
                break;
            case R.id.iv_back:
                backKeyCallBack();
                break;
            case R.id.tv_click:
                // Logs a click event, then opens the banner's link, passing its title, description
                // and image as share data with default texts from string resources. Nothing opens
                // while banner is null.
                UMengMobclickAgent.getInstance().event_main_click_banner(getActivity());
                WebShare webShare = new WebShare();
                if (banner != null) {
                    webShare.setTitle(banner.getTitle());
                    webShare.setDescription(banner.getDes());
                    webShare.setUrl(banner.getSkipUrl());
                    webShare.setIcon(banner.getImage());
                    webShare.setDefaultTitle(getResources().getString(R.string.share_link_title));
                    webShare.setDefaultDescription(getResources().getString(R.string.share_link_description));
                    ActNavigator.getInstance().gotoUrlAct(this, webShare);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 from a child screen closes this one too.
        if (resultCode == 10) {
            backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_start;
    }
}
