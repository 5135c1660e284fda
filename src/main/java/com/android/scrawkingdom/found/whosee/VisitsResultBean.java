/*
 * Gson target for one visiting user, holding the same profile fields as a search result row except
 * the follow flag.
 */
package com.android.scrawkingdom.found.whosee;

/********************************************************
 * @title  FoundVisitsBean子项
 * @Description 访问该用户的用户数据
 *********************************************************/
public class VisitsResultBean {
	/**用户的注册时间*/
	public String addtime;
	/**创作数量*/
	public int countwork;
	/**用户的人气*/
	public int countrenqi;
	
	public String username;
	/**头像地址*/
	public String face;
	
	public String location;

	public String sex;
	
	public String signed;
	public int userid;
}
