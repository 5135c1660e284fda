/*
 * One user entry of the follow list as read from the JSON response.
 */
package com.android.scrawkingdom.me.attentions;

public class UserFollowResultBean {
	
	public String face;
	public int userid;
	public String sex;
	public String username;
	public String addtime;
	public int countrenqi;
	public int countwork;
	public String location;
	public String signed;
	
}
