/*
 * Feeds a RecyclerView of comment cards for a vote discussion: adapter position 0 is a square
 * header row from lv_item_join, and position n shows list entry n - 1 in
 * lv_item_discussvote_comment. Binding runs from onBindViewHolder to setView, which colors the
 * card, fills name, face and praise state, and calls setNoUnfoldView for the collapsed layout. The
 * unfold and fold buttons later switch that holder between setUnfoldView and setNoUnfoldView.
 * Sizes derive from the card width computed once in the constructor, while topHeight, lineCount,
 * pLineCount, tvH and height are adapter fields overwritten on each bind or unfold. The context is
 * cast to Activity and AppActivity, so it must be an AppActivity.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteItem;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * RecyclerView adapter for vote comment cards. Position 0 always uses the lv_item_join layout, and
 * every other position shows the list item at position - 1. The count adds one row for that slot.
 */
public class DiscussVoteCommentAdapter extends RecyclerView.Adapter<DiscussVoteCommentAdapter.ViewHolder> {
    Context mContext;
    List<HomeLog> list;
    boolean isVote;
    /**
     * View type returned for position 0; every other position returns itself, which is never -2,
     * so onCreateViewHolder tells the header apart by this value alone.
     */
    final int FIRST = -2;
    /**
     * When set to 1, onBindViewHolder hides lySize on every row, header included.
     */
    private int type;
    /**
     * Vote options searched for the name matching each comment's vote item id; the three-argument
     * updateView with a list is the only place that assigns it, and while it is null no option
     * label is shown.
     */
    List<DiscussVoteItem> items;
    int width;
    /**
     * Starts equal to width; setUnfoldView overwrites it with the displayed image height before
     * loadImage reads it for the long-image url.
     */
    int height;

