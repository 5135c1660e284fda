/*
 * Builds the header of a work's detail page: it inflates the layout, then fetches the work's
 * details and its list of lovers over HTTP and fills the views as each reply arrives. The detail
 * reply is stored in bean and drives the author block, text, counts, image pager, love button
 * state and share content. The lovers reply fills loveBeans, which notifyLoverView renders into a
 * grid of at most six. Clicks open the author's profile or the full lover list, toggle the current
 * user's love through addLove or deleteLove, or share to one platform; isLove, hasLove and
 * loveBeans are shared between the click handler and the request callbacks.
 */
package com.android.scrawkingdom.works.detail.headView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.me.UserDataActivity;
import com.android.scrawkingdom.widget.ad.SquarePageIndicator;
import com.android.scrawkingdom.widget.common.WaitingView;
import com.android.scrawkingdom.works.detail.headView.lover.MoreLoverActivity;
import com.android.scrawkingdom.works.detail.headView.lover.WorksLoveBean;
import com.android.scrawkingdom.works.detail.headView.lover.WorksLoveResultBean;
import com.android.scrawkingdom.works.detail.headView.lover.WorksLoveView;
import com.android.scrawkingdom.works.detail.share.ShareBean;
import com.android.scrawkingdom.works.detail.share.ShareUtil;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.pandaspace.imageloader.PandaspaceImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksDetailHeadView implements View.OnClickListener {

	private LinearLayout headView;
	private Context mContext;
	/**
	 * Parsed detail reply; null until doRequest succeeds, so setView and the click cases that read
	 * it check it first.
	 */
	private WorksDetailBean bean;
	private TextView worksName;
	private TextView worksTime;
	private TextView worksContent;
	private TextView worksSeeCount;
	private TextView worksCommendCount;
	private TextView worksLoveCount;
	private RelativeLayout loveBg;
	private TextView love;
	private TextView loved;
	private TextView delLove;
	private LinearLayout loveGridView;
	private TextView moreLove;
	private ImageView shareSina, shareQQSpace, shareQQ, shareWeixinQuan,
			shareWeixin;
	private WorksDetailImageAdapter imageAdapter;
	/**
	 * Built in setView and null until the details load, which is why onClick checks it before
	 * handing it back to ShareUtil.
	 */
	private ShareBean shareBean;
	/**
	 * Lovers shown in the grid: requestLove appends to it, addLove inserts at the front,
	 * deleteLove removes from it, and notifyLoverView renders it.
	 */
	private ArrayList<WorksLoveResultBean> loveBeans = new ArrayList<WorksLoveResultBean>();
	/**
	 * Set once an add succeeds in this view and never cleared in this class; while true, taps on
	 * the love button do nothing, including the remove path.
	 */
	private boolean hasLove = false;
	/**
	 * Whether the current user loves the work as far as this view knows. setView sets it from
	 * myloveed, each successful add or delete flips it, and a tap uses it to choose addLove or
	 * deleteLove.
	 */
	private boolean isLove = false;
	private RelativeLayout userLayout;
	private TextView userName;
	private TextView userSign;
	private ImageView userFace;
	private ViewPager worksPager;
	private SquarePageIndicator mIndicator;
	/**
	 * Kept from the constructor; the requests take the id as an argument, and the click handler
	 * uses bean's albumid instead.
	 */
	private String albumid;

	/**
	 * The views must exist before the two requests start, because both reply handlers write
	 * straight into them. The requests run independently and may finish in either order. mContext
	 * must be an Activity, since setView and onClick cast it.
	 */
	public WorksDetailHeadView(Context mContext, String albumid) {
		this.mContext = mContext;
		this.albumid = albumid;
		initHeadView();
		doRequest(albumid);
		requestLove(albumid);
	}

	/**
	 * Only finds views and wires click listeners; nothing is shown until setView or
	 * notifyLoverView runs.
	 */
	private void initHeadView() {
		headView = (LinearLayout) View.inflate(mContext,
				R.layout.works_detail_head, null);
		userLayout = (RelativeLayout) headView
				.findViewById(R.id.works_user_layout);
		userLayout.setOnClickListener(this);
		userFace = (ImageView) headView.findViewById(R.id.works_useriamge);
		userName = (TextView) headView.findViewById(R.id.works_username);
		userSign = (TextView) headView.findViewById(R.id.works_sign);
		worksPager = (ViewPager) headView.findViewById(R.id.pager);
		mIndicator = (SquarePageIndicator) headView
				.findViewById(R.id.indicator);
		mIndicator.setSnap(true);
		worksName = (TextView) headView.findViewById(R.id.works_name);
		worksTime = (TextView) headView.findViewById(R.id.works_time);
		worksContent = (TextView) headView.findViewById(R.id.works_content);
		worksSeeCount = (TextView) headView.findViewById(R.id.works_see_count);
		worksCommendCount = (TextView) headView
				.findViewById(R.id.works_commend_count);
		worksLoveCount = (TextView) headView.findViewById(R.id.works_love_count);
		loveBg = (RelativeLayout) headView.findViewById(R.id.works_love_layout);
		loveBg.setOnClickListener(this);
		love = (TextView) headView.findViewById(R.id.works_love);
		loved = (TextView) headView.findViewById(R.id.works_loved);
		delLove = (TextView) headView.findViewById(R.id.works_dtelove);
		loveGridView = (LinearLayout) headView.findViewById(R.id.lover_content);
		moreLove = (TextView) headView.findViewById(R.id.lover_more);
		moreLove.setOnClickListener(this);
		shareSina = (ImageView) headView.findViewById(R.id.works_sina);
		shareSina.setOnClickListener(this);
		shareQQSpace = (ImageView) headView.findViewById(R.id.works_qqspace);
		shareQQSpace.setOnClickListener(this);
		shareQQ = (ImageView) headView.findViewById(R.id.works_qq);
		shareQQ.setOnClickListener(this);
		shareWeixinQuan = (ImageView) headView.findViewById(R.id.works_weixinquan);
		shareWeixinQuan.setOnClickListener(this);
		shareWeixin = (ImageView) headView.findViewById(R.id.works_weixin);
		shareWeixin.setOnClickListener(this);
	}

	/**
	 * Does nothing until the detail reply has been parsed into bean.
	 */
	private void setView() {
		if (bean != null) {
			// Assumes result and workinfo are present; if either is absent this throws, and the
			// catch in doRequest's onSuccess ends the update without a message.
			WorksDetailResultBean.WorksDetailInfo info = bean.result.workinfo;
			PandaspaceImageLoader.loadImage(userFace, info.face,
					R.drawable.user_face);
			userName.setText(info.username);
			userSign.setText(info.signed);
			worksName.setText(info.name);
			// Date takes addtime as milliseconds since the epoch.
			worksTime.setText(getDateToString(info.addtime));
			worksContent.setText(info.content);
			worksSeeCount.setText("看过:" + info.view);
			worksCommendCount.setText("评论:" + info.comment);
			worksLoveCount.setText("喜欢:" + info.love);
			// A new adapter is made on each call, and the indicator is reattached at page 0.
			imageAdapter = new WorksDetailImageAdapter(mContext,
					bean.result.workimages);
			worksPager.setAdapter(imageAdapter);
			mIndicator.setViewPager(worksPager, 0);
			// A myloveed of 0 shows the plain love label. Any other value shows the remove label
			// on the loved background.
			if (bean.result.workinfo.myloveed == 0) {
				isLove = false;
				love.setVisibility(View.VISIBLE);
				loved.setVisibility(View.GONE);
				delLove.setVisibility(View.GONE);
				loveBg.setBackgroundResource(R.drawable.works_detail_love_bg);
			} else {
				isLove = true;
				love.setVisibility(View.GONE);
				loved.setVisibility(View.GONE);
				delLove.setVisibility(View.VISIBLE);
				loveBg.setBackgroundResource(R.drawable.works_detail_loved_bg);
			}

			// get(0) below needs at least one image. With none it throws after shareBean is
			// assigned, so the setShareContent call at the end is skipped.
			shareBean = new ShareBean();
			shareBean.title = bean.result.workinfo.name;
			shareBean.content = bean.result.workinfo.username + "："
					+ bean.result.workinfo.name;
			shareBean.imageUrl = bean.result.workimages.get(0).pic;
			shareBean.url = "http://www.scrawl.example/m.php?app=work&action=view&albumid="
					+ bean.result.workinfo.albumid;
			// The content ends up as username, a full-width colon, the work name, a newline and
			// the page URL. For example, user A with work B and albumid 12 gives "A：B" followed by
			// a line holding the URL ending in albumid=12.
			shareBean.content = shareBean.content + "\n" + shareBean.url;
			// Both calls cast mContext, so a non-Activity context throws ClassCastException here.
			ShareUtil.configPlatforms((Activity) mContext);
			ShareUtil.setShareContent((Activity) mContext, shareBean);
		}
	}

	public View getView() {
		return headView;
	}

	/**
	 * The pattern uses the default locale and time zone. For example, a time falling on 5 March at
	 * 14:07 local time formats as "03月05日 14:07".
	 */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 HH:mm");
		return sf.format(d);
	}

	/**
	 * Sends a GET with the album id and SystemVal.userid as query parameters. On success the body
	 * is parsed into bean and setView runs; any exception in parsing or binding is swallowed, so a
	 * bad reply leaves the header unfilled. On failure the library's message is shown as a toast.
	 */
	public void doRequest(String albumid) {

		final String mUrl = "http://www.scrawl.example/api.php?app=work&action=workview";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("albumid", albumid + "");
		params.addQueryStringParameter("myuserid", SystemVal.userid + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							Gson gson = new Gson();
							bean = gson.fromJson(result, WorksDetailBean.class);
							setView();
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Fetches the users who loved the work. Only a status of 1 with a non-null result changes
	 * anything: a non-empty list is appended to loveBeans and rendered, and an empty one hides the
	 * grid. Failures and parse errors produce no message.
	 */
	public void requestLove(String albumid) {

		final String mUrl = "http://www.scrawl.example/api.php?app=work&action=worklove";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("albumid", albumid + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							Gson gson = new Gson();
							WorksLoveBean bean = gson.fromJson(result,
									WorksLoveBean.class);
							if (bean.status == 1 && bean.result != null) {
								if (bean.result.size() > 0) {
									// Appends rather than replaces, so entries already in
									// loveBeans stay ahead of the fetched ones.
									loveBeans.addAll(bean.result);
									notifyLoverView();
								} else {
									loveGridView.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Rebuilds the grid from scratch each time by clearing it, then adding one WorksLoveView for
	 * each of the first six beans at most. The more link shows at six or more lovers: with exactly
	 * six, all six appear and the link still shows; with five, five appear and the link is hidden.
	 */
	private void notifyLoverView() {
		loveGridView.removeAllViews();
		loveGridView.setVisibility(View.VISIBLE);
		WorksLoveView loveView;
		WorksLoveResultBean mBean;
		if (loveBeans.size() > 6) {
			for (int i = 0; i < 6; i++) {
				mBean = loveBeans.get(i);
				loveView = new WorksLoveView(mContext, mBean);
				loveGridView.addView(loveView.getView());
			}
		} else {
			for (int i = 0; i < loveBeans.size(); i++) {
				mBean = loveBeans.get(i);
				loveView = new WorksLoveView(mContext, mBean);

				loveGridView.addView(loveView.getView());
			}
		}
		if (loveBeans.size() >= 6) {
			moreLove.setVisibility(View.VISIBLE);
		} else {
			moreLove.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Only the share icons are ImageViews: the shared service posts the content set last.
		if (view instanceof ImageView && shareBean != null)
			ShareUtil.setShareContent((Activity) mContext, shareBean);
		switch (view.getId()) {
		// Needs bean because the author's userid comes from the detail reply; taps before it
		// arrives do nothing.
		case R.id.works_user_layout:
			if (bean == null)
				break;
			intent = new Intent(mContext, UserDataActivity.class);
			intent.putExtra("userid", bean.result.workinfo.userid);
			mContext.startActivity(intent);
			break;
		case R.id.works_love_layout:
			// A toggle needs a signed-in user (userid not 0), no earlier successful add in this
			// view, and loaded details. The button changes only after the server replies with
			// status 1.
			if (SystemVal.userid != 0 && !hasLove && bean != null) {
				if (!isLove) {
					addLove(mContext, bean.result.workinfo.albumid,
							SystemVal.userid);
				} else {
					deleteLove(mContext, bean.result.workinfo.albumid,
							SystemVal.userid);
				}
			}
			break;
		// The share cases only pick the platform. They run even before the details load, when this
		// view has not yet set any share content.
		case R.id.works_sina:
			ShareUtil.performShare((Activity) mContext, SHARE_MEDIA.SINA);
			break;
		case R.id.works_qqspace:
			ShareUtil.performShare((Activity) mContext, SHARE_MEDIA.QZONE);
			break;
		case R.id.works_qq:
			ShareUtil.performShare((Activity) mContext, SHARE_MEDIA.QQ);
			break;

		case R.id.works_weixinquan:
			ShareUtil.performShare((Activity) mContext,
					SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.works_weixin:
			ShareUtil.performShare((Activity) mContext, SHARE_MEDIA.WEIXIN);
			break;
		// The lover list screen gets the album id from bean, so it needs the details loaded.
		case R.id.lover_more:
			if (bean == null)
				break;
			Intent moreIntent = new Intent(mContext, MoreLoverActivity.class);
			moreIntent.putExtra("albumid", bean.result.workinfo.albumid);
			mContext.startActivity(moreIntent);
			break;
		}
	}

	/**
	 * Returns null until a detail reply parses. A reply that fails to parse leaves the previous
	 * value.
	 */
	public WorksDetailBean getBean() {
		return bean;
	}

	/**
	 * Posts the add request while a waiting indicator shows; success, JSON errors and failures
	 * each cancel it. The mContext parameter shadows the field, so toasts use the context passed
	 * in.
	 */
	public void addLove(final Context mContext, final int albumid, final int userid) {
		WaitingView.showProgress(mContext);
		final String mUrl = "http://www.scrawl.example/api.php?app=add&action=addlove";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("myuserid", userid + "");
		params.addBodyParameter("albumid", albumid + "");
		Log.i("---", "updateName ");
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							JSONObject jsonObject = new JSONObject(result);
							// optInt gives 0 when status is missing, so a reply without it counts
							// as not added.
							if (jsonObject.optInt("status") == 1) {
								love.setVisibility(View.GONE);
								loved.setVisibility(View.VISIBLE);
								delLove.setVisibility(View.GONE);
								loveBg.setBackgroundResource(R.drawable.works_detail_loved_bg);
								isLove = true;
								hasLove = true;
								// A bean for the signed-in user is built from SystemVal and put
								// first, so the user shows at the front of the grid without
								// another fetch.
								WorksLoveResultBean bean = new WorksLoveResultBean();
								bean.face = SystemVal.face;
								bean.userid = SystemVal.userid;
								bean.username = SystemVal.userName;
								loveBeans.add(0, bean);
								notifyLoverView();
							}

							// The server's message is toasted whether or not the status was 1.
							String message = jsonObject.optString("message");
							WaitingView.cancelProgress();

							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							Log.i("worksdetail", "e = " + e);
							e.printStackTrace();
							WaitingView.cancelProgress();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						WaitingView.cancelProgress();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Works like addLove but removes the love. On status 1 the plain love label returns and isLove
	 * is cleared, while hasLove is left as it is. The first loveBeans entry with the signed-in
	 * user's id is removed before the grid is rebuilt.
	 */
	public void deleteLove(final Context mContext, final int albumid, final int userid) {
		WaitingView.showProgress(mContext);
		final String mUrl = "http://www.scrawl.example/api.php?app=del&action=dellove";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("myuserid", userid + "");
		params.addBodyParameter("albumid", albumid + "");
		Log.i("---", "updateName ");
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("worksdetail", "result = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optInt("status") == 1) {
								love.setVisibility(View.VISIBLE);
								loved.setVisibility(View.GONE);
								delLove.setVisibility(View.GONE);
								loveBg.setBackgroundResource(R.drawable.works_detail_love_bg);
								isLove = false;
								// The break right after remove is required, because taking another
								// step of the for-each over the changed list would throw
								// ConcurrentModificationException; only the first matching entry
								// goes.
								for (WorksLoveResultBean bean : loveBeans) {
									if (bean.userid == SystemVal.userid) {
										loveBeans.remove(bean);
										break;
									}
								}
								notifyLoverView();
							}

							String message = jsonObject.optString("message");
							WaitingView.cancelProgress();
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							Log.i("worksdetail", "e = " + e);
							e.printStackTrace();
							WaitingView.cancelProgress();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("---", "onFailure " + msg);
						WaitingView.cancelProgress();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}
}
