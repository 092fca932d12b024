/*
 * Handles a launch that carries a data URI: it finishes every open activity and opens the main
 * screen, passing the URI's "url" query parameter when it is non-empty.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.net.Uri;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class WebAppAct extends AppActivity
{

	public WebAppAct()
	{
	}

	@Override
	public void initView()
	{
		Uri uri = getIntent().getData();
		// Without a data URI nothing is cleared or opened, and this screen stays on the welcome
		// layout.
		if (uri == null)
			return;
		isWebApp = true;
		String url = uri.getQueryParameter("url");
		// Clears the existing activity stack before the main screen starts, so the new main screen
		// is the only one left.
		ActManager.getScreenManager().finishAllActivity();
		if (!StringUtil.isEmpty(url))
		{
			ActNavigator.getInstance().goToMainAct(WebAppAct.this, url);
		}
		else
		{
			ActNavigator.getInstance().goToMainAct(WebAppAct.this);
		}
	}

	@Override
	public int getContentView()
	{
		return R.layout.act_welcome;
	}

	@Override
	public void onErrorListener()
	{
	}
}
