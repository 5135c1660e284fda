/*
 * Adds one FocusResultBean, holding the section lists, to the CommonBean fields.
 */
package com.android.scrawkingdom.works.bean;

import com.android.scrawkingdom.common.CommonBean;

public class WorkFocusBean extends CommonBean {

	public FocusResultBean result;
}
