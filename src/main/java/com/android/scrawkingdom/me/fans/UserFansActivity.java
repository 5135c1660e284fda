/*
 * Subclasses UserAttentionsActivity, and its constructor's only work is to set its own layout,
 * list view, title string and action name.
 */
package com.android.scrawkingdom.me.fans;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.attentions.UserAttentionsActivity;

/**
 *@Description 我的粉丝：与关注列表相同的页面，请求user/fans
 */
public class UserFansActivity extends UserAttentionsActivity {

	public UserFansActivity() {
		layoutRes = R.layout.me_userfans;
		listRes = R.id.me_fans_listview;
		titleRes = R.string.me_fans;
		action = "fans";
	}
}
