/*
 * Shows a foster family's refund strategy, passed in as the "obj" intent extra, and saves whether
 * the flexible option is on. initView reads the extra, checks the box when isFlexible is 1, and
 * shows the description and content. The bar's "保存" button posts SubFamilyStrategy JSON with
 * session, ffId and isOpenFlexible. On success it sets result 57 and closes; failures only show a
 * toast, and the screen stays open.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailDrawbackObj;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyStrategy;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

/**
 * 退单策略
 *
 */

public class EditFamilyStragetyAct extends AppActivity implements View.OnClickListener {
    private CheckBox cb;
    private FamilyDetailDrawbackObj obj;
    private TextView rightTv;

    @Override
    public int getContentView() {
        return R.layout.act_edit_family_strategy;
    }

    @Override
    public void initView() {
        // The save listener set up here reads cb only when tapped, and by then the findViewById
        // below has assigned it.
        initActionBar();
        getIntentData();
        cb = (CheckBox) findViewById(R.id.cb);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        // If the extra is absent, the box keeps its layout default and the texts stay unset, and
        // save sends the box's current state.
        if(obj!=null){
            cb.setChecked(obj.getIsFlexible()==1);
            tvTitle.setText(obj.getDesciption());
            tvDesc.setText(obj.getContent());
        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("退单策略");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        rightTv = addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubFamilyStrategy strategy = new SubFamilyStrategy();
                strategy.setSession(getUserInstance().getSession());
                strategy.setFfId(getUserInstance().getFfId());
                // The checkbox is sent as an int, e.g. checked gives 1 and unchecked gives 0.
                strategy.setIsOpenFlexible(cb.isChecked()?1:0);
                HttpRequest.getInstance().updateFamilyModificationSaveFamStrategy(JSONUtil.getInstance().toJsonString(strategy),
                        new ParseRequestCallBack(EditFamilyStragetyAct.this) {
                            @Override
                            public void onFailureNoData(String msgInfo) {
                                toast(msgInfo);
                            }
                            @Override
                            public void onParesFailure(String errorInfo) {
                                toast(errorInfo);
                            }

                            @Override
                            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                toast("保存成功");
                                // 57 tells the caller that the strategy was saved; backing out
                                // finishes without setting this code.
                                setResult(57);
                                finish();
                            }
                            @Override
                            public void onNetWorkFailure(String msgInfo) {
                                toast(msgInfo);
                            }

                        });
            }
        });
        // The save button is colored golden yellow right after it is created.
        rightTv.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        obj = (FamilyDetailDrawbackObj) getIntent().getSerializableExtra("obj");
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
