/*
 * Drives one full-screen activity through phone login, third-party login, phone registration and
 * profile setup by switching a single set of views between the numbered modes held in mModelState.
 * Clicks on the shared action button are routed by mode: mode 1 validates and posts a login, modes
 * 3 to 5 send a slider-checked SMS code, check it and set a password, and mode 6 saves a nickname
 * and avatar. Server login and registration results flow into mHandler, which runs the fake
 * progress bar and retries the IM login before leaving or moving on to profile setup. Many steps
 * rely on the registration modes being consecutive numbers, because the code moves between them
 * with += 1 and -= 1. They also rely on etPhone and etPassword being reused as the nickname box
 * and the code box in some modes.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.getui.GeTuiApi;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.NewHintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ProgressDialog;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.ui.widget.loadingview.ArrowDownloadButton;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.LoginInputLayoutSet;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录注册界面
 */
public class LoginAndRegisterAct extends AppActivity implements View.OnClickListener {
    /**
     * Message codes understood by mHandler. They are public, and mHandler is handed to
     * UmengApi.doOauthVerify and HuanXinApi.loginIM, so results can come back as messages.
     * LOGIN_TO_THIRDPARTY expects a UserInfo in msg.obj, and HANDER_LOGIN_TOAST shows
     * msg.obj.toString() as the banner text.
     */
    public static final int HANDER_LOGIN_TOAST = 7;
    public static final int LOGIN_TO_THIRDPARTY = 1;
    public static final int LOGIN_TO_THIRDPARTY_CANCEL = 2;
    /**
     * View modes for setView. Registration steps 3, 4, 5 and 6 must stay consecutive because
     * handlers step between them with += 1 and -= 1. For example, a checked code moves 4 to 5, and
     * the edit-phone button moves 4 back to 3.
     */
    private static final int ModelState_Login = 1;
    @Deprecated
    private static final int ModelState_Register_Button = 2;
    private static final int ModelState_Register_Input_Phone = 3;
    private static final int ModelState_Register_InputVeriryCode = 4;
    private static final int ModelState_Register_SetPassword = 5;
    private static final int ModelState_UserInfo_Setting = 6;
    private TextView tvForget;//忘记密码
    private View btnLogin;//登录按钮
    TextView tvLogin;//登录按钮上面的文字
    ArrowDownloadButton btnLoading;//登录的loading
    private View lyInputPhone;//输入手机号的布局控制显示隐藏
    private View lyInputPwd;//输入密码的布局控制显示隐藏
    private EditText etPhone;//输入手机号的编辑控件
    private EditText etPassword;//输入密码的编辑控件
    private View ivBack;//返回控制显示隐藏
    private TextView tvEditPhone;//输入手机号时编辑按钮的显示隐藏
    private View ivEye;//输入是否显示密码的眼睛
    private LinearLayout loginBtn;//登录合注册模式选择的登录按钮
    private LinearLayout llSelect;//登录合注册模式选择的布局
    private LinearLayout llNormal;//登录合注册模式选择的布局2
    private TextView tvSelectLogin;//登录合注册模式选择的登录按钮
    private TextView tvSelectRegister;//登录合注册模式选择的注册按钮
    private LinearLayout registerBtn;//登录合注册模式选择的注册按钮
    private ImageView ivWechat;//微信第三方登录按钮
    private ImageView ivQQ;//QQ第三方登录按钮
    private ImageView ivWeibo;//微博第三方登录按钮
    /**
     * Current mode. setView and most onClick branches read it, and most changes to it are followed
     * by setView to rebuild the screen.
     */
    private int mModelState = ModelState_Login;
    LinearLayout detailMainRL;
    private ImageView ivImage;//第二个界面的图 以及用户头像
    private TextView tvAgreement, yvCheck;// 我已阅读用户使用协议
    private View layoutThirdParty;//第三方布局的控制显示隐藏
    boolean isFocus;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        // Counts IM login attempts across messages. It lives in the handler, so it survives
        // between retries, and it is reset to 0 on success or after giving up.
        int login_count = 0;//登录环信的次数，失败重新登录，根据次数统一处理结果

