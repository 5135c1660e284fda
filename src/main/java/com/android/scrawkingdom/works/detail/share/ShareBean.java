/*
 * Plain holder for the text, title, link and image used by a share.
 */
package com.android.scrawkingdom.works.detail.share;

/**
 * 分享所需的相关参数
 *  
 */
public class ShareBean {
	public String content;
	public String imageUrl;
	public String title;
	public String url;
}
