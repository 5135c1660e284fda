/*
 * Gson target for one user in a search reply. The adapter shows face, username, signed and
 * countrenqi, and a row tap uses userid.
 */
package com.android.scrawkingdom.found.search;

/********************************************************
 * @title  搜索结果的数据解析
 *********************************************************/
public class SearchResultBean {
    public int userid;

    public String username;
    
    public String face;
    
    public String sex;
    
    public String signed;
    
    public String location;
    
    public String addtime;
    
    public int countwork;
    
    public int countrenqi;
    
    public int isfollow;
}
