/*
 * Stand-in for the Umeng social SDK's platform handler, which no registry serves: a handler for
 * one platform. addToSocialSDK adds it to the shared service's configuration ("com.umeng.share",
 * the descriptor the app uses), which lets postShare succeed for that platform.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {

	protected SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public void addToSocialSDK() {
		UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().setSsoHandler(this);
	}

	/** No platform app takes part here, so there is nothing to finish. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
