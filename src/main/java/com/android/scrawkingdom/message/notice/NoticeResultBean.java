/*
 * One system notice row; here viewid is an int and newmessage a string.
 */
package com.android.scrawkingdom.message.notice;

/**
 * Description : 系统通知列表项
 */
public class NoticeResultBean {
	public int userid;
	public String newmessage;
	public String username;
	public String content;
	public String addtime;
	public int viewid;
	public String face;
}
