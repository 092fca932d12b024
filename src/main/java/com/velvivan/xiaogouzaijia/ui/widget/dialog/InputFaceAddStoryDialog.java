/*
 * A dialog pinned to the bottom of the screen at full width, for writing story text with an
 * emoticon panel as an alternative to the soft keyboard. onCreate loads the layout and places the
 * window, then initView binds the views and builds paged emoticon grids, and btnListener wires the
 * page dots, the send button and the keyboard/panel toggle. putEditText fills the editor and
 * colours an optional linked-story prefix, which later taps keep the cursor out of. Sending and
 * dismissing are decided by callbacks typed by LogCommentDialog interfaces, while currentItem and
 * mLinkStoryInfo are shared between the setup code and the listeners.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.easemob.chatuidemo.utils.SmileObj;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditAddStoryView;

import java.util.ArrayList;
import java.util.List;

public class InputFaceAddStoryDialog extends Dialog {

    private Context context;
    /**
     * Hint text shown in the empty editor, taken from a string resource or from the caller.
     */
    private String hide;
    private EditAddStoryView mEtComment;
    private Button mbtnSend;
    private ImageView ivEmoNormal1;
    private ImageView ivEmoCheck;
    private LinearLayout llFaceContainer;
    private LinearLayout llPagerIndex;
    private ViewPager expressionViewpager;
    /**
     * Index of the shown emoticon page, which is also the one page dot left enabled; initIndex and
     * the page listener both rely on it.
     */
    private int currentItem = 0;
    private List<SmileObj> reslist;
    private InputMethodManager imm;
    private int maxPage;
    private LinkStoryInfo mLinkStoryInfo;
    /**
     * Character limit handed to the editor in initView; 4000 unless the three-argument constructor
     * overrides it.
     */
    int maxLimit = 4000;
    private EditAddStoryView.deleteStoryListener listener;

    private LogCommentDialog.CommentEditText text;
    private LogCommentDialog.DismissSaveEditLinsener savaEdit;

    public InputFaceAddStoryDialog(Context context) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        this.hide = context.getString(R.string.comment_hint);
    }

    /**
     * Must run before the dialog is first shown, because hint and limit are applied only when
     * onCreate calls initView.
     */
    public InputFaceAddStoryDialog(Context context, String hint, int maxMemery) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        this.hide = hint;
        maxLimit = maxMemery;
    }

    /**
     * The listener reaches the editor only inside initView, so it has to be set before the dialog
     * is first shown.
     */
    public void setDeleteStoryListener(EditAddStoryView.deleteStoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_face_addstory);
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        initView();
        btnListener();

    }

    /**
     * Relies on setContentView having run in onCreate, since every lookup reads the inflated
     * layout.
     */
    protected void initView() {
        mEtComment = (EditAddStoryView) findViewById(R.id.face_et_sendmessage);
        mEtComment.setLimit(maxLimit);
        mEtComment.setHint(hide);
        mbtnSend = (Button) findViewById(R.id.face_btn_send);
        ivEmoNormal1 = (ImageView) findViewById(R.id.face_iv_emoticons_normal);
        ivEmoCheck = (ImageView) findViewById(R.id.face_iv_emoticons_checked);
        llFaceContainer = (LinearLayout) findViewById(R.id.face_more);
        expressionViewpager = (ViewPager) findViewById(R.id.face_vPager);
        llPagerIndex = (LinearLayout) findViewById(R.id.face_ll_Pager_index);
        mEtComment.setDeleteStoryListener(listener);

        initFace();
    }

    private void initFace() {
        reslist = VelviVanApplication.getInstance().su.getSmileNotLeveList();
        // 查看有多少page
        maxPage = 0;
        // Pages hold 27 emoticons; 60 emoticons give 60/27 = 2 full pages plus 1 for the remainder
        // of 6, so maxPage = 3.
        maxPage += reslist.size() / 27;
        maxPage += reslist.size() % 27 != 0 ? 1 : 0;
        List<View> views = new ArrayList<View>(maxPage);
        for (int i = 1; i <= maxPage; i++) {
            views.add(getGridChildView(i, maxPage));
        }
        // The dots are built before the adapter is set, so enabling the dot for currentItem
        // matches the page selected next.
        initIndex();
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        expressionViewpager.setCurrentItem(currentItem);
    }

    private void initIndex() {
        for (int i = 0; i < maxPage; i++) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.point_face_background);
            // Each dot is a 25 by 25 pixel view with a 10 pixel left margin; all start disabled
            // and only the current page's dot is then enabled.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
            lp.leftMargin = 10;
            img.setPadding(5, 5, 5, 5);
            img.setEnabled(false);
            llPagerIndex.addView(img, lp);
        }
        llPagerIndex.getChildAt(currentItem).setEnabled(true);
        llPagerIndex.setPadding(10, 10, 10, 10);
    }

    /**
     * page is 1-based; with 60 emoticons, pages 1 and 2 take items 0 to 26 and 27 to 53, and page
     * 3 takes the 6 left over.
     */
    private View getGridChildView(int page, int maxPage) {
        View view = View.inflate(getContext(), R.layout.expression_gridview,
                null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<SmileObj> list = new ArrayList<SmileObj>();
        if (reslist != null && reslist.size() > 0) {
            if (page < maxPage) { // 每一页27个
                list.addAll(reslist.subList((page - 1) * 27, page * 27));
            } else { // 最后一页，按照最后每页的总数目的差别组装数据
                list.addAll(reslist.subList((page - 1) * 27, reslist.size()));
            }
        }
        // Each page ends with an extra delete tile, so a full page shows 28 cells and the last
        // page of the example 7.
        SmileObj smile = new SmileObj();
        smile.setCht("[delete_expression]");
        smile.setChs("delete_expression");
        list.add(smile);
        final ExpressionAdapter faceAdapter1 = new ExpressionAdapter(
                getContext(), 1, list);
        gv.setAdapter(faceAdapter1);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String filename = faceAdapter1.getItem(position).getCht();
                try {
                    if (filename != "[delete_expression]") {
                        mEtComment.append(VelviVanApplication.getInstance().su
                                .getSmiledText(getContext(), filename));
                    } else {
                        if (TextUtils.isEmpty(mEtComment.getText())) {
                            return;
                        }
                        // Removal works from the cursor back: the text before the cursor is
                        // searched for the last "[" so a whole emoticon code can go at once.
                        int selectionStart = mEtComment.getSelectionStart();
                        if (selectionStart > 0) {
                            String body = mEtComment.getText().toString()
                                    .substring(0, selectionStart);
                            int lastIndexOf = body.lastIndexOf("[");
                            if (lastIndexOf != -1) {
                                // For "hi[smile]" with the cursor at 9 the candidate is "[smile]",
                                // and if the emoticon table knows that key, characters 2 to 9 are
                                // removed together.
                                CharSequence temp = body.substring(lastIndexOf, selectionStart);
                                if (VelviVanApplication.getInstance().su.containsKey(temp.toString())) {
                                    mEtComment.getEditableText().delete(
                                            lastIndexOf, selectionStart);
                                } else {
                                    // Any other text after the last "[" loses a single character,
                                    // so "[a]b" with the cursor at 4 keeps "[a]" and drops "b".
                                    mEtComment.getEditableText().delete(
                                            selectionStart - 1, selectionStart);
                                }
                            } else {
                                mEtComment.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
        return view;
    }

    public void putEditText(String str) {
        putEditText(str, null);
    }

    public void putEditText(String str, LinkStoryInfo linkStoryInfo) {

        mLinkStoryInfo = linkStoryInfo;
        if (linkStoryInfo != null) {
            mEtComment.setStoryStr("@" + linkStoryInfo.getTitle() + "\t");
        }

        // The linked-story prefix is coloured only when a story is given, the first "@" comes
        // before the first tab in str, and the title sits between them.
        if (!(linkStoryInfo != null
                && str.indexOf("@") > -1
                && str.indexOf("\t") > -1
                && str.indexOf("@") < str.indexOf("\t")
                && str.substring(str.toString().indexOf("@") + 1, str.toString().indexOf("\t")).equals(linkStoryInfo.getTitle())) ) {
            mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), str));
        }else {
            // For "@Dog\tbody" with title "Dog", "@" is at 0 and the tab at 6, so characters 0 to
            // 5 ("@Dog") turn yellow and the tab stays uncoloured.
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.yellow)), str.toString().indexOf("@"), str.toString().indexOf("\t"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), builder));
        }


        // Places the cursor after the last character so typing continues at the end of the loaded
        // text.
        Selection.setSelection(mEtComment.getText(), mEtComment.getText().toString().length());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The normal emoticon icon is visible only while the panel is closed, so the keyboard
            // is brought back only in that state.
            if (ivEmoNormal1.isShown()) {
                hander.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * Delayed messages land here; after 500 ms the editor is made focusable, takes focus and asks
     * for the soft keyboard, giving the window time to settle first.
     */
    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            mEtComment.setFocusable(true);
            mEtComment.setFocusableInTouchMode(true);
            mEtComment.requestFocus();
            ((InputMethodManager) mEtComment.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).showSoftInput(mEtComment, 0);
        };
    };

    protected void btnListener() {
        expressionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The old dot is disabled before currentItem changes, so exactly one dot stays
                // enabled as pages turn.
                llPagerIndex.getChildAt(currentItem).setEnabled(false);
                currentItem = position;
                llPagerIndex.getChildAt(currentItem).setEnabled(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mbtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback the send button does nothing; the callback gets
                // the editor itself and reads the text there.
                if (text != null) {
                    text.OnCommentEditText(mEtComment);
                }
            }
        });
        // Closing the panel swaps the icons back and brings the keyboard up after the same 500 ms
        // delay the handler uses.
        ivEmoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivEmoCheck.setVisibility(View.GONE);
                llFaceContainer.setVisibility(View.GONE);
                ivEmoNormal1.setVisibility(View.VISIBLE);
                hander.sendEmptyMessageDelayed(0, 500);
            }
        });
        ivEmoNormal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel hides the keyboard first so the two do not take up the bottom
                // of the screen together.
                hideSoftKeyboard();
                ivEmoNormal1.setVisibility(View.GONE);
                ivEmoCheck.setVisibility(View.VISIBLE);
                llFaceContainer.setVisibility(View.VISIBLE);
            }
        });
        mEtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the editor while the panel is open only closes the panel; the keyboard
                // is not requested here.
                if (llFaceContainer.getVisibility() == View.VISIBLE) {
                    ivEmoCheck.setVisibility(View.GONE);
                    llFaceContainer.setVisibility(View.GONE);
                    ivEmoNormal1.setVisibility(View.VISIBLE);
                } else {
                    if (mLinkStoryInfo != null) {
                        String linkStory = "@" + mLinkStoryInfo.getTitle() + "\t";
                        if (mEtComment.getText().toString().contains("@")) {
                            int length = linkStory.length();
                            // With title "Dog" the prefix "@Dog\t" is 5 long, so a tap that puts
                            // the cursor at 2 moves it to 5, keeping edits out of the reference.
                            if (mEtComment.getText().toString().length() >= length && mEtComment.getSelectionStart() <= length) {
                                Selection.setSelection(mEtComment.getEditableText(), length);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden even when the callback then keeps the dialog open.
        hideSoftKeyboard();
        if (savaEdit != null) {
            // A true result from the callback keeps the dialog showing; false lets it close.
            boolean save = savaEdit.OnDismissSava(mEtComment);
            if (!save) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public void setDismissSaveEditLinsener(LogCommentDialog.DismissSaveEditLinsener savaEdit) {
        this.savaEdit = savaEdit;
    }

    public void setOnCommentEditText(LogCommentDialog.CommentEditText text) {
        this.text = text;
    }

    /**
     * An unspecified soft input mode is set to hidden so the window does not bring the keyboard
     * back by itself; other modes are left unchanged.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The focused view's window token is needed to hide the keyboard, so nothing more happens
        // when no view has focus.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
