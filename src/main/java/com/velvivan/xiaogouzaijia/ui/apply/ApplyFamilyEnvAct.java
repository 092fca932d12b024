/*
 * Implements a screen for editing a family's home environment: house type, floor area, room
 * layout, how many pets it suits, and seven amenity checkboxes. initView binds the views and calls
 * getIntentData, which loads the FamSetting held by the DBUtil singleton and fills the screen from
 * it; if no family info is in memory, it first restores a local draft. Each dialog callback writes
 * the user's choice straight into that shared FamSetting. On save, the checkbox states are copied
 * into it too, and the whole object goes to the server when the caller was EditFamilyAct, or into
 * a per-user SharedPreferences draft otherwise. Checkbox 7 is mutually exclusive with checkboxes
 * 1–6.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamSetting;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyDetails;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.SelectDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

/**
 * Implements both listener interfaces so the four clickable rows and checkboxes 1–6 share this
 * activity's handler methods; checkbox 7 gets its own anonymous listener instead.
 */
public class ApplyFamilyEnvAct extends AppActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView applyfamilyTvAddress;
    private TextView applyfamilyTvArea;
    private TextView applyfamilyTvHouseType;
    private TextView applyfamilyTvPet;
    private ImageView applyfamilyIvAddress;
    /**
     * The save code maps checkboxes 1–6 to the FamSetting flags sfAc, sfElevator, sfClosedBalcony,
     * sfSeaside, sfGarden and sfEasyTraffic, and checkbox 7 to sfNone.
     */
    private CheckBox cbItem1;
    private CheckBox cbItem2;
    private CheckBox cbItem3;
    private CheckBox cbItem4;
    private CheckBox cbItem5;
    private CheckBox cbItem6;
    private CheckBox cbItem7;
    /**
     * Each click on a row creates a new dialog and stores it in one of these fields, replacing the
     * reference to any earlier dialog.
     */
    private EditDialog editDialog;
    SelectDialog dialog;
    /**
     * Holds the class name passed in the "fromClass" intent extra; on save it selects the
     * server-update path or the local-draft path.
     */
    private String fromClass;
    @Override
    public void initView() {
        initActionBar();
        applyfamilyTvAddress = (TextView) findViewById(R.id.applyfamily_tv_address);
        applyfamilyTvArea = (TextView) findViewById(R.id.applyfamily_tv_area);
        applyfamilyTvHouseType = (TextView) findViewById(R.id.applyfamily_tv_house_type);
        applyfamilyTvPet = (TextView) findViewById(R.id.applyfamily_tv_pet);
        applyfamilyIvAddress = (ImageView) findViewById(R.id.applyfamily_iv_address);
        cbItem1 = (CheckBox) findViewById(R.id.cb_item1);
        cbItem2 = (CheckBox) findViewById(R.id.cb_item2);
        cbItem3 = (CheckBox) findViewById(R.id.cb_item3);
        cbItem4 = (CheckBox) findViewById(R.id.cb_item4);
        cbItem5 = (CheckBox) findViewById(R.id.cb_item5);
        cbItem6 = (CheckBox) findViewById(R.id.cb_item6);
        cbItem7 = (CheckBox) findViewById(R.id.cb_item7);
        // These row ids are matched in onClick to choose which dialog opens.
        findViewById(R.id.applyfamily_ly_address).setOnClickListener(this);
        findViewById(R.id.applyfamily_ly_area).setOnClickListener(this);
        findViewById(R.id.applyfamily_ly_house_type).setOnClickListener(this);
        findViewById(R.id.applyfamily_ly_pet).setOnClickListener(this);
        // Stored checkbox states are restored before any change listener is attached, so restoring
        // them does not trigger the exclusive-unchecking logic below.
        getIntentData();
        cbItem1.setOnCheckedChangeListener(this);
        cbItem2.setOnCheckedChangeListener(this);
        cbItem3.setOnCheckedChangeListener(this);
        cbItem4.setOnCheckedChangeListener(this);
        cbItem5.setOnCheckedChangeListener(this);
        cbItem6.setOnCheckedChangeListener(this);
        // Checking box 7 clears boxes 1–6. Each of those boxes then fires the shared listener with
        // isChecked false, which does nothing, so the two listeners never loop.
        cbItem7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking box 7 leaves boxes 1–6 as they are.
                if (isChecked) {
                    cbItem1.setChecked(!isChecked);
                    cbItem2.setChecked(!isChecked);
                    cbItem3.setChecked(!isChecked);
                    cbItem4.setChecked(!isChecked);
                    cbItem5.setChecked(!isChecked);
                    cbItem6.setChecked(!isChecked);
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("家庭环境");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written unless check passes; a failed check only shows a toast.
                if (check()) {
                    // Checkbox states are stored as 1 or 0 in the shared FamSetting, which both
                    // save paths below then serialize.
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfAc(cbItem1.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfElevator(cbItem2.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfClosedBalcony(cbItem3.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfSeaside(cbItem4.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfGarden(cbItem5.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfEasyTraffic(cbItem6.isChecked() ? 1 : 0);
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSfNone(cbItem7.isChecked() ? 1 : 0);

                    // Compares the caller's class name with EditFamilyAct's; a match sends the
                    // data to the server, and any other value, including null, saves a local
                    // draft.
                    if(EditFamilyAct.class.getName().equals(fromClass)){
                        // The current user's ffId and session are copied into FamSetting before
                        // serializing, so the request body carries them with the settings.
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setFfId(getUserInstance().getFfId());
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSession(getUserInstance().getSession());
                        // The full FamSetting is sent as one JSON string. The screen sets the
                        // result and closes only in onParesSuccess; every failure callback just
                        // shows a toast and stays open.
                        HttpRequest.getInstance().updateFamilyModificationSetting(JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting()), new ParseRequestCallBack(ApplyFamilyEnvAct.this) {
                            @Override
                            public void onFailureNoData(String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                                toast("操作成功");
                                // Result code 51 is set on both save paths, so the caller receives
                                // the same code whether the data went to the server or to the
                                // draft.
                                setResult(51);
                                backKeyCallBack();
                            }

                            @Override
                            public void onNetWorkFailure(String errorStr) {
                                toast(errorStr);
                            }

                            @Override
                            public void onParesFailure(String errorMessage) {
                                toast(errorMessage);
                            }
                        });
                    }else {
                        // The draft is stored in preferences obtained for the current user id,
                        // under the FAMILYENV key. commit writes it synchronously, and
                        // getIntentData reads the same key back.
                        SPUtils.getInstance(ApplyFamilyEnvAct.this, getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYENV, JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting())).commit();

                        setResult(51);
                        backKeyCallBack();
                    }
                } else {
                    toast("请填写完整");
                }
            }
        }).setTextColor(ContextCompat.getColor(this,R.color.golden_yellow));
    }

    /**
     * Returns true only when house space, house type and suitable cat count are non-empty in
     * FamSetting, the layout TextView shows text, and at least one checkbox is checked. For
     * example, with all fields filled and only box 7 checked, it returns true; with all fields
     * filled and no box checked, it returns false.
     */
    private boolean check() {
        if (TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseSpace()) ||
                TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseType()) ||
                TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSuitCatNum()) ||
                TextUtils.isEmpty(applyfamilyTvHouseType.getText())) {
            return false;
        }

        // Box 7 on its own is enough to pass.
        if(cbItem7.isChecked()){
            return true;
        }

        if(cbItem1.isChecked()||cbItem2.isChecked()||cbItem3.isChecked()||cbItem4.isChecked()||cbItem5.isChecked()||cbItem6.isChecked()){
            return true;
        }
        return false;
    }

    @Override
    protected void getIntentData() {
        // Read before anything else so the save handler can later choose its path.
        fromClass=getIntent().getStringExtra("fromClass");

        // When no family info is in memory, it is rebuilt, and a local draft is restored if a
        // saved JSON exists. getApplyFamily rebuilds the info, and the draft's FamSetting then
        // replaces the one it holds.
        if (null == DBUtil.getInstance().getFamilyInfo()) {
            DBUtil.getInstance().getApplyFamily();
            if (!TextUtils.isEmpty(SPUtils.getInstance(ApplyFamilyEnvAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENV, ""))) {
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamSetting(JSONUtil.getInstance().JsonToJava(SPUtils.getInstance(ApplyFamilyEnvAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYENV, ""), FamSetting.class));
            }
        }

        // Everything from here on fills the screen from the current FamSetting, whether it was
        // already in memory or restored above.
        FamilyDetails familyDetails = DBUtil.getInstance().getFamilyInfo().getFamilyDetails();
        if (null != familyDetails && !TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseType())) {
            String houseType = DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseType();
            applyfamilyTvAddress.setText(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseType());
            applyfamilyIvAddress.setVisibility(View.VISIBLE);
            // Picks the house-type icon by matching the stored text exactly; any value other than
            // the two listed gets icon_flat.
            if (houseType.equals("公寓住宅")) {
                applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_singleroom);
            } else if (houseType.equals("别墅")) {
                applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_villa_big);
            } else {
                applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_flat);
            }
        }
        // The stored area already ends in "㎡", because the area dialog appends it before saving,
        // so it is shown as stored.
        if (!TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseSpace())) {
            applyfamilyTvArea.setText(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseSpace());
        }
        if (!TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSuitCatNum())) {
            // Only the cat count is tested, but the dog and mini-pet counts are joined into the
            // text as well; for example, cat "2", dog "1" and mini-pet "0" give "2猫1狗0小宠".
            applyfamilyTvPet.setText(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSuitCatNum() + "猫" + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSuitDogNum() + "狗" + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSuitMiniPetNum() + "小宠");
        }
        // For example, counts of 3, 1 and 1 sum to 5 and show "3室1厅1阳台". If all three are 0, the
        // TextView stays empty and check fails until a layout is picked.
        if ((DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseRoomNum()
                + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseHallNum()
                + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseBalconyNum()) > 0) {
            applyfamilyTvHouseType.setText(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseRoomNum()
                    + "室" + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseHallNum()
                    + "厅" + DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseBalconyNum() + "阳台");
        }
        // A flag equal to 1 means checked; any other value leaves the box unchecked.
        cbItem1.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfAc()==1);
        cbItem2.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfElevator()==1);
        cbItem3.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfClosedBalcony()==1);
        cbItem4.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfSeaside()==1);
        cbItem5.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfGarden()==1);
        cbItem6.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfEasyTraffic()==1);
        cbItem7.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getSfNone()==1);
        // The superclass hook runs only after this screen's own fields are filled.
        super.getIntentData();
    }

    @Override
    protected void backKeyCallBack() {
        // finish runs after the superclass back handling, so the activity always closes, whether
        // leaving by the back button or after a save.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyfamily_ly_address:
                // SelectDialog mode 3 returns the chosen house type as a String; it is shown,
                // given an icon, and stored as houseType.
                dialog = new SelectDialog(this, 3);
                dialog.setOnResultListener(new CallBackObjListener() {
                    @Override
                    public void onResultObject(Object obj) {
                        String houseType = (String) obj;
                        applyfamilyTvAddress.setText((String) obj);
                        applyfamilyIvAddress.setVisibility(View.VISIBLE);
                        if (houseType.equals("单元住宅")) {
                            applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_apartment);
                        } else if (houseType.equals("公寓住宅")) {
                            applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_singleroom);
                        } else {
                            applyfamilyIvAddress.setBackgroundResource(R.drawable.icon_villa);
                        }
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setHouseType(houseType);
                    }
                });
                dialog.show();
                break;
            case R.id.applyfamily_ly_area:
                // Opens a text-entry dialog for the area. On confirm, "㎡" is appended both on
                // screen and in FamSetting, so "120" is stored as "120㎡".
                editDialog = new EditDialog(this, "房屋面积", true);
                editDialog.setTextDesc("");
                editDialog.setOnHihtClickListener(new EditDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick(String result) {
                        applyfamilyTvArea.setText(result + "㎡");
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setHouseSpace(result + "㎡");
                    }
                });
                editDialog.show();
                break;
            case R.id.applyfamily_ly_house_type:
                // SelectDialog mode 1 returns three strings for rooms, halls and balconies. Only
                // the first character of each is parsed, so "3室" becomes 3; each count can
                // therefore hold only one digit.
                dialog = new SelectDialog(this, 1);
                dialog.setOnResultListener(new CallBackObjListener() {

                    @Override
                    public void onResultObject(Object obj) {
                        List<String> houseModel = (List<String>) obj;
                        applyfamilyTvHouseType.setText(houseModel.get(0) + houseModel.get(1) + houseModel.get(2));
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setHouseRoomNum(Integer.parseInt(houseModel.get(0).substring(0, 1)));
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setHouseHallNum(Integer.parseInt(houseModel.get(1).substring(0, 1)));
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setHouseBalconyNum(Integer.parseInt(houseModel.get(2).substring(0, 1)));
                    }
                });
                dialog.show();
                break;
            case R.id.applyfamily_ly_pet:
                // SelectDialog mode 2 returns three strings for cats, dogs and small pets. All
                // three are joined for display, but each stored count is cut from the start of its
                // label.
                dialog = new SelectDialog(this, 2);
                dialog.setOnResultListener(new CallBackObjListener() {
                    @Override
                    public void onResultObject(Object obj) {
                        List<String> pet = (List<String>) obj;
                        applyfamilyTvPet.setText(pet.get(0) + pet.get(1) + pet.get(2));
                        // A label of two characters or fewer, such as "2猫", keeps only its first
                        // character, "2". Any longer label keeps its first three characters.
                        if(pet.get(0).length()>2){
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitCatNum(pet.get(0).substring(0, 3));
                        }else{
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitCatNum(pet.get(0).substring(0, 1));
                        }
                        if(pet.get(1).length()>2){
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitDogNum(pet.get(1).substring(0, 3));
                        }else{
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitDogNum(pet.get(1).substring(0, 1));
                        }
                        // For small pets, the rule depends on a "+" instead of length: a label
                        // containing "+" keeps three characters, and any other label keeps one.
                        if(pet.get(2).contains("+")){
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitMiniPetNum(pet.get(2).substring(0, 3));
                        }else {
                            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().setSuitMiniPetNum(pet.get(2).substring(0, 1));
                        }
                    }
                });
                dialog.show();
                break;
        }
    }


    @Override
    public int getContentView() {
        // Layout resource that holds every view id looked up in initView.
        return R.layout.act_server_applyfamily_env;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            cbItem7.setChecked(!isChecked);
        }
    }

}
