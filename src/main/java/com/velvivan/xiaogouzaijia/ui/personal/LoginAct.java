/*
 * Runs the login and phone-registration screen as one activity whose layout is redrawn by setView
 * from the integer mModelState. Clicks in onClick and the two text watchers read that state, and
 * successful server callbacks move it on by incrementing it: phone entry 3, code entry 4, password
 * 5, profile 6. Password logins and third-party logins both end in userLogin, which saves the
 * returned account; loadData then fetches the full profile and posts what-10 messages to mHandler,
 * which calls the IM login up to three times. mHandler also drives the progress bar and receives
 * OAuth results, and the profile step gathers avatar and nickname changes in saveUserMap until
 * they are saved.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoIntentService;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoPushService;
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
import com.velvivan.xiaogouzaijia.ui.widget.dialog.CommonTipsDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ProgressDialog;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.ui.widget.loadingview.ArrowDownloadButton;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.morepopup.FastBlur;
import com.velvivan.xiaogouzaijia.ui.widget.view.VerifyCodeDialog;
import com.velvivan.xiaogouzaijia.utils.CheckUtils;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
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
 * Holds every login and registration step on this single Activity and is itself the click listener
 * for most controls wired in bindListener.
 */
public class LoginAct extends AppActivity implements View.OnClickListener {
    /**
     * Public handler message codes handed to UmengApi with mHandler: LOGIN_TO_THIRDPARTY expects a
     * UserInfo in obj, and LOGIN_TO_THIRDPARTY_CANCEL re-enables the form.
     */
    public final static int LOGIN_TO_THIRDPARTY = 1;
    public final static int LOGIN_TO_THIRDPARTY_CANCEL = 2;
    /*
     * 登录：1
     * 注册：获取验证码： 2，3
     * 填写验证码：4
     * 设置密码：5
     * */
    private static final int ModelState_Login = 1;
    @Deprecated
    private static final int ModelState_Register_Button = 2;
    private static final int ModelState_Register_Input_Phone = 3;
    private static final int ModelState_Register_InputVeriryCode = 4;
    private static final int ModelState_Register_SetPassword = 5;
    private static final int ModelState_UserInfo_Setting = 6;
    /**
     * Current step: 1 login, 2 deprecated register button, 3 phone entry, 4 code entry, 5
     * password, 6 profile setup. Server successes advance it with ++ and back actions step it with
     * --, so the numeric order of the constants is part of the flow, and setView must run after
     * every change.
     */
    private int mModelState = ModelState_Login;
    ImageView ivImage;
    TextView tvLogin;
    private VerifyCodeDialog verifyCodeDialog;
    private TextView tvLogoText, tvEditPhone;
    TextView tvForget;
    private TextView tvAgreement, tvPrivacyAgreegment;
    private TextView tvRegister;
    private View layoutThirdParty;
    private View ivBack;
    private View btnLogin;
    private CheckBox cbAgreement;
    private ImageView ivPhoneClear, ivCancel;
    View lyInput;
    private View lyInputPhone;
    private EditText etPhone;
    private View lyInputPwd;
    private EditText etPassword;
    private View ivEye;// 是否明文显示密码
    private ImageView ivPasswordClear;
    private ImageView ivQQ, ivWechat, ivWeibo;
    private View btnMobileRegister;
    /**
     * Values gathered across the registration steps and read together by PostRegister: the phone
     * from step 3, the code from step 4 and the password from step 5.
     */
    private String registerPhone;
    private String registerPassword;
    private String registerVerifyCode;
    private TextView tvTitleAlert;
    /**
     * Mirrors cbAgreement; the step 3 click, the step 4 click and the resend link all refuse to
     * continue while it is false.
     */
    private boolean iSAgreement = false;
    private boolean toMain = true;
    /**
     * True when the logged-in account came back without a usable phone (shorter than 11
     * characters); step 5 then binds a phone to that account instead of registering a new one.
     */
    boolean isBindPhone = false;
    ArrowDownloadButton btnLoading;
    LinearLayout detailMainRL;
    /**
     * Loading-bar value from 0 to 100, shared by showLoading, the LOADING ticks and resetLoadding.
     */
    int progress = 0;
    /**
     * Message code whose obj text is shown in the alert bar in the failure colour.
     */
    public final static int HANDER_LOGIN_TOAST = 7;
    /**
     * Account data from a third-party login: either the server response when the phone is missing,
     * or the request data after code 10404. It supplies the avatar, the nickname and the id
     * binding in step 6, and the session and user id for binding in PostRegister.
     */
    private UserInfo thirdpartyUser;
    private CommonTipsDialog errorDialog;
    /**
     * Pending profile changes keyed by the server field names faceBig and nickName; changeData
     * creates the map on first use and sends it when saving.
     */
    private Map<String, String> saveUserMap;
    private PhotoDialog photoDialog;
    /**
     * Set when a code request failed or the countdown ran out; it lets tvForget in step 4 request
     * a new code, and the click clears it again.
     */
    private boolean isAgainSendVerityCode = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Attempts in the current IM login; reset to 0 when the login ends either way, so the next
        // login starts at attempt 1.
        int login_count = 0;
        // Kept between messages, because only the first what-10 message from loadData carries the
        // flag in obj.
        private boolean isFromRegister = false;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDER_LOGIN_TOAST:
                    showLoginToast(msg.obj.toString(), R.color.mobile_verifyCodeFail_titleText);
                    break;
                case LOGIN_TO_THIRDPARTY:
                    UserInfo user = (UserInfo) msg.obj;
                    // obj must be a UserInfo; it goes down the same login path as the phone form,
                    // with isFromRegister false.
                    userLogin(user);
                    break;
                case LOGIN_TO_THIRDPARTY_CANCEL:
                    resetLoadding();
                    setLoginEnabled(true);
                    break;
                // Each what-10 message counts one IM attempt: counts 1 to 3 call loginIM with this
                // handler, and the fourth message gives up. A message without obj keeps the
                // previous register flag.
                case 10:
                    if (msg.obj != null)
                        isFromRegister = (boolean) msg.obj;

