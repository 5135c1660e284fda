/*
 * A user's profile fields, with sex, province and city as ints and the account bindings grouped in
 * Openidbind.
 */
package com.android.scrawkingdom.me.data;

public class DataResult {


	public String username;
	public String location;
	public String sign;
	public int province;
	public int city;
	public int sex;
	public String face;
	public Openidbind openidbind;
	
	public class Openidbind{
		public String mob;
		public String weixin;
		public String email;
		public String qq;
		public String weibo;
	}
	
}
