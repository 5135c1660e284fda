/*
 * Builds the launch view and decides when it ends. If a user number and a password are stored, it
 * logs in with them and ends no sooner than splashTime after the request began; otherwise it ends
 * after splashTime. A successful login fills SystemVal and saves the credentials, while an empty
 * username clears the login fields in SystemVal. The end is reported through OnSplashEndListener,
 * which must be set before any posted runnable or response callback runs, as MainActivity does
 * right after init.
 */
package com.android.scrawkingdom.main;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.me.regedit.UserBean;
import com.android.scrawkingdom.ui.TelephoneUtil;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;

public class MainSplashView extends AMainView {

	private static final int SHOWTIME_LAUNCHVIEW_DEFAULT = 1100; 
	private static final int SHOWTIME_LAUNCHVIEW_REMOTE = 1500; 

	/**
	 * Set to SHOWTIME_LAUNCHVIEW_DEFAULT and only read through getShowTime; the end of the splash
	 * is timed by splashTime instead.
	 */
	private int mShowTime;


	private OnSplashEndListener mSplashEndListener;
	private Handler handler = new Handler();

	/**
	 * Start time of the login request in ms, used to pad the splash up to splashTime.
	 */
	private long time;
	private String userNum, psw;
	private long splashTime = 3000;

	public MainSplashView(Context context) {
		super(context);
		mShowTime = SHOWTIME_LAUNCHVIEW_DEFAULT;

	}

	@Override
	public void init() {
		findViews();
		setViews();
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	protected void findViews() {
		mView = View.inflate(mContext, R.layout.loadingview, null);

		userNum = PreferenceUtil.getString(this.mContext, "KEY_USER_NUM","");
		psw = PreferenceUtil.getString(this.mContext, "KEY_USER_PSW","");

		// A login is tried only when both stored values are non-empty, and it starts during
		// init().
		if(!TextUtils.isEmpty(userNum) && !TextUtils.isEmpty(psw)){

			login(userNum, psw);
		}else{
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSplashEndListener.onSplashEnd();
				}
			}, splashTime);
		}

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void setViews() {

	}

	public int getShowTime() {
		return mShowTime;
	}

	public void login(final String email, final String pwd){

		this.time = System.currentTimeMillis();
		// Without a network the splash still lasts the full splashTime, and no request is sent.
		if(!TelephoneUtil.isNetworkAvailable(this.mContext)){
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSplashEndListener.onSplashEnd();
				}
			}, splashTime);
		}else{
			String mUrl = "http://api.example/api.php?app=account&action=login";
			HttpUtils httpUtils = new HttpUtils();

			RequestParams params = new RequestParams();
			// The credentials are sent as form fields in the request body.
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addBodyParameter("email", email); 
			params.addBodyParameter("pwd", pwd); 

			httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {


				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					String result = responseInfo.result;	
					Log.i("scrawl", " result = " + result);			

					try{
						Gson gson = new Gson();
						UserBean bean = gson.fromJson(result, UserBean.class);

						// A non-empty username marks success; the credentials are saved again
						// along with the user id, so the next launch logs in the same way.
						if(!TextUtils.isEmpty(bean.result.username)){

							PreferenceUtil.putInteger(
									mContext, "KEY_USER_ID", bean.result.userid);
							PreferenceUtil.putString(mContext, "KEY_USER_NUM", email);
							PreferenceUtil.putString(mContext, "KEY_USER_PSW", pwd);

							SystemVal.userid = bean.result.userid;
							SystemVal.userNum = email;
							SystemVal.psw = pwd;
							SystemVal.face = bean.result.face;
							SystemVal.userName = bean.result.username;
							Log.i("scrawl", "tokenid = poo-" + SystemVal.userid);
						}else{
							// Here only userid, userNum and psw are cleared; the stored
							// preferences are left as they were.
							SystemVal.userid = 0;
							SystemVal.userNum = "";
							SystemVal.psw = "";
						}
					}catch(Exception e){
						// a malformed response still ends the splash below
					}finally{
						// Example: a response after 1200 ms is padded by 3000 - 1200 = 1800 ms,
						// while one after 3500 ms ends the splash at once.
						long now = System.currentTimeMillis();
						if(now - time < splashTime) { 
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mSplashEndListener.onSplashEnd();
								}
							}, splashTime - (now - time)); 
						}else{
							mSplashEndListener.onSplashEnd();
						}

					}
				}

				@Override
				public void onFailure(HttpException error, String result) {
					// A network failure ends the splash at once with no padding and leaves
					// SystemVal untouched.
					mSplashEndListener.onSplashEnd();
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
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
	/**
	 * 设置开场界面完成的监听
	 *
	 * @param listener
	 */
	public void setOnSplashEndListener(OnSplashEndListener listener){
		mSplashEndListener = listener;
	}

	public interface IshowMainListenter{
		public void showMainActivity(boolean validate);
	}

	/**
	 * LaunchView完成监听接口
	 */
	public interface OnSplashEndListener{
		public void onSplashEnd();
	}



}