        // Whether the current IM login follows a registration. It is set from any message 10 whose
        // obj is non-null, so retries posted without an obj keep the value. It decides between
        // advancing to profile setup and leaving the screen.
        private boolean isFromRegister = false;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_TO_THIRDPARTY:
                    UserInfo getUserInfo = (UserInfo) msg.obj;
                    userLogin(getUserInfo);
                    break;
                case LOGIN_TO_THIRDPARTY_CANCEL://取消操作重置界面
                    resetLoadding();
                    setLoginEnabled(true);
                    break;
                case HANDER_LOGIN_TOAST://toast
                    showLoginToast(msg.obj.toString(), R.color.mobile_verifyCodeFail_titleText);
                    break;
                // Cancels any queued retry message 10 without touching the counter.
                case 20:
                    mHandler.removeMessages(10);
                    break;
                // Retry loop. Each message 10 bumps login_count and calls HuanXinApi.loginIM with
                // this handler. The fourth message finds the count at 4, which is above 3, and
                // gives up, so one round makes at most three login calls.
                case 10://登录IM，失败则重新登录
                    if (msg.obj != null) isFromRegister = ((boolean) msg.obj);
                    login_count++;
                    if (login_count > 3) {
                        mHandler.removeMessages(10);
                        login_count = 0;
                        showLoadingSuccess(isFromRegister);
                        // Giving up after a registration still advances: it shows success, hides
                        // the arrow button after 200 ms and moves mode 5 to 6 so the user can fill
                        // in the profile. The return skips the failure banner and the exit below.
                        if (isFromRegister) {
                            isFromRegister = false;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnLoading.setVisibility(View.GONE);
                                }
                            }, 200);
                            mModelState++;
                            setView();
                            return;
                        }
                        // Giving up after a plain login shows the IM failure text and leaves
                        // through backKeyCallBack. The app server login has already been saved by
                        // this point.
                        showLoginToast(getString(R.string.login_to_im_fail), R.color.mobile_verifyCodeFail_titleText);
                        backKeyCallBack();
                    } else {
                        HuanXinApi.getInstance().loginIM(mHandler);
                    }
                    break;
                case 30://登录成功
                    // Success clears queued retries and resets the counter, so a later login
                    // starts a fresh round of three attempts.
                    mHandler.removeMessages(10);
                    login_count = 0;
                    showLoadingSuccess(isFromRegister);
                    if (isFromRegister) {
                        isFromRegister = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnLoading.setVisibility(View.GONE);
                            }
                        }, 200);
                        // After a registration, success moves mode 5 to 6 for profile setup
                        // instead of leaving. A plain login falls through to backKeyCallBack
                        // below.
                        mModelState++;
                        setView();
                        return;
                    } else {
                        Log.e("LOGIN_SUCCESS登录成功", "界面跳转");
                    }
                    backKeyCallBack();
                    break;
                case LOADING: //模拟进入主界面进度条
                    // Fake progress. While progress is at most 98, each tick adds 1 and re-posts
                    // itself after 20 ms. It climbs from 0 to 99 in 99 ticks, roughly two seconds,
                    // and then stops; only showLoadingSuccess sets the final 100.
                    if (progress <= 98) {
                        progress = progress + 1;
                        btnLoading.setProgress(progress);
                        mHandler.sendEmptyMessageDelayed(LOADING, 20);
                    } else {
                        this.removeMessages(LOADING);
                    }
                    break;
            }
        }
    };
    private boolean toMain = true;
    private PhotoDialog photoDialog;
    /**
     * True when the server accepted a login but the account has no phone. PostRegister then binds
     * the phone to that account instead of registering a new one, and mode 5 labels the button as
     * bind.
     */
    boolean isBindPhone = false;
    View lyInput;// 模式二，用于来回切换以及动画；
    private ImageView ivPhoneClear;// 手机重新输入和重新输入验证码逻辑不一致

    private ImageView ivPasswordClear;// 密码重新输入
    /**
     * Phone captured when the code request passes the slider check. PostRegister sends this value,
     * not the current text of etPhone.
     */
    private String registerPhone;
    private String registerPassword;
    /**
     * Holds one of two users: the server's user that has no phone (bind path), or the third-party
     * profile the server answered with code 10404 (register path). Its session, id, nickname, face
     * and login type feed binding, the avatar upload and the saved login type.
     */
    private UserInfo thirdpartyUser;//第三方登录再次获得的用户信息
    /**
     * Code read from etPassword when it is checked in mode 4, then reused by PostRegister.
     */
    private String registerVerifyCode;//验证码
    /**
     * Gate for resending the code from tvForget in mode 4. It is set when the countdown ends or a
     * send request fails, and cleared when a resend starts.
     */
    private boolean isAgainSendVerityCode = false;
    private TextView tvTitleAlert;//返回此界面上方的toast
    private LoginInputLayoutSet inputSet;//登录合注册和第一个界面的输入相关的类

    private ImageView ivCancel; //顶部取消按钮
    private LinearLayout loginLyInputCheck;
    private ImageView runImage;//滚动的背景图片
    /**
     * When true, entering mode 3 keeps the text in etPhone once and clears the flag. Otherwise
     * mode 3 empties the field.
     */
    private boolean SavePhone = false; //保存手机到etPhone

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        MobclickAgent.onEvent(this, "event_login_show");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_login_register;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /***************************加载界面************************************/
    private void setView() {
        llSelect.setVisibility(View.VISIBLE);
        llNormal.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        switch (mModelState) {
            case ModelState_Login: {///模式一
                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(this, 15);
                btnLogin.setSelected(false);
                tvLogin.setSelected(false);
                ivEye.setVisibility(View.VISIBLE);
                loginLyInputCheck.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_logo);
                // Prefills the last saved account number and puts the cursor after it, so a
                // returning user only has to type the password.
                String phone = getUserInstance().getAccountNumber();
                lyInput.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                tvLogin.setText(R.string.login);
                lyInputPhone.setVisibility(View.VISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                lyInputPwd.setVisibility(View.VISIBLE);
                etPhone.setEnabled(true);
                etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                etPhone.setSelected(true);
                etPassword.setHint(R.string.login_input_password_hiht);
                etPhone.setHint(R.string.login_input_phone_hiht);
                if (!TextUtils.isEmpty(phone)) {
                    etPhone.setText(phone);
                    Selection.setSelection(etPhone.getText(), phone.length());
                }
                //展示基本功能
                tvForget.setVisibility(View.VISIBLE);
                tvAgreement.setVisibility(View.INVISIBLE);
                layoutThirdParty.setVisibility(View.VISIBLE);

                String typeForgetDesc = getString(R.string.account_forget_pwd);
                tvForget.setText(typeForgetDesc);
                tvForget.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));

                break;
            }
            // Branch for the deprecated mode 2: it hides the input and the action button and
            // leaves only the third-party row.
            case ModelState_Register_Button:  /**注册模式*/
                loginLyInputCheck.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = 0;
                etPhone.setText("");
                ivEye.setVisibility(View.GONE);
                tvEditPhone.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_logo);
                lyInput.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                tvForget.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.INVISIBLE);
                layoutThirdParty.setVisibility(View.VISIBLE);
                etPassword.setHint("请设置密码");
                break;
            case ModelState_Register_Input_Phone: {
                loginLyInputCheck.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = 0;
                if (SavePhone) {
                    SavePhone = false;
                } else {
                    etPhone.setText("");
                }
                ivEye.setVisibility(View.GONE);
                tvForget.setVisibility(View.GONE);
                tvEditPhone.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_addphonenumber);
                lyInput.setVisibility(View.VISIBLE);
                lyInputPhone.setVisibility(View.VISIBLE);
                lyInputPwd.setVisibility(View.VISIBLE);
                tvLogin.setText(R.string.login_register_btntext);
                btnLogin.setVisibility(View.VISIBLE);
                etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                layoutThirdParty.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.VISIBLE);
                String typeProtocolDesc = getString(R.string.register_tv_agreement_desc);
                SpannableString spStyle = new SpannableString(typeProtocolDesc);
                // The agreement text is styled in two parts: characters 0 to 8 in white and the
                // rest, from index 9, in yellow. The resource string must therefore have at least
                // 9 characters or setSpan throws.
                spStyle.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStyle.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 9, typeProtocolDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAgreement.setText(spStyle);
                // Here any non-empty phone selects the button, while the text watcher only selects
                // it at 11 or more characters.
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    tvLogin.setSelected(false);
                    btnLogin.setSelected(false);
                } else {
                    btnLogin.setSelected(true);
                    tvLogin.setSelected(true);
                }
                etPhone.requestFocus();
                break;
            }

            // Mode 4 reuses the password box as the code box: checkVerifyCode reads etPassword,
            // and yvCheck shows the resend countdown. The phone stays visible but was disabled by
            // postPhoneCode, and tvEditPhone offers the way back to mode 3.
            case ModelState_Register_InputVeriryCode:
                loginLyInputCheck.setVisibility(View.VISIBLE);
                ivEye.setVisibility(View.GONE);
                tvEditPhone.setVisibility(View.VISIBLE);
                ivPhoneClear.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_addphonenumber);
                lyInputPwd.setVisibility(View.VISIBLE);
                yvCheck.setText("");
                yvCheck.setHint(R.string.aboutuser_phonecode_hiht);
                tvLogin.setText(R.string.login_register_btntext);
                // The success-coloured banner shows the number the code was sent to, formatted
                // into login_verify_title.
                String textError = getString(R.string.login_verify_title, etPhone.getText().toString());
                showLoginToast(textError, R.color.mobile_verifyCodeSuccess_titleText);
                yvCheck.setInputType(InputType.TYPE_CLASS_NUMBER);
                yvCheck.requestFocus();
                break;

            // Mode 5 clears etPassword, which held the code, and switches it back to a masked
            // password box. Input is limited to the characters in password_digits. The button
            // reads bind when isBindPhone is set.
            case ModelState_Register_SetPassword:
                ivBack.setVisibility(View.VISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                ivEye.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.drawable.icon_login_addpassword);
                tvForget.setVisibility(View.GONE);
                lyInputPhone.setVisibility(View.GONE);
                etPassword.setText("");
                etPassword.requestFocus();
                etPassword.setHint("请设置密码");
                if (isBindPhone) {
                    tvLogin.setText(R.string.bind);
                } else {
                    tvLogin.setText(R.string.login_register_btntext);
                }
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPassword.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.password_digits)));
                break;
            // Mode 6 reuses etPhone as the nickname box, the action button as Save and tvForget as
            // the skip link. If a third-party face exists, the avatar is read from the same cache
            // path getThirdprtUserImage writes to. The nickname is then prefilled and
            // bindThirdpartyUser links the third-party id to the account.
            case ModelState_UserInfo_Setting://完善个人资料
                loginLyInputCheck.setVisibility(View.VISIBLE);
                ivEye.setVisibility(View.GONE);
                tvEditPhone.setVisibility(View.GONE);
                if (thirdpartyUser != null && !StringUtil.isEmpty(thirdpartyUser.getFace())) {//获取第三方用户的头像
                    String imagePath = SDCardCheck.getInstances().getPushImageCacheDir() + "/" + MD5Helper.Encrypt5(thirdpartyUser.getFace()) + ".JPEG";
                    ImageUtil.getInstance().getCircleImage(this, imagePath, ivImage, R.drawable.icon_login_addpicture);
                    etPhone.setText(thirdpartyUser.getNickName());
                    tvLogin.setSelected(true);
                    btnLogin.setEnabled(true);
                    bindThirdpartyUser();
                } else {
                    ivImage.setImageResource(R.drawable.icon_login_addpicture);
                    etPhone.setText("");
                    tvLogin.setSelected(false);
                    btnLogin.setEnabled(false);
                }

                etPhone.setEnabled(true);
                etPhone.setSelected(true);
                etPhone.findFocus();
                etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                tvForget.setEnabled(true);
                lyInputPhone.setVisibility(View.VISIBLE);
                etPhone.setHint(R.string.nicknane);
                lyInputPwd.setVisibility(View.VISIBLE);
                tvAgreement.setVisibility(View.GONE);
                tvLogin.setText(R.string.save);
                String typeForgetDesc = getString(R.string.login_setUserInfo_nextDesc);
                tvForget.setVisibility(View.VISIBLE);
                SpannableString spStyle = new SpannableString(typeForgetDesc);
                // Skip text styling: the first five characters are white and the rest yellow, so
                // login_setUserInfo_nextDesc needs at least 5 characters.
                spStyle.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStyle.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 5, typeForgetDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvForget.setText(spStyle);
                break;
        }
    }

    /**
     * 绑定第三方帐号
     */
    private void bindThirdpartyUser() {
        if (thirdpartyUser != null) {
            if (thirdpartyUser.getLoginType().equals("qq")) {
                bindThirdID("qqId", thirdpartyUser.getUid());
            }
        }
        if (thirdpartyUser.getLoginType().equals("wechat")) {
            bindThirdID("wechatId", thirdpartyUser.getUid());
        }
        if (thirdpartyUser.getLoginType().equals("sina")) {
            bindThirdID("weiboId", thirdpartyUser.getUid());
        }
    }

    /**
     * 绑定第三方帐号
     */
    private void bindThirdID(String key, String value) {
        HttpRequest.getInstance().bindThirdId(key, value, getUserInstance().getUserId(), getUserInstance().getSession(),
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {

                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {

                    }

                    @Override
                    public void onNetWorkFailure(String netWorkError) {

                    }

                    @Override
                    public void onParesFailure(String errorMsg) {

                    }
                });
    }

    /**
     * 背景图片滚动
     */
    public void runAnimation() {
        final TranslateAnimation animationLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        final TranslateAnimation animationRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animationLeft.setDuration(30000);
        animationRight.setDuration(30000);
        animationLeft.setFillAfter(true);
        animationRight.setFillAfter(true);
        animationLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runImage.startAnimation(animationRight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runImage.startAnimation(animationLeft);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        runImage.startAnimation(animationLeft);
    }


    /**
     * 登录
     */
    private void login() {
        VelviVanApplication.getInstance().logout();//登录前清除个人信息
        if (TextUtils.isEmpty(etPhone.getText())) {
            showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
            etPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
            etPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            showLoginToast(getString(R.string.toast_no_pwd), R.color.mobile_verifyCodeFail_titleText);
            etPhone.requestFocus();
            return;
        }
        // A 5-character or a 17-character password stops here; lengths 6 to 16 go on to the
        // pattern check.
        if (etPassword.length() < 6 || etPassword.length() > 16) {
            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
            etPassword.requestFocus();
            return;
        }
        if (!RegexChkUtils.checkPassword(etPassword.getText().toString())) {
            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
            etPassword.requestFocus();
            return;
        }

        UserInfo getUserInfo = new UserInfo();
        getUserInfo.setPhone(etPhone.getText().toString());
        getUserInfo.setPassword(etPassword.getText().toString());
        getUserInfo.setLoginType("phone");

        userLogin(getUserInfo);

    }

    /**
     * 获得个人信息
     */
    public void loadData() {
        HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                UserInfo user = JsonParse.getInstance().parseUserInfo(requestBaseParse.getRequestResult());
                UserManage.getInstance().saveUserInfo(user);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
            }

            @Override
            public void onNetWorkFailure(String netWorkError) {

            }

            @Override
            public void onParesFailure(String errorMsg) {

            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }

    /**
     * 登录接口
     */
    private void userLogin(UserInfo getUserInfo) {
        userLogin(getUserInfo, false);
    }


    /**
     * 登录接口 根据getUserInfo 登录，isFromRegister 用作注册成功后，直接调用登录UI显示的控制
     */
    private void userLogin(final UserInfo getUserInfo, boolean isFromRegister) {
        showLoading(isFromRegister);
        ParseRequestCallBack callBack = new ParseRequestCallBack(LoginAndRegisterAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                //登录成功
                UserInfo user = JsonParse.getInstance().parseUserInfo(requestBaseParse.getRequestResult());
                Log.e("parse", "aaaaaaaaaaaaaaaaaaa");
                if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().length() >= 11) {
                    isBindPhone = false;
                    // Binds the push alias to the user id, plus a family alias when getFfId is
                    // positive.
                    GeTuiApi.getInstance().bindAlias(LoginAndRegisterAct.this, String.valueOf(user.getUserId()));
                    if (user.getFfId() > 0) {
                        GeTuiApi.getInstance().bindAliasForFamily(LoginAndRegisterAct.this);
                    }
                    getUserInstance().saveLogin(user);
                    getUserInstance().saveUserInfo(user);
                    Log.e("LoginActivity", "小狗在家服务器登录成功\n");
                    // The saved password and login type come from the request, not from the
                    // server's response.
                    getUserInstance().savePassword(getUserInfo.getPassword());
                    getUserInstance().saveLoginType(getUserInfo.getLoginType());//登录的类型保存
                    onSignIntegral();
                    setResult(2);
                    VelviVanApplication.currentUserNick = "" + user.getNickName();
                    if (!StringUtil.isEmpty(user.getPhone()))
                        getUserInstance().saveAccountNumber(user.getPhone());
                    loadData();
                    // IM login starts only when both a user id and an IM password were stored.
                    // Otherwise the loading state is reset and the user stays on this screen.
                    if (!StringUtil.isEmpty(getUserInstance().getUserId()) && !StringUtil.isEmpty(getUserInstance().getImPassword())) {
                        Log.e("LoginActivity", "小狗在家IM服务器登录...\n");
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = isFromRegister;
                        mHandler.sendMessage(msg);
                    } else {
                        closeProgress();
                        resetLoadding();
                        Log.e("LoginActivity", "小狗在家IM服务器账号或者密码为空\n");
                    }
                    MobclickAgent.onEvent(LoginAndRegisterAct.this, "event_login_login_success");
                    EventBus.getDefault().post(new LoginEvent().setFromTag("Login"));
                } else {
                    resetLoadding();
                    isBindPhone = true;//没有手机号的用户首先需要绑定手机号，才能登录成功
                    // The returned user, with its session and id, is kept so that PostRegister can
                    // bind the phone to it.
                    thirdpartyUser = user;
                    mModelState = ModelState_Register_Input_Phone;
                    setView();
                }
            }

            @Override
            public void onFailureError(int code, String msg) {
                Log.e("onFailureError", msg);
                resetLoadding();
                // For 10404, the request's third-party data is kept as thirdpartyUser with
                // isBindPhone false, so the register step calls userRegister. Meanwhile the
                // third-party avatar is cached and uploaded silently, and its path is staged in
                // saveUserMap.
                if (code == 10404) {
                    thirdpartyUser = getUserInfo;
                    isBindPhone = false;
                    mModelState = ModelState_Register_Input_Phone;
                    getThirdprtUserImage();
                    setView();
                } else {
                    showLoginToast(msg, R.color.mobile_verifyCodeFail_titleText);
                }
                closeProgress();
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                Log.e("onFailureNoData", errorMsg);
                resetLoadding();
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String netWorkError) {
                showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                closeProgress();
                resetLoadding();
                Log.e("LoginActivity", "小狗在家服务器登录失败\n");
            }

            @Override
            public void onParesFailure(String errorMsg) {
                showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                resetLoadding();
                closeProgress();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

        };
        HttpRequest.getInstance().postLogin(getUserInfo, callBack);
    }

    /**
     * Countdown length in seconds. downTimer multiplies it by 1000, so 60 gives a 60000 ms timer
     * ticking every second.
     */
    int times = 60;
    CountDownTimer timer;

    /**
     * 初始化登录中动画
     */
    public final int LOADING = 11;
    /**
     * Fake progress from 0 to 100. The handler advances it, showLoadingSuccess completes it and
     * resetLoadding clears it.
     */
    int progress = 0;
    ProgressDialog progressDialog;

    /**
     * Locks the inputs, starts the arrow animation and posts the first tick 20 ms later. The label
     * reads registering or logging in according to the flag. If progress is already over 100, the
     * ticker is only cancelled.
     */
    private void showLoading(boolean isFromRegister) {
        setLoginEnabled(false);
        if (progress <= 100) {
            btnLoading.setVisibility(View.VISIBLE);
            btnLoading.startAnimating();
            if (isFromRegister) {
                tvLogin.setText(R.string.push_registering);
            } else {
                tvLogin.setText(R.string.logining);
            }
            mHandler.sendEmptyMessageDelayed(LOADING, 20);
        } else {
            mHandler.removeMessages(LOADING);
        }
    }

    /**
     * 登录界面中的控件是否可用
     */
    private void setLoginEnabled(boolean enabled) {
        etPassword.clearFocus();
        etPhone.clearFocus();
        ivPhoneClear.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        ivPhoneClear.setEnabled(enabled);
        etPassword.setEnabled(enabled);
        etPhone.setEnabled(enabled);
        ivQQ.setEnabled(enabled);
        btnLogin.setEnabled(enabled);
        tvForget.setEnabled(enabled);
        ivWechat.setEnabled(enabled);
        ivWeibo.setEnabled(enabled);
        ivCancel.setEnabled(enabled);
        ivEye.setEnabled(enabled);
    }

    /**
     * 显示loading完成
     */
    private void showLoadingSuccess(boolean isFromRegister) {
        if (isFromRegister) {
            tvLogin.setText(R.string.register_success);
        } else {
            tvLogin.setText(R.string.login_success);
        }
        btnLoading.setProgress(100);
    }

    /**
     * 重置loading
     */
    private void resetLoadding() {
        mHandler.removeMessages(LOADING);
        progress = 0;
        tvLogin.setText(R.string.login);
        btnLoading.setProgress(0);
        btnLoading.reset();
        btnLoading.setVisibility(View.GONE);
        setLoginEnabled(true);
    }

    @Override
    protected void initActionBar() {
        ivBack = findViewById(R.id.login_iv_back);
        tvTitleAlert = (TextView) findViewById(R.id.login_tv_title_alert);
        ivCancel = ((ImageView) findViewById(R.id.login_iv_cancel));
        ivCancel.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.INVISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * 弹出信息 封装toast
     */
    private void showLoginToast(String error, int color) {
        tvTitleAlert.setVisibility(View.VISIBLE);
        tvTitleAlert.setText(error);
        tvTitleAlert.setTextColor(getResources().getColor(color));
        showMoreAnim();
        tvTitleAlert.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTitleAlert.setVisibility(View.GONE);
                colseMoreAnim();
            }
        }, 2500);
    }

    private void showMoreAnim() {
        // The X from and to values are given as Animation.ABSOLUTE, which is 0, so only Y moves:
        // from -45 dp to 0 in 200 ms, held there by fillAfter.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE,
                TranslateAnimation.ABSOLUTE, TranslateAnimation.ABSOLUTE, TranslateAnimation.ABSOLUTE,
                Animation.ABSOLUTE, -DisplayUtil.dip2px(this, 45), Animation.ABSOLUTE, 0);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setDuration(200);
        tvTitleAlert.startAnimation(mHiddenAction);
    }

    private void colseMoreAnim() {
        // Reverse of showMoreAnim: Y goes from 0 to -45 dp in 200 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE,
                0, TranslateAnimation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -DisplayUtil.dip2px(this, 45));
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setDuration(200);
        tvTitleAlert.startAnimation(mHiddenAction);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitApp();
                return true;
            default:
                return false;
        }
    }

    /**
     * 返回键
     */
    @Override
    protected void backKeyCallBack() {
        String isExistWebApp = getIntent().getStringExtra("WebApp");
        if (!StringUtil.isEmpty(isExistWebApp)) {
            ActNavigator.getInstance().goToMainAct(this, isExistWebApp);
        } else {
            ActManager.getScreenManager().popAllActivityToMain();
        }
    }

    /****************************模式按钮跳转控制***********************************/
    // 1.获取验证码     2.提交

    /**** 获取注册验证码 */
    private void postPhoneCode(final String phoneNumber) {
        SliderVerificationUtils.showDialog(this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String isSuccess) {
                if (!TextUtils.isEmpty(isSuccess)) {
                    btnLogin.setEnabled(false);
                    // The phone is captured here, before the request, so later edits do not change
                    // the number PostRegister registers.
                    registerPhone = phoneNumber;
                    etPhone.setSelected(false);
                    etPhone.setEnabled(false);
                    showWaitingProgress();
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(phoneNumber, isSuccess, new ParseRequestCallBack(LoginAndRegisterAct.this) {
                        @Override
                        public void onParesSuccess(RequestBaseParse requestBaseParse) {
                            // From mode 3 this lands on 4. The resend path in onClick lowers the
                            // mode first, so it lands on 4 again.
                            mModelState += 1;
                            etPhone.clearFocus();
                            etPhone.setSelected(false);
                            etPhone.setEnabled(false);
                            btnLogin.setEnabled(true);
                            setView();
                            //获取验证码成功,进入确认验证码界面;开始计时,从新组件ui,
                            downTimer();
                        }

                        @Override
                        public void onFailureNoData(String errorMsg) {
                            btnLogin.setEnabled(true);
                            isAgainSendVerityCode = true;
                            showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                        }

                        @Override
                        public void onNetWorkFailure(String netWorkError) {
                            btnLogin.setEnabled(true);
                            isAgainSendVerityCode = true;
                            showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                        }

                        @Override
                        public void onParesFailure(String errorMsg) {
                            showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                            btnLogin.setEnabled(true);
                            isAgainSendVerityCode = true;
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                        }
                    });
                }
            }
        });

    }


    /**
     * 验证验证码
     */
    private void checkVerifyCode(final View view) {
        view.setEnabled(false);
        registerVerifyCode = etPassword.getText().toString();
        HttpRequest.getInstance().checkVerifyCode(etPhone.getText().toString(), registerVerifyCode,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        view.setEnabled(true);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        mModelState += 1;
                        setView();
                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {
                        view.setEnabled(true);
                        showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onNetWorkFailure(String netWorkError) {
                        view.setEnabled(true);
                        showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        view.setEnabled(true);
                        showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                    }
                });
    }


    /****************************图片上传***********************************/


    private void showPhotoDialog() {
        // Opens the face-type picker. When it returns a non-empty path, the image is uploaded with
        // visible progress and the dialog is dismissed; exceptions are only printed.
        photoDialog = new PhotoDialog(this, CropImageAct.TYPE.FACE);
        photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
            @Override
            public void onComponentFinished(String uri) {
                if (!StringUtil.isEmpty(uri)) {
                    try {
                        uploadPhoto(uri, false);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        photoDialog.show();
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(final String uri, final boolean fromThirdpartyUser) {
        if (!fromThirdpartyUser) {
            progressDialog = showWaitingProgress(getString(R.string.push_faceing));
        }
        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
            @Override
            public void onUploading(long totalSize, long currentSize) {
                if (!fromThirdpartyUser) {
                    // The percentage uses long arithmetic: 512 of 2048 bytes gives 51200 / 2048 =
                    // 25, shown after the push_faceing text.
                    progressDialog.setMessage(getString(R.string.push_faceing)
                            + (currentSize * 100) / totalSize + "%");
                }

            }

            @Override
            public void onSucceed(String url, String picPath) {
                if (!fromThirdpartyUser) {
                    closeProgress();
                    showLoginToast(getString(R.string.push_face_success), R.color.mobile_verifyCodeSuccess_titleText);
                    ImageUtil.getInstance().getCircleImage(LoginAndRegisterAct.this, picPath, ivImage,
                            R.drawable.login_model_register_image);
                }
                // isSave false only stages the value; onClickSaveUser or the skip dialog sends it
                // later.
                changeData("faceBig", picPath, false, fromThirdpartyUser);
                PhotoFileUtils.delFile(uri);
            }

            @Override
            public void onFailure(String msg) {
                if (!fromThirdpartyUser) {
                    showLoginToast("头像上传失败，请检查网络连。", R.color.mobile_verifyCodeFail_titleText);
                    closeProgress();
                }
            }

            @Override
            public void onUploadCancelled(String msg) {
                showLoginToast(getString(R.string.cancel_push), R.color.mobile_verifyCodeFail_titleText);
                closeProgress();
            }

        };
        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.USER, uri, callBack);

    }

    /**
     * 昵称真实姓名操作
     */
    private void changeData(String key, String value, boolean isSave, boolean fromThirdpartyUser) {
        if (saveUserMap == null) saveUserMap = new HashMap<>();
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
            saveUserMap.put(key, value);
            if (!fromThirdpartyUser) {
                btnLogin.setSelected(true);
                tvLogin.setSelected(true);
            }
        }
        if (isSave) {
            // Clearing the nickname box after staging a nickname removes that entry, so an
            // avatar-only save does not resend the old nickname.
            if (etPhone.getText().length() <= 0&&!StringUtil.isEmpty(saveUserMap.get("nickName"))) {
                saveUserMap.remove("nickName");
            }
            if (saveUserMap.size() > 0) {
                showWaitingProgress();
                HttpRequest.getInstance().operateUserInfo(saveUserMap, new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        if (!StringUtil.isEmpty(saveUserMap.get("nickName"))) {
                            if (VelviVanApplication.getInstance().isLoginIm()) {
                                EMClient.getInstance().updateCurrentUserNick(saveUserMap.get("nickName"));
                            }
                        }
                        backKeyCallBack();
                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {
                        showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onNetWorkFailure(String netWorkError) {
                        showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        showLoginToast(errorMsg, R.color.mobile_verifyCodeFail_titleText);
                    }
                });
            } else {
                showLoginToast(getString(R.string.check_userinfo_error), R.color.mobile_verifyCodeFail_titleText);
            }
        }
    }

    /**
     * Profile fields waiting for Save, keyed by server field name such as faceBig or nickName. It
     * stays null until the first changeData or upload.
     */
    private Map<String, String> saveUserMap;

    /**
     * Routes clicks by view id and often by mode. The main action button acts as login, send code,
     * check code, set password or save depending on mModelState, and tvForget and the register
     * link change role in the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:///登录注册模式选择
                mModelState = ModelState_Login;
                setView();
                break;
            case R.id.register_btn://登录注册模式选择
                mModelState = ModelState_Register_Input_Phone;
                setView();
                break;
            case R.id.tv_select_login://登录注册模式选择
                mModelState = ModelState_Login;
                setView();
                break;
            case R.id.tv_select_register://登录注册模式选择
                mModelState = ModelState_Register_Input_Phone;
                setView();
                break;
            // Back only swaps the strips to show llNormal again; mModelState is left as it was.
            case R.id.login_iv_back://回到模式选择
                llSelect.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                break;

            case R.id.login_btn_login://登录
                // Every registration step uses the same button. Each branch validates locally
                // first and then returns, so one tap runs only one step.
                if (mModelState >= ModelState_Register_Input_Phone) {//注册
                    if (mModelState == ModelState_Register_Input_Phone) {
                        if (!checkPhoneFormat()) {//格式错误
                            showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        postPhoneCode(etPhone.getText().toString());
                        return;
                    }
                    if (mModelState == ModelState_Register_InputVeriryCode) {//验证验证码
                        // Locally a code must be 4 to 6 characters long; only then is it sent to
                        // the server.
                        if (!checkVerifyCode()) {
                            showLoginToast(getString(R.string.login_verify_inputFail), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        checkVerifyCode(v);
                        return;
                    }
                    if (mModelState == ModelState_Register_SetPassword) {//设置用户的密码
                        // Same length and pattern rule as login: 6 to 16 characters plus
                        // RegexChkUtils.checkPassword.
                        if (etPassword.getText().length() < 6 || etPassword.getText().toString().length() > 16) {
                            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        if (!RegexChkUtils.checkPassword(etPassword.getText().toString())) {
                            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        PostRegister();
                        return;
                    }

                    if (mModelState == ModelState_UserInfo_Setting) {
                        onClickSaveUser();
                        return;
                    }

                    if (mModelState > ModelState_UserInfo_Setting) {//恢复到模式一
                        mModelState = ModelState_Login;
                        setView();
                    }

                    mModelState += 1;
                    setView();
                } else if (mModelState == ModelState_Login) {
                    MobclickAgent.onEvent(this, "event_login_login");
                    login();// 登录
                }
                break;
            case R.id.login_iv_qq:
                MobclickAgent.onEvent(this, "event_login_qq");
                // mHandler is passed so the OAuth result can come back as LOGIN_TO_THIRDPARTY,
                // which logs in with the UserInfo, or as LOGIN_TO_THIRDPARTY_CANCEL, which resets
                // the button.
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.QQ, mHandler);
                break;
            case R.id.login_iv_weibo:
                MobclickAgent.onEvent(this, "event_login_weibo");
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.SINA, mHandler);
                break;
            case R.id.login_iv_wechat:
                MobclickAgent.onEvent(this, "event_login_wechat");
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.WEIXIN, mHandler);
                break;


            case R.id.login_tv_forget://点击忘记密码,忘记密码 重置密码
                if (mModelState == ModelState_Login) {
                    ActNavigator.getInstance().goToForgetAct(this);
                    MobclickAgent.onEvent(this, "event_login_forgetpassword");
                } else if (mModelState == ModelState_Register_InputVeriryCode) {//重新发送验证码
                    // Resend: the mode drops from 4 to 3 before postPhoneCode, because its success
                    // adds one and so returns to 4 with a fresh timer.
                    if (isAgainSendVerityCode) {//60s一次
                        isAgainSendVerityCode = false;
                        mModelState -= 1;
                        if (!checkPhoneFormat()) {//格式错误
                            showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        postPhoneCode(etPhone.getText().toString());
                    }

                } else if (mModelState == ModelState_UserInfo_Setting) {//跳过行为
                    // Skipping with staged data or a typed nickname asks first: the left choice
                    // skips and leaves, the right choice saves.
                    if ((saveUserMap != null && saveUserMap.size() > 0) || etPhone.getText().length() > 0) {
                        showMultiHintDialog(this, "是否保存已完善的个人资料？", "跳过", getString(R.string.save),
                                new HintDialog.onHihtClick() {
                                    @Override
                                    public void onLeftClick() {
                                        backKeyCallBack();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        onClickSaveUser();
                                    }
                                });
                    } else {
                        backKeyCallBack();
                    }
                }
                break;
            // Leaving registration: from login it opens mode 3, and from profile setup it confirms
            // before leaving the screen. From the other modes it confirms, stops the countdown and
            // returns to mode 1.
            case R.id.login_tv_register://离开注册
                if (mModelState == ModelState_Login) {
                    mModelState = ModelState_Register_Input_Phone;
                    setView();
                } else if (mModelState == ModelState_UserInfo_Setting) {
                    showMultiHintDialog(this, "是否要跳过完善个人资料哦～", "容我三思", "去意已决",
                            new HintDialog.onHihtClick() {
                                @Override
                                public void onRightClick() {
                                    backKeyCallBack();
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            });
                } else {
                    showMultiHintDialog(this, "即将离开注册", "是否确认要离开注册？已填写的信息会丢失哦～", "容我三思", "去意已决",
                            new HintDialog.onHihtClick() {
                                @Override
                                public void onRightClick() {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    mModelState = ModelState_Login;
                                    setView();
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            });
                }
                break;
            case R.id.iv_image://完善资料时选择头像
                if (mModelState == ModelState_UserInfo_Setting) {
                    showPhotoDialog();
                }
                break;

            case R.id.login_tv_agreement://注册协议
                final NewHintDialog dialog = new NewHintDialog(this);
                dialog.show();
                dialog.setTextContent(getString(R.string.app_private_protocol), getString(R.string.app_private_protocol_desc));
                break;
            case R.id.yv_check://点击发送验证码按钮 yvCheck
                // Sends a code from the countdown label using the phone currently in the box, with
                // the same format check as the main button.
                if (!checkPhoneFormat()) {//格式错误
                    showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
                    return;
                }
                postPhoneCode(etPhone.getText().toString());
                break;
            // Going back to edit the phone stops the countdown, empties the field and steps 4 back
            // to 3. setView for mode 3 then clears etPhone again unless SavePhone is set.
            case R.id.tv_EditPhone://修改手机号重新输入
                if (timer != null) {
                    timer.cancel();
                }
                tvForget.setVisibility(View.GONE);
                etPhone.setText("");
                etPhone.requestFocus();
                tvLogin.setSelected(true);
                btnLogin.setSelected(true);
                etPhone.setEnabled(true);
                btnLogin.setEnabled(true);
                mModelState = mModelState - 1;
                setView();
                break;
        }
    }

    /**
     * With an empty nickname box, saves whatever is staged, for example only the avatar. It does
     * so by calling changeData with an empty key and value, which stages nothing and goes straight
     * to the save. Otherwise the trimmed text must pass checkRname, and then the untrimmed text is
     * staged as nickName and saved.
     */
    private void onClickSaveUser() {
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            if (saveUserMap != null && saveUserMap.size() > 0) {
                changeData("", "", true, false);
            } else {
                showLoginToast("请添加图片，或输入昵称后再保存", R.color.mobile_verifyCodeFail_titleText);
            }
        } else {
            if (RegexChkUtils.checkRname(etPhone.getText().toString().trim())) {
                changeData("nickName", etPhone.getText().toString(), true, false);
            } else {
                showLoginToast(getString(R.string.login_nikename_error), R.color.mobile_verifyCodeFail_titleText);
            }
        }
    }

    /**
     * 根据上述条件post注册
     */
    private void PostRegister() {
        registerPassword = etPassword.getText().toString();
        UserInfo getUserInfo = new UserInfo();
        getUserInfo.setPhone(registerPhone);
        getUserInfo.setPassword(registerPassword);
        getUserInfo.setVerifyCode(registerVerifyCode + "");
        getUserInfo.setLoginType("phone");//手机注册
        if (isBindPhone) {//第三方绑定手机
            if (thirdpartyUser != null) {
                getUserInfo.setSession(thirdpartyUser.getSession());
                getUserInfo.setUserId(thirdpartyUser.getUserId());
                getUserInfo.setNickName(!StringUtil.isEmpty(thirdpartyUser.getNickName()) ? thirdpartyUser.getNickName() : "");
            }
            bindPhone(getUserInfo);
        } else
            userRegister(getUserInfo);
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final UserInfo getUserInfo) {
        HttpRequest.getInstance().thirdPartyBindPhone2(this, getUserInfo, null,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        showWaitingProgress("绑定成功，即将自动登录...");
                        MobclickAgent.onEvent(LoginAndRegisterAct.this, "event_login_register_success");
                        mModelState = ModelState_Login;
                        setView();
                        tvLogin.setText(R.string.login);
                        etPhone.setText(getUserInfo.getPhone());
                        etPassword.setText(getUserInfo.getPassword());
                        userLogin(getUserInfo);
                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {

                    }

                    @Override
                    public void onNetWorkFailure(String netWorkError) {
                        toastNetWorkError();
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        toast(errorMsg);
                    }
                });
    }

    /**
     * 注册接口
     */
    private void userRegister(final UserInfo getUserInfo) {
        showWaitingProgress();
        HttpRequest.getInstance().register(this, getUserInfo, "",
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        MobclickAgent.onEvent(LoginAndRegisterAct.this, "event_login_register_success");
                        UserInfo user = JsonParse.getInstance().parseUserInfo(requestBaseParse.getRequestResult());
                        GeTuiApi.getInstance().bindAlias(LoginAndRegisterAct.this, String.valueOf(user.getUserId()));
                        if (user.getFfId() > 0) {
                            GeTuiApi.getInstance().bindAliasForFamily(LoginAndRegisterAct.this);
                        }
                        getUserInstance().saveLogin(user);
                        getUserInstance().saveUserInfo(user);
                        Log.e("LoginActivity", "小狗在家服务器登录成功\n");
                        getUserInstance().savePassword(getUserInfo.getPassword());

                        // A registration that came from the 10404 third-party path saves the
                        // third-party login type instead of phone.
                        if (thirdpartyUser == null) {
                            getUserInstance().saveLoginType(getUserInfo.getLoginType());//登录的类型保存
                        } else {
                            getUserInstance().saveLoginType(thirdpartyUser.getLoginType());//登录的类型保存
                        }

                        onSignIntegral();
                        setResult(2);
                        VelviVanApplication.currentUserNick = "" + user.getNickName();
                        if (!StringUtil.isEmpty(user.getPhone()))
                            getUserInstance().saveAccountNumber(user.getPhone());
                        loadData();
                        if (!StringUtil.isEmpty(getUserInstance().getUserId()) && !StringUtil.isEmpty(getUserInstance().getImPassword())) {
                            Log.e("LoginActivity", "小狗在家IM服务器登录...\n");
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = true;
                            mHandler.sendMessage(msg);
                        } else {
                            closeProgress();
                            Log.e("LoginActivity", "小狗在家IM服务器账号或者密码为空\n");
                        }
                        MobclickAgent.onEvent(LoginAndRegisterAct.this, "event_login_login_success");
                        EventBus.getDefault().post(new LoginEvent().setFromTag("Login"));

                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {
                    }

                    @Override
                    public void onNetWorkFailure(String netWorkError) {
                        toastNetWorkError();
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }
                });
    }

    /**
     * 获取验证码去校验
     */
    private boolean checkVerifyCode() {
        return !(etPassword.getText().length() < 4 || etPassword.getText().length() > 6);
    }

    /**
     * 手机号检查
     */
    private boolean checkPhoneFormat() {
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            return false;
        }
        return RegexChkUtils.checkCellPhone(etPhone.getText().toString());
    }

    /**
     * 显示输入界面 带动画效果
     */
    private void showInputView() {
        lyInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.login_input_from_right));
        lyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyInput.clearAnimation();
                lyInput.setVisibility(View.VISIBLE);
            }
        }, 1000);
        lyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }


    @Override
    public void initView() {
        toMain = this.getIntent().getBooleanExtra("toMain", true);

        initActionBar();
        HuanXinApi.getInstance().setConfiguration(this);

        detailMainRL = (LinearLayout) findViewById(R.id.login_ly_main);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        runImage = (ImageView) findViewById(R.id.iv_run);
        // The background is made 16/3 times the getWidth() value tall, so a width of 1080 gives a
        // 5760 px strip for runAnimation to scroll through.
        runImage.getLayoutParams().height = getWidth() * 16 / 3;
        lyInput = findViewById(R.id.login_ly_input);
        lyInputPhone = findViewById(R.id.login_ly_input_phone);//手机输入
        etPhone = (EditText) findViewById(R.id.login_et_phone);
        ivPhoneClear = (ImageView) findViewById(R.id.iv_phoneClear);
        tvEditPhone = (TextView) findViewById(R.id.tv_EditPhone);
        lyInputPwd = findViewById(R.id.login_ly_input_pwd);//密码输入
        etPassword = (EditText) findViewById(R.id.login_et_password);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_passwordClear);
        btnLogin = findViewById(R.id.login_btn_login);
        btnLoading = (ArrowDownloadButton) findViewById(R.id.loading);
        tvLogin = (TextView) findViewById(R.id.login_tv_login);
        tvForget = (TextView) findViewById(R.id.login_tv_forget);
        layoutThirdParty = findViewById(R.id.layout_third_party);
        ivQQ = (ImageView) findViewById(R.id.login_iv_qq);
        ivWeibo = (ImageView) findViewById(R.id.login_iv_weibo);
        ivWechat = (ImageView) findViewById(R.id.login_iv_wechat);
        tvAgreement = (TextView) findViewById(R.id.login_tv_agreement);
        ivEye = findViewById(R.id.login_iv_passwordEye);
        loginBtn = (LinearLayout) findViewById(R.id.login_btn);
        registerBtn = (LinearLayout) findViewById(R.id.register_btn);
        loginLyInputCheck = (LinearLayout) findViewById(R.id.login_ly_input_check);

        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        llNormal = (LinearLayout) findViewById(R.id.ll_normal);
        tvSelectLogin = (TextView) findViewById(R.id.tv_select_login);
        tvSelectRegister = (TextView) findViewById(R.id.tv_select_register);
        yvCheck = (TextView) findViewById(R.id.yv_check);

        llSelect.setVisibility(View.GONE);
        llNormal.setVisibility(View.VISIBLE);

        bindListener();
        applyBlur();
    }

    /**
     * Only starts the scrolling background.
     */
    private void applyBlur() {
        runAnimation();
    }

    /**
     * 获取验证码后的倒计时
     */
    private void downTimer() {
        String desc = getString(R.string.login_verify_loading, 60);
        yvCheck.setVisibility(View.VISIBLE);
        yvCheck.setText(desc);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String desc = getString(R.string.login_verify_loading, millisUntilFinished / 1000);
                yvCheck.setVisibility(View.VISIBLE);
                yvCheck.setText(desc);
            }

            @Override
            public void onFinish() {
                yvCheck.setText("发送验证码");
                isAgainSendVerityCode = true;
            }
        };
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Attaches the activity as click listener and installs inline behaviour for the clear icons,
     * the password eye, focus changes and text changes. The text watchers only set the selected
     * look of the action button; the click handlers repeat the real checks.
     */
    private void bindListener() {
        tvSelectRegister.setOnClickListener(this);
        yvCheck.setOnClickListener(this);
        tvSelectLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tvEditPhone.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        ivPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                etPassword.setText("");
            }
        });
        ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 4 the phone clear icon means changing the number: after confirming, the
                // countdown stops and the mode drops to 3. In mode 6 it clears the nickname and
                // also removes a staged nickName.
                if (mModelState == ModelState_Register_InputVeriryCode) {//输入验证码界面，重新输入手机号码
                    showMultiHintDialog(LoginAndRegisterAct.this,
                            getString(R.string.login_phone_InputError), "容我三思", "重新发送", new HintDialog.onHihtClick() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    tvForget.setVisibility(View.GONE);
                                    etPhone.setText("");
                                    etPhone.requestFocus();
                                    btnLogin.setSelected(true);
                                    tvLogin.setSelected(true);
                                    etPhone.setEnabled(true);
                                    btnLogin.setEnabled(true);
                                    mModelState = mModelState - 1;
                                    setView();
                                }
                            });
                } else if (mModelState == ModelState_UserInfo_Setting) {
                    if (saveUserMap != null && saveUserMap.size() > 0 && !StringUtil.isEmpty(saveUserMap.get("nickName"))) {
                        saveUserMap.remove("nickName");
                    }
                    etPhone.setText("");
                } else
                    etPhone.setText("");
            }
        });

        ivEye.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (ivEye.isSelected()) {
                            ivEye.setSelected(false);
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                            //eye_off
                        } else {
                            ivEye.setSelected(true);
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                            //eye_on
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });


        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and contains text.
                if (hasFocus && etPassword.getText().length() > 0) {
                    if (!ivPasswordClear.isShown()) {
                        ivPasswordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivPasswordClear.isShown()) {
                        ivPasswordClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && etPhone.getText().length() > 0) {
                    if (!ivPhoneClear.isShown()) {
                        ivPhoneClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivPhoneClear.isShown()) {
                        ivPhoneClear.setVisibility(View.GONE);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlights the button when the field is long enough for the mode. Login needs 6
                // password characters and exactly 11 phone characters, mode 4 needs 4 code
                // characters and mode 5 needs 6 password characters. In login mode this watcher
                // only adds the highlight and does not remove it for a shorter non-empty password.
                if (s.length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                    if (mModelState == ModelState_Login) {
                        if (s.length() >= 6 && etPhone.getText().length() == 11) {
                            if (!tvLogin.isSelected()) {
                                btnLogin.setSelected(true);
                                tvLogin.setSelected(true);
                            }
                        }
                    } else {
                        if ((mModelState == ModelState_Register_InputVeriryCode
                                && s.length() >= 4) || (mModelState == ModelState_Register_SetPassword
                                && s.length() >= 6)) {
                            if (!tvLogin.isSelected()) {
                                btnLogin.setSelected(true);
                                tvLogin.setSelected(true);
                            }
                        } else {
                            if (tvLogin.isSelected()) {
                                btnLogin.setSelected(false);
                                tvLogin.setSelected(false);
                            }
                        }
                    }
                } else {
                    ivPasswordClear.setVisibility(View.GONE);
                    if (tvLogin.isSelected()) {
                        btnLogin.setSelected(false);
                        tvLogin.setSelected(false);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rules for the phone box by mode: login highlights at 11 or more digits when the
                // password has at least 6 characters, and mode 3 at 11 or more digits. Mode 4 only
                // toggles the edit link, and mode 6 treats the box as a nickname and enables Save
                // from 2 characters.
                switch (mModelState) {
                    case ModelState_Login://1
                        if (s.length() > 0) {
                            if (s.length() >= 11 && etPassword.getText().length() >= 6) {
                                if (!tvLogin.isSelected()) {
                                    btnLogin.setSelected(true);
                                    tvLogin.setSelected(true);
                                }
                            } else {
                                if (tvLogin.isSelected()) {
                                    btnLogin.setSelected(false);
                                    tvLogin.setSelected(false);
                                }
                            }
                            ivPhoneClear.setVisibility(View.VISIBLE);
                        } else {
                            if (tvLogin.isSelected()) {
                                btnLogin.setSelected(false);
                                tvLogin.setSelected(false);
                            }
                            ivPhoneClear.setVisibility(View.GONE);
                        }

                        break;
                    case ModelState_Register_Input_Phone://3
                        if (s.length() > 0) {
                            if (s.length() >= 11) {
                                if (!tvLogin.isSelected()) {
                                    btnLogin.setSelected(true);
                                    tvLogin.setSelected(true);
                                }
                            } else {
                                if (tvLogin.isSelected()) {
                                    btnLogin.setSelected(false);
                                    tvLogin.setSelected(false);
                                }
                            }

                            ivPhoneClear.setVisibility(View.VISIBLE);
                        } else {
                            if (tvLogin.isSelected()) {
                                btnLogin.setSelected(false);
                                tvLogin.setSelected(false);
                            }
                            ivPhoneClear.setVisibility(View.GONE);

                        }
                        break;

                    case ModelState_Register_InputVeriryCode://4
                        ivPhoneClear.setVisibility(View.GONE);
                        if (s.length() > 0) {
                            tvEditPhone.setVisibility(View.VISIBLE);
                        } else
                            tvEditPhone.setVisibility(View.GONE);
                        break;

                    case ModelState_UserInfo_Setting:
                        if (s.length() > 0) {
                            if (s.length() >= 2) {
                                if (!tvLogin.isSelected()) {
                                    btnLogin.setSelected(true);
                                    btnLogin.setEnabled(true);
                                    tvLogin.setSelected(true);
                                }
                            } else {
                                // For a 1-character nickname, either branch leaves the button
                                // unselected: the first finds it already unselected, and the
                                // second deselects it.
                                if (saveUserMap != null && !tvLogin.isSelected()) {
                                    //昵称说明没有完整的昵称
                                } else {
                                    if (tvLogin.isSelected()) {
                                        btnLogin.setSelected(false);
                                        btnLogin.setEnabled(false);
                                        tvLogin.setSelected(false);
                                    }
                                }
                            }
                            ivPhoneClear.setVisibility(View.VISIBLE);
                        } else {
                            if (saveUserMap != null && !tvLogin.isSelected()) {
                                //昵称说明没有完整的昵称
                            } else {
                                if (tvLogin.isSelected()) {
                                    btnLogin.setSelected(false);
                                    btnLogin.setEnabled(false);
                                    tvLogin.setSelected(false);
                                }
                            }
                            ivPhoneClear.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        new LimitTextWatcher(etPassword);
        new LimitTextWatcher(etPhone);
    }


    /**
     * Activity返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK://裁切
                    case ConstConfiguration.PHOTO_RESOULT:
                        // The cropped path arrives in the cropAfterPath extra; without it nothing
                        // happens.
                        String uri = data.getStringExtra("cropAfterPath");
                        if (uri != null) {
                            try {
                                uploadPhoto(uri, false);
                                PhotoFileUtils.delFile(uri);
                                photoDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 3://激活后自动登录
                        if (data != null) {
                            UserInfo getUserInfo = (UserInfo) data.getSerializableExtra("getUserInfo");
                            getUserInfo.setLoginType("phone");
                            showWaitingProgress(getString(R.string.auto_logining));
                            userLogin(getUserInfo);
                        }
                        break;
                    case 36://切换成注册的登录
                        if (data != null) {
                            UserInfo getUserInfo = (UserInfo) data.getSerializableExtra("getUserInfo");
                            getUserInfo.setLoginType("phone");
                            showWaitingProgress(getString(R.string.auto_logining));
                            userLogin(getUserInfo);
                        }
                        break;
                    case 37://接着用上次的结果
                        resetLoadding();
                        setLoginEnabled(true);
                        break;
                }
        }
    }


    /**************************
     * 获取第三方用户的头像，
     ***************************/
    public void getThirdprtUserImage() {
        if (thirdpartyUser != null && !StringUtil.isEmpty(thirdpartyUser.getFace())) {
            final String imagePath = SDCardCheck.getInstances().getPushImageCacheDir() + "/" + MD5Helper.Encrypt5(thirdpartyUser.getFace()) + ".JPEG";
            File file = new File(imagePath);
            if (file.exists()) {
                uploadPhoto(imagePath, true);
                return;
            }
            Glide.with(this)
                    .load(thirdpartyUser.getFace())
                    .asBitmap()
                    .override(240, 240)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileOutputStream stream = null;
                                    File file = new File(imagePath);

                                    try {
                                        if (file != null && file.exists()) {
                                            // An older file at the same path is deleted before
                                            // writing, so the upload reads only the new image.
                                            file.delete();
                                        }

                                        stream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        stream.flush();
                                        stream.close();
                                        // The bitmap is recycled after compressing, so it must not
                                        // be used after this point.
                                        bitmap.recycle();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (stream != null)
                                                stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The upload is started from this background thread once the
                                    // write block has finished.
                                    uploadPhoto(imagePath, true);
                                }
                            }).start();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }
                    });
        }
    }

}
