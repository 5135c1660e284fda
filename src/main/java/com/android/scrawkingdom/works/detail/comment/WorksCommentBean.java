/*
 * Gson target for a comment list reply; result holds the comments.
 */
package com.android.scrawkingdom.works.detail.comment;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class WorksCommentBean extends CommonBean {

	public ArrayList<WorksCommentResultBean> result;

}