    public DiscussVoteCommentAdapter(Context context, List<HomeLog> list, boolean isVote) {
        this.mContext = context;
        this.list = list;
        this.isVote = isVote;
        // Card width is half of what remains after subtracting DisplayUtil.dip2px(mContext, 28)
        // from the screen width; e.g. 1080 px minus 84 px gives 996, halved to 498. Header height,
        // image width and topHeight all derive from it.
        width = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 28)) / 2;
        height = width;
        // Card backgrounds, picked in setView by list index modulo six, so index 7 reuses the
        // second drawable.
        colors = new int[]{
                R.drawable.background_community_comment_orange,
                R.drawable.background_community_comment_blue,
                R.drawable.background_community_comment_red,
                R.drawable.background_community_comment_green,
                R.drawable.background_community_comment_anhong,
                R.drawable.background_community_comment_zihong
        };
    }

    /**
     * Replaces the comments and the vote options, then redraws every row.
     */
    public void updateView(List<HomeLog> list, boolean isVote, List<DiscussVoteItem> items) {
        this.list = list;
        this.isVote = isVote;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the list and announces one inserted row at the given adapter position; list index i
     * corresponds to adapter position i + 1 because the header holds 0. items keeps its current
     * value.
     */
    public void updateView(List<HomeLog> list, boolean isVote, int position) {
        this.list = list;
        this.isVote = isVote;
        notifyItemInserted(position);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the header; an empty list still yields 1, the header
        // alone.
        if (list == null) {
            return 0;
        }
        return list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType != FIRST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_discussvote_comment, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_join, parent, false);
        }
        return new ViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return FIRST;
        }
        // Each non-header position is its own view type, but all of them inflate the same comment
        // layout.
        return position;
    }

    int[] colors;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener reports the holder's current adapter position, header slot included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onAdapterItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.lySize.setPadding(DisplayUtil.dip2px(mContext, 7), 0, DisplayUtil.dip2px(mContext, 7), 0);
        int actPosition;
        actPosition = position;
        // Subtracting one turns the adapter position into a list index; the header instead becomes
        // square by giving lySize the card width as its height.
        if (getItemViewType(position) != FIRST)
            setView(holder, actPosition - 1);
        else holder.lySize.getLayoutParams().height = width;
        if (type == 1) holder.lySize.setVisibility(View.GONE);
    }

    int topHeight;

    int lineCount;
    int pLineCount;

    private void setView(final ViewHolder holder, int position) {
        // getItem returns null only for a null or empty list; the background is still set, but no
        // text, images or listeners are bound.
        final HomeLog item = getItem(position);
        // Same value on every bind because width is fixed; e.g. 498 px minus
        // DisplayUtil.dip2px(mContext, 35) of 105 gives 393.
        topHeight = width - DisplayUtil.dip2px(mContext, 35);
        holder.lyTopBg.setBackgroundResource(colors[position % colors.length]);
        if (item != null) {
            setNoUnfoldView(holder, item);
            // These listeners capture this holder and item, so folding and unfolding redraw the
            // card from the item bound to it at this bind.
            holder.ivUnfold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setUnfoldView(holder, item);
                }
            });

            holder.ivNoUnfold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNoUnfoldView(holder, item);
                }
            });

            if (!StringUtil.isEmpty(item.getUname())) {
                holder.tvUname.setText(item.getUname());
            }
            // The face image is loaded for every name except this one string literal.
            if (!"匿名用户".equals(item.getUname()))
                ImageUtil.getInstance().getFaceCircleImage((Activity) mContext, item.getFace(), holder.ivFace);
            // Both branches set the VIP flag, so a recycled holder never keeps the previous row's
            // value.
            if (!StringUtil.isEmpty(item.getIdentity())) {
                holder.ivFace.setVip(true);
            } else {
                holder.ivFace.setVip(false);
            }
            holder.tvPraise.setText(item.getPraiseCount() + "赞");
            if (item.getIsPraised() > 0) {
                holder.ivPraise.setImageResource(R.drawable.ico_community_comment_zan_pressed_86);
            } else
                holder.ivPraise.setImageResource(R.drawable.ico_community_comment_zan_enable);
            // The analytics event is chosen from the state before the request; onClickPraise then
            // asks for the opposite state.
            holder.lyPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getIsPraised() > 0) {
                        UMengMobclickAgent.getInstance().event_community_discuss_list_praise_cancel(mContext);
                    } else
                        UMengMobclickAgent.getInstance().event_community_discuss_list_praise(mContext);
                    onClickPraise(holder.ivPraise, holder.tvPraise, item);
                }
            });
        }
    }

    int tvH = 0;

    /**
     * Collapsed layout: counts lines of the option label (pLineCount) and of the content
     * (lineCount), then picks one of three heights. With an image, any text gets half of topHeight
     * minus 20 dp and at most 2 - pLineCount content lines; without one, more than five lines get
     * topHeight minus 20 dp and 5 - pLineCount content lines; otherwise the full topHeight and no
     * unfold button.
     */
    private void setNoUnfoldView(ViewHolder holder, HomeLog home) {
        // Undoes the fixed background height setUnfoldView may have set, so the collapsed card
        // wraps its contents.
        holder.lyTopBg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pLineCount = 0;
        boolean isImage = false;
        String content = getVoteString(home);
        // Cleared and shown first because unfolding hides it and a recycled holder may still carry
        // an older label.
        holder.tv_point.setText("");
        holder.tv_point.setVisibility(View.VISIBLE);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The label is the name of the option whose id equals the comment's vote item id;
                // the trailing newline is part of the measured text.
                if (!StringUtil.isEmpty(home.getVoteItemId()) && home.getVoteItemId().equals(items.get(i).getId())) {
                    holder.tv_point.setText(items.get(i).getName() + "\n");
                    pLineCount = getLineCount(items.get(i).getName() + "\n", width, holder.tv_point);
                }
            }
        }

        if (StringUtil.isEmpty(content)) {
            holder.tvContent.setVisibility(View.GONE);
            lineCount = 0;
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            SpannableStringBuilder span = new SpannableStringBuilder(content);
            holder.tvContent.setText(VelviVanApplication.getInstance().su.getSmiledText(mContext, span), TextView.BufferType.SPANNABLE);
            lineCount = getLineCount(content, width, holder.tvContent);
        }

        if (home.getPhotos() != null && home.getPhotos().size() > 0) {
            holder.ivImage.setVisibility(View.VISIBLE);
            // The preview is width wide and half of topHeight tall, e.g. 498 by 196; alimmdn
            // photos load the big url, others the original.
            holder.ivImage.getLayoutParams().height = topHeight / 2;
            holder.ivImage.getLayoutParams().width = width;
            isImage = true;
            if (home.getPhotos().get(0).isAlimmdn()) {
                ImageUtil.getInstance().getTopRoundImage((Activity) mContext, home.getPhotos().get(0).getBig(), holder.ivImage, holder.ivImage.getLayoutParams().width, holder.ivImage.getLayoutParams().height, 8, 0);
            } else
                ImageUtil.getInstance().getTopRoundImage((Activity) mContext, home.getPhotos().get(0).getOriginal(), holder.ivImage, holder.ivImage.getLayoutParams().width, holder.ivImage.getLayoutParams().height, 8, 0);
        } else {
            holder.ivImage.setVisibility(View.GONE);
            isImage = false;
        }
        holder.ivUnfold.setVisibility(View.VISIBLE);
        holder.ivNoUnfold.setVisibility(View.GONE);

        // Worked case: content 4 lines and label 2 with no image gives 6 > 5, so content is capped
        // at 3 lines; with an image and label 1 the content gets 1 line, and with label 2 or more
        // it gets 0.
        if (lineCount + pLineCount >= 1 && isImage) {
            holder.ivUnfold.setVisibility(View.VISIBLE);
            holder.rl_content.getLayoutParams().height = topHeight / 2 - DisplayUtil.dip2px(mContext, 20);
            holder.tvContent.setMaxLines(2 - pLineCount >= 0 ? 2 - pLineCount : 0);
            holder.tv_point.setMaxLines(2);
        } else if (lineCount + pLineCount > 5) {
            holder.rl_content.getLayoutParams().height = topHeight - DisplayUtil.dip2px(mContext, 20);
            holder.tv_point.setMaxLines(5);
            holder.tvContent.setMaxLines(5 - pLineCount < 0 ? 0 : 5 - pLineCount);
            holder.ivUnfold.setVisibility(View.VISIBLE);
        } else {
            holder.rl_content.getLayoutParams().height = topHeight;
            holder.ivUnfold.setVisibility(View.GONE);
        }
    }

    /**
     * Content text for the card; both layout methods read it through here.
     */
    private String getVoteString(HomeLog home) {
        return home.getContent();
    }

    /**
     * Expanded layout: heights come from measured text heights instead of line counts. tvH sums
     * the label and content heights, rl_content gets tvH plus 90 dp, and the card background also
     * adds the image height and never goes below topHeight.
     */
    private void setUnfoldView(ViewHolder holder, HomeLog home) {
        // Lifts single-line mode so label and content can wrap fully.
        holder.tvContent.setSingleLine(false);
        holder.tv_point.setSingleLine(false);
        holder.ivNoUnfold.setVisibility(View.VISIBLE);
        holder.ivUnfold.setVisibility(View.GONE);
        tvH = 0;
        final String content = getVoteString(home);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (!StringUtil.isEmpty(home.getVoteItemId()) && home.getVoteItemId().equals(items.get(i).getId())) {
                    holder.tv_point.setText(items.get(i).getName() + "\n");
                    tvH = getTextViewHeight(items.get(i).getName() + "\n", width, holder.tv_point);
                    holder.rl_content.getLayoutParams().height = tvH + DisplayUtil.dip2px(mContext, 90);
                }
            }
        }
        // Content is drawn bold only when no option label was found.
        if (TextUtils.isEmpty(holder.tv_point.getText())) {
            holder.tv_point.setVisibility(View.GONE);
            holder.tvContent.getPaint().setFakeBoldText(true);
        } else {
            holder.tv_point.setVisibility(View.GONE);
            holder.tvContent.getPaint().setFakeBoldText(false);
        }

        if (StringUtil.isEmpty(content)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder span = new SpannableStringBuilder(content);
            holder.tvContent.setText(VelviVanApplication.getInstance().su.getSmiledText(mContext, span), TextView.BufferType.SPANNABLE);
            tvH = tvH + getTextViewHeight(content, width, holder.tvContent);
            holder.rl_content.getLayoutParams().height = tvH + DisplayUtil.dip2px(mContext, 90);
        }

        if (home.getPhotos() != null && home.getPhotos().size() > 0) {
            holder.ivImage.setVisibility(View.VISIBLE);
            double scale = 1;
            // An empty scale keeps 1, a square image; a non-numeric value makes Double.valueOf
            // throw NumberFormatException.
            if (StringUtil.isEmpty(home.getPhotos().get(0).getScale())) {
            } else {
                scale = Double.valueOf(home.getPhotos().get(0).getScale());
            }
            holder.ivImage.getLayoutParams().width = width;
            // the displayed height is capped at twice the width; the full scale still picks the image url
            height = (int) (holder.ivImage.getLayoutParams().width * (scale > 2 ? 2 : scale));
            holder.ivImage.getLayoutParams().height = height;
            // E.g. width 498 with scale 3 gives a height of 996 and the long-image path in
            // loadImage; scale 1.5 gives 747.
            if (scale > 2) {
                loadImage(holder.ivImage, home.getPhotos().get(0), scale);
            } else {
                loadImage(holder.ivImage, home.getPhotos().get(0), scale);
            }
        } else {
            holder.ivImage.setVisibility(View.GONE);
            // Zero height so the background sum below adds nothing for the image.
            holder.ivImage.getLayoutParams().height = 0;
        }
        holder.lyTopBg.getLayoutParams().height = holder.ivImage.getLayoutParams().height + tvH + DisplayUtil.dip2px(mContext, 90);
        // The expanded card is never shorter than topHeight.
        if (holder.lyTopBg.getLayoutParams().height < topHeight) {
            holder.lyTopBg.getLayoutParams().height = topHeight;
        }
    }

    /**
     * Above scale 2, alimmdn photos request a long-image url sized to width and the capped height
     * field, and other photos use the original url; at scale 2 or less alimmdn photos use the big
     * url and others the original.
     */
    private void loadImage(ImageView ivImage, Album alum, double scale) {
        if (scale > 2) {
            String url = alum.isAlimmdn() ? ImageUtil.getInstance().getLongImageUrl(alum.getOriginal(), width, height) : alum.getOriginal();
            ImageUtil.getInstance().getTopRoundImage((Activity) mContext, url, ivImage, 8, 0);

        } else {
            String url = alum.isAlimmdn() ? alum.getBig() : alum.getOriginal();
            ImageUtil.getInstance().getTopRoundImage((Activity) mContext, url, ivImage, 8, 0);
        }
    }


    /**
     * 这里做文字的高度计算
     */
    public int getLineCount(String mContent, int width, TextView textView) {
        // Builds an AlxTextView from the text, the given width and the TextView's current text
        // size, logs its height and line count, and returns the count.
        AlxTextView alxTextView = new AlxTextView(mContext, mContent, width, textView.getTextSize());
        Log.e("测量高", ":" + alxTextView.getLayoutHeight());
        Log.e("测量行数", ":" + alxTextView.getLineCount());
        return alxTextView.getLineCount();
    }

    public int getTextViewHeight(String mContent, int width, TextView textView) {
        // Same construction as getLineCount, but returns the layout height that setUnfoldView adds
        // into tvH.
        AlxTextView alxTextView = new AlxTextView(mContext, mContent, width, textView.getTextSize());
        Log.e("测量高", ":" + alxTextView.getLayoutHeight());
        Log.e("测量行数", ":" + alxTextView.getLineCount());
        return alxTextView.getLayoutHeight();
    }

    public void onClickPraise(final ImageView ivPraise, final TextView tvPraise, final HomeLog item) {
        // Logged-out users only get the login hint; no request is sent.
        if (!UserManage.getInstance().isLogin()) {
            ((AppActivity) mContext).showHintLoginDialog(mContext);
        } else {
            ((AppActivity) mContext).showWaitingProgress();
            // Requests the opposite of the current state: an item with isPraised > 0 is
            // un-praised.
            final boolean isPraise = item.getIsPraised() > 0 ? false : true;
            HttpRequest.getInstance().getHomeLogToPraise(isPraise, item.getDairyId(), new ParseRequestCallBack((AppActivity) mContext) {
                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    // Item state and count change only after the server succeeds, e.g. a count of
                    // 5 becomes 6 on praise or 4 on cancel; the failure callbacks leave them as
                    // they were.
                    item.setIsPraised(isPraise ? 1 : 0);
                    if (isPraise) {
                        item.setPraiseCount(item.getPraiseCount() + 1);
                        tvPraise.setText(item.getPraiseCount() + "赞");
                        ivPraise.setImageResource(R.drawable.ico_community_comment_zan_pressed_86);
                    } else {
                        item.setPraiseCount(item.getPraiseCount() - 1);
                        tvPraise.setText(item.getPraiseCount() + "赞");
                        ivPraise.setImageResource(R.drawable.ico_community_comment_zan_enable);
                    }
                }

                @Override
                public void onParesFailure(String result) {
                    ((AppActivity) mContext).toast(result);
                }

                // An empty-data response changes neither the item nor the views.
                @Override
                public void onFailureNoData(String result) {

                }

                @Override
                public void onNetWorkFailure(String result) {
                    ((AppActivity) mContext).toastNetWorkTimeOutError();
                }
            });
        }
    }

    /**
     * One holder serves both layouts; the header path touches only lySize and the item view, so of
     * these views only lySize must exist in lv_item_join.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lySize;
        View lyPraise;
        View lyBottom;
        TextView tvUname;
        TextView tvPraise;
        TextView tvContent;
        TextView tv_point;
        TextView tv_guandian;
        RelativeLayout lyTopBg;
        FaceImageView ivFace;
        ImageView ivUnfold;
        ImageView ivNoUnfold;
        ImageView ivPraise;
        ImageView ivImage;
        RelativeLayout ll_point;
        LinearLayout rl_content;

        public ViewHolder(View view) {
            super(view);
            tvUname = (TextView) view.findViewById(R.id.tv_name);
            ivFace = (FaceImageView) view.findViewById(R.id.iv_face);
            tvPraise = (TextView) view.findViewById(R.id.tv_praise);
            ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
            lyPraise = view.findViewById(R.id.ly_praise);
            lyBottom = view.findViewById(R.id.ly_bottom);
            lySize = (LinearLayout) view.findViewById(R.id.ly_size);
            ll_point = (RelativeLayout) view.findViewById(R.id.ll_point);
            rl_content = (LinearLayout) view.findViewById(R.id.rl_content);
            lyTopBg = (RelativeLayout) view.findViewById(R.id.ly_bg);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tv_point = (TextView) view.findViewById(R.id.tv_point);
            tv_guandian = (TextView) view.findViewById(R.id.tv_guandian);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivUnfold = (ImageView) view.findViewById(R.id.iv_unfold);
            ivNoUnfold = (ImageView) view.findViewById(R.id.iv_noUnfold);
        }

    }

    /**
     * Takes a list index, not an adapter position; a null or empty list yields null.
     */
    private HomeLog getItem(int position) {
        if (list != null && list.size() > 0)
            return list.get(position);
        return null;
    }

    /**
     * Receives adapter positions, so the list index for any row after the header is position - 1.
     */
    public AdapterItemClick onItemClick;

    public void setOnItemClickListener(AdapterItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface AdapterItemClick {
        void onAdapterItemClick(View view, int position);
    }
}