                    login_count++;
                    if (login_count > 3) {
                        mHandler.removeMessages(10);
                        login_count = 0;
                        showLoadingSuccess(isFromRegister);
                        // After a registration, the loading bar is hidden 200 ms later and the
                        // state steps from 5 to 6 for profile setup, even though the IM login gave
                        // up; a plain login instead shows the IM failure message and leaves
                        // through backKeyCallBack.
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
                        } else {
                            showLoginToast(getString(R.string.login_to_im_fail), R.color.mobile_verifyCodeFail_titleText);
                            backKeyCallBack();
                        }
                        return;
                    }
                    HuanXinApi.getInstance().loginIM(mHandler);
                    break;
                // Only removes queued what-10 retries; login_count and the register flag stay as
                // they were.
                case 20:
                    mHandler.removeMessages(10);
                    break;

                // Ends the IM stage like the give-up branch, but without the failure message: the
                // retries are cancelled, the counter resets, and the register flag again decides
                // between moving on to profile setup and leaving the screen.
                case 30:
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
                        mModelState++;
                        setView();
                        return;
                    } else {
                        Log.e("LOGIN_SUCCESS登录成功", "界面跳转");
                        backKeyCallBack();
                    }
                    break;
                case LOADING:
                    // Adds 1 every 20 ms while progress is at most 98, so from 0 the bar stops at
                    // 99 after 99 ticks, about 2 s. showLoadingSuccess alone sets 100, and
                    // resetLoadding sets 0.
                    if (progress <= 98) {
                        progress += 1;
                        btnLoading.setProgress(progress);
                        mHandler.sendEmptyMessageDelayed(LOADING, 20);
                    } else {
                        mHandler.removeMessages(LOADING);
                    }
                    break;
            }
        }
    };
    /**
     * Message code for the loading ticks; as a final field initialised with a constant it can
     * serve as the case label in the handler.
     */
    public final int LOADING = 11;

    @Override
    public int getContentView() {
        // Besides returning the layout id, records an analytics show event and sets the
        // full-screen window flag each time it is called.
        MobclickAgent.onEvent(this, "event_login_show");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts only when the test server is already selected, passing that same value back through
        // setServerip; onResume repeats this on every return to the screen.
        if (HttpURL.serverip.equals(HttpURL.SERVERIP.SERVER_IP_TEST)) {
            HttpURL.setServerip(HttpURL.SERVERIP.SERVER_IP_TEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HttpURL.serverip.equals(HttpURL.SERVERIP.SERVER_IP_TEST)) {
            HttpURL.setServerip(HttpURL.SERVERIP.SERVER_IP_TEST);
        }
    }

    private void setView() {
        // The test checkbox switches the base address at runtime: checked picks the public server,
        // unchecked the test server. setView runs on every step change, so the listener is set
        // again each time, and the box is made visible only while the test server is selected.
        CheckBox cb_test = (CheckBox) findViewById(R.id.cb_test);
        cb_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    HttpURL.setServerip(HttpURL.SERVERIP.SERVER_IP_PUBLIC);
                } else {
                    HttpURL.setServerip(HttpURL.SERVERIP.SERVER_IP_TEST);
                }
            }
        });
        if (HttpURL.serverip.equals(HttpURL.SERVERIP.SERVER_IP_TEST)) {
            cb_test.setVisibility(View.VISIBLE);
        }
        // Each case sets visibility, text and input type for one step. Views a case does not touch
        // keep what the previous step left; for example step 4 only adds the code field on top of
        // step 3's layout.
        switch (mModelState) {
            case ModelState_Login:
                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(LoginAct.this, 15);
                btnLogin.setSelected(false);
                tvLogin.setSelected(false);
                ivBack.setVisibility(View.INVISIBLE);
                ivEye.setVisibility(View.VISIBLE);
                btnMobileRegister.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_logo);
                tvLogoText.setVisibility(View.GONE);
                // Prefills the account number stored by userLogin or userRegister after a
                // successful login, and places the cursor after its last character.
                String mAccountNumber = getUserInstance().getAccountNumber();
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
                if (!TextUtils.isEmpty(mAccountNumber)) {
                    etPhone.setText(mAccountNumber);
                    Selection.setSelection(etPhone.getText(), mAccountNumber.length());
                }
                tvForget.setVisibility(View.VISIBLE);
                tvAgreement.setVisibility(View.INVISIBLE);
                cbAgreement.setVisibility(View.INVISIBLE);
                tvPrivacyAgreegment.setVisibility(View.INVISIBLE);
                tvRegister.setVisibility(View.VISIBLE);
                layoutThirdParty.setVisibility(View.VISIBLE);
                String text = getString(R.string.account_forget_pwd);
                SpannableString subjectSpanText2 = new SpannableString(text);
                // The spans split the resource text at fixed character offsets, the first 6
                // characters white and the rest yellow. Changing the string resource needs
                // matching offsets here and in the other span blocks.
                subjectSpanText2.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subjectSpanText2.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvForget.setText(subjectSpanText2);

                String mRegisterText = getString(R.string.account_register);
                SpannableString mRegisterBtnText = new SpannableString(mRegisterText);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 6, mRegisterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRegister.setText(mRegisterBtnText);
                btnMobileRegister.setVisibility(View.GONE);
                // Each third-party icon is shown only when CheckUtils.iSInstalledThridApp returns
                // true for that app's package name.
                ivQQ.setVisibility(CheckUtils.iSInstalledThridApp("com.tencent.mobileqq") ? View.VISIBLE : View.GONE);
                ivWechat.setVisibility(CheckUtils.iSInstalledThridApp("com.tencent.mm") ? View.VISIBLE : View.GONE);
                ivWeibo.setVisibility(CheckUtils.iSInstalledThridApp("com.sina.weibo") ? View.VISIBLE : View.GONE);
                break;
            case ModelState_Register_Input_Phone:

                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = 0;
                // One-shot flag set by the leave-registration dialog: when it is set, the typed
                // phone stays and the flag is cleared; otherwise entering this step empties the
                // field.
                if (SavePhone) {
                    SavePhone = false;
                } else {
                    etPhone.setText("");
                }
                ivEye.setVisibility(View.GONE);
                tvForget.setVisibility(View.GONE);
                ivBack.setVisibility(View.INVISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_addphonenumber);
                tvLogoText.setVisibility(View.VISIBLE);
                tvLogoText.setText(R.string.please_input_phone_code);
                lyInput.setVisibility(View.VISIBLE);
                lyInputPhone.setVisibility(View.VISIBLE);
                lyInputPwd.setVisibility(View.GONE);
                tvLogin.setText(R.string.get_verification_code);
                btnLogin.setVisibility(View.VISIBLE);
                etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                btnMobileRegister.setVisibility(View.GONE);
                layoutThirdParty.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.VISIBLE);
                cbAgreement.setVisibility(View.VISIBLE);
                tvPrivacyAgreegment.setVisibility(View.VISIBLE);
                String subjectText = getString(R.string.register_tv_agreement_desc);
                SpannableString subjectSpanText = new SpannableString(subjectText);
                subjectSpanText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subjectSpanText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 3, subjectText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAgreement.setText(subjectSpanText);
                // The button starts highlighted when the field already holds text, such as a
                // number kept through SavePhone; after that the phone watcher requires 11
                // characters for the highlight.
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    tvLogin.setSelected(false);
                    btnLogin.setSelected(false);
                } else {
                    btnLogin.setSelected(true);
                    tvLogin.setSelected(true);
                }
                etPhone.requestFocus();
                tvRegister.setVisibility(View.VISIBLE);
                String mRegisterText2 = getString(R.string.has_account_to_login);
                SpannableString mRegisterBtnText2 = new SpannableString(mRegisterText2);
                mRegisterBtnText2.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRegisterBtnText2.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 7, mRegisterText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRegister.setText(mRegisterBtnText2);
                break;
            // Deprecated step 2 hides the input block and shows only the mobile-register button
            // and the third-party icons. onClick reaches it only when login_btn_login is pressed
            // with the state above 6, which resets it to 1 and then steps to 2.
            case ModelState_Register_Button:
                ((LinearLayout.LayoutParams) ivImage.getLayoutParams()).bottomMargin = 0;
                etPhone.setText("");
                ivEye.setVisibility(View.GONE);
                ivBack.setVisibility(View.INVISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_logo);
                tvLogoText.setVisibility(View.VISIBLE);
                tvLogoText.setText(R.string.login_tv_desc);
                lyInput.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                btnMobileRegister.setVisibility(View.VISIBLE);
                tvForget.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.INVISIBLE);
                cbAgreement.setVisibility(View.INVISIBLE);
                tvPrivacyAgreegment.setVisibility(View.INVISIBLE);
                layoutThirdParty.setVisibility(View.VISIBLE);
                break;

            // Step 5 reuses the password field for the new password and hides the phone row. The
            // button reads bind instead of register when isBindPhone is set.
            case ModelState_Register_SetPassword:
                ivBack.setVisibility(View.VISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                ivEye.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.drawable.icon_login_addpassword);
                tvForget.setVisibility(View.GONE);
                tvLogoText.setVisibility(View.VISIBLE);
                tvLogoText.setText(R.string.login_set_password_title);
                lyInputPhone.setVisibility(View.GONE);
                etPassword.setText("");
                etPassword.requestFocus();
                etPassword.setHint(R.string.login_input_password_hiht);
                if (isBindPhone) {
                    tvLogin.setText(R.string.bind);
                } else {
                    tvLogin.setText(R.string.login_register_btntext);
                }
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Limits typed characters to those listed in R.string.password_digits; the step-5
                // click still checks the length of 6 to 16 and RegexChkUtils.checkPassword.
                etPassword.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.password_digits)));
                break;
            // Step 4 reuses etPassword, cleared and numeric, as the code field. The phone row
            // stays from step 3, and tvEditPhone offers to change the number.
            case ModelState_Register_InputVeriryCode:
                ivEye.setVisibility(View.GONE);
                ivBack.setVisibility(View.INVISIBLE);
                tvEditPhone.setVisibility(View.VISIBLE);
                ivPhoneClear.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.icon_login_addphonenumber);
                lyInputPwd.setVisibility(View.VISIBLE);
                etPassword.setText("");
                etPassword.setHint(R.string.aboutuser_phonecode_hiht);
                tvLogin.setText(R.string.login_verifyNext);
                showLoginToast(getString(R.string.login_verify_title, etPhone.getText().toString()), R.color.mobile_verifyCodeSuccess_titleText);
                etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                etPassword.requestFocus();
                break;
            // Step 6 reuses etPhone as the nickname field. With a third-party user, the avatar is
            // read from the cache file that getThirdprtUserImage writes, the nickname is
            // prefilled, saving is enabled and the third-party id is bound. Otherwise a
            // placeholder picture shows and saving stays disabled until a nickname or photo is
            // given.
            case ModelState_UserInfo_Setting:
                ivEye.setVisibility(View.GONE);
                ivBack.setVisibility(View.INVISIBLE);
                tvEditPhone.setVisibility(View.GONE);
                String faceFilePath = "";
                if (thirdpartyUser != null) {
                    if (!TextUtils.isEmpty(thirdpartyUser.getFace())) {
                        // The cache name is the MD5 of the avatar URL plus .JPEG in the push image
                        // cache directory, the same path getThirdprtUserImage builds, so the two
                        // must change together; with no face URL the path stays empty.
                        faceFilePath = SDCardCheck.getInstances().
                                getPushImageCacheDir() + "/" + MD5Helper.Encrypt5(thirdpartyUser.getFace())
                                + ".JPEG";
                    }
                    ImageUtil.getInstance().getCircleImage(this, faceFilePath, ivImage, R.drawable.icon_login_addpicture);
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
                tvLogoText.setText(R.string.login_setUserInfo_title);
                lyInputPhone.setVisibility(View.VISIBLE);
                etPhone.setHint(R.string.nicknane);
                lyInputPwd.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.GONE);
                tvPrivacyAgreegment.setVisibility(View.GONE);
                cbAgreement.setVisibility(View.GONE);
                tvRegister.setVisibility(View.GONE);
                tvLogin.setText(R.string.save);
                String text2 = getString(R.string.login_setUserInfo_nextDesc);
                tvForget.setVisibility(View.VISIBLE);
                SpannableString subjectSpanText3 = new SpannableString(text2);
                subjectSpanText3.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subjectSpanText3.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 5, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvForget.setText(subjectSpanText3);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the third-party login type to a server field name: qq to qqId, wechat to wechatId, sina
     * to weiboId. Any other type sends nothing.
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

    private void bindThirdID(String type, String id) {
        // Links the third-party uid to the signed-in account using the stored user id and session.
        // All callbacks are empty, so success or failure changes nothing on screen.
        HttpRequest.getInstance().bindThirdId(type, id, getUserInstance().getUserId(), getUserInstance().getSession(), new ParseRequestCallBack(LoginAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {

            }

            @Override
            public void onFailureNoData(String str) {

            }

            @Override
            public void onNetWorkFailure(String message) {

            }

            @Override
            public void onParesFailure(String message) {

            }
        });
    }

    /**
     * Duration in milliseconds of each half of the background pan: 30 s in each direction.
     */
    private final int mAnimTime = 30000;
    /**
     * Used as the TranslateAnimation type for every coordinate; 2 equals
     * Animation.RELATIVE_TO_PARENT, so the values below are fractions of the parent's size.
     */
    private final int mVisible = 2;
    private ImageView runImage;

    /**
     * Pans runImage back and forth without end: right moves it from y 0 to minus one parent
     * height, left moves it back, and each animation's end listener starts the other. fillAfter
     * holds the end position between the two halves, so the image does not jump.
     */
    public void runAnimation() {
        final TranslateAnimation right = new TranslateAnimation(mVisible, 0.0f, mVisible, 0.0f, mVisible, 0f, mVisible, -1.0f);
        final TranslateAnimation left = new TranslateAnimation(mVisible, 0.0f, mVisible, 0.0f, mVisible, -1f, mVisible, 0.0f);
        right.setDuration(mAnimTime);
        left.setDuration(mAnimTime);
        right.setFillAfter(true);
        left.setFillAfter(true);
        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                runImage.startAnimation(left);
            }
        });

        left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                runImage.startAnimation(right);
            }
        });
        runImage.startAnimation(right);
    }

    /**
     * Validates the phone form, then builds a phone-type UserInfo for userLogin. The phone must be
     * non-empty and at least 11 characters, and the password 6 to 16 characters that pass
     * RegexChkUtils.checkPassword. Each failure shows the alert bar and returns without a request.
     */
    private void login() {

        // Clears the current session before any check, so even a rejected form leaves the user
        // logged out.
        VelviVanApplication.getInstance().logout();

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
        // A local request object; the password typed here is also what userLogin stores with
        // savePassword after success.
        final UserInfo getUserInfo = new UserInfo();
        getUserInfo.setPhone(etPhone.getText().toString());
        getUserInfo.setPassword(etPassword.getText().toString());
        getUserInfo.setLoginType("phone");

        userLogin(getUserInfo);
    }

    /**
     * 加载用户信息，成功后登录IM服务器
     */
    public void loadData(final boolean isFromRegister) {
        // Second stage after a successful login or registration: fetches the full profile with the
        // saved session and stores it. The IM login starts only when both the user id and the IM
        // password are present, by sending what 10 with isFromRegister as obj; otherwise the
        // loading bar is reset and the user stays on this screen.
        ParseRequestCallBack callBackSuccess = new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String str) {
                closeProgress();
            }

            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                UserInfo userInfo = JsonParse.getInstance().parseUserInfo(JsonSuccessParse.getRequestResult());
                UserManage.getInstance().saveUserInfo(userInfo);
                if (!StringUtil.isEmpty(getUserInstance().getUserId()) && !StringUtil.isEmpty(getUserInstance().getImPassword())) {
                    Log.e("LoginActivity", "小狗在家IM服务器登录...\n");
                    Message mm = new Message();
                    mm.what = 10;
                    mm.obj = isFromRegister;
                    mHandler.sendMessage(mm);
                } else {
                    closeProgress();
                    resetLoadding();
                    Log.e("LoginActivity", "小狗在家IM服务器账号或者密码为空\n");
                }

                // The success analytics event and the LoginEvent are posted on every parsed
                // success, including the branch where the IM credentials are missing.
                MobclickAgent.onEvent(LoginAct.this, "event_login_login_success");
                EventBus.getDefault().post(new LoginEvent().setFromTag("Login"));
            }

            @Override
            public void onNetWorkFailure(String message) {
                showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                resetLoadding();
                closeProgress();
            }

            @Override
            public void onParesFailure(String message) {
                showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                resetLoadding();
                closeProgress();
            }

            @Override
            public boolean showError404() {
                return false;
            }
        };
        HttpRequest.getInstance().getUserInfo(callBackSuccess);
    }

    private void userLogin(final UserInfo getUserInfo) {
        userLogin(getUserInfo, false);
    }

    /**
     * Sends the credentials to the login API while the loading bar runs. On success it checks the
     * returned phone: empty or shorter than 11 characters means the account still needs a phone,
     * so the response becomes thirdpartyUser, isBindPhone is set and step 3 opens; otherwise the
     * account is stored and loadData continues.
     */
    private void userLogin(final UserInfo getUserInfo, final boolean isFromRegister) {
        showLoading(isFromRegister);
        ParseRequestCallBack callBackSuccess = new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                UserInfo loginSuccess = JsonParse.getInstance().parseUserInfo(JsonSuccessParse.getRequestResult());
                if (TextUtils.isEmpty(loginSuccess.getPhone()) || loginSuccess.getPhone().length() < 11) {
                    resetLoadding();
                    isBindPhone = true;
                    thirdpartyUser = loginSuccess;
                    mModelState = ModelState_Register_Input_Phone;
                    setView();
                } else {
                    // Binds the push alias to the user id, plus a family alias when getFfId is
                    // positive. It then stores the session, profile, typed password and login
                    // type, sets result 2, and keeps the phone for the next prefill before
                    // loadData.
                    isBindPhone = false;
                    GeTuiApi.getInstance().bindAlias(LoginAct.this, String.valueOf(loginSuccess.getUserId()));
                    if (loginSuccess.getFfId() > 0) {
                        GeTuiApi.getInstance().bindAliasForFamily(LoginAct.this);
                    }
                    getUserInstance().saveLogin(loginSuccess);
                    getUserInstance().saveUserInfo(loginSuccess);
                    Log.e("LoginActivity", "小狗在家服务器登录成功\n");
                    getUserInstance().savePassword(getUserInfo.getPassword());
                    getUserInstance().saveLoginType(getUserInfo.getLoginType());
                    onSignIntegral();
                    setResult(2);
                    VelviVanApplication.currentUserNick = "" + loginSuccess.getNickName();
                    if (!StringUtil.isEmpty(loginSuccess.getPhone())) {
                        getUserInstance().saveAccountNumber(loginSuccess.getPhone());
                    }
                    loadData(isFromRegister);
                }
            }

            @Override
            public void onNetWorkFailure(String message) {
                showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                closeProgress();
                resetLoadding();
                Log.e("LoginActivity", "小狗在家服务器登录失败\n");
            }

            @Override
            public void onParesFailure(String message) {
                showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                resetLoadding();
                closeProgress();
            }

            @Override
            public void onFailureError(int what, final String message) {
                resetLoadding();
                // Code 10404 keeps the request data as thirdpartyUser with isBindPhone false, so
                // step 5 registers a new account rather than binding. The avatar download starts
                // alongside the switch to step 3.
                if (what == 10404) {
                    thirdpartyUser = getUserInfo;
                    isBindPhone = false;
                    mModelState = ModelState_Register_Input_Phone;
                    getThirdprtUserImage();
                    setView();

                } else if (what == 10701) {
                    // Code 10701 shows the account-locked dialog. It is built once and reused, so
                    // its callbacks, and the VerifyCodeDialog created on the first confirm, keep
                    // the UserInfo of the call that built them. The right button sends a login
                    // code to that phone and opens code entry.
                    if (errorDialog == null) {
                        errorDialog = new CommonTipsDialog(getActivity(), 1)
                                .setTitle("账号已锁定")
                                .setContent("日输入密码次数过多，账号已被锁定。请明天重试或验证身份。")
                                .setLeftText("取消")
                                .setRightText("验证身份")
                                .setOnDoubleClickListener(new CommonTipsDialog.onDoubleClickListener() {
                                    @Override
                                    public void onLeft() {

                                    }

                                    @Override
                                    public void onRight() {
                                        sendLoginCode(getUserInfo.getPhone());
                                        if (verifyCodeDialog == null) {
                                            verifyCodeDialog = new VerifyCodeDialog(getActivity()).setPhone(getUserInfo.getPhone())
                                                    .setOnMyClickListener(new VerifyCodeDialog.OnMyClickListener() {
                                                        @Override
                                                        public void onRight(String password) {
                                                            checkLoginCode(getUserInfo.getPhone(), password);
                                                        }
                                                    });
                                        }
                                        verifyCodeDialog.show();
                                    }
                                });
                    }
                    errorDialog.show();
                } else {
                    showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                }
                closeProgress();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onFailureNoData(String str) {
                resetLoadding();
                closeProgress();
            }
        };
        HttpRequest.getInstance().postLogin(getUserInfo, callBackSuccess);
    }

    /**
     * Requests a login code for the locked-account dialog; only a network failure is shown, and
     * other outcomes are ignored.
     */
    private void sendLoginCode(String phone) {
        HttpRequest.getInstance().postSendLoginCode(phone, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {

            }

            @Override
            public void onFailureNoData(String str) {

            }

            @Override
            public void onNetWorkFailure(String str) {
                showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
            }

            @Override
            public void onParesFailure(String str) {

            }
        });
    }

    /**
     * Submits the code typed in VerifyCodeDialog. On success the password field is cleared and an
     * unlocked notice is shown; the user then logs in again by hand, and a wrong code shows an
     * error toast.
     */
    private void checkLoginCode(String phone, String password) {
        HttpRequest.getInstance().postCheckLoginCode(phone, password, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                etPassword.setText("");
                toast("已解除限制");
            }

            @Override
            public void onFailureNoData(String str) {
            }

            @Override
            public void onNetWorkFailure(String str) {
                showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
            }

            @Override
            public void onParesFailure(String str) {
                toast("验证码错误！");
            }
        });
    }

    /**
     * Disables the form, starts the button animation, labels the button registering or logging in,
     * and schedules the first LOADING tick 20 ms later. The handler then keeps posting ticks up to
     * 99.
     */
    private void showLoading(boolean isFromRegister) {
        setLoginEnabled(false);
        if (progress <= 100) {
            btnLoading.setVisibility(View.VISIBLE);
            btnLoading.startAnimating();
            if (isFromRegister)
                tvLogin.setText(R.string.push_registering);
            else
                tvLogin.setText(R.string.logining);
            mHandler.sendEmptyMessageDelayed(LOADING, 20);
        } else {
            mHandler.removeMessages(LOADING);
        }
    }

    /**
     * Enables or disables the interactive controls together, so no second request starts while one
     * is running. The phone clear icon is also hidden while the form is disabled; the agreement
     * box and the back arrow are not included.
     */
    private void setLoginEnabled(boolean enable) {
        if (enable) {
            ivPhoneClear.setVisibility(View.VISIBLE);
        } else {
            ivPhoneClear.setVisibility(View.INVISIBLE);
        }
        ivPhoneClear.setEnabled(enable);
        etPassword.setEnabled(enable);
        etPhone.setEnabled(enable);
        ivQQ.setEnabled(enable);
        btnLogin.setEnabled(enable);
        tvForget.setEnabled(enable);
        ivWechat.setEnabled(enable);
        ivWeibo.setEnabled(enable);
        ivCancel.setEnabled(enable);
        tvRegister.setEnabled(enable);
        ivEye.setEnabled(enable);
    }

    /**
     * Sets the final label and fills the bar to 100; the LOADING loop stops at 99 on its own, so
     * this call is what completes the bar.
     */
    private void showLoadingSuccess(boolean isFromRegister) {
        if (isFromRegister) {
            tvLogin.setText(R.string.register_success);
        } else {
            tvLogin.setText(R.string.login_success);
        }
        btnLoading.setProgress(100f);
    }

    /**
     * Undoes showLoading after a failure: stops the ticks, zeroes progress, and re-enables the
     * form. It sets the button label back to the login text whatever the current step.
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
        // Wires the top bar: the cancel icon leaves through backKeyCallBack. Both icons start
        // hidden, and setView shows the back arrow only in step 5.
        ivBack = findViewById(R.id.login_iv_back);
        tvTitleAlert = (TextView) findViewById(R.id.login_tv_title_alert);
        ivCancel = (ImageView) findViewById(R.id.login_iv_cancel);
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
     * Shows a message in the top alert bar in the given colour resource, slides it in, and hides
     * it 2500 ms later. Each call posts its own hide, so with two calls 1 s apart, the first hide
     * removes the second message after only 1.5 s.
     */
    private void showLoginToast(String title, int resId) {
        tvTitleAlert.setVisibility(View.VISIBLE);
        tvTitleAlert.setText(title);
        tvTitleAlert.setTextColor(getResources().getColor(resId));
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

        // Slides the bar down from 45 dp above its place over 200 ms; colseMoreAnim runs the
        // reverse, and fillAfter keeps the bar off screen afterwards.
        Animation anim = new TranslateAnimation(0, 0, -DisplayUtil.dip2px(this, 45), 0);

        anim.setFillAfter(true);

        anim.setDuration(200);

        tvTitleAlert.startAnimation(anim);
    }

    private void colseMoreAnim() {

        Animation anim = new TranslateAnimation(0, 0, 0, -DisplayUtil.dip2px(this, 45));

        anim.setFillAfter(true);

        anim.setDuration(200);

        tvTitleAlert.startAnimation(anim);
    }

    /**
     * 点击返回按钮时的回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and sent to showExitApp in every step; other keys return false
        // without calling the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitApp();
                return true;
        }

        return false;
    }

    @Override
    protected void backKeyCallBack() {
        // Exit path after a login, an IM failure, or a profile save or skip. With a non-empty
        // WebApp extra it opens the main activity with that tag; otherwise it pops the activity
        // stack back to the main activity.
        String controlTag = getIntent().getStringExtra("WebApp");
        if (!StringUtil.isEmpty(controlTag)) {
            ActNavigator.getInstance().goToMainAct(this, controlTag);
        } else {
            ActManager.getScreenManager().popAllActivityToMain();
        }
    }

    /**
     * Countdown for resending the code, created by downTimer and cancelled when leaving step 4 or
     * on destroy. times is its length in seconds: 60 gives 60000 ms.
     */
    CountDownTimer timer;
    int times = 60;

    /**
     * Step 3 code request: locks the phone field and the button, and keeps the number as
     * registerPhone for PostRegister before showing the slider check. Success moves to step 4 and
     * starts the countdown; each failure unlocks the form and sets isAgainSendVerityCode so
     * tvForget can resend.
     */
    private void postPhoneCode(final String phone) {
        btnLogin.setEnabled(false);
        registerPhone = phone;
        etPhone.setSelected(false);
        etPhone.setEnabled(false);
        SliderVerificationUtils.showDialog(LoginAct.this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    showWaitingProgress();
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(phone, result, new ParseRequestCallBack(LoginAct.this) {
                        @Override
                        public void onFailureNoData(String str) {
                            isAgainSendVerityCode = true;
                            showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                            btnLogin.setEnabled(true);
                        }

                        @Override
                        public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                            mModelState++;
                            etPhone.clearFocus();
                            etPhone.setSelected(false);
                            etPhone.setEnabled(false);
                            btnLogin.setEnabled(true);
                            setView();
                            downTimer();
                        }

                        @Override
                        public void onNetWorkFailure(String message) {
                            btnLogin.setEnabled(true);
                            isAgainSendVerityCode = true;
                            showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                        }

                        @Override
                        public void onParesFailure(String message) {
                            showLoginToast(message, R.color.mobile_verifyCodeFail_titleText);
                            btnLogin.setEnabled(true);
                            isAgainSendVerityCode = true;
                            etPhone.setSelected(true);
                            etPhone.setEnabled(true);
                        }


                    });
                } else {
                    // An empty slider result means no check passed, so the form is unlocked
                    // without sending a request.
                    etPhone.setSelected(true);
                    etPhone.setEnabled(true);
                    btnLogin.setEnabled(true);
                }
            }
        });
    }

    /**
     * Checks the step-4 code with the server. The typed code is kept as registerVerifyCode for
     * PostRegister, and the clicked button is disabled during the request and re-enabled in every
     * callback. Success cancels the countdown and moves to step 5.
     */
    private void checkVerifyCode(final View v) {
        v.setEnabled(false);
        registerVerifyCode = etPassword.getText().toString();
        HttpRequest.getInstance().checkVerifyCode(etPhone.getText().toString(), registerVerifyCode, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                v.setEnabled(true);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mModelState++;
                setView();
            }

            @Override
            public void onFailureNoData(String str) {
                v.setEnabled(true);
                showLoginToast(str, R.color.mobile_verifyCodeFail_titleText);
            }

            @Override
            public void onNetWorkFailure(String str) {
                v.setEnabled(true);
                showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
            }

            @Override
            public void onParesFailure(String str) {
                v.setEnabled(true);
                showLoginToast(str, R.color.mobile_verifyCodeFail_titleText);
            }
        });
    }

    /**
     * Opens the face picker; a non-empty result path is uploaded with visible progress, and the
     * dialog is dismissed.
     */
    private void showPhotoDialog() {
        photoDialog = new PhotoDialog(this, CropImageAct.TYPE.FACE);
        photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
            @Override
            public void onComponentFinished(String path) {
                if (!StringUtil.isEmpty(path)) {
                    try {
                        uploadPhoto(path, false);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        photoDialog.show();
    }

    ProgressDialog uploadProgressDialog;

    /**
     * Uploads an avatar file. With fromThirdpartyUser true, used for the cached third-party face,
     * no dialog, banner or preview appears; otherwise progress shows as a percentage and the
     * picture is previewed on success. Either way the path is kept under faceBig for the step-6
     * save.
     */
    private void uploadPhoto(final String fileName, final boolean fromThirdpartyUser) {
        if (!fromThirdpartyUser) {
            uploadProgressDialog = showWaitingProgress(getString(R.string.push_faceing));
        }
        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {

            @Override
            public void onUploading(long count, long current) {
                if (!fromThirdpartyUser) {
                    // Whole-number percentage of bytes sent: 512 of 2048 gives 25. count must be
                    // non-zero, because a zero count makes the long division throw
                    // ArithmeticException.
                    uploadProgressDialog.setMessage(getString(R.string.push_faceing) + (current * 100 / count) + "%");
                }
            }

            @Override
            public void onSucceed(String fileUrl, String filePath) {
                if (!fromThirdpartyUser) {
                    closeProgress();
                    showLoginToast(getString(R.string.push_face_success), R.color.mobile_verifyCodeSuccess_titleText);
                    ImageUtil.getInstance().getCircleImage(LoginAct.this, filePath, ivImage, R.drawable.login_model_register_image);
                }
                // Records filePath rather than fileUrl, and only in the pending map (isSave is
                // false); PhotoFileUtils.delFile then gets the original fileName.
                changeData("faceBig", filePath, false, fromThirdpartyUser);
                PhotoFileUtils.delFile(fileName);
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
        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.USER, fileName, callBack);
    }

    /**
     * Collects profile changes and can save them. A pair is added only when both key and value are
     * non-empty, and for user actions this also highlights the save button; empty strings with
     * isSave true just send the map. On save, an empty nickname field drops any pending nickName
     * and an empty map shows an error. A successful update copies each entry into the local user,
     * renames the IM user if logged in there, and leaves the screen.
     */
    private void changeData(String what, final String value, boolean isSave, final boolean fromThirdpartyUser) {
        if (saveUserMap == null)
            saveUserMap = new HashMap<>();
        if (!StringUtil.isEmpty(what) && !StringUtil.isEmpty(value)) {
            saveUserMap.put(what, value);
            if (!fromThirdpartyUser) {
                btnLogin.setSelected(true);
                tvLogin.setSelected(true);
            }
        }
        if (isSave) {
            if (etPhone.getText().length() <= 0 && !StringUtil.isEmpty(saveUserMap.get("nickName"))) {
                saveUserMap.remove("nickName");
            }

            if (saveUserMap.size() > 0) {
                showWaitingProgress();
                HttpRequest.getInstance().operateUserInfo(saveUserMap, new ParseRequestCallBack(LoginAct.this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                        for (String key : saveUserMap.keySet()) {
                            getUserInstance().setUserVaule(key, saveUserMap.get(key));
                        }
                        if (!StringUtil.isEmpty(saveUserMap.get("nickName")) && VelviVanApplication.getInstance().isLoginIm()) {
                            EMClient.getInstance().updateCurrentUserNick(UserManage.getInstance().getUserInfo().getNickName());
                        }
                        backKeyCallBack();
                    }

                    @Override
                    public void onFailureNoData(String str) {
                        showLoginToast(str, R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onNetWorkFailure(String str) {
                        showLoginToast(getString(R.string.network_error), R.color.mobile_verifyCodeFail_titleText);
                    }

                    @Override
                    public void onParesFailure(String str) {
                        showLoginToast(str, R.color.mobile_verifyCodeFail_titleText);
                    }
                });
            } else {
                showLoginToast(getString(R.string.check_userinfo_error), R.color.mobile_verifyCodeFail_titleText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch for the controls registered in bindListener; what the shared buttons do depends
        // on mModelState.
        switch (v.getId()) {
            // Change-number link in step 4: stops the countdown, clears and unlocks the phone
            // field, and steps back to 3. The stopped timer stays referenced until downTimer
            // replaces it.
            case R.id.tv_EditPhone:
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
                mModelState--;
                setView();
                break;
            case R.id.iv_image:
                if (mModelState == ModelState_UserInfo_Setting) {
                    showPhotoDialog();
                }
                break;
            case R.id.login_tv_forget:
                if (mModelState == ModelState_Login) {
                    ActNavigator.getInstance().goToForgetAct(LoginAct.this);
                    MobclickAgent.onEvent(this, "event_login_forgetpassword");
                } else if (mModelState == ModelState_Register_InputVeriryCode && isAgainSendVerityCode) {
                    // Resend through tvForget. The state steps back to 3 before the checks, so
                    // postPhoneCode's success increment lands on 4 again; a failed check returns
                    // with the state left at 3 and no redraw.
                    isAgainSendVerityCode = false;
                    --mModelState;
                    if (!checkPhoneFormat()) {
                        showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
                        return;
                    }
                    if (!iSAgreement) {
                        showLoginToast("请同意小狗在家用户注册协议！", R.color.mobile_verifyCodeFail_titleText);
                        return;
                    }
                    postPhoneCode(etPhone.getText().toString());
                } else if (mModelState == ModelState_UserInfo_Setting) {
                    // Skip link in step 6: with nothing pending and an empty nickname it leaves at
                    // once; otherwise it asks whether to save (right) or skip (left).
                    if ((saveUserMap == null || saveUserMap.size() <= 0) && etPhone.getText().length() <= 0) {
                        backKeyCallBack();
                    } else {
                        showMultiHintDialog(LoginAct.this, "是否保存已完善的个人资料？", "跳过", getString(R.string.save), new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                onClickSaveUser();
                            }

                            @Override
                            public void onLeftClick() {
                                backKeyCallBack();
                            }
                        });
                    }
                }
                break;
            case R.id.login_iv_back:
                // Back arrow, shown in step 5. Confirming stops the countdown and returns to step
                // 3 with SavePhone set, so the number stays in the field.
                showMultiHintDialog(LoginAct.this, "即将离开注册", "是否确认要离开注册？已填写的信息会丢失哦～", "容我三思", "去意已决", new HintDialog.onHihtClick() {
                    @Override
                    public void onRightClick() {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        mModelState = ModelState_Register_Input_Phone;
                        SavePhone = true;
                        setView();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                break;

            case R.id.login_btn_login:
                // Main button. States 3 to 6 handle the registration steps and state 1 logs in,
                // while state 2 does nothing here. Every branch ends in break or return, so
                // control never falls through into the QQ case below.
                if (mModelState >= ModelState_Register_Input_Phone) {
                    if (mModelState == ModelState_Register_Input_Phone) {
                        if (!checkPhoneFormat()) {
                            showLoginToast(getString(R.string.login_verify_phoneFail), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        if (!iSAgreement) {
                            showLoginToast("请同意小狗在家用户注册协议！", R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        postPhoneCode(etPhone.getText().toString());
                        break;
                    } else if (mModelState == ModelState_Register_InputVeriryCode) {
                        // The code must be 4 to 6 characters and the agreement box checked before
                        // the server check.
                        if (!checkVerifyCode()) {
                            showLoginToast(getString(R.string.login_verify_inputFail), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        if (!iSAgreement) {
                            showLoginToast("请同意小狗在家用户注册协议！", R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        checkVerifyCode(v);
                        break;
                    } else if (mModelState == ModelState_Register_SetPassword) {
                        // Same 6-to-16 length and regex rule as login(), so a password accepted
                        // here also passes login's checks.
                        if (etPassword.getText().length() < 6 || etPassword.getText().toString().length() > 16) {
                            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        if (!RegexChkUtils.checkPassword(etPassword.getText().toString())) {
                            showLoginToast(getString(R.string.aboutuser_input_password_error6_16), R.color.mobile_verifyCodeFail_titleText);
                            return;
                        }
                        PostRegister();
                        break;
                    } else if (mModelState == ModelState_UserInfo_Setting) {
                        onClickSaveUser();
                        break;
                    } else {
                        // Fallback for states above 6: resets to 1, then steps to 2 and redraws.
                        if (mModelState > ModelState_UserInfo_Setting) {
                            mModelState = ModelState_Login;
                            setView();
                        }
                        mModelState++;
                        setView();
                        break;
                    }
                } else {
                    if (mModelState == ModelState_Login) {
                        MobclickAgent.onEvent(this, "event_login_login");
                        login();
                    }
                    break;
                }

            // Third-party logins hand mHandler to UmengApi. A LOGIN_TO_THIRDPARTY message carrying
            // a UserInfo continues in userLogin, and LOGIN_TO_THIRDPARTY_CANCEL re-enables the
            // form.
            case R.id.login_iv_qq:
                MobclickAgent.onEvent(this, "event_login_qq");
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.QQ, mHandler);
                break;
            case R.id.login_iv_wechat:
                MobclickAgent.onEvent(this, "event_login_wechat");
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.WEIXIN, mHandler);
                break;
            case R.id.login_iv_weibo:
                MobclickAgent.onEvent(this, "event_login_weibo");
                UmengApi.getInstance().doOauthVerify(this, SHARE_MEDIA.SINA, mHandler);
                break;
            case R.id.login_btn_mobile_register:
                mModelState = ModelState_Register_Input_Phone;
                setView();
                break;
            case R.id.login_tv_agreement:
                WebShare webShare = new WebShare();
                webShare.setHasRightBar(false);
                webShare.setTitle("用户注册协议");
                webShare.setUrl(HttpURL.getInstance().getProtectProtocol());
                ActNavigator.getInstance().goToWebViewAct(this, webShare);
                break;
            case R.id.login_tv_register:
                // The bottom link differs by step. In step 1 it opens registration; in step 6 it
                // offers to skip profile setup; in the other steps it asks before dropping
                // registration and returning to login.
                if (mModelState == ModelState_Login) {
                    mModelState = ModelState_Register_Input_Phone;
                    setView();
                } else if (mModelState == ModelState_UserInfo_Setting) {
                    showMultiHintDialog(LoginAct.this, "是否要跳过完善个人资料哦～", "容我三思", "去意已决", new HintDialog.onHihtClick() {
                        @Override
                        public void onRightClick() {
                            backKeyCallBack();
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                } else {
                    showMultiHintDialog(LoginAct.this, "即将离开注册", "是否确认要离开注册？已填写的信息会丢失哦～", "容我三思", "去意已决", new HintDialog.onHihtClick() {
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
            default:
                break;
        }
    }

    /**
     * Step-6 save. Without a nickname, it saves pending items such as the avatar, or asks for a
     * photo or nickname when nothing is pending. A nickname is checked with
     * RegexChkUtils.checkRname after trimming, but stored as typed.
     */
    private void onClickSaveUser() {
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            if (saveUserMap != null && saveUserMap.size() > 0) {
                changeData("", "", true, false);
            } else {
                showLoginToast("请添加图片，或输入昵称后再保存", R.color.mobile_verifyCodeFail_titleText);
            }
        } else {
            if (!RegexChkUtils.checkRname(etPhone.getText().toString().trim())) {
                showLoginToast(getString(R.string.login_nikename_error), R.color.mobile_verifyCodeFail_titleText);
                return;
            }
            changeData("nickName", etPhone.getText().toString(), true, false);
        }
    }

    /**
     * Builds the registration request from the values kept across steps 3 to 5; concatenating
     * registerVerifyCode with an empty string turns a null code into the text null.
     */
    private void PostRegister() {
        registerPassword = etPassword.getText().toString();
        final UserInfo getUserInfo = new UserInfo();
        getUserInfo.setPhone(registerPhone);
        getUserInfo.setPassword(registerPassword);
        getUserInfo.setVerifyCode(registerVerifyCode + "");
        getUserInfo.setLoginType("phone");
        // With isBindPhone, the server's third-party session, user id and nickname are added, and
        // the phone is bound to that account; otherwise a new account is registered.
        if (isBindPhone) {
            if (thirdpartyUser != null) {
                getUserInfo.setSession(thirdpartyUser.getSession());
                getUserInfo.setUserId(thirdpartyUser.getUserId());
                getUserInfo.setNickName(!StringUtil.isEmpty(thirdpartyUser.getNickName())
                        ? thirdpartyUser.getNickName() : "");
            }

            bindPhone(getUserInfo);
        } else {
            userRegister(getUserInfo);
        }
    }

    // 第三方联合登录与绑定手机号
    private void bindPhone(final UserInfo getUserInfo) {
        // On success the screen returns to step 1, refills phone and password, and logs in with
        // them. That login passes isFromRegister false, so it ends by leaving the screen rather
        // than in step 6; no-data failures are ignored.
        HttpRequest.getInstance().thirdPartyBindPhone2(this, getUserInfo, null, new ParseRequestCallBack(LoginAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                showWaitingProgress("绑定成功，即将自动登录...");
                MobclickAgent.onEvent(LoginAct.this, "event_login_register_success");
                mModelState = ModelState_Login;
                setView();
                tvLogin.setText(R.string.login);
                etPhone.setText(getUserInfo.getPhone());
                etPassword.setText(getUserInfo.getPassword());
                userLogin(getUserInfo);
            }

            @Override
            public void onFailureNoData(String str) {

            }

            @Override
            public void onNetWorkFailure(String str) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String str) {
                toast(str);
            }
        });
    }

    /**
     * Registers a new phone account and treats the response as a login: the same stores and push
     * alias binding as userLogin, then loadData(true), so the IM stage ends in step 6.
     */
    private void userRegister(final UserInfo getUserInfo) {
        showWaitingProgress();
        HttpRequest.getInstance().register(this, getUserInfo, "", new ParseRequestCallBack(LoginAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse JsonSuccessParse) {
                MobclickAgent.onEvent(LoginAct.this, "event_login_register_success");
                UserInfo loginSuccess = JsonParse.getInstance().parseUserInfo(JsonSuccessParse.getRequestResult());
                GeTuiApi.getInstance().bindAlias(LoginAct.this, String.valueOf(loginSuccess.getUserId()));
                if (loginSuccess.getFfId() > 0) {
                    GeTuiApi.getInstance().bindAliasForFamily(LoginAct.this);
                }
                getUserInstance().saveLogin(loginSuccess);
                getUserInstance().saveUserInfo(loginSuccess);
                Log.e("LoginActivity", "小狗在家服务器登录成功\n");
                getUserInstance().savePassword(getUserInfo.getPassword());
                // After a third-party 10404, the new account is recorded under the third-party
                // login type instead of phone.
                if (thirdpartyUser == null)
                    getUserInstance().saveLoginType(getUserInfo.getLoginType());
                else
                    getUserInstance().saveLoginType(thirdpartyUser.getLoginType());
                onSignIntegral();
                setResult(2);
                VelviVanApplication.currentUserNick = "" + loginSuccess.getNickName();
                if (!StringUtil.isEmpty(loginSuccess.getPhone())) {
                    getUserInstance().saveAccountNumber(loginSuccess.getPhone());
                }
                loadData(true);
            }

            @Override
            public void onFailureNoData(String str) {

            }

            @Override
            public void onNetWorkFailure(String str) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String str) {
                toast(str);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /**
     * Accepts codes of 4, 5 or 6 characters; what they contain is left to the server.
     */
    private boolean checkVerifyCode() {
        if (etPassword.getText().length() < 4 || etPassword.getText().length() > 6) {
            return false;
        }
        return true;
    }

    /**
     * True only for a non-empty field that matches RegexChkUtils.checkCellPhone.
     */
    private boolean checkPhoneFormat() {
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            return false;
        }
        return RegexChkUtils.checkCellPhone(etPhone.getText().toString());
    }

    /**
     * Slides the input block in from the right and fades out the logo text. After 1000 ms both
     * animations are cleared and the final visibility applied, so the views do not snap back when
     * the animations end.
     */
    private void showInputView() {
        Animation inputAnim = AnimationUtils.loadAnimation(this, R.anim.login_input_from_right); // 动画
        lyInput.startAnimation(inputAnim);
        lyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyInput.clearAnimation();
                lyInput.setVisibility(View.VISIBLE);
            }
        }, 1000);

        Animation textAnim = AnimationUtils.loadAnimation(this, R.anim.login_fade_out);
        tvLogoText.startAnimation(textAnim);
        lyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLogoText.clearAnimation();
                tvLogoText.setVisibility(View.INVISIBLE);

            }
        }, 1000);
    }


    @Override
    public void initView() {
        toMain = getIntent().getBooleanExtra("toMain", true);

        initActionBar();

        // Configures the IM client and registers the push service and intent service before any
        // login, since the login and register successes bind the push alias.
        HuanXinApi.getInstance().setConfiguration(this);
        // 注册个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        detailMainRL = (LinearLayout) findViewById(R.id.login_ly_main);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        runImage = (ImageView) findViewById(R.id.iv_run);
        // Makes the panned image 16/3 of getWidth() tall, so 1080 gives 5760, giving the slow pan
        // a long distance to cover.
        runImage.getLayoutParams().height = getWidth() * 16 / 3;
        tvLogoText = (TextView) findViewById(R.id.login_tv_text);
        lyInput = findViewById(R.id.login_ly_input);
        lyInputPhone = findViewById(R.id.login_ly_input_phone);
        etPhone = (EditText) findViewById(R.id.login_et_phone);
        ivPhoneClear = (ImageView) findViewById(R.id.iv_phoneClear);
        tvEditPhone = (TextView) findViewById(R.id.tv_EditPhone);
        lyInputPwd = findViewById(R.id.login_ly_input_pwd);
        etPassword = (EditText) findViewById(R.id.login_et_password);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_passwordClear);
        btnLogin = findViewById(R.id.login_btn_login);
        btnLoading = (ArrowDownloadButton) findViewById(R.id.login_btn_loading);
        tvLogin = (TextView) findViewById(R.id.login_tv_login);
        tvForget = (TextView) findViewById(R.id.login_tv_forget);
        btnMobileRegister = findViewById(R.id.login_btn_mobile_register);
        layoutThirdParty = findViewById(R.id.layout_third_party);
        ivQQ = (ImageView) findViewById(R.id.login_iv_qq);
        ivWeibo = (ImageView) findViewById(R.id.login_iv_weibo);
        ivWechat = (ImageView) findViewById(R.id.login_iv_wechat);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        tvAgreement = (TextView) findViewById(R.id.login_tv_agreement);
        tvRegister = (TextView) findViewById(R.id.login_tv_register);
        tvPrivacyAgreegment = (TextView) findViewById(R.id.login_tv_privacy_agreement);
        ivEye = findViewById(R.id.login_iv_passwordEye);

        // Order matters: every view is found before listeners are bound and setView draws step 1,
        // and applyBlur reads runImage's position.
        bindListener();
        setView();

        applyBlur();
    }

    /**
     * Builds a blurred background for runImage. The source drawable is drawn at one tenth scale,
     * shifted by runImage's left and top, blurred with radius 2 and set as the background, then
     * the pan starts. A 1080 x 1920 source becomes a 108 x 192 bitmap.
     */
    private void applyBlur() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_login_background);
        float bitmapScale = 0.1f;
        float radius = 2;

        int width = (int) (bitmap.getWidth() * bitmapScale);
        int height = (int) (bitmap.getHeight() * bitmapScale);

        Bitmap inBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inBitmap);
        canvas.translate(-runImage.getLeft() * bitmapScale, -runImage.getTop() * bitmapScale);
        canvas.scale(bitmapScale, bitmapScale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);

        Bitmap blurBitmap = FastBlur.doBlur(inBitmap, (int) radius, true);
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            runImage.setBackground(new BitmapDrawable(getResources(), blurBitmap));
        } else {
            runImage.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
        }
        runAnimation();
    }

    /**
     * Shows the countdown text for 60 at once, then replaces any earlier timer with one that
     * counts times seconds in 1 s ticks. The spans colour characters 8 to 11 yellow in this first
     * text and 8 to 12 in the tick texts.
     */
    private void downTimer() {
        String mRegisterText = getString(R.string.login_verify_loading, 60);
        SpannableString mRegisterBtnText = new SpannableString(mRegisterText);
        mRegisterBtnText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRegisterBtnText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_11sp), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRegisterBtnText.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_11sp), 11, mRegisterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForget.setVisibility(View.VISIBLE);
        tvForget.setText(mRegisterBtnText);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds: 59400 ms shows 59.
                String mRegisterText = getString(R.string.login_verify_loading, millisUntilFinished / 1000);
                SpannableString mRegisterBtnText = new SpannableString(mRegisterText);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(LoginAct.this, R.style.font_style_text_white_11sp), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(LoginAct.this, R.style.font_style_text_yellow_11sp), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(LoginAct.this, R.style.font_style_text_white_11sp), 12, mRegisterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvForget.setVisibility(View.VISIBLE);
                tvForget.setText(mRegisterBtnText);
            }

            @Override
            public void onFinish() {
                String mRegisterText = getString(R.string.login_verify_loadFail);
                SpannableString mRegisterBtnText = new SpannableString(mRegisterText);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(LoginAct.this, R.style.font_style_text_white_11sp), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRegisterBtnText.setSpan(new TextAppearanceSpan(LoginAct.this, R.style.font_style_text_yellow_11sp), 8, mRegisterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvForget.setVisibility(View.VISIBLE);
                tvForget.setText(mRegisterBtnText);
                // Once the countdown ends, tvForget in step 4 can request a new code.
                isAgainSendVerityCode = true;
            }
        };
        timer.start();
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick updates tvForget after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the click, touch, focus and text listeners once from initView; most handlers then
     * branch on mModelState when the event arrives.
     */
    private void bindListener() {
        tvAgreement.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tvEditPhone.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnMobileRegister.setOnClickListener(this);
        ivPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });
        ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In step 4, clearing the phone means changing the number: after confirmation the
                // countdown stops and the screen goes back to step 3.
                if (mModelState == ModelState_Register_InputVeriryCode) {
                    showMultiHintDialog(LoginAct.this, getString(R.string.login_phone_InputError), "容我三思", "重新发送", new HintDialog.onHihtClick() {
                        @Override
                        public void onRightClick() {
                            if (timer != null)
                                timer.cancel();
                            tvForget.setVisibility(View.GONE);
                            etPhone.setText("");
                            etPhone.requestFocus();
                            btnLogin.setSelected(true);
                            tvLogin.setSelected(true);
                            etPhone.setEnabled(true);
                            btnLogin.setEnabled(true);
                            --mModelState;
                            setView();
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                } else if (mModelState == ModelState_UserInfo_Setting) {
                    // In step 6 this field holds the nickname, so a pending nickName is dropped
                    // along with the text.
                    if (saveUserMap != null && saveUserMap.size() > 0 && !StringUtil.isEmpty(saveUserMap.get("nickName")))
                        saveUserMap.remove("nickName");
                    etPhone.setText("");
                } else {
                    etPhone.setText("");
                }
            }
        });

        // Toggles plain and masked password on finger up or cancel. Returning true consumes the
        // touch, so ivEye gets no click. The cursor is moved to the end after each switch.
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
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
                            Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                        } else {
                            ivEye.setSelected(true);
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
                            Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        // The clear icons follow focus: each is shown only while its field is focused and
        // non-empty.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
        // Highlights the main button from the password field by step: login needs at least 6
        // characters with exactly 11 in the phone field, code entry needs 4, password setup 6.
        // Shorter input in steps 4 and 5 removes the highlight, while in step 1 it leaves the
        // highlight as it was.
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                    if (mModelState == ModelState_Login) {
                        // With phone 13800000000 and password abcdef, both thresholds hold and the
                        // button lights.
                        if (s.length() >= 6 && etPhone.getText().length() == 11) {
                            if (!tvLogin.isSelected()) {
                                btnLogin.setSelected(true);
                                tvLogin.setSelected(true);
                            }
                        }
                    } else if (mModelState == ModelState_Register_InputVeriryCode && s.length() >= 4) {
                        if (!tvLogin.isSelected()) {
                            btnLogin.setSelected(true);
                            tvLogin.setSelected(true);
                        }
                    } else if (mModelState == ModelState_Register_SetPassword && s.length() >= 6) {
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
                } else {
                    ivPasswordClear.setVisibility(View.GONE);
                    if (tvLogin.isSelected()) {
                        btnLogin.setSelected(false);
                        tvLogin.setSelected(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Phone watcher, which also serves the nickname in step 6. Step 3 needs 11 characters;
        // step 1 needs 11 plus a password of at least 6; step 6 needs a 2-character nickname,
        // which also enables the button. In step 4 it only toggles the change-number link.
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                switch (mModelState) {
                    case ModelState_Register_InputVeriryCode:
                        ivPhoneClear.setVisibility(View.GONE);
                        if (s.length() > 0) {
                            tvEditPhone.setVisibility(View.VISIBLE);
                        } else {
                            tvEditPhone.setVisibility(View.GONE);
                        }
                        break;
                    case ModelState_Register_Input_Phone:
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
                    case ModelState_Login:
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
                            if (!ivPhoneClear.isShown()) {
                                ivPhoneClear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (tvLogin.isSelected()) {
                                btnLogin.setSelected(false);
                                tvLogin.setSelected(false);
                            }
                            ivPhoneClear.setVisibility(View.GONE);
                        }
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
                                // A one-character nickname deselects and disables the button
                                // whenever it is selected, whether or not saveUserMap holds items.
                                if (saveUserMap == null || tvLogin.isSelected()) {
                                    if (tvLogin.isSelected()) {
                                        btnLogin.setSelected(false);
                                        btnLogin.setEnabled(false);
                                        tvLogin.setSelected(false);
                                    }
                                }
                            }
                            ivPhoneClear.setVisibility(View.VISIBLE);
                        } else {
                            if (saveUserMap == null || tvLogin.isSelected()) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new LimitTextWatcher(etPassword);

        new LimitTextWatcher(etPhone);

        // The checkbox value is what the step-3, step-4 and resend handlers test through
        // iSAgreement.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iSAgreement = isChecked;
            }
        });
        tvPrivacyAgreegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebShare aboutTemp = new WebShare();
                aboutTemp.setHasRightBar(false);
                aboutTemp.setTitle("隐私协议");
                aboutTemp.setUrl(HttpURL.getInstance().getProtectProtocol());
                ActNavigator.getInstance().goToWebViewAct(LoginAct.this, aboutTemp);
            }
        });
    }

    /**
     * One-shot flag read by step 3 in setView and set by the back arrow's confirm.
     */
    private boolean SavePhone = false;

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Passes every result to the share SDK first so a third-party OAuth can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, responseCode, data);
        // Only request code 1 is handled. RESULT_OK or PHOTO_RESOULT carries a cropped path to
        // upload; 36 and 3 carry a UserInfo that is logged in as a phone account; 37 resets the
        // loading state.
        if (requestCode == 1) {
            switch (responseCode) {
                case Activity.RESULT_OK:
                case ConstConfiguration.PHOTO_RESOULT:
                    String path = data.getStringExtra("cropAfterPath");
                    if (path != null) {
                        try {
                            uploadPhoto(path, false);
                            PhotoFileUtils.delFile(path);
                            photoDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 36:
                    if (data != null) {
                        UserInfo getUserInfo = (UserInfo) data.getSerializableExtra("getUserInfo");
                        getUserInfo.setLoginType("phone");
                        showWaitingProgress(getString(R.string.auto_logining));
                        userLogin(getUserInfo);
                    }
                    break;
                case 37:
                    resetLoadding();
                    setLoginEnabled(true);
                    break;
                case 3:
                    if (data != null) {
                        UserInfo getUserInfo1 = (UserInfo) data.getSerializableExtra("getUserInfo");
                        getUserInfo1.setLoginType("phone");
                        showWaitingProgress(getString(R.string.auto_logining));
                        userLogin(getUserInfo1);
                    }
                    break;
            }
        }
    }

    /**
     * Copies a third-party avatar into the local cache and uploads it silently for step 6. An
     * existing cache file is uploaded at once; otherwise the URL is loaded as a 240 x 240 bitmap,
     * written as JPEG at quality 100 over any old file, and uploaded. A failed load uploads
     * nothing.
     */
    public void getThirdprtUserImage() {
        if (thirdpartyUser != null && !StringUtil.isEmpty(thirdpartyUser.getFace())) {
            final String fileName = SDCardCheck.getInstances().
                    getPushImageCacheDir() + "/" + MD5Helper.Encrypt5(thirdpartyUser.getFace())
                    + ".JPEG";
            final File file = new File(fileName);
                if(file.exists()){
                    uploadPhoto(fileName, true);
                    return;
                }
                Glide.with(this).load(thirdpartyUser.getFace()).asBitmap().override(240,240).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        FileOutputStream fos = null;
                        try {
                            if (file != null) {
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            fos = new FileOutputStream(file);
                            // The bitmap is recycled right after writing, so it must not be used
                            // past this point.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            resource.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The upload runs even if writing failed, since the catch only logs.
                        uploadPhoto(fileName, true);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });
        }
    }
}
