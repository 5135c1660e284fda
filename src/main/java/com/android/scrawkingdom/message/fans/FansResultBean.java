/*
 * One follow notification; its userid goes to the profile screen on tap.
 */
package com.android.scrawkingdom.message.fans;

public class FansResultBean {
	public int viewid;
	public int userid;
	public String username;
	public String face;
	public String content;
	public String addtime;
	public int newmessage;
}
