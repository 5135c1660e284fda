/*
 * Gson target for one page of a thread, with total and per-page counts used to compute the page
 * count.
 */
package com.android.scrawkingdom.message.pletter.detail;

import com.android.scrawkingdom.common.CommonBean;

import java.util.ArrayList;

public class LetterDetailBean extends CommonBean {
    public int totalmessage;
    public int onepageshow;
    public ArrayList<LetterDetailResultBean> result;
}
