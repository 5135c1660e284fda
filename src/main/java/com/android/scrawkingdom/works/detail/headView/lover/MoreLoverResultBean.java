/*
 * One user row from the response; the adapter shows some fields, and a tap passes userid on.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

public class MoreLoverResultBean {

	public int userid;
	public String username;
	public String face;
	public int countwork;
	public int countrenqi;
	public String sex;
	public String signed;
	public String location;
	public String addtime;
}
