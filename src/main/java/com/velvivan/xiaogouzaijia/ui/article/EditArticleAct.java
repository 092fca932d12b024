/*
 * Runs the screen for writing a long article: a cover image, a title, a subtitle and a body held
 * in a RichTextEditor as a list of paragraph heads (type -1), text (type 1) and uploaded images
 * (type 2). initView reads the intent, builds the views and calls loadData, which loads a stored
 * article by dairyId, offers to restore a local draft, or inserts a first paragraph head. A Timer
 * then copies the editor into mArticleDetail every 3 s and keeps it as the draft through
 * UserManage. The paragraph, link, sort and image-picker screens report back through
 * onActivityResult, and picked images go through uploadPhoto before they enter the editor or
 * become the cover. saveArticle, reached from the back dialog, the more menu and the publish
 * button, posts mArticleDetail as JSON, clears the draft and either finishes or opens the detail
 * screen.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ArticleBodyDetail;
import com.velvivan.xiaogouzaijia.object.article.ArticleDetail;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.thirdparty.xrichtext.RichTextEditor;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.CommonTipsDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class EditArticleAct extends AppActivity {

    /**
     * Both values are passed to the quote-link screen. mTitleId is also stamped on new paragraph
     * heads and on each uploaded body image.
     */
    int mPosition;
    int mTitleId;
    /**
     * Built up by setArticleBody, which appends to it and then hands the whole list to the editor.
     * It must be cleared before setArticleBody runs again, as RESULT_SORT does, or the old items
     * would be inserted a second time.
     */
    List<ChildBites> mEditList = new ArrayList<ChildBites>();
    /**
     * The one article model that every path writes: check(), the autosave run, loadData, a cover
     * upload and the publish button. Whatever it holds at send time is what saveArticle
     * serialises.
     */
    ArticleDetail mArticleDetail = new ArticleDetail();
    private RichTextEditor etNewContent;
    private View insertLayout;
    int dairyId;
    private EditText etNewTitle;
    private EditText etSubTitle;
    private LinearLayout lyHint;
    private RelativeLayout rlCover;
    private ImageView ivCover;
    /**
     * Result codes that other screens return; onActivityResult switches on them, and this screen
     * returns RESULT_DELETE_BITES itself after a save.
     */
    public static final int RESULT_PARAGRAPH = 0;
    public static final int RESULT_TEXT = 1;
    public static final int RESULT_IMAGE = 2;
    public static final int RESULT_LINK = 3;
    public static final int RESULT_SORT = 4;
    public static final int RESULT_DELETE_PARAGRAPH = 5;
    public static final int RESULT_DELETE_BITES = 6;
    /**
     * Used as a request code, not a result code: onActivityResult tests it against requestCode
     * before the resultCode switch, so a cover pick never reaches that switch.
     */
    public static final int RESULT_CHANG_VOVER = 55;
    /**
     * Collects the uploaded body images of the current batch. It is replaced with a new list
     * before each batch, and the batch is inserted once its size equals PhotoUtil.bitmaps.size().
     */
    private List<ChildBites> imagePaths;
    String[] arrayStr;
    /**
     * The paragraph-head view that was tapped last. A RESULT_PARAGRAPH that is not an add updates
     * this view in place.
     */
    private RelativeLayout parView;
    /**
     * Created in initView and cancelled in onDestroy. Its runs hand their work to the UI thread,
     * where they write the draft.
     */
    private Timer mAutoSaveArticleTimer;
    private Context mContext;
    /**
     * 草稿json
     */
    private String articleJson;
    private TextView tvPublish;
    private ImageView uploadPlaceholder;
    private String oldArticleJson;
    private FocusChannel channel;
    private FosterStoryDetail fStory;
    /**
     * Compared in saveArticle with ArticleDetailAct's class name to decide whether a save may open
     * the detail screen.
     */
    String fromClass;

    @Override
    public int getContentView() {
        return R.layout.act_article_editarticle1;
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored draft is read before super.onCreate and before the autosave timer starts.
        // Later timer runs may then overwrite the stored copy without changing what loadData
        // offers to restore.
        oldArticleJson = UserManage.getInstance().getLongArticle();
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer's runs read views and write mArticleDetail, so it is stopped before the
        // activity goes away.
        mAutoSaveArticleTimer.cancel();
        mAutoSaveArticleTimer = null;
        super.onDestroy();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // The left button saves as type 0, which finishes only once the request succeeds. The
        // right button finishes at once without sending anything, so whatever the autosave last
        // stored stays available to restore next time.
        showMultiHintDialog(this,
                getString(R.string.article_dialog_exiteditcontent),
                getString(R.string.article_dialog_saveexit),
                getString(R.string.article_dialog_exit), new HintDialog.onHihtClick() {

                    @Override
                    public void onRightClick() {
                        finish();
                    }

                    @Override
                    public void onLeftClick() {
                        saveArticle(0);
                    }
                });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_articleedit));
        // The action-bar back arrow goes through the same save-or-exit dialog as the hardware back
        // key.
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        tvPublish = addRightOnClickListener("发布",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (check()) {
                            // With a channel already set, the article is published directly (type 3).
                            // Otherwise the flags are set and the article is handed to the affiliation
                            // screen to choose one, and nothing is saved here.
                            if (mArticleDetail.getChannelId() > 0) {
                                saveArticle(3);
                            } else {
                                mArticleDetail.setIsPublic(1);
                                mArticleDetail.setIsPublish(1);
                                ActNavigator.getInstance()
                                        .PublishAffiliationAct(
                                                EditArticleAct.this,
                                                mArticleDetail, channel, fStory);
                                return;
                            }

                        }

                    }
                });
        tvPublish.setTextColor(ContextCompat.getColor(this, R.color.yellow));
    }

    /**
     * Checks in a fixed order: cover, title, subtitle, body. The first missing one shows a toast
     * and stops the check. A null from buildEditData counts as an empty body.
     */
    private boolean check() {

        if (TextUtils.isEmpty(mArticleDetail.getCoverPic())) {
            toast("请输入封面");
            return false;
        }
        if (TextUtils.isEmpty(etNewTitle.getText())) {
            toast("请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(etSubTitle.getText())) {
            toast("请输入副标题");
            return false;
        }
        if (etNewContent.buildEditData() == null) {
            toast("请输入正文");
            return false;
        }

        // Only on success are the editor's fields copied into mArticleDetail. saveArticle and the
        // publish path both send that object, so they depend on this step.
        mArticleDetail.setTitle(etNewTitle.getText().toString());
        mArticleDetail.setSubTitle(etSubTitle.getText().toString());
        mArticleDetail.setFragments(etNewContent.buildEditData());

        return true;

    }

    /**
     * Returns false only when the cover, title and subtitle are all empty. For example, a title
     * alone with no cover returns true. This stops an empty editor, such as the one shown while
     * the restore dialog is still open, from replacing a stored draft.
     */
    private boolean checkJson() {

        if (TextUtils.isEmpty(mArticleDetail.getCoverPic())
                || mArticleDetail.getCoverPic().length() <= 0) {
            if (TextUtils.isEmpty(etNewTitle.getText())) {
                if (TextUtils.isEmpty(etSubTitle.getText())) {
                    return false;
                }
            }
        }

        return true;

    }

    private void showEditMoreDialog() {
        // The dialog's rows follow R.array.article_editlist, and the switch below reads them by
        // position.
        arrayStr = getResources().getStringArray(R.array.article_editlist);
        final EditMoreDialog dialog = new EditMoreDialog(this, arrayStr);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    // Row 0 saves as type 2, which opens the detail screen after the save.
                    case 0:
                        saveArticle(2);
                        break;
                    case 1:
                        if (mArticleDetail.getIsPublic() == 1) {
                            saveArticle(1);
                        } else {
                            saveArticle(1);
                        }

                        break;
                    case 2:
                        // The heads go to the sort screen numbered by their place (titleId), read
                        // back in RESULT_SORT.
                        List<ChildBites> heads = new ArrayList<ChildBites>();
                        for (ArticleBodyDetail body : etNewContent.buildEditData()) {
                            if (body.getType() == -1) {
                                ChildBites head = JSONUtil.getInstance().fromJson(body.getContent(), ChildBites.class);
                                head.setTitleId(heads.size());
                                heads.add(head);
                            }
                        }
                        ActNavigator.getInstance().SortParagraphAct(EditArticleAct.this, heads);
                        break;
                }
                // The dialog closes after any row, including positions the switch does not handle.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void getIntentData() {
        // A dairyId of 0, the default when the extra is missing, means a new article, and loadData
        // then takes its draft or fresh-start path.
        dairyId = getIntent().getIntExtra("dairyId", 0);
        channel = (FocusChannel) getIntent().getSerializableExtra("channel");
        fStory = (FosterStoryDetail) getIntent().getSerializableExtra(
                "fosterStory");
        fromClass = getIntent().getStringExtra("fromClass");

    }

    /**
     * Has three starting states. A nonzero dairyId fetches that article from the server. Otherwise
     * a stored draft brings up a restore prompt. With neither, the server's init data supplies the
     * icon for a first paragraph head.
     */
    private void loadData() {
        if (dairyId == 0) {
            if (!TextUtils.isEmpty(oldArticleJson)) {
                final CommonTipsDialog dialog = new CommonTipsDialog(
                        getActivity(), 1);
                dialog.setTitle("提醒")
                        .setContent("检测到您有未保存的草稿，是否恢复？")
                        .setLeftText("取消")
                        .setRightText("恢复")
                        .setOnDoubleClickListener(
                                new CommonTipsDialog.onDoubleClickListener() {
                                    @Override
                                    public void onRight() {
                                        // Restoring replaces mArticleDetail as a whole with the
                                        // parsed draft, then fills the header fields and the
                                        // editor from it.
                                        mArticleDetail = JSONUtil.getInstance()
                                                .fromJson(oldArticleJson,
                                                        ArticleDetail.class);
                                        setArticleHead();
                                        setArticleBody(mArticleDetail.getFragments());
                                    }

                                    @Override
                                    public void onLeft() {
                                        // Declining clears the stored draft. This path inserts no
                                        // first paragraph head, so the editor starts empty.
                                        UserManage.getInstance().setLongArticle(
                                                "");
                                    }
                                }).show();
            } else {
                // The first head is inserted only if init data arrives with at least one paragraph
                // icon. Otherwise the body starts empty, and any failure is ignored without a
                // message.
                HttpRequest.getInstance().initAllServer(
                        new ParseRequestCallBack(this) {
                            @Override
                            public void onParesFailure(String erron) {
                            }

                            @Override
                            public void onParesSuccess(
                                    RequestBaseParse parse) {
                                Init init = JsonParse.getInstance().parseInit(
                                        parse.getRequestResult());
                                if (init != null
                                        && init.getParagraphIconList() != null
                                        && init.getParagraphIconList().size() > 0) {
                                    // A type -1 item is a paragraph head. buildEditData and the
                                    // sort logic find heads by this type.
                                    ChildBites data = new ChildBites();
                                    data.setType(-1);
                                    data.setTitle("第一段");
                                    data.setIcon(init.getParagraphIconList()
                                            .get(0).getIcon());
                                    etNewContent.insertLayout(data, 0);
                                }
                            }

                            @Override
                            public void onNetWorkFailure(String error) {
                            }

                            @Override
                            public void onFailureNoData(String erron) {
                            }
                        });
            }
        } else {
            // An existing article replaces mArticleDetail with the server's copy. Each kind of
            // failure is shown as a toast.
            HttpRequest.getInstance().getArticleDetail(dairyId,
                    new ParseRequestCallBack(this) {
                        @Override
                        public void onFailureNoData(String erron) {
                            toast(erron);
                        }

                        @Override
                        public void onParesSuccess(RequestBaseParse parse) {
                            mArticleDetail = JSONUtil.getInstance().fromJson(
                                    parse.getResults(), ArticleDetail.class);
                            setArticleHead();
                            setArticleBody(mArticleDetail.getFragments());
                        }

                        @Override
                        public void onNetWorkFailure(String error) {
                            toast(error);
                        }

                        @Override
                        public void onParesFailure(String error) {
                            toast(error);
                        }

                        @Override
                        public boolean showError404() {
                            return false;
                        }
                    });
        }

    }

    /**
     * type 0 saves and finishes. type 1 saves, reports the id and finishes. type 2 saves and opens
     * the article detail screen instead. type 3 publishes and then goes on as type 1. Nothing is
     * sent unless check() passes. The article is sent with isPublic and isPublish set to 1 for
     * type 3 and to 0, a draft, for the other types.
     */
    private void saveArticle(final int type) {
        if (check()) {
            mArticleDetail.setIsPublic(type == 3 ? 1 : 0);
            mArticleDetail.setIsPublish(type == 3 ? 1 : 0);
            if (!TextUtils.isEmpty(mArticleDetail.getTitle())) {
                HttpRequest
                        .getInstance()
                        .saveArticle(
                                JSONUtil.getInstance().toJsonString(
                                        mArticleDetail),
                                new ParseRequestCallBack(this) {

                                    @Override
                                    public void onParesSuccess(RequestBaseParse parse) {
                                        // The new or updated article's id is read from the
                                        // respData entry of the response.
                                        String id = JSONUtil
                                                .getInstance().fromJsonToMap(
                                                        parse.getRequestResult())
                                                .get("respData");
                                        // When fromClass names ArticleDetailAct, every type skips
                                        // this block and takes the finish path below, so type 2
                                        // does not open a second detail screen. Otherwise type 0
                                        // also falls through to that path.
                                        if(StringUtil.isEmpty(fromClass)||!fromClass.equals(ArticleDetailAct.class.getName())) {
                                                if(type!=0) {
                                                    // Type 2 opens the detail screen and returns without
                                                    // finishing, clearing the draft or setting a result.
                                                    // Types 1 and 3 finish here.
                                                    if (type == 2) {
                                                        ActNavigator.getInstance()
                                                                .gotoArticleDetailAct(EditArticleAct.this, Integer.parseInt(id), true);
                                                    } else {
                                                        setResult(RESULT_DELETE_BITES, new Intent().putExtra("dairyId", id));
                                                        toast("保存至长文章");
                                                        EventBus.getDefault().post(new PersonEvent().setFromTag("article"));
                                                        UserManage.getInstance().setLongArticle("");
                                                        finish();
                                                    }
                                                    return;
                                                }
                                        }

                                        // The shared finish path returns the id under dairyId with
                                        // RESULT_DELETE_BITES, posts a PersonEvent tagged
                                        // "article", clears the stored draft and closes the
                                        // screen.
                                        setResult(RESULT_DELETE_BITES, new Intent().putExtra("dairyId", id));
                                        toast("保存至长文章");
                                        EventBus.getDefault().post(new PersonEvent().setFromTag("article"));
                                        UserManage.getInstance().setLongArticle("");
                                        finish();
                                    }

                                    @Override
                                    public void onFailureNoData(String erron) {
                                        toast(erron);
                                    }

                                    @Override
                                    public void onNetWorkFailure(String error) {
                                        toast(error);
                                    }

                                    @Override
                                    public void onParesFailure(String erron) {
                                        toast(erron);
                                    }

                                });
            }
        }
    }

    /**
     * Copies mArticleDetail into the header views. Only one of the two cover areas is visible at a
     * time: the cover image when coverPic is set, otherwise the hint to add one.
     */
    private void setArticleHead() {
        etNewTitle.setText(mArticleDetail.getTitle());
        etSubTitle.setText(mArticleDetail.getSubTitle());
        if (!TextUtils.isEmpty(mArticleDetail.getCoverPic())
                && mArticleDetail.getCoverPic().length() > 0) {
            ImageUtil.getInstance().getImage(this,
                    mArticleDetail.getCoverPic(), ivCover);
            rlCover.setVisibility(View.VISIBLE);
            lyHint.setVisibility(View.GONE);
        } else {
            lyHint.setVisibility(View.VISIBLE);
            rlCover.setVisibility(View.GONE);
        }
        // For an article that is already published, the title and subtitle fields are disabled and
        // the cover upload placeholder is hidden. Closing the cover and picking a new one through
        // the hint stay possible.
        if (mArticleDetail.getIsPublish() == 1) {
            etNewTitle.setClickable(true);
            etSubTitle.setClickable(true);
            etNewTitle.setEnabled(false);
            etSubTitle.setEnabled(false);
            uploadPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * A type 1 fragment holds plain text in its content. Every other type holds a ChildBites
     * serialised as JSON, which is parsed back here.
     */
    private void setArticleBody(List<ArticleBodyDetail> listBody) {

        for (ArticleBodyDetail articleBodyDetail : listBody) {

            ChildBites childBites;
            if (articleBodyDetail.getType() == 1) {
                childBites = new ChildBites();
                childBites.setType(1);
                childBites.setContent(articleBodyDetail.getContent());
            } else {
                childBites = JSONUtil.getInstance().fromJson(
                        articleBodyDetail.getContent(), ChildBites.class);

            }
            mEditList.add(childBites);
        }
        // The editor receives the whole accumulated mEditList, not only the items added in this
        // call.
        etNewContent.insertLayouts(mEditList, 1);

    }

    @Override
    public void initView() {
        // The order matters: loadData needs dairyId from the intent and the views from initTopView
        // and initBottom, because its callbacks fill those views.
        getIntentData();
        initActionBar();
        initTopView();
        initBottom();
        loadData();
        // The timer starts last, so its first run, 1 s later, finds every view in place.
        mAutoSaveArticleTimer = new Timer();
        mAutoSaveArticleTimer.schedule(new autoSaveArticleTask(), 1000, 3000);// 异步定时保存草稿
    }

    private void initTopView() {
        etNewContent = (RichTextEditor) findViewById(R.id.et_new_content);
        // Touching the body shows the bottom insert bar. Touching the title or subtitle hides it
        // again, so image, link and paragraph inserts are offered only while the body is in use.
        etNewContent.setEditTextOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                insertLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // A tapped head opens the paragraph editor with the ChildBites kept in its tag and its
        // index among the editor's children. The edit comes back as a RESULT_PARAGRAPH that is not
        // an add.
        etNewContent.setParClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                parView = (RelativeLayout) v;
                ActNavigator.getInstance().EditParagraphAct(
                        EditArticleAct.this, (ChildBites) v.getTag(), false,
                        ((LinearLayout) etNewContent.getAllLayout())
                                .indexOfChild(parView));
            }
        });
        lyHint = (LinearLayout) findViewById(R.id.ly_hint);
        // Both cover areas are sized from getWidth() minus 20 dp. For example, a width of 1080
        // with 20 dp at 60 px gives 1020, so the hint is 340 px high and the cover 612 px.
        lyHint.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(this, 20)) / 3;
        rlCover = (RelativeLayout) findViewById(R.id.rl_cover);
        ImageView ivZhezhao = (ImageView) findViewById(R.id.iv_zhezhao);
        rlCover.getLayoutParams().height = (int) ((getWidth() - DisplayUtil.dip2px(this, 20)) * 0.6);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        // The overlay image is kept the same height as the cover it lies over.
        ivZhezhao.getLayoutParams().height = rlCover.getLayoutParams().height;
        uploadPlaceholder = (ImageView) findViewById(R.id.upload_placeholder);
        etSubTitle = (EditText) findViewById(R.id.et_sub_title);
        etNewTitle = (EditText) findViewById(R.id.et_new_title);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        etNewTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                insertLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Returning true for an Enter key event marks it as handled. A null event or any other
        // action returns false and gets the default handling.
        etNewTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        etSubTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        etSubTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                insertLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // The hint and the placeholder both open the picker with request code RESULT_CHANG_VOVER,
        // passing 1 where the body image button passes 9.
        lyHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToPickOrTakeImageActivity(EditArticleAct.this, 1, RESULT_CHANG_VOVER);
            }
        });
        uploadPlaceholder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToPickOrTakeImageActivity(EditArticleAct.this, 1, RESULT_CHANG_VOVER);
            }
        });
        // Removing the cover clears both the picture and its scale, so check() fails until a new
        // cover is uploaded.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lyHint.setVisibility(View.VISIBLE);
                rlCover.setVisibility(View.GONE);
                mArticleDetail.setCoverPicScale(0D);
                mArticleDetail.setCoverPic("");
            }
        });
    }

    private void initBottom() {
        findViewById(R.id.insert_image).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // No request code is given here. The picked images come back through the
                        // resultCode cases RESULTCODE_IMAGE and PHOTO_RESOULT.
                        ActNavigator.getInstance().goToPickOrTakeImageActivity(EditArticleAct.this, 9);

                    }
                });
        findViewById(R.id.insert_link).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActNavigator.getInstance().QuoteLinkAct(
                                EditArticleAct.this, mTitleId, mPosition);
                    }
                });
        findViewById(R.id.insert_par).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null paragraph with true asks the paragraph screen for a new head. It
                        // comes back as a RESULT_PARAGRAPH with isAdd set.
                        ActNavigator.getInstance().EditParagraphAct(
                                EditArticleAct.this, null, true);
                    }
                });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEditMoreDialog();
            }
        });
        // The insert bar stays hidden until the body is first touched.
        insertLayout = findViewById(R.id.insert_layout);
        insertLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every path picked for the cover is uploaded as type 0. Each success overwrites the
        // cover, so with more than one path the last upload to finish wins.
        if (requestCode == RESULT_CHANG_VOVER) {
            // PhotoUtil.bitmaps is a static list shared with the picker. It is emptied so that the
            // upload count in uploadPhoto compares against this batch only.
            if (PhotoUtil.bitmaps != null && PhotoUtil.bitmaps.size() > 0) {
                PhotoUtil.bitmaps.clear();
            }
            if (data!=null&&data.getStringExtra("imageList")!=null){
                PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class));

                for (int i = 0; i < PhotoUtil.bitmaps.size(); i++) {
                    uploadPhoto(PhotoUtil.bitmaps.get(i).getImagePath(), 0, 0);
                }
            }
            return;
        }

        switch (resultCode) {
            case RESULT_PARAGRAPH:
                if (data != null) {
                    ChildBites childBites = (ChildBites) data
                            .getSerializableExtra("Paragraph");
                    // An added head takes the current mTitleId. An edit instead changes the icon,
                    // title and tag of the tapped view stored in parView.
                    if (data.getBooleanExtra("isAdd", false)) {
                        childBites.setTitleId(mTitleId);
                        etNewContent.insertLayout(childBites, 0);
                    } else {
                        ImageView iv_image = (ImageView) parView.findViewById(R.id.iv_image);
                        TextView tv_title = (TextView) parView.findViewById(R.id.tv_title);
                        ImageUtil.getInstance().getImage(EditArticleAct.this, childBites.getIcon(), iv_image);
                        tv_title.setText(childBites.getTitle());
                        parView.setTag(childBites);
                    }
                }
                break;
            // Each returned head brings what follows it up to the next head, in the returned order.
            // What stands before the first head stays first; a missing (deleted) head goes with its
            // items.
            case RESULT_SORT:
                // Example: the body [t, H0, a, H1, b] with heads returned as [titleId 1, titleId
                // 0]. The pass with k = -1 takes t, k = 0 takes H1 and b, and k = 1 takes H0 and
                // a, giving [t, H1, b, H0, a].
                List<ArticleBodyDetail> body = etNewContent.buildEditData(), sorted = new ArrayList<ArticleBodyDetail>();
                List<ChildBites> heads = (List<ChildBites>) data.getSerializableExtra("ParagraphList");
                for (int k = -1; k < heads.size(); k++) {
                    for (int i = 0, h = -1; i < body.size(); i++) {
                        h += body.get(i).getType() == -1 ? 1 : 0;
                        if (h == (k < 0 ? -1 : heads.get(k).getTitleId())) sorted.add(body.get(i));
                    }
                }
                // mEditList is emptied so that setArticleBody passes only the sorted items to the
                // editor.
                mEditList.clear();
                setArticleBody(sorted);
                break;
            case RESULT_LINK:
                if (data != null) {
                    ChildBites childBites = (ChildBites) data
                            .getSerializableExtra("childParagraph");
                    etNewContent.insertLayout(childBites, 0);
                }
                break;
            // A batch of body images: each one is uploaded with its index in the batch as its sort
            // value, so the uploads can be put back in pick order however they finish.
            case ConstConfiguration.RESULTCODE_IMAGE:
                if (PhotoUtil.bitmaps != null && PhotoUtil.bitmaps.size() > 0) {
                    PhotoUtil.bitmaps.clear();
                }
                if(data!=null&&data.getStringExtra("imageList")!=null) {
                    PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class));
                }

                if (PhotoUtil.bitmaps.size() > 0) {
                    imagePaths = new ArrayList<ChildBites>();

                    for (int i = 0; i < PhotoUtil.bitmaps.size(); i++) {
                        uploadPhoto(PhotoUtil.bitmaps.get(i).getImagePath(), 1, i);
                    }
                }
                break;
            case ConstConfiguration.PHOTO_RESOULT:
                if (data != null) {
                    PhotoItem photo = (PhotoItem) data
                            .getSerializableExtra("photo");
                    if (photo != null) {
                        try {
                            // A single photo is a batch of one, collected as the picker's batches are.
                            PhotoUtil.bitmaps.clear();
                            PhotoUtil.bitmaps.add(photo);
                            imagePaths = new ArrayList<ChildBites>();
                            uploadPhoto(photo.getImagePath(), 1, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            // A result code of 10 returns the original dairyId, as a string, with
            // RESULT_DELETE_BITES and closes this screen without saving.
            case 10:
                setResult(RESULT_DELETE_BITES,
                        new Intent().putExtra("dairyId", dairyId + ""));
                finish();
                break;
        }
    }

    /**
     * Compresses the file, then uploads it. Type 1 adds a body image and type 0 sets the cover.
     * The progress indicator is closed on success, failure or cancel.
     */
    private void uploadPhoto(final String filePath, final int type,
                             final int sort) {
        showWaitingProgress();
        if (!StringUtil.isEmpty(filePath)) {
            ImageFactory.CompressItem compress = null;
            try {
                compress = ImageFactory.getInstance().compressImage(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If compression throws, the original file is uploaded and the scale falls back to
            // "1".
            final String scale = compress != null ? compress.getScale() : "1";
            MediaRequsetCallBack requsetCallBack = new MediaRequsetCallBack() {
                @Override
                public void onFailure(String error) {
                    toastNetWorkError();
                    closeProgress();
                }

                @Override
                public void onSucceed(String objectKey, String remotePath) {
                    closeProgress();
                    // A body image is held back until every image in the batch has arrived. If any
                    // upload in the batch fails, the count never matches and none of the batch is
                    // inserted.
                    if (type == 1) {
                        ChildBites childBites = new ChildBites();
                        childBites.setType(2);
                        childBites.setOriginal(remotePath);
                        childBites.setScale(scale);
                        childBites.setSort(sort);
                        childBites.setTitleId(mTitleId);
                        imagePaths.add(childBites);
                        if (PhotoUtil.bitmaps.size() == imagePaths.size()) {
                            Collections.sort(imagePaths,
                                    new Comparator<ChildBites>() {
                                        @Override
                                        public int compare(ChildBites lhs,
                                                           ChildBites rhs) {
                                            // The images are sorted by descending sort value
                                            // before insertion. For example, uploads finishing as
                                            // 1, 2, 0 are inserted in the order 2, 1, 0.
                                            return rhs.getSort() - lhs.getSort();
                                        }
                                    });
                            for (int i = 0; i < imagePaths.size(); i++) {
                                etNewContent.insertLayout(imagePaths.get(i), 0);
                            }
                        }
                    } else {
                        // For the cover, the scale string becomes coverPicScale, and
                        // setArticleHead runs again to show the new cover in place of the hint.
                        mArticleDetail.setCoverPic(remotePath);
                        mArticleDetail.setCoverPicScale(Double.parseDouble(scale));
                        setArticleHead();
                    }
                }

                @Override
                public void onUploading(long currentSize, long totalSize) {
                }

                @Override
                public void onUploadCancelled(String objectKey) {
                    toast(getString(R.string.toast_cancelUpload));
                    closeProgress();
                }
            };
            // Uploads the compressed output when compression succeeded, otherwise the original
            // path.
            HttpMediaRequset.getInstance().upLoadImage(this,
                    HttpMediaRequset.UpLoadType.ARTICLE,
                    compress != null ? compress.getOutPath() : filePath,
                    requsetCallBack);
        }

    }

    /**
     * Fires on the Timer's own thread every 3 s after a 1 s delay, and hands its work to the main
     * thread, where the views are read and mArticleDetail is written. Each run overwrites title,
     * subtitle and fragments in mArticleDetail with the current editor contents before
     * serialising.
     */
    private class autoSaveArticleTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is also kept in articleJson. It is stored as the draft only when
                    // checkJson finds a cover, a title or a subtitle, so this is the text that
                    // onCreate reads back the next time the screen opens.
                    if (mArticleDetail != null) {
                        mArticleDetail.setTitle(etNewTitle.getText().toString());
                        mArticleDetail.setSubTitle(etSubTitle.getText().toString());
                        mArticleDetail.setFragments(etNewContent.buildEditData());
                        articleJson = JSONUtil.getInstance().toJsonString(
                                mArticleDetail);
                        if (checkJson()) {
                            UserManage.getInstance().setLongArticle(articleJson);
                        }
                    }
                }
            });
        }
    }

}
