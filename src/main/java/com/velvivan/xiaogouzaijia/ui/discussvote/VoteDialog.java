/*
 * Dialog for posting a discussion entry under a vote. The text is typed in a separate face-input
 * dialog and copied back, and one optional photo is picked through PhotoDialog, compressed and
 * uploaded. commit then sends the text, vote ids, anonymity flag and uploaded photo URL. On a
 * successful send it builds a HomeLog from what was posted, hands it to the BackListener and
 * closes. dismiss only closes the dialog when checkBack has been set, so the back arrow, the back
 * key and a successful send each set it first.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteInfo;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteItem;
import com.velvivan.xiaogouzaijia.object.discussvote.SendDiscuss;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAddStoryDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoteDialog extends AppDialog {

	private ImageView ivPhoto;

	PhotoDialog dialog;

	/**
	 * Remote URL of the uploaded photo. It is set only by a successful upload, and commit checks
	 * it to decide whether a photo is attached.
	 */
	private String imagetUrl;

	private TextView tvSend;

	private CheckBox cbAnonymity;

	private  TextView tvVoteItem;

	private TextView etContent;

	BackListener backListener;

	String itemName;

	/**
	 * Scale sent with the photo. It stays "1" until a compression succeeds and then holds the
	 * compressed item's scale.
	 */
	String scale = "1";

	InputFaceAddStoryDialog lcd;

    /**
     * Gate for dismiss: it must be true for the dialog to close, and each accepted dismiss resets
     * it to false.
     */
    boolean checkBack = false;

    /**
     * Must be set before a send can succeed, because the success callback calls it with no null
     * check.
     */
    public void setOnBackListener(BackListener mListener){
        this.backListener = mListener;
    }

    public VoteDialog(AppActivity context, DiscussVoteInfo discussVoteInfo) {
		super(context);
		this.discussVoteInfo = discussVoteInfo;
	}



	@Override
	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		tvSend = (TextView) findViewById(R.id.tv_send);
		tvSend.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		etContent = (TextView) findViewById(R.id.et_content);
		etContent.setOnClickListener(this);
		// The send label starts gray, and the watcher below turns it yellow whenever the text is
		// non-empty; commit still checks for empty text on its own.
		tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.middle_gray));
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)){
					tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				}else{
					tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.middle_gray));
				}

			}
		});
		cbAnonymity = (CheckBox) findViewById(R.id.cb_anonymity);
		tvVoteItem = (TextView) findViewById(R.id.tv_voteItem);
		setView();
	}

	private void setView(){
		if (discussVoteInfo != null){
			// For type 3 with a joined item, itemName becomes the name of the item whose id equals
			// the join item id; if several items match, the last one wins. The photo button is
			// shown in both branches.
			if (discussVoteInfo.getType() == 3 && !StringUtil.isEmpty(discussVoteInfo.getJoinItemId())){
				ivPhoto.setVisibility(View.VISIBLE);
				if (discussVoteInfo.getItems() != null && discussVoteInfo.getItems().size()>0){
					for (int j = 0; j < discussVoteInfo.getItems().size(); j++){
						if (discussVoteInfo.getJoinItemId().equals(discussVoteInfo.getItems().get(j).getId())){
							itemName = discussVoteInfo.getItems().get(j).getName();
						}
					}
				}
			}else{
				ivPhoto.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showCommentDialog() {

		// The input dialog is created once and reused, but the listeners below are registered
		// again on every open.
		if (lcd == null) {
			lcd = new InputFaceAddStoryDialog(getActivity(), "这是要评论的内容", 140);
			lcd.show();
		} else {
			lcd.show();
		}
		lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
			@Override
			public void OnCommentEditText(android.widget.EditText editText) {
				lcd.dismiss();
				if (dialog != null) {
					dialog.dismiss();
				}
				// Confirmed text is passed through the application's getSmiledText before it is
				// shown in etContent.
				etContent.setText(VelviVanApplication
					.getInstance().su
					.getSmiledText(getActivity(),
							editText.getText()));

			}
		});
		lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
			@Override
			public boolean OnDismissSava(EditText editText) {
				// Closing the input dialog also copies its text back, so edits made there are kept
				// even without confirming.
				etContent.setText(VelviVanApplication
						.getInstance().su
						.getSmiledText(getActivity(),
								editText.getText()));
				if (dialog != null) {
					dialog.dismiss();
				}
				return false;
			}
		});
		// Runs 100 ms after show, so the already visible input dialog receives the current text to
		// continue editing.
		etContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				lcd.putEditText(etContent.getText().toString());
			}
		}, 100);
	}
	private void uploadPhoto(String path) {
		getActivity().showWaitingProgress();
		if (!StringUtil.isEmpty(path)) {
			ImageFactory.CompressItem item = null;
			try {
				// Compression supplies both the file to upload and its scale. If it throws, item
				// stays null, the original path is uploaded and scale keeps its previous value.
				item = ImageFactory.getInstance().compressImage(path);
				scale = item.getScale();
			} catch (IOException e) {
				e.printStackTrace();
			}
			MediaRequsetCallBack callBack = new MediaRequsetCallBack() {

				@Override
				public void onUploading(long total, long current) {
				}

				@Override
				public void onUploadCancelled(String uploadId) {
					// 取消上传
					toast(getString(R.string.toast_cancelUpload));
					getActivity().closeProgress();
				}

				@Override
				public void onSucceed(String uploadId, String remoteUri) {
					// 上传成功
					getActivity().closeProgress();
					// Here dialog is the photo picker. After it closes, the uploaded image is
					// loaded into ivPhoto.
					dialog.dismiss();
					imagetUrl = remoteUri;
					ImageUtil.getInstance().getImage((Activity) getAppContext(), imagetUrl, ivPhoto);

				}

				@Override
				public void onFailure(String reason) {
					// 上传失败
					getActivity().toastNetWorkError();
					getActivity().closeProgress();
				}
			};
			HttpMediaRequset.getInstance().upLoadImage((Activity) getAppContext(), HttpMediaRequset.UpLoadType.DAOYIDAO, item != null ? item.getOutPath() : path, callBack);
		}

	}
	/**
	 * Entry point for a path chosen outside this dialog; the path is uploaded the same way as a
	 * pick from showPhotoDialog.
	 */
	public void updateView(String mImagePath){
		uploadPhoto(mImagePath);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_photo:
				showPhotoDialog();
				break;
			case R.id.tv_send:
				commit();
				break;
			case R.id.et_content:
				showCommentDialog();
				break;
            case R.id.iv_back:
                checkBack = true;
                dismiss();
                break;
		}

	}

	private void commit() {
		// Stays disabled until the request finishes or validation fails, so repeated taps send
		// only one post. Every branch below enables it again.
		tvSend.setEnabled(false);

		final SendDiscuss info = new SendDiscuss();
		if (!StringUtil.isEmpty(etContent.getText().toString())){
			String s = etContent.getText().toString();
			// Content is capped at 140 characters: a 150-character text is sent as its first 140.
			if (s.length()>140){
				info.setContent(s.substring(0,140));
			}else{
				info.setContent(s);
			}
			if (discussVoteInfo != null){
				info.setVoteId(discussVoteInfo.getId());
				info.setVoteItemId(discussVoteInfo.getJoinItemId());
			}
			if (cbAnonymity.isChecked()){
				info.setAnonymous(1);
			}else{
				info.setAnonymous(0);
			}

			if (!StringUtil.isEmpty(imagetUrl)){
				List<StoryPhoto> list = new ArrayList<>();
				StoryPhoto bean = new StoryPhoto();
				bean.setOriginal(imagetUrl);
				bean.setScale(scale);
				list.add(bean);
				info.setPhotos(list);
			}
			getActivity().showWaitingProgress();

			HttpRequest.getInstance().sendDiscuss(info, new ParseRequestCallBack(getActivity()) {

				@Override
				public void onParesSuccess(RequestBaseParse baseParse) {
					toast(baseParse.getRespDesc());
					checkBack = true;
					HomeLog bean = new HomeLog();
					tvSend.setEnabled(true);
					// The local entry mirrors the post. Anonymous posts get the anonymous-user
					// name and other posts the current user's nickname, while the face is the
					// current user's in both cases.
					if (info.getAnonymous() == 1){
						bean.setUname("匿名用户");
					}else{
						bean.setUname(UserManage.getInstance().getUserInfo().getNickName());
					}
					List<Album>  list = new ArrayList<>();
					if (info.getPhotos() != null){
						for (int i = 0; i < info.getPhotos().size(); i++){
							Album album = new Album();
							album.setOriginal(info.getPhotos().get(i).getOriginal());
							album.setScale(info.getPhotos().get(i).getScale());
							album.setPath(info.getPhotos().get(i).getOriginal());
							list.add(album);
						}
					}
					bean.setTitle(tvVoteItem.getText().toString());
					bean.setIsPraised(0);
					bean.setFace(UserManage.getInstance().getUserInfo().getFace());
					// This second setTitle replaces the one above, so the entry's title is the
					// vote item id.
					bean.setTitle(info.getVoteItemId());
					bean.setContent(info.getContent());
					bean.setPhotos(list);
					// When a photo was uploaded, the list built from info's photos is replaced by
					// a single Album carrying the same URL and scale.
					if (!StringUtil.isEmpty(imagetUrl)) {
						List<Album> photoList =  new ArrayList<>();
						Album photo = new Album();
						photo.setOriginal(imagetUrl);
						photo.setScale(scale);
						photoList.add(photo);
						bean.setPhotos(photoList);
					}
					bean.type = discussVoteInfo.getType();
					// checkBack was set above, so the dismiss that follows actually closes the
					// dialog.
					backListener.onSendSucceed(bean, true);
					dismiss();
				}

				@Override
				public void onParesFailure(String errorMsg) {
					toast(errorMsg);
					tvSend.setEnabled(true);
				}

				@Override
				public void onFailureNoData(String msg) {
					toast(msg);
					tvSend.setEnabled(true);
				}

				@Override
				public void onNetWorkFailure(String noNetWork) {
					VoteDialog.this.getActivity().toastNetWorkError();
					tvSend.setEnabled(true);
				}
			});
		}else{
			toast("讨论内容不能为空");
			tvSend.setEnabled(true);
		}

	}

	@Override
	public void dismiss() {
        // Calls made while checkBack is false do nothing and the dialog stays open.
        if(checkBack){
            checkBack = false;
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set after the superclass handling, so the dismiss below is the call that
        // closes the dialog.
        super.onBackPressed();
        checkBack = true;
        dismiss();
    }

    DiscussVoteInfo discussVoteInfo;


	private void showPhotoDialog() {
		// 显示dialog
		dialog = new PhotoDialog(getActivity(), 1, false);
		dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
			@Override
			public void onComponentFinished(String imagePath) {
				uploadPhoto(imagePath);
			}
		});
		dialog.show();
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_vote;
	}

	 /**
	  * Receives the locally built entry after a send succeeds; this dialog always passes true for
	  * isNewStory.
	  */
	 public interface BackListener{
		void onSendSucceed(HomeLog bean, boolean isNewStory);
	}
}
