/*
 * Screen for filing an order complaint or, when the "isComplain" extra is true, sending an
 * explanation for one. In explanation mode the type and hope-plan fields are hidden and skipped,
 * and explainComplain is called; otherwise all three fields are required and addOrderComplain is
 * called. Picked photos are appended to Images, compressed and then uploaded one by one, and each
 * PhotoItem's progress code moves through 1 (compressing), 2 (compressed), 3 (uploading), 4
 * (uploaded) and 5 (failed). Submitting is refused until every image is at 4. Between onResume and
 * onStop the screen also listens for IM messages that report a complaint already filed for this
 * order.
 */
package com.velvivan.xiaogouzaijia.ui.complain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.complain.adapter.ApplyComplainAdapter;
import com.velvivan.xiaogouzaijia.ui.complain.object.PushComplainImageJson;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ComplainTypeDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyComplainAct extends AppActivity implements View.OnClickListener, EMMessageListener {
	/**
	 * Read from the "orderId" extra (default 0); it is sent with the request and compared with the
	 * orderId attribute of incoming IM messages.
	 */
	private int orderId;
	/**
	 * True selects explanation mode: the title, hints, validation, request and result code (2
	 * instead of 38) all branch on it.
	 */
	private boolean isComplain;
	private TextView tvType;
	private TextView tvDescription;
	private EditText etDescription;
	private TextView tvHopePlan;
	private EditText etHopePlan;
	private GridView gvImages;
	private TextView tvAlert;
	private TextView tvDescriptionIndex;
	private TextView tvHopePlanIndex;
	/**
	 * Stays null until getCommpainType succeeds with a codeTable, and until then tapping the type
	 * shows data_exception.
	 */
	private List<String> types;
	/**
	 * Built on the first tap after types has loaded and then reused, so it keeps the list it was
	 * built with.
	 */
	private ComplainTypeDialog dialog;
	private LinearLayout llDescription;
	private LinearLayout llHopePlan;
	private ApplyComplainAdapter adapter;
	
	/**
	 * The what code posted to hand when loading the complaint types fails on the network.
	 */
	private final int GET_COMPLAIN_TYPE = 1;
	
	@Override
	public int getContentView() {
		return R.layout.act_apply_complain;
	}
	
	@Override
	protected void getIntentData() {
		orderId = getIntent().getIntExtra("orderId", 0);
		isComplain = getIntent().getBooleanExtra("isComplain", false);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(isComplain?R.string.title_apply_excuse:R.string.title_apply_complain));
		addRightOnClickListener(getString(R.string.aboutuser_btn_submit), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pushServer();	
			}
		});
		
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backKeyCallBack();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// PhotoUtil.bitmaps is pointed at Images by the grid and the photo picker, so while it
		// still refers to that list this also empties Images.
		PhotoUtil.bitmaps.clear();
		super.onDestroy();
	}
	
	
	@Override
	protected void backKeyCallBack() {
		finish();
	}
	
	/**
	 * Checks the inputs in order (description, then type and hope plan in complaint mode, then
	 * images) and stops at the first failure with a toast, so no request is sent.
	 */
	private void pushServer() {
		String description = etDescription.getText().toString().trim();
		String hopePlan = etHopePlan.getText().toString().trim();
		String type = tvType.getText().toString().trim();
		if(StringUtil.isEmpty(description)) {
			toast(getString(R.string.complain_description_null_toast, isComplain? "申述" : "投诉"));
			return;
		}
		if(!isComplain) {
			// The placeholder text from choose_complain_type counts as no type chosen.
			if(StringUtil.isEmpty(type) || getString(R.string.choose_complain_type).equals(type)) {
				toast(getString(R.string.complain_type_null_toast));
				return;
			}
			
			if(StringUtil.isEmpty(hopePlan)) {
				toast(getString(R.string.complain_hope_plan_null_toast));
				return;
			}
		}
		
		String imageJson = null;
		// With no images, imageJson stays null and the request is sent without it.
		if (Images != null && Images.size() > 0) {
			List<PushComplainImageJson> pushJson = new ArrayList<>(Images.size());
			for (PhotoItem item : Images) {
				// 4 is set only in the upload's onSucceed, so images that are still compressing,
				// still uploading or have failed (5) all block submission; for three images at 4,
				// 3 and 4, the loop stops at the second.
				if (item.getImageProgress() != 4) {
					toast(getString(R.string.push_image_loading));
					return;
				}
				// Pairs the uploaded name stored by onSucceed with the scale recorded during
				// compression.
				PushComplainImageJson complainImageJson = new PushComplainImageJson(item.getUpLoadUrl(), item.scale);
				pushJson.add(complainImageJson);
			}
			imageJson = JSONArray.toJSONString(pushJson);
		}
		
		showWaitingProgress();
		ParseRequestCallBack callBack = new ParseRequestCallBack(ApplyComplainAct.this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse object) {
				toast(R.string.operate_success);
				// In complaint mode the screen closes only if the response has a complainId,
				// returned as result 38 with a "complainId" extra; if the id is missing, it stays
				// open after the success toast.
				if(!isComplain) {
					try {
						JSONObject root = new JSONObject(object.getRequestResult());
						if(!root.isNull("complainId")) {
							int complainId = root.getInt("complainId");
							setResult(38, new Intent().putExtra("complainId", complainId));
							backKeyCallBack();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					setResult(2);
					backKeyCallBack();
				}
				
			}
			
			@Override
			public void onNetWorkFailure(String desc) {
				toast(R.string.network_error);
			}
			
			@Override
			public void onFailureNoData(String msgCode) {
				toast(msgCode);
			}
			
			@Override
			public void onParesFailure(String code) {
				toast(code);
			}
		};
		if(isComplain) {
			HttpRequest.getInstance().explainComplain(orderId,description,imageJson,callBack);
		} else {
			HttpRequest.getInstance().addOrderComplain(imageJson, description, hopePlan, type, orderId, callBack);
		}
	}
	
	@Override
	public void initView() {
		// Issued before getIntentData, so the types are requested in both modes.
		getCommpainType();
		
		// Must run before initActionBar and the setText calls below, because the title, hint and
		// alert text all depend on isComplain.
		getIntentData();
		initActionBar();
		
		tvType = (TextView) findViewById(R.id.tv_type);
		llDescription = (LinearLayout) findViewById(R.id.ll_description);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvDescription.setText(getString(R.string.complain_descrition_hint, isComplain? "申述": "投诉"));
		etDescription = (EditText) findViewById(R.id.et_description);
		tvDescriptionIndex = (TextView) findViewById(R.id.tv_description_index);
		tvHopePlanIndex = (TextView) findViewById(R.id.tv_hope_plan_index);
		llHopePlan = (LinearLayout) findViewById(R.id.ll_hope_plan);
		tvHopePlan = (TextView) findViewById(R.id.tv_hope_plan);
		etHopePlan = (EditText) findViewById(R.id.et_hope_plan);
		gvImages = (GridView) findViewById(R.id.gv_images);
		adapter = new ApplyComplainAdapter(this);
		gvImages.setAdapter(adapter);
		// The adapter is handed the same Images list, so later changes only need
		// notifyDataSetChanged.
		adapter.upData(Images);
		tvAlert = (TextView) findViewById(R.id.tv_alert);
		tvAlert.setText(getString(R.string.add_complain_description, getString(isComplain ? R.string.excuse : R.string.tousu)));
		tvDescription.setOnClickListener(this);
		tvHopePlan.setOnClickListener(this);
		bindListener();
		
		if(isComplain) {
			tvType.setVisibility(View.GONE);
			llHopePlan.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_description:
			showInitInputView(etDescription, tvDescriptionIndex);
			break;
		case R.id.tv_hope_plan:
			showInitInputView(etHopePlan, tvHopePlanIndex);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the editor and its counter if they are hidden, moves focus to the editor and opens the
	 * soft keyboard for it.
	 */
	private void showInitInputView(EditText editText, TextView textView) {
		if (!editText.isShown()) {
			editText.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
		}
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
	
	/**
	 * Loads the complaint type names from the "codeTable" object, whose keys are read as "1", "2",
	 * ... until one is missing; for {"1":"A","2":"B","4":"D"} types becomes [A, B] and "4" is
	 * never reached.
	 */
	private void getCommpainType() {
		HttpRequest.getInstance().getOrderComplainType(new ParseRequestCallBack(this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse object) {
				try {
					JSONObject root = new JSONObject(object.getRequestResult());
					if(!root.isNull("codeTable")) {
						types = new ArrayList<String>();
						JSONObject table = root.getJSONObject("codeTable");
						for (int i = 1; !table.isNull(String.valueOf(i)); i++) {
							types.add(table.getString(String.valueOf(i)));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onParesFailure(String code) {
				
			}
			
			@Override
			public void onNetWorkFailure(String desc) {
				toast(R.string.network_error);
				// The message goes to hand, whose handleMessage has an empty body.
				Message msg = new Message();
				msg.what = GET_COMPLAIN_TYPE;
				hand.sendMessage(msg);
			}
			
			@Override
			public void onFailureNoData(String msgCode) {
				
			}
		});
	}
	
	private void bindListener() {
		tvType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog == null) {
					if(types == null) {
						toast(R.string.data_exception);
						return;
					}
					dialog = new ComplainTypeDialog(ApplyComplainAct.this, types);
					dialog.setCallBack(new ComplainTypeDialog.ComplainTypeCallBack() {
						
						@Override
						public void onCallBack(String type) {
							// An empty selection leaves the current type text unchanged.
							if(!StringUtil.isEmpty(type)) {
								tvType.setText(type);
							}
						}
					});
				}
				dialog.show();
				
			}
		});
		
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// A null adapter item opens the photo picker; a real one shares Images through
				// PhotoUtil.bitmaps and opens the album screen at that position with 1 as the last
				// argument.
				if (adapter.getItem(position)==null)
				{
					showPhotoDialog();
				}else
				{
					PhotoUtil.bitmaps = Images;
					ActNavigator.getInstance().goToStoryAlbumOperate(ApplyComplainAct.this, position,1); 
				}
				
			}
		});
		
		etHopePlan.setOnTouchListener(new MyOnTouch());
		etDescription.setOnTouchListener(new MyOnTouch());
		
		// Shows the current length against 400, e.g. 12 characters gives "12/400"; the same
		// counter logic follows for the description.
		etHopePlan.addTextChangedListener(new TextWatcher() {
            int index;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(s == null) {
                    index = 0;
                } else {
                    index = s.toString().length();
                }
                tvHopePlanIndex.setText(index + "/400");
            }
        });
		
		etDescription.addTextChangedListener(new TextWatcher() {
            int index;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(s == null) {
                    index = 0;
                } else {
                    index = s.toString().length();
                }
                tvDescriptionIndex.setText(index + "/400");
            }
        });
	}
	
	/**
	 * Asks the parent not to intercept touches on down, up and cancel, so a scrolling parent does
	 * not take the gesture from the EditText; returning false lets the EditText still handle the
	 * event.
	 */
	class MyOnTouch implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			default:
				break;
			}
			return false;
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Acts only on "txt-15" messages whose orderId attribute matches this order and whose
	 * complainId is above 0, and only in complaint mode; missing attributes parse as 0, which
	 * fails the checks.
	 */
	@Override
	public void onMessageReceived(List<EMMessage> messages) 
	{
		for (EMMessage emMessage : messages) 
		{
			String msgType = emMessage.getStringAttribute("messageType", "");
			if("txt-15".equals(msgType))
			{
				try 
				{
					int oid = Integer.parseInt(emMessage.getStringAttribute("orderId", "0"));
					final int complainId = Integer.parseInt(emMessage.getStringAttribute("complainId", "0"));
					
					if(!hasIM && !isComplain && complainId > 0 && oid == orderId)
					{
						// Set before the dialog is posted, so later matching messages in this
						// batch or in later ones are ignored.
						hasIM = true;
						
						// The dialog is posted with runOnUiThread so that it is shown on the UI
						// thread.
						runOnUiThread(new Runnable() 
						{
							@Override
							public void run() {
								
								// Both buttons set result 2 and close the screen; the left button
								// also opens the detail of the reported complaint.
								showMultiHintDialog(ApplyComplainAct.this, getString(R.string.dialog_complained_title), getString(R.string.dialog_complained_desc), new HintDialog.onHihtClick() {
									
									@Override
									public void onRightClick() {
										
										setResult(2);
										backKeyCallBack();
									}
									
									@Override
									public void onLeftClick() {
										
										setResult(2);
										backKeyCallBack();

										ActNavigator.getInstance().goToOrderComplainDetailAct(ApplyComplainAct.this, complainId);
									}
								});
								
							}
						});
						
					}
				}catch (Exception e) 
				{
					// A non-numeric orderId or complainId attribute is logged, and the rest of the
					// batch is still processed.
					Log.e("ApplyComplainAct", "IM complainId 解析异常");
				}
			}
			
		}
		
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
		
		
	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {
		
		
	}

	@Override
	public void onMessageDelivered(List<EMMessage> messages) {
		
		
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
		
		
	}
	
	/**
	 * Capacity 9 matches the limit in showPhotoDialog; the list is shared with the adapter and
	 * with PhotoUtil.bitmaps.
	 */
	ArrayList<PhotoItem> Images = new ArrayList<>(9);
	
	/**
	 * 显示照片选择对话框
	 */
	private void showPhotoDialog() {
		// Refuses to open the picker once 9 images are held; each picked path is appended and then
		// loadCompressPhotos runs over the whole list.
		PhotoUtil.bitmaps = Images;
		if (Images.size() < 9) {
			PhotoDialog dialog = new PhotoDialog(this, 9);
			dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
	            @Override
	            public void onComponentFinished(String imagePath) {
	                PhotoItem item = new PhotoItem(imagePath, 1);
	                Images.add(item);
	                upCommentImageDateView(Images);
	                loadCompressPhotos();
	            }
	        });
			dialog.show();
		}else{
		    toast(getString(R.string.complain_image_max));
		}
	}
	
	/**
	 * Sets progress 1, compresses the file, records its scale and output path, sets 2 and starts
	 * the upload; on IOException the progress stays at 1, so the next loadCompressPhotos pass
	 * compresses it again.
	 */
	private void ImageComprss(int position,PhotoItem item)
	{
		item.setImageProgress(1);
		// 压缩结果
		ImageFactory.CompressItem compressItem;
		try {
			compressItem = ImageFactory.getInstance().compressImage(item.getImagePath());
			// 缩放比例
			item.setScale(compressItem.getScale());
			// 压缩后的图片路径
			item.setCompressUrl(compressItem.getOutPath());
			item.setImageProgress(2);
			pushServicePhoto(position, item);
		} catch (IOException e) {
			e.printStackTrace();
			toast(e.toString());
		}
	}

	/**
	 * Runs synchronously over every image: items at 0 or 1 that have a path are compressed and
	 * uploaded, and any other item without an upload name is passed to pushServicePhoto. For
	 * example, an item at 5 that never got a name is uploaded again, while items at 4 are skipped.
	 */
	private void loadCompressPhotos() {
		long beginTime = System.currentTimeMillis();
		if (Images != null && Images.size() > 0) {
			for (int position=0; position < Images.size(); position++) {
				final PhotoItem item = Images.get(position);
				if (item.getImageProgress() <= 1) {
					if (!TextUtils.isEmpty(item.getImagePath())) {
						try {
							// A runtime exception from the first attempt leads to a single second
							// attempt.
							ImageComprss(position, item);
						} catch (Exception e) {
							// 压缩出错时再试一次
							ImageComprss(position, item);
						}
					}
				} else {
					if (TextUtils.isEmpty(item.getUpLoadUrl())) {
						pushServicePhoto(position, item);
					}
				}

			}
		}
		long endTime = System.currentTimeMillis();
		new SimpleDateFormat("mm:ss").format(new Date(endTime - beginTime));
	}

	/**
	 * 上传图片到服务器
	 * 
	 * @param item
	 */
	private void pushServicePhoto(final int position, final PhotoItem item) {
		// Items already at 3 are skipped, so repeated passes do not start a second upload of the
		// same image.
		if (item.getImageProgress() != 3) {
			item.setImageProgress(3);
			MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
				// It starts at 1 and is incremented before the check, so the first failure (2)
				// retries and the second (3) gives up: two attempts in all, after which the
				// progress is set to 5.
				int pushCount = 1;

				@Override
				public void onSucceed(String imgurl, String imgname) {
					item.setImageProgress(4);
					// Stores imgname, not imgurl; pushServer sends this value.
					item.setUpLoadUrl(imgname);
					// The grid cell's index is the list position minus the first visible position,
					// and the cell's second child is hidden; a cell that is off screen yields no
					// FrameLayout, so nothing is hidden.
					View child = gvImages.getChildAt(Images.indexOf(item) - gvImages.getFirstVisiblePosition());
					if (Images.contains(item) && child instanceof FrameLayout
							&& ((FrameLayout) child).getChildAt(1) != null) {
						((FrameLayout) child).getChildAt(1)
								.setVisibility(View.GONE);
					}
					item.setPushProgress(100);
				}

				@Override
				public void onUploading(long totalBytes, long progress) {
					// Percent of bytes sent, e.g. 512 of 2048 gives 25.
					int i = (int) (progress * 100 / totalBytes);
					item.setPushProgress(i);
				}

				@Override
				public void onFailure(String errorMsg) {
					pushCount++;
					if (pushCount < 3) {
						HttpMediaRequset.getInstance().upLoadImage(
								ApplyComplainAct.this, HttpMediaRequset.UpLoadType.COMPLAIN,
								item.getCompressUrl(), this);
					} else {
						item.setImageProgress(5);
						toastNetWorkError();
					}
				}

				@Override
				public void onUploadCancelled(String errorMsg) {
				}
			};
			HttpMediaRequset.getInstance().upLoadImage(ApplyComplainAct.this,
					HttpMediaRequset.UpLoadType.COMPLAIN, item.getCompressUrl(), callBack);
		}
	}

	/**
	 * 更新图片list
	 */
	public void upCommentImageDateView() {
		// Refreshes the grid from the adapter's list; the list argument passed on is not read.
		upCommentImageDateView(Images);
	}

	private void upCommentImageDateView(List<PhotoItem> piclist) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. PHOTO_RESOULT appends the PhotoItem from the "photo"
		// extra, 28 and 44 only refresh, and any other result returns without refreshing or
		// reprocessing.
		if (requestCode == 1) {
			switch (resultCode) {
			case 28:// 更新图片列表
				
				break;
			case ConstConfiguration.PHOTO_RESOULT: // 添加返回的图片
				if (data != null) {
					PhotoItem item = (PhotoItem) data.getSerializableExtra("photo");
					if (item != null) {
						try {
							Images.add(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 44:
				break;
			default:
				return;
			}
			upCommentImageDateView();
			loadCompressPhotos();
		}
	}

	@Override
	public void onErrorListener() {
		
		
	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {
		
		
	}
	
	/**
	 * Set by the first matching IM message so that the complained dialog is shown at most once.
	 */
	private boolean hasIM = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		((DemoHXSDKHelper)DemoHXSDKHelper.getInstance()).pushActivity(this);
		// The listener is added in onResume and removed in onStop, in the reverse order of
		// registration, so messages arrive only while the screen is in the foreground.
		EMClient.getInstance().chatManager().addMessageListener(this);
	}
	
	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		((DemoHXSDKHelper)DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}
}
