/*
 * Lets the user type a web address, fetches that page on a worker thread with Jsoup, and turns its
 * title and a derived icon address into a link item (a ChildBites of type 3). A click on the parse
 * button adds a scheme if needed and hands the address to parseHtml. parseHtml runs the fetch off
 * the UI thread and posts the result to mHandler, which updates the preview and stores
 * mChildBites. isParseing, parsedText and mChildBites are shared by these paths, and getItemData
 * reads all three to decide whether a parsed item may be returned.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LinkFragment extends AppFragment {

    private View lyLinkMedia;

    private View tvAlert;

    ClearEditText clearEditText;

    private View lyLinkUrl;

    private ImageView mUrlImage;
    private TextView mUrlTitle;
    /**
     * Parse state read by getItemData: 0 means nothing usable, 1 means a fetch is running, and 2
     * means the last fetch succeeded.
     */
    int isParseing = 0;
    /**
     * Raw field text at the moment parse was pressed, before any scheme is added. getItemData
     * compares it with the field, so editing the address after a parse forces a new parse.
     */
    String parsedText;

    ChildBites mChildBites;

    @Override
    public void initView() {
        lyLinkMedia = findViewById(R.id.ly_linkMedia);

        tvAlert = findViewById(R.id.tv_alert);
        tvAlert.setVisibility(View.GONE);

        lyLinkUrl = findViewById(R.id.ly_linkUrl);

        lyLinkMedia.setVisibility(View.GONE);
        lyLinkUrl.setVisibility(View.GONE);

        findViewById(R.id.btn_parse).setOnClickListener(this);

        mUrlImage = (ImageView) findViewById(R.id.tv_urlImage);
        mUrlTitle = (TextView) findViewById(R.id.tv_urlTitle);

        clearEditText = (ClearEditText) findViewById(R.id.et_url);
    }

    /**
     * Returns the parsed item to the host activity's save action, or shows a toast and returns
     * null. For example, if "a.com" is parsed and the field is then changed to "b.com", the text
     * no longer equals parsedText, so null is returned even though mChildBites still holds the
     * item for a.com.
     */
    public ChildBites getItemData() {
        if (isParseing == 1) {
            toast(getAppString(R.string.article_toast_linkurlparseing));
            return null;
        }else if (isParseing == 0 || !clearEditText.getText().toString().equals(parsedText)){
            toast(getAppString(R.string.article_toast_savebeforeparselinkurl));
            return null;
        }else {
            if (mChildBites != null) {
                return mChildBites;
            }else {
                toast(getAppString(R.string.article_toast_savebeforeparselinkurl));
                return null;
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_linkfm;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_parse:
                // Empty input resets the state to 0 and hides the preview, so an earlier result
                // can no longer be returned.
                if (StringUtil.isEmpty(clearEditText.getText().toString())) {
                    toast(getAppString(R.string.article_toast_linkurlcantnull));
                    isParseing = 0;
                    lyLinkUrl.setVisibility(View.GONE);
                } else {
                    parsedText = clearEditText.getText().toString();
                    if (clearEditText.getText().toString().contains("http://")|
                            clearEditText.getText().toString().contains("https://")) {
                        parseHtml(clearEditText.getText().toString());
                    }else {
                        parseHtml("http://"+clearEditText.getText().toString());
                    }
                }
                break;
        }
    }

    private void parseHtml(final String url) {
        // This progress display is closed in handleMessage on both the success and the failure
        // path.
        showWaitingProgress(getAppString(R.string.article_progress_waitparseing));
        lyLinkUrl.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isParseing = 1;
                    // Jsoup downloads and parses the page with a 15000 ms timeout. A malformed
                    // address, a timeout or a network error arrives as an IOException.
                    Document doc = Jsoup.parse(new URL(url), 15000);
                    String title = doc.head().getElementsByTag("title").text();
                    // The icon address is built by embedding the full page URL into a fixed
                    // icon-service address. It is never fetched or checked here.
                    String icon = "http://g.soz.im/" + url +"/cdn.ico?defaulticon=lightpng";


                    LinkItem linkItem = new LinkItem();
                    linkItem.title = title;
                    linkItem.url = url;
                    linkItem.icon = icon;

                    // The message carries what = 0 and the item as obj, and sendToTarget queues it
                    // on mHandler.
                    Message msg = mHandler.obtainMessage(0, linkItem);
                    msg.sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null obj is how the handler recognises a failed fetch.
                    Message msg = mHandler.obtainMessage(0, null);
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * and handleMessage runs there to touch the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgress();
            LinkItem item = (LinkItem) msg.obj;
            if (null != item) {
                if (StringUtil.isEmpty(item.icon)) {
                    item.icon = "http://images.example/app_icon/default_icon.png";
                }else {
                    if (!item.icon.contains("http:")) {
                        item.icon = "http:" + item.icon;
                    }
                }
                lyLinkUrl.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getImage(appActivity, item.icon, mUrlImage,R.drawable.icon_article_link);
                mUrlTitle.setText(""+item.title);
                // Type 3 marks a web-link item. isParseing becomes 2 only after mChildBites is
                // assigned, so getItemData finds the item whenever it sees state 2.
                mChildBites = new ChildBites();
                mChildBites.setType(3);
                mChildBites.setUrl(item.url);
                mChildBites.setIcon(item.icon);
                mChildBites.setTitle(item.title);
                isParseing = 2;
            }else {
                toast(getAppString(R.string.article_toast_parsefail));
                lyLinkUrl.setVisibility(View.GONE);
                isParseing = 0;
            }
        }
    };

    /**
     * Carries the fetched title, final URL and icon address from the worker thread to mHandler.
     */
    public class LinkItem {
        String url;
        String icon;
        String title;
    }
}
