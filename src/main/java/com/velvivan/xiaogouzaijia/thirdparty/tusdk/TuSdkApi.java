/*
 * Wraps the TuSdk image SDK behind one shared instance that starts the SDK, checks that its filter
 * manager is ready, and opens camera, album, multi-album and multi-edit screens. Each screen's
 * finish callback reads the mHandler field at the moment it fires. The finished image's absolute
 * path is posted to that Handler as TUTUSDK_HANDLE_IMAGE, or passed to goToAddStoryAct when the
 * field is null. Album picks and file paths pass through openEditMultiple first, while a camera
 * capture is delivered directly. Because mHandler is one shared field, the Handler set by the most
 * recent call receives results from any screen that finishes later.
 */
package com.velvivan.xiaogouzaijia.thirdparty.tusdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class TuSdkApi {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static TuSdkApi api;
	/**
	 * Set to true only by the filter-manager callback and never reset; only editMultipleImage
	 * reads it, to skip a repeat check.
	 */
	static boolean isInitTuSdk;
	/**
	 * Replaced by showCamera, showAlbum and showMultiple; openEditAdvanced takes its host activity
	 * from whichever helper was stored last.
	 */
	TuSdkHelperComponent componentHelper;
	/**
	 * Shared by every result callback; showMultiple does not set it, so its results go to the
	 * Handler left by an earlier call.
	 */
	Handler mHandler;

	public static TuSdkApi getInstance(){
		if(api == null){
			api = new TuSdkApi();
		}
		return api;
	}

	/**
	 * Any exception from SDK start-up is logged, and a failed init otherwise only shows up later
	 * when a component is opened.
	 */
	public void init(Context context){
		try {
			TuSdk.enableDebugLog(true);
			TuSdk.init(context, "YOUR_TUSDK_APP_KEY");
		} catch (Exception e) {
			Log.e("TuSdkApi", "TuSdk init failed", e);
		}
	}

	public void checkTuSdkManager(final Activity act) {
		if (act != null) {
			try {
				// The flag changes only when the SDK calls the delegate back, so isInitTuSdk can
				// still be false right after this call returns.
				TuSdk.checkFilterManager(new FilterManager.FilterManagerDelegate() {
					@Override
					public void onFilterManagerInited(FilterManager manager) {
						isInitTuSdk = true;
					}
				});
			} catch (Exception e) {
				// Only an exception thrown during the checkFilterManager call itself reaches this
				// toast.
				Toast.makeText(
						act,
						act.getString(R.string.tusdk_text_initfail),
						Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void showCamera(final Activity act, Handler mHandler){

		this.mHandler = mHandler;

		if(act == null){
			return;
		}

		// The singleton is used here, so this only matches checking on this object when showCamera
		// was called on that same singleton.
		TuSdkApi.getInstance().checkTuSdkManager(act);

		// 不支持相机时提示
		if (CameraHelper.showAlertIfNotSupportCamera(act))
			return;

		TuCameraOption option = new TuCameraOption();

		// 开启图片临时文件
		option.setSaveToTemp(true);
		// 开启滤镜支持
		option.setEnableFilters(true);
		// 默认显示滤镜
		option.setShowFilterDefault(true);
		// 开启滤镜配置选项
		option.setEnableFilterConfig(true);
		// 是否允许相机拍摄完成后保存最后一次使用的滤镜
		option.setSaveLastFilter(true);
		//设置是否自动选中分组的默认滤镜
		option.setAutoSelectGroupDefaultFilter(true);
		//开启滤镜历史
		option.setEnableFiltersHistory(true);
		//开启在线滤镜
		option.setEnableOnlineFilter(true);
		// 滤镜列表不显示滤镜的字幕
		option.setDisplayFiltersSubtitles(false);
		// 是否开启音量键拍摄
		option.setEnableCaptureWithVolumeKeys(true);
		// 是否开启长按连拍
		option.setEnableLongTouchCapture(true);
		// 人脸检测
		option.enableFaceDetection = true;
		// 是否允许预览
		option.setEnablePreview(true);

		// The fragment is built after every option is set, so settings changed later do not affect
		// it.
		TuCameraFragment fragment = option.fragment();
		fragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate(){

			@Override
			public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
				TLog.d("onComponentError: fragment - %s, result - %s, error - %s", new Object[]{fragment, result, error});
			}

			@Override
			public void onTuAlbumDemand(TuCameraFragment fragment) {

			}

			@Override
			public void onTuCameraFragmentCaptured(TuCameraFragment phototaFragment, TuSdkResult result) {
				// The camera screen is closed before the result is routed, whether or not an image
				// file came back.
				phototaFragment.hubDismissRightNow();
				phototaFragment.dismissActivityWithAnim();
				TLog.d("onTuCameraFragmentCaptured: %s", result);

				// Only a result that carries an image file is delivered; anything else falls
				// through to the storage check.
				if (result != null && result.imageFile != null) {
					String path = result.imageFile.getAbsolutePath();

					if(TuSdkApi.this.mHandler != null){
						TuSdkApi.this.mHandler.obtainMessage(ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path).sendToTarget();
					}else {
						ActNavigator.getInstance().goToAddStoryAct(act, ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path, 1);
					}
				}else{

					// A failed capture shows this toast only when getSDFreeSize reports under 30;
					// otherwise it fails silently.
					if(SDCardCheck.getInstances().getSDFreeSize() < 30){
						Toast.makeText(act, "您的内存卡空间不够了，请删除一些不必要的文件哦～", Toast.LENGTH_LONG).show();
					}
				}

			}

			@Override
			public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
				TLog.d("onTuCameraFragmentCapturedAsync: %s", tuSdkResult);
				return false;
			}
		});

		// A fresh helper bound to act presents the camera modally.
		componentHelper = new TuSdkHelperComponent(act);
		componentHelper.presentModalNavigationActivity(fragment, true);
	}

	public void showAlbum(final Activity act, Handler mHandler){

		checkTuSdkManager(act);

		componentHelper = new TuSdkHelperComponent(act);

		this.mHandler = mHandler;

		TuSdkGeeV1.albumCommponent(act,
				// 设置处理组件结果委托
				new TuSdkComponent.TuSdkComponentDelegate() {
					@Override
					public void onComponentFinished(
							TuSdkResult result, Error error,
							TuFragment lastFragment)
					{
						// An album pick is not delivered directly; it first opens the multi-edit
						// screen on the picked image.
						openEditMultiple(act, result, error, lastFragment);
					}
				}).showComponent();
	}

	private void openEditMultiple(final Activity act, TuSdkResult result, Error error, TuFragment lastFragment){
		// A cancelled pick (null result) or an SDK error ends the flow with nothing sent to the
		// caller.
		if (result == null || error != null) return;

		// 设置处理组件结果委托
		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
			@Override
			public void onComponentFinished(TuSdkResult result, Error error,TuFragment lastFragment)
			{
				// An editor result without an image file is dropped without notifying the caller.
				if(result == null || result.imageFile == null){
					return;
				}
				String path = result.imageFile.getAbsolutePath();

				if(TuSdkApi.this.mHandler != null){
					TuSdkApi.this.mHandler.obtainMessage(ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path).sendToTarget();
				}else{
					ActNavigator.getInstance().goToAddStoryAct(act, ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path, 1);
				}

			}
		};

		TuEditMultipleComponent component;
		// An album flow passes its last fragment, so the editor opens from that fragment;
		// editMultipleImage passes null, so the editor opens from the activity.
		if(lastFragment == null){
			component = TuSdkGeeV1.editMultipleCommponent(act,delegate);
		}else{
			component = TuSdkGeeV1.editMultipleCommponent(lastFragment,delegate);
		}
		// 自定义配置项链式属性
		TuEditMultipleOption option = component.componentOption().editMultipleOption();

		// 保存到临时文件，完成后不自动删除
		option.setSaveToTemp(true);
		// Temp files are kept, so the SDK does not remove the file whose path is handed on when
		// the editor completes.
		option.setAutoRemoveTemp(false);

		// 关闭美肤模块
		option.disableModule(TuEditActionType.TypeSkin);

		// 设置需要处理的图片 (TuSdkResult 参数, 表示输入参数)
		component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo)
				.setTempFilePath(new File(result.imageSqlInfo.path)).setAutoDismissWhenCompleted(true).showComponent();
	}

	public void editMultipleImage(final Activity activity, String filePath, Handler mHandler){

		// A null or empty path returns before the Handler is stored, so the previous Handler stays
		// in place.
		if(TextUtils.isEmpty(filePath)){
			return;
		}

		this.mHandler = mHandler;

		// Once the filter manager has reported ready, the check is skipped.
		if(!isInitTuSdk){
			TuSdkApi.getInstance().checkTuSdkManager(activity);
		}

		TuSdkResult result = new TuSdkResult();
		// The bitmap and path are wrapped in a result shaped like album output, so
		// openEditMultiple handles them the same way, with no error and no fragment.
		result.image = BitmapHelper.getBitmap(new File(filePath));
		ImageSqlInfo info = new ImageSqlInfo();
		info.path = filePath;
		result.imageSqlInfo = info;
		openEditMultiple(activity, result, null, null);
	}

	public void showMultiple(final Activity act){

		componentHelper = new TuSdkHelperComponent(act);

		// Picks from the multi-select album go through the same multi-edit step as single album
		// picks.
		TuSdkGeeV1.albumMultipleCommponent(act, new TuSdkComponent.TuSdkComponentDelegate() {
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
				openEditMultiple(act, result, error, lastFragment);
			}
		}).showComponent();
	}

	//高级编辑
	private void openEditAdvanced(final Activity act, TuSdkResult result, Error error, TuFragment lastFragment){
		// The same guard as openEditMultiple: a null result or any error ends the flow silently.
		if (result == null || error != null) return;

		// 设置处理组件结果委托
		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
		{
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
			{
				TLog.d("onEditAdvancedComponentReaded: %s | %s", new Object[]{result, error});

				// Unlike the other callbacks, the path here comes from imageSqlInfo rather than
				// imageFile.
				ImageSqlInfo sql = result.imageSqlInfo;
				String path = sql.path;

				if(TuSdkApi.this.mHandler != null){
					TuSdkApi.this.mHandler.obtainMessage(ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path).sendToTarget();
				}else {
					ActNavigator.getInstance().goToAddStoryAct(act, ConstConfiguration.TUTUSDK_HANDLE_IMAGE, path, 1);
				}
			}
		};

		(lastFragment == null ? TuSdkGeeV1.editCommponent(componentHelper.activity(),delegate)
				: TuSdkGeeV1.editCommponent(lastFragment,delegate)).setImage(result.image).setImageSqlInfo(result.imageSqlInfo)
				.setTempFilePath(result.imageFile).setAutoDismissWhenCompleted(true).showComponent();
	}
}
