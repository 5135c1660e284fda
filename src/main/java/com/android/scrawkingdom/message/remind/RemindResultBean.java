package com.android.scrawkingdom.message.remind;

/**
 * 提到我 Result Bean
 * 
 */
public class RemindResultBean {
	// 作品id
	public String viewid;
	// 用户名字
	public String username;
	// 用户id
	public int userid;
	// 提到我的消息内容
	public String content;
	// 提到我的时间
	public String addtime;
	// 头像
	public String face;
	/**
	 * Filled by Gson from the field of the same name.
	 */
	public int newmessage;
}
