/*
 * Gson target for one page of users, plus the totals the activity uses to compute the page count.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class MoreLoverBean extends CommonBean{

	public ArrayList<MoreLoverResultBean> result;
	public int totaluser;
	public int onepageshow;
	
}
