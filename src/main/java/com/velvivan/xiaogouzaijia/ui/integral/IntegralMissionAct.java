/*
 * Lists points tasks fetched from the server, grouped into a daily section and a basic section,
 * each led by a synthetic title row, under a tappable header that opens the points mall. initView
 * wires up the list and header before initData sends the request; on success the total points are
 * stored for the mall sign-in URL and a new adapter is bound. Tapping a task opens its detail
 * screen with a bundled asset page chosen by the task's action. Tapping the header checks for a
 * bound phone and a login, then builds a signed auto-login URL and starts CreditActivity.
 */
package com.velvivan.xiaogouzaijia.ui.integral;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.intergal.IntegralMission;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.integral.adapter.IntegralMissionAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralMissionAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mlv;
    private IntegralMissionAdapter adapter;
    /**
     * Points total from the last successful load; it is 0 until then and is sent as credits in the
     * mall URL.
     */
    private int totalIntergal;
    private View head;
    private View ivIntegralMission;
    /**
     * Stays true until a load succeeds, so retries after failures still show the loading page.
     */
    boolean isFirst = true;

    @Override
    public int getContentView() {
        return R.layout.act_integral_mission;
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        head = LayoutInflater.from(this).inflate(R.layout.integral_mission_head,null);
        ivIntegralMission = head.findViewById(R.id.iv_integral_mission_head);
        ivIntegralMission.setOnClickListener(this);
        mlv = (ListView) findViewById(R.id.lv);
        // Added with isSelectable false, so the header takes list position 0 and raises no item
        // click; onItemClick offsets positions by one to account for it.
        mlv.addHeaderView(head,null,false);
        mlv.setOnItemClickListener(this);
        initData();
    }

    /**
     * Retrying from the error page runs the same request again.
     */
    @Override
    public void onErrorListener() {
        initData();
    }

    /**
     * Flattened rows handed to the adapter; cleared and rebuilt on each successful load.
     */
    private List<IntegralMission> list = new ArrayList<IntegralMission>();

    private void initData() {
        if (isFirst)
            showLoadingPage();
        HttpRequest.getInstance().getIntergalMissions(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                isFirst = false;
                totalIntergal = requestBaseParse.getIntegralCount();
                List<IntegralMission> baseList = JsonParse.getInstance().parseIntegralMissionList(
                        requestBaseParse.getResults());
                list.clear();
                //区分日常任务和基础任务
                int count = 0;
                List<IntegralMission> rcList = new ArrayList<IntegralMission>();     //day task
                List<IntegralMission> jcList = new ArrayList<IntegralMission>();     //basic task
                for (IntegralMission im : baseList) {
                    // A type above 1 counts as daily and anything else as basic; only daily tasks
                    // with finish > 0 add to the done count.
                    if (im.getType() > 1) {
                        rcList.add(im);
                        if(im.getFinish()>0)count++;
                    } else {
                        jcList.add(im);
                    }
                }
                // Each non-empty group is led by a type 4 title row. For example, three daily
                // tasks with two finished give a title ending in 2/3, followed by the three tasks,
                // then the basic title and the basic tasks.
                if (rcList.size() > 0) {
                    IntegralMission im = new IntegralMission();
                    im.setType(4);
                    im.setActionDesc(getString(R.string.everyday_mission) + count+"/"+rcList.size());
                    list.add(im);
                    list.addAll(rcList);
                }
                if (jcList.size() > 0) {
                    IntegralMission im = new IntegralMission();
                    im.setType(4);
                    im.setActionDesc(getString(R.string.complete_infomation));
                    list.add(im);
                    list.addAll(jcList);
                }
                showDataPage();
                // A new adapter is created and bound on every success instead of reusing the old
                // one.
                adapter = new IntegralMissionAdapter(IntegralMissionAct.this);
                mlv.setAdapter(adapter);
                adapter.upData(list);
            }

            @Override
            public void onParesFailure(String errorMessage) {
                showErrorPage(errorMessage);
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
                showErrorPage();
            }

            // An empty result shows the empty page and leaves isFirst unchanged.
            @Override
            public void onFailureNoData(String errorMessage) {
                showEmptyPage(getString(R.string.integral_null));
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText(getString(R.string.integral_task));
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_integral_mission_head:
                // Missing user info or an empty phone number brings up a prompt whose left button
                // opens the bind-phone screen. Otherwise the mall path runs, and it still requires
                // a login.
                if (getUserInstance().getUserInfo() == null || StringUtil.isEmpty(getUserInstance().getUserInfo().getPhone())) {
                    showMultiHintDialog(this, getString(R.string.warm_prompt), getString(R.string.convert_merchandise_to_bind_phone), getString(R.string.bindPhone), getString(R.string.i_know), new HintDialog.onHihtClick() {
                        @Override
                        public void onLeftClick() {
                            ActNavigator.getInstance().goToBindPhoneAct(IntegralMissionAct.this);
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
                }else {
                    starMerchandiseMall();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 maps list positions below the header to adapter indices.
        IntegralMission item = adapter.getItem(position - 1);
        String url = null;
        // Each known action maps to its own bundled HTML page, and any other non-empty action maps
        // to openApp.html. A null item or empty action leaves url null; the detail screen uses the
        // task's descUrl instead when it contains http.
        if (item != null && !StringUtil.isEmpty(item.getAction())) {
            if (item.getAction().equals("userinfo")) {
                url = "file:///android_asset/task/fillUsrInfo.html";
            } else if (item.getAction().equals("family")) {
                url = "file:///android_asset/task/fillFmlInfo.html";
            } else if (item.getAction().equals("article_share")) {
                url = "file:///android_asset/task/shareStory.html";
            } else if (item.getAction().equals("pet")) {
                url = "file:///android_asset/task/fillPetInfo.html";
            } else if (item.getAction().equals("article_publish")) {
                url = "file:///android_asset/task/pubStory.html";
            } else if (item.getAction().equals("article_praise")) {
                url = "file:///android_asset/task/heartStory.html";
            } else if (item.getAction().equals("article_comment")) {
                url = "file:///android_asset/task/pubComm.html";
            } else {
                url = "file:///android_asset/task/openApp.html";
            }
        }
        ActNavigator.getInstance().goToIntegralMissionDetailAct(this, item, url);
    }

    /**
     * 进入商品兑换中心
     */
    private void starMerchandiseMall() {
        // If the user is not logged in, only a toast is shown and no URL is built.
        if (!getUserInstance().isLogin()) {
            toast(getString(R.string.please_login));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CreditActivity.class);
        intent.putExtra("navColor", "#f6f6f6");
        intent.putExtra("titleColor", "#88888d");
        intent.putExtra("url", getMerchandiseUrl());
        startActivity(intent);
    }

    /**
     * 获取商城地址
     */
    private String getMerchandiseUrl() {
        // A single timestamp feeds both the signed values and the URL, so the two always match.
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", getUserInstance().getUserId() + "");
        params.put("credits", totalIntergal + "");
        params.put("appKey", HttpURL.getInstance().getDuibaKey());
        params.put("timestamp", timestamp + "");
        params.put("appSecret", HttpURL.getInstance().getDuibaSecret());
        // Values are ordered by a case-sensitive sort of their keys: appKey, appSecret, credits,
        // timestamp, uid.
        String[] paramsArray = new String[params.size()];
        List<String> paramsKeyArray = new ArrayList<String>(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsKeyArray.add(entry.getKey());
        }
        Collections.sort(paramsKeyArray, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return (o1).compareTo(o2);
            }
        });
        for (int i = 0; i < paramsKeyArray.size(); i++) {
            paramsArray[i] = params.get(paramsKeyArray.get(i));
        }
        // The ordered values are joined with no separator by removing the brackets, spaces and
        // commas that Arrays.toString adds, then hashed with MD5Helper.Encrypt5. The secret is
        // part of the signed string but not the returned URL, which carries only credits, uid,
        // timestamp, appKey and sign.
        String signStr = MD5Helper.Encrypt5((Arrays.toString(paramsArray).replace("[", "").replace("]", "").replace(" ", "").replace(",", "")));
        return "http://www.duiba.com.cn/autoLogin/autologin?&credits=" + totalIntergal + "&uid=" + getUserInstance().getUserId() + "&timestamp=" + timestamp + "&appKey=" + HttpURL.getInstance().getDuibaKey() + "&sign=" + signStr;
    }
}
