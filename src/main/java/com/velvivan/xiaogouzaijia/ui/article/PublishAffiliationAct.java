/*
 * Final publishing screen for an article draft. The starting Intent supplies the draft, an
 * optional foster story and an optional channel. The user can replace the story and channel
 * through picker screens, and the draft is then sent to the server. getIntentData must run before
 * setView, because setView writes into mArtclePublish. The right bar button refuses to publish
 * while the channel id is 0, asks for confirmation, and then calls publishArticle. publishArticle
 * serialises the draft to JSON and, when the server returns an article id, sets result 10 and
 * closes. onActivityResult dispatches on the picker result code: 29 for the story picker and 4 for
 * the channel picker.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ArticleDetail;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class PublishAffiliationAct extends AppActivity implements View.OnClickListener {

    private TextView tvFosterStory;
    private TextView tvPublishChannel;
    private FosterStoryDetail fStory;
    private FocusChannel channel;

    private ArticleDetail mArtclePublish;

    /**
     * The channel last chosen in the channel picker. When the picker is reopened, it is preferred
     * over the channel from the Intent.
     */
    private FocusChannel fc;

    /**
     * The integer the story picker returns under "current"; it is handed back to the picker when
     * it is reopened.
     */
    int current = 0;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Closing happens after the base handling. The same method closes the screen after a
        // successful publish.
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setBarCenterText(getString(R.string.article_title_publishaffiliation));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        TextView publishView = addRightOnClickListener(getString(R.string.article_text_surepublish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel id of 0 means no channel is set; one must come from the Intent or the
                // picker before publishing can start.
                if (mArtclePublish.getChannelId() == 0) {
                    toast(getString(R.string.chanel_null));
                    return;
                }
                // The left dialog button publishes; the right callback does nothing.
                showMultiHintDialog(PublishAffiliationAct.this, getString(R.string.article_dialog_surepublisharticle), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        publishArticle();
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
            }
        });
        publishView.setTextColor(getResources().getColor(R.color.yellow));
        publishView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_editarticle_title_publish),null);
        publishView.setCompoundDrawablePadding(DisplayUtil.dip2px(this,8.0F));

    }

    @Override
    public void initView() {
        getIntentData();
        // Intent data is read first because setView and the publish button both use
        // mArtclePublish.
        initActionBar();

        findViewById(R.id.ly_publishFosterStory).setOnClickListener(this);
        findViewById(R.id.ly_publishChannel).setOnClickListener(this);

        tvPublishChannel = (TextView) findViewById(R.id.tv_publishChannel);
        tvFosterStory = (TextView) findViewById(R.id.tv_fosterStory);
        setView();
    }

    private void setView(){
        // Intent values override the draft's story id and channel id; a missing value leaves the
        // draft's own value in place.
        if (fStory != null) {
            mArtclePublish.setStoryId(fStory.getStoryId());
            tvFosterStory.setText("@" + fStory.getTitle());
        }
        if (channel != null) {
            tvPublishChannel.setText(channel.getTitle());
            mArtclePublish.setChannelId(channel.getChannelId());
        }
    }


    @Override
    protected void getIntentData() {
        mArtclePublish = (ArticleDetail) getIntent().getSerializableExtra("articlePublish");
        fStory = (FosterStoryDetail) getIntent().getSerializableExtra("fStory");
        channel = (FocusChannel) getIntent().getSerializableExtra("channel");
    }

    private void publishArticle(){
        // The draft is serialised when publishing starts, so it includes the latest story and
        // channel picks.
        HttpRequest.getInstance().saveArticle(JSONUtil.getInstance().toJsonString(mArtclePublish), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast("发布成功");
                // Clearing the stored long-article text and posting the "article" PersonEvent both
                // happen before respData is checked, so they run even when no id comes back.
                UserManage.getInstance().setLongArticle("");
                EventBus.getDefault().post(new PersonEvent().setFromTag("article"));
                Map data = JSONUtil.getInstance().fromJsonToMap(requestBaseParse.getRequestResult());
                // respData is read as a String. If it is empty or missing, the raw response is
                // shown as a toast and the screen stays open.
                String articleId = (String) data.get("respData");
                if (TextUtils.isEmpty(articleId)) {
                    toast(requestBaseParse.getRequestResult());
                }else {
                    // Result code 10 tells the caller that publishing succeeded.
                    setResult(10);
                    backKeyCallBack();
                }
            }

            @Override
            public void onNetWorkFailure(String errorStr) {
                toast(errorStr);
            }

            @Override
            public void onFailureNoData(String errorStr) {
                toast(errorStr);
            }

            @Override
            public void onParesFailure(String errorStr) {
                toast(errorStr);
            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_publishChannel:
                // Reopens the channel picker on the last picked channel, or on the Intent's
                // channel if none was picked.
                ActNavigator.getInstance().goToChannelListAct(this,fc != null ? fc : channel,true);
                break;
            case R.id.ly_publishFosterStory:
                ActNavigator.getInstance().goToLinkStory(PublishAffiliationAct.this,current);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code.
        switch (resultCode) {
            case 29:
                LinkStoryInfo info = (LinkStoryInfo) data.getSerializableExtra("LinkStoryInfo");
                // Only a story id above 0 links a story. Anything else resets the id to 0 and
                // clears the label, which unlinks any earlier story.
                if (info != null && info.getStoryId() > 0) {
                    current = data.getIntExtra("current", 0);
                    mArtclePublish.setStoryId(info.getStoryId());
                    tvFosterStory.setText("@" + info.getTitle());
                } else {
                    mArtclePublish.setStoryId(0);
                    tvFosterStory.setText("");
                }
                break;
            case 4:
                // A null channel leaves the previous channel and label in place.
                fc = (FocusChannel) data.getSerializableExtra("channel");
                if (fc != null) {
                    tvPublishChannel.setText(fc.getTitle());
                    mArtclePublish.setChannelId(fc.getChannelId());
                }
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_affiliation;
    }

    @Override
    public void onErrorListener() {

    }
}
