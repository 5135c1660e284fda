/*
 * Stand-in for the Umeng social SDK's share image, which no registry serves: holds the picture's
 * URL and the link; nothing is loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String imageUrl;
	private String targetUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
