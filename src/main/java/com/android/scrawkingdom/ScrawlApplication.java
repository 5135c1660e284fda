/*
 * Sets up app-wide state when the process starts and ends the process on request. onCreate fills
 * SystemVal and opens the database; exit finishes the given activity and calls stopProcess. If
 * SystemVal.platform holds an authorization, stopProcess first has the share service remove it and
 * kills the process only from that removal's callback. mContext is static so the static exit can
 * use it once onCreate has run.
 */
package com.android.scrawkingdom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.me.data.db.DatabaseHelper;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ScrawlApplication extends Application {

	private static Context mContext; // 全局ctx

	private SQLiteDatabase mSqlite;
	private DatabaseHelper helper;
	/** Controller **/
	private static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so screen metrics and the stored login are in SystemVal before any activity
		// reads them.
		SystemVal.init(this);

		mContext = this;
		helper = DatabaseHelper.getInstance(this);
		mSqlite = helper.getReadableDatabase();
	}

	// 退出程序
	public static void exit(Activity activity) {
		// A userid of 0 is what SystemVal.init loads when none is stored, so only a stored
		// non-zero id is registered with the push service, under a tag built from the id.
		if (SystemVal.userid != 0) {
			XGPushManager.registerPush(mContext, "poo-" + SystemVal.userid);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
		stopProcess(activity);
	}

	/**
	 * Removes the platform authorization, then ends the process once the removal has answered. Any
	 * exception is only printed.
	 */
	public static void stopProcess(Context context) {
		try {
			if (SystemVal.platform != null) {
				// logout's answer clears the platform and comes back here to end the process.
				logout(context, SystemVal.platform);
				return;
			}
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage("com.android.scrawkingdom");
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void logout(final Context context, final SHARE_MEDIA platform) {
		mController.deleteOauth(context, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString()
									+ "平台授权失败[" + status + "]";
						}
						// Cleared on success and failure alike, so the nested stopProcess call
						// takes the kill branch instead of logging out again.
						SystemVal.platform = null;
						stopProcess(context);
					}
				});

	}
}
