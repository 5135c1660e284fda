/*
 * Parsed reply for one likes page; totals give pageCount, result the rows.
 */
package com.android.scrawkingdom.message.love;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/**
 * Description :赞列表
 */
public class LoveBean extends CommonBean{
	
	public int totalmessage;
	public int onepageshow;
	public ArrayList<LoveResultBean> result;
}
