/*
 * Fills each row of a list of user comments on a foster family. A row shows the avatar, name,
 * emoticon text, date, star grade, tip marker, photo grids for the comment and for the family's
 * reply, and a tag cloud of pet names with foster days. onInitView looks up the row's views,
 * attaches fresh image-grid adapters, then fills everything from the FosterCommentInfo at that
 * position. The optional ffId decides whether a reply button may show, and MyImageClick opens the
 * tapped photo by reading the item again at click time.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.foster.FosterCommentInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterCommentPetName;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogImageGvAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户对家庭的评价
 */
public class FosterCommentAdapter extends AppBaseAdapter<FosterCommentInfo> {

    /**
     * Reassigned on every onInitView call, so these refer to the grid adapters of the row bound
     * most recently.
     */
    private HomeLogImageGvAdapter gvCommentAdapter;
    private HomeLogImageGvAdapter gvRepayCommentAdapter;

    /**
     * Id of the family whose comments are listed. The two-argument constructor leaves it null, and
     * then the reply button is never made visible.
     */
    private String  ffId;
    public FosterCommentAdapter(AppActivity context, List<FosterCommentInfo> commentInfoList) {
        super(context, commentInfoList);
    }

    public FosterCommentAdapter(AppActivity context, List<FosterCommentInfo> commentInfoList,String  ffId) {
        super(context, commentInfoList);
        this.ffId =ffId;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_fosterfamliy_comment;
    }

