/*
 * Static store of screen metrics, the stored user and notice counts, read across the app; init
 * fills the screen and user fields from the Context and saved preferences.
 */
package com.android.scrawkingdom.data;

import android.content.Context;
import android.util.DisplayMetrics;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SystemVal {
	public static float sysDensity = 0;
	public static int sysDensityDpi = 0;
	public static int sysWidth = 0;
	public static int sysHeight = 0;
	public static int appHeadBannerHeight = 0;

	public static String userName = "";
	public static String face = "";
	public static String local_face = "";
	public static String local_location = "";

	// 用户信息
	public static String userNum;
	public static String psw;
	public static int userid;

	// 提醒信息
	public static int allCount;
	public static int noticeCount;
	public static int letterCount;

	public static int remindCount;
	public static int fansCount;
	public static int loveCount;
	public static int commendCount;

	public static SHARE_MEDIA platform;

	public static void init(Context ctx) {
		try {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			sysDensity = dm.density;
			sysDensityDpi = dm.densityDpi;
			// Shorter and longer sides, so the values do not depend on orientation; the banner
			// height is the width divided by 2.5, e.g. 1080 px gives 432.
			sysWidth = Math.min(dm.widthPixels, dm.heightPixels);
			sysHeight = Math.max(dm.widthPixels, dm.heightPixels);
			appHeadBannerHeight = (int) (sysWidth / 2.5);
			
			// The defaults stand for no stored login: userid 0 and empty strings.
			userid = PreferenceUtil.getInteger(ctx, "KEY_USER_ID", 0);
			userNum = PreferenceUtil.getString(ctx, "KEY_USER_NUM", "");
			psw = PreferenceUtil.getString(ctx, "KEY_USER_PSW", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
