/*
 * Common reply fields inherited by server reply beans such as FoundAttentionBean.
 */
package com.android.scrawkingdom.common;

public class CommonBean {

	public int status;
	public String page;
	public String message;
	
}
