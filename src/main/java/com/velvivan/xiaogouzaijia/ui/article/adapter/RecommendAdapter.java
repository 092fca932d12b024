/*
 * Binds HomeLog entries to fixed 120dp square recommendation cards in a recycler list built on
 * AppRecyclerAdapter. Each card shows the author's round face with a VIP mark, the author name,
 * and either the article title or the post content. Every text field is reset when its data is
 * empty so that recycled holders show no stale values.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class RecommendAdapter extends AppRecyclerAdapter<HomeLog> {

	public RecommendAdapter(Context context,  List<HomeLog> list) {
		super(context, list);
	}
	@Override
	public int getContentView(int i) {
		// All positions share one layout, so the list has a single view type.
		return R.layout.rv_article_detail_recpmmend;
	}

	@Override
	public void onInitView(ViewHolder holder, int position) {
		HomeLog homeLog=getItem(position);
		TextView tv_name = (TextView) holder.findViewHoderId(R.id.tv_name);
		TextView tv_content = (TextView)holder.findViewHoderId(R.id.tv_content);
		FaceImageView iv_face=(FaceImageView) holder.findViewHoderId(R.id.iv_face);
		View ly_item=holder.findViewHoderId(R.id.ly_item);
		// The cast requires ly_item's parent to be a LinearLayout; the size is reset on every bind
		// and converted from dp through DisplayUtil.
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) ly_item.getLayoutParams();
		layoutParams.width=DisplayUtil.dip2px(context,120);
		layoutParams.height=DisplayUtil.dip2px(context,120);
		ly_item.setLayoutParams(layoutParams);

		if(homeLog!=null){
			// The face loads whenever an item exists, even if its face URL is empty; context must
			// be an Activity for this cast.
			ImageUtil.getInstance().getFaceCircleImage((Activity) context,homeLog.getFace(),iv_face);
			// Empty fields clear the previous text of a recycled holder.
			if(!StringUtil.isEmpty(homeLog.getUname())){
				tv_name.setText(homeLog.getUname());
			}else{
				tv_name.setText("");
			}
			// Flag 2 takes the title for the content line, and any other flag takes the content,
			// so an article without a title shows an empty line.
			if (homeLog.getFlags() == 2) {//文章类型
				if (!TextUtils.isEmpty(homeLog.getTitle())) {
					tv_content.setText(homeLog.getTitle());
				}else{
					tv_content.setText("");
				}
			}else{
				if(!StringUtil.isEmpty(homeLog.getContent())){
					tv_content.setText(homeLog.getContent());
				}else{
					tv_content.setText("");
				}
			}

			// Any non-empty identity turns the VIP mark on, and an empty one turns it off, which
			// also clears the mark on a recycled holder.
			if(!StringUtil.isEmpty(homeLog.getIdentity())){
                iv_face.setVip(true);
            }else{
                iv_face.setVip(false);
            }
		}

	}
}
