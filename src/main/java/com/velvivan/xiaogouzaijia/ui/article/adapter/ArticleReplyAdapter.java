/*
 * Binds a list of article replies to single TextView rows, building each row as "nickname [reply
 * text] replyNickname:content" with coloured, clickable name spans. getView reuses rows through
 * the view tag and hands each item to getClickableSpan, which computes the span offsets. Span
 * clicks go through ClickableSpanListener to the ArticleAdapterListener with both the parent
 * comment position and the row position. upData supplies the main list, the parent position, the
 * name to mark and the listener, then refreshes the rows; addComments is set only by the
 * three-argument constructor.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.ui.article.object.ArticleComment;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class ArticleReplyAdapter extends BaseAdapter {
    /**
     * Main items; they occupy positions 0 to list.size()-1, and either list may be null.
     */
    private java.util.List<ArticleComment> list;
    /**
     * Extra items shown after the main list; upData does not replace them.
     */
    private List<ArticleComment> addComments;

    private AppActivity activity;
    /**
     * Holds the total from the most recent getCount call.
     */
    private int count;
    /**
     * Index of the parent comment, passed unchanged as the first argument of every listener
     * callback.
     */
    private int CommentPosition;
    private ArticleInCommentAdapter.ArticleAdapterListener listener;
    /**
     * A nickname equal to this value gets the article_text_louzhu string appended.
     */
    private String levelName;

    public ArticleReplyAdapter(AppActivity activity, java.util.List<ArticleComment> list, List<ArticleComment> addComments) {
        this.activity = activity;
        this.list = list;
        this.addComments = addComments;
    }
    public ArticleReplyAdapter(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        count = 0;
        if (list!=null){
            count+=list.size();
        }
        if (addComments!=null){
            count+=addComments.size();
        }
        return count;
    }

    @Override
    public ArticleComment getItem(int position) {
        if (list!=null&&position<list.size()){
            return list.get(position);
        }else {
            return addComments.get(position - (list!=null?list.size():0));
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's TextView is stored as the view tag, so a recycled row skips
        // findViewById.
        TextView textView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.article_comment_text, parent, false);
            textView = (TextView) convertView.findViewById(R.id.tv_content);
            textView.setMovementMethod(new ClickableMovementMethod());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();

        }
        ArticleComment item = getItem(position);
        if (item!=null){
            getClickableSpan(textView,position,item);
        }else {
            textView.setText(" ");
        }

        return convertView;
    }

    private void getClickableSpan(TextView textView, int Position, ArticleComment comment){
        StringBuilder stringBuilder = new StringBuilder();
        int fromIndex = -1;
        int endIndex = -1;
        int replyFromIndex = -1;
        int relpyEndIndex = -1;
        // The suffix is written back into the comment object, so it stays on the item after this
        // row is bound.
        if (!StringUtil.isEmpty(comment.getNickName()) && comment.getNickName().equals(levelName)){
            comment.setNickName(comment.getNickName()+ activity.getString(R.string.article_text_louzhu));
        }
        if (!StringUtil.isEmpty(comment.getReplyNickName()) && comment.getReplyNickName().equals(levelName)){
            comment.setReplyNickName(comment.getReplyNickName()+ activity.getString(R.string.article_text_louzhu));
        }
        if (!StringUtil.isEmpty(comment.getNickName())) {
            stringBuilder.append(comment.getNickName());
            fromIndex = 0;
            endIndex = comment.getNickName().length();
        }
        // Without a reply nickname the text is just nickname, colon and content; otherwise the
        // reply string and reply nickname go between.
        if (StringUtil.isEmpty(comment.getReplyNickName())) {
            stringBuilder.append(":").append(comment.getContent());
        } else {
            stringBuilder.append(activity.getString(R.string.article_text_reply)).append(comment.getReplyNickName()).append(":").append(comment.getContent());
        }

        SpannableStringBuilder style = new SpannableStringBuilder(stringBuilder);

        // fromIndex stays -1 when the nickname is empty, so no user span is added.
        if (fromIndex >= 0) {
            style.setSpan(new Clickable(1, new ClickableSpanListener(Position,1, comment)), fromIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!StringUtil.isEmpty(comment.getReplyNickName())) {
            // The reply span starts right after the nickname and the reply string resource.
            replyFromIndex = (endIndex >= 0 ? endIndex : 0) + activity.getString(R.string.article_text_reply).length();
            relpyEndIndex = replyFromIndex + comment.getReplyNickName().length();
            style.setSpan(new Clickable(2, new ClickableSpanListener(Position,2, comment)), replyFromIndex, relpyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The styled text goes through su.getSmiledText of the application instance before being
        // shown.
        textView.setText(VelviVanApplication.getInstance().su.getSmiledText(activity, style));
    }
    /**
     * Span type 0 is drawn dark gray, 1 yellow and any other value blue; this adapter creates only
     * types 1 (nickname) and 2 (reply nickname).
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final ClickableSpanListener mListener;
        private final int type;

        public Clickable(int type, ClickableSpanListener mListener) {
            this.mListener = mListener;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (type == 0) {
                ds.setColor(activity.getResources().getColor(R.color.dark_gray));
            } else if(type == 1){
                ds.setColor(activity.getResources().getColor(R.color.yellow));
            }else {
                ds.setColor(activity.getResources().getColor(R.color.blue));
            }
            // 去掉下划线
            ds.setUnderlineText(false);
        }

    }

    /**
     * Reads listener and CommentPosition only when a click happens, so it uses whatever the latest
     * upData call set; type 0 maps to OnChild, 1 to OnChildUser, 2 to OnChildReply.
     */
    class ClickableSpanListener implements View.OnClickListener {
        private final ArticleComment item;
        private final int type;
        private final int position;

        ClickableSpanListener(int Position, int type, ArticleComment comment) {
            this.position = Position;
            this.type = type;
            item = comment;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 0:
                    listener.OnChild(CommentPosition, position, item);
                    break;
                case 1:
                    listener.OnChildUser(CommentPosition, position, item);
                    break;
                case 2:
                    listener.OnChildReply(CommentPosition, position, item);
                    break;
            }

        }
    }

    /**
     * Sets levelName and listener before notifyDataSetChanged so rows rebound afterwards use the
     * new values.
     */
    public void upData(java.util.List<ArticleComment> list,int position,String levelName,ArticleInCommentAdapter.ArticleAdapterListener listener){
        this.list = list;
        this.CommentPosition = position;
        this.listener = listener;
        this.levelName = levelName;
        notifyDataSetChanged();
    }

}
