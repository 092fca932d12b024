/*
 * Centered, full-width update prompt that shows a banner image from a VersionCheck, sized from the
 * screen width and the item's picture scale. Tapping the banner or the close button notifies an
 * optional VersionClick listener. isDismiss decides whether those taps and the back key close the
 * dialog, and whether the close button is shown at all.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.VersionCheck;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class UpdateDialog extends AppDialog {
	private ImageView banner;
	private ImageView btnClose;
	private VersionClick listener;
	
	public void setDismiss(boolean isDismiss) {
		this.isDismiss = isDismiss;
	}
	
	/**
	 * Defaults to true, but the constructor always overwrites it. setView reads it once when the
	 * view is built, so a later setDismiss changes tap and back behaviour but not the close
	 * button's visibility.
	 */
	boolean isDismiss = true;
	VersionCheck item;
	
	public UpdateDialog(Context context, VersionCheck item, boolean isDismiss) {
		super(context, R.style.normal_dialog);
		this.isDismiss = isDismiss;
		this.item = item;
	}
	
	@Override
	public void onBackPressed() {
		// When isDismiss is false, the back key is swallowed and the dialog stays open.
		if (isDismiss)
			dismiss();
	}
	
	@Override
	public void initView() {
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = LayoutParams.MATCH_PARENT;
		p.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p); // 设置生效
		// Clearing the decor view's padding lets the content reach the edges of the window.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		banner = (ImageView) findViewById(R.id.update_banner);
		btnClose = (ImageView) findViewById(R.id.btn_close);
		
		banner.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		setView();
	}
	
	private void setView() {
		// Banner width is the activity width less 29dp, and the height keeps the picture's ratio:
		// with 1000px of width and a pic_scale of 0.5, the banner is 500px tall.
		banner.getLayoutParams().width = getActivity().getWidth()
				- DisplayUtil.dip2px(context, 29);
		banner.getLayoutParams().height = (int) ((getActivity().getWidth()
				- DisplayUtil.dip2px(context, 29)) * item.getPic_scale());
		ImageUtil.getInstance().getDefaultImage(getActivity(), item.getPic(),
				banner);
		if (isDismiss)
			btnClose.setVisibility(View.VISIBLE);
		else
			btnClose.setVisibility(View.GONE);
	}
	
	public interface VersionClick {
		void onUpdateClick();
		
		void onCanceClick();
	}
	
	public void setVersionClick(VersionClick listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				// The listener is told first; the dialog then closes only if isDismiss allows it.
				if (listener != null)
					listener.onCanceClick();
				if (isDismiss)
					dismiss();
				break;
			case R.id.update_banner:
				if (listener != null)
					listener.onUpdateClick();
				if (isDismiss)
					dismiss();
				break;
			default:
				break;
		}
	}
	
	@Override
	public int getContentView() {
		return R.layout.dialog_update;
	}
}
