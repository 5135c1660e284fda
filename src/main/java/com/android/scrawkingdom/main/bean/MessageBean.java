/*
 * Response wrapper whose result field carries the per-category message counts.
 */
package com.android.scrawkingdom.main.bean;

import com.android.scrawkingdom.common.CommonBean;

public class MessageBean extends CommonBean {

	public MessageResultBean result;
}
