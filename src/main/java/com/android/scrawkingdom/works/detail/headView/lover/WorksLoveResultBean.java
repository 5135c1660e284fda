/*
 * Small user entry: the id to open, a name, and the face value given to the image loader.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

public class WorksLoveResultBean {

	public int userid;
	public String username;
	public String face;
}
