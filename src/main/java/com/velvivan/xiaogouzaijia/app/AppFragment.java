/*
 * Abstract base for the app's support-library fragments. It inflates the subclass layout,
 * remembers the hosting AppActivity, and forwards progress, dialog, logout and location calls to
 * that activity, most of them only while the fragment is added. initPage wraps the layout's
 * page_main view in a FrameLayout. After that, showDataPage, showLoadingPage, showEmptyPage and
 * showErrorPage swap the single child that frame holds. Further helpers drive a hint layout and a
 * footer error row for list views, a no-network label, and an action bar whose views initActionBar
 * must bind before any bar setter runs. String and resource lookups fall back from the fragment to
 * the activity when the fragment is not added.
 */
package com.velvivan.xiaogouzaijia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.growingio.android.sdk.collection.GrowingIO;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.message.MessageSystemActivityAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.GiveTipDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog.onHihtClick;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * Subclasses supply the layout id, initView and the retry action. Because onClick from
 * OnClickListener is not implemented here, each concrete subclass must provide it too.
 */
public abstract class AppFragment extends Fragment implements OnClickListener {
	/**
	 * Style code compared in the five-argument showErrorPage. Passing the current value (3)
	 * selects the small yellow retry text; any other value selects the larger dark gray one.
	 */
	public static int YELLOW=3;
	/**
	 * Root returned from onCreateView. findViewById searches only under it, so lookups before
	 * onCreateView run against null. initPage may repoint it to the wrapping frame.
	 */
	public ViewGroup containerView;

	/**
	 * Frame animation from the loading layout's image. It is started when the loading page is
	 * shown and stopped when any other page replaces it.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * The four page views that are exchanged inside frameLayout. Only initPage sets them, so
	 * before it runs the show methods return early or skip their text changes.
	 */
	View dataView;
	View errorView;
	View loadingView;
	View emptyView;
	/**
	 * Host that initPage creates in dataView's old slot. After initPage it always holds exactly
	 * one page view.
	 */
	private FrameLayout frameLayout;
	/**
	 * Context passed to initPage, cast to AppActivity. It is used to inflate the error, loading
	 * and empty layouts.
	 */
	AppActivity appContenxt;

	
	/**
	 * Runs when the lv_error view inside the error page is clicked.
	 */
	public abstract void onErrorListener();

	/**
	 * Layout resource id that onCreateView inflates.
	 */
	public abstract int getContentView();

	/**
	 * Called from onCreateView right after inflation sets containerView, so findViewById already
	 * works inside it. The layout is not yet attached to the fragment's container at this point.
	 */
	public abstract void initView();

	/**
	 * Set in onAttach only when the host is an AppActivity. It stays null otherwise, which is why
	 * most forwarding methods below check it.
	 */
	public AppActivity appActivity;
	private TextView notToNetworkView;

	/**
	 * Empty hook; subclasses override it to react to a state code.
	 */
	public void update(int state) {// update data

	}

	MapApi.OnLocationListenner mLocationListenner;

	/**
	 * Delegates to the host activity, and does nothing when the fragment is not hosted by an
	 * AppActivity.
	 */
	protected void startLocation(MapApi.OnLocationListenner l) {

		if (appActivity == null)
			return;
		appActivity.startLocation(l);
	}

	protected void stopLocation() {

		if (appActivity == null)
			return;
		appActivity.stopLocation();
	}

	/**
	 * Empty hook for subclasses that react to connectivity changes.
	 */
	public void refreshNetworkConnectionStatus(boolean hasNetWorkConnection) {

	}

	/**
	 * Captures the host for later delegation. A host that is not an AppActivity leaves appActivity
	 * unchanged.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		if (activity instanceof AppActivity) {
			this.appActivity = (AppActivity) activity;
		}
	}

	public UserManage getUserInstance() {
		return UserManage.getInstance();
	}

	/**
	 * Registers this fragment with the tracking library against its current activity.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrowingIO.getInstance().trackFragment(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the framework adds the returned view to the
		// container itself.
		containerView = (ViewGroup) inflater.inflate(getContentView(), container, false);

		initView();

		return containerView;

	}

	/**
	 * Searches from containerView, so it may only be called once onCreateView has set that field.
	 */
	public View findViewById(int resId) {
		return containerView.findViewById(resId);
	}

