/*
 * Stand-in for the Umeng social SDK's QQ handler, which no registry serves.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * Ignores all three arguments, unlike Umeng's handler.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QQ);
	}
}
