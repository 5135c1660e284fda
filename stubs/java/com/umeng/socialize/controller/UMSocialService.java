/*
 * Stand-in for the Umeng social SDK's service, which no registry serves. No network: postShare
 * answers 200 when a handler for the platform was added and share content was set, else 40000;
 * deleteOauth answers 200; doOauthVerify and getPlatformInfo answer with a fixed stand-in user of
 * the platform. Every answer arrives on the main thread.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareText;
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String text) {
		shareText = text;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final int code = config.hasHandler(platform)
				&& (shareText != null || shareMedia.containsKey(platform)) ? 200 : 40000;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, code, new SocializeEntity());
			}
		});
	}

	/** Without a platform there is no authorization to remove, and no answer comes. */
	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		if (platform == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, new SocializeEntity());
			}
		});
	}

	/**
	 * Platform authorization. Answers with the stand-in user of the platform, whose uid is
	 * "<platform lower-case>-openid-1".
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", platform.name().toLowerCase(Locale.ROOT) + "-openid-1");
				listener.onComplete(value, platform);
			}
		});
	}

	/** The platform's user info: screen_name "<PLATFORM>用户" and an empty profile_image_url. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("screen_name", platform.name() + "用户");
				info.put("profile_image_url", "");
				listener.onComplete(200, info);
			}
		});
	}
}
