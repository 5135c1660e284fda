/*
 * Gson target for a registration response: inherited common fields such as message, plus result.
 */
package com.android.scrawkingdom.me.regedit;

import com.android.scrawkingdom.common.CommonBean;

public class UserBean extends CommonBean {
	public UserResultBean result;
}
