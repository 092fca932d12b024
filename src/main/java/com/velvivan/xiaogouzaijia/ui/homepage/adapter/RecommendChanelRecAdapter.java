/*
 * Binds recommended-channel cards, each a header (title, description, icon, follow button) over a
 * row of three equal square preview slots. Callers push preview data through the two
 * updateChannelLogs overloads, which store it and rebind the whole list. onInitView picks the
 * source per card: position 0 uses discussVoteList when it is set, and every other card, plus
 * position 0 without votes, looks up its logs in map by adapter position. setViewGone resets all
 * three slots to placeholder images, and the setChildView overloads decide per slot between an
 * image, with a play icon for media, and text. UpdateMoveMap rotates map entries from one index to
 * the end so the stored logs can be reordered in step with the list.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteList;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class RecommendChanelRecAdapter extends AppRecyclerAdapter<FocusChannel> {

    private View            lvContent;

    private TextView        tvTitle;
    private TextView        tvSubHead;
    private ImageView       ivLogo;
    private TextView        tvFocus;

    private FocusChannel    item;
    /**
     * Preview logs keyed by adapter position. It is read by onInitView and rearranged by
     * UpdateMoveMap.
     */
    Map<Integer,List<HomeLog>> map ;
    /**
     * Vote items shown only in the card at position 0.
     */
    List<DiscussVoteList> discussVoteList;

    private View                 childImage1,childImage2,childImage3, childText1,childText2,childText3;
    private ImageView            imageView1,imageView2,imageView3,ivPlay1,ivPlay2,ivPlay3;
    private TextView             tvLogTitle1,tvLogSubhead1,tvLogTitle2, tvLogSubhead2,tvLogTitle3, tvLogSubhead3;


    int width,childWidth;

    public RecommendChanelRecAdapter(Context context, List<FocusChannel> list) {
        super(context, list);
        // The card width is getWidth() minus 80dp. Each slot is (width - 40dp)/3 with integer
        // division, e.g. width 1000 px and 40dp = 120 px gives 880/3 = 293 px.
        width  = getWidth() - DisplayUtil.dip2px(context, 80);
        childWidth  = (width-DisplayUtil.dip2px(context, 40))/3;
    }

    @Override
    public void onInitView(ViewHolder holder, int position) {
        lvContent = holder.findViewHoderId(R.id.lv_content);
        // Only the width is forced; the height comes from the layout.
        lvContent.getLayoutParams().width = width;

        tvTitle = (TextView) holder.findViewHoderId(R.id.tv_title);
        tvSubHead = (TextView) holder.findViewHoderId(R.id.tv_subhead);
        ivLogo = (ImageView) holder.findViewHoderId(R.id.iv_image);
        tvFocus = (TextView) holder.findViewHoderId(R.id.tv_focus);

        item = getItem(position);
        if (item != null) {
            tvTitle.setText(""+item.getTitle());
            if(!StringUtil.isEmpty(item.getDescription())){
                tvSubHead.setVisibility(View.VISIBLE);
                tvSubHead.setText(item.getDescription());
            }else{
                tvSubHead.setVisibility(View.INVISIBLE);
            }
            ImageUtil.getInstance().getImage((Activity) context, item.getIcon(), ivLogo);

            // Flag 99 removes the follow button with GONE, so it takes no space, and no listener
            // is attached.
            if (item.getFlags() == 99) {
                tvFocus.setVisibility(View.GONE);
            } else {
                // Already-followed channels get GONE. The listener below is still attached, but a
                // gone view receives no taps.
                if (item.getIsCollect() > 0) {
                    tvFocus.setVisibility(View.GONE);
                } else {
                    tvFocus.setVisibility(View.VISIBLE);
                }
                tvFocus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reports the adapter position captured when this card was bound.
                        onItemClick.onAdapterItemClick(v, position);
                    }
                });
            }
        }

        childImage1 = holder.findViewHoderId(R.id.fl_childImage1);
        childImage2 = holder.findViewHoderId(R.id.fl_childImage2);
        childImage3 = holder.findViewHoderId(R.id.fl_childImage3);
        ivPlay1 = (ImageView) holder.findViewHoderId(R.id.iv_play1);
        ivPlay2 = (ImageView) holder.findViewHoderId(R.id.iv_play2);
        ivPlay3 = (ImageView) holder.findViewHoderId(R.id.iv_play3);
        imageView1 = (ImageView) holder.findViewHoderId(R.id.iv_childImage1);
        imageView2 = (ImageView) holder.findViewHoderId(R.id.iv_childImage2);
        imageView3 = (ImageView) holder.findViewHoderId(R.id.iv_childImage3);

        // Makes every image slot and its image a childWidth square, so the three slots split the
        // row evenly.
        childImage1.getLayoutParams().width = childWidth;
        childImage2.getLayoutParams().width = childWidth;
        childImage3.getLayoutParams().width = childWidth;
        imageView1.getLayoutParams().height = childWidth;
        imageView2.getLayoutParams().height = childWidth;
        imageView3.getLayoutParams().height = childWidth;
        imageView1.getLayoutParams().width = childWidth;
        imageView2.getLayoutParams().width = childWidth;
        imageView3.getLayoutParams().width = childWidth;
        imageView1.getLayoutParams().height = childWidth;
        imageView2.getLayoutParams().height = childWidth;
        imageView3.getLayoutParams().height = childWidth;

        childText1 = holder.findViewHoderId(R.id.ll_childText1);
        tvLogTitle1 = (TextView) holder.findViewHoderId(R.id.tv_logTitle1);
        tvLogSubhead1 = (TextView) holder.findViewHoderId(R.id.tv_logSubhead1);

        childText2 = holder.findViewHoderId(R.id.ll_childText2);
        tvLogTitle2 = (TextView) holder.findViewHoderId(R.id.tv_logTitle2);
        tvLogSubhead2 = (TextView) holder.findViewHoderId(R.id.tv_logSubhead2);

        childText3 = holder.findViewHoderId(R.id.ll_childText3);
        tvLogTitle3 = (TextView) holder.findViewHoderId(R.id.tv_logTitle3);
        tvLogSubhead3 = (TextView) holder.findViewHoderId(R.id.tv_logSubhead3);

        // Text slots get the same square size, so a slot keeps its footprint whether it shows an
        // image or text.
        childText1.getLayoutParams().width = childWidth;
        childText2.getLayoutParams().width = childWidth;
        childText3.getLayoutParams().width = childWidth;
        childText1.getLayoutParams().height = childWidth;
        childText2.getLayoutParams().height = childWidth;
        childText3.getLayoutParams().height = childWidth;


        // setViewGone runs first so slots without a vote keep a placeholder image. One vote fills
        // slot 1 and two fill slots 1-2; otherwise the first three votes are used and any further
        // votes are ignored.
        if(position == 0  && discussVoteList != null){
            setViewGone();
            if(discussVoteList.size() == 1){
                setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,discussVoteList.get(0));
            }else if(discussVoteList.size() == 2){
                setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,discussVoteList.get(0));
                setChildView(imageView2,ivPlay2,childImage2,childText2,tvLogTitle2,tvLogSubhead2,discussVoteList.get(1));
            }else{
                setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,discussVoteList.get(0));
                setChildView(imageView2,ivPlay2,childImage2,childText2,tvLogTitle2,tvLogSubhead2,discussVoteList.get(1));
                setChildView(imageView3,ivPlay3,childImage3,childText3,tvLogTitle3,tvLogSubhead3,discussVoteList.get(2));
            }
        }else{
            if(map != null){
                // Looks up by adapter position, so map keys must line up with the channel order in
                // the list.
                List<HomeLog>  logList= map.get(position);
                if(logList != null && logList.size() > 0){
                    // With one log, slots 2 and 3 are reset to placeholder images with no play
                    // icon or text. With two logs, only slot 3 is reset. Three or more fill all
                    // slots from the first three logs.
                    if(logList.size() == 1){
                        childImage2.setVisibility(View.VISIBLE); imageView2.setImageResource(R.drawable.bg_default_image);
                        childImage3.setVisibility(View.VISIBLE); imageView3.setImageResource(R.drawable.bg_default_image);
                        ivPlay2.setVisibility(View.GONE);
                        ivPlay3.setVisibility(View.GONE);
                        childText2.setVisibility(View.GONE);
                        childText3.setVisibility(View.GONE);
                        setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,logList.get(0));
                    }else if(logList.size() == 2){
                        childImage3.setVisibility(View.VISIBLE); imageView3.setImageResource(R.drawable.bg_default_image);
                        ivPlay3.setVisibility(View.GONE);
                        childText3.setVisibility(View.GONE);
                        setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,logList.get(0));
                        setChildView(imageView2,ivPlay2,childImage2,childText2,tvLogTitle2,tvLogSubhead2,logList.get(1));
                    }else{
                        setChildView(imageView1,ivPlay1,childImage1,childText1,tvLogTitle1,tvLogSubhead1,logList.get(0));
                        setChildView(imageView2,ivPlay2,childImage2,childText2,tvLogTitle2,tvLogSubhead2,logList.get(1));
                        setChildView(imageView3,ivPlay3,childImage3,childText3,tvLogTitle3,tvLogSubhead3,logList.get(2));
                    }
                }else{
                    // No logs for this card: all three slots fall back to placeholders.
                    setViewGone();
                }
            }else{
                setViewGone();
            }
        }
    }

    /**
     * The slot frames stay VISIBLE with the default image. Only the text blocks and play icons are
     * hidden, which gives an empty row of three placeholder squares.
     */
    private void setViewGone(){
        childImage1.setVisibility(View.VISIBLE);
        childImage2.setVisibility(View.VISIBLE);
        childImage3.setVisibility(View.VISIBLE);
        imageView1.setImageResource(R.drawable.bg_default_image);
        imageView2.setImageResource(R.drawable.bg_default_image);
        imageView3.setImageResource(R.drawable.bg_default_image);
        childText1.setVisibility(View.GONE);
        childText2.setVisibility(View.GONE);
        childText3.setVisibility(View.GONE);

        ivPlay1.setVisibility(View.GONE);
        ivPlay2.setVisibility(View.GONE);
        ivPlay3.setVisibility(View.GONE);
    }

    /**
     * Flag 2 selects the text layout, where title and content each appear only when non-empty. Any
     * other flag hides the title and checks media first, then photos: media shows the play icon
     * and the first media cover; photos show the first photo's big image without a play icon. With
     * neither, the slot falls back to text showing only the content.
     */
    private void setChildView(ImageView imageView,ImageView ivPlay,View childImage,View childText,TextView tvLogTitle,TextView tvLogSubhead ,HomeLog log){
        if(log.getFlags() == 2){// 文字日志
            ivPlay.setVisibility(View.GONE);
            childImage.setVisibility(View.GONE);
            childText.setVisibility(View.VISIBLE);
            if(!StringUtil.isEmpty(log.getTitle())){
                tvLogTitle.setText(log.getTitle());
                tvLogTitle.setVisibility(View.VISIBLE);
            }else{
                tvLogTitle.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(log.getContent())){
                tvLogSubhead.setVisibility(View.VISIBLE);
                tvLogSubhead.setText(log.getContent());
            }else{
                tvLogSubhead.setVisibility(View.GONE);
            }
        }else{
            tvLogTitle.setVisibility(View.GONE);
            if(log.getMediaList() != null && log.getMediaList().size()>0){
                ivPlay.setVisibility(View.VISIBLE);
                childImage.setVisibility(View.VISIBLE);
                childText.setVisibility(View.GONE);
                ImageUtil.getInstance().getImage((Activity) context , log.getMediaList().get(0).getCover(), imageView);
            }else{
                ivPlay.setVisibility(View.GONE);
                if(log.getPhotos() != null && log.getPhotos().size()>0){
                    childImage.setVisibility(View.VISIBLE);
                    childText.setVisibility(View.GONE);
                    ImageUtil.getInstance().getImage((Activity) context ,  log.getPhotos().get(0).getBig(), imageView);
                }else{
                    childImage.setVisibility(View.GONE);
                    childText.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(log.getContent())){
                        tvLogSubhead.setVisibility(View.VISIBLE);
                        tvLogSubhead.setText(log.getContent());
                    }else{
                        tvLogSubhead.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The play icon is always hidden for votes. A non-null vote shows its banner in the image
     * slot; a null vote switches to the text slot with both title and subhead left hidden.
     */
    private void setChildView(ImageView imageView,ImageView ivPlay,View childImage,View childText,TextView tvLogTitle,TextView tvLogSubhead ,DiscussVoteList vote){
        ivPlay.setVisibility(View.GONE);
        if(vote != null){
            childImage.setVisibility(View.VISIBLE);
            childText.setVisibility(View.GONE);
            tvLogTitle.setVisibility(View.GONE);
            ImageUtil.getInstance().getImage((Activity) context , vote.getBanner(), imageView);
        }else{
            childImage.setVisibility(View.GONE);
            childText.setVisibility(View.VISIBLE);
            tvLogSubhead.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, then rebinds every card. The size
     * argument is not read.
     */
    public void updateChannelLogs(Map<Integer,List<HomeLog>> logs,int size){
        this.map = logs;
        notifyDataSetChanged();
    }

    /**
     * Affects only the card at position 0, and only while the list is non-null.
     */
    public void updateChannelLogs(List<DiscussVoteList>  discussVoteList){
        this.discussVoteList = discussVoteList;
        notifyDataSetChanged();
    }

    /**
     * Expects map to be set. For example, with 4 channels and firstPosition 1, map[1] becomes old
     * map[2], map[2] becomes old map[3], and map[3] becomes old map[1]; entries before
     * firstPosition are untouched. It does not call notifyDataSetChanged itself.
     */
    public void UpdateMoveMap(int firstPosition){
        List<HomeLog>  logs= map.get(firstPosition);
        for (int i = firstPosition; i < getList().size()-1; i++) {
            map.put(i,map.get(i+1));
        }
        map.put(getList().size()-1,logs);
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same card layout.
        return R.layout.rv_recommendchnnel;
    }

}
