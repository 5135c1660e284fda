/*
 * Serializable holder for a third-party login's type, openid, name and avatar.
 */
package com.android.scrawkingdom.me.login;

import java.io.Serializable;

/**
 * 第三方登陆用户信息类
 */
public class ThridPartyBean implements Serializable{
	public String type;//类型
	public String openid;//openid
	public String userName;//用户名称
	public String userFace;//用户头像
}
