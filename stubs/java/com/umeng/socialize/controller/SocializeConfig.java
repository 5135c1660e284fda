/*
 * Stand-in for the Umeng social SDK's configuration, which no registry serves: it keeps the
 * platform handlers that were added (setSsoHandler, or a handler's addToSocialSDK), one per
 * platform. Each platform has its own request code for getSsoHandler.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final int REQUEST_CODE_BASE = 5650;

	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (Map.Entry<SHARE_MEDIA, UMSsoHandler> e : handlers.entrySet()) {
			if (REQUEST_CODE_BASE + e.getKey().ordinal() == requestCode) {
				return e.getValue();
			}
		}
		return null;
	}

	/**
	 * Ignores the URL here. The Umeng SDK uses it as the redirect address for Sina Weibo
	 * authorization.
	 */
	public void setSinaCallbackUrl(String url) {
	}

	boolean hasHandler(SHARE_MEDIA platform) {
		return handlers.containsKey(platform);
	}
}
