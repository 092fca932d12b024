/*
 * Lets the user review a family's pets and edit its pet-keeping experience list. On start it
 * fetches the record for the user's ff id, then shows up to three pet face images and fills the
 * experience list adapter. Tapping the pet row opens the pet list screen. A breed chosen there
 * comes back through onActivityResult as result 8 and is appended locally, and the screen scrolls
 * down to show it.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.family.EditFamilyPet;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoPetData;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.family.adapter.EditExperienceAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class EditFamilyPetAct extends AppActivity implements View.OnClickListener {
    private FullListView mExpListView;
    /**
     * Replaced by the server list on each successful load. addExperienceData appends to it and
     * pushes it back to the adapter.
     */
    List<PetsExp> mExpList = new ArrayList<>();
    EditExperienceAdapter mExpAdapter;

    private String fromClass;
    private View rlFace;
    private TextView tvRight;
    private FaceImageView item1;
    private FaceImageView item2;
    private FaceImageView item0;
    private List<FamilyDetailInfoPetData> mPetList = new ArrayList<>();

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
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    private ScrollView applyFamilyScroll;

    @Override
    protected void getIntentData() {
        fromClass = getIntent().getStringExtra("fromClass");
    }

    /**
     * Switches to the loading page and returns to the data page only on success. The failure
     * callbacks leave the page as it is.
     */
    private void loadData() {
        showLoadingPage();
        HttpRequest.getInstance().getFamilyModificationGetPetInfo(getUserInstance().getFfId() + "",
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse object) {
                        showDataPage();
                        EditFamilyPet family = JSONUtil.getInstance()
                                .JsonToJava(object.getResult(), EditFamilyPet.class);
                        // If parsing gives null, mExpAdapter stays null. onActivityResult then
                        // treats the screen as not yet loaded and reloads on the next result.
                        if (family != null) {
                            mExpList = family.getClearerExp();
                            mPetList = family.getPetData();
                            setFacePetImage();
                            // The adapter is rebuilt around the newly fetched list, so later
                            // appends go to the same list the adapter shows.
                            mExpAdapter = new EditExperienceAdapter(EditFamilyPetAct.this, mExpList);
                            mExpListView.setAdapter(mExpAdapter);
                        }
                    }
                    @Override
                    public void onParesFailure(String msg) {

                    }

                    @Override
                    public void onNetWorkFailure(String msg) {

                    }

                    @Override
                    public void onFailureNoData(String msg) {

                    }
                });
    }

    @Override
    public void initView() {
        getIntentData();
        initActionBar();
        mExpListView = (FullListView) findViewById(R.id.applyfamily_lv_expList);
        findViewById(R.id.ll_pet).setOnClickListener(this);
        rlFace = findViewById(R.id.rl_face);
        tvRight = (TextView) findViewById(R.id.tv_right);
        item1 = (FaceImageView) findViewById(R.id.item1);
        item2 = (FaceImageView) findViewById(R.id.item2);
        item0 = (FaceImageView) findViewById(R.id.item0);
        applyFamilyScroll = (ScrollView) findViewById(R.id.applyFamilyScroll);
        loadData();
    }

    /**
     * Maps the pet count to face slots: 1 pet uses item2 only, 2 pets use item1 and item2, and 3
     * or more use item1, item2 and item0. Pets beyond the third are not drawn.
     */
    private void setFacePetImage() {
        rlFace.setVisibility(View.VISIBLE);
        if (mPetList != null && mPetList.size() != 0) {
            if (mPetList.size() == 1) {
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.GONE);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(0).getpFace(), item2);
            } else if (mPetList.size() == 2) {
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.GONE);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(0).getpFace(), item1);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(1).getpFace(), item2);
            } else if (mPetList.size() >= 3) {
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item0.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(0).getpFace(), item1);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(1).getpFace(), item2);
                ImageUtil.getInstance().getFaceCircleImage(EditFamilyPetAct.this,
                        mPetList.get(2).getpFace(), item0);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space, while the hint tells the user
            // there are no pets of their own.
            rlFace.setVisibility(View.INVISIBLE);
            tvRight.setHint("无自养宠物");
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item0.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a prior successful load so mExpAdapter exists. The new entry carries only the breed id
     * and breed name.
     */
    public void addExperienceData(PetBreedInfo petInfo) {
        PetsExp petsExp = new PetsExp();
        petsExp.setPbId(petInfo.getPbId());
        petsExp.setBreed(petInfo.getBreed());
        mExpList.add(petsExp);
        mExpAdapter.updateView(mExpList);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据后让scrollView再次下滚动，保证显示效果
                applyFamilyScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pet:
                // Passes this activity's class name to the pet list navigation. The result returns
                // through onActivityResult.
                ActNavigator.getInstance().goToPetListAct(this, EditFamilyPetAct.class.getName());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 8 must carry the chosen breed under "PetBreedInfo". Any other result reloads from
        // the server when the pet list changed (5) or no load has succeeded yet.
        if (resultCode == 8) {
            PetBreedInfo breedInfo = (PetBreedInfo) data.getSerializableExtra("PetBreedInfo");
            addExperienceData(breedInfo);
        } else if (mExpAdapter == null || resultCode == 5) {
            loadData();
        }
    }


    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_server_editfamily_pet;
    }
}
