/*
 * Gson target for the work detail reply; result holds info and images.
 */
package com.android.scrawkingdom.works.detail.headView;

import com.android.scrawkingdom.common.CommonBean;

public class WorksDetailBean extends CommonBean {

	public WorksDetailResultBean result;
}
