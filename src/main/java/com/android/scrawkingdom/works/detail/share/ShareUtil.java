/*
 * Wraps one shared social-sharing service to register share platforms, fill in per-platform
 * content and post a share. configPlatforms registers the Sina, QQ, QQ Zone and WeChat handlers.
 * setShareContent builds a content object for each platform from one ShareBean. performShare then
 * posts to the chosen platform. All three methods work on the same static service, so handlers and
 * content set by the first two stay in place for later performShare calls, which rely on them
 * being set up first.
 */
package com.android.scrawkingdom.works.detail.share;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {
	/* umeng的相关信息 */
	private static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	public static void performShare(final Activity mActivity,SHARE_MEDIA platform) {  
        

        // The outcome is reported only through the listener; this method returns as soon as the
        // post is started.
        mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
          
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
            	// A code of 200 appends the success text to the platform's name; any other code
            	// appends the failure text instead.
            	String showText = platform.toString();
                if (eCode == 200) {
                	showText += "分享成功";
                } else {
                	showText += "分享失败";
                }
                // The Activity is captured by the anonymous listener, which is why the parameter
                // is declared final.
                Toast.makeText(mActivity,showText, Toast.LENGTH_SHORT).show();
            }
        });
    }
	/**
	 * 配置分享平台
	 * 
	 * 
	 */
	public static void configPlatforms(Activity mActivity) {
		// 设置新浪SSO
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// QQ and QQ Zone are registered before the two WeChat handlers, and each helper builds its
		// own handlers from the given Activity.
		addQQQZonePlatform(mActivity);
		addWXPlatform(mActivity);
	}

	/**
	 * 配置分享内容
	 * 
	 * @param shareBean
	 *            key(content:分享内容，url:点击后跳转的地址，imageurl:分享的图片)
	 */
	public static void setShareContent(Activity mActivity,ShareBean shareBean) {
		// 配置新浪
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				appId, appKey);
		// A QQ Zone handler bound to this Activity is registered here as well, next to the Sina
		// handler set just above.
		qZoneSsoHandler.addToSocialSDK();
		// Sets the general text first; each platform-specific object below carries its own copy of
		// the same text.
		mController.setShareContent(shareBean.content);

		// 设置分享图片
		UMImage localImage = new UMImage(mActivity, shareBean.imageUrl);
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareBean.content);
		weixinContent.setTitle(shareBean.title);
		weixinContent.setTargetUrl(shareBean.url);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);

		// 微信朋友圈的分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareBean.content);
		circleMedia.setTitle(shareBean.title);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(shareBean.url);
		mController.setShareMedia(circleMedia);

		// qq空间的分享
		// 设置分享图片, 参数2为图片的URL地址
		UMImage qzoneImage = new UMImage(mActivity,
				shareBean.imageUrl);
		qzoneImage.setTargetUrl(shareBean.url);
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(shareBean.content);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(shareBean.url);
		// 设置分享内容的标题
		qzone.setTitle(shareBean.title);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareBean.content);
		qqShareContent.setTitle(shareBean.title);
		qqShareContent.setTargetUrl(shareBean.url);
		qqShareContent.setShareMedia(localImage);
		mController.setShareMedia(qqShareContent);

		// Tencent Weibo content gets only the text, with no title, link or image.
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(shareBean.content);
		mController.setShareMedia(tencent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(shareBean.title);
		sinaContent.setShareContent(shareBean.content);
		sinaContent.setTargetUrl(shareBean.url);
		sinaContent.setShareMedia(localImage);
		mController.setShareMedia(sinaContent);
		//设置新浪的回调地址
		mController.getConfig().setSinaCallbackUrl("com.android.scrawkingdom");
	}

	/**
	 * 添加QQ和QQ空间平台支持
	 * @param mActivity
	 */
	private static void addQQQZonePlatform(Activity mActivity) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,
				appKey);
		// The QQ and QQ Zone handlers are built from the same id and key, and each is registered
		// through its own addToSocialSDK call.
		qqSsoHandler.addToSocialSDK();
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享 微信的分享分为两种，
	 * 一种是普通的分享给微信里面的好友。 另一种是分享到微信朋友圈.
	 * 
	 * @param mActivity
	 */
	private static void addWXPlatform(Activity mActivity) {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 支持微信
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId,
				appSecret);
		// setToCircle(true) is the only difference between the two WeChat handlers and makes this
		// one the Moments target.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

}
