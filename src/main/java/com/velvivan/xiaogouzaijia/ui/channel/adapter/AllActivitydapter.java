/*
 * Adapter for BeanActivity items that shows each one as a card with a banner, a date range, a
 * status tag and a join button, and adds a section header on the first row and on the row where
 * the status changes. getContentView recomputes endPosition by scanning the whole list, and
 * onInitView reads it to decide where the second header goes. Status 0 is treated as ongoing and
 * any other status as ended. Tapping a row opens the item's url in a web page through
 * ActNavigator, except for status-0 items whose begin date is still in the future.
 */
package com.velvivan.xiaogouzaijia.ui.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.channel.BeanActivity;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllActivitydapter extends AppBaseAdapter<BeanActivity> {
	private	ChildStoryOnChickView childChick;
	private boolean isEnd = false;
	/**
	 * Index of the row after the last adjacent pair with different statuses, or -1 if there is
	 * none. Later changes overwrite earlier ones: statuses [0,0,1,1] give 2, and [0,1,0] also give
	 * 2.
	 */
	int endPosition = -1;
	private StoryOnClick click;
	/**
	 * The context is cast to AppActivity here, so this adapter has to be built with an
	 * AppActivity.
	 */
	public AllActivitydapter(Context context, List<BeanActivity> list) {
		super(context, list);
		click = new StoryOnClick((AppActivity)context);
	}

	@Override
	public int getContentView(int position) {
		// remember where the status changes, so the "past activities" header can be shown there
		for (int i = 0; i < list.size()-1; i++) {
			if(list.get(i).getStatus() != list.get(i+1).getStatus()){
				endPosition = i+1;
			}
		}
		return R.layout.lv_all_activity_item;
	}

	@Override
	public void onInitView(View convertView, final int position) {
		// sdf parses the server's yyyy-MM-dd dates and sdf1 reformats them with dots for display.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
		TextView tv_title = findViewHoderId(convertView, R.id.tv_title);
		FrameLayout fl = findViewHoderId(convertView, R.id.fl);
		RelativeLayout rl_title = findViewHoderId(convertView, R.id.rl_title);
		TextView tv_begin = findViewHoderId(convertView, R.id.tv_begin);
		TextView tv_end = findViewHoderId(convertView, R.id.tv_end);
		TextView tv_title_hot = findViewHoderId(convertView, R.id.tv_title_hot);

		ImageView  iv_image= findViewHoderId(convertView, R.id.iv_image);
		ImageView  iv_title= findViewHoderId(convertView, R.id.iv_title);
		ImageView  iv_jion= findViewHoderId(convertView, R.id.iv_jion);
		ImageView  iv_end= findViewHoderId(convertView, R.id.iv_end);
		TextView tv_des= findViewHoderId(convertView, R.id.tv_des);
		final BeanActivity item = getItem(position);
		// Banner height is one third of the adapter width minus 24dp.
		fl.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(context, 24)) /3;
		if(item != null){
			// Rows are recycled, so the header is hidden first and shown again only for row 0 or
			// endPosition.
			rl_title.setVisibility(View.GONE);
			// Row 0 gets the ongoing header if its status is 0, otherwise the past-activities
			// header.
			if(position == 0){
				if(item.getStatus() == 0){
					rl_title.setVisibility(View.VISIBLE);
					iv_title.setBackgroundResource(R.drawable.ico_activity_hot);
					tv_title_hot.setText("正在进行");
				}else{
					isEnd = true;
					rl_title.setVisibility(View.VISIBLE);
					iv_title.setBackgroundResource(R.drawable.ico_activity_end);
					tv_title_hot.setText("往期活动");
				}
			}else if(position == endPosition){
				rl_title.setVisibility(View.VISIBLE);
				iv_title.setBackgroundResource(R.drawable.ico_activity_end);
				tv_title_hot.setText("往期活动");
			}
			if(!StringUtil.isEmpty(item.getName()))
				tv_title.setText(item.getName());

			Date d=null;
			String dateEnd = "";
			String dateBegin = "";

			// A null or malformed begin or end date throws here and blanks both dates, so the row
			// then shows just "-".
			try {
				d =sdf.parse(item.getBeginDate());
				dateBegin = sdf1.format(d);

				dateEnd =sdf1.format(sdf.parse(item.getEndDate()));

				if(item.getStatus() == 0){
					long times = System.currentTimeMillis() ;
					if(times <= d.getTime()){
						iv_end.setVisibility(View.GONE);
					}
				}else{
					iv_end.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				dateEnd = "";
				dateBegin = "";
			}
			tv_begin.setText(dateBegin+"-"+dateEnd);
			tv_end.setVisibility(View.GONE);
			if(!StringUtil.isEmpty(item.getDescription())) 
				tv_des.setText(item. getDescription());
			ImageUtil.getInstance().getImage((Activity)context, item.getBanner(),
					iv_image);
			// Decides the corner tag: status 0 that has not begun shows the not-started tag,
			// status 0 that has begun shows none, and any other status shows the ended tag and the
			// ended button. If the begin date failed to parse, d is null and a status-0 row gets
			// no tag.
			if(item.getStatus() == 0){
				if(d != null && System.currentTimeMillis() < d.getTime()){
					iv_end.setImageResource(R.drawable.tag_activity_weikaishi);
					iv_end.setVisibility(View.VISIBLE);
				}else{
					iv_end.setVisibility(View.GONE);
				}
				iv_jion.setBackgroundResource(R.drawable.bot_act_join);
			}else{
				iv_end.setVisibility(View.VISIBLE);
				iv_end.setImageResource(R.drawable.tag_activity_end);
				iv_jion.setBackgroundResource(R.drawable.botton_activity_end);
			}
			
			// The item is read again from list at click time. A date that fails to parse throws,
			// the exception is caught, and the click does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BeanActivity item = list.get(position);
					try {
						Date d =sdf.parse(item.getBeginDate());
						// running activities that have not started yet are not opened
						if(item.getStatus() == 0){
							long times = System.currentTimeMillis() ;
							if(times < d.getTime()){
								return;
							}
						}
						if(item != null){
							// The share object is built from the item's description, name, url and
							// banner and handed to the web page screen.
							WebShare share = new WebShare();
							share.setDescription(item.getDescription());
							share.setTitle(item.getName());
							share.setUrl(item.getUrl());
							share.setIcon(item.getBanner());
							ActNavigator.getInstance().gotoUrlAct(getActivity(), share);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
	/**
	 * Gives each view its own ChildCheck bound to the row position.
	 */
	private void bindListener(int position,View... views) {
		for (View view : views) {
			view.setOnClickListener(new ChildCheck(position));
		}
	}
	/**
	 * While no callback is set, ChildCheck ignores clicks on ids outside its list.
	 */
	public void setChildOnChickView(ChildStoryOnChickView childChick) {
		this.childChick = childChick;
	}
	class ChildCheck implements android.view.View.OnClickListener{
		private int position = -1;
		private int index = -1;
		public ChildCheck(int position) {
			this.position = position;
		}
		public ChildCheck(int position,int index) {
			this.position = position;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			// Clicks on the listed ids end here with no action; any other id is forwarded to
			// childChick together with the row position.
			switch (v.getId()) {
			case R.id.log_tv_centent:
			case R.id.log_tv_address:
			case R.id.tv_to_focus:
			case R.id.log_tv_share:
			case R.id.log_tv_praise:
			case R.id.log_tv_comment:
			case R.id.log_ll_channel:
			case R.id.log_iv_more:
			case R.id.log_iv_user:
				break;
			default:
				if (childChick != null) {
					childChick.onChick(v, position);
				}
				break;
			}
		}
	}
}
