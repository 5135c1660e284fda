/*
 * Holds the section lists of one focus result: selected, hot, recommended and new works plus home
 * pictures. The four work lists share the WorkBean field set.
 */
package com.android.scrawkingdom.works.bean;

import java.util.ArrayList;

public class FocusResultBean {
	
	public ArrayList<Selectwork> selectwork;
	
	public ArrayList<Hotwork> hotwork;
	
	public ArrayList<Recommend> recommend;
	
	public ArrayList<Newwork> newwork;
	
	public ArrayList<Homeadv> homeadv;
	
	
	/**
	 * Every count here is a String, unlike the int counts in WorkResults; the empty subclasses
	 * below let WorkMainAdapter treat any section's items as WorkBean.
	 */
	public class WorkBean {
		// 作品名称
		public String name;
		
		// 作品专辑id
		public String albumid;
		
		public String photos;
		
		// 用户id
		public String userid;
		
		// 作者头像
		public String face;
		
		// 用户名称
		public String username;
		
		// 作品访问量
		public String view;
		
		// 作品评论数
		public String comment;
		
		// 作品喜欢数
		public String love;
		
		// 作品图片
		public String pic;
		
		// 添加时间
		public String addtime;
			
	}
	
	public class Selectwork extends WorkBean {
		
	}
	
	public class Hotwork extends WorkBean {
		
	}
	
	public class Recommend extends WorkBean {
		
	}
	
	public class Newwork extends WorkBean {
		
	}
	
	public class Homeadv {
		
		// 图片URL
		public String url;
		
		// 图片
		public String pic;
	}
}
