/*
 * A full-width popup with five platform buttons. onClick maps each button id to its SHARE_MEDIA
 * value, and performShare passes the activity, this board's ShareBean and the platform to
 * ShareUtil, then closes the popup. The bean is fixed when the board is built, so sharing other
 * content needs a new board. Clicks from any other id are ignored.
 */
package com.android.scrawkingdom.works.detail.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.scrawkingdom.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 标题栏的分享面板：点击一个平台后，用ShareBean的内容通过ShareUtil分享
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;
	private ShareBean mShareBean;

	public CustomShareBoard(Activity activity, ShareBean share) {
		super(activity);
		mActivity = activity;
		mShareBean = share;
		initView();
	}

	private void initView() {
		// Inflated without a parent; the popup sizes the root itself through setWidth and
		// setHeight below.
		View rootView = View.inflate(mActivity, R.layout.custom_board, null);
		rootView.findViewById(R.id.weibo).setOnClickListener(this);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击面板外部时关闭
		setFocusable(true);
		// A PopupWindow closes on an outside touch only when it has a background. A fully
		// transparent one leaves the layout's own look unchanged.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weibo:
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
		}
	}

	private void performShare(SHARE_MEDIA platform) {
		// The shared service posts the content set last, so this board's bean is set first.
		ShareUtil.setShareContent(mActivity, mShareBean);
		ShareUtil.performShare(mActivity, platform);
		// Closed only after both ShareUtil calls have returned.
		dismiss();
	}
}
