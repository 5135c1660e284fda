/*
 * Serializable record of one user's profile and counters, filled by Gson from JSON keys matching
 * these field names when MeFragment parses a UserDataBean.
 */
package com.android.scrawkingdom.main.bean;

import java.io.Serializable;

public class UserDataResultBean implements Serializable {

	public int userid;
	public String username;
	public String face;
	public String location;
	public int level;
	public int score;

	public int sex;
	public int countfans;
	public int countfollow;
	public int countwork;
	public int countlove;
	public int countrenqi;
	public String signed;
	public int myfollowed;
	public int isv;
	public String isvinfo;
}
