/*
 * Stand-in for the Umeng social SDK's listeners, which no registry serves: the ones the app
 * implements, plus SignInListener for the platform sign-in stand-in (UMSocialService.signIn).
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	public interface SignInListener {
		void onComplete(int status, String openid, String name, String face);
	}
}
