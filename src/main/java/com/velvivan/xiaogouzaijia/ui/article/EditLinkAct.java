/*
 * Lets the user enter a web address, fetches that page on a background thread with Jsoup, and
 * shows its title with a fixed icon. It then returns the result to EditArticleAct as a type 3
 * ChildBites paragraph. The parse button starts parseHtml, whose thread posts a LinkItem (or null
 * on an IOException) to mHandler; mHandler builds mParagraph and moves isParseing to 2. The save
 * button accepts only that state, and only while the box text still equals parsedText. initView
 * finds the views before getIntentData and setView run, because setView writes into them. Delete
 * either finishes locally or calls the server first, depending on whether the paragraph carries a
 * bites id.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EditLinkAct extends AppActivity implements OnClickListener {

    private ClearEditText clearEditText;
    /**
     * The paragraph being edited: taken from the intent, replaced by mHandler after each
     * successful parse, and cleared on a failed or empty parse; save and delete both read it.
     */
    private ChildBites mParagraph;
    private View lyLinkUrl;
    private ImageView mUrlImage;
    private TextView mUrlTitle;
    /**
     * Index and title id received from the caller and echoed back in the result so EditArticleAct
     * can place the paragraph; both stay -1 when the intent lacks them.
     */
    int position = -1;
    int titleId = -1;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_editlink));
        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // Deletion happens only on the dialog's left button; the right button closes the dialog
        // with no action.
        addRightOnClickListener(R.drawable.icon_editsort_title_delete, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiHintDialog(EditLinkAct.this, getString(R.string.article_dialog_deletechildbite), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        deleteParagraphBites();
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
            }
        });
        // The checks run in order: empty text, then a parse still running, then no successful
        // parse, or a text box edited since. Only state 2 with a paragraph reaches the save.
        addRightOnClickListener(R.drawable.icon_editarticle_title_save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (StringUtil.isEmpty(clearEditText.getText().toString())) {
                    toast(getString(R.string.article_toast_linkurlcantnull));
                    return;
                }
                if (isParseing == 1) {
                    toast(getString(R.string.article_toast_linkurlparseing));
                    return;
                }
                if (isParseing == 0 || !clearEditText.getText().toString().equals(parsedText)) {
                    toast(getString(R.string.article_toast_savebeforeparselinkurl));
                    return;
                }
                if (mParagraph != null) {
                    // titleId is stamped at save rather than at parse time, so it applies equally
                    // to a paragraph from the intent and to a freshly parsed one.
                    mParagraph.setTitleId(titleId);
                    intent.putExtra("childParagraph", mParagraph);
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_LINK, intent);
                    backKeyCallBack();
                } else {
                    toast(getString(R.string.article_toast_savebeforeparselinkurl));
                }
            }
        });
    }

    /**
     * A missing paragraph, or one with no bites id, exists only on the client, so the result is
     * returned at once with position and titleId. Otherwise the server delete must succeed before
     * the screen closes, and each failure callback only shows its message and keeps the screen
     * open.
     */
    private void deleteParagraphBites() {
        if(mParagraph == null || StringUtil.isEmpty(mParagraph.getBitesId())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("titleId", titleId);
            setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
            backKeyCallBack();
        } else {
            HttpRequest.getInstance().deleteParagraphBites(mParagraph.getBitesId(), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    toast(requestBaseParse.getRespDesc());
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
                    backKeyCallBack();
                }

                @Override
                public void onFailureNoData(String message) {
                    toast(message);
                }

                @Override
                public void onNetWorkFailure(String message) {
                    toast(message);
                }

                @Override
                public void onParesFailure(String message) {
                    toast(message);
                }
            });
        }
    }

    /**
     * A paragraph from the intent counts as already parsed: state 2 and parsedText set to its URL
     * let save pass without a new parse while the box is unchanged. If that URL is empty,
     * parsedText stays null and save asks for a parse. With no paragraph the state is 0 and the
     * card stays hidden.
     */
    private void setView() {
        if (mParagraph != null) {
            isParseing = 2;
            lyLinkUrl.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(mParagraph.getUrl())) {
                clearEditText.setText(mParagraph.getUrl());
                parsedText = mParagraph.getUrl();
            }
            if (!StringUtil.isEmpty(mParagraph.getTitle())) {
                mUrlTitle.setText(mParagraph.getTitle());
            }
            if (!StringUtil.isEmpty(mParagraph.getIcon())) {
                ImageUtil.getInstance().getImage(this, mParagraph.getIcon(), mUrlImage, R.drawable.message_headphoto_system);
            }
        } else {
            isParseing = 0;
            lyLinkUrl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void getIntentData() {
        mParagraph = (ChildBites) getIntent().getSerializableExtra("childParagraph");
        // Defaulting to the field's own value keeps position at -1 when the extra is absent.
        position = getIntent().getIntExtra("position", position);
        titleId = getIntent().getIntExtra("titleId", -1);
    }

    @Override
    public void initView() {
        initActionBar();
        lyLinkUrl = findViewById(R.id.ly_linkUrl);
        lyLinkUrl.setVisibility(View.INVISIBLE);
        // ly_linkMedia is the video card of the shared layout; it is hidden here because this
        // screen uses only the link card.
        findViewById(R.id.ly_linkMedia).setVisibility(View.INVISIBLE);
        clearEditText = (ClearEditText) findViewById(R.id.et_url);
        findViewById(R.id.btn_parse).setOnClickListener(this);
        mUrlImage = (ImageView) findViewById(R.id.tv_urlImage);
        mUrlTitle = (TextView) findViewById(R.id.tv_urlTitle);
        getIntentData();
        setView();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper and handleMessage touches views on the UI thread. A non-null LinkItem
     * replaces mParagraph with a new type 3 paragraph holding only URL, icon and title. A null
     * item means the fetch failed and resets the screen to state 0.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            closeProgress();
            LinkItem item = (LinkItem) msg.obj;
            if (item != null) {
                ImageUtil.getInstance().getImage(EditLinkAct.this, item.icon, mUrlImage, R.drawable.message_headphoto_system);
                mUrlTitle.setText("" + item.title);
                mParagraph = new ChildBites();
                mParagraph.setType(3);
                mParagraph.setUrl(item.url);
                mParagraph.setIcon(item.icon);
                mParagraph.setTitle(item.title);
                isParseing = 2;
                lyLinkUrl.setVisibility(View.VISIBLE);
            } else {
                toast(getString(R.string.article_toast_parsefail));
                mParagraph = null;
                isParseing = 0;
                lyLinkUrl.setVisibility(View.INVISIBLE);
            }
        }
    };
    int isParseing = 0;//0 是空，1 解析中，2 解析成功
    /**
     * The box text at the moment parse was pressed, set before the fetch starts; save compares it
     * with the current text, so any later edit forces a new parse.
     */
    String parsedText;

    /**
     * The card is hidden and a waiting dialog is shown until mHandler closes it. The thread
     * fetches the page with a 15-second timeout and takes the text of the head's title elements,
     * which is empty if there is none. The icon is always HttpURL.DEFAULT_URL_ICON, never taken
     * from the page. An IOException, which includes a malformed URL, sends a null item.
     */
    private void parseHtml(final String url) {
        showWaitingProgress(getString(R.string.article_progress_waitparseing));
        lyLinkUrl.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = "";
                String icon = "";
                try {
                    isParseing = 1;
                    Document doc = Jsoup.parse(new URL(url), 15000);
                    Element head = doc.head();
                    Elements linkElements = head.getElementsByTag("title");
                    title = linkElements.text();
                    icon = HttpURL.DEFAULT_URL_ICON;
                    LinkItem item = new LinkItem();
                    item.title = title;
                    item.url = url;
                    item.icon = icon;
                    mHandler.obtainMessage(0, item).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    isParseing = 0;
                    mHandler.obtainMessage(0, null).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_parse:
                if (!StringUtil.isEmpty(clearEditText.getText().toString())) {
                    parsedText = clearEditText.getText().toString();
                    if (clearEditText.getText().toString().contains("http://") ||
                            clearEditText.getText().toString().contains("https://")) {
                        parseHtml(clearEditText.getText().toString());
                    } else {
                        parseHtml("http://" + clearEditText.getText().toString());
                    }
                } else {
                    toast(getString(R.string.article_toast_linkurlcantnull));
                    mParagraph = null;
                    isParseing = 0;
                    lyLinkUrl.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Carries one fetch result from the worker thread to mHandler as the Message object.
     */
    public class LinkItem {
        String icon;
        String title;
        String url;
    }

    @Override
    public int getContentView() {
        // The same layout serves EditMediaLinkAct; each screen hides the card it does not use.
        return R.layout.act_article_editlink;
    }

    @Override
    public void onErrorListener() {

    }
}
