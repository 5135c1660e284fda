/*
 * One recommended user from the reply: text fields about the user, a type code, and a list of
 * works that each carry a picture and an album id.
 */
package com.android.scrawkingdom.found.recommend;

import java.util.ArrayList;

public class RecommendResultBean {
	public String title;
	public String username;
	public String vinfo;
	public String addr;
	public String addtime;
	public String sex;
	public String userface;
	public int type;

	public ArrayList<RecommendWork> works = new ArrayList<RecommendWork>();

	public class RecommendWork {
		public String pic;
		public String albumid;
	}
}
