/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, region and street, phone,
 * constellation, career, avatar, and links to three third-party social accounts. initView loads a
 * UserInfo from the user store into mInfo, and setView paints every row from it. Edits start in
 * btnOnClick or onClick and open dialogs or other screens. Their results come back through dialog
 * callbacks or onActivityResult, and changeData or bindThirdID then sends them to the server. On
 * success the stored profile and the view are brought up to date, and result code 7 is set so the
 * screen that opened this one can tell the profile changed.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.RadioGroupDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.SelectDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.pickerview.TimePickerView;
import com.velvivan.xiaogouzaijia.utils.CheckUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PersonalDetailAct extends AppActivity implements View.OnClickListener{
    /**
     * Working copy of the profile that setView reads. It is replaced from the user store after
     * most saved edits. It is changed in place before some requests (birthday, sex, address) so
     * the next redraw or map save sees the new value.
     */
    private UserInfo mInfo;
    private TextView tvNickName;
    private TextView tvSex;
    private TextView tvDate;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvWechat;
    private TextView tvQq;
    private TextView tvSina;
    private FaceImageView mUserlogo;

    private TimePickerView pvTime;
    private SelectDialog dialog;
    /**
     * Kept as a field so the cropped-avatar branch in onActivityResult can dismiss it after the
     * upload starts.
     */
    private PhotoDialog photoDialog;
    private TextView personalTvProfession;
    private TextView personalTvConstellation;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives messages from the OAuth flow started in the isBind methods, which pass this handler
     * to doOauthVerify. A what 1 message carries a UserInfo whose login type picks the server
     * field: qq becomes qqId, wechat becomes wechatId and sina becomes weiboId. Its uid is then
     * bound through bindThirdID. A what 2 message only unlocks the rows again.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserInfo user = (UserInfo) msg.obj;
                    if (user != null) {
                        if (user.getLoginType().equals("qq")) {
                            bindThirdID("qqId", user.getUid());
                        }

                        if (user.getLoginType().equals("wechat")) {
                            bindThirdID("wechatId", user.getUid());
                        }
                        if (user.getLoginType().equals("sina")) {
                            bindThirdID("weiboId", user.getUid());
                        }
                    }
                    break;
                case 2:
                    setBtnEnabled(true);
                    break;
            }
        }
    };
    /**
     * Gate checked at the top of btnOnClick. setBtnEnabled(false) in the bind prompts closes it.
     * Each bindThirdID callback and handler message 2 reopen it, so rows cannot start a second
     * request in between.
     */
    boolean isBtnEnabled = true;


    /**
     * Saves one profile field on the server. For faceBig, success calls loadData so the stored
     * profile is refreshed from the server rather than written locally. nickName is also pushed to
     * the chat SDK. Every other key is written to the user store as given. Each success path sets
     * result 7 for the caller.
     */
    private void changeData(String key, String value) {
        showWaitingProgress();
        HttpRequest.getInstance().operateUserInfo(key, value, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                showDataPage();
                if ("faceBig".equals(key)) {
                    loadData();
                    setResult(7);
                } else if ("nickName".equals(key)) {
                    // The chat SDK is only told about the new nickname while the IM session is
                    // logged in.
                    if (VelviVanApplication.getInstance().isLoginIm()){
                        EMClient.getInstance().updateCurrentUserNick(value);
                    }
                    // The store is written first, then mInfo is re-read from it, so setView shows
                    // exactly what was saved.
                    getUserInstance().setUserVaule(key, value);
                    mInfo = getUserInstance().getUserInfo();
                    setView();
                    setResult(7);
                } else {
                    getUserInstance().setUserVaule(key, value);
                    mInfo = getUserInstance().getUserInfo();
                    setView();
                    setResult(7);
                }
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();

            }

            @Override
            public void onParesFailure(String s) {
                toast(s);

            }

            @Override
            public void onFailureNoData(String s) {
            }
        });
    }

    /**
     * Saves several fields in one request. It is used for the address result, where regionId and
     * address travel together.
     */
    private void changeData(Map<String, String> map) {
        showWaitingProgress();
        HttpRequest.getInstance().operateUserInfo(map, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(getString(R.string.save_success));
                // Each sent key is written to the store under the same name the server uses.
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    getUserInstance().setUserVaule(key, map.get(key));
                }
                // regionName is not in the request map, so it is taken from mInfo.
                // onActivityResult sets that value from the address screen before calling this
                // method.
                getUserInstance().setUserVaule("regionName",mInfo.getRegionName());
                setView();
                setResult(7);
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();

            }

            @Override
            public void onParesFailure(String s) {
                toast(s);

            }

            @Override
            public void onFailureNoData(String s) {
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_detial;
    }

    /**
     * Views must be bound before setView runs, because setView writes into each of them. The
     * profile comes from the local user store, not the network.
     */
    @Override
    public void initView() {
        initActionBar();
        tvNickName = (TextView) findViewById(R.id.personal_tv_nickName);
        tvSex = (TextView) findViewById(R.id.personal_tv_sex);
        tvDate = (TextView) findViewById(R.id.personal_tv_date);
        tvAddress = (TextView) findViewById(R.id.personal_tv_address);
        tvPhone = (TextView) findViewById(R.id.personal_tv_phone);
        tvWechat = (TextView) findViewById(R.id.personal_tv_wechat);
        tvQq = (TextView) findViewById(R.id.personal_tv_qq);
        findViewById(R.id.tv_logo).setOnClickListener(this);
        tvSina = (TextView) findViewById(R.id.personal_tv_sina);
        personalTvProfession = (TextView) findViewById(R.id.personal_tv_profession);
        personalTvConstellation = (TextView) findViewById(R.id.personal_tv_constellation);
        mUserlogo = (FaceImageView) findViewById(R.id.personal_iv_logo);
        mUserlogo.setOnClickListener(this);
        mInfo = getUserInstance().getUserInfo();
        setView();

    }

    /**
     * Does nothing while mInfo is null. Otherwise every row is overwritten, with empty values
     * shown as blank text.
     */
    private void setView() {
        if (mInfo != null) {
            tvNickName.setText(TextUtils.isEmpty(mInfo.getNickName()) ? "" : mInfo.getNickName());
            // -1 means unset and shows blank. 1 shows the boy string, and any other value shows
            // the girl string.
            tvSex.setText(mInfo.getSex() == -1 ? "" : getString(mInfo.getSex() == 1 ? R.string.boy : R.string.girl));
            // Shows a decade label from the third character of the birthday. For example,
            // "1995-03-12" gives substring(2,3) = "9", so the text reads "90后".
            tvDate.setText(TextUtils.isEmpty(mInfo.getBirthday()) ? "" : (mInfo.getBirthday().substring(2, 3) + "0后"));
            // When no region name is stored, it is looked up from regionId through
            // RegionModelUtil.
            String RegionName = StringUtil.isEmpty(mInfo.getRegionName()) ? RegionModelUtil.getInstance().getRegionName(this, mInfo.getRegionId()) : mInfo.getRegionName();
            // The region name and the street are joined directly, with no separator between them.
            String address = RegionName + (TextUtils.isEmpty(mInfo.getAddress()) ? "" : mInfo.getAddress());
            tvAddress.setText(address);
            tvPhone.setText(TextUtils.isEmpty(mInfo.getPhone()) ? "" : mInfo.getPhone());
            // Each has-flag is 0 when unbound; any other value shows the bound label.
            tvWechat.setText(mInfo.getHasWechatId() == 0 ? "" : getString(R.string.binded));
            tvQq.setText(mInfo.getHasQQId() == 0 ? "" : getString(R.string.binded));
            tvSina.setText(mInfo.getHasWeiboId() == 0 ? "" : getString(R.string.binded));
            ImageUtil.getInstance().getCircleImage(this, mInfo.getFace(), mUserlogo.getImageView(), R.drawable.icon_people_head);
            personalTvConstellation.setText(TextUtils.isEmpty(mInfo.getConstellation()) ? "" : mInfo.getConstellation());
            personalTvProfession.setText(TextUtils.isEmpty(mInfo.getCareer()) ? "" : mInfo.getCareer());
            // The VIP mark is shown whenever identity is non-empty.
            mUserlogo.setVip(!StringUtil.isEmpty(mInfo.getIdentity()) );
        }
    }


    /**
     * Dispatches a row tap by view id, and returns at once while isBtnEnabled is false.
     */
    public void btnOnClick(View view) {
        KeyValue keyValue = new KeyValue();
        if (!isBtnEnabled) {
            return;
        }
        switch (view.getId()) {
            case R.id.personal_ly_sex:
                showRadioGroupDialog();
                break;
            case R.id.personal_ly_nickName:
                keyValue.setKey("nickName");
                keyValue.setLable(getString(R.string.personal_text_nickName));
                keyValue.setValue(tvNickName.getText().toString());
                // Text edits go to a separate screen with request code 1. That screen returns
                // result 7 with the edited KeyValue under data_key, which onActivityResult passes
                // to changeData.
                ActNavigator.getInstance().goToPerDeailChangDataAct(this, keyValue, 1);
                break;
            case R.id.personal_ly_date:
                showDateDialog(view);
                break;
            case R.id.iv_logo:
                showPhotoDialog();
                break;
            case R.id.personal_ly_address:
                // The address screen receives the current region name, street and region code, and
                // returns result 9 with a FamPosition.
                FamPosition position = new FamPosition();
                position.setRegionName(mInfo.getRegionName());
                position.setStreet(mInfo.getAddress());
                position.setRegionCode(mInfo.getRegionId());
                ActNavigator.getInstance().gotoPerDeailAddressAct(this, position);
                break;
            case R.id.personal_ly_phone:
                // The phone row only opens the bind screen when no phone is stored, so a bound
                // number cannot be changed here.
                if (TextUtils.isEmpty(mInfo.getPhone())) {
                    ActNavigator.getInstance().goToBindPhoneAct(this);
                }
                break;
            case R.id.personal_ly_wechat:
                // Binding needs the matching app installed, checked by package name. Otherwise a
                // toast asks the user to install it first.
                if (CheckUtils.iSInstalledThridApp("com.tencent.mm")) {
                    isBindWechat();
                } else {
                    toast("请先安装微信！");
                }

                break;
            case R.id.personal_ly_qq:
                if (CheckUtils.iSInstalledThridApp("com.tencent.mobileqq")) {
                    isBindQQ();
                } else {
                    toast("请先安装QQ！");
                }
                break;
            case R.id.personal_ly_sina:
                if (CheckUtils.iSInstalledThridApp("com.sina.weibo")) {
                    isBindSina();
                } else {
                    toast("请先安装微博！");
                }
                break;
            case R.id.personal_ly_constellation:
                // Selection dialog type 4. The chosen string is shown at once and then saved, and
                // setView redraws from the store once the server accepts it.
                dialog = new SelectDialog(this, 4);
                dialog.setOnResultListener(new CallBackObjListener() {
                    @Override
                    public void onResultObject(Object obj) {
                        String str = (String) obj;
                        personalTvConstellation.setText(str);
                        changeData("constellation", str);
                    }
                });
                dialog.show();
                break;
            case R.id.personal_ly_profession:
                // Same flow as the nickname row, with the server key career.
                keyValue.setKey("career");
                keyValue.setLable("职业");
                keyValue.setValue(personalTvProfession.getText().toString());
                ActNavigator.getInstance().goToPerDeailChangDataAct(this, keyValue, 1);
                break;
        }
    }

    public void setBtnEnabled(boolean b) {
        isBtnEnabled = b;
    }


    /**
     * Asks first, and the question depends on the has-flag. When unbound, confirming starts OAuth
     * for SINA, and its result arrives in mHandler. When bound, confirming sends the "remove"
     * sentinel to bindThirdID. The right button does nothing.
     */
    private void isBindSina() {
        if (mInfo.getHasWeiboId() == 0) {
            showMultiHintDialog(this, getString(R.string.account_to_sina_bind), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(false);
                    UmengApi.getInstance().doOauthVerify(PersonalDetailAct.this, SHARE_MEDIA.SINA, mHandler);
                }

                @Override
                public void onRightClick() {

                }
            });
        } else {
            showMultiHintDialog(this, getString(R.string.remove_bind), getString(R.string.remove_account_to_sina), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(false);
                    bindThirdID("weiboId", "remove");
                }

                @Override
                public void onRightClick() {

                }
            });

        }
    }

    /**
     * Same prompt flow as isBindSina, for WEIXIN and the server field wechatId.
     */
    private void isBindWechat() {
        if (mInfo.getHasWechatId() == 0) {
            showMultiHintDialog(this, getString(R.string.account_to_weixin_bind), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(true);
                    UmengApi.getInstance().doOauthVerify(PersonalDetailAct.this, SHARE_MEDIA.WEIXIN, mHandler);
                }

                @Override
                public void onRightClick() {

                }
            });
        } else {
            showMultiHintDialog(this, getString(R.string.remove_bind), getString(R.string.remove_account_to_weixin), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(false);
                    bindThirdID("wechatId", "remove");
                }

                @Override
                public void onRightClick() {

                }
            });
        }
    }

    /**
     * Same prompt flow as isBindSina, for QQ and the server field qqId.
     */
    private void isBindQQ() {
        if (mInfo.getHasQQId() == 0) {
            showMultiHintDialog(this, getString(R.string.account_to_qq_bind), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(false);
                    UmengApi.getInstance().doOauthVerify(PersonalDetailAct.this, SHARE_MEDIA.QQ, mHandler);
                }

                @Override
                public void onRightClick() {

                }
            });
        } else {
            showMultiHintDialog(this, getString(R.string.remove_bind), getString(R.string.remove_account_qq_bind), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    setBtnEnabled(false);
                    bindThirdID("qqId", "remove");
                }

                @Override
                public void onRightClick() {

                }
            });
        }
    }

    /**
     * Binds or unbinds one social account on the server. type is the server field name, and
     * thirdId is the account uid or the literal "remove" to unbind. The progress text follows that
     * choice.
     */
    private void bindThirdID(final String type, final String thirdId) {
        showWaitingProgress(getString(thirdId.equals("remove") ? R.string.remove_binding : R.string.binding));
        HttpRequest.getInstance().bindThirdId(type, thirdId, getUserInstance().getUserId(), getUserInstance().getSession(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                setBtnEnabled(true);
                // info is the same object as mInfo, so flipping its flag also changes what setView
                // reads. saveUserInfo then persists it.
                UserInfo info = mInfo;
                // Success sets the has-flag to 0 after "remove" and to 1 after a bind. For
                // example, type qqId with uid "abc" sets hasQQId to 1.
                if (type.equals("qqId")) {
                    if (thirdId.equals("remove")) {
                        info.setHasQQId(0);
                        toast(getString(R.string.remove_bind_success));
                    } else {
                        info.setHasQQId(1);
                        toast(getString(R.string.bind_success));
                    }
                } else if (type.equals("wechatId")) {
                    if (thirdId.equals("remove")) {
                        info.setHasWechatId(0);
                        toast(getString(R.string.remove_bind_success));
                    } else {
                        info.setHasWechatId(1);
                        toast(getString(R.string.bind_success));
                    }
                } else if (type.equals("weiboId")) {
                    if (thirdId.equals("remove")) {
                        info.setHasWeiboId(0);
                        toast(getString(R.string.remove_bind_success));
                    } else {
                        info.setHasWeiboId(1);
                        toast(getString(R.string.bind_success));
                    }
                }

                getUserInstance().saveUserInfo(info);
                setView();
            }

            // Every failure path reopens the rows so the user can try again.
            @Override
            public void onNetWorkFailure(String s) {
                toast(s);
                setBtnEnabled(true);
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                setBtnEnabled(true);
            }

            @Override
            public void onFailureNoData(String s) {
                setBtnEnabled(true);
            }
        });
    }

    /**
     * Formats as yyyy-MM-dd, the ten-character shape showDateDialog parses back. For example, 12
     * March 1995 becomes "1995-03-12".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void showDateDialog(View v) {
        Calendar calendar = Calendar.getInstance();
        Calendar selectedCalendar = Calendar.getInstance();
        // Only a ten-character birthday is split. "1995-03-12" sets year 1995, month index 2
        // (Calendar months start at 0) and day 12. Otherwise the picker opens at today.
        if (!TextUtils.isEmpty(mInfo.getBirthday()) && mInfo.getBirthday().length() == 10) {
            String[] split = mInfo.getBirthday().split("-");
            selectedCalendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        }

        // The selectable range starts on 1 January 1930 and ends at the current moment, so future
        // dates cannot be picked.
        calendar.set(1930, 0, 1);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // mInfo holds the new birthday before the request is sent. changeData then
                // replaces mInfo from the store once the server accepts it.
                mInfo.setBirthday(getTime(date));
                changeData("birthday", getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedCalendar)
                .setRangDate(calendar, Calendar.getInstance())
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .build();
        pvTime.show(v);
    }


    /**
     * Radio dialog type 1 returns a RadioItem. Its int value is stored in mInfo and sent as text,
     * so value 1 is sent as "1".
     */
    private void showRadioGroupDialog() {
        RadioGroupDialog dialog = new RadioGroupDialog(this, 1);
        dialog.show();
        dialog.setOnResultListener(new CallBackObjListener() {
            @Override
            public void onResultObject(Object obj) {
                RadioItem value = (RadioItem) obj;
                mInfo.setSex(value.getValue());
                changeData("sex", "" + value.getValue());

            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.main_personalcenter));
        // The left bar button ends the screen through backKeyCallBack, which runs the base
        // handling and then finish.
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
        finish();
    }

    /**
     * The picker reports a chosen image path, which goes to the crop screen in FACE mode. The
     * cropped file path later comes back to onActivityResult under cropAfterPath.
     */
    private void showPhotoDialog() {
        photoDialog = new PhotoDialog(this, CropImageAct.TYPE.FACE);
        photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {

            @Override
            public void onComponentFinished(String path) {
                ActNavigator.getInstance().goToCropImageAct(PersonalDetailAct.this, CropImageAct.TYPE.FACE, path);
            }

        });
        photoDialog.show();

    }


    /**
     * UMShareAPI is given every result so the share SDK can finish an OAuth login it started.
     * Branches are chosen by resultCode, set by the screens opened from here: 7 for one edited
     * field, 9 for an address, 36 for a redraw, and RESULT_OK or PHOTO_RESOULT for a cropped
     * avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 41: {
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        ActNavigator.getInstance().goToCropImageAct(this, PhotoUtil.getCacheFile().getAbsolutePath());
                    } else {
                        Log.v("TestFile", "SD card is not avaiable/writeable right now.");
                    }
                }
            }
            break;
            case 7:
                if (data == null) {
                    return;
                }
                // The edit screen packs a KeyValue under data_key. Its key is the server field
                // name, such as nickName or career.
                KeyValue keyValue = (KeyValue) data.getSerializableExtra("data_key");
                changeData(keyValue.getKey(), keyValue.getValue());
                break;
            case 36:
                setView();
                break;
            case 9:
                if (data == null) {
                    return;
                }
                FamPosition position = (FamPosition) data.getSerializableExtra("data_key");
                // mInfo is updated before changeData(params) because that method reads the region
                // name back from mInfo when it writes the store.
                mInfo.setAddress(position.getStreet());
                mInfo.setRegionId(position.getRegionCode());
                mInfo.setRegionName(position.getRegionName());
                Map<String, String> params = new HashMap<>();
                params.put("regionId", position.getRegionCode());
                params.put("address", position.getStreet());
                changeData(params);

                break;
            case RESULT_OK:
            case ConstConfiguration.PHOTO_RESOULT:
                if (data == null) {
                    return;
                }
                // The upload starts, then the local cropped file is deleted and the picker closed.
                // Any exception in these steps is only printed.
                String filePath = data.getStringExtra("cropAfterPath");
                if (filePath != null) {
                    // 上传图片
                    try {
                        uploadPhoto(filePath);
                        PhotoFileUtils.delFile(filePath);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the full profile from the server, parses it with JsonParse and saves it, then points
     * mInfo at it. It does not redraw; the new avatar is drawn by the Glide load in uploadPhoto.
     */
    private void loadData() {
        HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                UserInfo info = JsonParse.getInstance().parseUserInfo(requestBaseParse.getRequestResult());
                getUserInstance().saveUserInfo(info);
                mInfo = info;
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
            }

            @Override
            public void onFailureNoData(String s) {

            }
        });
    }


    /**
     * Sends the cropped file to the media server as a USER image. On success the returned server
     * URL is saved as faceBig through changeData and drawn into the avatar view with a circle
     * crop.
     */
    private void uploadPhoto(final String path) {
        showWaitingProgress();
        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {

            @Override
            public void onSucceed(String localPath, String serverPath) {
                closeProgress();
                changeData("faceBig", serverPath);
                Glide.with(PersonalDetailAct.this)
                        .load(serverPath)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Returning false from both listener methods lets Glide still apply
                            // its error drawable or the loaded image to the target; only a toast
                            // is added.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                toast("图片加载失败");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                toast(getString(R.string.push_face_success));
                                return false;
                            }
                        })
                        .centerCrop()
                        .placeholder(R.drawable.icon_people_head)
                        .error(R.drawable.icon_people_head)
                        .bitmapTransform(new CropCircleTransformation(PersonalDetailAct.this))
                        .crossFade(ImageUtil.DURATION)
                        .dontAnimate()
                        .into(mUserlogo.getImageView());
            }

            // Failure and cancel both close the progress dialog opened at the start, and neither
            // changes the stored profile.
            @Override
            public void onFailure(String err) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public void onUploadCancelled(String objectId) {
                toast(getString(R.string.cancel_push));
                closeProgress();
            }

            @Override
            public void onUploading(long progress, long max) {
            }
        };
        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.USER, path, callBack);
    }

    @Override
    public void onErrorListener() {
    }

    /**
     * The logo text and the avatar image both open the same photo picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_logo:
            case R.id.personal_iv_logo:
                showPhotoDialog();
                break;
        }
    }
}
