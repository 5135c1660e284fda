/*
 * One received like; its viewid opens works detail as the album id.
 */
package com.android.scrawkingdom.message.love;

/**
 * Description : 赞列表项
 */
public class LoveResultBean {
	public int userid;
	public int newmessage;
	public String username;
	public String content;
	public String addtime;
	public String viewid;
	public String face;
}
