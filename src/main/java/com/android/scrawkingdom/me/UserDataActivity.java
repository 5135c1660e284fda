/*
 * Shows another user's profile (or the viewer's own) and lets a signed-in viewer follow, unfollow
 * or message that user. onCreate reads the target id from the intent, binds views, then fires a
 * GET whose callback fills the text fields and sets the follow state. Two flags, isAttention and
 * hasAttention, are shared between the profile callback, the follow button listener and the
 * add/delete callbacks, and decide which request a tap sends. The four count rows open list
 * screens for the same user id, and every network call is asynchronous, with its UI updates done
 * only in the callbacks.
 */
package com.android.scrawkingdom.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.main.bean.UserDataBean;
import com.android.scrawkingdom.main.bean.UserDataResultBean;
import com.android.scrawkingdom.me.attentions.UserAttentionsActivity;
import com.android.scrawkingdom.me.fans.UserFansActivity;
import com.android.scrawkingdom.me.loves.UserLovesActivity;
import com.android.scrawkingdom.me.works.UserWorksActivity;
import com.android.scrawkingdom.widget.common.WaitingView;
import com.android.scrawkingdom.widget.dialog.SystemAlertDialog;
import com.android.scrawkingdom.widget.image.CircularImage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest.HttpMethod;
import com.pandaspace.imageloader.PandaspaceImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends Activity implements OnClickListener {

	private CircularImage userFace;
	private TextView usernameTxt;
	private TextView locationTxt;
	private TextView signatureTxt;
	private TextView worksTxt;
	private TextView integralTxt;
	private TextView popularityTxt;
	private TextView worksShowNum;
	private TextView loveNum;
	private TextView attentionNum;
	private TextView fansNum;
	private RelativeLayout worksShowLayout;
	private RelativeLayout loveLayout;
	private RelativeLayout attentionLayout;
	private RelativeLayout fansLayout;
	private LinearLayout userAttentionLayout;
	private LinearLayout userLetterLayout;
	private TextView attentionTxt;
	/**
	 * Id of the profile being shown, taken from the "userid" intent extra; it is compared with
	 * SystemVal.userid to tell the viewer's own page from someone else's.
	 */
	private int userid;
	/**
	 * Gender-specific follow label chosen in the profile callback; deleteAttention puts it back on
	 * the button after a successful unfollow, so it must be set before any unfollow can happen.
	 */
	private String attentionStr;
	/**
	 * Set only by a successful addAttention; once true, the follow button's listener does nothing,
	 * so a follow made on this page cannot be undone here.
	 */
	private boolean hasAttention = false;// 判断本页是否已成功添加过关注
	/**
	 * Mirrors the server's myfollowed flag at load time, then follows add/delete results; true
	 * routes a tap to the unfollow confirmation, false to a direct follow.
	 */
	private boolean isAttention = false;// 判断是否已经关注，用于处理关注与取消关注的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_userdata);
		// A missing extra yields 0, which is then sent as the requested id.
		userid = getIntent().getIntExtra("userid", 0);
		// initView must run before requestUserData, because the response callback writes into the
		// views that initView looks up, and initView also needs userid already read to decide on
		// the bottom bar.
		initTitleBar();
		initView();
		requestUserData(userid);
	}

	/**
	 * 顶部条
	 */
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.me_data);
		ActionBarUtils.initBackBtn(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		userFace = (CircularImage) this.findViewById(R.id.me_useriamge);
		usernameTxt = (TextView) this.findViewById(R.id.me_username);
		locationTxt = (TextView) this.findViewById(R.id.me_location);
		signatureTxt = (TextView) this.findViewById(R.id.me_signature);
		worksTxt = (TextView) this.findViewById(R.id.works_txt);
		integralTxt = (TextView) this.findViewById(R.id.integral_txt);
		popularityTxt = (TextView) this.findViewById(R.id.popularity_txt);
		worksShowNum = (TextView) this.findViewById(R.id.me_works_num);
		loveNum = (TextView) this.findViewById(R.id.me_love_num);
		attentionNum = (TextView) this.findViewById(R.id.me_attention_num);
		fansNum = (TextView) this.findViewById(R.id.me_fans_num);

		worksShowLayout = (RelativeLayout) this
				.findViewById(R.id.me_works_layout);
		loveLayout = (RelativeLayout) this.findViewById(R.id.me_love_layout);
		attentionLayout = (RelativeLayout) this
				.findViewById(R.id.me_attention_layout);
		fansLayout = (RelativeLayout) this.findViewById(R.id.me_fans_layout);

		worksShowLayout.setOnClickListener(this);
		loveLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);

		userAttentionLayout = (LinearLayout) this
				.findViewById(R.id.attention_layout);
		userLetterLayout = (LinearLayout) this.findViewById(R.id.letter_layout);
		attentionTxt = (TextView) this.findViewById(R.id.attention_txt);

		/* 如果是自己进来则底部布局不显示 否则显示添加关注和发私信操作 */
		if (userid != SystemVal.userid) {// 查看他人用户主页
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			userAttentionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A SystemVal.userid of 0 counts as no signed-in user, so both bottom actions
					// stop here with a toast and send nothing.
					if (SystemVal.userid == 0) {
						Toast.makeText(UserDataActivity.this, "请登陆后再进行操作", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!hasAttention) {// 判断本页是否已添加过关注
							// Unfollow goes through a confirmation dialog whose positive button
							// calls deleteAttention; a follow is sent at once with no prompt.
							if (isAttention) {// 判断是否是关注状态 true为已关注状态，false为未关注状态
								new SystemAlertDialog.Builder(
										UserDataActivity.this)
										.setTitle("取消关注")
										.setMessage("是否取消关注")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														deleteAttention(
																UserDataActivity.this,
																userid);
													}
												})
										.setNegativeButton("再考虑下", null)
										.create().show();
							} else {
								addAttention(UserDataActivity.this, userid);
							}
						}
					}
				}
			});

			userLetterLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SystemVal.userid == 0) {
						Toast.makeText(UserDataActivity.this, "请登陆后再进行操作", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The tip argument is passed empty and showDialog hides its text view
						// anyway.
						showDialog("发送私信", "");// 点击出现弹出框输入私信内容
					}
				}
			});
		}

	}

	/**
	 * 请求用户信息
	 * 
	 * @param userid
	 */
	public void requestUserData(int userid) {
		String mUrl = "http://www.api-host.example/api.php?app=user&action=info";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// For example, viewing user 25 while signed in as 7 sends userid=25 and myuserid=7; when
		// signed out only userid=25 is sent.
		params.addQueryStringParameter("userid", userid + "");
		// myuserid lets the server fill myfollowed for this viewer; without it that field has
		// nothing to say about the viewer.
		if (SystemVal.userid != 0)
			params.addQueryStringParameter("myuserid", SystemVal.userid + "");
		httpUtils.send(HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("appdev", "result = " + result);
						Gson gson = new Gson();
						UserDataBean bean = null;
						try {
							// A body Gson cannot parse is only logged, leaving bean null, so the
							// screen keeps its layout defaults rather than crashing.
							bean = gson.fromJson(result, UserDataBean.class);
						} catch (JsonParseException e) {
							Log.i("appdev", "e = " + e);
						}
						// Only the first element of result is used; an empty or missing list, or a
						// null first entry, leaves every view untouched.
						if (bean != null && bean.result != null) {
							if (bean.result.size() > 0) {
								UserDataResultBean info = bean.result.get(0);
								if (info != null) {
									usernameTxt.setText(info.username);
									locationTxt.setText(info.location);
									signatureTxt.setText(info.signed);
									PandaspaceImageLoader.loadImage(userFace,
											info.face, R.drawable.user_face);
									// 作品 积分 人气
									worksTxt.setText(info.countwork + "");
									integralTxt.setText(info.score + "");
									popularityTxt.setText(info.countrenqi + "");
									worksShowNum.setText(info.countwork + "");
									loveNum.setText(info.countlove + "");
									attentionNum.setText(info.countfollow + "");
									fansNum.setText(info.countfans + "");
									// sex 0 selects one label and any other value the other; the
									// chosen label stays in attentionStr for later reuse.
									if (info.sex == 0) {// 0 女 1 男
										attentionStr = "关注她";
									} else {
										attentionStr = "关注他";
									}
									attentionTxt.setText(attentionStr);
									// myfollowed 0 means not following; any nonzero value sets
									// isAttention and replaces the label with the unfollow text.
									if (info.myfollowed == 0) {
										isAttention = false;
									} else {
										isAttention = true;
										attentionTxt.setText("取消关注");
									}
								}

							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a failed request only the library's message is toasted; the views
						// keep their layout defaults and the follow flags stay false.
						Toast.makeText(UserDataActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 弹框，输入私信内容
	 */
	private void showDialog(String title, String tip) {
		// Builds a fresh dialog on every call, so each message compose starts with an empty edit
		// box.
		final Dialog dialog = new Dialog(this, R.style.DialogSelectBigFile);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View updateDialogView = inflater.inflate(
				R.layout.me_data_update_dialog, null);
		TextView titleTextView = (TextView) updateDialogView
				.findViewById(R.id.selectbigfile_textview_title);
		TextView contentTextView = (TextView) updateDialogView
				.findViewById(R.id.selectbigfile_textview_content);
		final EditText updateEdit = (EditText) updateDialogView
				.findViewById(R.id.selectbigfile_edit);
		Button cancelButton = (Button) updateDialogView
				.findViewById(R.id.selectbigfile_button_cancel);
		Button makesureButton = (Button) updateDialogView
				.findViewById(R.id.selectbigfile_button_makesure);

		titleTextView.setText(title);
		contentTextView.setText(tip);
		// The tip line is always hidden, so the tip argument never shows.
		contentTextView.setVisibility(View.GONE);
		// 改变软件盘状态
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The dialog window forces the soft keyboard open, so both buttons toggle it
				// closed before dismissing.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		makesureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = updateEdit.getText().toString();
				// Empty input only shows a hint; the code below still closes the keyboard and
				// dismisses the dialog, so the user has to reopen it to type.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(UserDataActivity.this, "请输入私信内容", Toast.LENGTH_SHORT).show();
				} else {
					// Sends to the userid field, the profile being viewed, not the signed-in user.
					sendLetter(UserDataActivity.this, content, userid);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(updateDialogView);
		dialog.show();
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each row passes the same userid to its list screen, so those lists show this profile's
		// data, not the viewer's.
		switch (v.getId()) {
		case R.id.me_works_layout:// 作品
			intent.setClass(this, UserWorksActivity.class);
			intent.putExtra("userid", userid);
			break;
		case R.id.me_love_layout:// 喜欢
			intent.setClass(this, UserLovesActivity.class);
			intent.putExtra("userid", userid);
			break;
		case R.id.me_attention_layout:// 关注
			intent.setClass(this, UserAttentionsActivity.class);
			intent.putExtra("userid", userid);
			break;
		case R.id.me_fans_layout:// 粉丝
			intent.setClass(this, UserFansActivity.class);
			intent.putExtra("userid", userid);
			break;
		}
		// startActivity runs after the switch, so any view registered with this listener must
		// match one of the four ids for the intent to have a target class.
		startActivity(intent);
	}

	// 发私信
	public void sendLetter(final Context mContext, String content, int userid) {
		// Every path out of the request (parse success, JSONException, onFailure) cancels this
		// progress view; onStart and onCancelled leave it alone.
		WaitingView.showProgress(mContext);
		String mUrl = "http://www.api-host.example/api.php?app=add&action=sendsixin_android";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// Sender is always the signed-in id from SystemVal, the recipient the userid argument; the
		// body is sent form-encoded.
		params.addBodyParameter("userid", SystemVal.userid + "");
		params.addBodyParameter("content", content);
		params.addBodyParameter("touserid", userid + "");// 接收信件人
		Log.i("---", "updateName ");
		httpUtils.send(HttpMethod.POST, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("appdev", "result = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The server's message is toasted whatever the outcome, and optString
							// gives an empty string when the key is absent.
							String message = jsonObject.optString("message");
							WaitingView.cancelProgress();
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							WaitingView.cancelProgress();
							Log.i("appdev", "e = " + e);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("---", "onFailure " + msg);
						WaitingView.cancelProgress();
						Toast.makeText(UserDataActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 添加关注
	public void addAttention(final Context mContext, int userid) {
		WaitingView.showProgress(mContext);
		String mUrl = "http://www.api-host.example/api.php?app=add&action=addfollow";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("userid", SystemVal.userid + "");
		params.addBodyParameter("touserid", userid + "");// 被关注人
		Log.i("---", "updateName ");
		httpUtils.send(HttpMethod.POST, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("appdev", "result = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optInt returns 0 when status is missing or not a number, so any
							// reply without status 1 leaves the label and both flags unchanged.
							int status = jsonObject.optInt("status");// 0
																		// 失败，1成功
							if (status == 1) {
								attentionTxt.setText("已关注");
								isAttention = true;
								// Setting hasAttention here makes the button ignore further taps
								// for the rest of this page's life, even though isAttention now
								// points at unfollow.
								hasAttention = true;
							}
							String message = jsonObject.optString("message");
							WaitingView.cancelProgress();
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							WaitingView.cancelProgress();
							Log.i("appdev", "e = " + e);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("---", "onFailure " + msg);
						WaitingView.cancelProgress();
						Toast.makeText(UserDataActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 取消关注
	public void deleteAttention(final Context mContext, int userid) {
		WaitingView.showProgress(mContext);
		String mUrl = "http://www.api-host.example/api.php?app=del&action=delfollow";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("userid", SystemVal.userid + "");
		params.addBodyParameter("touserid", userid + "");// 被关注人
		Log.i("---", "updateName ");
		httpUtils.send(HttpMethod.POST, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("appdev", "result = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.optInt("status");// 0
																		// 失败，1成功
							if (status == 1) {
								// Restores the gender label saved during profile load;
								// hasAttention needs no reset, since this path can only be reached
								// while it is still false.
								attentionTxt.setText(attentionStr);
								isAttention = false;
							}
							String message = jsonObject.optString("message");
							WaitingView.cancelProgress();
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							WaitingView.cancelProgress();
							Log.i("appdev", "e = " + e);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("---", "onFailure " + msg);
						WaitingView.cancelProgress();
						Toast.makeText(UserDataActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static response cache held by HttpUtils; being static, the clear reaches all
		// HttpUtils instances, not only those made by this screen.
		HttpUtils.sHttpCache.clear();
	}

	@Override
	public void onResume() {
		// MobclickAgent.onResume and onPause are called in matching pairs so session time is
		// counted only while this screen is in the foreground.
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}
}
