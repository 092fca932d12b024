/*
 * Lets a newly registered user set an avatar and nickname, then logs them in. On open, the face
 * URL from the intent "userInfo" is uploaded without progress UI. Each successful upload stores
 * the returned URL under faceBig in saveUserMap and sends the whole map to operateUserInfo through
 * changeData. Confirming adds a changed nickname the same way and logs in only if the map holds
 * something; skipping removes nickName and logs in regardless. On login success, userLogin saves
 * the session data, binds push aliases, reloads the profile, starts IM login through mHandler when
 * IM credentials exist, and posts a LoginEvent.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.getui.GeTuiApi;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterPhotoAct extends AppActivity implements View.OnClickListener {


    private EditText forgetEtNickname;
    /**
     * The skip link: the nickname watcher shows it while saveUserMap is null or empty.
     */
    private TextView tvOver;
    private FaceImageView ivFace;
    private LinearLayout btnBind;
    /**
     * Created in initView and created again by each showPhotoDialog call.
     */
    private PhotoDialog photoDialog;
    /**
     * Intent profile used for the initial avatar, the nickname field and the credentials passed to
     * postLogin.
     */
    private UserInfo userInfo;
    /**
     * Fields sent to operateUserInfo, keyed "faceBig" or "nickName". It stays null until
     * changeData first runs, after an upload succeeds or a changed nickname is confirmed.
     */
    private Map<String, String> saveUserMap;



    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("完善资料");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    @Override
    public void initView() {
        initActionBar();
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        forgetEtNickname = (EditText) findViewById(R.id.forget_et_nickname);
        ivFace = (FaceImageView) findViewById(R.id.iv_face);
        btnBind = (LinearLayout) findViewById(R.id.btn_bind);
        tvOver = (TextView) findViewById(R.id.tv_over);
        // Shows the profile face as a circle, with a default drawable as placeholder.
        ImageUtil.getInstance().getCircleImage(this, userInfo.getFace(), ivFace.getImageView(), R.drawable.touxiang);
        forgetEtNickname.setText(userInfo.getNickName());
        btnBind.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        tvOver.setOnClickListener(this);

        photoDialog = new PhotoDialog(RegisterPhotoAct.this, CropImageAct.TYPE.FACE);

        SpannableString ss = new SpannableString("不想填写？跳过");
        // The first five characters (the question) are white and the last two (the skip word) are
        // yellow; ends 5 and 7 match the 7-character text.
        ss.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_white_12sp), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_12sp), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOver.setText(ss);


        forgetEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility depends on the map, not on the typed text, so the skip link hides
                // once anything has been stored.
                if (null != saveUserMap && saveUserMap.size() > 0) {
                    tvOver.setVisibility(View.GONE);
                } else {
                    tvOver.setVisibility(View.VISIBLE);
                }
            }
        });

        // Uploads the profile face at once with fromThirdpartyUser true: no progress dialog and no
        // preview change, but the URL is still stored and sent.
        uploadPhoto(userInfo.getFace(), true);
    }

    @Override
    protected void checkValid() {
        String nickName = forgetEtNickname.getText().toString().trim();
        // A nickname is added only when it is non-empty and differs from the intent nickname.
        if (!StringUtil.isEmpty(nickName) && !nickName.equals(userInfo.getNickName())) {
            // changeData sends its request at once; the login below does not wait for that
            // request.
            changeData("nickName", nickName, false, false);
        }
        // The map is non-empty only after an upload succeeded or a changed nickname was added;
        // otherwise a toast is shown and the screen stays.
        if (null != saveUserMap && saveUserMap.size() > 0) {
            showWaitingProgress();
            userLogin(userInfo, false);
        }else {
            toast(getString(R.string.check_userinfo_error));
        }
    }


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                checkValid();
                break;
            case R.id.iv_face:
                showPhotoDialog();
                break;
            case R.id.tv_over:
                // Skip drops any nickName entry before logging in. The null check is needed
                // because the map may not exist yet.
                if (null != saveUserMap)
                    saveUserMap.remove("nickName");
                // Skip logs in even when nothing was saved.
                showWaitingProgress();
                userLogin(userInfo, false);
                break;
        }
    }

    private void showPhotoDialog() {
        // A new dialog is created on each tap, replacing the one built in initView.
        photoDialog = new PhotoDialog(RegisterPhotoAct.this, CropImageAct.TYPE.FACE);
        photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
            @Override
            public void onComponentFinished(String file) {
                if (!StringUtil.isEmpty(file)) {
                    try {
                        // The preview first shows the old face again; onSucceed loads the newly
                        // uploaded URL.
                        ImageUtil.getInstance().getCircleImage(RegisterPhotoAct.this, userInfo.getFace(), ivFace.getImageView(), R.drawable.touxiang);
                        uploadPhoto(file, false);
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
     * fromThirdpartyUser controls only the UI (progress and preview). In both cases a successful
     * upload records the URL through changeData and deletes the local file given as fileName.
     */
    private void uploadPhoto(final String fileName, final boolean fromThirdpartyUser) {
        if (!fromThirdpartyUser) {
            showWaitingProgress(getString(R.string.push_faceing));
        }

        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
            @Override
            public void onUploading(long bytesWrite, long totalSize) {
            }

            @Override
            public void onUploadCancelled(String key) {
                closeProgress();
            }

            @Override
            public void onSucceed(String key, String url) {
                if (!fromThirdpartyUser) {
                    closeProgress();
                    ImageUtil.getInstance().getCircleImage(RegisterPhotoAct.this, url, ivFace.getImageView(), R.drawable.touxiang);
                }
                changeData("faceBig", url, false, fromThirdpartyUser);
                PhotoFileUtils.delFile(fileName);
            }

            @Override
            public void onFailure(String error) {
                if (!fromThirdpartyUser) {
                    closeProgress();
                }
            }
        };
        // Uploads as a user image; onUploading ignores progress, and a cancel only closes the
        // progress.
        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.USER,
                fileName, callBack);
    }

    /**
     * Creates the map on first use and adds the pair only when both key and value are non-empty.
     * It then sends the whole map, so an earlier faceBig is sent again with a later nickName.
     */
    private void changeData(String key, String value, boolean isSingle, final boolean fromThirdparty) {
        if (saveUserMap == null) {
            saveUserMap = new HashMap<>();
        }
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value))
            saveUserMap.put(key, value);

        // With an empty key or value and nothing stored earlier, no progress is shown, yet the
        // request still goes out with the empty map.
        if (saveUserMap.size() > 0)
            showWaitingProgress();
        HttpRequest.getInstance().operateUserInfo(saveUserMap, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // The IM nickname is updated only when a nickName was sent and IM is logged in. It
                // uses the nickname just sent.
                if (!StringUtil.isEmpty(saveUserMap.get("nickName")) && VelviVanApplication.getInstance().isLoginIm()) {
                    EMClient.getInstance().updateCurrentUserNick(saveUserMap.get("nickName"));
                }
            }

            @Override
            public void onFailureNoData(String error) {
                toast(error);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String error) {
                toast(error);
            }

        });
    }

    /**
     * Fetches the profile after login and stores it through UserManage; failures are silent and
     * showError404 returns false.
     */
    public void loadData() {
        HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                UserInfo info = JsonParse.getInstance().parseUserInfo(parse.getRequestResult());
                UserManage.getInstance().saveUserInfo(info);
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onFailureNoData(String error) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

            @Override
            public void onParesFailure(String error) {

            }
        });
    }



    /**
     * 用户登录
     *
     * @param loginInfo
     */
    private void userLogin(final UserInfo loginInfo, final boolean isFromRegister) {
        // On success, stores the parsed login and then hands off to IM login; network, parse and
        // error-code failures close the progress.
        ParseRequestCallBack callBack = new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                UserInfo info = JsonParse.getInstance().parseUserInfo(parse.getRequestResult());

                // The push alias is the user id; the family alias is bound only when ffId is
                // positive.
                GeTuiApi.getInstance().bindAlias(RegisterPhotoAct.this, String.valueOf(info.getUserId()));
                if(info.getFfId()>0) {
                    GeTuiApi.getInstance().bindAliasForFamily(RegisterPhotoAct.this);
                }

                getUserInstance().saveLogin(info);
                getUserInstance().saveUserInfo(info);
                Log.e("LoginActivity","小狗在家服务器登录成功\n");
                // Password and login type come from loginInfo, the intent profile, not from the
                // response.
                getUserInstance().savePassword(loginInfo.getPassword());
                getUserInstance().saveLoginType(loginInfo.getLoginType());
                onSignIntegral();
                setResult(2);
                // Appending "" turns a null nickname into the text "null" instead of a null
                // reference.
                VelviVanApplication.currentUserNick = info.getNickName() + "";

                if (!StringUtil.isEmpty(info.getPhone())) {
                    getUserInstance().saveAccountNumber(info.getPhone());
                }
                loadData();
                // IM login starts only when both the stored user id and the stored IM password are
                // non-empty; if it starts, the progress is not closed here.
                if (StringUtil.isEmpty(getUserInstance().getUserId()) || StringUtil.isEmpty(getUserInstance().getImPassword())) {
                    closeProgress();
                    Log.e("LoginActivity", "小狗在家IM服务器账号或者密码为空\n");
                } else {
                    Log.e("LoginActivity","小狗在家IM服务器登录...\n");
                    Message message = new Message();
                    // Message 10, carrying isFromRegister (false on both calls here), goes to
                    // mHandler, which this class inherits.
                    message.what = 10;
                    message.obj = isFromRegister;
                    mHandler.sendMessage(message);
                }

                MobclickAgent.onEvent(RegisterPhotoAct.this,"event_login_login_success");
                EventBus.getDefault().post(new LoginEvent().setFromTag("Login"));
            }

            @Override
            public void onFailureNoData(String error) {
            }

            @Override
            public void onNetWorkFailure(String msg) {
                closeProgress();
                Log.e("LoginActivity", "小狗在家服务器登录失败\n");
            }

            @Override
            public void onParesFailure(String error) {
                closeProgress();
            }

            @Override
            public void onFailureError(int errorCode, String errorMsg) {
                closeProgress();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

        };
        HttpRequest.getInstance().postLogin(loginInfo, callBack);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request codes -1 and 43 with data are handled; the cropped image path comes from
        // the "cropAfterPath" extra and is uploaded with the progress UI.
        if(data != null && (requestCode==-1||requestCode==43)){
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
        }
    }



    @Override
    public int getContentView() {
        return R.layout.act_register_photo;
    }

    @Override
    public void onErrorListener() {

    }
}
