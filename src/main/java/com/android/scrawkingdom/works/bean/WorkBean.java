/*
 * Holds a paged works listing: per-page count, total works and the WorkResults entries
 * WorksListAdapter shows.
 */
package com.android.scrawkingdom.works.bean;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class WorkBean extends CommonBean {
	// 每页展示数量
	public int onepageshow;
	
	// 作品总数
	public int totalworks;
	
	public ArrayList<WorkResults> result;
}
