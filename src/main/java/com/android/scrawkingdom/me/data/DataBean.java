/*
 * Response wrapper whose result holds one user's profile data.
 */
package com.android.scrawkingdom.me.data;

import com.android.scrawkingdom.common.CommonBean;

public class DataBean extends CommonBean {

	public DataResult result;
	
}
