/*
 * Gson target for one follow-notification page: its items plus the counts for page math.
 */
package com.android.scrawkingdom.message.fans;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class FansBean extends CommonBean {

	public ArrayList<FansResultBean> result;
	public int onepageshow;
	public int totalmessage;
}
