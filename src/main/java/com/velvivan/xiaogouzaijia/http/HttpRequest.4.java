package com.velvivan.xiaogouzaijia.http;

import android.os.Build;
import android.text.TextUtils;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.family.ApplyFamilyInfo;
import com.velvivan.xiaogouzaijia.object.family.ApplyFosterFamilyInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.personal.SetServer;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each method builds one request and hands it to OkHttp's enqueue, so it returns at once and the
 * result arrives only through callBack.
 */
public class HttpRequest {
    private String authorization;
    /**
     * Built once when the instance is created, so the uid and timestamp stay fixed for this
     * object. A later login or a later request does not change them.
     */
    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/Android/" + Build.VERSION.RELEASE + "/"
            + Build.MODEL + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis();

    /**
     * One element of the expeJson list built in applyFamily.
     */
    public class Expe {
        int pbId;
        int sex;
        int years;
    }

    /**
     * One element of the facJson list built in applyFamily.
     */
    public class Fac {
        String fac;
    }

    /**
     * One element of the envJson list built in applyFamily.
     */
    public class Env {
        String env;
    }

    /**
     * 修改支付密码
     *
     * @param oldPswod
     * @param newPswod
     * @param callBack
     */
    public void postModifyPayPassword(String oldPswod, String newPswod, ParseRequestCallBack callBack) {
        String api = "appUser/updateSecurityCode";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("oldSecurityCode", oldPswod);
        params.addEncodeBodyParameter("securityCode", newPswod);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param verifyCode
     * @param newPsw
     * @param callBack
     */
    public void postFoundPassword(String phone, String verifyCode, String newPsw, ParseRequestCallBack callBack) {
        String api = "appUser/foundPassword";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("phone", phone);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("verifyCode", verifyCode);
        params.addEncodeBodyParameter("newPassword", newPsw);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void operateUserInfo(String key, String value, ParseRequestCallBack callBack) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(key, value);
        operateUserInfo(valueMap, callBack);
    }

    public void operateUserInfo(Map<String, String> valueMap, ParseRequestCallBack callBack) {
        String api = "appUser/operate";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        // These keys are added after userId, session and op. They follow HashMap iteration order,
        // not insertion order.
        Iterator keys = valueMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            params.addEncodeBodyParameter(key, valueMap.get(key));
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getUserInfo(ParseRequestCallBack callBack) {
        String api = "appUser/getUserInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        // loginUserId and userId both name the current user, so this asks for the user's own
        // profile. getPetList does the same.
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetList(ParseRequestCallBack callBack) {
        String api = "appPet/getPetList";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * The appPet/operatePet endpoint is shared. addPet sends op 1, this method sends op 2 with one
     * key/value pair, and deleteOperatePet sends op 3.
     */
    public void postOperatePet(int petId, String key, String value, ParseRequestCallBack callBack) {
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("petId", "" + petId);
        params.addEncodeBodyParameter(key, value);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void deleteOperatePet(int petId, ParseRequestCallBack callBack) {
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 3);
        params.addEncodeBodyParameter("petId", "" + petId);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * Unlike the other calls, this takes the user id and session as arguments instead of reading
     * the current user's.
     */
    public void addPet(String userId, String session, PetInfo pet, ParseRequestCallBack callBack) {
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("op", 1);
        // userId is already a String, so String.valueOf only matters for null, which is sent as
        // the text "null".
        params.addEncodeBodyParameter("userId", String.valueOf(userId));
        params.addEncodeBodyParameter("session", session);
        params.addEncodeBodyParameter("name", pet.getName());
        params.addEncodeBodyParameter("faceBig", pet.getFace());
        params.addEncodeBodyParameter("isCatFriendly", pet.getIsCatFriendly());
        params.addEncodeBodyParameter("isDogFriendly", pet.getIsDogFriendly());
        params.addEncodeBodyParameter("isNaughty", pet.getIsNaughty());
        params.addEncodeBodyParameter("isTimid", pet.getIsTimid());
        // The three immunity fields are sent together, and only when a date is present. The type
        // is sent as text even when it is its default.
        if (!TextUtils.isEmpty(pet.getImmunityDate())) {
            params.addEncodeBodyParameter("immunityDate", pet.getImmunityDate());
            params.addEncodeBodyParameter("immunityString", pet.getImmunityString());
            params.addEncodeBodyParameter("immunityType", "" + pet.getImmunityType());
        }
        params.addEncodeBodyParameter("weight", "" + pet.getWeight());
        params.addEncodeBodyParameter("introduce", pet.getIntroduce());
        params.addEncodeBodyParameter("birthday", pet.getBirthday());
        params.addEncodeBodyParameter(PetInfo.PET_SEX, String.valueOf(pet.getSex()));
        params.addEncodeBodyParameter("sterilization", "" + pet.getSterilization());
        params.addEncodeBodyParameter("pbId", "" + pet.getPbId());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetInfo(int petId, ParseRequestCallBack callBack) {
        String api = "appPet/getPetInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("petId", "" + petId);
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetInfoNew(String petId, ParseRequestCallBack callBack) {
        String api = "/user/pet/frontdetail";
        // The path is passed to AESEncoding before the request below reads the authorization
        // field.
        AESEncoding(api);
        // These GET calls use getServerIp(true) with a path that starts with "/". The POST calls
        // append a relative name to getServerUrl(). The query values are appended as they are.
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession();
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void getPetStoryList(String petId, ParseRequestCallBack callBack) {
        String api = "/user/pet/storylist";
        AESEncoding(api);
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession();
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void getPetComments(String petId, int pageNum, ParseRequestCallBack callBack) {
        String api = "/user/pet/comments";
        AESEncoding(api);
        // The page size is fixed at 15, and pageNum is sent as given.
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession() + "&pageSize=15&pageNum=" + pageNum;
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void thirdPartyBindPhone(String phone, String verifyCode, ParseRequestCallBack callBack) {
        String api = "appUser/thirdPartyBindPhone";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("phone", phone);
        params.addEncodeBodyParameter("verifyCode", verifyCode);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void applyFamily(ApplyFamilyInfo familyInfo, ParseRequestCallBack callBack) {
        String api = "appFamily/applyFamily";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        // The position is optional. Latitude and longitude go whenever it exists, but the address
        // and regionId only when non-empty.
        if (familyInfo.getFamPosition() != null) {
            if (!StringUtil.isEmpty(familyInfo.getFamPosition().getAddress())) {
                params.addEncodeBodyParameter("address", familyInfo.getFamPosition().getAddress());
            }
            addBodyLatLng(params, familyInfo.getFamPosition().getLatitude(), familyInfo.getFamPosition()
                    .getLongitude());
            if (!StringUtil.isEmpty(familyInfo.getFamPosition().getRegionCode())) {
                params.addEncodeBodyParameter("regionId", familyInfo.getFamPosition().getRegionCode());
            }
        }
        params.addEncodeBodyParameter("idcard", familyInfo.getIdcard());
        params.addEncodeBodyParameter("idcardPic", familyInfo.getIdcardPic());
        params.addEncodeBodyParameter("interviewDate", familyInfo.getInterviewDate());
        params.addEncodeBodyParameter("interviewTime", familyInfo.getInterviewTime());
        params.addEncodeBodyParameter("trueName", familyInfo.getTrueName());
        params.addEncodeBodyParameter("name", familyInfo.getName());

        params.addEncodeBodyParameter("qq", familyInfo.getQq());
        params.addEncodeBodyParameter("photo", familyInfo.getPhoto());
        params.addEncodeBodyParameter("idType", 1);

        params.addEncodeBodyParameter("content", familyInfo.getContent());


        // serverJson is always sent, as an empty JSON list when both lists are null or nothing is
        // switched on. Only entries with getUserOnOff() == 1 go in, services from getServerList()
        // first, then those from getOtherList().
        List<SetServer> serveList = new ArrayList<SetServer>();
        if (familyInfo.getServerList() != null) {
            for (int i = 0; i < familyInfo.getServerList().size(); i++) {
                if (familyInfo.getServerList().get(i).getUserOnOff() == 1) {
                    SetServer setServer = new SetServer();
                    setServer.setPtId("" + familyInfo.getServerList().get(i).getPtId());
                    // Entries from the server list all get the fixed content "寄养". Entries from
                    // the other list keep their own service text.
                    setServer.setContent("寄养");
                    setServer.setPrice(familyInfo.getServerList().get(i).getPrice());
                    setServer.setFsType(familyInfo.getServerList().get(i).getFsType());
                    serveList.add(setServer);
                }
            }
        }

        if (familyInfo.getOtherList() != null) {
            for (int i = 0; i < familyInfo.getOtherList().size(); i++) {
                if (familyInfo.getOtherList().get(i).getUserOnOff() == 1) {
                    SetServer setServer = new SetServer();
                    setServer.setPtId("" + familyInfo.getOtherList().get(i).getPtId());
                    setServer.setContent(familyInfo.getOtherList().get(i).getService());
                    setServer.setPrice(familyInfo.getOtherList().get(i).getPrice());
                    setServer.setFsType(familyInfo.getOtherList().get(i).getFsType());
                    serveList.add(setServer);
                }
            }
        }

        params.addEncodeBodyParameter("serverJson", JSONUtil.getInstance().toJsonString(serveList));

        // envJson is sent whenever the list is non-null, so it can be an empty list when no entry
        // has getSet() == 1. facJson below works the same way.
        if (familyInfo.getEnvList() != null) {
            List<Env> envs = new ArrayList<Env>();
            for (int i = 0; i < familyInfo.getEnvList().size(); i++) {
                if (familyInfo.getEnvList().get(i).getSet() == 1) {
                    Env env = new Env();
                    env.env = familyInfo.getEnvList().get(i).getEnvId();
                    envs.add(env);
                }
            }
            String json = JSONUtil.getInstance().toJsonString(envs);
            params.addEncodeBodyParameter("envJson", json);
        }

        if (familyInfo.getFacList() != null) {
            List<Fac> facs = new ArrayList<Fac>();
            for (int i = 0; i < familyInfo.getFacList().size(); i++) {
                if (familyInfo.getFacList().get(i).getSet() == 1) {
                    Fac fac = new Fac();
                    fac.fac = familyInfo.getFacList().get(i).getFacId();
                    facs.add(fac);
                }
            }
            String json = JSONUtil.getInstance().toJsonString(facs);
            params.addEncodeBodyParameter("facJson", json);

        }

        // expeJson is sent only for a non-empty list, and every entry is included with no on/off
        // filter, unlike the env and fac lists.
        if (familyInfo.getExpList() != null && familyInfo.getExpList().size() > 0) {
            List<Expe> expes = new ArrayList<Expe>();
            for (int i = 0; i < familyInfo.getExpList().size(); i++) {
                Expe expe = new Expe();
                expe.pbId = familyInfo.getExpList().get(i).getPbId();
                expe.sex = familyInfo.getExpList().get(i).getSex();
                expe.years = familyInfo.getExpList().get(i).getYears();
                expes.add(expe);
            }
            String json = JSONUtil.getInstance().toJsonString(expes);
            params.addEncodeBodyParameter("expeJson", json);
        }

        if (familyInfo.getPhotoList() != null && familyInfo.getPhotoList().size() > 0) {
            List<Album> albums = new ArrayList<Album>();
            for (int i = 0; i < familyInfo.getPhotoList().size(); i++) {
                Album album = new Album();
                album.setOriginal(familyInfo.getPhotoList().get(i).getUpLoadUrl());
                // The first photo is marked as the default (isDefault 1) and every later one gets
                // 0. For three photos that gives 1, 0, 0, so reordering the list changes the
                // default.
                if (i == 0) {
                    album.setIsDefault(1);
                } else {
                    album.setIsDefault(0);
                }
                album.setScale(familyInfo.getPhotoList().get(i).getScale());
                if (!StringUtil.isEmpty(familyInfo.getPhotoList().get(i).getTagInfo())) {
                    album.setTagInfo(familyInfo.getPhotoList().get(i).getTagInfo());
                }
                albums.add(album);
            }
            String json = JSONUtil.getInstance().toJsonString(albums);
            params.addEncodeBodyParameter("albumsJson", json);
        }

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void applyFamily(ApplyFosterFamilyInfo familyInfo, ParseRequestCallBack callBack) {
        String api = "appFamily/applyFamily";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        // This variant takes userId and session from the info object instead of the current user.
        params.addEncodeBodyParameter("userId", familyInfo.getUserId());
        params.addEncodeBodyParameter("session", familyInfo.getSession());

        params.addEncodeBodyParameter("idcard", familyInfo.getIdcard());
        params.addEncodeBodyParameter("idcardPic", familyInfo.getIdcardPic());
        params.addEncodeBodyParameter("interviewDate", familyInfo.getInterviewDate());
        params.addEncodeBodyParameter("interviewTime", familyInfo.getInterviewTime());
        params.addEncodeBodyParameter("trueName", familyInfo.getTrueName());
        params.addEncodeBodyParameter("name", familyInfo.getName());

        // qq and wechat are sent only when qq is non-empty. wechat is then sent whatever its
        // value.
        if (!TextUtils.isEmpty(familyInfo.getQq())) {
            params.addEncodeBodyParameter("qq", familyInfo.getQq());
            TextUtils.isEmpty(familyInfo.getWechat());
            params.addEncodeBodyParameter("wechat", familyInfo.getWechat());
        }

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 列表搜索寄养
     */
    public void getFamilyList(int page, String regionId, String petTypeId, String ffType, String enableRemark, double longitude, double latitude, String sortFld, int sortMode, ParseRequestCallBack callBack) {
        // The list screen uses a page size of 15 and distance 0, which leaves the distance
        // parameter out.
        getFamilyList(page, 15, 0, regionId, petTypeId, null, null, ffType, null, enableRemark, longitude, latitude, sortFld, sortMode, callBack);
    }

    public void searchFamilyList(int page, String regionId, String name, double longitute, double latitude, ParseRequestCallBack callBack) {
        // Search uses a page size of 20, no sort field and sortMode 1, and filters only by region
        // and name.
        getFamilyList(page, 20, 0, regionId, null, null, null, null, name, null, longitute, latitude, null, 1, callBack);
    }

    /**
     * 获取寄养家庭 送养家庭 for 地图
     */
    public void getFosterFamilyMap(String regionId, String petTypeId, String ffType, String enableRemark, double longitude, double latitude, String sortFld, int sortMode, ParseRequestCallBack callBack) {
        // Uses page 1 with Integer.MAX_VALUE as the page size so every matching family arrives in
        // one response for the map. Distance is 0, so no distance filter is sent.
        getFamilyList(1, Integer.MAX_VALUE, 0, regionId, petTypeId, null, null, ffType, null, enableRemark, longitude, latitude, sortFld, sortMode, callBack);
    }

    /**
     * Only userId, page, pageSize, latitude/longitude and sortMode are always sent. Every other
     * filter is added only when non-empty, or for distance only when above 0.
     */
    public void getFamilyList(int page, int pageSize, int distance, String regionId, String petTypeId, String reIds, String fIds, String ffType, String name, String enableRemark, double longitude, double latitude, String sortFld, int mod, ParseRequestCallBack callBack) {
        String api = "appFamily/getFamilyList";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        // Anonymous users can list families, since userId is left out when empty.
        if (!TextUtils.isEmpty(getUserId())) {
            params.addEncodeBodyParameter("userId", getUserId());
        }
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (distance > 0) {
            params.addEncodeBodyParameter("distance", distance);
        }
        if (!StringUtil.isEmpty(regionId)) {
            params.addEncodeBodyParameter("regionId", regionId);
        }
        if (!StringUtil.isEmpty(petTypeId)) {
            params.addEncodeBodyParameter("ptIds", petTypeId);
        }
        if (!StringUtil.isEmpty(reIds)) {
            params.addEncodeBodyParameter("reIds", reIds);
        }
        if (!StringUtil.isEmpty(fIds)) {
            params.addEncodeBodyParameter("fIds", fIds);
        }
        // ffType goes to the server under the name "content", and petTypeId under "ptIds".
        if (!StringUtil.isEmpty(ffType)) {
            params.addEncodeBodyParameter("content", ffType);
        }
        if (!StringUtil.isEmpty(enableRemark)) {
            params.addEncodeBodyParameter("enableRemark", enableRemark);
        }
        if (!StringUtil.isEmpty(name)) {
            params.addEncodeBodyParameter("name", name);
        }
        // The latitude goes before the longitude here, while this method takes longitude before
        // latitude. Keep this order when passing them on.
        addBodyLatLng(params, latitude, longitude);
        if (!TextUtils.isEmpty(sortFld)) {
            params.addEncodeBodyParameter("sortFld", sortFld);
        }
        // mod is sent as sortMode even when sortFld is empty.
        params.addEncodeBodyParameter("sortMode", mod);

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * Every parameter is optional. The coordinates come from the stored family position only when
     * UserManage and that position exist.
     */
    public void getFamilyInfo(String ffId, ParseRequestCallBack callBack) {
        String api = "appFamily/getFamilyInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        if (!StringUtil.isEmpty(ffId)) {
            params.addEncodeBodyParameter("ffId", ffId);
        }
        if (!StringUtil.isEmpty(getUserId())) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        if (UserManage.getInstance() != null && UserManage.getInstance().getFamPosition() != null) {
            addBodyLatLng(params, UserManage.getInstance().getFamPosition().getLatitude(), UserManage
                    .getInstance().getFamPosition().getLongitude());
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 获取寄养家庭评论列表
     *
     * @param ffId
     * @param page
     * @param contentFlag 为 -1 时改用 tagInfo 过滤
     * @param tagInfo
     * @param callBack
     */
    public void getFosterFamilyComment(String ffId, int page, int contentFlag, String tagInfo, ParseRequestCallBack callBack) {
        String api = "appFamily/getComments";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        // String.valueOf turns a null ffId into the text "null" rather than leaving the parameter
        // out.
        params.addEncodeBodyParameter("ffId", String.valueOf(ffId));
        params.addEncodeBodyParameter("page", String.valueOf(page));
        params.addEncodeBodyParameter("pageSize", 15);
        // A contentFlag of -1 drops that filter and allows filtering by tagInfo instead, which is
        // sent only when non-empty. With -1 and an empty tagInfo, neither parameter is sent.
        if (contentFlag != -1) {
            params.addEncodeBodyParameter("contentFlag", "" + contentFlag);
        } else if (!StringUtil.isEmpty(tagInfo)) {
            params.addEncodeBodyParameter("tagInfo", "" + tagInfo);
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 类型传空
     */
    public void getScreenFosterFamilyListMap(int distance, double longitude, double latitude, ParseRequestCallBack callBack) {
        getScreenFosterFamilyList(1, 1000, distance, null, "", longitude, latitude, callBack);
    }
}
