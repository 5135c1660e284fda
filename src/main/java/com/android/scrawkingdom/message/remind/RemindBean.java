package com.android.scrawkingdom.message.remind;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/**
 * @ 提到我消息Bean
 * 
 * 该类中封装了提到我消息的数据。保存提到我消息的数据源
 * 
 */
public class RemindBean extends CommonBean {
	// 分页列表数据集合
	public ArrayList<RemindResultBean> result;
	// 消息总数
	public int totalmessage;
	// 每页显示的条数
	public int onepageshow;
}
