/*
 * Stand-in for the Umeng social SDK's TencentWbShareContent, which no registry serves: share content
 * for one platform. Tencent Weibo is not among the platforms the app shares to, so it has none.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		// Null here, while the Umeng class names Tencent Weibo.
		return null;
	}
}
