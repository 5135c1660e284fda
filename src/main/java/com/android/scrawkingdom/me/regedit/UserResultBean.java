/*
 * User record inside a registration response; RegeditActivity reads only userid, username and
 * face.
 */
package com.android.scrawkingdom.me.regedit;

public class UserResultBean {
	public int userid;
	public String username;
	public String face;
	public String email;
	public String logintime;
	public String token;
	public String location;
	public int score;
}
