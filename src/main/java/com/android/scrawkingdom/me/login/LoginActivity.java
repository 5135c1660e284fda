/*
 * Signs the user in by email and password or through a third-party account. The email path posts
 * the credentials. If the reply carries a user with a username, it stores the id, email and
 * password in preferences and SystemVal, fires EVENT_TYPE_LOGIN and closes. The third-party path
 * authorizes with the chosen platform through the social SDK, reads the platform's nickname and
 * avatar, and passes them with the uid to a dialog. That dialog leads either to binding an
 * existing account or to registering a new one.
 */
package com.android.scrawkingdom.me.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.me.regedit.RegeditActivity;
import com.android.scrawkingdom.me.regedit.UserBean;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 邮箱登陆，第三方登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText emailEdt;
	private EditText pswEdt;
	private Button loginBtn, qqBtn, weiboBtn;
	/**
	 * Both the authorization and the profile lookup go through this one service instance.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_login);
		initTitleBar();
		initView();
	}

	/**初始化标题栏*/
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.me_login);
		ActionBarUtils.initBackBtn(this);
		ActionBarUtils.initRightBtn(this, R.string.me_regedit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegeditActivity.class));
				// The login screen closes when registration opens, so going back from there does
				// not return here.
				finish();
			}
		});
	}

	/**初始化UI*/
	private void initView() {
		emailEdt = (EditText) findViewById(R.id.num_edit);
		pswEdt = (EditText) findViewById(R.id.psw_edit);
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		qqBtn = (Button) findViewById(R.id.login_qq);
		qqBtn.setOnClickListener(this);
		weiboBtn = (Button) findViewById(R.id.login_weibo);
		weiboBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String email = emailEdt.getText().toString().replace(" ", "");
			String psw = pswEdt.getText().toString().trim();
			// The email is checked before the password, so only the first empty field is reported.
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(this, "请输入您的邮箱", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(psw)) {
				Toast.makeText(this, "请输入您的密码", Toast.LENGTH_SHORT).show();
			} else {
				login(email, psw);
			}
			break;
		case R.id.login_qq:
			thirdPartyLogin(SHARE_MEDIA.QQ, "qq");
			break;
		case R.id.login_weibo:
			thirdPartyLogin(SHARE_MEDIA.SINA, "weibo");
			break;
		default:
			break;
		}
	}

	/**登陆，同 MainSplashView.login*/
	public void login(final String email, final String pwd) {
		String mUrl = "http://api.example/api.php?app=account&action=login";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("email", email);
		params.addBodyParameter("pwd", pwd);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("scrawl", " result = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String message = jsonObject.optString("message");
					JSONObject user = jsonObject.optJSONObject("result");
					// Success is judged by a result object with a non-empty username rather than
					// by a status field; anything else shows the server's message.
					if (user != null && !TextUtils.isEmpty(user.optString("username"))) {
						// The same reply is parsed a second time into UserBean to read its typed
						// fields.
						UserBean bean = new Gson().fromJson(result, UserBean.class);
						// 存数据,不加密
						PreferenceUtil.putInteger(LoginActivity.this, "KEY_USER_ID", bean.result.userid);
						PreferenceUtil.putString(LoginActivity.this, "KEY_USER_NUM", email);
						PreferenceUtil.putString(LoginActivity.this, "KEY_USER_PSW", pwd);
						// The in-memory login mirrors what was just saved, so both agree before
						// the event's listeners run.
						SystemVal.userid = bean.result.userid;
						SystemVal.userNum = email;
						SystemVal.psw = pwd;
						SystemVal.face = bean.result.face;
						SystemVal.userName = bean.result.username;
						//发送登陆成功事件
						SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LOGIN);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**第三方登陆，再选择绑定已有账号或注册新账号*/
	private void thirdPartyLogin(final SHARE_MEDIA platform, final String type) {
		// The platform is stored globally before authorization starts, so later screens know which
		// platform this login used.
		SystemVal.platform = platform;
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// The platform's user id comes from the "uid" entry; a null bundle or an empty uid
				// ends the flow with a prompt.
				final String openid = value == null ? null : value.getString("uid");
				if (TextUtils.isEmpty(openid)) {
					Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// 授权后读取平台上的昵称和头像
				mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Any status other than 200, or a missing info map, stops here and shows
						// the status code in brackets.
						if (status != 200 || info == null) {
							Toast.makeText(LoginActivity.this, "登陆失败[" + status + "]", Toast.LENGTH_SHORT).show();
							return;
						}
						ThridPartyBean bean = new ThridPartyBean();
						bean.type = type;
						bean.openid = openid;
						// String.valueOf turns a missing entry into the text "null" rather than a
						// null field.
						bean.userName = String.valueOf(info.get("screen_name"));
						bean.userFace = String.valueOf(info.get("profile_image_url"));
						showLoginType(bean);
					}
				});
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**选择：绑定已有账号 / 注册新账号*/
	private void showLoginType(final ThridPartyBean bean) {
		final Dialog dialog = new Dialog(this, R.style.DialogSelectBigFile);
		dialog.setContentView(R.layout.me_login_sso);
		((TextView) dialog.findViewById(R.id.loading_login_type)).setText(bean.userName + "，请选择");
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons share one listener: the binding button's id picks
				// LoginAndBindingActivity, and the other button picks LoginAndRegeditActivity.
				Intent intent = new Intent(LoginActivity.this,
						v.getId() == R.id.thirdpartylogin_binding ? LoginAndBindingActivity.class : LoginAndRegeditActivity.class);
				// The bean travels as the "thridparty" extra, so ThridPartyBean has to be a type
				// an Intent can carry.
				intent.putExtra("thridparty", bean);
				startActivity(intent);
				dialog.dismiss();
				// The dialog is dismissed before finish so it is not left attached to a finished
				// activity.
				finish();
			}
		};
		dialog.findViewById(R.id.thirdpartylogin_binding).setOnClickListener(listener);
		dialog.findViewById(R.id.thirdpartylogin_regedit).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
