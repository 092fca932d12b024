package com.velvivan.xiaogouzaijia.ui.widget.textview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows an HTML snippet from the server, with its links clickable.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
