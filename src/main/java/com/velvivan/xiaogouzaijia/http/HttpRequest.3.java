package com.velvivan.xiaogouzaijia.http;

import android.app.Activity;
import android.text.TextUtils;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.family.ChangDateTime;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.object.family.FamilySettingInfo;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.order.OrderSubmitInfo;
import com.velvivan.xiaogouzaijia.object.personal.SetEnv;
import com.velvivan.xiaogouzaijia.object.personal.SetFac;
import com.velvivan.xiaogouzaijia.object.personal.SetServer;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method posts one form to a path under HttpURL's server URL and returns at once. The reply
 * reaches the given callback through OkHttp's enqueue, not on the calling thread. Most calls
 * identify the user with userId and session. Order submission uses loginUserId instead, and the
 * SMS, register and login calls send neither.
 */
public class HttpRequest {

    //发单
    public void setOrderSubmit(OrderSubmitInfo orderSubmitInfo, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("loginUserId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("op", 1);
        // The multi-order marker is only added when non-empty. An empty string and null both leave
        // the key out.
        if (!TextUtils.isEmpty(orderSubmitInfo.getOrdergList())) {
            //发多单标记
            postRequestParams.addEncodeBodyParameter("ordergList", orderSubmitInfo.getOrdergList());
        }

        // The family id, both dates, the pet list and the price travel together. When the family
        // id is empty, none of these five fields is sent.
        if (!TextUtils.isEmpty(orderSubmitInfo.getFamilyId())) {
            //寄养家庭id
            postRequestParams.addEncodeBodyParameter("ffId", orderSubmitInfo.getFamilyId());
            //开始日期
            postRequestParams.addEncodeBodyParameter("startTime", orderSubmitInfo.getStartTime() + " 14:00:00");
            //结束日期
            postRequestParams.addEncodeBodyParameter("endTime", orderSubmitInfo.getEndTime() + " 14:00:00");
            //当前的寵物列表
            postRequestParams.addEncodeBodyParameter("petList", orderSubmitInfo.getPetList());
            //订单金额
            postRequestParams.addEncodeBodyParameter("price", orderSubmitInfo.getPrice());
        }

        // A demandId of 0 means there is no parent order, so the key is left out.
        if (orderSubmitInfo.getDemandId() != 0) {
            //总单id
            postRequestParams.addEncodeBodyParameter("demandId", orderSubmitInfo.getDemandId());
        }
        //订单备注
        if (!TextUtils.isEmpty(orderSubmitInfo.getRemark())) {
            postRequestParams.addEncodeBodyParameter("remark", orderSubmitInfo.getRemark());
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    /**
     * 预约服务
     */
    public void applyService(String address, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/applyService";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        // The argument named address is sent unchanged as the serviceJson field, so callers must
        // pass the JSON the server expects.
        postRequestParams.addEncodeBodyParameter("serviceJson", address);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 预约时间提交
     */
    public void operateFamilyInfo(ChangDateTime changDateTime, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        // Only the non-empty fields among qq, interviewDate and interviewTime are sent. If all
        // three are empty, the request carries only the identity fields, ffId and op.
        postRequestParams.addEncodeBodyParameter("op", 2);// 修改(编辑寄养家庭)
        if (!TextUtils.isEmpty(changDateTime.getQq())) {
            postRequestParams.addEncodeBodyParameter("qq", changDateTime.getQq());//qq
        }
        if (!TextUtils.isEmpty(changDateTime.getInterviewDate())) {
            postRequestParams.addEncodeBodyParameter("interviewDate", changDateTime.getInterviewDate());// 面试日期
        }
        if (!TextUtils.isEmpty(changDateTime.getInterviewTime())) {
            postRequestParams.addEncodeBodyParameter("interviewTime", changDateTime.getInterviewTime());// 面试时间
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);

    }

    /**
     * 设置寄养家庭详细信息
     *
     * @param familySettingInfo
     * @param callback
     */
    public void operateFamilyInfo(FamilySettingInfo familySettingInfo, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        // This overload uses the same endpoint and op as the interview-time overload above. It
        // carries the full settings form, while the other sends only qq and the interview fields.
        postRequestParams.addEncodeBodyParameter("op", 2);// 修改(编辑寄养家庭)
        if (!TextUtils.isEmpty(familySettingInfo.getEnableDesc())) {
            postRequestParams.addEncodeBodyParameter("enableDesc", familySettingInfo.getEnableDesc());// 寄养描述，为空时传remove
        } else {
            postRequestParams.addEncodeBodyParameter("enableDesc", "remove");
        }
        if (!TextUtils.isEmpty(familySettingInfo.getEnableRemark())) {
            postRequestParams.addEncodeBodyParameter("enableRemark", familySettingInfo.getEnableRemark());// 备注例外情况说明
        } else {
            postRequestParams.addEncodeBodyParameter("enableRemark", "remove");
        }
        if (!TextUtils.isEmpty(familySettingInfo.getUnableReason())) {
            postRequestParams.addEncodeBodyParameter("unableReason", familySettingInfo.getUnableReason());// 暂不接单原因
        }
        if (!TextUtils.isEmpty(familySettingInfo.getAddress())) {
            postRequestParams.addEncodeBodyParameter("address", familySettingInfo.getAddress());// 家庭地址
        }
        if (!TextUtils.isEmpty(familySettingInfo.getRegionId())) {
            postRequestParams.addEncodeBodyParameter("regionId", familySettingInfo.getRegionId());// 区域id
        }
        addBodyLatLng(postRequestParams, familySettingInfo.getWd(), familySettingInfo.getJd());
        if (!TextUtils.isEmpty(familySettingInfo.getAlipay())) {
            postRequestParams.addEncodeBodyParameter("alipay", familySettingInfo.getAlipay());// 支付宝
        }
        if (!TextUtils.isEmpty(familySettingInfo.getContent())) {
            postRequestParams.addEncodeBodyParameter("content", familySettingInfo.getContent());
        }


        // A null list leaves envList out entirely. A non-null list with no entry whose set is 1
        // still sends an empty JSON array. Only the env ids of selected entries are serialized.
        if (familySettingInfo.getEnvList() != null) {
            List<SetEnv> userEnvList = new ArrayList<>();
            for (int i = 0; i < familySettingInfo.getEnvList().size(); i++) {
                if (familySettingInfo.getEnvList().get(i).getSet() == 1) {
                    SetEnv setEnv = new SetEnv();
                    setEnv.setEnv(familySettingInfo.getEnvList().get(i).getEnvId());
                    userEnvList.add(setEnv);
                }

            }
            postRequestParams.addEncodeBodyParameter("envList", JSONUtil.getInstance().toJsonString(userEnvList));
        }
        // Same rule as envList: null omits the key, and a non-null list always sends a JSON array
        // of the selected fac ids, possibly empty.
        if (familySettingInfo.getFacList() != null) {
            List<SetFac> userFacList = new ArrayList<>();
            for (int i = 0; i < familySettingInfo.getFacList().size(); i++) {
                if (familySettingInfo.getFacList().get(i).getSet() == 1) {
                    SetFac setFac = new SetFac();
                    setFac.setFac(familySettingInfo.getFacList().get(i).getFacId());
                    userFacList.add(setFac);
                }

            }
            postRequestParams.addEncodeBodyParameter("facList", JSONUtil.getInstance().toJsonString(userFacList));
        }

        // The map's keys are category names, and each value is a list of ServerType. Every entry
        // with set == 1 from every category is flattened into one JSON list. Null leaves
        // serverList out, while a map with nothing selected sends an empty array.
        if (familySettingInfo.getServerList() != null) {
            List<SetServer> userPtServerList = new ArrayList<>();
            for (String key : familySettingInfo.getServerList().keySet()) {
                String service = "";
                for (int i = 0; i < familySettingInfo.getServerList().get(key).size(); i++) {
                    ServerType userServerType = familySettingInfo.getServerList().get(key).get(i);
                    if (userServerType.getSet() == 1) {
                        SetServer setServer = new SetServer();
                        // Only servType "2" carries its own service name. Every other type,
                        // including a null type, is labelled "寄养". The constant-first equals keeps
                        // a null type from throwing.
                        if ("2".equals(userServerType.getServType())) {
                            service = userServerType.getService();
                        } else {
                            service = "寄养";
                        }
                        // Concatenation turns the numeric ptId into a string, e.g. 7 becomes "7".
                        setServer.setPtId("" + userServerType.getPtId());
                        setServer.setContent(service);
                        setServer.setPrice(userServerType.getPrice());
                        setServer.setFsType(userServerType.getFsType());
                        //判断是其它服务
                        if (key.equals("其他服务")) {
                            setServer.setUserOnOff(1);
                        } else {
                            setServer.setUserOnOff(userServerType.getUserOnOff());
                        }
                        userPtServerList.add(setServer);
                    }
                }
            }
            postRequestParams.addEncodeBodyParameter("serverList", JSONUtil.getInstance().toJsonString(userPtServerList));
        }
        if (!TextUtils.isEmpty(familySettingInfo.getQq())) {
            //qq
            postRequestParams.addEncodeBodyParameter("qq", familySettingInfo.getQq());
        }

        // -1 means "not chosen", and the flag is then left out. Any other value, including 0, is
        // sent as its decimal string. The same rule applies to qqDisable, wechatDisable and enable
        // below.
        if (familySettingInfo.getPhoneDisable() != -1) {
            //关闭/开启手机
            postRequestParams.addEncodeBodyParameter("phoneDisable", String.valueOf(familySettingInfo.getPhoneDisable()));
        }
        if (familySettingInfo.getQqDisable() != -1) {
            //关闭/开启qq
            postRequestParams.addEncodeBodyParameter("qqDisable", String.valueOf(familySettingInfo.getQqDisable()));
        }
        if (!TextUtils.isEmpty(familySettingInfo.getWechat())) {
            //微信
            postRequestParams.addEncodeBodyParameter("wechat", familySettingInfo.getWechat());
        }
        if (familySettingInfo.getWechatDisable() != -1) {
            //关闭/开启微信
            postRequestParams.addEncodeBodyParameter("wechatDisable", String.valueOf(familySettingInfo.getWechatDisable()));
        }

        if (familySettingInfo.getEnable() != -1) {
            //设置接单状态
            postRequestParams.addEncodeBodyParameter("enable", String.valueOf(familySettingInfo.getEnable()));
        }
        //退款描述
        postRequestParams.addEncodeBodyParameter("drawbackDesc", familySettingInfo.getDrawbackDesc());
        //退款类型
        postRequestParams.addEncodeBodyParameter("drawbackType", familySettingInfo.getDrawbackType());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    //添加照顾经验
    public void addExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        // Add, change and delete share this endpoint and are told apart by op: 1 adds, 2 changes,
        // 3 deletes. Adding sends no experienceId, so the server must assign one.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("pbId", "" + experienceInfo.getPbId());
        postRequestParams.addEncodeBodyParameter("years", "" + experienceInfo.getYears());
        postRequestParams.addEncodeBodyParameter("sex", "" + experienceInfo.getSex());
        postRequestParams.addEncodeBodyParameter("op", 1);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    // 修改照顾经验
    public void changExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        // Changing identifies the record by experienceId and resends all three attributes, not
        // just the changed ones.
        postRequestParams.addEncodeBodyParameter("experienceId", experienceInfo.getExperienceId());
        postRequestParams.addEncodeBodyParameter("pbId", "" + experienceInfo.getPbId());
        postRequestParams.addEncodeBodyParameter("years", String.valueOf(experienceInfo.getYears()));
        postRequestParams.addEncodeBodyParameter("sex", String.valueOf(experienceInfo.getSex()));
        postRequestParams.addEncodeBodyParameter("op", 2);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    // 删除照顾经验
    public void deleteExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        // Deleting sends only the record id and op 3. The other attributes of experienceInfo are
        // ignored.
        postRequestParams.addEncodeBodyParameter("experienceId", experienceInfo.getExperienceId());
        postRequestParams.addEncodeBodyParameter("op", 3);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    /**
     * 注册
     */
    public void register(Activity activity, UserInfo userInfo, String inviteCode, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/register";
        PostRequestParams postRequestParams = new PostRequestParams();
        // Registration has no session yet, so it sends no userId or session. The invite code,
        // password and phone are optional here.
        if (!StringUtil.isEmpty(inviteCode)) {
            postRequestParams.addEncodeBodyParameter("inviteCode", inviteCode);
        }
        if (!StringUtil.isEmpty(userInfo.getPassword())) {
            postRequestParams.addEncodeBodyParameter("password", userInfo.getPassword());
        }
        if (!StringUtil.isEmpty(userInfo.getPhone())) {
            postRequestParams.addEncodeBodyParameter("phone", userInfo.getPhone());
        }
        // The verification code and nickname are always sent, even when empty or null.
        postRequestParams.addEncodeBodyParameter("verifyCode", userInfo.getVerifyCode());
        postRequestParams.addEncodeBodyParameter("nickName", userInfo.getNickName());

        postRequestParams.addEncodeBodyParameter("platform", "Android");
        postRequestParams.addEncodeBodyParameter("version", VelviVanApplication.versionName);
        // The Activity is needed only to read the issue string from resources. Platform and
        // version come from constants and the application.
        postRequestParams.addEncodeBodyParameter("issue", activity.getString(R.string.issue));
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 获取验证码
     */
    public void postVerifycode(String phone, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 忘记安全码
     *
     * @param questionJson
     * @param securityCode
     * @param verifyCode
     * @param callBack
     */
    public void forgetSecurityCode(String questionJson, String securityCode, int verifyCode, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/forgetSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        // The questions and the new code travel in one request, together with the SMS code passed
        // as an int.
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 修改安全码
     *
     * @param oldSecurityCode
     * @param securityCode
     * @param callBack
     */
    public void updateSecurityCode(String oldSecurityCode, String securityCode, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/updateSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        // The old code is sent alongside the new one so the change can be checked against the
        // current value.
        postRequestParams.addEncodeBodyParameter("oldSecurityCode", oldSecurityCode);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 重置安全问题
     *
     * @param questionJson
     * @param verifyCode
     * @param callBack
     */
    public void setSecurityQuestions(String questionJson, int verifyCode, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/setSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        // Resetting the questions needs the SMS code but not the current security code.
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }

    /**
     * 校验输入的安全问题
     *
     * @param questionJson
     * @param callBack
     */
    public void setInputSecurityQuestions(String questionJson, ParseRequestCallBack callBack) {
        // This sends the same three fields to the same endpoint as checkSecurityQuestions below.
        // The two methods currently produce identical requests.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/checkSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }

    /**
     * 设置安全码
     *
     * @param questionJson
     * @param securityCode
     * @param verifyCode
     * @param callBack
     */
    public void setSecurityCode(String questionJson, String securityCode, int verifyCode, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/setSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }


    /**
     * 确认安全问题
     *
     * @param questionJson
     * @param callBack
     */
    public void checkSecurityQuestions(String questionJson, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/checkSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 验证码的校验
     */
    public void checkVerifyCode(String phone, int verifyCode, ParseRequestCallBack callback) {
        // Only userId is added here, with no session, next to the phone and the int code.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/checkVerifyCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 注册-获取验证码
     *
     * @param phone
     * @param callback
     */
    public void postRegisterVerifycode(String phone, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendRegSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 注册-获取验证码 (调后端接口刷新验证码)
     *
     * @param phone
     * @param callback
     */
    public void postRegisterVerifycodeFresh(String phone, String token, ParseRequestCallBack callback) {
        // Same phone field as the plain registration SMS call, plus a token. It goes to the
        // "/fresh" sub-path to request a new code.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendRegSmsVerify/fresh";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("token", token);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 忘记密码-获取验证码
     *
     * @param phone
     * @param callback
     */
    public void postForgetVerifycode(String phone, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendForgetSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    //登录
    public void postLogin(UserInfo userInfo, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/loginnew";
        PostRequestParams postRequestParams = new PostRequestParams();
        //uid作为第三方平台openId时，存入对应的字段
        String loginType = userInfo.getLoginType();
        // loginType must not be null, because equals is called on it. Only "qq", "wechat" and
        // "sina" map the uid to a third-party id field. Any other type, such as a phone login,
        // sends no id field and relies on phone and password.
        if (loginType.equals("qq")) {
            postRequestParams.addEncodeBodyParameter("qqId", userInfo.getUid());
        } else if (loginType.equals("wechat")) {
            postRequestParams.addEncodeBodyParameter("wechatId", userInfo.getUid());
        } else if (loginType.equals("sina")) {
            postRequestParams.addEncodeBodyParameter("weiboId", userInfo.getUid());
        }
        // Every remaining login field is optional and is sent only when non-empty. One request can
        // therefore carry both a third-party id and phone credentials.
        if (!StringUtil.isEmpty(userInfo.getPhone())) {
            postRequestParams.addEncodeBodyParameter("phone", userInfo.getPhone());
        }
        if (!StringUtil.isEmpty(userInfo.getPassword())) {
            postRequestParams.addEncodeBodyParameter("password", userInfo.getPassword());
        }
        if (!StringUtil.isEmpty(userInfo.getNickName())) {
            postRequestParams.addEncodeBodyParameter("nickName", userInfo.getNickName());
        }
        if (!StringUtil.isEmpty(userInfo.getFace())) {
            postRequestParams.addEncodeBodyParameter("face", userInfo.getFace());
        }
        if (!StringUtil.isEmpty(Integer.valueOf(userInfo.getSex()))) {
            postRequestParams.addEncodeBodyParameter("sex", "" + userInfo.getSex());
        }
        if (!StringUtil.isEmpty(userInfo.getAccessToken())) {
            postRequestParams.addEncodeBodyParameter("accessToken", userInfo.getAccessToken());
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 登陆时发送验证码
     *
     * @param phone    手机号
     * @param callback
     */
    public void postSendLoginCode(String phone, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "/appUser/sendLoginCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 登陆时发送验证码的校验
     */
    public void postCheckLoginCode(String phone, String code, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "/appUser/checkLoginCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("code", code);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    //退出登录
    public void postLogout(ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/logout";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 修改密码
     */
    public void postModifyPassword(String oldPassword, String password, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/modifyPassword";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        // The old password is sent with the new one, so the change depends on the current password
        // and not on the session alone.
        postRequestParams.addEncodeBodyParameter("oldPassword", oldPassword);
        postRequestParams.addEncodeBodyParameter("password", password);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

}
