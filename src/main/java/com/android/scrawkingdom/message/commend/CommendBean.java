/*
 * Gson target for one comment-notification page: its items and the counts used for page math.
 */
package com.android.scrawkingdom.message.commend;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class CommendBean extends CommonBean {

	public ArrayList<CommendResultBean> result;
	public int onepageshow;
	public int totalmessage;
}
