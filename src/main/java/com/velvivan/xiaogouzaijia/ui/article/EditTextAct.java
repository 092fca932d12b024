/*
 * Edits the text of one content block of an article and returns it to EditArticleAct as a
 * ChildBites with type 1. getIntentData must run before initActionBar, because isAdd decides
 * whether the delete button appears. Save rejects text that is blank once whitespace is removed,
 * then returns RESULT_TEXT with the block, position and isAdd. Delete asks for confirmation first.
 * It returns RESULT_DELETE_BITES at once for a block with no bitesId, or after a successful server
 * delete otherwise.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class EditTextAct extends AppActivity {
    private EditText etTitle;
    private ChildBites mParagraph;
    int position = -1;
    boolean isAdd;
    /**
     * Id of the heading this block belongs to, from the "titleId" extra, or -1 when absent. It is
     * written into the block on every save.
     */
    int titleId = -1;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_editparagraphcontent));
        addLeftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // Delete is offered only when editing an existing block, never while adding.
        if (!isAdd) {
            addRightOnClickListener(R.drawable.icon_editsort_title_delete, new View.OnClickListener() {
                public void onClick(View v) {
                    // Deletion runs from the dialog's left button; the right button's handler does
                    // nothing.
                    showMultiHintDialog(EditTextAct.this, getString(R.string.article_dialog_deleteparagraph), new HintDialog.onHihtClick() {
                        @Override
                        public void onRightClick() {

                        }

                        @Override
                        public void onLeftClick() {
                            deleteParagraphBites();
                        }
                    });
                }
            });
        }
        addRightOnClickListener(R.drawable.icon_editarticle_title_save, new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                if (mParagraph == null) {
                    mParagraph = new ChildBites();
                }
                // Whitespace is stripped only to test for emptiness, and the raw text is what gets
                // saved. For example, "  \n" strips to "" and only shows the hint toast.
                String title = etTitle.getText().toString().replace(" ", "").replace("\r", "").replace("\t", "").replace("\n", "");
                if (StringUtil.isEmpty(title)) {
                    toast(getString(R.string.article_toast_childbiteshint));
                } else {
                    mParagraph.setContent(etTitle.getText().toString());
                    // Type and titleId are overwritten on each save, whatever values the incoming
                    // block carried.
                    mParagraph.setType(1);
                    mParagraph.setTitleId(titleId);
                    intent.putExtra("childParagraph", mParagraph);
                    intent.putExtra("position", position);
                    intent.putExtra("isAdd", isAdd);
                    setResult(EditArticleAct.RESULT_TEXT, intent);
                    backKeyCallBack();
                }
            }
        });
    }

    @Override
    public void onErrorListener() {

    }

    private void deleteParagraphBites() {
        // An empty bitesId means the block was never saved on the server, so it is only removed
        // locally. Server failures toast and keep the screen open.
        if (mParagraph == null || StringUtil.isEmpty(mParagraph.getBitesId())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
            backKeyCallBack();
        } else {
            HttpRequest.getInstance().deleteParagraphBites(mParagraph.getBitesId(), new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse paresResult) {
                    toast(paresResult.getRespDesc());

                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
                    backKeyCallBack();
                }

                @Override
                public void onParesFailure(String error) {
                    toast(error);
                }

                @Override
                public void onNetWorkFailure(String hint) {
                    toast(hint);
                }

                @Override
                public void onFailureNoData(String error) {
                    toast(error);
                }
            });
        }
    }

    private void setView() {
        // Only non-empty existing content is filled in; a new block starts with an empty field.
        if (mParagraph != null && !StringUtil.isEmpty(mParagraph.getContent())) {
            etTitle.setText(mParagraph.getContent());
        }
    }

    @Override
    protected void getIntentData() {
        mParagraph = (ChildBites) getIntent().getSerializableExtra("childParagraph");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        position = getIntent().getIntExtra("position", -1);
        titleId = getIntent().getIntExtra("titleId", -1);
    }

    @Override
    public void initView() {
        getIntentData();
        initActionBar();
        etTitle = (EditText) findViewById(R.id.et_title);
        setView();
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_edittext;
    }
}
