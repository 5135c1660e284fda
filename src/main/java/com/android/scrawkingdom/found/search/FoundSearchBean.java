/*
 * Gson target for one page of the user-search reply: the found users, plus the total and per-page
 * counts that SearchActivity turns into a page count.
 */
package com.android.scrawkingdom.found.search;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

/********************************************************
 * @title  搜出来的数据解析
 *********************************************************/
public class FoundSearchBean extends CommonBean {
    
    public ArrayList<SearchResultBean> result;
    
    public int totaluser;
    
    public int onepageshow;

}
