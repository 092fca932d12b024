/*
 * Completes a phone registration for the number passed in the intent. The user enters the SMS
 * code, nickname, password and an optional invite code; checkValid validates them and userRegister
 * posts them. On success the screen logs in with the same details, stores the returned account
 * locally, and starts the chat-server login driven by mHandler's messages, which retries and
 * finally closes the screen. A CountDownTimer locks the send-code button for 60 seconds and a
 * java.util.Timer animates the progress button. On failure, resetLoadding and resetBtn reset both,
 * and onDestroy cancels them.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.ToastManageQueue;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.ui.widget.loadingview.ArrowDownloadButton;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterAct extends AppActivity implements View.OnClickListener, View.OnFocusChangeListener {

    LinearLayout detailMainRL;
    ScrollView scrollView;
    /**
     * Set when the SMS code field gains focus and cleared after one scroll to the bottom in the
     * layout listener, so the scroll happens once per focus gain.
     */
    boolean isFocus;
    ArrowDownloadButton btnLoading;
    ImageView ivShowPassword;
    View btnRegister;

    /**
     * Phone number from the intent's "phone" extra, used for both the SMS request and the
     * registration; getPhoneCode does nothing when it is empty.
     */
    String phone = "";

    private EditText etPhoneCode, etPassword, etNickName, etRecommend;
    private TextView tvGetPhoneCode, tvRegister;

    /**
     * Runs on the thread that created the activity, so the loading Timer's background thread posts
     * message 0 here instead of touching views itself. Message 0 advances the progress button, 10
     * is one chat-login attempt, 20 drops pending attempts, and 30 ends the flow after 800 ms.
     */
    @SuppressLint( "HandlerLeak" )
    Handler mHandler = new Handler( ) {
        // Counts case-10 messages for this handler's lifetime; nothing in this class resets it.
        int login_count = 0;

        public void handleMessage( Message msg ) {

            switch ( msg.what ) {
                case 0:
                    // Each message adds one to progress; with the timer's 20 ms period that is
                    // about 50 steps per second.
                    progress++;
                    btnLoading.setProgress( progress );

                    break;

                case 10:
                    // The first three messages each call loginIM with this handler. The fourth
                    // finds the count at 4, stops retrying, closes the screen with result 2 and
                    // warns that chat is unavailable.
                    login_count++;
                    if ( login_count > 3 ) {
                        mHandler.removeMessages( 10 );
                        showLoadingSuccess( );
                        closeProgress( );
                        backKeyCallBack( );
                        setResult( 2 );
                        ToastManageQueue.getInstance( RegisterAct.this ).addToast( "无法连接到聊天的服务器，请勿使用与聊天有关的功能！", 1 );
                    } else {
                        HuanXinApi.getInstance( ).loginIM( mHandler );
                    }
                    break;

                case 20:
                    // Drops queued retry messages without closing the screen.
                    mHandler.removeMessages( 10 );
                    break;
                // Successful chat login: removes queued retries and closes the screen 800 ms later
                // with result 2, so the success text set just before stays visible for that time.
                case 30:
                    showLoadingSuccess( );
                    mHandler.removeMessages( 10 );
                    closeProgress( );
                    postDelayed( new Runnable( ) {
                        @Override
                        public void run( ) {
                            backKeyCallBack( );
                            setResult( 2 );
                        }
                    }, 800 );
                    break;

            }
        }

    };
    /**
     * Shared by the timer messages and resetLoadding; LOADING is the value it is reset to.
     */
    int progress = 0;
    public final int LOADING = 0;
    /** Moves the register button's progress every 20 ms while a registration is under way. */
    private Timer loadingTimer;

    @Override
    protected void initActionBar() {
        // The back arrow closes the screen without setting a result here, while the cancel icon
        // sets result 10 first.
        findViewById( R.id.login_iv_back ).setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                backKeyCallBack( );
            }
        } );
        findViewById( R.id.login_iv_cancel ).setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                setResult( 10 );
                backKeyCallBack( );
            }
        } );
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        if ( hasFocus ) {
            isFocus = true;
        }
    }

    @Override
    public void getIntentData() {
        phone = getIntent( ).getStringExtra( "phone" );

    }

    @Override
    public int getContentView() {
        return R.layout.act_user_register;
    }

    @Override
    public void initView() {

        getIntentData( );

        initActionBar( );

        detailMainRL = ( LinearLayout ) findViewById( R.id.register_ly_main );
        scrollView = ( ScrollView ) findViewById( R.id.register_scrollView );
        detailMainRL.getViewTreeObserver( ).addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener( ) {
            @Override
            public void onGlobalLayout() {
                // When the root view is more than 100 pixels taller than this layout, as happens
                // when the window shrinks for the soft keyboard, the form scrolls to its bottom so
                // the lower fields stay reachable.
                int i = detailMainRL.getRootView( ).getHeight( ) - detailMainRL.getHeight( );
                if ( i > 100 ) {
                    if ( isFocus ) {
                        scrollView.fullScroll( View.FOCUS_DOWN );
                        isFocus = false;
                    }
                }
            }
        } );
        btnLoading = ( ArrowDownloadButton ) findViewById( R.id.register_btn_loading );
        etPhoneCode = ( EditText ) findViewById( R.id.register_et_verification );
        // Only the SMS code field reports focus to onFocusChange, so only it triggers the scroll.
        etPhoneCode.setOnFocusChangeListener( this );
        etNickName = ( EditText ) findViewById( R.id.register_et_nickName );
        etPassword = ( EditText ) findViewById( R.id.register_et_password );
        etRecommend = ( EditText ) findViewById( R.id.register_et_inviteCode );
        tvGetPhoneCode = ( TextView ) findViewById( R.id.register_tv_sendCode );
        ivShowPassword = ( ImageView ) findViewById( R.id.register_iv_showpassword );

        ivShowPassword.setOnClickListener( this );
        ivShowPassword.setSelected( false );

        btnRegister = findViewById( R.id.register_btn_register );
        btnRegister.setOnClickListener( this );
        tvRegister = ( TextView ) findViewById( R.id.register_tv_register );
        tvGetPhoneCode.setOnClickListener( this );

        setEditTextListener( etPassword );
        setEditTextListener( etNickName );
        setEditTextListener( etRecommend );
        setEditTextListener( etPhoneCode );
        // setView starts the 60-second countdown at once, so the send-code button is locked when
        // the screen opens.
        setView( );
    }

    private void setEditTextListener( EditText _editText ) {
        new LimitTextWatcher( _editText );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.register_btn_register:
                checkValid( );
                break;

            case R.id.register_tv_sendCode:
                getPhoneCode( );
                break;

            case R.id.register_iv_showpassword:
                // The eye icon's selected state tracks visibility: selected shows the password as
                // plain text, and unselected restores the masked password type.
                if ( ivShowPassword.isSelected( ) ) {
                    ivShowPassword.setSelected( false );
                    etPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                } else {
                    ivShowPassword.setSelected( true );
                    etPassword.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                }
                break;
        }
    }

    private void setView() {
        downTimer( );
    }

    /**
     * Enables or disables every input and both buttons together, so no field can change while a
     * request is in flight.
     */
    private void setViewState( boolean isEnable ) {
        etPassword.setEnabled( isEnable );
        etNickName.setEnabled( isEnable );
        etPhoneCode.setEnabled( isEnable );
        etRecommend.setEnabled( isEnable );
        tvGetPhoneCode.setEnabled( isEnable );
        btnRegister.setEnabled( isEnable );
    }

    /**
     * The progress check is made only when this method is called. With progress at 0 after a
     * reset, the timer starts after 200 ms and posts message 0 every 20 ms. A new Timer is created
     * on each call.
     */
    private void showLoading() {
        setViewState( false );
        loadingTimer = new Timer( );
        if ( progress <= 100 ) {
            btnLoading.setVisibility( View.VISIBLE );
            btnLoading.startAnimating( );
            loadingTimer.schedule( new TimerTask( ) {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage( 0 );
                }
            }, 200, 20 );
            tvRegister.setText( R.string.push_registering );
        } else {
            tvRegister.setText( R.string.register_success );
            loadingTimer.cancel( );
        }
    }

    /**
     * Keeps the form disabled after success so the details cannot change before the follow-up
     * login.
     */
    private void showLoadingSuccess() {
        tvRegister.setText( R.string.register_success_to_login );
        setViewState( false );
    }

    /**
     * Returns the screen to its idle state after a failed register or login. It stops the progress
     * timer, re-enables the form, zeroes progress, hides the progress button, and also unlocks the
     * send-code button through resetBtn.
     */
    private void resetLoadding() {
        if ( loadingTimer != null )
            loadingTimer.cancel( );
        setViewState( true );
        progress = LOADING;
        tvRegister.setText( R.string.register );
        resetBtn( );
        btnLoading.setProgress( 0F );
        btnLoading.reset( );
        btnLoading.setVisibility( View.GONE );
    }

    private CountDownTimer timer;
    /**
     * Countdown length in seconds; resetBtn sets it back to 60.
     */
    private int times = 60;

    /**
     * Cancels any running countdown and restores the send-code button's enabled, unselected state
     * and its label.
     */
    private void resetBtn() {
        if ( timer != null )
            timer.cancel( );
        times = 60;
        tvGetPhoneCode.setEnabled( true );
        tvGetPhoneCode.setSelected( false );
        tvGetPhoneCode.setText( R.string.aboutuser_btn_text_phonecode_obtain );
    }

    private void getPhoneCode() {
        if ( !TextUtils.isEmpty( phone ) ) {
            postPhoneCode( phone );
        }
    }

    private void downTimer() {
        // With times at 60 the timer runs 60000 ms and ticks each second; a tick with 42300 ms
        // left shows 42 by integer division. Each call creates and starts a new timer and keeps
        // only the latest one in the field.
        timer = new CountDownTimer( times * 1000, 1000 ) {
            @Override
            public void onTick( long millisUntilFinished ) {
                tvGetPhoneCode.setEnabled( false );
                tvGetPhoneCode.setText( getString( R.string.send_to_seconds, millisUntilFinished / 1000 ) );
            }

            @Override
            public void onFinish() {
                resetBtn( );
            }

        }.start( );
    }

    private void postPhoneCode( final String phone ) {

        // Disabled before the slider dialog so the code cannot be requested twice. Each outcome
        // below enables it again, either through resetBtn or directly when the slider returns no
        // value.
        tvGetPhoneCode.setEnabled( false );
        SliderVerificationUtils.showDialog( this, new SliderVerificationListener( ) {
            @Override
            public void verificationResult( final String random ) {
                if ( !TextUtils.isEmpty( random ) ) {
                    // The non-empty slider result is sent with the phone number. Only a successful
                    // reply starts the countdown, whose ticks keep the button disabled.
                    HttpRequest.getInstance( ).postRegisterVerifycodeFresh( phone, random,
                            new ParseRequestCallBack( RegisterAct.this ) {
                                @Override
                                public void onParesSuccess( RequestBaseParse _requestBaseParse ) {

                                    toast( _requestBaseParse.getRespDesc( ) );
                                    downTimer( );

                                }

                                @Override
                                public void onFailureNoData( String obj ) {
                                    resetBtn( );
                                }

                                @Override
                                public void onNetWorkFailure( String _errorMsg ) {
                                    toastNetWorkError( );
                                    resetBtn( );
                                }

                                @Override
                                public void onParesFailure( String _errorMsg ) {
                                    toast( _errorMsg );
                                    resetBtn( );
                                }
                            } );


                } else {
                    tvGetPhoneCode.setEnabled( true );
                }
            }
        } );
    }

    @Override
    protected void checkValid() {

        // Checks run in field order and stop at the first failure, focusing that field: the code,
        // the nickname's presence and format, then the password's presence, its length of 6 to 16
        // inclusive, and its format. The length check comes before the regex, so a short password
        // gets the length message.
        if (TextUtils.isEmpty(etPhoneCode.getText())) {
            toastShort(getString(R.string.toast_no_check_code));

            etPhoneCode.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(etNickName.getText())) {
            toastShort(getString(R.string.toast_no_check_nickname));

            etNickName.requestFocus();
            return;
        }

        if (!RegexChkUtils.checkNickName(etNickName.getText().toString())) {
            toast(getString(R.string.check_nickname_toast));
            return;
        }

        String pwd = etPassword.getText().toString();

        if (TextUtils.isEmpty(pwd)) {

            toastShort(getString(R.string.toast_no_pwd));
            etPassword.requestFocus();
            return;
        }

        if (pwd.length() < 6 || pwd.length() > 16) {
            toastShort(getString(R.string.aboutuser_input_password_hint_number6_16));
            etPassword.requestFocus();
            return;
        }

        if (!RegexChkUtils.checkPassword(pwd)) {
            toastShort(getString(R.string.aboutuser_input_password_hint));
            etPassword.requestFocus();
            return;
        }

        //注册
        UserInfo getUserInfo = new UserInfo( );
        getUserInfo.setPhone( phone );
        getUserInfo.setPassword( pwd );
        getUserInfo.setVerifyCode( etPhoneCode.getText( ).toString( ) );
        getUserInfo.setNickName( etNickName.getText( ).toString( ) );
        getUserInfo.setLoginType( "phone" );
        userRegister( getUserInfo );
    }

    @Override
    public void onErrorListener() {

    }


    /**
     * Logs in with the details just registered. If the returned account has a phone of at least 11
     * characters, it is stored locally with the entered password and login type; otherwise the
     * user is sent to the bind-phone screen. Chat login starts only when both the stored user id
     * and chat password are non-empty; without them the form is reset and no chat login is
     * attempted.
     */
    private void userLogin( final UserInfo loginInfo ) {

        ParseRequestCallBack back = new ParseRequestCallBack( this ) {
            @Override
            public void onParesSuccess( RequestBaseParse _requestBaseParse ) {

                UserInfo userInfo = JsonParse.getInstance( ).parseUserInfo( _requestBaseParse.getRequestResult( ) );
                if ( !TextUtils.isEmpty( userInfo.getPhone( ) ) && userInfo.getPhone( ).length( ) >= 11 ) {

                    getUserInstance( ).saveLogin( userInfo );
                    getUserInstance( ).saveUserInfo( userInfo );
                    Log.e( "LoginActivity", "小狗在家服务器登录成功\n" );
                    getUserInstance( ).savePassword( loginInfo.getPassword( ) );
                    getUserInstance( ).saveLoginType( loginInfo.getLoginType( ) );
                    onSignIntegral( );
                    // Result 10 is set here; the chat-login paths in mHandler later set result 2.
                    setResult( 10 );
                    VelviVanApplication.currentUserNick = "" + userInfo.getNickName( );
                    if ( phone != null ) {
                        getUserInstance( ).saveAccountNumber( phone );
                    }
                    if ( StringUtil.isEmpty( getUserInstance( ).getUserId( ) ) || StringUtil.isEmpty( getUserInstance( ).getImPassword( ) ) ) {
                        closeProgress( );
                        resetLoadding( );
                        Log.e( "LoginActivity", "小狗在家IM服务器账号或者密码为空\n" );
                    } else {
                        Log.e( "LoginActivity", "小狗在家IM服务器登录...\n" );
                        // Starts the retry loop in mHandler's case 10.
                        mHandler.sendEmptyMessage( 10 );
                    }

                    MobclickAgent.onEvent( RegisterAct.this, "event_login_login_success" );//login success
                    EventBus.getDefault( ).post( new LoginEvent().setFromTag( "Login" ) );
                } else {
                    ActNavigator.getInstance( ).goToThirdPartyBindPhoneAct( RegisterAct.this, 1, userInfo, false );
                }

            }

            @Override
            public void onFailureNoData(String obj) {
                resetLoadding( );
                closeProgress( );
            }

            @Override
            public void onNetWorkFailure( String _errorMsg ) {

                toastNetWorkError( );
                closeProgress( );
                resetLoadding( );
                Log.e( "LoginActivity", "小狗在家服务器登录失败\n" );
            }

            @Override
            public void onParesFailure( String _errorMsg ) {

                toast( _errorMsg );
                resetLoadding( );
                closeProgress( );
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        };

        HttpRequest.getInstance( ).postLogin( loginInfo, back );
    }


    /**
     * Shows the progress state before the request. On success it waits 200 ms, posted on a view so
     * it runs on the UI thread, then logs in with the same UserInfo. Failures that carry a message
     * reset the form.
     */
    private void userRegister( final UserInfo getUserInfo ) {
        showLoading( );
        HttpRequest.getInstance( ).register( this, getUserInfo, etRecommend.getText( ).toString( ), new ParseRequestCallBack( this ) {
            @Override
            public void onParesSuccess( RequestBaseParse _requestBaseParse ) {
                showLoadingSuccess( );
                MobclickAgent.onEvent( RegisterAct.this, "event_login_register_success" );//register success
                etPassword.postDelayed( new Runnable( ) {
                    @Override
                    public void run() {
                        userLogin( getUserInfo );
                    }
                }, 200 );

            }

            @Override
            public void onNetWorkFailure( String _errorMsg ) {
                toastNetWorkError( );
                resetLoadding( );
            }

            @Override
            public void onFailureNoData(String obj) {

            }

            @Override
            public void onParesFailure( String _errorMsg ) {

                toast( _errorMsg );
                resetLoadding( );
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack( );
        finish( );
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so no countdown tick or progress message reaches the views of
        // a destroyed screen.
        if ( timer != null )
            timer.cancel( );
        if ( loadingTimer != null )
            loadingTimer.cancel( );
        super.onDestroy( );
    }
}
