/*
 * Serializable response holding a list of user records plus the total user count and page size.
 */
package com.android.scrawkingdom.main.bean;

import com.android.scrawkingdom.common.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDataBean extends CommonBean implements Serializable {

	public ArrayList<UserDataResultBean> result;
	
	// 注册的人数
	public int totaluser;
	
	// 每页显示的数目
	public int onepageshow;
}
