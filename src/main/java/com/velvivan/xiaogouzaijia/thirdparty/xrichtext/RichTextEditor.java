/*
 * Lays out an article as a vertical stack of child views inside one inner container: EditTexts for
 * plain text, and inflated cards for titles, images, GIFs, embedded video, links and profile
 * cards. Each item goes through insertLayout in a fixed order: bindViewSet inflates the view and
 * caches its subviews in shared fields, insertView places it, setView fills it from its
 * ChildBites, and bindLisener wires delete and click handlers. Because itemView and the cached
 * subview fields are overwritten for every item, one item's steps must finish before the next item
 * starts. A focus listener tracks the last focused EditText, which decides where non-appended
 * items go. buildEditData walks the children back into ArticleBodyDetail records.
 */
package com.velvivan.xiaogouzaijia.thirdparty.xrichtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.object.article.ArticleBodyDetail;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer LinearLayout holds only allLayout; every content view is added to allLayout, so child
 * indexes used throughout refer to allLayout.
 */
public class RichTextEditor extends LinearLayout {
    /**
     * Vertical padding in dp for generated EditTexts; createEditText converts it with dip2px, e.g.
     * 5 at density 2 gives (int)(10 + 0.5) = 10 px.
     */
    private static final int EDIT_PADDING = 5;
    /**
     * Cached from the most recently bound item; null when that item's layout has no et_title view.
     */
    EditText etText;
    private ImageView imageClose;
    /**
     * Kept so that EditTexts created later in createEditText also get the listener, not only those
     * present when it was set.
     */
    private OnTouchListener touchListener;
    /**
     * Click listener for title items; bindLisener attaches it to types -1 and 0, while
     * setParClickListener re-applies it to existing type -1 items.
     */
    private OnClickListener parListener;
    private LinearLayout allLayout; // 所有子view的容器
    private LayoutInflater inflater;
    private OnKeyListener keyListener; // 所有EditText的软键盘监听器
    private OnFocusChangeListener focusListener; // 所有EditText的焦点监听listener
    /**
     * Insertion anchor for insertView and the window-token source for hideKeyBoard; updated by
     * focusListener and by the backspace merge.
     */
    private EditText lastFocusEdit; // 最近被聚焦的EditText
    /**
     * Horizontal padding for every EditText made by createEditText; vertical padding comes from
     * the paddingTop argument instead.
     */
    private int editNormalPadding = 0;
    /**
     * The view being inserted right now; bindViewSet assigns it and insertView, setView and
     * bindLisener all act on it.
     */
    private View itemView;
    private ImageView parClosed;
    private TextView tvContent;
    private TextView tvChangTitle;
    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inner container padding is 10dp left and right and 2dp top and bottom, converted with
        // DisplayUtil.
        allLayout.setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 2));
        addView(allLayout, layoutParams);
        // Shared by every EditText from createEditText; only key-down DEL events are acted on.
        keyListener = new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        EditText edit = (EditText) v;
                        onBackspacePress(edit);
                    }
                }
                // Returning false leaves the key to the EditText, so a normal delete still removes
                // a character when the cursor is not at the start.
                return false;
            }
        };

        // Only focus gain is recorded, so lastFocusEdit keeps pointing to the last focused
        // EditText even after focus moves to a non-EditText view.
        focusListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = (EditText) v;
                }
            }
        };
        // The initial editor fills the container and carries the hint 正文; insertLayouts and
        // clearAllLayout remove it along with everything else.
        LayoutParams firstEditParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        EditText firstEdit = createEditText("正文", EDIT_PADDING);
        allLayout.addView(firstEdit, firstEditParam);
        lastFocusEdit = firstEdit;
    }

    /**
     * Rounds by adding 0.5 before truncating: 5dp at density 1.5 gives 7.5 + 0.5 = 8, and at
     * density 3 gives 15.5, truncated to 15.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Exposes the inner container that holds every content view.
     */
    public View getAllLayout() {
        return allLayout;
    }
    /**
     * 处理软键盘backSpace回退事件
     *
     * @param editTxt 光标所在的文本输入框
     */
    private void onBackspacePress(EditText editTxt) {
        // Merging is considered only when the cursor start sits at index 0 of this EditText.
        int startSelection = editTxt.getSelectionStart();
        // 只有在光标已经顶到文本输入框的最前方，才判定是否与上一个EditText合并
        if (startSelection == 0) {
            int editIndex = allLayout.indexOfChild(editTxt);
            View preView = allLayout.getChildAt(editIndex - 1); // 如果editIndex-1<0,
            // 则返回的是null
            if (null != preView) {
                // Only a preceding EditText is merged into; when the previous child is a card such
                // as an image, the key press changes nothing here. Example: previous text "ab" and
                // current text "cd" give "abcd" in the previous field, with the cursor placed at
                // 2, between b and c.
                if (preView instanceof EditText) { // 光标EditText与上一个View合并
                    String srcStr = editTxt.getText().toString();
                    EditText preEdit = (EditText) preView;
                    String preStr = preEdit.getText().toString();
                    // The current EditText is removed before the text is moved, and focus plus
                    // lastFocusEdit move to the surviving field.
                    allLayout.removeView(editTxt);
                    preEdit.setText(preStr + srcStr);
                    preEdit.requestFocus();
                    preEdit.setSelection(preStr.length(), preStr.length());
                    lastFocusEdit = preEdit;
                }
            }
        }
    }
    /**
     * 删除指定的View
     */
    private void deleteLayout(View view) {
        // Called from the delete dialogs with the parent of the tapped close icon, so that parent
        // must be the item's root view for the whole item to disappear.
        allLayout.removeView(view);
    }
    /**
     * 清空所有的布局
     **/

    public void clearAllLayout() {
        // Leaves the container empty with no EditText at all; new content must come in through
        // insertLayout or addEditTextAtIndex.
        allLayout.removeAllViews();
    }

    /**
     * Returns the child count, which is the index an appended view would receive.
     */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    /**
     * Only direct children of allLayout that are EditTexts get the listener now; later ones get it
     * in createEditText.
     */
    public void setEditTextOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof EditText) {
                allLayout.getChildAt(i).setOnTouchListener(this.touchListener);
            }
        }
    }

    /**
     * Views without a ChildBites tag, such as the constructor's first EditText, give a null tag
     * and are skipped; only children tagged with type -1 receive the listener here.
     */
    public void setParClickListener(OnClickListener parClickListener) {
        this.parListener = parClickListener;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (((ChildBites)allLayout.getChildAt(i).getTag()) != null && ((ChildBites)allLayout.getChildAt(i).getTag()).getType() == -1) {
                allLayout.getChildAt(i).setOnClickListener(this.parListener);
            }
        }
    }
    /**
     * Inflated with a null parent, so the caller's addView decides the layout params. Sets text
     * size 14 (sp by default), dark gray text, the shared key and focus listeners, and the touch
     * listener if one was set beforehand.
     */
    public EditText createEditText(String hint, int paddingTop) {
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        if (touchListener != null) {
            editText.setOnTouchListener(touchListener);
        }
        editText.setTextSize(14);
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        // Top and bottom padding is paddingTop converted from dp; left and right use
        // editNormalPadding.
        editText.setPadding(editNormalPadding, dip2px(getContext(), paddingTop), editNormalPadding, dip2px(getContext(), paddingTop));
        editText.setHint(hint);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    /**
     * These fields are refreshed by bindViewSet for each inserted item and are null when that
     * item's layout lacks the matching id, so they are only valid while that item is being set up.
     */
    ImageView ivImage;
    TextView tvTitle;
    WebView webView;
    ImageView ivMeidaIcon;
    TextView tvTag;
    FaceImageView ivFaceImage;

    ImageView ivPlay;
    TextView tvSubhead;

    /**
     * Hides the play button for one pass of the GIF, then shows it again. The pass length is the
     * sum of all frame delays, e.g. ten frames of 100 each give a postDelayed of 1000.
     */
    private void showPlay(final GifDrawable gifDrawable, final ImageView playView) {
        playView.setVisibility(GONE);
        int duration = 0;
        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
            duration += gifDrawable.getDecoder().getDelay(i);
        }
        playView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playView.setVisibility(VISIBLE);
            }
        }, duration);
    }

    /**
     * Picks the layout by ChildBites type: -1 and 0 share the title layout, 1 is a generated
     * EditText, and 3 and 5 share the inside-link layout. Subview lookups then run against
     * whatever was inflated.
     */
    private void bindViewSet(ChildBites childBites) {
        switch (childBites.getType()) {
            case -1:
            case 0 :
                    itemView = inflater.inflate(R.layout.gv_compile_title_item, null);
                    break;
            case 1 : //文字
                itemView = createEditText("", EDIT_PADDING);
                break;
            case 2 : //图片
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_image, null);
                break;
            case 3 : //站内
            case 5 : //微服
                itemView = inflater.inflate(R.layout.lv_paragraph_item_channel, null);
                break;
            case 4 : //综合
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_media, null);
                break;
            case 6 : //站内-需求
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_demand, null);
                break;
            case 7 : //站内频道
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_channel, null);
                break;
            case 8: //站内卡片
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_card, null);
                break;
            case 9: //引用 (站外跳转)
                itemView = inflater.inflate(R.layout.gv_childparagraph_item_link, null);
                break;
        }
        // Applied after createEditText, so a type 1 EditText ends up with 0 horizontal padding and
        // 7dp vertical padding rather than its 5dp.
        itemView.setPadding(0, DisplayUtil.dip2px(getContext(),7), 0, DisplayUtil.dip2px(getContext(),7));
        // The tag carries the item's data; buildEditData serialises it back and
        // setParClickListener reads its type.
        itemView.setTag(childBites);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        tvSubhead = (TextView) itemView.findViewById(R.id.tv_subhead);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        // tvContent starts hidden; later code in this class only sets its text or hides it again,
        // and never makes it visible.
        if (tvContent != null) tvContent.setVisibility(GONE);
        parClosed = (ImageView) itemView.findViewById(R.id.par_closed);
        ivFaceImage = (FaceImageView) itemView.findViewById(R.id.iv_face);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvChangTitle = (TextView) itemView.findViewById(R.id.tv_changTitle);
        etText = (EditText) itemView.findViewById(R.id.et_title);
        // The subhead is drawn in light gray in every layout that has one.
        if (tvSubhead != null) tvSubhead.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        webView = (WebView) itemView.findViewById(R.id.wv_meida);
        ivMeidaIcon = (ImageView) itemView.findViewById(R.id.iv_meidaIcon);
        tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        imageClose = (ImageView) itemView.findViewById(R.id.image_close);
        // The close icon is shown on every layout that has one; bindLisener gives it the
        // delete-confirmation dialog.
        if (imageClose != null) imageClose.setVisibility(VISIBLE);

    }

    /**
     * Runs after insertView, because the title case checks the item's position in allLayout and
     * the image case sizes views from this editor's current width.
     */
    private void setView(ChildBites childBites) {
        switch (childBites.getType()) {
            case 1:
                itemView.setVisibility(View.VISIBLE);
                ((EditText)itemView).setText(StringUtil.isEmpty(childBites.getContent())?"":childBites.getContent());
                break;
            case 2:
                ivImage.setVisibility(VISIBLE);
                // For images, scale is read as height divided by width and defaults to 1.0 when
                // empty; a non-numeric value makes parseDouble throw NumberFormatException out of
                // insertLayout.
                String original = childBites.getOriginal();
                double proportion = 1.0;
                if (!StringUtil.isEmpty(childBites.getScale())){
                    proportion = Double.parseDouble(childBites.getScale());

                }

                ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                // First height guess: width minus the 20dp of container padding, times the
                // proportion. Example: width 1080 at density 3 gives (1080 - 60) * 1.5 = 1530.
                layoutParams.height = (int)((double)(getWidth()-DisplayUtil.dip2px(getContext(), 20))*proportion);

                ImageUtil.getInstance().getImage((Activity) getContext(), original, ivImage);
                // For Alimmdn-hosted images, a later request into the same ImageView follows the
                // one for the original URL. A proportion above 2 uses a long-image URL sized width
                // by width*5/2 and caps the height there, e.g. 2700 for width 1080. Otherwise the
                // small URL is used with height width * proportion.
                if (childBites.isAlimmdn()) {
                    if (proportion > 2) {
                        String longImage = ImageUtil.getInstance().getLongImageUrl(childBites.getOriginal(), getWidth(), getWidth()*5/2);
                        ImageUtil.getInstance().getImage((Activity) getContext(), longImage, ivImage);
                        ivImage.getLayoutParams().height = getWidth()*5/2;
                    } else {
                        String smallImage = childBites.getSmall();
                        ImageUtil.getInstance().getImage((Activity) getContext(), smallImage, ivImage);
                        ivImage.getLayoutParams().height = (int)(getWidth() * proportion);
                    }
                } else {
                    String original2 = childBites.getOriginal();
                    // GIFs load through a custom target whose second argument limits playback to a
                    // single loop; the play button then lets the user replay it.
                    if(childBites.isGif()){
                        final ImageView itemPlayView = ivPlay;
                        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(ivImage, 1){

                            @Override
                            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                // The cast fails for a non-GIF resource; the Throwable is logged
                                // and super.onResourceReady still shows the image without play
                                // handling.
                                try {
                                    final GifDrawable gifDrawable = (GifDrawable) resource;
                                    resource.stop();
                                    showPlay(gifDrawable, itemPlayView);
                                    itemPlayView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap restarts the animation and hides the button
                                            // again for one loop via showPlay.
                                            resource.start();
                                            showPlay(gifDrawable, itemPlayView);
                                        }
                                    });
                                } catch (Throwable t) {
                                    Log.w("RichTextEditor", "gif setup failed", t);
                                }
                                super.onResourceReady(resource, animation);
                            }
                        };
                        ImageUtil.getInstance().getGifImage((AppActivity)getContext(), original2, imageViewTarget);
                    }else{
                        ImageUtil.getInstance().getImage((Activity) getContext(), original2, ivImage);
                        // Unlike the first guess, this height uses the full width: width 1080 with
                        // proportion 0.75 gives 810.
                        ivImage.getLayoutParams().height = (int)((double)getWidth() * proportion);
                    }

                }
                break;
            // Demand card: title and subhead are shown only when non-empty; the subhead has every
            // CRLF pair stripped, so "a\r\nb" becomes "ab", while a lone newline stays.
            case 6:
                if (!StringUtil.isEmpty(childBites.getTitle())){
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvSubhead.setVisibility(VISIBLE);
                    String content = childBites.getSubhead().replace("\r\n","");
                    tvSubhead.setText(content);
                }
                break;
            // Embedded video: JavaScript on, single-column layout, overview mode and cache-first
            // loading. Returning false from shouldOverrideUrlLoading keeps navigation inside the
            // WebView.
            case 4: //综合视频
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                };
                // The touch listener returns false, so touches still reach the WebView. Making it
                // non-focusable keeps it from taking focus while the user edits text.
                webView.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                webView.setFocusableInTouchMode(false);
                webView.setFocusable(false);
                webView.setWebViewClient(webViewClient);
                // The content is turned into an HTML snippet by StringUtil.getWebVideoUrl and
                // loaded as UTF-8 text/html; empty content leaves the WebView blank.
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    String videoUrl = StringUtil.getWebVideoUrl(childBites.getContent());
                    webView.loadData(videoUrl, "text/html", "utf-8");
                }
                break;
            case 5: //微服
            case 3: //站内
                bindInsideLink(childBites);
                break;
            // Channel card: title and subhead appear only when present; the icon loads with
            // icon_article_link as placeholder, or that drawable is set directly when there is no
            // icon.
            case 7: //站内频道
                if (!StringUtil.isEmpty(childBites.getTitle())){
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            // Card type: the bookmark type parsed from the URL picks the label and title colour, 1
            // yellow with the family label and 2 blue with the user label. Any other bookmark type
            // leaves the inflated defaults untouched.
            case 8:
                int bookmarkType = TypeParseUtil.getInstance().getBookmarkType(childBites.getUrl());
                switch (bookmarkType) {
                    case 1:
                        tvTag.setText(R.string.article_text_family);
                        if (!StringUtil.isEmpty(childBites.getTitle())) {
                            tvTitle.setVisibility(VISIBLE);
                            tvTitle.setTextColor(getContext().getResources().getColor(R.color.yellow));
                            tvTitle.setText(childBites.getTitle());
                        }
                        if (!StringUtil.isEmpty(childBites.getSubhead())) {
                            tvSubhead.setVisibility(VISIBLE);
                            tvSubhead.setText(childBites.getSubhead());
                        }
                        // Both branches make the face view visible; an empty icon falls back to
                        // icon_people_head instead of loading a circular image.
                        if (!StringUtil.isEmpty(childBites.getIcon())) {
                            ivFaceImage.setVisibility(VISIBLE);
                            ImageUtil.getInstance().getFaceCircleImage((Activity) getContext(), childBites.getIcon(), ivFaceImage);
                        } else {
                            ivFaceImage.setVisibility(VISIBLE);
                            ivFaceImage.setImageResource(R.drawable.icon_people_head);
                        }
                        break;
                    case 2:
                        tvTag.setText(R.string.article_text_user);
                        if (!StringUtil.isEmpty(childBites.getTitle())) {
                            tvTitle.setVisibility(VISIBLE);
                            tvTitle.setTextColor(getContext().getResources().getColor(R.color.blue));
                            tvTitle.setText(childBites.getTitle());
                        }
                        if (!StringUtil.isEmpty(childBites.getSubhead())) {
                            tvSubhead.setVisibility(VISIBLE);
                            tvSubhead.setText(childBites.getSubhead());
                        }
                        if (!StringUtil.isEmpty(childBites.getIcon())) {
                            ivFaceImage.setVisibility(VISIBLE);
                            ImageUtil.getInstance().getFaceCircleImage((Activity) getContext(), childBites.getIcon(), ivFaceImage);
                        } else {
                            ivFaceImage.setVisibility(VISIBLE);
                            ivFaceImage.setImageResource(R.drawable.icon_people_head);
                        }
                        break;
                }
                break;
            // External link: only the title is filled, and only when non-empty.
            case 9: //外站
                    if (!StringUtil.isEmpty(childBites.getTitle())) {
                        tvTitle.setVisibility(VISIBLE);
                        tvTitle.setText(childBites.getTitle());
                    }
                break;
            // Title items: only the item at index 0 shows the title-switch text; any other
            // position shows the close icon instead. The title falls back to an empty string, and
            // the icon is requested whatever its value.
            case 0:
            case -1:
                // 第一个位置显示标题切换，其余位置显示删除按钮
                if (allLayout.indexOfChild(itemView) == 0) {
                    tvChangTitle.setVisibility(VISIBLE);
                    parClosed.setVisibility(GONE);
                } else {
                    tvChangTitle.setVisibility(GONE);
                    parClosed.setVisibility(VISIBLE);
                }
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(StringUtil.isEmpty(childBites.getTitle())?"":childBites.getTitle());
                ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage);
                break;
        }
    }

    /**
     * The bookmark type is parsed from the URL twice, once for icon sizing and once for the
     * switch. Type 6 gets a 30dp FIT_XY icon and every other type a 60dp CENTER_INSIDE icon. In
     * every case ChildBites content goes into tvSubhead and ChildBites subhead into tvContent.
     */
    private void bindInsideLink(ChildBites childBites) {
        if (TypeParseUtil.getInstance().getBookmarkType(childBites.getUrl()) == 6) {
            ivImage.getLayoutParams().height = DisplayUtil.dip2px((Activity) getContext(), 30);
            ivImage.getLayoutParams().width = DisplayUtil.dip2px((Activity) getContext(), 30);
            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ivImage.getLayoutParams().height = DisplayUtil.dip2px((Activity) getContext(), 60);
            ivImage.getLayoutParams().width = DisplayUtil.dip2px((Activity) getContext(), 60);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        switch (TypeParseUtil.getInstance().getBookmarkType(childBites.getUrl())) {
            // Family link: family label and a face-style icon, falling back to icon_master_head.
            case 1:
                tvTag.setText(R.string.article_text_family);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ImageUtil.getInstance().getFaceImage((Activity) getContext(), childBites.getIcon(), ivImage);
                } else {
                    ivImage.setImageResource(R.drawable.icon_master_head);
                }
                break;
            // User link: user label and a circular face icon, falling back to icon_people_head.
            case 2:
                tvTag.setText(R.string.article_text_user);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }

                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ImageUtil.getInstance().getFaceCircleImage((Activity) getContext(), childBites.getIcon(), ivImage);
                } else {
                    ivImage.setImageResource(R.drawable.icon_people_head);
                }
                break;
            // Demand link: demand label and an icon with icon_article_link as placeholder and
            // fallback.
            case 3://需求
                tvTag.setText(R.string.article_text_demand);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            // Article link: tvContent gets its text and is then explicitly hidden again.
            case 4://文章
                tvTag.setText(R.string.article_text_article);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                tvContent.setVisibility(GONE);
                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            // Daily link: an icon equal to HttpURL.DEFAULT_ICON counts as missing, so the link
            // drawable is used instead of loading it.
            case 5://微服
                tvTag.setText(R.string.article_text_daily);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon()) && !HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            // Channel link: the icon loads without a placeholder and falls back to icon_pet_head.
            case 6: //频道
                tvTag.setText(R.string.article_text_channel);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon())) {
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage);
                } else {
                    ivImage.setImageResource(R.drawable.icon_pet_head);
                }
                break;
            // Story card link: same DEFAULT_ICON rule as the daily case, with the story label.
            case 8://故事(卡片）
                tvTag.setText(R.string.article_text_story);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon()) && !HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            // Any unmatched bookmark type is labelled as a plain link and follows the DEFAULT_ICON
            // rule.
            default:
                tvTag.setText(R.string.article_text_link);
                if (!StringUtil.isEmpty(childBites.getTitle())) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(childBites.getTitle());
                }
                if (!StringUtil.isEmpty(childBites.getContent())) {
                    tvSubhead.setVisibility(VISIBLE);
                    tvSubhead.setText(childBites.getContent());
                } else {
                    tvSubhead.setVisibility(GONE);
                }
                if (!StringUtil.isEmpty(childBites.getSubhead())) {
                    tvContent.setText(childBites.getSubhead());
                }
                if (!StringUtil.isEmpty(childBites.getIcon()) && !HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage((Activity) getContext(), childBites.getIcon(), ivImage, R.drawable.icon_article_link);
                } else {
                    ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
        }
    }

    /**
     * Removes every child first, including the initial EditText, then appends all items in list
     * order.
     */
    public void insertLayouts(List<ChildBites> list,int status){
        // Each item is passed to insertLayout with status 1, so it is appended and the final view
        // order matches the list order.
        allLayout.removeAllViews();
        for (ChildBites childBites:
                list) {
            insertLayout(childBites,1);
        }
    }
    /*
    * 负责插入布局，status 1：追加，其他：在最近聚焦的输入框后插入
    * */
    public void insertLayout(ChildBites childBites, int status) {
        // The order matters: bindViewSet sets itemView, insertView attaches it, setView may read
        // its index and size, and bindLisener relies on the subviews cached by bindViewSet.
        // Finally the keyboard is hidden.
        bindViewSet(childBites);
        insertView(status);
        setView(childBites);
        bindLisener(childBites);
        hideKeyBoard();
    }

    /**
     * Both delete buttons open a confirmation dialog; the right button removes the close icon's
     * parent view from allLayout and the left button does nothing.
     */
    private void bindLisener(ChildBites childBites) {
        if(imageClose != null){
            imageClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ((AppActivity)getContext()).showMultiHintDialog(getContext(), "是否删除", "取消", "确认", new HintDialog.onHihtClick() {
                                @Override
                                public void onRightClick() {
                                    deleteLayout((View)view.getParent());
                                }
                                @Override
                                public void onLeftClick() {
                                }
                            });
                }
            });
        }
        // Only title items get the parClosed handler and the item-level click listener;
        // parListener may still be null at this point.
        if (childBites.getType() == -1 || childBites.getType() == 0) {
            parClosed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ((AppActivity)getContext()).showMultiHintDialog(getContext(), "是否删除", "取消", "确认", new HintDialog.onHihtClick() {
                        @Override
                        public void onRightClick() {
                            deleteLayout((View)view.getParent());
                        }
                        @Override
                        public void onLeftClick() {
                        }
                    });
                }
            });
            itemView.setOnClickListener(parListener);
        }
    }

    /**
     * Status 1 appends at the end. Any other status inserts relative to lastFocusEdit without
     * splitting its text at the cursor.
     */
    private void insertView(int status) {
        if (status == 1) {
            allLayout.addView(itemView);
        } else {
            String lastEditStr = lastFocusEdit.getText().toString();
            int cursorIndex = allLayout.indexOfChild(lastFocusEdit);
            // When the focused EditText is the first child, the item goes in at index 0 and pushes
            // that EditText down.
            if (allLayout.indexOfChild(lastFocusEdit) == 0) {
                allLayout.addView(itemView, cursorIndex);
            } else {
                // Otherwise an empty EditText is inserted after the focused one, then the item is
                // inserted at the same index, giving [focused, item, empty]. Example: [title,
                // editA] with editA at 1 becomes [title, editA, item, newEdit]. If lastFocusEdit
                // is no longer a child, indexOfChild gives -1, so both views land at index 0, item
                // first.
                lastFocusEdit.setText(lastEditStr);
                addEditTextAtIndex(cursorIndex + 1, "");
                allLayout.addView(itemView, cursorIndex + 1);

                // Focus returns to the previous EditText with the cursor at the end of its
                // unchanged text.
                lastFocusEdit.requestFocus();
                lastFocusEdit.setSelection(lastEditStr.length(), lastEditStr.length());

            }
        }

    }

    /** 隐藏小键盘 */
    public void hideKeyBoard() {
        // The keyboard is closed through the window token of lastFocusEdit, whichever EditText
        // that currently is.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
    }

    /**
     * Creates a hintless EditText with the standard padding and listeners, fills it with editStr,
     * and places it at index, shifting later children down.
     */
    public void addEditTextAtIndex(final int index, CharSequence editStr) {

        EditText editText2 = createEditText("", EDIT_PADDING);
        editText2.setText(editStr);
        editText2.setOnFocusChangeListener(focusListener);
        allLayout.addView(editText2, index);
    }

    /**
     * 对外提供的接口, 生成编辑数据上传
     */
    public List<ArticleBodyDetail> buildEditData() {
        // Produces one record per direct child in view order. Any EditText, including type 1
        // items, becomes type 1 with its plain text, even when that text is empty. Every other
        // child takes its type from its ChildBites tag and stores the whole ChildBites as JSON in
        // content.
        int num = allLayout.getChildCount();
        List<ArticleBodyDetail> dataList = new ArrayList<ArticleBodyDetail>();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            ArticleBodyDetail itemData;
            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;
                itemData = new ArticleBodyDetail();
                itemData.setType(1);
                itemData.setContent(item.getText().toString());
            } else {
                ChildBites childBites = (ChildBites) itemView.getTag();
                itemData = new ArticleBodyDetail();
                itemData.setType(childBites.getType());
                itemData.setContent(JSONUtil.getInstance().toJsonString(childBites));
            }
            dataList.add(itemData);
        }
        return dataList;
    }

}
