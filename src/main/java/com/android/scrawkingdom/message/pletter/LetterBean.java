/*
 * Gson target for one page of the conversation list: the paging totals plus that page's rows.
 */
package com.android.scrawkingdom.message.pletter;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class LetterBean extends CommonBean {
    public int totalmessage;
    public int onepageshow;
    public ArrayList<LetterResultBean> result;

}
