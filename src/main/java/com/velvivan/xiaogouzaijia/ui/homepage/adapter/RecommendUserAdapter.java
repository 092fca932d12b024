/*
 * Shows recommended users as cards sized so three fit across the width from activity.getWidth().
 * Each card shows a face image that opens the user's info page, a nickname, a VIP marker when the
 * user has an identity, and a follow button. The follow button reports its adapter position to a
 * ChildOnChickView listener that is handed to each ViewHolder when it is created, so
 * setOnChildListenner must be called before holders are created for follow taps to be delivered.
 * The list is replaced through setData and read back through the two getData methods.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.BaseListenerRecyclerAdapter;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.NewFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.RecommentUser;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends BaseListenerRecyclerAdapter<RecommendUserAdapter.ViewHolder> {

    private List<RecommentUser>  mlist;

    private ChildOnChickView childListenner;

    public RecommendUserAdapter(AppActivity activity ) {
        super(activity);
    }

    public class ViewHolder extends BaseListenerRecyclerAdapter.ViewHolder{

        private TextView               tvName;
        private TextView               tvFocus;
        private FaceImageView          ivFace;
        private View                   ly;

        /**
         * The listener is captured here. Holders created while childListenner is still null ignore
         * follow taps because of the null check.
         */
        public ViewHolder(View itemView,OnRecyclerItemListenner chickView ,ChildOnChickView childChick) {
            super(itemView, chickView);
            initView(itemView);
            tvFocus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(childChick != null){
                        // getAdapterPosition is read at tap time, so it reflects moves since
                        // binding; RecyclerView returns NO_POSITION (-1) when the holder is no
                        // longer tied to an adapter position.
                        childChick.onChick(v, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void initView(View v) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
            ivFace = (FaceImageView) itemView.findViewById(R.id.iv_face);
            ly = itemView.findViewById(R.id.ly_item);
            // The cast requires ly_item's parent to be a LinearLayout; any other parent makes this
            // throw ClassCastException.
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ly.getLayoutParams();
            int width = activity.getWidth();
            lParams.leftMargin  = DisplayUtil.dip2px(v.getContext(), 6);
            lParams.rightMargin = DisplayUtil.dip2px(v.getContext(), 6);
            // For example, width 1080 px at density 3: 36dp = 108 px, so each card is (1080 -
            // 108)/3 = 324 px. With the 18 px margins on each side, three cards take 3 × (324 +
            // 36) = 1080 px, exactly the width.
            lParams.width = (width-DisplayUtil.dip2px(v.getContext(), 36))/3;
            lParams.height = DisplayUtil.dip2px(v.getContext(), 130);
            ly.setLayoutParams(lParams);
        }
    }

    @Override
    public RecommendUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_user_item, parent, false);
        // chickView is the base class's item listener. childListenner is read now, so later
        // changes do not reach this holder.
        return new ViewHolder(view,chickView,childListenner);

    }

    @Override
    public void onBindViewHolder(RecommendUserAdapter.ViewHolder holder, int position) {
        // Null entries are skipped and bind nothing.
        final RecommentUser item  = mlist.get(position);
        if(item != null){
            ImageUtil.getInstance().getFaceImage(activity, item.getFace(), holder.ivFace);
            holder.ivFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the user id and NewFragment's class name to the navigator.
                    ActNavigator.getInstance().goToLinkUserInfoAct(activity, item.getUserId(),NewFragment.class.getName());
                }
            });
            holder.tvName.setText(item.getNickName());
            // An isCollect of zero or less means not yet followed, so the add-follow button is
            // shown. Followed users get the cancel text but the button is made INVISIBLE.
            if(item.getIsCollect() <= 0){
                holder.tvFocus.setText(R.string.add_focus);
                holder.tvFocus.setVisibility(View.VISIBLE);
            }else{
                holder.tvFocus.setText(R.string.cancel);
                holder.tvFocus.setVisibility(View.INVISIBLE);
            }
            // Any non-empty identity marks the face as VIP.
            if(!StringUtil.isEmpty(item.getIdentity())){
                holder.ivFace.setVip(true);
            }else{
                holder.ivFace.setVip(false);
            }
        }
    }

    @Override
    public boolean setItemClickble() {
        return false;
    }

    @Override
    public int getItemCount() {
        // With no data set yet, the count is 0, so onBindViewHolder never reads a null mlist.
        return mlist == null ? 0 :mlist.size();
    }

    /**
     * Stores the caller's list reference and rebinds everything.
     */
    public void setData(List<RecommentUser> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first use so callers never get null. Edits made through it show
     * only after a later notify.
     */
    public List<RecommentUser> getData(){
        if(mlist == null){
            mlist = new ArrayList<RecommentUser>();
        }
        return mlist;
    }

    /**
     * Any failure, such as an out-of-range index or a null mlist, yields null instead of an
     * exception.
     */
    public RecommentUser  getData(int position){
        RecommentUser  mPreGift;
        try {
            mPreGift = mlist.get(position);
        } catch (Exception e) {
            mPreGift = null;
        }
        return mPreGift;
    }

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setOnChildListenner(ChildOnChickView view){
        childListenner = view;
    }

}
