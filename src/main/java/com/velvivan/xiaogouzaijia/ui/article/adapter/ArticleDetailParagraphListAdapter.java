/*
 * Shows the paragraphs of an article, each with a title, an optional icon and a nested ListView of
 * its child items bound through ChildBitesAdapter. Unless the adapter is in preview mode, tapping
 * a child opens content based on its type. Images open a photo viewer with the article cover plus
 * every image across all paragraphs. Types 3 and 5 open their URL, and type 4 shows a video
 * dialog.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.article.ArticleHead;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.WebVideoDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailParagraphListAdapter extends AppBaseAdapter<ChildBites> {
	/**
	 * Set only by the four-argument constructor; the image branch of the child click handler reads
	 * the cover from it.
	 */
	private ArticleHead mArticleHead;
	/**
	 * When true, child item clicks are ignored, so the content is display only.
	 */
	boolean isPreview;

	/**
	 * @param context
	 *            上下文
	 * @param list
	 *            分段数据
	 */
	public ArticleDetailParagraphListAdapter(AppActivity context, List<ChildBites> list, boolean isPreview) {
		super(context, list);
		this.isPreview = isPreview;
	}

	public ArticleDetailParagraphListAdapter(AppActivity context, ArticleHead articleHead, List<ChildBites> list, boolean isPreview) {
		super(context, list);
		this.isPreview = isPreview;
		this.mArticleHead = articleHead;
	}

	@Override
	public void onInitView(View convertView, final int position) {
		ImageView iv_image = findViewHoderId(convertView, R.id.iv_image);
		TextView tv_title = findViewHoderId(convertView, R.id.tv_title);
		ListView lv_childBites = findViewHoderId(convertView, R.id.lv_childBites);
		// A new child adapter is created on each bind and starts without data; updateView then
		// fills it with this paragraph's child list.
		ChildBitesAdapter childBitesAdapter = new ChildBitesAdapter(context, null);
		final ChildBites item = getItem(position);
		if (item != null) {
			if (!StringUtil.isEmpty(item.getTitle())) {
				tv_title.setText("" + item.getTitle());
			} else {
				tv_title.setText("");
			}
			if (!StringUtil.isEmpty(item.getIcon())) {
				ImageUtil.getInstance().getImage((Activity) context, item.getIcon(), iv_image);

			} else {
				iv_image.setImageDrawable(null);
			}
			lv_childBites.setAdapter(childBitesAdapter);
			if (lv_childBites.getAdapter() != null) {
				((ChildBitesAdapter) lv_childBites.getAdapter()).updateView(item.getChildList());
			}
			childBitesAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(!isPreview){
					ChildBites childItem = item.getChildList().get(position);
					if (childItem != null) {
						switch (childItem.getType()) {
						case 2: // image
							// The viewer list starts with the cover at index 0 with scale "1",
							// followed by each type 2 child of each paragraph in document order.
							// For a cover and one paragraph with images A and B, tapping B gives
							// [cover, A, B] and currentItem 2.
							List<Album> mList = new ArrayList<Album>();
							Album mAlbum = new Album();
							mAlbum.setOriginal(mArticleHead.getCover());
							mAlbum.setScale("1");
							mList.add(mAlbum);
							int currentItem = 0;
							for (int i = 0; i < list.size(); i++) {
								ChildBites mChildBites = list.get(i);
								for (int j = 0; j < mChildBites.getChildList().size(); j++) {
									if (mChildBites.getChildList().get(j).getType() == 2) {
										Album album = new Album();
										album.setOriginal(mChildBites.getChildList().get(j).getOriginal());
										album.setScale(mChildBites.getChildList().get(j).getScale());
										mList.add(album);
									}
								}
							}
							// No early exit, so if the same original appears more than once, the
							// last matching index is opened.
							for (int i = 0; i < mList.size(); i++) {
								if (childItem.getOriginal().equals(mList.get(i).getOriginal())) {
									currentItem = i;
								}
							}
							ActNavigator.getInstance().goToPhotoCheckAct(context, "", mList, currentItem);
							break;
						case 3: // links
						case 5:
							WebShare mWebShare = new WebShare();
							mWebShare.setUrl(childItem.getUrl());
							ActNavigator.getInstance().gotoUrlAct((AppActivity)context, mWebShare);

							break;
						case 4: // video
							// The video dialog gets the child's content rather than its url.
							new WebVideoDialog(context, childItem.getContent()).show();

						default:
							break;
						}
					}
				}}
			});
		}

	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_article_detail_item_paragraph;
	}
}
