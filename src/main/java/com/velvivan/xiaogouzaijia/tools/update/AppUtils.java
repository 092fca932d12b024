/*
 * Static helpers for app version info, number formatting and level icons. The version getters read
 * this package's PackageInfo and fall back to 0 or an empty string on a null context or a failed
 * lookup. radixNum writes a number's digits in another base as a decimal string. setFamilyStar
 * turns a score into a row of level icons and picks the icon set by whether the context is
 * FamilyServiceManagerAct.
 */
package com.velvivan.xiaogouzaijia.tools.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceManagerAct;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class AppUtils {
	public static int getVersionCode(Context context) {
		try {
			return context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode : 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 将十进制数转换为指定进制，各位数字拼成字符串返回
	 * 
	 * @param decimalNum
	 * @param radix
	 * @return
	 */
	public static String radixNum(int decimalNum, int radix) {

		// b is the decimal place value (1, 10, 100…) and b2 collects each base digit at that
		// place. For radixNum(5, 2): digit 1 gives b2=1, digit 0 leaves b2=1, digit 1 gives
		// b2=101, and the result is "101". An input of 0 skips the loop and returns "0".
		int b1, b2 = 0, b = 1;

		while (decimalNum != 0) {
			b1 = decimalNum % radix;
			decimalNum = decimalNum / radix;
			b2 = b2 + b1 * b;
			b = b * 10;
		}
		return b2 + "";
	}

	/**
	 * Only appends ImageViews and never clears familyLevel first, so calling it twice doubles the
	 * icons. A score of 0 or less adds nothing.
	 */
	public static void setFamilyStar(Context context, LinearLayout familyLevel, int score) {
		if (score > 0 && score <= 5) {
			for (int i = 0; i < score; i++) {
				ImageView starLevel = new ImageView(context);
				// The right padding is 3dp converted to pixels, while the bottom padding is a raw
				// 3 pixels.
				starLevel.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 3);
				starLevel.setImageResource(context instanceof FamilyServiceManagerAct ? R.drawable.icon_jiatingguanli_dengji1
						: R.drawable.icon_jiatingliebiaohexiangqing_dengji1);
				familyLevel.addView(starLevel);
			}
		} else if (score > 5 && score <= 30) {
			// The count is rounded up to 5-point steps and then reduced by one. A score of 6 gives
			// 1 icon, 10 gives 1, 12 gives 2 and 30 gives 5.
			int scoreW = (score % 5 > 0) ? (score / 5) : (score / 5 - 1);
			for (int i = 0; i < scoreW; i++) {
				ImageView starLevel = new ImageView(context);
				starLevel.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 3);
				starLevel.setImageResource(context instanceof FamilyServiceManagerAct ? R.drawable.icon_jiatingguanli_dengji2
						: R.drawable.icon_jiatingliebiaohexiangqing_dengji2);
				familyLevel.addView(starLevel);
			}
		} else if (score > 30 && score <= 180) {
			// The same rule in 30-point steps: 31 gives 1 icon, 60 gives 1, 61 gives 2 and 180
			// gives 5.
			int scoreZ = (score % 30 > 0) ? (score / 30) : (score / 30 - 1);
			for (int i = 0; i < scoreZ; i++) {
				ImageView starLevel = new ImageView(context);
				starLevel.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 3);
				starLevel.setImageResource(context instanceof FamilyServiceManagerAct ? R.drawable.icon_jiatingguanli_dengji3
						: R.drawable.icon_jiatingliebiaohexiangqing_dengji3);
				familyLevel.addView(starLevel);
			}
		} else if (score > 180 && score <= 780) {
			// The score is shifted by 30 before counting 150-point steps. 181 becomes 151, which
			// gives 1 icon, and 780 becomes 750, which gives 4.
			int scoreZu = score - 30;
			int scoreZuan = (scoreZu % 150 > 0) ? (scoreZu / 150) : (scoreZu / 150 - 1);
			for (int i = 0; i < scoreZuan; i++) {
				ImageView starLevel = new ImageView(context);
				starLevel.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 3);
				starLevel.setImageResource(context instanceof FamilyServiceManagerAct ? R.drawable.icon_jiatingguanli_dengji4
						: R.drawable.icon_jiatingliebiaohexiangqing_dengji4);
				familyLevel.addView(starLevel);
			}
		} else if (score > 780) {
			// Above 780 the count is fixed: 4 icons up to 1000 and 5 icons above it.
			for (int i = 0; i < ((score > 1000) ? 5 : 4); i++) {
				ImageView starLevel = new ImageView(context);
				starLevel.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 3);
				starLevel.setImageResource(context instanceof FamilyServiceManagerAct ? R.drawable.icon_jiatingguanli_dengji4
						: R.drawable.icon_jiatingliebiaohexiangqing_dengji4);
				familyLevel.addView(starLevel);
			}
		}

	}

}
