/*
 * Binds vote options in a list: once the user has joined, each row shows its share of joinCount as
 * a percentage with a colored progress bar; before that, each row shows the option name with a
 * checked or unchecked icon. updateDataCheck makes a tapped option the only selected one and sets
 * canCheck, and getSelectedVoteId reads the chosen id back.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class DiscussVoteItemAdapter extends AppBaseAdapter<DiscussVoteItem> {
    /**
     * Set from the constructor's int, any nonzero value meaning joined; it picks the row layout
     * and whether selection may change.
     */
    boolean isJoin = false;
    /**
     * Total votes, the denominator for every option's percentage.
     */
    int joinCount = 0;
    int[] colors;
    /**
     * Becomes true the first time an option is selected before joining; nothing here resets it.
     */
    boolean canCheck = false;

    public DiscussVoteItemAdapter(Context context, List<DiscussVoteItem> list, int isJoin, int joinCount) {
        super(context, list);
        this.isJoin = isJoin == 0 ? false : true;
        this.joinCount = joinCount;
        colors = new int[]{
                R.drawable.progress_vote_orange,
                R.drawable.progress_vote_blue,
                R.drawable.progress_vote_red,
                R.drawable.progress_vote_green,
                R.drawable.progress_vote_anhong,
                R.drawable.progress_vote_purple
        };
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvVoteName = (TextView) findViewHoderId(view, R.id.tv_voteName);
        TextView tvProgress = (TextView) findViewHoderId(view, R.id.tv_percentum);
        ProgressBar pbVote = (ProgressBar) findViewHoderId(view, R.id.pb_vote);
        ImageView ivVote = (ImageView) findViewHoderId(view, R.id.iv_check);
        View lyVote = findViewHoderId(view, R.id.ly_vote);
        View LyDefault = findViewHoderId(view, R.id.ly_default);
        TextView tvTitle = (TextView) findViewHoderId(view, R.id.tv_titleDefault);
        DiscussVoteItem item = getItem(position);
        if (item != null) {
            if (isJoin) {
                lyVote.setVisibility(View.VISIBLE);
                LyDefault.setVisibility(View.GONE);
                // Rounded whole percentage, e.g. 3 of 8 votes is 37.5, which rounds to 38; the bar
                // max is 100, so bar and text agree.
                int progress = (int) Math.round(((float) item.getJoinCount() / (double) joinCount) * 100.00);
                tvProgress.setText(progress + "%");
                lyVote.setBackgroundResource(R.color.transparent);
                tvVoteName.setText(item.getName() + "");
                // Bar color cycles through the six drawables by row position.
                pbVote.setProgressDrawable(getDrawable(colors[position % colors.length]));
                pbVote.setMax(100);
                pbVote.setProgress(progress);
            } else {
                lyVote.setVisibility(View.GONE);
                LyDefault.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getName() + "");
                if (item.isSelected()) {
                    ivVote.setImageResource(R.drawable.ico_community_vote_pressed);
                } else {
                    ivVote.setImageResource(R.drawable.ico_community_vote_nol);
                }
                lyVote.setBackgroundResource(R.drawable.background_community_vote_enable);
            }
        }
    }

    public void updateDataCheck(int position) {
        // After joining, selection stays as it is, though the list is still redrawn.
        if (!isJoin && getList() != null) {
            canCheck = true;
            for (int i = 0; i < getList().size(); i++) {
                DiscussVoteItem item = getItem(i);
                // With position in range exactly one option ends up selected; an out-of-range
                // position clears them all.
                if (i == position) item.setSelected(true);
                else item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    /**
     * Returns the id of the last selected option in list order, or null when none is selected;
     * getList() must be non-null here.
     */
    public String getSelectedVoteId() {
        String voteId = null;
        for (int i = 0; i < getList().size(); i++) {
            DiscussVoteItem item = getItem(i);
            if (item.isSelected()) {
                voteId = item.getId();
            }
        }
        return voteId;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_discussvote_vote;
    }
}
