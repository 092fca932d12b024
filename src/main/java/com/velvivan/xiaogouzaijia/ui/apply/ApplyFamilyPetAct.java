/*
 * Edits the list of pet-keeping experiences (breed, sex, years) for a family application and shows
 * up to three of the user's own pet faces. The list starts from DBUtil's family info and grows
 * when the breed picker returns result 8. The adapter callbacks edit it in place. Save writes the
 * list as JSON under FAMILYPET in the per-user SPUtils store and returns result 53, which
 * ApplyFamilyJoinAct uses to mark its pet step done. When opened from EditFamilyAct, save first
 * sends the family's other settings to the server and returns only on success.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.apply.adapter.ApplyExperienceAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyFamilyPetAct extends AppActivity implements View.OnClickListener{

    private FullListView mExpListView;
    private ScrollView applyFamilyScroll;

    private View rlFace;
    private TextView tvRight;
    private FaceImageView item0;
    private FaceImageView item1;
    private FaceImageView item2;

    /**
     * Starts empty and is replaced in getIntentData by DBUtil's PetsExp list when one exists; the
     * adapter is built over this same list object.
     */
    List<PetsExp> mExpList = new ArrayList<>();
    ApplyExperienceAdapter mExpAdapter;
    private List<PetListInfo> mPetList = new ArrayList<>();
    /**
     * Class name of the opening screen from the "fromClass" extra; it picks which save path runs.
     */
    private String fromClass;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("宠物资料、养宠经验");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, nothing is saved and the screen stays open.
                if(mExpList != null && mExpList.size() > 0) {
                    // Stored per user under FAMILYPET; ApplyFamilyJoinAct reads this same key to
                    // restore the list into DBUtil.
                    SPUtils.getInstance(ApplyFamilyPetAct.this, getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYPET, JSONUtil.getInstance().toJsonString(mExpList)).commit();
                    if(EditFamilyAct.class.getName().equals(fromClass)) {
                        // Session and ffId are copied onto FamOther before it is serialised, so
                        // the request body carries them.
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setSession(getUserInstance().getSession());
                        DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().setFfId(getUserInstance().getFfId());
                        HttpRequest.getInstance().updateFamilyModificationSettingOther(JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther()),new ParseRequestCallBack(ApplyFamilyPetAct.this) {
                            @Override
                            public void onFailureNoData(String msg) {
                                ApplyFamilyPetAct.this.toast(msg);
                            }

                            @Override
                            public void onParesSuccess(RequestBaseParse requestBase) {
                                ApplyFamilyPetAct.this.toast("操作成功");
                                // The result is set before finishing so the caller's
                                // onActivityResult receives 53.
                                ApplyFamilyPetAct.this.setResult(53);
                                ApplyFamilyPetAct.this.backKeyCallBack();
                            }

                            @Override
                            public void onNetWorkFailure(String msg) {
                                ApplyFamilyPetAct.this.toast(msg);
                            }

                            @Override
                            public void onParesFailure(String msg) {
                                ApplyFamilyPetAct.this.toast(msg);
                            }
                        });
                    }else {
                        // Any other caller skips the server request and returns 53 straight away.
                        setResult(53);
                        backKeyCallBack();
                    }
                }
            }
        }).setTextColor(ContextCompat.getColor(this,R.color.golden_yellow));

    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        // Must run before the adapter is created in initView, because the adapter takes mExpList
        // as it is at that moment.
        fromClass = getIntent().getStringExtra("fromClass");
        if (DBUtil.getInstance().getFamilyInfo() != null) {
            if (DBUtil.getInstance().getFamilyInfo().getPetsExps() != null) {
                mExpList = DBUtil.getInstance().getFamilyInfo().getPetsExps();
            }
        }
    }

    private void loadData() {
        showLoadingPage();
        HttpRequest.getInstance().getPetList(new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                // Every failure still shows the data page, so the experience list stays usable
                // without the pet faces.
                ApplyFamilyPetAct.this.showDataPage();
                ApplyFamilyPetAct.this.toast(msg);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                ApplyFamilyPetAct.this.showDataPage();
                ApplyFamilyPetAct.this.toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                ApplyFamilyPetAct.this.showDataPage();
                ApplyFamilyPetAct.this.toast(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                ApplyFamilyPetAct.this.showDataPage();
                mPetList =  JsonParse.getInstance().parsePetList(requestBase.getResults());
                ApplyFamilyPetAct.this.setFacePetImage();
            }
        });
    }

    @Override
    public void initView() {
        // getIntentData runs first so mExpList is final before the adapter is built.
        getIntentData();
        initActionBar();
        mExpListView = findViewById(R.id.applyfamily_lv_expList);
        findViewById(R.id.applyfamily_addPetBreed).setOnClickListener(this);
        findViewById(R.id.ll_pet).setOnClickListener(this);
        rlFace = findViewById(R.id.rl_face);
        tvRight = findViewById(R.id.tv_right);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item0 = findViewById(R.id.item0);
        applyFamilyScroll = findViewById(R.id.applyFamilyScroll);
        mExpAdapter = new ApplyExperienceAdapter(this, mExpList);

        mExpListView.setAdapter(mExpAdapter);
        mExpAdapter.setOnItemCheckedChangeListener(new ApplyExperienceAdapter.OnItemCheckedChangeListener() {
            @Override
            public void setCheckedChangeListener(final int position, int sex) {
                // Each callback edits the entry at the adapter's position and then pushes the
                // whole list back through updateView.
                mExpList.get(position).setSex(sex);
                mExpAdapter.updateView(mExpList);
            }

            @Override
            public void setAddYearListener(int position) {
                // Example: an entry at 3 years becomes 4; the subtract callback does the reverse.
                int years = mExpList.get(position).getYears() + 1;
                mExpList.get(position).setYears(years);
                mExpAdapter.updateView(mExpList);
            }

            @Override
            public void setSubtractYearListener(int position) {
                int years = mExpList.get(position).getYears() - 1;
                mExpList.get(position).setYears(years);
                mExpAdapter.updateView(mExpList);
            }

            @Override
            public void setDeleteListener(int position) {
                if (mExpList.size() > 0) {
                    mExpList.remove(position);
                    mExpAdapter.updateView(mExpList);
                }
            }
        });
        loadData();

    }
    /**
     * Chooses face slots by pet count: 0 hides the face area and shows a hint in tvRight. 1 fills
     * item2 only, and 2 fills item1 and item2. 3 or more fill item1, item2 and item0 from the
     * first three pets and ignore the rest.
     */
    private void setFacePetImage() {
        // Made visible first so a list reloaded after being empty shows the faces again; the empty
        // branch then hides it.
        rlFace.setVisibility(View.VISIBLE);
        if(mPetList == null || mPetList.size() == 0) {
            rlFace.setVisibility(View.INVISIBLE);
            tvRight.setHint("无自养宠物");
            tvRight.setVisibility(View.VISIBLE);
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item0.setVisibility(View.GONE);
        }else {
            if(mPetList.size() == 1) {
                tvRight.setVisibility(View.GONE);
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.GONE);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(0).getFace(),item2);
            }else if(mPetList.size() == 2) {
                tvRight.setVisibility(View.GONE);
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.GONE);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(0).getFace(),item1);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(1).getFace(),item2);
            }else if(mPetList.size() >= 3) {
                item1.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(0).getFace(),item1);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(1).getFace(),item2);
                ImageUtil.getInstance().getFaceCircleImage(this,mPetList.get(2).getFace(),item0);
            }
        }

    }

    /**
     * Adds a PetsExp with only the breed id and name set; sex and years keep whatever PetsExp
     * starts with.
     */
    public void addExperienceData(PetBreedInfo info) {
        PetsExp exp = new PetsExp();
        exp.setPbId(info.getPbId());
        exp.setBreed(info.getBreed());
        mExpList.add(exp);
        mExpAdapter.updateView(mExpList);
        // The scroll is posted 500 ms later so the ScrollView moves to the bottom after the new
        // row has had time to lay out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //滚动到底部
                applyFamilyScroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);
    }

    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_pet;
    }

    @Override
    public void onErrorListener() {
        // Retrying after an error page reloads only the pet list; the experience list is kept.
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applyfamily_addPetBreed:
                ActNavigator.getInstance().goToPetBreedAct(this, 1);
                break;
            case R.id.ll_pet:
                ActNavigator.getInstance().goToPetListAct(this, ApplyFamilyPetAct.class.getName());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 0 (Activity.RESULT_CANCELED) and 5 both reload the pet faces, so a plain back
        // from the pet list also refreshes them.
        if (resultCode == 0 || resultCode == 5) {
            loadData();
        } else {
            switch (resultCode) {
                // a pet breed was picked
                case 8:
                    // For result 8 the returned Intent is expected to carry the chosen breed under
                    // "PetBreedInfo".
                    PetBreedInfo info = (PetBreedInfo) data.getSerializableExtra("PetBreedInfo");
                    addExperienceData(info);
                    break;
            }
        }
    }
}
