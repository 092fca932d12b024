/*
 * Backs a RecyclerView that edits an article as a flat list of ChildBites, grouped into paragraphs
 * by titleId, plus one extra trailing row for adding a paragraph. getItemViewType maps each
 * position to a layout code, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * first wires listeners and then fills the views. The header and add rows use negative codes,
 * stored types 1 to 4 map directly, and any other item is classified from its URL through
 * TypeParseUtil. The mutation methods change the shared list and then notify the RecyclerView, so
 * rows rebind with current positions. Taps and long presses go to the ItemClickListener and the
 * OnStartDragListener, which must both be set before rows are touched.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.helper.ItemTouchHelperAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.helper.ItemTouchHelperViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.helper.OnStartDragListener;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemTouchHelperAdapter, but moves are refused: onItemMove reports false for every
 * move and leaves the list order as it is.
 */
public class BitesGridAdapter extends RecyclerView.Adapter<BitesGridAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Items in display order; items sharing a titleId form one paragraph. The adapter keeps the
     * caller's list reference rather than a copy, so the caller and getList see every change made
     * here.
     */
    List<ChildBites> mList;
    Context context;
    OnStartDragListener dragStartListener;
    ItemClickListener itemClickListener;
    /**
     * Screen width in pixels, read once in the constructor and handed to each holder; long images
     * are sized from it.
     */
    int mWidth;
    /**
     * The negative codes keep header and add rows apart from the content view types 1 to 9 that
     * getItemViewType returns.
     */
    public static final int TYPE_TITLE = -1;
    public static final int TYPE_TITLE_ADD = -2;
    public static final int TYPE_ITEM_ADD = -3;


    /**
     * Neither listener is null-checked where it is used, so both must be set before any bound row
     * is clicked or long-pressed.
     */
    public void setOnDragStartListener(OnStartDragListener dragStartListener){
        this.dragStartListener = dragStartListener;
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends the paragraph item, then an empty text item (type 1) with the same titleId, so each
     * paragraph added here starts with one editable text row. A full refresh follows because the
     * trailing add row also moves.
     */
    public void addParagraph(ChildBites meida){
        mList.add(meida);
        ChildBites addMeida =new ChildBites();
        addMeida.setType(1);
        addMeida.setTitleId(meida.getTitleId());
        mList.add(addMeida);
        notifyDataSetChanged();

    }

    /**
     * Replaces the item at position in place. The range change afterward rebinds the rows from
     * position to the end, so their listeners capture current positions.
     */
    public void changeParagraph(ChildBites meida , int position){
        mList.remove(position);
        notifyItemRemoved(position);
        mList.add(position, meida);
        notifyItemInserted(position);
        notifyItemRangeChanged(position , getItemCount());

    }


    /**
     * Inserts bite at position. Rows from there on are rebound because every later item shifts
     * down by one, and their listeners still hold the old index.
     */
    public void addBite(ChildBites bite , int position){
        notifyItemInserted(position);
        mList.add(position,bite);
        notifyItemRangeChanged(position,getItemCount());
    }
    /**
     * Removes a single item, then rebinds every row so the positions captured in listeners match
     * the shorter list.
     */
    public void deleteBite(int position){
        notifyItemRemoved(position);
        mList.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Removes a whole paragraph: every item whose titleId equals that of the item at position. The
     * index steps back after each removal because the next item slides into slot i. Example:
     * titleIds [0,0,1,1,1,2] with position 3 give titleId 1, remove indexes 2 to 4, and leave
     * [0,0,2].
     */
    public void deleteParagraph(int position){
        int titleId = mList.get(position).getTitleId();
        List<Integer> postionList = new ArrayList<>();
        for(int i =0 ;i <mList.size();i++){
            if(mList.get(i).getTitleId() ==titleId){
                mList.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the item at position for bite, then rebinds every row.
     */
    public void changeBite(ChildBites bite , int position){
        mList.remove(position);
        notifyItemRemoved(position);
        mList.add(position, bite);
        notifyDataSetChanged();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Holds every child view that any row layout may contain. findViewById returns null for views
     * absent from the inflated layout, so each bind case touches only the views its own layout
     * defines.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{
        ImageView ivImage;
        ImageView ivPlay;
        FaceImageView ivFaceImage;
        TextView tvTitle;
        EditText etText;
        TextView tvSubhead;
        WebView webView;
        int mWidth;
        ImageView ivMeidaIcon;
        TextView tvTag;

        public ItemViewHolder(View itemView,int type,int width) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            ivFaceImage = (FaceImageView) itemView.findViewById(R.id.iv_face);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            etText = (EditText) itemView.findViewById(R.id.et_title);
            tvSubhead = (TextView) itemView.findViewById(R.id.tv_subhead);
            // Only some layouts include tv_subhead, hence the null check before coloring it.
            if(tvSubhead!=null){
                tvSubhead.setTextColor(itemView.getResources().getColor(R.color.light_gray));
            }
            webView = (WebView) itemView.findViewById(R.id.wv_meida);
            ivMeidaIcon = (ImageView) itemView.findViewById(R.id.iv_meidaIcon);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            mWidth = width;


        }



        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    /**
     * The screen width is taken from the display metrics here once and is not read again.
     */
    public BitesGridAdapter(Context context, List<ChildBites> mList) {
        this.context = context;
        this.mWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.mList = mList;

    }
    /**
     * Swaps in a new list reference and rebinds everything; later mutations act on this new list.
     */
    public void updateView(List<ChildBites> meidas){
        this.mList = meidas;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it appear only after the adapter is notified.
     */
    public List<ChildBites> getList(){
        return mList;
    }
    @Override
    public int getItemViewType(int position) {
        // Position mList.size() is the extra row counted by getItemCount. It has no item behind it
        // and always gets the add-paragraph type.
        if(mList==null|| position>= mList.size()){
            return TYPE_TITLE_ADD ;
        }

            if(mList.get(position).getType()==TYPE_TITLE){
                return TYPE_TITLE;
            }
            if(mList.get(position).getType() ==TYPE_ITEM_ADD){
                return TYPE_ITEM_ADD;
            }
            // Stored types 1 to 4 (text, image, outside link, video) are used directly as view
            // types.
            if(mList.get(position).getType()>0 && mList.get(position).getType() <5){
                return mList.get(position).getType();
            }
            // Any other stored type is classified by the URL's bookmark type: 1 or 2 give 8, 3
            // gives 6, 4, 5 or 8 give 5, 6 gives 7, and anything else falls through to 9. Example:
            // a stored type of 7 with bookmark type 3 yields 6.
            switch (TypeParseUtil.getInstance().getBookmarkType(mList.get(position).getUrl())){
                case 1:
                case 2:
                    return 8;
                case 3:
                    return 6;
                case 4:
                case 5:
                case 8:
                    return 5;
                case 6:
                    return 7;

            }
        return 9;
    }

    /**
     * One more than the list size, for the trailing add-paragraph row.
     */
    @Override
    public int getItemCount() {
        return mList.size() +1;
    }

    /**
     * Inflates one layout per view type, and every value getItemViewType can return has a case.
     * The add-paragraph row reuses the header layout, relabels its title and hides the
     * change-title text.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType){
            case TYPE_TITLE://标题
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_compile_title_item,parent,false);
                break;
            case TYPE_TITLE_ADD:// 添加段首
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_compile_title_item,parent,false);
                TextView addTitle =  (TextView) view.findViewById(R.id.tv_title);
                TextView tv_changTitle = (TextView) view.findViewById(R.id.tv_changTitle);
                addTitle.setText(R.string.article_text_addParagraph);
                tv_changTitle.setVisibility(View.GONE);
                break;
            case TYPE_ITEM_ADD://最后一个添加
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_add,parent,false);
                break;
            case 1:// 文字
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_text,parent,false);
                break;
            case 2://图片
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_image,parent,false);
                break;
            case 3://链接外网
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_link_outside,parent,false);
                break;
           case 4://视频
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_media,parent,false);
                break;
            case 5://分享信息（动态，文章，故事）
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_daily,parent,false);
                break;
            case 6://分享需求, (问题）
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_demand,parent,false);
                break;
            case 7://分享兴趣圈， （兴趣圈）
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_channel,parent,false);
                break;
            case 8://分享家庭, （用户）
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_card,parent,false);
                break;
            case 9://未知内链
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_childparagraph_item_link,parent,false);
                break;

            default:
        }
        return new ItemViewHolder(view,viewType,mWidth);
    }



    /**
     * Listeners are wired before the views are filled; each step recomputes the view type from
     * position.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        onBindListener(holder,position);
        onBindViewSet(holder,position);

    }

    /**
     * Fills a holder from the item at position. The context must be an Activity, and an
     * AppActivity for GIFs, because it is cast before each image load.
     */
    private void onBindViewSet(final ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            // The trailing add row shows its hint subhead only while the list is null or empty.
            case TYPE_TITLE_ADD:
                if(mList==null){
                    holder.tvSubhead.setVisibility(View.VISIBLE);
                    holder.tvSubhead.setText(R.string.article_text_addparagraph);
                }else if (mList!=null && mList.size() ==0){
                    holder.tvSubhead.setVisibility(View.VISIBLE);
                    holder.tvSubhead.setText(R.string.article_text_addparagraph);
                }else{
                    holder.tvSubhead.setVisibility(View.GONE);
                }
                break;
            case TYPE_TITLE:
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(StringUtil.isEmpty(mList.get(position).getTitle())?"":mList.get(position).getTitle());
                ImageUtil.getInstance().getImage((Activity) context, mList.get(position).getIcon(), holder.ivImage);
                break;
            case 1:
                holder.etText.setVisibility(View.VISIBLE);
                holder.etText.setText(StringUtil.isEmpty(mList.get(position).getContent())?"":mList.get(position).getContent());
                break;
            case 2:

                holder.ivImage.setVisibility(View.VISIBLE);
                ChildBites cb = mList.get(position);
                String url = cb.getOriginal();
                // Scale defaults to 1 when the item has none. A value that is not a number makes
                // parseDouble throw NumberFormatException out of binding.
                double scale = 1;
                if (!StringUtil.isEmpty(cb.getScale())) {
                    scale = Double.parseDouble(cb.getScale());
                }
                // The play button is hidden first; only the GIF path brings it back.
                holder.ivPlay.setVisibility(View.GONE);
                if (cb.isAlimmdn()) {
                    //超过2个高度的
                    if(scale>2){
                        // Above a scale of 2, a long-image URL is requested at the screen width
                        // and two and a half times that height, and the view height is fixed to
                        // match. At a width of 1080, both the request and the view use a height of
                        // 2700.
                        String longImageUrl = ImageUtil.getInstance().getLongImageUrl(cb.getOriginal(), mWidth,mWidth * 5 / 2);
                        ImageUtil.getInstance().getImage((Activity) context,
                                longImageUrl, holder.ivImage);
                        holder.ivImage.getLayoutParams().height = mWidth * 5 / 2;
                        Log.e("getLongImageUrl",longImageUrl);
                    }else{
                        // At a scale of 2 or less, the small variant is loaded instead of the
                        // original.
                        String url2 = cb.getSmall();
                        Log.e("getSmall",url2);
                        ImageUtil.getInstance().getImage((Activity)context, url2, holder.ivImage);
                    }
                } else {
                    if (cb.isGif()) {
                        // The second constructor argument, 1, caps the GIF animation at one loop.
                        GlideDrawableImageViewTarget gifImageViewTarget = new GlideDrawableImageViewTarget(holder.ivImage, 1) {
                            @Override
                            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                // Stops the drawable and schedules the play button; a click on the
                                // button restarts the GIF and reschedules the button. Any
                                // Throwable, such as a failed cast to GifDrawable, is swallowed
                                // before super runs, so the image view then receives nothing.
                                try {
                                    final GifDrawable drawable = (GifDrawable) resource;
                                    resource.stop();
                                    showPlay(holder, drawable);
                                    holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resource.start();
                                            showPlay(holder,drawable);
                                        }
                                    });
                                    super.onResourceReady(resource, animation);
                                } catch (Throwable throwable) {
                                }

                            }
                        };
                        ImageUtil.getInstance().getGifImage((AppActivity) context,url, gifImageViewTarget);
                        Log.e("getGifImage",url);
                    } else {
                        // Images that are neither a GIF nor isAlimmdn load the original URL
                        // unchanged.
                        ImageUtil.getInstance().getImage((Activity) context,url, holder.ivImage);
                        Log.e("getOriginal",url);
                    }

                }
                break;
            case 3:
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(StringUtil.isEmpty(mList.get(position).getTitle())?"":mList.get(position).getTitle());
                ImageUtil.getInstance().getImage((Activity) context, mList.get(position).getIcon(), holder.ivImage);
                break;
            case 4:
                // JavaScript, single-column layout, overview fit and cache-first loading are
                // applied each time the video row is bound.
                WebSettings webSettings = holder.webView.getSettings();
                //允许js
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // shouldOverrideUrlLoading returns false, so links load inside this WebView; the
                // page callbacks only call super.
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                    }


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                };
                // The touch listener returns false, so touches still reach the WebView. Focus is
                // switched off both ways, so the WebView cannot take focus.
                holder.webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                holder.webView.setFocusableInTouchMode(false);;
                holder.webView.setFocusable(false);
                holder.webView.setWebViewClient(webViewClient);
                // HTML built from the content by StringUtil.getWebVideoUrl is loaded as a data
                // string; with empty content, nothing is loaded.
                if(!StringUtil.isEmpty(mList.get(position).getContent())){
                    String s=StringUtil.getWebVideoUrl(mList.get(position).getContent());
                    holder.webView.loadData(s, "text/html", "utf-8");
                }
                break;
            case 5:
                // View type 5 covers bookmark types 4, 5 and 8, which differ only in the tag text.
                // The placeholder icon is set first, so the view shows it while the real icon
                // loads. An empty icon or HttpURL.DEFAULT_ICON keeps the placeholder.
                switch (TypeParseUtil.getInstance().getBookmarkType(mList.get(position).getUrl())){
                    case 5:
                        holder.tvTag.setText(R.string.article_text_daily);
                        if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(mList.get(position).getTitle());
                        }
                        holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        if(!StringUtil.isEmpty(mList.get(position).getIcon())&&!HttpURL.DEFAULT_ICON.equals(mList.get(position).getIcon())){
                            holder.ivImage.setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().getImage((Activity)context, mList.get(position).getIcon(), holder.ivImage, R.drawable.icon_article_link);
                        }else{
                            holder.ivImage.setVisibility(View.VISIBLE);
                            holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        }
                        break;
                    case 4:
                        holder.tvTag.setText(R.string.article_text_article);
                        if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(mList.get(position).getTitle());
                        }
                        holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        if(!StringUtil.isEmpty(mList.get(position).getIcon())&&!HttpURL.DEFAULT_ICON.equals(mList.get(position).getIcon())){
                            holder.ivImage.setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().getImage((Activity)context, mList.get(position).getIcon(), holder.ivImage, R.drawable.icon_article_link);
                        }else{
                            holder.ivImage.setVisibility(View.VISIBLE);
                            holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        }
                        break;
                    case 8:
                        holder.tvTag.setText(R.string.article_text_story);
                        if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(mList.get(position).getTitle());
                        }
                        holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        if(!StringUtil.isEmpty(mList.get(position).getIcon())&&!HttpURL.DEFAULT_ICON.equals(mList.get(position).getIcon())){
                            holder.ivImage.setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().getImage((Activity)context, mList.get(position).getIcon(), holder.ivImage, R.drawable.icon_article_link);
                        }else{
                            holder.ivImage.setVisibility(View.VISIBLE);
                            holder.ivImage.setImageResource(R.drawable.icon_article_link);
                        }
                        break;
                }
                break;
            // Every CR LF pair is removed from the subhead before display; a lone CR or LF is
            // kept.
            case 6:
                if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(mList.get(position).getTitle());
                }
                if(!StringUtil.isEmpty(mList.get(position).getSubhead())){
                    holder.tvSubhead.setVisibility(View.VISIBLE);
                    String s = mList.get(position).getSubhead().replace("\r\n","");
                    holder.tvSubhead.setText( s);
                }
                break;
            // Channel cards fall back to the link placeholder when the item has no icon.
            case 7:
                if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(mList.get(position).getTitle());
                }
                if(!StringUtil.isEmpty(mList.get(position).getSubhead())){
                    holder.tvSubhead.setVisibility(View.VISIBLE);
                    holder.tvSubhead.setText(mList.get(position).getSubhead());
                }
                if(!StringUtil.isEmpty(mList.get(position).getIcon())){
                    holder.ivImage.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage((Activity)context, mList.get(position).getIcon(), holder.ivImage, R.drawable.icon_article_link);
                }else{
                    holder.ivImage.setVisibility(View.VISIBLE);
                    holder.ivImage.setImageResource(R.drawable.icon_article_link);
                }
                break;
            case 8:
                // View type 8 covers bookmark types 1 and 2. Type 1 uses the family tag and a
                // yellow title, and type 2 uses the user tag and a blue title. Both show a
                // circular face image, or the default head image when there is no icon.
                switch (TypeParseUtil.getInstance().getBookmarkType(mList.get(position).getUrl())){
                    case 1:
                        holder.tvTag.setText(R.string.article_text_family);
                        if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.yellow));
                            holder.tvTitle.setText(mList.get(position).getTitle());

                        }
                        if(!StringUtil.isEmpty(mList.get(position).getSubhead())){
                            holder.tvSubhead.setVisibility(View.VISIBLE);
                            holder.tvSubhead.setText(mList.get(position).getSubhead());
                        }
                        if(!StringUtil.isEmpty(mList.get(position).getIcon())){
                            holder.ivFaceImage.setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().getFaceCircleImage((Activity)context, mList.get(position).getIcon(), holder.ivFaceImage);
                        }else{
                            holder.ivFaceImage.setVisibility(View.VISIBLE);
                            holder.ivFaceImage.setImageResource(R.drawable.icon_people_head);
                        }
                        break;
                    case 2:
                        holder.tvTag.setText(R.string.article_text_user);
                        if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.blue));
                            holder.tvTitle.setText(mList.get(position).getTitle());

                        }
                        if(!StringUtil.isEmpty(mList.get(position).getSubhead())){
                            holder.tvSubhead.setVisibility(View.VISIBLE);
                            holder.tvSubhead.setText(mList.get(position).getSubhead());
                        }
                        if(!StringUtil.isEmpty(mList.get(position).getIcon())){
                            holder.ivFaceImage.setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().getFaceCircleImage((Activity)context, mList.get(position).getIcon(), holder.ivFaceImage);
                        }else{
                            holder.ivFaceImage.setVisibility(View.VISIBLE);
                            holder.ivFaceImage.setImageResource(R.drawable.icon_people_head);
                        }
                        break;

                }
                break;
            // An unknown link sets an empty title when the item has none, so a reused row does not
            // keep another item's text.
            case 9:
                if(!StringUtil.isEmpty(mList.get(position).getTitle())){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(mList.get(position).getTitle());
                }else{
                    holder.tvTitle.setText("");
                }
                break;
            default:
        }
    }
    /**
     * Hides the play button, then shows it again once one full pass of the GIF has elapsed: the
     * sum of all frame delays, in milliseconds. Example: 12 frames of 80 ms post the button after
     * 960 ms. Each call posts a new runnable, and earlier ones still run.
     */
    private void showPlay(final ItemViewHolder holder, GifDrawable drawable) {
        holder.ivPlay.setVisibility(View.GONE);
        int sum = 0;
        for (int i = 0; i <drawable.getFrameCount(); i++) {
            sum += drawable.getDecoder().getDelay(i);
        }
        holder.ivPlay.postDelayed(new Runnable() {
            public void run() {
                holder.ivPlay.setVisibility(View.VISIBLE);// 动图播放一遍后显示播放按钮
            }
        }, sum);


    }

    /**
     * Listeners capture the position at bind time. They stay correct only while rows are rebound
     * after each list change, which the mutation methods do.
     */
    private void onBindListener(final ItemViewHolder holder,final int position) {
        int type = getItemViewType(position);
        switch (type){
            // A header row reports its own item with isAdd false and is never long-clickable, so
            // it cannot be dragged.
            case TYPE_TITLE:
                holder.itemView.setLongClickable(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onParagraphListener(false,mList.get(position),mList.get(position).getTitleId(),position);
                    }
                });
                break;
            // The add row sits at position mList.size(), so position - 1 is the last item. The new
            // paragraph's titleId is one above that item's titleId, or 0 for an empty list.
            // Example: a last item with titleId 3 yields 4. No item exists here, so child is
            // passed as null.
            case TYPE_TITLE_ADD:
                holder.itemView.setLongClickable(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int titleId =0;
                        if(mList.size()>0 &&(position-1)>=0){
                            titleId = mList.get(position -1).getTitleId() +1;
                        }

                        itemClickListener.onParagraphListener(true, null, titleId,position);
                    }
                });
                break;
            // The add-item row passes its own item, so the listener receives that row's titleId.
            case TYPE_ITEM_ADD://最后一个添加
                holder.itemView.setLongClickable(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onChildBiteListener(true,mList.get(position),mList.get(position).getTitleId(),position);
                    }
                });
                break;
            // Key events and touches on a text row both go to onEditTextListnener, touches with a
            // null event. Both return false, so the EditText and the row still handle the event
            // themselves.
            case 1:
                holder.etText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        itemClickListener.onEditTextListnener(view,mList.get(position),mList.get(position).getTitleId(),position,keyEvent);
                        return false;
                    }
                });
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        itemClickListener.onEditTextListnener(view,mList.get(position),mList.get(position).getTitleId(),position,null);
                        return false;
                    }
                });
                break;
            // On video rows only the media icon reacts. A long press starts a drag only when
            // position holds a real item, and a click reports the item with isAdd false.
            case 4:
                holder.ivMeidaIcon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(position< mList.size()){
                            dragStartListener.onStartDrag(holder,position);
                            return true;
                        }
                        return false;
                    }
                });
                holder.ivMeidaIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onChildBiteListener(false,mList.get(position),mList.get(position).getTitleId(),position);
                    }
                });
                break;
            // All other content rows (types 2, 3 and 5 to 9) report clicks with isAdd false and
            // start a drag on any long press.
            default:
                holder.itemView.setLongClickable(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onChildBiteListener(false,mList.get(position),mList.get(position).getTitleId(),position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        dragStartListener.onStartDrag(holder,position);
                        return true;
                    }
                });
                break;

        }
    }
    /**
     * Callbacks for paragraph rows, content rows and text editing; isAdd is true only from the two
     * add rows. In every call from this adapter, the third argument is the item's titleId,
     * including the parameter named bitePosition.
     */
    public interface ItemClickListener{
        void onParagraphListener(boolean isAdd,ChildBites child,int titleId,int position);
        void onChildBiteListener(boolean isAdd,ChildBites child,int titleId,int position);
        void onEditTextListnener(View view,ChildBites child,int bitePosition,int position,KeyEvent event);
    }



}
