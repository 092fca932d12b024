/*
 * Renders order comments in lv_ordercomment rows: star rating, smiley-rendered content, date,
 * tags, and two nested image grids, one for the comment's photos and one for the reply's photos.
 * Each grid gets a fresh HomeLogImageGvAdapter whose taps go to MyImageClick, which looks the
 * comment up again by list position and opens the photo viewer on the matching photo list. When
 * there is no reply, a reply link is shown unless the current user wrote the comment. Taps on it
 * go to the ChildOnChickView given through setChildOnChickView, together with the row position.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.order.OrderCommInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogImageGvAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderCommentAdapter extends AppBaseAdapter<OrderCommInfo> {

	public OrderCommentAdapter(Context context, List<OrderCommInfo> list) {
		super(context, list);
		
	}
	
	@Override
	public void onInitView(View view, final int position) {
		RatingBar rb = findViewHoderId(view, R.id.orderComment_rb_star);
		TextView tvTime = findViewHoderId(view, R.id.orderComment_tv_content);
		TextView tvcontent = findViewHoderId(view, R.id.orderComment_tv_date);
		// The bar is read-only and has five stars with a max of 5, so each grade point fills one
		// star; the grade is cast to int below, so 4.5 shows as 4.
		rb.setEnabled(false);
		rb.setMax(5);
		rb.setNumStars(5);
		RelativeLayout rl_reply = findViewHoderId(view, R.id.rl_foster_reply);
		TextView tv_reply = findViewHoderId(view, R.id.tv_foster_reply_content);
		TextView tv_replyTime = findViewHoderId(view, R.id.tv_foster_reply_date);
		TextView tv_onclik = findViewHoderId(view, R.id.tv_foster_reply_onclik);
		TextView tv_tags = findViewHoderId(view, R.id.tv_petTags);
        GridView orderComment_commentImage = findViewHoderId(view, R.id.orderComment_gv_image);
        GridView orderComment_commReplyImage = findViewHoderId(view, R.id.orderrepayComment_gv_image);

		OrderCommInfo mOrderComment = getItem(position);
		if (mOrderComment != null) {
			// A new grid adapter is built on every bind so a recycled row shows this comment's
			// photos and not the previous ones.
			HomeLogImageGvAdapter adapter = new HomeLogImageGvAdapter(getActivity());
			adapter.setData(mOrderComment.getPhotoResults(), 3);
			adapter.setOnChildView(new MyImageClick(position,true));
			orderComment_commentImage.setAdapter(adapter);


            HomeLogImageGvAdapter adapter1 = new HomeLogImageGvAdapter(getActivity());
            // Only the reply grid receives this extra value: the adapter width less 50dp converted
            // to pixels.
            adapter1.setData(mOrderComment.getReplyPhotoResults(), 3,getWidth() - DisplayUtil.dip2px(context, 50));
            adapter1.setOnChildView(new MyImageClick(position,false));
            orderComment_commReplyImage.setAdapter(adapter1);

			// The tag line is shown only for a non-empty tag list, joined into one string by
			// JsonParse; otherwise it is hidden so a recycled row drops old tags.
			if (mOrderComment.getTagInfoResults() != null && mOrderComment.getTagInfoResults().size()>0) {
				tv_tags.setVisibility(View.VISIBLE);
				tv_tags.setText(""+JsonParse.getInstance().getTagInfoString(mOrderComment.getTagInfoResults()));
			}else {
				tv_tags.setVisibility(View.GONE);
			}
			rb.setProgress((int) mOrderComment.getGrade());
			// tvTime receives the comment text and is hidden when that text is empty, while
			// tvcontent below receives the creation time.
			if(!TextUtils.isEmpty(mOrderComment.getContent())){
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(VelviVanApplication.getInstance().su.getSmiledText(context, ""+ mOrderComment.getContent()));
			}else{
				tvTime.setVisibility(View.GONE);
			}
			tvcontent.setText(mOrderComment.getCreateTime());
			
			// With no reply text the reply block is hidden and the reply link may be offered; with
			// a reply, the block shows its text and time and the link is hidden.
			if (StringUtil.isEmpty(mOrderComment.getReplyContent())) {
				rl_reply.setVisibility(View.GONE);
				// the author of the comment cannot reply to it
				if (UserManage.getInstance().getUserId().equals(mOrderComment.getUserId()+"")) {
					tv_onclik.setVisibility(View.GONE);
				}else {
					tv_onclik.setVisibility(View.VISIBLE);
				}
				// The listener is set even when the link is hidden, and a tap is ignored while no
				// ChildOnChickView has been set.
				tv_onclik.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (childChick!=null) {
							childChick.onChick(v, position);
						}
					}
				});
			}else {
				rl_reply.setVisibility(View.VISIBLE);
				tv_onclik.setVisibility(View.GONE);
				tv_reply.setText(VelviVanApplication.getInstance().su.getSmiledText(context, mOrderComment.getReplyContent()));
				tv_replyTime.setText(mOrderComment.getReplyTime());
			}
			
		}
	}
	
	/**
	 * listPosition is the comment's row, while the position passed to onChick is the photo's index
	 * inside the grid; isComment selects the comment's or the reply's photo list.
	 */
	class MyImageClick implements ChildOnChickView{

		private final int listPosition;
		private final boolean isComment;

		MyImageClick(int listPosition,boolean isComment){
			this.listPosition = listPosition;
			this.isComment = isComment;
		}

		@Override
		public void onChick(View view, int position) {
            if(isComment) {
                // The item is read at tap time, so the photos come from whatever the list holds at
                // listPosition then.
                ActNavigator.getInstance().goToPhotoCheckAct(context, "", getItem(listPosition).getPhotoResults(), position);
            }else {
                ActNavigator.getInstance().goToPhotoCheckAct(context, "", getItem(listPosition).getReplyPhotoResults(), position);
            }
		}
		
	}
	
	/**
	 * Checked at click time, so it may be set before or after the rows are bound.
	 */
	private ChildOnChickView childChick;
	public void setChildOnChickView(ChildOnChickView childChick){
		this.childChick = childChick;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_ordercomment;
	}
	
}
