package com.android.scrawkingdom.works.bean;

/**
 * Item type of WorksListAdapter; its albumid is what a click passes to WorksDetailActivity.
 */
public class WorkResults {
	// 作品名称
	public String name;
			
	// 系列专辑id
	public String albumid;
	
	// 作品用户id
	public int userid;
	
	// 页数统计
	public int photos;
	
	// 用户名
	public String username;
	
	// 用户头像
	public String face;
	
	// 作品view查看数量
	public int view;
	
	// 作品评论数量
	public int comment;
	
	// 作品喜欢数
	public int love;
	
	// 作品图片
	public String pic;
	
	// 作者添加时间
	public String addtime;
	
}
