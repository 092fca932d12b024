/*
 * Lets the user edit one labelled profile value and hands the edited value back to the screen that
 * opened it. The value arrives as a KeyValue in the "ChangData" intent extra. setData chooses
 * input rules by comparing the label with localized strings. The finish button validates the text
 * per label, writes it into the same KeyValue and returns it under "data_key" with result code 7.
 * initView must call getData before initActionBar and setData, because both of those read kv.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 个人信息修改界面
 */
public class PerDeailChangDataAct extends AppActivity {
    /**
     * The pair being edited. Every per-label branch keys off getLable(), and the validated text is
     * written back with setValue before it is returned.
     */
    private KeyValue kv;
    private EditText changText; //修改后的数据
    private ImageView deleteText;
    /**
     * Re-entry guard for the general-text watcher. It is cleared before that watcher calls
     * setText, which fires onTextChanged again synchronously, and it is set back to true in
     * afterTextChanged.
     */
    private boolean textFlag = true;

    @Override
    public int getContentView() {
        return R.layout.act_personal_changdata;
    }

    @Override
    public void initView() {
        changText = (EditText) findViewById(R.id.changData_et_changText);
        deleteText = (ImageView) findViewById(R.id.changData_iv_deleteText);
        findViewById(R.id.changData_ly_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Tapping the popup area toggles the soft keyboard rather than explicitly showing
                // or hiding it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                changText.setFocusable(true);
            }
        });
        showSoftKeyboard(changText);
        getData();
        initActionBar();
        setData();
    }

    @Override
    public void onErrorListener() {

    }

    //获取数据
    private void getData() {
        // The caller must put a Serializable KeyValue under "ChangData"; every later use of kv
        // assumes it is non-null.
        kv = (KeyValue) getIntent().getSerializableExtra("ChangData");
    }

    //绘制数据
    private void setData() {
        // If the stored value equals the "not set" placeholder, the field stays empty and shows a
        // hint built from the label, so the placeholder text is never offered for editing or
        // saving.
        if (kv.getValue().equals(getString(R.string.not_setting))) {
            changText.setHint(getString(R.string.please_input, kv.getLable().toString()));
        } else {
            changText.setText(kv.getValue());
        }

        // The weight label gets decimal numeric input capped at 6 characters, nickname gets
        // LimitTextWatcher, and every other label gets plain text passed through
        // getfiltrationFace. Only the qq and weixin labels also get a 20-character LengthFilter.
        if (getString(R.string.weight).equals(kv.getLable())) {
            changText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            changText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = changText.getText();
                    int len = editable.length();
                    // For example, "123.4567" with the caret at 8 becomes "123.45" and the caret
                    // is clamped to 6. The setText re-fires this listener, but the length is now
                    // 6, so the truncation does not repeat.
                    if(len > 6){
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0,6);
                        changText.setText(newStr);
                        editable = changText.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if(selEndIndex > newLen)
                        {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else if (getString(R.string.nicknane).equals(kv.getLable())){
            changText.setInputType(InputType.TYPE_CLASS_TEXT);
            changText.setHint("请输入昵称");
                // The instance is not stored; any effect it has must come from its constructor
                // receiving the field.
                new LimitTextWatcher(changText);
        } else {
            changText.setInputType(InputType.TYPE_CLASS_TEXT);
            if (getString(R.string.qq).equals(kv.getLable()) || getString(R.string.weixin).equals(kv.getLable()))
                changText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            changText.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Without the flag, the setText below would re-enter this method and rewrite
                    // the text endlessly.
                    if (textFlag) {
                        textFlag = false;
                        String str = changText.getText().toString();
                        str = RegexChkUtils.getfiltrationFace(str);
                        changText.setText("" + str);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    textFlag = true;
                    // Puts the caret at the end after each change, so the rewrite done by setText
                    // leaves typing positioned after the last character.
                    if (s instanceof Spannable) {
                        Spannable spanText = (Spannable) s;
                        Selection.setSelection(spanText, s.length());
                    }
                }
            });


        }

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changText.setText("");
            }
        });
    }

    //绘制导航栏
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Only the weight title has the unit string appended to the label.
        if (getString(R.string.weight).equals(kv.getLable())){
            setBarCenterText(kv.getLable() + getString(R.string.weight_unit));
        }else {
            setBarCenterText(kv.getLable());
        }


        //点击左边--返回
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        //点击右边---保存
        addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = changText.getText().toString().trim();
                // Empty or whitespace-only input is rejected before any per-label check runs.
                if (TextUtils.isEmpty(str)) {

                    toast(str + getString(R.string.un_null));
                    return;
                }
                if (getString(R.string.nicknane).equals(kv.getLable())) {
                    if (!RegexChkUtils.checkUsername(str, 2, 16)) {
                        toast(getString(R.string.nickname_error));
                        return;
                    } else {
                        kv.setValue(str);
                    }
                } else if (getString(R.string.weixin).equals(kv.getLable())) {
                    // A weixin value needs at least 6 characters, must pass the default
                    // checkUsername rule, and must start with an English letter; for example,
                    // "a12345" meets the length and first-letter rules, while "1abcde" fails.
                    if (str.length() < 6 || !RegexChkUtils.checkUsername(str) || !StringUtil.isEnglishLetters(String.valueOf(str.charAt(0)))) {
                        toast(getString(R.string.weixin_error));
                        return;
                    } else {
                        kv.setValue(str);
                    }
                } else if (getString(R.string.qq).equals(kv.getLable())) {
                    if (!RegexChkUtils.isNumeric(str)) {
                        toast(getString(R.string.qq_error));
                        return;
                    } else {
                        kv.setValue(str);
                    }
                } else if (getString(R.string.weight).equals(kv.getLable())) {
                    try {
                        // Double.valueOf throws on text such as "." or "1.2.3", and that case is
                        // caught below with the same error toast. Values at or below zero are also
                        // rejected, so "0" fails while "65.5" is saved.
                        if (Double.valueOf(str) <= 0) {
                            toast(getString(R.string.weight_error));
                            return;
                        } else {
                            kv.setValue(str);
                        }
                    } catch (Exception e) {
                        toast(getString(R.string.weight_error));
                        return;
                    }
                } else if (getString(R.string.Introduction).equals(kv.getLable())) {
                    // Over-long Introduction text is not rejected. With 2050 characters, the toast
                    // reports 50 and only the first 2000 are saved, and saving continues.
                    if (str.length() > 2000) {
                        toast(getString(R.string.Introduction_error, str.length() - 2000));
                        kv.setValue(str.substring(0, 2000));
                    } else {
                        kv.setValue(str);
                    }
                } else {
                    kv.setValue(str);
                }
                // The "data_key" extra and result code 7 form the contract the opening screen
                // reads in its result handler.
                Intent intent = new Intent();
                intent.putExtra("data_key", kv);
                setResult(7, intent);
                backKeyCallBack();
            }
        }).setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
    }

    //返回按钮监听
    @Override
    protected void backKeyCallBack() {
        // The keyboard is hidden before the base back handling runs and the activity finishes.
        hideSoftKeyboard();
        super.backKeyCallBack();
        finish();
    }
}
