/*
 * Lists the top-level comments of an article, each with avatar, name, time, smiley-rendered text,
 * level and a nested ListView of replies bound through ArticleReplyAdapter. upData supplies the
 * comments and the nickname that is passed on to the reply adapter, and setChildListener supplies
 * the ArticleAdapterListener that receives every interaction. Each row caches its views and a set
 * of reusable reply-click listeners in a Holder, and every bind refreshes those listeners with the
 * current comment. Events carry the comment position and, for replies, the reply position within
 * that comment.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.article.object.ArticleComment;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class ArticleInCommentAdapter extends BaseAdapter {
    private AppActivity activity;
    private List<LogComment> list;
    private ArticleAdapterListener listener;
    private String nickName;

    public ArticleInCommentAdapter(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Until upData is called, list is null and the adapter reports no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public LogComment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views, the reply adapter and the reply click listeners are created once per row view; on
        // reuse they stay attached, and only their data is refreshed below.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.article_in_comment_item, parent, false);

            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.LvReply = (ListView) convertView.findViewById(R.id.lv_reply);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            holder.ivImage = (FaceImageView) convertView.findViewById(R.id.iv_image);
            holder.adapter = new ArticleReplyAdapter(activity);
            holder.onItem = new ClickItem();
            holder.onlongItem = new ClickLongItem();
            holder.LvReply.setOnItemClickListener(holder.onItem);
            holder.LvReply.setOnItemLongClickListener(holder.onlongItem);
            holder.LvReply.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final LogComment item = getItem(position);
        if (item != null) {
            ImageUtil.getInstance().getFaceCircleImage(activity, item.getUface(), holder.ivImage);

            // Any non-empty identity marks the avatar as VIP.
            if (StringUtil.isEmpty(item.getIdentity())) {
                holder.ivImage.setVip(false);
            } else {
                holder.ivImage.setVip(true);
            }
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current activity's class name is passed along with the user id.
                    ActNavigator.getInstance().goToLinkUserInfoAct(activity, item.getUserId(), activity.getClass().getName());
                }
            });
            // The recycled row's long-click and click listeners are repointed at this comment, so
            // reply events report the comment shown now.
            holder.onlongItem.setData(position, item);

            holder.onItem.setData(position, item);

            holder.tvName.setText(item.getUname());
            holder.tvTime.setText(item.getDateTime());
            holder.tvComment.setText(VelviVanApplication.getInstance().su.getSmiledText(activity, item.getContent()));
            // The comment text and the "more" label share ClickMore, which tells them apart by
            // view id.
            holder.tvComment.setOnClickListener(new ClickMore(position));
            holder.tvNum.setText(activity.getString(R.string.comment_lever, item.getLevel()));

            // "More" appears only when the server count exceeds the loaded replies, for example 5
            // replies with 3 loaded; with a null reply list it stays hidden.
            if (item.getReplyList() != null && item.getReplyCount() > item.getReplyList().size()) {
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.tvMore.setOnClickListener(new ClickMore(position));
            } else {
                holder.tvMore.setVisibility(View.GONE);
                holder.tvMore.setOnClickListener(null);
            }
            // The listener value is passed as it is at bind time, so setChildListener should be
            // called before rows are bound if the reply adapter is to receive it.
            holder.adapter.upData(item.getReplyList(), position, nickName, listener);

        }

        return convertView;
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it show on the next
     * refresh.
     */
    public void upData(List<LogComment> list, String nickName) {
        this.list = list;
        this.nickName = nickName;
        notifyDataSetChanged();
    }

    public void setChildListener(ArticleAdapterListener listener) {
        this.listener = listener;
    }

    class Holder {
        private TextView tvNum;
        private TextView tvTime;
        private TextView tvComment;
        private TextView tvName;
        private TextView tvMore;
        private FaceImageView ivImage;
        private ListView LvReply;
        private ArticleReplyAdapter adapter;
        public ClickItem onItem;
        public ClickLongItem onlongItem;

    }

    /**
     * position here is the reply's index in the nested list; it looks up that reply in the comment
     * stored by setData.
     */
    class ClickItem implements AdapterView.OnItemClickListener {

        private int CommentPosition;
        private LogComment item;

        public void setData(int position, LogComment item) {
            this.CommentPosition = position;
            this.item = item;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.OnChild(CommentPosition, position, item.getReplyList().get(position));
            }
        }

    }

    class ClickLongItem implements AdapterView.OnItemLongClickListener {

        private int CommentPosition;
        private LogComment item;

        public void setData(int position, LogComment item) {
            this.CommentPosition = position;
            this.item = item;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.OnChildLongChickItem(CommentPosition, position, item.getReplyList().get(position));
            }

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }

    }

    class ClickMore implements View.OnClickListener {

        private final int position;

        public ClickMore(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on the comment text or on "more" do nothing.
            if (listener != null) {
                switch (v.getId()) {
                case R.id.tv_more:
                    listener.OnMoreComment(position, getItem(position));
                    break;
                case R.id.tv_comment:
                    listener.OnCommentReply(position, getItem(position));
                    break;
                default:
                    break;
                }
            }
        }

    }

    /**
     * p is the comment's position in this adapter and cp is the reply's position within that
     * comment's reply list.
     */
    public interface ArticleAdapterListener {
        void OnCommentReply(int p, LogComment item);

        void OnMoreComment(int p, LogComment item);

        void OnChild(int p, int cp, ArticleComment item);

        void OnChildReply(int p, int cp, ArticleComment item);

        void OnChildUser(int p, int cp, ArticleComment item);

        void OnChildLongChickItem(int p, int cp, ArticleComment item);

    }

}
