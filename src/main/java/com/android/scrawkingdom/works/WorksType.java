package com.android.scrawkingdom.works;

/**
 * Values 1 to 4 match WorkMainAdapter's row order and the "worktype" extra it sends.
 */
public class WorksType {
	
	// Works type is 精选作品
	public static final int WORKS_SELECTED = 1;
	
	// Works type is 热门作品
	public static final int WORKS_HOT = 2;
	
	// Works type is 推荐作品
	public static final int WORKS_RECOMMEND = 3;
	
	// Works type is 最新作品
	public static final int WORKS_NEWEST = 4;
	
	public static final int WORKS_NEW = 5;
	
	public static final int WORKS_LIKEST = 6;
}
