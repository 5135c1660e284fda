/*
 * Gson target for a work detail reply's result: the work's info record and its image list.
 */
package com.android.scrawkingdom.works.detail.headView;

import java.io.Serializable;
import java.util.ArrayList;

public class WorksDetailResultBean {

	public WorksDetailInfo workinfo;
	public ArrayList<WorksDetailImage> workimages;


	public class WorksDetailInfo {
		public int albumid;
		public int comment;
		public String content;

		public String name;
		public int view;
		public int userid;
		public String face;
		public String username;
		public long addtime;
		public int love;
		/**
		 * 0 means the current user has not loved the work; setView treats any other value as
		 * loved.
		 */
		public int myloveed;
		public String signed;
	}

	/**
	 * One image of the work; pic is its URL, and setView shares the first one.
	 */
	public class WorksDetailImage implements Serializable {
		public String pic;
	}
}