	/**
	 * Casts the given context, not appActivity, so the caller must pass an AppActivity. A null
	 * context is ignored.
	 */
	protected void showGuideDialog(Context context, int type) {
		if (context != null) {
			((AppActivity) context).showGuideDialog(context, type);

		}

	}

	/**
	 * Requires an AppActivity host, because appActivity is used here without a null check.
	 */
	protected void backKeyCallBack() {
		appActivity.backKeyCallBack();
	}

	/**
	 * Logs at error level regardless of the tag or message.
	 */
	protected void SystemOutLog(String tag, String msg) {
			Log.e(tag, msg);
	}

	/**
	 * Shows nothing when the fragment is detached, when StringUtil reports the message empty, or
	 * when there is no activity.
	 */
	protected void toast(String msg) {
		if (isAdded()) {
			if (!StringUtil.isEmpty(msg) && getActivity() != null) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Resolves the text through getAppString, so id must name a string resource.
	 */
	protected void toast(int id) {
		if (isAdded()) {
			if ( getActivity() != null) {
				Toast.makeText(getActivity(), getAppString(id), Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void toastNetWorkError() {
		if (isAdded()) {
			toast(R.string.network_error);
		}
	}

	protected void toastNetWorkTimeOutError() {
		if (isAdded()) {
			toast(R.string.network_error_timeout);
		}
	}

	/**
	 * Shows the waiting progress with the default loading text
	 */
	protected void showWaitingProgress() {
		if (isAdded()) {
			showWaitingProgress(getAppString(R.string.prgoress_text_isloading));
		}
	}

	/**
	 * Forwards to the host's progress indicator. It is a no-op without an AppActivity host, and
	 * closeProgress follows the same rule.
	 */
	protected void showWaitingProgress(String text) {
		if (appActivity != null) {
			appActivity.showWaitingProgress(text);
		}

	}

	public void closeProgress() {
		if (appActivity != null) {
			appActivity.closeProgress();
		}
	}



	/**
	 * Returns true only when both the local user session and the chat SDK session are logged in. A
	 * missing local session shows the login prompt. If only the chat session is missing, it shows
	 * the re-login dialog, which also marks the local user logged out. Example: local logged in
	 * and chat not logged in gives the re-login dialog and false.
	 */
	public boolean isLoginToDialog(final Context context) {
		if (!isLogin()) {

			//未登录时展示弹窗
			showHintLoginDialog(context);

			return false;

		}else {

			if (!DemoHXSDKHelper.getInstance().isLogined()){

				//在登录的情况下判断环信云服务器的登录状态
				showHihtReLoginDialog(context);

				return false;
			}

			return true;
		}

	}

	/**
	 * Clears the local login before asking, so the user ends up logged out whether they accept or
	 * cancel. The left button opens the login screen. The right button finishes the host if it is
	 * a chat or system-message screen, then sends a broadcast so receivers can update account
	 * state.
	 */
	public void showHihtReLoginDialog(final Context context) {
		if (isAdded()){

			getUserInstance().setLoginOut();

			showMultiHintDialog(context, "该账号已掉线或在其他地方登录，是否重新登录账号？", getAppString(R.string.dialog_btn_login), getAppString(R.string.cancel), new HintDialog.onHihtClick() {
				@Override
				public void onLeftClick() {

					ActNavigator.getInstance().goToLoginAct(context);

				}

				@Override
				public void onRightClick() {
					if (context instanceof ChatActivity || context instanceof MessageSystemActivityAct){

						((AppActivity)context).finish();

					}

					Intent intent=new Intent();
					//用于更改账号状态
					intent.setAction("com.xiaogouzaijia.foster.family.modification");
					context.sendBroadcast(intent);

				}
			});
		}
	}

	/**
	 * Step 1: initPage
	 * Step 2: onErrorListener
	 * Step 3: showLoadingPage or showEmptyPage or showErrorPage
	 * @param context
	 */
	protected void initPage(Context context) {


        // The context must be an AppActivity or this cast fails. It also serves as the inflation
        // context for the three state views.
        appContenxt = (AppActivity)context;
        // The subclass layout must contain a view with id page_main. Without it dataView is null
        // and the next line fails.
        dataView = findViewById(R.id.page_main);

        if (dataView.getParent() != null) {
            viewGroup = ((ViewGroup) dataView.getParent());
        } else {
            // dataView is the detached root of this fragment's layout, so the FrameLayout becomes the root.
            viewGroup = null;
        }
        // Inflated with no parent, so the XML root layout params are dropped. showIndexView later
        // gives each page MATCH_PARENT params inside the frame.
        errorView = LayoutInflater.from(appContenxt).inflate(R.layout.layout_errorview, null);
        errorView.findViewById(R.id.lv_error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorListener();
            }
        });
        loadingView = LayoutInflater.from(appContenxt).inflate(R.layout.layout_loadingview, null);
        // The loading image's src must be an animation drawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ((ImageView)loadingView.findViewById(R.id.vv_loading_image)).getDrawable();
        emptyView = LayoutInflater.from(appContenxt).inflate(R.layout.layout_emptyview, null);
        // Finds dataView's position among its siblings so the frame is inserted at the same index.
        // Example: parent children [header, page_main, footer] give index 1. With no parent the
        // loop runs zero times and index stays 0.
        int index = 0;
        int cout = viewGroup != null ? viewGroup.getChildCount() : 0;
        for (int i = 0; i < cout; i++) {
            if (dataView == viewGroup.getChildAt(i)) {
                index = i;
                break;
            }
        }
        // Reuses dataView's layout params for the frame so it occupies the same space. dataView
        // itself gets MATCH_PARENT params inside the frame below.
        ViewGroup.LayoutParams lp = dataView.getLayoutParams();
        frameLayout = new FrameLayout(getActivity());
        if (viewGroup != null) {
            // dataView must leave viewGroup first, since a view may have only one parent.
            // Otherwise the frameLayout.addView below would throw.
            viewGroup.removeViewAt(index);
            viewGroup.addView(frameLayout, index, lp);
        } else {
            if (lp != null) {
                frameLayout.setLayoutParams(lp);
            }
            // Repoints containerView to the frame that now contains dataView. If initPage runs
            // from initView, onCreateView then returns the frame as the fragment's root.
            if (dataView == containerView) {
                containerView = frameLayout;
            }
        }
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts in the data state, with dataView as the frame's only child.
        frameLayout.addView(dataView, params1);

	}

    /**
     * Original parent of page_main, or null when page_main was the layout root; set by initPage.
     */
    ViewGroup viewGroup;

    /**
     * Replaces the frame's content with v, sized to fill it. It does nothing until initPage has
     * run. The child-count check holds after that because the frame is never left empty. v must
     * not belong to another parent, and the page views only ever live in this frame.
     */
    public void showIndexView(View v) {
        if (dataView == null) {
            return;
        }
        if (frameLayout == null) {
            return;
        }
        if (frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(v, lp);
        }
    }

	/**
	 * Starts the animation before switching pages. An empty text keeps whatever tip was last set
	 * on the loading view.
	 */
	protected void showLoadingPage(String text){
		if (loadingView != null){
			startProgressLoading();
			showIndexView(loadingView);
			TextView vv_loading_tips =  (TextView)loadingView.findViewById(R.id.loading_tips_show);
			if (!StringUtil.isEmpty(text)){
				vv_loading_tips.setText(text);
			}
		}
	}

	/**
	 * Resets the tip to the default loading text while added, overwriting any custom text left by
	 * the other overload.
	 */
	protected void showLoadingPage(){
		if (loadingView != null){
			startProgressLoading();
			showIndexView(loadingView);
			TextView vv_loading_tips =  (TextView)loadingView.findViewById(R.id.loading_tips_show);
			if (isAdded())
				vv_loading_tips.setText(getAppString(R.string.loading_tips));


		}
	}

	/**
	 * The null checks cover calls made before initPage, when no loading view or animation exists
	 * yet.
	 */
	private void stopProgressLoading(){

		if (animationDrawable != null && animationDrawable.isRunning())
			animationDrawable.stop();

	}
	private void startProgressLoading(){
		if (animationDrawable != null && !animationDrawable.isRunning())
			animationDrawable.start();
	}

	/**
	 * Needs no null check on emptyView: before initPage, dataView is null and showIndexView
	 * returns early.
	 */
	public void showEmptyPage(){
		stopProgressLoading();

		showIndexView(emptyView);

	}
	/**
	 * An empty text leaves the previous tip in place.
	 */
	public void showEmptyPage(String text){
		if (emptyView != null){
			stopProgressLoading();
			showIndexView(emptyView);
			TextView tips =  (TextView)emptyView.findViewById(R.id.empty_tips_show);
			if (!StringUtil.isEmpty(text)){
				tips.setText(text);
			}
		}
	}
	/**
	 * Always sets the text, even when it is empty. resId 0 selects the default
	 * icon_null_information image; any other value is used as a drawable id.
	 */
	public void showEmptyPage(int resId,String text){
		if (emptyView != null){
			stopProgressLoading();
			showIndexView(emptyView);
			TextView tips =  (TextView)emptyView.findViewById(R.id.empty_tips_show);
			tips.setText(text);
			ImageView vv_empty_image = (ImageView)emptyView.findViewById(R.id.empty_image);
			if (resId == 0){
				vv_empty_image.setImageResource(R.drawable.icon_null_information);
			}else{
				vv_empty_image.setImageResource(resId);
			}

		}
	}

	/**
	 * Puts the original page_main view back into the frame.
	 */
	public void showDataPage(){
		stopProgressLoading();

		showIndexView(dataView);
	}
	public void showErrorPage(){

		stopProgressLoading();

		showIndexView(errorView);
	}
	/**
	 * Sets the tip and hides vv_error_refresh. The button stays hidden until the five-argument
	 * overload makes it visible again, because the no-argument form does not touch it.
	 */
	public void showErrorPage(String text){
		stopProgressLoading();

		showIndexView(errorView);
		if (errorView != null) {
			TextView tvTips = (TextView) errorView.findViewById(R.id.error_tips_show);
			tvTips.setText(text);
			((TextView)errorView.findViewById(R.id.vv_error_refresh)).setVisibility(View.GONE);
		}
	}
	/**
	 * Fully configures the error page. style equal to YELLOW gives 12sp yellow text, anything else
	 * 16sp dark gray, and the colors apply only while added. resId 0 selects pic_loading. An empty
	 * buttonTips hides the button despite the VISIBLE set earlier. A null listener keeps the
	 * button's previous listener.
	 */
	public void showErrorPage(String errorTips,String buttonTips,int resId,int style,final OnClickListener listener){
		stopProgressLoading();

		showIndexView(errorView);
		if (errorView != null){
			TextView tvTips =  (TextView)errorView.findViewById(R.id.error_tips_show);
			tvTips.setText(errorTips);
			TextView rewriteLoadText =  (TextView)errorView.findViewById(R.id.vv_error_refresh);
			rewriteLoadText.setVisibility(View.VISIBLE);
			ImageView vv_error_image = (ImageView)errorView.findViewById(R.id.error_image);
			//改变按钮文字的样式
			if (style == YELLOW){
				rewriteLoadText.setTextSize(12);
				if (isAdded()){
					rewriteLoadText.setTextColor(getAppResources().getColor(R.color.yellow));
				}

			}else{
				rewriteLoadText.setTextSize(16);
				if (isAdded()){
					rewriteLoadText.setTextColor(getAppResources().getColor(R.color.dark_gray));
				}
			}
			if (listener != null){
				rewriteLoadText.setOnClickListener(listener);
			}
			if (resId == 0){
				vv_error_image.setImageResource(R.drawable.pic_loading);
			}else{
				vv_error_image.setImageResource(resId);
			}
			if (StringUtil.isEmpty(buttonTips)){
				rewriteLoadText.setVisibility(View.GONE);
			}else{
				rewriteLoadText.setVisibility(View.VISIBLE);
				rewriteLoadText.setText(buttonTips);
			}
		}
	}

	/**
	 * Page-start reporting here pairs with the page-end call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UMengMobclickAgent.getInstance().onPageStart(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengMobclickAgent.getInstance().onPageEnd(getContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 用于刷新fragment
	public void setRefreshBundle(Bundle b, boolean refresh) {

	}

	/**
	 * Empty hooks; subclasses override them to receive a bundle.
	 */
	public void setRefreshBundle(Bundle b) {

	}

	/**
	 * Returns false by default; subclasses may override it to return true.
	 */
	public boolean onCallback() {

		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Shows the default hint dialog
	 *
	 * @param ctx
	 * @param message
	 */
	protected void showDefaultHintDialog(Context ctx, String message) {
		if (appActivity != null && isAdded())
			appActivity.showDefaultHintDialog(ctx, message);
	}

	/**
	 * Shows a hint dialog with a single button
	 *
	 * @param ctx
	 * @param title
	 * @param message
	 */
	protected void showSingleHintDialog(Context ctx, String title, String message) {
		if (appActivity != null && isAdded())
			appActivity.showSingleHintDialog(ctx, title, message);
	}

	/**
	 * Shows a hint dialog with two buttons
	 *
	 * @param ctx
	 * @param message
	 * @param onHihtClick
	 */
	protected void showMultiHintDialog(Context ctx, String message, onHihtClick onHihtClick) {
		// Fills in the default title and the sure and cancel labels, then delegates to the
		// six-argument overload, which also checks appActivity.
		if (isAdded())
			showMultiHintDialog(ctx, getAppString(R.string.warm_prompt), message, getAppString(R.string.sure), getAppString(R.string.cancel), onHihtClick);
	}

	/**
	 * Shows a hint dialog with two buttons
	 *
	 * @param ctx
	 * @param message
	 */
	protected void showMultiHintDialog(Context ctx, String title, String message, String leftButton, String rightButton, onHihtClick onHihtClick) {

		if (appActivity != null && isAdded())
			appActivity.showMultiHintDialog(ctx, title, message, leftButton, rightButton, onHihtClick);

	}
	/**
	 * Defaults only the title; the caller chooses both button labels.
	 */
	public void showMultiHintDialog(Context ctx,  String message, String leftButton, String rightButton, onHihtClick onHihtClick) {
		if (isAdded())
			showMultiHintDialog(ctx, getAppString(R.string.warm_prompt), message, leftButton, rightButton, onHihtClick);

	}

	protected void logout(boolean isImmediately) {
		if (appActivity != null && isAdded())
			appActivity.logout(isImmediately);
	}

	public boolean isLogin() {
		return getUserInstance().isLogin();
	}


	/**
	 * Falls back from the fragment, to appActivity, to the activity ActManager reports as current.
	 * Colors and strings can therefore still be read after detach, provided some activity is
	 * current.
	 */
	public Resources getAppResources() {

		if (isAdded()) {
			return getResources();
		} else if (appActivity != null) {

			return appActivity.getResources();
		} else {

			return ActManager.getScreenManager().currentActivity().getResources();
		}

	}

	/**
	 * Returns an empty string only when getAppResources yields null.
	 */
	public String getAppString(int id) {
		if (isAdded()) {
			return getString(id);
		} else if (getAppResources() != null) {
			return getAppResources().getString(id);
		} else {
			return "";
		}

	}

	/**
	 * Screen width in pixels from the display metrics, or 0 when there is no activity; getHeight
	 * mirrors it for the height.
	 */
	public int getWidth() {

		if (isAdded()) {
			return getAppResources().getDisplayMetrics().widthPixels;
		} else if (getActivity() != null) {
			return getActivity().getResources().getDisplayMetrics().widthPixels;
		} else {
			return 0;
		}
	}

	public int getHeight() {

		if (isAdded()) {
			return getAppResources().getDisplayMetrics().heightPixels;
		} else if (getActivity() != null) {
			return getActivity().getResources().getDisplayMetrics().heightPixels;
		} else {
			return 0;
		}
	}

	/**
	 * Requires an attached activity. It switches the window to hidden soft input only when the
	 * mode is unspecified, then hides the keyboard for the focused view, if there is one.
	 */
	public void hideSoftKeyboard() {

		// 隐藏软键盘
		if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		if (getActivity().getCurrentFocus() != null)
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Unlike the single-argument form, this has no activity fallback and returns a single space
	 * when the fragment is detached.
	 */
	public String getAppString(int resId, Object... formatArgs) {
		if (isAdded()) {
			return getString(resId, formatArgs);
		} else {
			return " ";
		}

	}

	/**
	 * Casts getActivity() to AppActivity, so the host must be one.
	 */
	public void toGiveTipDialog(final String header, final String seemMessage, boolean isHideClickTip, ResultListener listener) {
		GiveTipDialog giveTipDialog = new GiveTipDialog((AppActivity) getActivity(), header, seemMessage, isHideClickTip);
		giveTipDialog.setResultListener(listener);
		giveTipDialog.show();

	}

	public  AppFragment getAppFragment(){return this;}
	/**
	 * Collapses the label's height to 0 as well as hiding it. showNotNetworkView only restores
	 * visibility, not the height.
	 */
	public void hideListViewNotNetworkHead(){

		if (notToNetworkView!=null){
			notToNetworkView.getLayoutParams().height = 0;
			notToNetworkView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a dialog asking the user to log in
	 * @param ctx
	 */
	public void showHintLoginDialog(Context ctx) {

		if (isAdded()) {

			// Passes the login-prompt text as the message and the default title. The right button
			// opens login; the left callback is empty.
			showMultiHintDialog(ctx, getAppString(R.string.dialog_title_touristcantoperate), getAppString(R.string.dialog_btn_towalkagain), getAppString(R.string.dialog_btn_login), new HintDialog.onHihtClick() {
				@Override
				public void onRightClick() {
					ActNavigator.getInstance().goToLoginAct(ctx);

				}

				@Override
				public void onLeftClick() {

				}
			});
		}

	}




	//添加 listview 在最上面的无网络提示标签
	public  View  addNotNetworkView(){


		// The layout must contain foster_tv_notwork. The label starts hidden and is also returned
		// to the caller.
		notToNetworkView = (TextView)findViewById(R.id.foster_tv_notwork);
		notToNetworkView.setVisibility(View.GONE);
		return notToNetworkView;
	}
	//显示无网络提示标签
	public void  showNotNetworkView(){

		if (notToNetworkView!=null){
			notToNetworkView.setVisibility(View.VISIBLE);
		}
	}
	//关闭无网络提示标签
	public  void  hideNotNetworkView(){
		if (notToNetworkView!=null){
			notToNetworkView.setVisibility(View.GONE);
		}

	}

		/*************************************页面数据展示开始*****************************************/

	private RelativeLayout listViewHintLayout;

	/**
	 * Views inside listViewHintLayout, looked up again on every show or hide call.
	 */
	private AnimationDrawable loadAnimation;

	private ImageView loadImageView;

	private TextView tvLabel;

	/**
	 * 操作listView 的显示
	 *
	 * @param footerHeight footerView的高度
	 */
	public void showListViewWaitingProgress(int footerHeight) {


		// Requires addListViewPage first, since listViewHintLayout is used without a check. The
		// load area's height is the screen height minus footerHeight in raw pixels, e.g. 1920 -
		// 300 = 1620. showListViewHint instead converts its argument from dp.
		listViewHintLayout.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) listViewHintLayout.findViewById(R.id.pageNodata_ly_load);
		ViewGroup.LayoutParams p = layout.getLayoutParams();
		p.height = getHeight() - footerHeight;
		layout.setLayoutParams(p);

		loadImageView = (ImageView) layout.findViewById(R.id.pageNodata_iv_load);

		tvLabel = (TextView) layout.findViewById(R.id.pageNodata_tv_text);


			// The background must be an animation drawable for the cast and start below.
			loadImageView.setBackgroundResource(R.drawable.ani_load);

		loadAnimation = (AnimationDrawable) loadImageView.getBackground();

		loadAnimation.start();



		tvLabel.setText("加载中...");


	}


	/**
	 * @Message 对listView 显示的空白数据提示
	 */
	public RelativeLayout addListViewPage() {

		// Inflated without a parent and hidden. The caller must add the returned layout to its
		// view tree before the show methods have a visible effect.
		listViewHintLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.page_nodata, null);
		listViewHintLayout.setVisibility(View.GONE);

		return listViewHintLayout;
	}


	/**
	 *
	 * @param footerHeight
	 * @param hint 提示字符
	 */
	public void showListViewHint(int footerHeight, String hint) {



		// The height is the screen height minus footerHeight dp converted to pixels. For example,
		// if 50 dp is 150 px, then 1920 - 150 = 1770. The static empty icon replaces the loading
		// animation as the background.
		RelativeLayout layout = (RelativeLayout) listViewHintLayout.findViewById(R.id.pageNodata_ly_load);

		loadImageView = (ImageView) layout.findViewById(R.id.pageNodata_iv_load);
		tvLabel = (TextView) layout.findViewById(R.id.pageNodata_tv_text);
		loadImageView.setBackgroundResource(R.drawable.icon_null_information);

		ViewGroup.LayoutParams p = layout.getLayoutParams();

		p.height = getHeight() - DisplayUtil.dip2px(getActivity(), footerHeight);

		layout.setLayoutParams(p);

		TextView tv = (TextView) listViewHintLayout.findViewById(R.id.pageNodata_tv_text);

		tv.setText(hint);

		listViewHintLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapses the load area to height 0 and hides the layout. It also resets the image
	 * background, and the next showListViewWaitingProgress installs the animation again.
	 */
	public void hideListViewHint() {


		RelativeLayout layout = (RelativeLayout) listViewHintLayout.findViewById(R.id.pageNodata_ly_load);

		loadImageView = (ImageView) layout.findViewById(R.id.pageNodata_iv_load);
		tvLabel = (TextView) layout.findViewById(R.id.pageNodata_tv_text);
		loadImageView.setBackgroundResource(R.drawable.icon_null_information);

		ViewGroup.LayoutParams p = layout.getLayoutParams();

		p.height = 0;

		layout.setLayoutParams(p);

		listViewHintLayout.setVisibility(View.GONE);
	}

	/**
	 * @Message 对listView 最后一行显示的数据加载失败的提示
	 */
	LinearLayout mChildrlError;
	/**
	 * Footer-row views bound by addListViewLoadError. They are only touched when mChildrlError is
	 * non-null.
	 */
	ImageView mChildivErrorLoad;
	TextView mChildtvErrorText;
	Button mChildbtnErrorLoad;


	/**
	 * Adds a non-selectable footer whose row is visible but 0 pixels high. It takes no space until
	 * listViewLoadFail or listViewLoadFailNull gives it 200 dp.
	 */
	public void addListViewLoadError(ListView listView) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_error, null);
		mChildrlError = (LinearLayout) view.findViewById(R.id.lve_rl);
		mChildrlError.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
		params.height = 0;
		mChildrlError.setLayoutParams(params);

		mChildivErrorLoad = (ImageView) view.findViewById(R.id.lve_iv_load);
		mChildtvErrorText = (TextView) view.findViewById(R.id.lve_tv_text);
		mChildbtnErrorLoad = (Button) view.findViewById(R.id.lve_btn_load);
		listView.addFooterView(view, null, false);
	}

	/**
	 * Collapses the footer row back to zero height; a no-op before addListViewLoadError.
	 */
	public void listViewLoaded() {
		if (mChildrlError != null) {
			ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
			params.height = 0;
			mChildrlError.setLayoutParams(params);
		}
	}

	/**
	 * Expands the row to 200 dp, hides the image, and sets the tip with extra bottom padding. It
	 * then shows the retry button wired to listener. Returns the row, or null if the footer was
	 * never added.
	 */
	public View listViewLoadFail(String tips, OnClickListener listener) {
		if (mChildrlError != null) {
			ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
			params.height = DisplayUtil.dip2px(getActivity(), 200);
			mChildrlError.setLayoutParams(params);
			mChildivErrorLoad.setBackgroundResource(R.drawable.icon_null_information);
			mChildivErrorLoad.setVisibility(View.GONE);
			mChildtvErrorText.setText(tips);
			mChildtvErrorText.setPadding(DisplayUtil.dip2px(getActivity(), 30), DisplayUtil.dip2px(getActivity(), 12), DisplayUtil.dip2px(getActivity(), 30), DisplayUtil.dip2px(getActivity(), 100));
			mChildbtnErrorLoad.setVisibility(View.VISIBLE);
			mChildbtnErrorLoad.setOnClickListener(listener);
		}

		return mChildrlError;
	}

	/**
	 * Same layout as listViewLoadFail, but the retry button is hidden and no listener is set.
	 */
	public void listViewLoadFailNull(String tips) {
		if (mChildrlError != null) {
			ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
			params.height = DisplayUtil.dip2px(getActivity(), 200);
			mChildrlError.setLayoutParams(params);
			mChildivErrorLoad.setBackgroundResource(R.drawable.icon_null_information);
			mChildivErrorLoad.setVisibility(View.GONE);
			mChildtvErrorText.setText(tips);
			mChildtvErrorText.setPadding(DisplayUtil.dip2px(getActivity(), 30), DisplayUtil.dip2px(getActivity(), 12), DisplayUtil.dip2px(getActivity(), 30), DisplayUtil.dip2px(getActivity(), 100));
			mChildbtnErrorLoad.setVisibility(View.GONE);

		}

	}
	/*************************************页面数据展示结束*****************************************/
	public void setBarBackgroundResource(int id) {
		// mActionBar is set only by initActionBar, which must run first.
		mActionBar.setBackgroundResource(id);
	}
	private View mActionBar;
	public  TextView mCenterText;
	private LinearLayout mLeft;
	public LinearLayout mRight;
	private View mBarline;
	/**
	 * Binds the bar views by fixed ids from the subclass layout, and the bar methods below rely on
	 * these fields. Any id missing from the layout leaves its field null.
	 */
	protected void initActionBar() {
		mActionBar = findViewById(R.id.bar_mainlayout);
		mCenterText = (TextView) findViewById(R.id.bar_tv_center);
		mBarline = findViewById(R.id.bar_bottom_line);
		mLeft = (LinearLayout) findViewById(R.id.bar_ly_left);
		mRight = (LinearLayout) findViewById(R.id.bar_ly_right);

	}

	public void hideBarLine() {
		mBarline.setVisibility(View.INVISIBLE);
	}

	/**
	 * The listener is set on the whole left container, so each call replaces the previous left
	 * listener while the added views accumulate.
	 */
	protected TextView addLeftOnClickListener(String text, OnClickListener lister) {
		TextView tv = new TextView(getActivity());
		tv.setTextSize(14);
		tv.setTextColor(getAppResources().getColor(R.color.middle_gray));
		tv.setText(text);
		tv.setPadding(DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 12), 0, DisplayUtil.dip2px(getActivity(), 12));
		mLeft.setOnClickListener(lister);
		mLeft.addView(tv);
		return tv;
	}

	/**
	 * Width is 45 dp for the first child and 36 dp for later ones. The layout params already exist
	 * because addView has just assigned the container's default params.
	 */
	protected ImageView addLeftOnClickListener(int resourceId, OnClickListener lister) {
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(resourceId);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		mLeft.setOnClickListener(lister);
		mLeft.addView(iv);
		if (mLeft.getChildCount() > 1) {
			iv.getLayoutParams().width = DisplayUtil.dip2px(getActivity(), 36);
		} else {
			iv.getLayoutParams().width = DisplayUtil.dip2px(getActivity(), 45);
		}
		iv.getLayoutParams().height = DisplayUtil.dip2px(getActivity(), 45);
		return iv;
	}
	/**
	 * Same as the resource overload, with the fixed back-button drawable.
	 */
	protected ImageView addLeftOnClickListener(OnClickListener lister) {
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(R.drawable.icon_introdution_button_back);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		mLeft.setOnClickListener(lister);
		mLeft.addView(iv);
		if (mLeft.getChildCount() > 1) {
			iv.getLayoutParams().width = DisplayUtil.dip2px(getActivity(), 36);
		} else {
			iv.getLayoutParams().width = DisplayUtil.dip2px(getActivity(), 45);
		}
		iv.getLayoutParams().height = DisplayUtil.dip2px(getActivity(), 45);
		return iv;
	}

	/**
	 * Unlike the left side, the listener goes on the new view itself, so several right-side items
	 * can each keep their own handler.
	 */
	protected TextView addRightOnClickListener(String text, OnClickListener lister) {
		TextView tv = new TextView(getActivity());
		tv.setTextSize(14);
		tv.setTextColor(getAppResources().getColor(R.color.dark_gray));
		tv.setText(text);
		tv.setPadding(0, DisplayUtil.dip2px(getActivity(), 12), DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 12));
		tv.setOnClickListener(lister);
		mRight.addView(tv);
		return tv;
	}

	protected ImageView addRightOnClickListener(int resourceId, OnClickListener lister) {
		ImageView iv = new ImageView(getActivity());
		iv.setPadding(0, DisplayUtil.dip2px(getActivity(), 12), DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 12));
		iv.setImageResource(resourceId);
		iv.setOnClickListener(lister);
		mRight.addView(iv);
		return iv;
	}
	/**
	 * This and setBarRightMessage both reuse the single bar_iv_right view, so the last call
	 * decides its icon and listener.
	 */
	protected ImageView setBarRightMore( OnClickListener lister) {
		ImageView iv = (ImageView)findViewById(R.id.bar_iv_right);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.icon_introdution_button_share);
		iv.setOnClickListener(lister);
		return iv;
	}
	protected ImageView setBarRightMessage( OnClickListener lister) {
		ImageView iv = (ImageView)findViewById(R.id.bar_iv_right);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.icon_channel_title_message);
		iv.setOnClickListener(lister);
		return iv;
	}

	protected void setBarCenterText(String text) {
		if (mCenterText != null)
			mCenterText.setVisibility(View.VISIBLE);
		mCenterText.setText(text);
	}

	/**
	 * colorId is passed straight to setTextColor, so it must be a color value, not a color
	 * resource id.
	 */
	protected void setBarCenterTextColor(int colorId) {
		mCenterText.setVisibility(View.VISIBLE);
		mCenterText.setTextColor(colorId);
	}

}
