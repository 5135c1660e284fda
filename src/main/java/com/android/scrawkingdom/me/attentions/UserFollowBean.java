/*
 * Parsed follow-list response: page size, total users and this page's users.
 */
package com.android.scrawkingdom.me.attentions;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class UserFollowBean extends CommonBean{

	public int onepageshow;
	public int totaluser;

	public ArrayList<UserFollowResultBean> result;
	
}
