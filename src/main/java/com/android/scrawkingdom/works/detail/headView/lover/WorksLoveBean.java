/*
 * Gson shape for a list of WorksLoveResultBean entries, adding result to the CommonBean fields.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class WorksLoveBean extends CommonBean{

	public ArrayList<WorksLoveResultBean> result;
}
