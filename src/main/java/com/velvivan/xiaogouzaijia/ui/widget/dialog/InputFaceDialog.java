/*
 * Bottom-anchored comment dialog whose text field can be fed either from the soft keyboard or from
 * a paged grid of smileys. onCreate inflates the layout, then initView looks up the views and
 * builds the smiley pages and dot indicator, and then btnListener wires the pager, send button and
 * the two smiley toggle icons. The two toggle icons and the smiley panel share one visibility
 * state: the normal icon shows while the panel is hidden and the keyboard is wanted, and the
 * checked icon shows while the panel is open. Sending and dismissal are handed to callbacks whose
 * interfaces are declared in LogCommentDialog.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.easemob.chatuidemo.utils.SmileObj;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;

import java.util.ArrayList;
import java.util.List;

public class InputFaceDialog extends Dialog {

    private InputMethodManager imm;
    private ViewPager expressionViewpager;
    private LinearLayout llPagerIndex;
    private int currentItem = 0;
    private int maxPage;
    private Spannable HitSpannable;
    private PasteEditText mEtComment;
    private Button mbtnSend;
    private ImageView ivEmoNormal1, ivEmoCheck;
    private LinearLayout llFaceContainer;
    /**
     * Ignores the message content; every delayed message focuses the field and asks the input
     * method to show the keyboard for it.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mEtComment.setFocusable(true);
            mEtComment.setFocusableInTouchMode(true);
            mEtComment.requestFocus();
            ((InputMethodManager) mEtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mEtComment, 0);
        }
    };
    /**
     * Receives the edit field when send is tapped; the dialog does not dismiss itself after
     * sending.
     */
    private LogCommentDialog.CommentEditText text;
    /**
     * When set, its return value decides in dismiss whether the dialog actually closes.
     */
    private LogCommentDialog.DismissSaveEditLinsener savaEdit;
    /**
     * Full smiley list; each page shows a 27-item slice of it.
     */
    private List<SmileObj> reslist;
    private Context context;
    /**
     * Plain hint, used only when no spannable hint was set before onCreate.
     */
    private String hide;

    /**
     * Takes the hint from the comment_hint string resource.
     */
    public InputFaceDialog(Context context) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        hide = context.getString(R.string.comment_hint);
    }

    public InputFaceDialog(Context context, String hide) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        this.hide = hide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.dialog_input_face); // 对话框以输入框形式出现
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = getWindow(); //得到对话框
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // initView runs first because btnListener attaches listeners to the views it looks up.
        initView();
        btnListener();
    }

    /**
     * Only takes effect if called before the dialog is first shown, because initView reads the
     * field once during onCreate.
     */
    public void setTextViewHint(Spannable textHint) {
        this.HitSpannable = textHint;
    }

    protected void initView() {
        mEtComment = (PasteEditText) findViewById(R.id.face_et_sendmessage);
        // Passes 2000 to the field's setLimit.
        mEtComment.setLimit(2000);
        // A spannable hint wins over the plain string hint.
        if (HitSpannable != null) {
            mEtComment.setHint(HitSpannable);
        } else {
            mEtComment.setHint(hide);
        }
        mbtnSend = (Button) findViewById(R.id.face_btn_send);
        ivEmoNormal1 = (ImageView) findViewById(R.id.face_iv_emoticons_normal);
        ivEmoCheck = (ImageView) findViewById(R.id.face_iv_emoticons_checked);
        llFaceContainer = (LinearLayout) findViewById(R.id.face_more);
        expressionViewpager = (ViewPager) findViewById(R.id.face_vPager);
        llPagerIndex = (LinearLayout) findViewById(R.id.face_ll_Pager_index);
        initFace();
    }

    /**
     * 将表情放入列表中
     */
    private void initFace() {
        // Builds one grid page per 27 smileys and hands the pages to the pager adapter.
        reslist = VelviVanApplication.getInstance().su.getSmileNotLeveList();

        maxPage = 0;
        //			   获得表情list页数  maxPage
        int expressionSize = reslist.size();
        // Ceiling division: 60 smileys gives 60 / 27 = 2 full pages plus 1 for the remainder of 6,
        // so maxPage is 3.
        maxPage += ((expressionSize / 27));
        maxPage += ((expressionSize % 27 == 0) ? 0 : 1);

        // Page numbers passed to getGridChildView start at 1, not 0.
        List<View> views = new ArrayList<View>(maxPage);
        for (int i = 1; i <= maxPage; i++) {
            views.add(getGridChildView(i, maxPage));
        }
        // Must run after maxPage is set, because it adds one dot per page.
        initIndex();
        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(views);
        expressionViewpager.setAdapter(expressionPagerAdapter);
        expressionViewpager.setCurrentItem(currentItem);
    }

    private void initIndex() {
        // Each dot starts disabled; the drawable is expected to show a different look once a dot
        // is enabled for the current page.
        for (int i = 0; i < maxPage; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.point_face_background);
            LayoutParams params = new LayoutParams(25, 25);
            params.leftMargin = 10;
            imageView.setPadding(5, 5, 5, 5);
            imageView.setEnabled(false);
            llPagerIndex.addView(imageView, params);
        }
        //左右选中显示不同颜色
        llPagerIndex.getChildAt(currentItem).setEnabled(true);
        // The dot for currentItem, page 0 on first build, is enabled just above so the indicator
        // matches the pager's starting page.
        llPagerIndex.setPadding(10, 10, 10, 10);
    }

    /**
     *
     * @param i 这页表情的位置
     * @param maxPage 总页数
     */
    private View getGridChildView(int i, int maxPage) {
        // Page i shows reslist entries from (i - 1) * 27 up to i * 27; the last page stops at the
        // list end instead.
        View view = View.inflate(getContext(), R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<SmileObj> list = new ArrayList<SmileObj>();
        if (reslist != null && reslist.size() > 0) {
            // With 60 smileys and 3 pages, page 3 takes entries 54 to 59, so it has 6 smileys plus
            // the delete cell.
            if (i < maxPage) {
                list.addAll(reslist.subList((i - 1) * 27, i * 27));
            } else {
                list.addAll(reslist.subList((i - 1) * 27, reslist.size()));
            }
        }
        // Each page ends with a synthetic delete entry, so a full page has 28 cells.
        SmileObj smileObj = new SmileObj();
        smileObj.setCht("[delete_expression]");
        smileObj.setChs("delete_expression");
        list.add(smileObj);
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getContext(), 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cht value is inserted as text; it is also the value that marks the delete
                // cell.
                String smileChs = expressionAdapter.getItem(position).getCht();
                try {
                    // Only the delete cell carries the cht set at 164; every other cell appends
                    // its rendered smiley at the end of the text.
                    if (smileChs != "[delete_expression]") { // 不是删除键，显示表情
                        mEtComment.append(VelviVanApplication.getInstance().su.getSmiledText(getContext(), smileChs));
                    } else { // 删除文字或者表情
                        // Deletion works on the text before the cursor and does nothing when the
                        // field is empty or the cursor is at 0.
                        if (!TextUtils.isEmpty(mEtComment.getText())) {

                            int selectionStart = mEtComment.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEtComment.getText().toString().substring(0, selectionStart);
                                // Looks for the last "[" before the cursor to see whether the text
                                // there ends in a smiley code.
                                int lastIndex = body.lastIndexOf("[");
                                if (lastIndex != -1) {
                                    CharSequence selectedEmoji = body.substring(lastIndex, selectionStart);
                                    // If su.containsKey accepts the span from "[" to the cursor,
                                    // the whole code is removed in one step; otherwise only one
                                    // character goes.
                                    if (VelviVanApplication.getInstance().su.containsKey(selectedEmoji.toString())) {
                                        mEtComment.getEditableText().delete(lastIndex, selectionStart);
                                    } else {
                                        // Covers a "[" that begins plain text rather than a known
                                        // code, so a single character is removed.
                                        mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * 添加文字到编辑框 参数光标位置0
     */
    public void putEditText(String string) { // 添加回复文字
        // The text is run through su.getSmiledText before it is set, and the buffer is set as
        // spannable.
        mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), string),
                TextView.BufferType.SPANNABLE);
        // Selects the whole text, from 0 to its length.
        Selection.setSelection(mEtComment.getText(), 0, mEtComment.getText().toString().length());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only when the smiley panel is closed (the normal icon shows) does regaining focus bring
        // the keyboard back, after 500 ms.
        if (hasFocus && ivEmoNormal1.isShown()) {
            hander.sendEmptyMessageDelayed(0, 500); // 延迟显示输入法
        }
    }

    // 按钮事件
    protected void btnListener() {

        //当前页面，左右移动
        expressionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Moves the enabled dot from the old page to the newly selected one; currentItem
                // must always index an existing dot.
                llPagerIndex.getChildAt(currentItem).setEnabled(false);
                currentItem = index;
                llPagerIndex.getChildAt(currentItem).setEnabled(true);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 评论
        mbtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a registered callback, the send button does nothing.
                if (text != null) {
                    text.OnCommentEditText(mEtComment);
                }
            }
        });

        //显示普通键盘
        ivEmoCheck.setOnClickListener(new View.OnClickListener() {
            // Switches from the smiley panel back to the keyboard.
            @Override
            public void onClick(View v) {
                ivEmoCheck.setVisibility(View.GONE);
                llFaceContainer.setVisibility(View.GONE);
                ivEmoNormal1.setVisibility(View.VISIBLE);
                // Uses the same 500 ms delayed handler as the focus change, so the field is
                // focused and the keyboard shown once the panel is gone.
                hander.sendEmptyMessageDelayed(0, 500);
            }
        });

        //显示emoji表情键盘
        ivEmoNormal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the panel is shown, so the two are not open at the
                // same time.
                hideSoftKeyboard();
                ivEmoNormal1.setVisibility(View.GONE);
                ivEmoCheck.setVisibility(View.VISIBLE);
                llFaceContainer.setVisibility(View.VISIBLE);
            }
        });
        //输入文字
        mEtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field while the panel is open closes the panel and restores the
                // normal icon.
                if (llFaceContainer.getVisibility() == View.VISIBLE) {
                    ivEmoCheck.setVisibility(View.GONE);
                    llFaceContainer.setVisibility(View.GONE);
                    ivEmoNormal1.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Always hides the keyboard, even when the callback ends up keeping the dialog open.
     */
    @Override
    public void dismiss() {
        hideSoftKeyboard();
        if (savaEdit != null) {
            // A callback that returns true keeps the dialog open; false lets it close.
            if (!savaEdit.OnDismissSava(mEtComment)) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }


    /**
     * Shares the callback interface declared in LogCommentDialog.
     */
    public void setDismissSaveEditLinsener(
            LogCommentDialog.DismissSaveEditLinsener value) {
        this.savaEdit = value;
    }

    public void setOnCommentEditText(LogCommentDialog.CommentEditText value) {
        this.text = value;
    }

    /**
     * When the window's soft input state is unspecified, it is set to hidden before the keyboard
     * is closed.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Uses the focused view's window token; with nothing focused no hide request is sent.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