    @Override
    public void onInitView(View convertView, int position) {
        FaceImageView ivLogo = (FaceImageView) findViewHoderId(convertView, R.id.comment_iv_logo);
        TextView tvContent = (TextView) findViewHoderId(convertView, R.id.comment_tv_content);
        TextView tvName = (TextView) findViewHoderId(convertView, R.id.comment_tv_name);
        TextView tvDate = (TextView) findViewHoderId(convertView, R.id.comment_tv_date);
        View view =  findViewHoderId(convertView, R.id.rl_foster_reply);
        TextView  tv_reply =  (TextView) findViewHoderId(convertView, R.id.tv_reply);
        ImageView ivExceptional = (ImageView) findViewHoderId(convertView, R.id.comment_iv_exceptional);	//打赏标识
        GridView gvComment = (GridView) findViewHoderId(convertView, R.id.comment_gv_image);
        GridView gvReplyComment = (GridView) findViewHoderId(convertView, R.id.reply_comment_gv_image);
        TextView tv_replyContent =  (TextView) findViewHoderId(convertView, R.id.tv_foster_reply_content);
        RatingBar rb_evaluation = (RatingBar) findViewHoderId(convertView, R.id.comment_rb_evaluation);//评星
        TextView tvEvaluation = (TextView) findViewHoderId(convertView, R.id.comment_tv_evaluation);//评星
        TagCloudLayout tagCloudLayout= (TagCloudLayout) findViewHoderId(convertView,R.id.layout_TagCloudLayout);
        tagCloudLayout.setEnabled(false);
        // Each bind creates new grid adapters, so a recycled row does not reuse the previous
        // item's adapter.
        gvCommentAdapter = new HomeLogImageGvAdapter(getActivity());
        gvComment.setAdapter(gvCommentAdapter);
        gvRepayCommentAdapter = new HomeLogImageGvAdapter(getActivity());
        gvReplyComment.setAdapter(gvRepayCommentAdapter);

        final FosterCommentInfo item = getItem(position);
        // A null item returns after the grid adapters are attached, leaving every other view with
        // whatever it last showed.
        if (item == null) {
            return;
        }
        // Any positive tip count shows the tip marker.
        if(item.getHasTip()>0){
            ivExceptional.setVisibility(View.VISIBLE);
        }else{
            ivExceptional.setVisibility(View.GONE);
        }
        ImageUtil.getInstance().getFaceCircleImage(getActivity(), item.getUface(), ivLogo);
        tvContent.setText(VelviVanApplication.getInstance().su.getSmiledText(context, item.getContent()));
        // A null or empty name shows as an empty string.
        tvName.setText((StringUtil.isEmpty(item.getUname()) ? "" : item.getUname()) + "");
        // 当回复内容不为空 或者 回复图片不能为空时  显示回复内容
       if(!StringUtil.isEmpty(item.getReplyContent()) || (item.getOcReplyAlbumsResults()!= null&&item.getOcReplyAlbumsResults().size()>0)) {
           view.setVisibility(View.VISIBLE);
           tv_reply.setVisibility(View.GONE);
           if(!TextUtils.isEmpty(item.getReplyContent())){
               ForegroundColorSpan foregroundColorSpan= new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_282828));
               // The reply is prefixed with a seven-character label (six characters plus a
               // full-width colon). Spans 0 to 7 cover exactly that label, making it black, bold
               // and 12sp while the reply text keeps the view's own style.
               Spannable spannable= VelviVanApplication.getInstance().su.getSmiledText(context, "寄养家庭回复："+item.getReplyContent());
               StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
               AbsoluteSizeSpan one=new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 12));
               spannable.setSpan(foregroundColorSpan,0,7,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
               spannable.setSpan(styleSpan,0,7,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
               spannable.setSpan(one,0,7,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
               tv_replyContent.setText(spannable);
           }else{
               // A photo-only reply clears any text left over from a recycled row.
               tv_replyContent.setText("");
           }
       }else {
            view.setVisibility(View.GONE);
            // The button shows only when ffId matches the logged-in user's family id, compared as
            // strings; for example, ffId "42" matches getFfId() 42.
            if(!TextUtils.isEmpty(ffId) && ffId.equals(UserManage.getInstance().getFfId()+"")){
                tv_reply.setVisibility(View.VISIBLE);
            }
        }
        // Both grids use three columns. The reply grid gets 15dp less width than the comment grid
        // (80dp instead of 65dp taken off the adapter's width).
        gvCommentAdapter.setData(item.getOcAlbumsResults(), 3, getWidth() - DisplayUtil.dip2px(context, 65));
        gvRepayCommentAdapter.setData(item.getOcReplyAlbumsResults(),3, getWidth() - DisplayUtil.dip2px(context, 80));
        // The flag tells MyImageClick which album list the tapped index belongs to.
        gvCommentAdapter.setOnChildView(new MyImageClick(position, true));

        if (item.getOcAlbumsResults() != null && item.getOcAlbumsResults().size() != 0) {
            gvComment.setVisibility(View.VISIBLE);
        } else {
            gvComment.setVisibility(View.GONE);
        }
        gvRepayCommentAdapter.setOnChildView(new MyImageClick(position, false));
        // INVISIBLE rather than GONE keeps the date's space in the layout.
        if(TextUtils.isEmpty(item.getCreateTime())){
            tvDate.setVisibility(View.INVISIBLE);
        }else {
            tvDate.setText(item.getCreateTime());
            tvDate.setVisibility(View.VISIBLE);
        }
        List<String> data = new ArrayList<>();
        if(item.getPetList() != null) {
            for (FosterCommentPetName petName : item.getPetList()) {
                // Days are appended only when orderDays parses to a positive int. For example, "5"
                // gives the pet name, three spaces, "5" and the day suffix, while "0" or an empty
                // value gives just the name and spaces. A non-numeric value makes parseInt throw
                // NumberFormatException.
                if(!StringUtil.isEmpty(item.getOrderDays()) && Integer.parseInt(item.getOrderDays()) > 0) {
                    data.add(petName.getPetPbName() + "   " + item.getOrderDays() + context.getString(R.string.foster_text_day));
                }else {
                    data.add(petName.getPetPbName() + "   " );
                }
            }
        }
        // A new tag adapter is built on every bind; with no pets it gets an empty list.
        CommentFosterDaysAdapter commentFosterDaysAdapter=new CommentFosterDaysAdapter(context,data);
        tagCloudLayout.setAdapter(commentFosterDaysAdapter);
        rb_evaluation.setRating(item.getGrade());
        tvEvaluation.setText(item.getGrade()+"");
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive user id opens the profile, and the current activity's class name
                // is passed along with it.
                if(item.getUserId()>0){
                    ActNavigator.getInstance().goToLinkUserInfoAct(context,item.getUserId(),context.getClass().getName());
                }
            }
        });
    }

   /**
    * Click handler for one row's photo grid. It stores the row position and which album it serves,
    * and a tap opens the photo viewer on that album at the tapped index. The item is fetched again
    * with getItem on each tap.
    */
   class MyImageClick implements ChildOnChickView {
       private final int listPosition;
       private final boolean isComment;
       MyImageClick(int position,boolean  isComment){
            this.listPosition=position;
           this.isComment =isComment;
       }

       @Override
       public void onChick(View view, int position) {
           if (isComment) {
               ActNavigator.getInstance().goToPhotoCheckAct(context, "", getItem(listPosition).getOcAlbumsResults(), position);
           } else {
               ActNavigator.getInstance().goToPhotoCheckAct(context, "", getItem(listPosition).getOcReplyAlbumsResults(), position);
           }
       }
   }

}
