/*
 * Paged reply of followed works; totalworks and onepageshow give the page count.
 */
package com.android.scrawkingdom.found.attention;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/** 我的关注 **/
public class FoundAttentionBean extends CommonBean {

	public int totalworks;
	public int onepageshow;
	public ArrayList<AttentionResultBean> result;
	
}
