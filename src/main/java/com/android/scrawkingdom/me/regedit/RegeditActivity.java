/*
 * Registration screen: the button handler reads the email, password and nickname, stops at the
 * first empty field with a toast, and otherwise calls register, which POSTs the three values as a
 * form. A response with status 1 is parsed a second time into UserBean. Its user id, the email and
 * the password are then written to preferences and to SystemVal, a login event is fired, and the
 * screen is replaced by UserFaceActivity. Any other status shows the server's message. The back
 * button swaps this screen for LoginActivity.
 */
package com.android.scrawkingdom.me.regedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.me.face.UserFaceActivity;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeditActivity extends Activity {
	private Button regeditBtn;
	private EditText emailEdt;
	private EditText pswEdt;
	private EditText nameEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_regedit);
		initTitleBar();
		initView();
	}

	/**
	 * The back button starts a new LoginActivity and then finishes this one, so leaving
	 * registration always lands on the login screen instead of just closing this activity.
	 */
	private void initTitleBar() {
		// 标题及相关
		ActionBarUtils.initTitle(this, R.string.me_regedit);
		final Button backBtn = (Button) findViewById(R.id.common_back);
		backBtn.setVisibility(View.VISIBLE);
		if (null != backBtn) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RegeditActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	private void initView() {
		emailEdt = (EditText) findViewById(R.id.email_edit);
		pswEdt = (EditText) findViewById(R.id.psw_edit);
		nameEdt = (EditText) findViewById(R.id.name_edit);
		regeditBtn = (Button) findViewById(R.id.regedit);
		regeditBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = emailEdt.getText().toString().replace(" ", "");
				String psw = pswEdt.getText().toString().trim();
				String name = nameEdt.getText().toString().trim();
				// The checks run in field order, so only the first empty field is reported, and
				// register is called only when all three are non-empty.
				if (TextUtils.isEmpty(email)) {
					Toast.makeText(RegeditActivity.this, "请输入您的邮箱", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(psw)) {
					Toast.makeText(RegeditActivity.this, "请输入您的密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(name)) {
					Toast.makeText(RegeditActivity.this, "请输入您的昵称", Toast.LENGTH_SHORT).show();
				} else {
					register(email, psw, name);
				}
			}
		});
	}

	/**
	 * email and pwd are final because the response callback stores them once registration
	 * succeeds; username is only sent, and the stored name comes back from the server.
	 */
	public void register(final String email, final String pwd, String username) {
		String mUrl = "http://www.kingdom-api.example/api.php?app=account&action=regtest";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("email", email);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("username", username);
		// The request runs asynchronously; onStart, onLoading and onCancelled only delegate to the
		// base callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					// Status and message are read with opt getters, so a missing status counts as
					// 0 and leads to the failure toast, which is empty if no message was sent.
					JSONObject jsonObject = new JSONObject(result);
					String message = jsonObject.optString("message");
					int status = jsonObject.optInt("status");
					if (status == 1) {
						Gson gson = new Gson();
						// The same response text is parsed again with Gson so the user fields can
						// be read from bean.result.
						UserBean bean = gson.fromJson(result, UserBean.class);
						// 存数据,不加密
						PreferenceUtil.putInteger(RegeditActivity.this, "KEY_USER_ID", bean.result.userid);
						// The email is saved as the user number and the password as entered;
						// SystemVal gets the same values plus face and username from the response,
						// so memory and preferences agree.
						PreferenceUtil.putString(RegeditActivity.this, "KEY_USER_NUM", email);
						PreferenceUtil.putString(RegeditActivity.this, "KEY_USER_PSW", pwd);
						SystemVal.userid = bean.result.userid;
						SystemVal.userNum = email;
						SystemVal.psw = pwd;
						SystemVal.face = bean.result.face;
						SystemVal.userName = bean.result.username;
						// The login event fires only after SystemVal is filled, so listeners see
						// the new user.
						SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LOGIN);
						Toast.makeText(RegeditActivity.this, bean.message, Toast.LENGTH_SHORT).show();
						// 跳转到头像上传页
						Intent intent = new Intent(RegeditActivity.this, UserFaceActivity.class);
						startActivity(intent);
						// Finishing keeps this screen out of the back stack behind the face upload
						// page.
						finish();
					} else {
						Toast.makeText(RegeditActivity.this, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged, so the user gets no toast and stays on the
					// form.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures show the HTTP library's message unchanged.
				Toast.makeText(RegeditActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});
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
