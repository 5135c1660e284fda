/*
 * Registers a new account for a third-party user who supplies only an email, and binds it to the
 * user's openid. The screen shows the avatar and name from the ThridPartyBean passed in the
 * "thridparty" extra; onCreate must load that bean before setView uses it. The button posts type,
 * openid, the profile name and face, and the email. It follows the same success path as the
 * binding screen: a non-"[]" result is parsed into UserBean, stored in preferences and SystemVal,
 * announced with the login event, and the activity then finishes.
 */
package com.android.scrawkingdom.me.login;

import android.app.Activity;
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
import com.android.scrawkingdom.me.regedit.UserBean;
import com.android.scrawkingdom.widget.image.CircularImage;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.pandaspace.imageloader.PandaspaceImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆后，注册并绑定账号
 */
public class LoginAndRegeditActivity extends Activity {
	
	private CircularImage thirdUserFace;
	private TextView thirdUserName;
	private EditText emailEdt;
	private Button loginBtn;
	private ThridPartyBean bean;//第三方用户信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_login_regedit);
		// The extra must be present, because setView and loginAndRegedit read the bean without
		// checking it.
		bean=(ThridPartyBean) getIntent().getSerializableExtra("thridparty");
		initTitleBar();
		initView();
		setView();
	}
	
	/**初始化标题栏*/
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.me_login);
		ActionBarUtils.initBackBtn(this);
	}

	/**初始化UI*/
	private void initView() {
		emailEdt=(EditText) findViewById(R.id.num_edit);
		loginBtn=(Button) findViewById(R.id.login);
		thirdUserFace=(CircularImage) findViewById(R.id.thirdparty_useriamge);
		thirdUserName=(TextView) findViewById(R.id.thirdparty_username);
	}
	
	/**赋值*/
	private void setView() {
		//设置第三方用户信息
		PandaspaceImageLoader.loadImage(thirdUserFace, bean.userFace, R.drawable.user_face);
		thirdUserName.setText(bean.userName);
		//登陆并注册事件
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email=emailEdt.getText().toString();
				// Only spaces are removed and the result is only checked for emptiness, so any
				// non-empty text is sent as the email.
				email=email.replace(" ","");
				if(TextUtils.isEmpty(email)){
					Toast.makeText(LoginAndRegeditActivity.this,"请输入您的Email",Toast.LENGTH_SHORT).show();
				}else{
					//做登陆、注册
					loginAndRegedit(email);
				}
			}
		});
	}
	
	
	/**登陆、注册*/
	public void loginAndRegedit(final String email) {
		//获取第三方用户信息
		final String type=bean.type;
		Log.i("devlog","bean.type："+type);
		final String openid=bean.openid;
		// Unlike the binding request, this one also posts the third-party name and face and
		// collects no password.
		final String userName=bean.userName;
		final String userFace=bean.userFace;
		//请求数据
		String mUrl="http://www.app.example/api.php?app=account&action=openidregbing";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("type", type);
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("name", userName);
		params.addBodyParameter("face", userFace);
		params.addBodyParameter("email", email);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {	
				String result=responseInfo.result;
				Log.i("devlog" ,"result = "+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					String message=jsonObject.optString("message");
					String s=jsonObject.optString("result");
					Log.i("devlog" ,"s = "+s);
					// As on the binding screen, only a "result" equal to "[]" counts as failure.
					// The message under the "message" key is then shown from the optString read.
					if(!s.equals("[]")){
						Gson gson=new Gson();
						UserBean bean=gson.fromJson(result,UserBean.class);
						//更新配置文件
						PreferenceUtil.putInteger(LoginAndRegeditActivity.this, "KEY_USER_ID", bean.result.userid);
						PreferenceUtil.putString(LoginAndRegeditActivity.this, "KEY_USER_NUM", email);
						// No password is entered on this screen, so the email is stored in both
						// the account and password slots, here and in SystemVal.psw below.
						PreferenceUtil.putString(LoginAndRegeditActivity.this, "KEY_USER_PSW", email);
						//更新SystemVal
						SystemVal.userid=bean.result.userid;		
						SystemVal.userNum=email;
						SystemVal.psw=email;		
						SystemVal.face=bean.result.face;
						SystemVal.userName=bean.result.username;	
						// This toast uses the message that Gson parsed from the same "message" key
						// used in the failure branch.
						Toast.makeText(LoginAndRegeditActivity.this,bean.message,Toast.LENGTH_SHORT).show();
						//发送登陆成功事件
						SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LOGIN);
						finish();
					}else{
						Toast.makeText(LoginAndRegeditActivity.this,message,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Shows the HTTP library's failure text unchanged.
				Toast.makeText(LoginAndRegeditActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
					
		});
	}
	
	/**********************UMeng统计分析**********************************************************/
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
