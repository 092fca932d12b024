/*
 * Edits the "other" part of a family's details, held in the shared model reached through DBUtil.
 * The form covers where the pet may rest (bed, sofa, bedroom, fixed area) and who else lives in
 * the home, with a count for each group. initView finds the views, wires the check listeners, then
 * fills the form from the model. The Save button runs save, which checks the form, writes it back
 * into that same model and stores it as JSON in per-user preferences. Only when the screen was
 * opened from EditFamilyAct does save also send the data to the server, and it closes with result
 * code 55.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.ChangeNumberLineaLayoutView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

public class ApplyFamilyEnvOtherAct extends AppActivity{
    private CheckBox cbBed;
    private CheckBox cbSofa;
    private CheckBox cbBedroom;
    private CheckBox cbPetArea;
    private CheckBox cbPartner;
    private CheckBox cbParent;
    private CheckBox cbChild;
    private CheckBox cbFriend;
    private CheckBox cbAlone;
    /**
     * Count rows for the four household groups; each is visible only while its check box is
     * checked, and save reads its number through count.
     */
    private ChangeNumberLineaLayoutView llPartner;
    private ChangeNumberLineaLayoutView llParent;
    private ChangeNumberLineaLayoutView llChild;
    private ChangeNumberLineaLayoutView llFriend;

    /**
     * Class name of the screen that opened this one, read from the "fromClass" extra; save
     * compares it with EditFamilyAct to decide whether to upload.
     */
    private String fromClass;
    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_env_other;
    }

    @Override
    public void initView() {
        initActionBar();
        cbBed = (CheckBox) findViewById(R.id.cb_bed);
        cbSofa = (CheckBox) findViewById(R.id.cb_sofa);
        cbBedroom = (CheckBox) findViewById(R.id.cb_bedroom);
        cbPetArea = (CheckBox) findViewById(R.id.cb_pet_area);
        cbPartner = (CheckBox) findViewById(R.id.cb_partner);
        cbParent = (CheckBox) findViewById(R.id.cb_parent);
        cbChild = (CheckBox) findViewById(R.id.cb_child);
        cbFriend = (CheckBox) findViewById(R.id.cb_friend);
        cbAlone = (CheckBox) findViewById(R.id.cb_alone);

        llPartner = (ChangeNumberLineaLayoutView) findViewById(R.id.ll_partner);
        llParent = (ChangeNumberLineaLayoutView) findViewById(R.id.ll_parent);
        llChild = (ChangeNumberLineaLayoutView) findViewById(R.id.ll_child);
        llFriend = (ChangeNumberLineaLayoutView) findViewById(R.id.ll_friend);

        // The listeners must be in place before getIntentData restores the boxes, so that
        // restoring a checked group also shows its count row and unchecks alone.
        setClick();

        getIntentData();
    }


    /**
     * Keeps "lives alone" and the four household groups mutually exclusive. Checking a group shows
     * its count row and unchecks alone; unchecking it hides the row with INVISIBLE, so the layout
     * keeps its space. Checking alone unchecks all four groups, whose own listeners then hide
     * their rows. Unchecking alone changes nothing, so the listeners never bounce back and forth.
     */
    private void setClick(){
        cbPartner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llPartner.setVisibility(View.VISIBLE);
                    cbAlone.setChecked(!isChecked);
                }else {
                    llPartner.setVisibility(View.INVISIBLE);
                }
            }
        });
        cbParent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llParent.setVisibility(View.VISIBLE);
                    cbAlone.setChecked(!isChecked);
                }else {
                    llParent.setVisibility(View.INVISIBLE);
                }
            }
        });
        cbChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llChild.setVisibility(View.VISIBLE);
                    cbAlone.setChecked(!isChecked);
                }else {
                    llChild.setVisibility(View.INVISIBLE);

                }
            }
        });
        cbFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llFriend.setVisibility(View.VISIBLE);
                    cbAlone.setChecked(!isChecked);
                }else {
                    llFriend.setVisibility(View.INVISIBLE);
                }

            }
        });
        cbAlone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbPartner.setChecked(!isChecked);
                    cbParent.setChecked(!isChecked);
                    cbChild.setChecked(!isChecked);
                    cbFriend.setChecked(!isChecked);
                }

            }
        });
    }


    private void setTopCheck(CheckBox... list){
        for (CheckBox temp:list){
            temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        cbPetArea.setChecked(false);
                    }
                }
            });
        }
    }

    @Override
    public void onErrorListener() {

    }


    /**
     * Restores the form from the shared model: each stored flag above 0 checks its box, and 0
     * leaves the box untouched here.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        fromClass = getIntent().getStringExtra("fromClass");
        cbBed.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getOnTheBed()>0);
        cbSofa.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getOnTheSofa()>0);
        cbBedroom.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getInTheRoom()>0);
        cbPetArea.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getFixedArea()>0);


        // Alone is restored before the groups, so if the stored data marks both alone and a group,
        // checking the group unchecks alone again through its listener.
        cbAlone.setChecked(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveAlone()>0);
        // A group with a count above 0 is checked and its count is written into the row as text,
        // e.g. a partner count of 2 becomes "2".
        if(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLivePartner()>0){
            cbPartner.setChecked(true);
            llPartner.setContent(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLivePartner()+"");
        }
        if(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveParents()>0){
            cbParent.setChecked(true);
            llParent.setContent(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveParents()+"");
        }
        if(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveChild()>0){
            cbChild.setChecked(true);
            llChild.setContent(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveChild()+"");
        }
        if(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveFriend()>0){
            cbFriend.setChecked(true);
            llFriend.setContent(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveFriend()+"");
        }

    }

    /**
     * Reads a count row's text as an int: "3" gives 3, while empty text, "abc", a value beyond int
     * range or null text all end in NumberFormatException and give 0, which save then rejects for
     * a checked group.
     */
    private int count(ChangeNumberLineaLayoutView view) {
        try {
            return Integer.parseInt(view.getData());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保存其他资料
     */
    private void save(){
        // At least one of alone or the four groups must be checked; otherwise nothing is written
        // and the screen stays open.
        if(!cbAlone.isChecked() && !cbPartner.isChecked() &&
                !cbParent.isChecked() && !cbChild.isChecked() &&
                !cbFriend.isChecked()){
            toast("请勾选常住人口");
            return;
        }else {
            // Alone takes precedence: it is stored as 1 and every group count as 0, whatever the
            // rows still show.
            if(cbAlone.isChecked()){
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveAlone(cbAlone.isChecked()?1:0);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLivePartner(0);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveParents(0);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveChild(0);
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveFriend(0);
            }else {
                // Otherwise each group is checked in turn, in the order partner, parents, child,
                // friend. A checked group needs a count above 0, and save stops with a toast at
                // the first one that fails; an unchecked group is stored as 0. Example: partner
                // checked with 2 and child unchecked stores 2 and 0.
                DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveAlone(0);
                if (cbPartner.isChecked()){
                    // A count that is not a number an int holds is read as 0.
                    int temp = count(llPartner);
                    if(temp<=0){
                        toast("伴侣数量需要大于0才可勾选");
                        return;
                    }else {
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLivePartner(temp);
                    }
                }else {
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLivePartner(0);
                }
                if(cbParent.isChecked()){
                    int temp = count(llParent);
                    if(temp<=0){
                        toast("父母数量需要大于0才可勾选");
                        return;
                    }else {
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveParents(temp);
                    }
                }else {
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveParents(0);
                }
                if(cbChild.isChecked()){
                    int temp = count(llChild);
                    if(temp<=0){
                        toast("孩子数量需要大于0才可勾选");
                        return;
                    }else {
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveChild(temp);
                    }
                }else {
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveChild(0);
                }
                if(cbFriend.isChecked()){
                    int temp = count(llFriend);
                    if(temp<=0){
                        toast("朋友数量需要大于0才可勾选");
                        return;
                    }else {
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveFriend(temp);
                    }
                }else {
                    DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setLiveFriend(0);
                }

            }

        }

        // The four resting-place flags are stored as 1 or 0 only after the household part has
        // passed, since each failing check above returns first.
        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setOnTheBed(cbBed.isChecked()?1:0);
        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setOnTheSofa(cbSofa.isChecked()?1:0);
        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setInTheRoom(cbBedroom.isChecked()?1:0);
        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setFixedArea(cbPetArea.isChecked()?1:0);



        // The whole "other" object is stored as JSON under SPUtils.FAMILYENVOTHER, in preferences
        // opened for the current user id. commit writes it synchronously, before the branch below
        // runs.
        SPUtils.getInstance(this,getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYENVOTHER,
                JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther())).commit();
        // The data goes to the server only when this screen was opened from EditFamilyAct. From
        // any other caller, including one that sent no extra, the screen closes at once with
        // result 55.
        if(EditFamilyAct.class.getName().equals(fromClass)){
            // Session and ffId are set on the object after it was stored locally, so the
            // preferences copy above does not carry them but the uploaded JSON does.
            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setSession(this.getUserInstance().getSession());
            DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setFfId(this.getUserInstance().getFfId());
            // On success the caller gets result 55 and the screen closes. Every failure path only
            // shows the message and leaves the screen open, so the user can save again.
            HttpRequest.getInstance().updateFamilyModificationSettingOther(JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther()), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    toast("操作成功");
                    setResult(55);
                    backKeyCallBack();
                }

                @Override
                public void onFailureNoData(String msg) {
                    toast(msg);
                }
                @Override
                public void onParesFailure(String errorMsg) {
                    toast(errorMsg);
                }

                @Override
                public void onNetWorkFailure(String errorMsg) {
                    toast(errorMsg);
                }
            });
        }else {
            setResult(55);
            backKeyCallBack();
        }
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("其他资料");
        // The left button leaves without running save. The right button, tinted golden yellow,
        // runs save, which is the only path that writes the form back into the model.
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }).setTextColor(ContextCompat.getColor(this,R.color.golden_yellow));
    }

    @Override
    protected void backKeyCallBack() {
        // Runs the base back handling, then finishes; the success paths in save also use this to
        // close.
        super.backKeyCallBack();
        finish();
    }
}
