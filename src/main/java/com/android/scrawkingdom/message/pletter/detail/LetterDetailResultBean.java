/*
 * One message in a thread, parsed by Gson or built locally after sending.
 */
package com.android.scrawkingdom.message.pletter.detail;

public class LetterDetailResultBean {
	public int userid;
	public String username;
	public String face;
	public String content;
	public String addtime;
}
