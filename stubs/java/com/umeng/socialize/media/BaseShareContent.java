/*
 * Stand-in for the Umeng social SDK's share content, which no registry serves: the common base of
 * the per-platform content classes, holding what the app sets.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String text, title, targetUrl;
	private UMImage image;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();
}
