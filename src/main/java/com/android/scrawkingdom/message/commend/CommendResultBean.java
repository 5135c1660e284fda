/*
 * One comment notification row; viewid is passed on as the albumid of the opened work.
 */
package com.android.scrawkingdom.message.commend;

public class CommendResultBean {
	public String viewid;
	public int userid;
	public String username;
	public String face;
	public String content;
	public String addtime;
	public int newmessage;
}
