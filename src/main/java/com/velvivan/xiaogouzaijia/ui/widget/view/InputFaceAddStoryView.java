/*
 * Emoticon input panel bound to an EditAddStoryView that lives outside this layout. init inflates
 * the layout, and initView applies the hint, limit and delete-story listener to that field.
 * initFace builds a ViewPager of 27-smiley grid pages with a strip of page dots, and btnListener
 * wires the toggle icons and taps on the field. Switching between keyboard and panel goes through
 * a Handler with delayed messages 0 and 1. putEditText loads text into the field and, with a
 * LinkStoryInfo, colours the "@title\t" link and tells the field which string is the link, so
 * later taps keep the cursor after it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.easemob.chatuidemo.utils.SmileObj;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;

import java.util.ArrayList;
import java.util.List;

public class InputFaceAddStoryView extends LinearLayout{
                                                                       
    /**
     * Every method below reads or writes this field, so it must be set before init runs.
     */
    private EditAddStoryView mEtComment;
    private ImageView ivEmoNormal1 ;
    private LinearLayout llFaceContainer ;
    private ImageView ivEmoCheck ;
    
    private LinearLayout llPagerIndex ;
    private ViewPager expressionViewpager ;
    private int currentItem = 0 ;
    private int maxPage ;
    private List<SmileObj> reslist ;
    private InputMethodManager imm;
    /**
     * Character cap passed to the field's setLimit in initView; the four-argument constructor
     * replaces it.
     */
    int maxLimit = 2000;
    private LogCommentDialog.CommentEditText text ;
    private LogCommentDialog.DismissSaveEditLinsener savaEdit ;
    private String hide;
    private LinkStoryInfo mLinkStoryInfo ;
    
    private AppActivity act ;
    
    /**
     * Inflates and wires everything at once, with the hint from resources and a limit of 2000. The
     * listener reaches the field only in initView, so a delete-story listener set on this object
     * after this constructor is not passed on.
     */
    public InputFaceAddStoryView(AppActivity act,EditAddStoryView editCommentView) {
        super(act);
        this.act = act;
        mEtComment = editCommentView;
        hide = act.getString(R.string.comment_hint);
        init(act);
    }
    
    /**
     * Stores hint, limit and field but does not inflate; setEditAddStoryView must follow to run
     * init, which then applies these values.
     */
    public InputFaceAddStoryView(AppActivity act,String hint,int maxLimit,EditAddStoryView editCommentView) {
        super(act);
        this.hide = hint;
        this.act = act;
        mEtComment = editCommentView;
        this.maxLimit = maxLimit;
    }

    public InputFaceAddStoryView(Context context) {
        super(context);
    }

    public InputFaceAddStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputFaceAddStoryView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Only stored here; initView copies it to the field, so call this before setEditAddStoryView.
     */
    public void setDeleteStoryListener(EditAddStoryView.deleteStoryListener listener){
    	this.listener = listener;
    }

    
    private EditAddStoryView.deleteStoryListener listener ;
    
    
    private void init(AppActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls in initView find them.
        inflater.inflate(R.layout.add_story_input_face_addstory, this, true);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        btnListener();
    }

    /**
     * Message 0 gives the field focus and opens the keyboard; message 1 swaps the emoticon icons
     * and shows the panel. The icon clicks in btnListener send both with a 500 ms delay.
     */
    private Handler hander = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mEtComment.setFocusable(true);
                    mEtComment.setFocusableInTouchMode(true);
                    mEtComment.requestFocus();
                    InputMethodManager manager = (InputMethodManager) mEtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    
                    manager.showSoftInput(mEtComment, 0);
                    break;

                case 1:
                    ivEmoNormal1.setVisibility(View.GONE);
                    ivEmoCheck.setVisibility(View.VISIBLE);
                    llFaceContainer.setVisibility(View.VISIBLE);
              
                default:
                    break;
            }
        }
    };

    
    /**
     * Views are looked up and the pages built only when a field is present; btnListener then uses
     * the views found here.
     */
    protected void initView() {
    	if(mEtComment != null){
	    	mEtComment.setLimit(maxLimit);
	    	mEtComment.setHint(hide);
	        ivEmoNormal1 = (ImageView) findViewById(R.id.face_iv_emoticons_normal);
	        llFaceContainer = (LinearLayout) findViewById(R.id.face_more);
	        ivEmoCheck = (ImageView)findViewById(R.id.face_iv_emoticons_checked);
	        expressionViewpager = (ViewPager) findViewById(R.id.face_vPager);
	        llPagerIndex = (LinearLayout) findViewById(R.id.face_ll_Pager_index);
	        mEtComment.setDeleteStoryListener(listener);
	        initFace();
    	}
    
    }

    public void setEditAddStoryView(AppActivity act,EditAddStoryView editCommentView){
    	this.mEtComment = editCommentView;
    	this.act = act;
    	init(act);
    }
    
    
    
    /**
     * Example: 60 smileys give 60/27 = 2 full pages plus one page for the remainder of 6, so
     * maxPage is 3 and page 3 holds items 54 to 59.
     */
    private void initFace() {
        reslist = VelviVanApplication.getInstance().su.getSmileNotLeveList();
        List<View> list = new ArrayList<View>();
        maxPage = 0;
        maxPage += reslist.size()/27;
        maxPage += reslist.size()%27 == 0 ? 0 : 1 ;
        for (int i = 1; i <= maxPage; i++) {
            View gridChildView = getGridChildView(i,maxPage);
            list.add(gridChildView);
        }
        initIndex();
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(list));
        expressionViewpager.setCurrentItem(currentItem);
    }

    /**
     * Adds one disabled dot per page, then enables the dot for currentItem. Child 0 must exist, so
     * at least one smiley is needed.
     */
    private void initIndex() {
        int size = maxPage;
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.point_face_background);
            
            // These sizes, margins and paddings are in pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.leftMargin = 10 ;
            
            iv.setPadding(5, 5, 5, 5);
            iv.setEnabled(false);
            llPagerIndex.addView(iv,params);
           
        }
        llPagerIndex.getChildAt(currentItem).setEnabled(true);
        llPagerIndex.setPadding(10,10,10,10);
    }

    /**
     * Builds page i, counted from 1: items (i-1)*27 up to i*27, or up to the list end on the last
     * page, followed by a delete-key cell, so a full page shows 28 cells.
     */
    private View getGridChildView(int i,int maxPage) {
        View view = View.inflate(getContext(),R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<SmileObj> list = new ArrayList<SmileObj>();
        
        if(reslist != null && reslist.size() > 0) {
            if(i < maxPage) {
                list.addAll(reslist.subList((i-1)*27,i*27));
            } else {
                list.addAll(reslist.subList((i-1)*27,reslist.size()));
            }
        }
        final SmileObj smileObj = new SmileObj();
        smileObj.setCht("[delete_expression]");
        smileObj.setChs("delete_expression");
        list.add(smileObj);
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getContext(), 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                SmileObj item = expressionAdapter.getItem(arg2);
                String filename = item.getCht();
                try {
                    
                    if(filename != "[delete_expression]") { // 不是删除键，显示表情
                        mEtComment.append(VelviVanApplication.getInstance().su.getSmiledText(getContext(), filename));
                    } else { // 删除文字或者表情
                        if(!TextUtils.isEmpty(mEtComment.getText())) {
                           
                            // The delete key looks back from the cursor to the last '['. If the
                            // text from there to the cursor is a known smiley key, it is removed
                            // whole; otherwise one character is removed. Example: "ab[xy]" with
                            // the cursor at 6 finds '[' at 2 and deletes 2 to 6 when "[xy]" is a
                            // key.
                            int selectionStart = mEtComment.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEtComment.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (VelviVanApplication.getInstance().su.containsKey(cs.toString()))
                                    	mEtComment.getEditableText().delete(i, selectionStart);
                                    else
                                    	mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                	mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
        });
        return view ;
    }
    
    
    public void putEditText(String str){
    	putEditText(str,null);
    }
    
    /**
     * Throws if str is null. The link string is given to the field before setText, so the field's
     * watcher compares against it while the new text arrives.
     */
    public void putEditText(String str,LinkStoryInfo linkStoryInfo){
    	this.mLinkStoryInfo = linkStoryInfo;
    	if(mLinkStoryInfo != null){
    		mEtComment.setStoryStr("@"+mLinkStoryInfo.getTitle()+"\t");
    	}
    	// Uses the first '@' and the first tab, and the text between them must equal the link
    	// title. Example: title Rex and str "@Rex\thello" give '@' at 0 and the tab at 4, so
    	// characters 0 to 3 turn yellow.
    	if(str.indexOf("@")>-1&&str.indexOf("\t")>str.indexOf("@")&&mLinkStoryInfo != null&&str.substring(str.toString().indexOf("@")+1, str.toString().indexOf("\t")).equals(mLinkStoryInfo.getTitle())){
    		   SpannableStringBuilder builder=new SpannableStringBuilder(str);
    		   builder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.yellow)), str.toString().indexOf("@"), str.toString().indexOf("\t"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		   mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), builder));
    	}else{
    		mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), str));
    	}
    	// Puts the cursor at the end of the loaded text.
    	CharSequence text = mEtComment.getText();  
        if (text instanceof Spannable) {  
            Spannable spanText = (Spannable) text;  
            Selection.setSelection(spanText, text.length());  
        }
    }
    
    protected void btnListener() {
        expressionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }

            @Override
            public void onPageSelected(int arg0) {
                // Moves the enabled state from the old page's dot to the new one; currentItem is
                // the only record of which dot is on.
                llPagerIndex.getChildAt(currentItem).setEnabled(false);
                currentItem = arg0;
                llPagerIndex.getChildAt(currentItem).setEnabled(true);
     
            }
            
        });
        ivEmoNormal1.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                
                // Closes the keyboard first; message 1, 500 ms later, shows the panel.
                hideSoftKeyboard();
             
                hander.sendEmptyMessageDelayed(1, 500);
                

            }

          
         });
        
        
        ivEmoCheck.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Hides the panel at once; message 0, 500 ms later, refocuses the field and opens
                // the keyboard.
                ivEmoCheck.setVisibility(View.GONE);        
                llFaceContainer.setVisibility(View.GONE);        
                ivEmoNormal1.setVisibility(View.VISIBLE);        
                        hander.sendEmptyMessageDelayed(0, 500);
                        
            }
        });
        
        
        
        
        mEtComment.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
        		// A tap on the field first closes an open panel. Otherwise, when a link is
        		// present, it keeps the cursor out of a leading link. Example: title Rex gives
        		// "@Rex\t" of length 5, so a tap landing at 2 moves the cursor to 5. This takes
        		// the link to be at the start of the text.
        		if(llFaceContainer.getVisibility() == View.VISIBLE){
        			llFaceContainer.setVisibility(View.GONE);
        			ivEmoNormal1.setVisibility(View.VISIBLE);
        		}else{
        				if(mLinkStoryInfo != null ){
        					String letter = "@"+mLinkStoryInfo.getTitle()+"\t";
        					if(mEtComment.getText().toString().contains("@")){
        						int len = letter.length();
        						if((mEtComment.getText().toString().length() >= len) && (mEtComment.getSelectionStart() <= (len))){//光标放在@*\t 外面
        							Selection.setSelection(mEtComment.getEditableText(), len);
        						}
        					}
        				}
        				
        		}
            }
        });
    }

    public void setDismissSaveEditLinsener(LogCommentDialog.DismissSaveEditLinsener saveEdit){
        this.savaEdit = saveEdit;
    }
    

    /**
     * Empty body: window focus changes are ignored and the LinearLayout implementation is not
     * called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }
    
    public void setOnCommentEditText(LogCommentDialog.CommentEditText text){
        this.text = text;
    }
    
    
    /**
     * Returns early without an activity, which only the AppActivity constructors and
     * setEditAddStoryView provide. A soft-input mode left unspecified is switched to hidden before
     * the keyboard is closed for the focused view.
     */
    void hideSoftKeyboard() {
    	if(act == null)
    		return;
        // 如果软键盘在窗口默认不显示 设置窗体为隐藏的
        if (act.getWindow().getAttributes().softInputMode ==
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) { // 检测属性是否为默认
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 设置隐藏
        }
        // 隐藏键盘
        if (act.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
    }

    
    
}
