/*
 * Gson target for one page of a visitor list, with the same page-count fields as the search reply
 * and a list of visitor rows.
 */
package com.android.scrawkingdom.found.whosee;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/********************************************************
 * @title 数据解析
 * @Description  访问该用户的用户数据集合
 * 
 *********************************************************/
public class FoundVisitsBean extends CommonBean {	
	/**每页显示的访问过他数量*/
	public int onepageshow;
	/**总共有多少条记录*/
	public int totaluser;
	
	public ArrayList<VisitsResultBean>result ;
}
