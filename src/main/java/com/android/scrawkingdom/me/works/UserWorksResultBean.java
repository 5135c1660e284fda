/*
 * One work in a user's works list; the adapter shows pic, face, name and username, and opens the
 * details by albumid.
 */
package com.android.scrawkingdom.me.works;

public class UserWorksResultBean {

	public String albumid;
	public String name;
	public String pic;
	public int photos;
	public String face;
	public String username;
	public int userid;
	public String addtime;
	public String love;
	public String view;
	public String comment;
	public int isselect;
}
