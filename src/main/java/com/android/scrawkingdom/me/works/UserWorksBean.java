/*
 * One page of a user's works, with the total count and page size used for paging.
 */
package com.android.scrawkingdom.me.works;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class UserWorksBean extends CommonBean {

	public int totalworks;
	public int onepageshow;
	public ArrayList<UserWorksResultBean> result;
}
