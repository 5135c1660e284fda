/*
 * One parsed comment: ids, commenter name, face URL, text and time.
 */
package com.android.scrawkingdom.works.detail.comment;

public class WorksCommentResultBean {
	public int commentid;
	public int userid;
	public String username;
	public String face;
	public String content;
	public String addtime;
}
