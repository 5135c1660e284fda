/*
 * One followed work with its author, as Gson reads it from the list reply's result array.
 */
package com.android.scrawkingdom.found.attention;

public class AttentionResultBean {
	public int userid;
	public String username;
	public String face;
	public int love;
	public int photos;
	public String view;
	public String comment;
	public String albumid;// 作品id
	public String addtime;
	public String pic;
	public String name;//作品名称
	public int isselectpublic;
}
