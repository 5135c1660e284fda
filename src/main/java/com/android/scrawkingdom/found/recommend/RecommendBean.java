/*
 * Holds one parsed reply from the recommended-users request, with its rows in result.
 */
package com.android.scrawkingdom.found.recommend;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class RecommendBean extends CommonBean {
	public ArrayList<RecommendResultBean> result;
}
