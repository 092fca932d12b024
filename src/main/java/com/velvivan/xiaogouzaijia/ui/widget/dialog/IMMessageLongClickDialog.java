/*
 * Shows a full-width dialog pinned to the bottom of the window with two delete entries and a
 * cancel entry for a long-pressed chat item. The constructor texts, if not empty, replace the
 * layout's default labels for the two delete entries. Cancel dismisses the dialog itself, while
 * both delete entries only forward the dialog and the tapped view to the registered
 * TextViewOnClick, which tells them apart by view id and must dismiss the dialog itself.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class IMMessageLongClickDialog extends Dialog {

    private Context context;

    private TextView mtvDeleteConversation;

    private String messageText;

    private String conversationText;

    private TextView mtvDeleteConversationMessage;

    private TextView mtvCancel;

    /**
     * Read when a delete entry is tapped, not when the listeners are attached, so it may be set
     * before or after the dialog is shown; while it is null, the delete taps do nothing.
     */
    private TextViewOnClick click = null;

    public IMMessageLongClickDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.context = context;
        this.conversationText = null;
        this.messageText = null;
    }

    public IMMessageLongClickDialog(Context context, String conversationText, String messageText) {
        super(context, R.style.normal_dialog);
        this.context = context;
        this.conversationText = conversationText;
        this.messageText = messageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_im_longclick);
        Window mWindow = getWindow();
        // Bottom gravity plus match-parent width and wrap-content height make the dialog a bottom
        // sheet as wide as the screen.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The views must be looked up before btnListener runs, because btnListener attaches its
        // handlers to the fields that initView fills.
        initView();
        btnListener();
    }

    protected void initView() {
        mtvDeleteConversation = (TextView) findViewById(R.id.tv_delete_conversation);
        // A null or empty label keeps the text defined in the layout.
        if (!StringUtil.isEmpty(conversationText)) {
            mtvDeleteConversation.setText(conversationText);
        }

        mtvDeleteConversationMessage = (TextView) findViewById(R.id.tv_delete_conversation_messages);
        if (!StringUtil.isEmpty(messageText)) {
            mtvDeleteConversationMessage.setText(messageText);
        }

        mtvCancel = (TextView) findViewById(R.id.tv_reply_comment_cance);
    }

    protected void btnListener() {
        mtvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mtvDeleteConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete taps do not dismiss the dialog; the callback receives it so it can
                // close it.
                if (click != null) {
                    click.OnClick(IMMessageLongClickDialog.this, v);
                }
            }
        });
        mtvDeleteConversationMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnClick(IMMessageLongClickDialog.this, v);
                }
            }
        });
    }

    public void setOnTextViewOnClick(TextViewOnClick click) {
        this.click = click;
    }

    public interface TextViewOnClick {
        public void OnClick(Dialog dialog, View v);
    }
}
