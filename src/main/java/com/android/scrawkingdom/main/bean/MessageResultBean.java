package com.android.scrawkingdom.main.bean;

/**
 * Plain counters, one for each message type. The total in all is stored as received, not summed
 * here.
 */
public class MessageResultBean {
	// 总消息数
	public int all;
	// 系统消息数
	public int system;
	// 评论消息数
	public int comment;
	// @ 我 消息数
	public int at;
	// 私信
	public int sixin;
	// 关注
	public int follow;
	// 赞
	public int love;
}
