/*
 * Parsed system-notice page: the two counts give pageCount, result the rows.
 */
package com.android.scrawkingdom.message.notice;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/**
 * Description :系统通知
 */
public class NoticeBean extends CommonBean{
	public int totalmessage;
	public int onepageshow;
	public ArrayList<NoticeResultBean> result;
}
