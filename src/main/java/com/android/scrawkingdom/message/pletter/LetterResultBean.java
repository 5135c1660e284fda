/*
 * One conversation row parsed by Gson; newmessage drives the unread badge, and msgindex identifies
 * the thread.
 */
package com.android.scrawkingdom.message.pletter;

public class LetterResultBean {
    public int userid;
    public String username;
    public String face;
    public int newmessage;
    public String content;
    public String uptime;
    public String msgindex;
}
