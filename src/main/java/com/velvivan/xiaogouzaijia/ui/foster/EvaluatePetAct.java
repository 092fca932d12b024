/*
 * Shows a rating screen for a finished foster order, where the user rates the owner and each pet
 * and can attach photos. loadData fetches the comment info for the "ffId" and "orderId" Intent
 * extras and builds one list: the owner at index 0, then one item per pet. setView shows that list
 * through EvaluatePetAdapter, with a footer whose button runs sub(). sub() checks and filters the
 * entries and posts them as one JSON batch. Picked photos are merged into the static
 * PhotoUtil.bitmaps list, compressed on a worker thread, and passed through mHandler to
 * uploadPhoto on the main thread. Each uploaded photo is attached to whichever item the adapter
 * reports as current at that moment.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.CommentToPetAdapterItem;
import com.velvivan.xiaogouzaijia.object.foster.CommentToPetInfo;
import com.velvivan.xiaogouzaijia.object.foster.EvaluateIntegral;
import com.velvivan.xiaogouzaijia.object.foster.SubEvaluatePetModel;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.EvaluatePetAdapter;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluatePetAct extends AppActivity{
	/**
	 * Index 0 holds the owner and indices 1 and up hold pets. The upload callback reads and
	 * changes this field, while sub() works on adapter.getList().
	 */
	List<CommentToPetAdapterItem> list;
	CommentToPetInfo commentToPetInfo;
	private ListView listView;
	private EvaluatePetAdapter adapter;
	/**
	 * The message code that the worker thread in uploadPhotos uses to hand an item to mHandler.
	 */
	private static final int UPLOADPHOTO = 0x09;
	private View loadingView;
	/**
	 * After a photo result arrives, this field points to the same list object as
	 * PhotoUtil.bitmaps, so clearing that static list in onDestroy empties this one too.
	 */
	List<PhotoItem> photoList = new ArrayList<PhotoItem>();
	
	@Override
	public void initView() {
		initActionBar();
		initPage();
		showLoadingPage();
		listView = (ListView)findViewById(R.id.fullList);
		// loadingView must be assigned before loadData runs, because every request callback hides
		// it.
		loadingView = findViewById(R.id.loadingView);
		loadData();
	}
	
	@Override
	public void onErrorListener() {
		// A retry after an error simply runs the same request again.
		loadData();
	}

	@Override
	public int getContentView() {
		return R.layout.act_evaluate_pet;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		setBarCenterText("评价");
		addLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	private void loadData(){
		// Both extras may be absent, in which case null values are passed to the request.
		String ffId = getIntent().getStringExtra("ffId");
		String orderId = getIntent().getStringExtra("orderId");
		HttpRequest.getInstance().getPetCommentsInfo(ffId, orderId, new ParseRequestCallBack(this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse res) {
				loadingView.setVisibility(View.GONE);
				// When parsing yields null, no list is built, but the data page and the adapter
				// are still set up below.
				commentToPetInfo  = JSONUtil.getInstance().fromJson(res.getResult() ,CommentToPetInfo.class);
				CommentToPetAdapterItem commentToPetAdapterItem;
				if(commentToPetInfo!=null){
					list = new ArrayList<CommentToPetAdapterItem>();
					// first item: the owner
						commentToPetAdapterItem = new CommentToPetAdapterItem();
						commentToPetAdapterItem.setFace(commentToPetInfo.getUser().getuFace());
						commentToPetAdapterItem.setName(commentToPetInfo.getUser().getuName());
						commentToPetAdapterItem.setTaginfos(commentToPetInfo.getOwnerTagInfos());
						list.add(commentToPetAdapterItem);
					
					// Each pet gets its own new tag list, but the TagInfo objects in it are the
					// same instances for every pet.
					for (int i = 0; i < commentToPetInfo.getPets().size(); i++) {
						CommentToPetAdapterItem item = new CommentToPetAdapterItem();
						item.setFace(commentToPetInfo.getPets().get(i).getpFace());
						item.setName(commentToPetInfo.getPets().get(i).getpName());
						item.setPbname(commentToPetInfo.getPets().get(i).getPbname());
						item.setPetId(commentToPetInfo.getPets().get(i).getPetId());
						if(commentToPetInfo.getPetTaginfos()!=null){
							List<TagInfo> tags =  new ArrayList<TagInfo>();
							for (int j = 0; j < commentToPetInfo.getPetTaginfos().size(); j++) {
								tags.add(commentToPetInfo.getPetTaginfos().get(j));
							}
							item.setTaginfos(tags);
						}
						list.add(item);
						
					}
				}
				showDataPage();
				setView();
			}
			
			@Override
			public void onParesFailure(String errMsg) {
				showErrorPage(errMsg);
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void onNetWorkFailure(String errMsg) {
				toastNetWorkError();
				showErrorPage();
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailureNoData(String errMsg) {
				showEmptyPage();
				loadingView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * The footer is added before setAdapter, which older ListView versions require for footers to
	 * show.
	 */
	private void setView(){
		View footer = getLayoutInflater().inflate(R.layout.evaluatepet_foot, null);
		footer.findViewById(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sub();
			}
		});
		listView.addFooterView(footer);
		adapter = new EvaluatePetAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	private void sub(){
		SubEvaluatePetModel s = new SubEvaluatePetModel();
		// This local variable hides the field of the same name and reads whatever the adapter
		// currently holds.
		List<CommentToPetAdapterItem> list = adapter.getList();
		if(list!=null&&list.size()>0){
			// The check starts at 1, so only pets must have text and the owner's text may be
			// empty.
			for (int i = 1; i < list.size(); i++) {
				if(TextUtils.isEmpty(list.get(i).getContent())){
					toast("请给寄养的宠物写一些评价吧");
					return;
				}
			}
			List<TagInfo> tagInfos = new ArrayList<TagInfo>();
			// Only tags with selected == 1 are kept. The owner item is left holding the filtered
			// list, so a later submit starts from that reduced set.
			for(TagInfo t:list.get(0).getTaginfos()){
				if(t.getSelected()==1){
					tagInfos.add(t);
				}
			}
			list.get(0).setTaginfos(tagInfos);
			s.setCommentsOwner(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				List<TagInfo> tagInfos1 = new ArrayList<TagInfo>();
				// A grade of 4 or 5 takes the selected good tags, and a grade of 3 or lower takes
				// the selected bad tags.
				if(list.get(i).getGrade()>=4){
					for(TagInfo t:list.get(i).getGoodTagInfos()){
						if(t.getSelected()==1){
							tagInfos1.add(t);
						}
					}
					list.get(i).setTaginfos(tagInfos1);
					if(i>0){
						if(TextUtils.isEmpty(list.get(i).getContent())){
							toast("请给寄养的宠物写一些评价吧");
							return;
						}
					}
				}else{
					for(TagInfo t:list.get(i).getBadTagInfos()){
						if(t.getSelected()==1){
							tagInfos1.add(t);
						}
					}
					list.get(i).setTaginfos(tagInfos1);
					if(i>0){
						if(TextUtils.isEmpty(list.get(i).getContent())){
							toast("请给寄养的宠物写一些评价吧");
							return;
						}
					}
				}
				// Only pets go into comments, since the owner was stored separately above.
				s.getComments().add(list.get(i));
			}
			// These ids come from the server response, not from the Intent extras.
			s.setFfId(commentToPetInfo.getFfId());
			s.setOrderId(commentToPetInfo.getOrderId());
			s.setSession(HttpRequest.getInstance().getSession());
			// The loading view stays visible until one of the four callbacks hides it.
			loadingView.setVisibility(View.VISIBLE);
			HttpRequest.getInstance().batchComments(JSONUtil.getInstance().toJsonString(s), new ParseRequestCallBack(this) {
				
				@Override
				public void onParesSuccess(RequestBaseParse res) {
					EvaluateIntegral integral = JSONUtil.getInstance().JsonToJava(res.getResult(), EvaluateIntegral.class);
					if(integral!=null){
						toast(integral.getAddIntegralDesc());
					}
					// Code 21 tells the launching activity that the comments were saved.
					setResult(21);
					loadingView.setVisibility(View.GONE);
					finish();
				}
				
				@Override
				public void onParesFailure(String errMsg) {
					toast(errMsg);
					loadingView.setVisibility(View.GONE);
				}
				
				@Override
				public void onNetWorkFailure(String errMsg) {
					toast(errMsg);
					loadingView.setVisibility(View.GONE);
				}
				
				@Override
				public void onFailureNoData(String errMsg) {
					toast(errMsg);
					loadingView.setVisibility(View.GONE);
				}
			});
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either result code starts the merge. The Intent is read without a null check.
		if(resultCode == ConstConfiguration.RESULTCODE_IMAGE||resultCode==5){
			// The shared list is rebuilt: first the current item's existing photos, which already
			// have upload URLs and are skipped by the worker, then the newly picked ones.
			PhotoUtil.bitmaps.clear();
			List<StoryPhoto> comImages = adapter.getList().get(adapter.getCurrentPosition()).getComImages();
			for(int i=0;i<comImages.size();i++){
				PhotoItem item =new PhotoItem();
				item.setCompressUrl(comImages.get(i).getCompressUrl());
				item.setUpLoadUrl(comImages.get(i).getOriginal());
				item.setScale(comImages.get(i).getScale());
				PhotoUtil.bitmaps.add(item);
			}
			String payString = data.getStringExtra("imageList");
			List<PhotoItem>	sub = JSONUtil.getInstance().JsonToJavaS(payString, PhotoItem.class);
			PhotoUtil.bitmaps.addAll(sub);
			// This assigns the same list object, not a copy.
			photoList = PhotoUtil.bitmaps;
			uploadPhotos();
		}
	}
	
	@Override
	protected void onDestroy() {
		PhotoUtil.bitmaps.clear();
		super.onDestroy();
	}
	
	/** Compresses pending photos off the UI thread and queues each for upload. */
	private void uploadPhotos() {
		new Thread(new Runnable() {
			public void run() {
				long start = System.currentTimeMillis();
				try {
						// Each photo falls into one of three cases. With no compressed file but an
						// image path, it is compressed and then queued. With a compressed file but
						// no upload URL, it is only queued. With both, it is skipped.
						if (photoList != null && photoList.size() > 0) {
							for (int j = 0; j < photoList.size(); j++) {
								PhotoItem item = photoList.get(j);
								if (TextUtils.isEmpty(
										item.getCompressUrl())) {
									if (!TextUtils.isEmpty(item.getImagePath())) {
										ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(item.getImagePath());
										item.setScale(compressItem.getScale());
										item.setCompressUrl(compressItem.getOutPath());
										
										// The item is handed to the main thread, because
										// uploadPhoto and its callbacks update the list and the
										// adapter.
										mHandler.obtainMessage(UPLOADPHOTO,item).sendToTarget();
									}
								}else{
									if (TextUtils.isEmpty(
											item.getUpLoadUrl())) {
										mHandler.obtainMessage(UPLOADPHOTO,item).sendToTarget();
									}
								}
							}
						}
					long current = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
					
					Date date = new Date(current-start);
					formatter.format(date);
				} catch (Exception e) {
				}
			};
		}).start();
	}
	
	/**
	 * This handler is created while the activity is being built, so it runs on the main thread's
	 * looper.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == UPLOADPHOTO){
				PhotoItem obj = (PhotoItem) msg.obj;
				uploadPhoto(obj);
			}
		};
	};
	
	/**
	 * The upload URL is checked again, so an item that got its URL after being queued is not sent
	 * twice.
	 */
	private void uploadPhoto(final PhotoItem item){
		if (TextUtils.isEmpty(
				item.getUpLoadUrl())) {
			MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
				@Override
				public void onUploadCancelled(String errMsg) {
					toast(R.string.cancel_push);
				}
				
				@Override
				public void onUploading(long current, long total) {
					
				}

				@Override
				public void onSucceed(String result , String url) {
					// The current item's images are rebuilt from every photo that has an upload
					// URL. For example, with 2 earlier photos and 1 new photo, the success of the
					// new upload leaves 3 StoryPhotos. The target is the adapter's position when
					// the upload finishes, not when the photo was picked.
					list.get(adapter.getCurrentPosition()).getComImages().clear();
					for (int i = 0; i < photoList.size(); i++) {
						// The finished item is matched with equals, and the server URL is stored
						// on it before the rebuild reads it.
						if(photoList.get(i).equals(item))photoList.get(i).setUpLoadUrl(url);
						if(!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl())){
							StoryPhoto storyPhoto = new StoryPhoto();
							storyPhoto.setScale(photoList.get(i).getScale());
							storyPhoto.setOriginal(photoList.get(i).getUpLoadUrl());
							storyPhoto.setCompressUrl(photoList.get(i).getCompressUrl());
							list.get(adapter.getCurrentPosition()).getComImages().add(
									storyPhoto);
						}
					}
					adapter.updateView(list);
				}

				@Override
				public void onFailure(String errMsg) {
					toastNetWorkError();
				}
			};
			// The compressed file is uploaded, not the original image path.
			HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY, item.getCompressUrl(), callBack);
		}
	}
}
