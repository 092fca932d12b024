/*
 * Renders an article's body as a ListView whose rows are chosen by each ChildBites item's type:
 * type 1 text, 2 image, 3 and 5 an internal-link card, 4 an embedded web video, and any other
 * value a default layout. getView inflates a layout per type, or reuses a recycled row whose
 * ViewHolder is stored as the view tag, then setContentView fills it. widthPixels, computed once
 * in the constructor, is the content width shared by text, image and web rows. Row clicks are
 * passed to the listener set through setOnItemClickListener. updateView swaps in a new list and
 * refreshes the rows.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class ChildBitesAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: the constructor casts it to read the screen size, image loading casts
	 * it again, and GIF rows need an AppActivity.
	 */
	Context				context;
	List<ChildBites>			list;
	/**
	 * Called by every row's click handler without a null check, so it must be set before any row
	 * can be clicked; it gets null parent and view and id 0.
	 */
	AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Screen width minus DisplayUtil.dip2px(context,30); used as the width of text and image rows
	 * and as both sides of the square web view.
	 */
	int widthPixels=0;
	public ChildBitesAdapter(Context context, List<ChildBites> list) {
		super();
		this.context = context;
		this.list = list;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels=dm.widthPixels-DisplayUtil.dip2px(context,30);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty here; the other lookups expect a non-null list and a
		// position below this count.
		return list != null ? list.size() : 0;
	}

	@Override
	public ChildBites getItem(int i) {
		return list.size()>0?list.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if(list!=null && list.size()>0){
			return (list.get(position).getType());
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row gets a layout picked by type, and the ViewHolder constructor stores itself as
		// the tag that recycled rows read back.
		if(view == null){
			switch (getItemViewType(position)){
				case 1:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_text, viewGroup, false);
					break;
				case 2:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_image, viewGroup, false);
					break;
				case 3:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_channel, viewGroup, false);
					break;
				case 4:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_media, viewGroup, false);
					break;
				case 5:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_channel, viewGroup, false);
					break;
				default:
					view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_paragraph_item_default, viewGroup, false);
					break;
			}

			holder = new ViewHolder(view);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		setContentView(position,view,holder);
		return view;
	}
	private void setContentView(final int position,View view,ViewHolder holder){
		ChildBites childBites = getItem(position);
		// Media rows put the click on the button that covers the web view, because initWebView
		// disables the web view's own touch handling; other rows use the whole row.
		if(getItemViewType(position) == 4){
			holder.btnMeida.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(null,null,position,0);
				}
			});
		}else{
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(null,null,position,0);
				}
			});
		}

		if(childBites!=null){
			switch (getItemViewType(position)){
				case 1:
					// Editing the existing LayoutParams object without calling setLayoutParams
					// takes effect when the row is next laid out.
					holder.tvTitle.getLayoutParams().width=widthPixels;
					holder.tvTitle.setText(StringUtil.isEmpty(childBites.getContent())?"":childBites.getContent());
					break;
				case 2:
					ViewGroup.LayoutParams layoutParams = holder.ivIcon.getLayoutParams();
					layoutParams.width=widthPixels;
					// The scale string is height divided by width; without one the image is drawn
					// square. For example, with widthPixels 1000 and scale "0.75" the image box is
					// 1000 by 750.
					double scale =1;
					String url = childBites.getOriginal();
					if (!StringUtil.isEmpty(childBites.getScale())){
						scale = Double.parseDouble(childBites.getScale());
					}
					layoutParams.height=(int) (widthPixels*scale);
					holder.ivPlay.setVisibility(View.GONE);

					// Scales above 2 mark a long image. For scale 3 and widthPixels 1000, GIFs
					// keep a 3000-pixel height, while the other two branches cap it at 1000*5/2 =
					// 2500.
					if(scale>2){
						holder.tvlongImage.setVisibility(View.VISIBLE);
					}else{
						holder.tvlongImage.setVisibility(View.INVISIBLE);
					}
					if(childBites.isGif()){
						GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.ivIcon) {
							@Override
							public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
								super.onResourceReady(drawable, animation);
							}
						};
						ImageUtil.getInstance().getGifImage((AppActivity) context, url, imageViewTarget);
					}else if(childBites.isAlimmdn()){
						//超长图和长图需要处理
						if(scale > 2){
							holder.tvlongImage.setVisibility(View.VISIBLE);
							layoutParams.height=widthPixels*5/2;
							url = ImageUtil.getInstance().getLongImageUrl(childBites.getOriginal(),widthPixels,widthPixels*5/2);
							ImageUtil.getInstance().getImage((Activity) context,url,holder.ivIcon);
						}else{
							holder.tvlongImage.setVisibility(View.INVISIBLE);
							url = childBites.getBig();
							ImageUtil.getInstance().getImage((Activity) context,url,holder.ivIcon);
						}

					}else {
						if(scale > 2){
							layoutParams.height=widthPixels*5/2;
						}
						ImageUtil.getInstance().getImage((Activity) context,url,holder.ivIcon);
					}
					break;
				case 3:
				case 5:
					bindInsideLink(childBites, holder);
					break;
				case 4:
					if(!StringUtil.isEmpty(childBites.getContent()))
					{
						// The content goes through StringUtil.getWebVideoUrl and is loaded as
						// inline HTML in UTF-8 rather than as a page address.
						String videoUrl = StringUtil.getWebVideoUrl(childBites.getContent());
						holder.webView.loadData(videoUrl, "text/html", "utf-8");
					}
					break;
			}
		}
	}
	/**
	 * Hides the play icon, adds up the delay of every GIF frame to get one full cycle, and shows
	 * the icon again after that many milliseconds, posted on the icon's own view.
	 */
	private void showPlay(final ViewHolder holder, GifDrawable drawable){
		holder.ivPlay.setVisibility(View.GONE);
		int time=0;
		for(int i =0;i<drawable.getFrameCount();i++){//gif动画总时长
			time += drawable.getDecoder().getDelay(i);
		}
		holder.ivPlay.postDelayed(new Runnable() {
			@Override
			public void run() {
				holder.ivPlay.setVisibility(View.VISIBLE);
			}
		},time); //等待时间后显示播放按钮
	}
	/**
	 * Fills a link card in the layout shared by types 3 and 5. The kind of target comes from
	 * TypeParseUtil.getBookmarkType(url) and picks the tag text, which text fields are shown and
	 * the icon source; a missing icon falls back to a drawable for that kind.
	 */
	private void bindInsideLink(ChildBites childBites, ViewHolder holder) {
		// Kind 6 gets a 30dp square icon stretched to fit; every other kind gets a 60dp square
		// icon scaled to fit inside.
		if(TypeParseUtil.getInstance().getBookmarkType(childBites.getUrl())==6){
			holder.ivIcon.getLayoutParams().height=DisplayUtil.dip2px(context,30);
			holder.ivIcon.getLayoutParams().width=DisplayUtil.dip2px(context,30);
			holder.ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			holder.ivIcon.getLayoutParams().height=DisplayUtil.dip2px(context,60);
			holder.ivIcon.getLayoutParams().width=DisplayUtil.dip2px(context,60);
			holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		switch (TypeParseUtil.getInstance().getBookmarkType(childBites.getUrl())) {
			case 1:
				holder.tvTag.setText(R.string.article_text_family);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}

				if (!StringUtil.isEmpty(childBites.getSubhead())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getSubhead());
				}else {
					holder.tvSubhead.setVisibility(View.INVISIBLE);
				}
				holder.tvContent.setVisibility(View.GONE);

				if (!StringUtil.isEmpty(childBites.getIcon())) {
					ImageUtil.getInstance().getFaceImage((Activity) context, childBites.getIcon(), holder.ivIcon);
				}else {
					holder.ivIcon.setImageResource(R.drawable.icon_master_head);
				}

				break;
			case 2:
				holder.tvTag.setText(R.string.article_text_user);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}

				if (!StringUtil.isEmpty(childBites.getSubhead())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getSubhead());
				}else {
					holder.tvSubhead.setVisibility(View.INVISIBLE);
				}
				holder.tvContent.setVisibility(View.GONE);

				if (!StringUtil.isEmpty(childBites.getIcon())) {
					ImageUtil.getInstance().getFaceCircleImage((Activity) context, childBites.getIcon(), holder.ivIcon);
				}else {
					holder.ivIcon.setImageResource(R.drawable.icon_people_head);
				}
				break;
			case 6:
				holder.tvTag.setText(R.string.article_text_channel);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}
				holder.tvContent.setVisibility(View.GONE);
				holder.tvSubhead.setVisibility(View.GONE);

				if (!StringUtil.isEmpty(childBites.getIcon())) {
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon);
				}else {
					holder.ivIcon.setImageResource(R.drawable.icon_pet_head);
				}
				break;
			case 4:
				holder.tvTag.setText(R.string.article_text_article);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}

				if (!StringUtil.isEmpty(childBites.getSubhead())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getSubhead());
				}else {
					holder.tvSubhead.setVisibility(View.INVISIBLE);
				}
				holder.tvContent.setVisibility(View.GONE);

				if (!StringUtil.isEmpty(childBites.getIcon())) {
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon,R.drawable.icon_article_link);
				}else {
					holder.ivIcon.setImageResource(R.drawable.icon_article_link);
				}

				break;
			case 3:
				holder.tvTag.setText(R.string.article_text_demand);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}

				// This kind puts the item's content in the subhead field and its subhead in the
				// content field, and it is the one kind that shows tvContent.
				if (!StringUtil.isEmpty(childBites.getContent())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getContent());
				}else {
					holder.tvSubhead.setVisibility(View.GONE);
				}

				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(StringUtil.isEmpty(childBites.getSubhead())?"":childBites.getSubhead());

				if (!StringUtil.isEmpty(childBites.getIcon())) {
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon,R.drawable.icon_article_link);
				}else {
					holder.ivIcon.setImageResource(R.drawable.icon_article_link);
				}

				break;
			case 5:
				holder.tvTag.setText(R.string.article_text_daily);

				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getTitle());
					// Long titles are cut to two lines; here the title goes into the subhead field
					// and tvTitle is hidden.
					holder.tvSubhead.setMaxLines(2);
				}else {
					holder.tvSubhead.setVisibility(View.INVISIBLE);
				}
				holder.tvTitle.setVisibility(View.GONE);
				holder.tvContent.setVisibility(View.GONE);
				// An icon equal to HttpURL.DEFAULT_ICON is treated like an empty one, so the link
				// drawable is shown and no load is made.
				if (StringUtil.isEmpty(childBites.getIcon())||HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
					holder.ivIcon.setImageResource(R.drawable.icon_article_link);
				}else {
					holder.ivIcon.setVisibility(View.VISIBLE);
					// icon_article_link is also passed to getImage along with the URL.
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon,R.drawable.icon_article_link);
				}

				break;
			case 8:
				holder.tvTag.setText(R.string.article_text_story);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}

				if (!StringUtil.isEmpty(childBites.getSubhead())) {
					holder.tvSubhead.setVisibility(View.VISIBLE);
					holder.tvSubhead.setText(childBites.getSubhead());
				}else {
					holder.tvSubhead.setVisibility(View.INVISIBLE);
				}
				holder.tvContent.setVisibility(View.GONE);
				if (StringUtil.isEmpty(childBites.getIcon())||HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
					holder.ivIcon.setImageResource(R.drawable.icon_article_link);
				}else {
					holder.ivIcon.setVisibility(View.VISIBLE);
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon,R.drawable.icon_article_link);
				}

				break;
			default:
				holder.tvTag.setText(R.string.article_text_link);
				if (!StringUtil.isEmpty(childBites.getTitle())) {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(childBites.getTitle());
				}else {
					holder.tvTitle.setVisibility(View.INVISIBLE);
				}
				holder.tvSubhead.setVisibility(View.GONE);
				holder.tvContent.setVisibility(View.GONE);

				if (StringUtil.isEmpty(childBites.getIcon())||HttpURL.DEFAULT_ICON.equals(childBites.getIcon())) {
					holder.ivIcon.setImageResource(R.drawable.icon_article_link);
				}else {
					holder.ivIcon.setVisibility(View.VISIBLE);
					ImageUtil.getInstance().getImage((Activity) context, childBites.getIcon(), holder.ivIcon,R.drawable.icon_article_link);
				}
				break;
		}

	}
	/**
	 * Inner rather than static so initWebView can read widthPixels. It looks up every view id that
	 * any row layout might hold; ids missing from the inflated layout stay null, so only the
	 * fields of that row's type may be touched.
	 */
	public class ViewHolder {

		View		itemView;
		ImageView	ivIcon,ivPlay,ivFace;
		TextView		tvTitle,tvContent,tvName,tvSubhead,tvTag,tvlongImage;
		WebView		webView;
		Button		btnMeida;

		public ViewHolder(View view) {
			super();
			this.itemView = view;
			btnMeida = (Button) view.findViewById(R.id.btn_meidaButton);
			ivIcon = (ImageView) view.findViewById(R.id.iv_image);
			ivPlay = (ImageView) view.findViewById(R.id.iv_play);
			tvlongImage = (TextView) view.findViewById(R.id.tv_longImage);
			ivFace = (ImageView) view.findViewById(R.id.iv_face);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvSubhead = (TextView) view.findViewById(R.id.tv_subhead);
			webView = (WebView) view.findViewById(R.id.wv_meida);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvTag = (TextView) view.findViewById(R.id.tv_tag);
			// Only the media layout is expected to contain wv_meida, and it must also contain
			// btn_meidaButton, which initWebView sizes.
			if(webView!=null)
				initWebView();
			view.setTag(this);
		}
		private void initWebView(){
			// The button and the web view share one LayoutParams object sized widthPixels by
			// widthPixels, so the button covers the whole video area.
			ViewGroup.LayoutParams para = webView.getLayoutParams();
			para.width=widthPixels;
			para.height=widthPixels;
			btnMeida.setLayoutParams(para);
			webView.setLayoutParams(para);

			WebSettings localWebSettings = webView.getSettings();
			// JavaScript is enabled for the embedded player; single-column layout with overview
			// mode fits the page to the view width.
			localWebSettings.setJavaScriptEnabled(true);
			localWebSettings.setBuiltInZoomControls(false);
			localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			localWebSettings.setLoadWithOverviewMode(true);
			WebViewClient client = new WebViewClient(){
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
					// Returning false lets the WebView follow links inside itself instead of
					// handing them to another app.
					return false;
				}
			};

			webView.setWebViewClient(client);
			// With clicking, enabling and focus turned off, the web view does not take the row's
			// touches or focus; taps go to the button over it.
			webView.setClickable(false);
			webView.setEnabled(false);
			webView.setFocusableInTouchMode(false);
			webView.setFocusable(false);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void updateView(List<ChildBites> list){
		// The list reference is kept as given, not copied, so later changes to that list show
		// after the next notifyDataSetChanged.
		this.list=list;
		notifyDataSetChanged();
	}
}
