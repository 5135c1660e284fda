/*
 * Hosts the app's main screen: a splash view is shown first, and once it ends the tab layout
 * replaces it and the works tab's fragment is shown. Login state is read from SystemVal.userid,
 * where 0 means logged out; a logged-out user sees a login bar and tab changes are ignored,
 * otherwise the unread-message counts are fetched. requestMessage stores the counts in SystemVal
 * and fires EVENT_TYPE_LETTER_COUNT, which comes back to onEvent here to update the badge. Tab
 * switches go through showFragment, which hides the previous fragment and shows or adds the next
 * one in a single container.
 */
package com.android.scrawkingdom.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.ScrawlApplication;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.bean.MessageBean;
import com.android.scrawkingdom.main.fragment.FoundFragment;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.main.fragment.MessageFragment;
import com.android.scrawkingdom.main.fragment.WorksFragment;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.android.scrawkingdom.me.regedit.RegeditActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SystemEvent.EventListener{

	/**
	 * Static so that showTabs and hideTabs can be called with only a Context; it stays null until
	 * the splash has ended and initView has run.
	 */
	private static RadioGroup mMainTabs;
	private TextView loginTxt, newTxt, aboutTxt, messageTip;
	private LinearLayout loginLayout;
	/**
	 * True for DELAYTIME_EXIT ms after the first back press; a second press within that window
	 * exits the app.
	 */
	private boolean mIsPrepareToExit;
	private static final int DELAYTIME_EXIT = 3500;

	/**
	 * Held weakly so this activity does not itself keep the shown fragment alive; showFragment
	 * reads it to hide the previous fragment.
	 */
	private WeakReference<Fragment> mCurrentFragmentReference;
	private MainSplashView mSplashView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored: the splash is the content until the tabs build their fragments.
		super.onCreate(null);
		showSplashView();

		UmengUpdateAgent.update(this);  
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);

		Context context = this.getApplicationContext();  
		XGPushManager.unregisterPush(context);

		Intent service = new Intent(context, XGPushService.class);  
		context.startService(service); 
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_EXIT_LOGIN, this);
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_LETTER_CLICK, this);
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_LETTER_COUNT, this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A new intent reaching this existing instance refreshes the unread counts, but only for a
		// logged-in user.
		if(SystemVal.userid != 0){
			requestMessage(SystemVal.userid);
		}
	}

	private void showSplashView(){
		mSplashView = new MainSplashView(this);

		mSplashView.init();
		mSplashView.setOnSplashEndListener(new MainSplashView.OnSplashEndListener() {

			@Override
			public void onSplashEnd() {
				// The splash is released before the main layout replaces it as the content view.
				if(mSplashView != null)
					mSplashView.release();
				onAppStartEnd();
			}
		});
		View splashView = mSplashView.getView();
		if(splashView != null){
			setContentView(splashView);
		}


	}
	private void onAppStartEnd() {

		setContentView(R.layout.activity_main);
		initView();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initView(){

		mMainTabs = (RadioGroup)findViewById(R.id.tabs_main);

		loginLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		loginTxt = (TextView) findViewById(R.id.login_txt);
		loginTxt.setOnClickListener(this);
		newTxt = (TextView) findViewById(R.id.new_txt);
		newTxt.setOnClickListener(this);
		aboutTxt = (TextView) findViewById(R.id.about_txt);
		aboutTxt.setOnClickListener(this);

		messageTip = (TextView) findViewById(R.id.message_tips);

		// With userid 0 the tab listener is removed, so checking another tab shows no new fragment
		// and the login bar stays on top.
		if(SystemVal.userid == 0){
			loginLayout.setVisibility(View.VISIBLE);
			mMainTabs.setOnCheckedChangeListener(null);
		}else{
			requestMessage(SystemVal.userid);
			loginLayout.setVisibility(View.GONE);
			mMainTabs.setOnCheckedChangeListener(this);
		}
		// The works tab is always shown first, whatever the login state.
		showFragment(WorksFragment.getInstance());
	}
	private void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// The previous fragment is paused by a direct call and hidden rather than removed, so its
		// views and state survive a later switch back.
		if(mCurrentFragmentReference != null && mCurrentFragmentReference.get() != null){
			mCurrentFragmentReference.get().onPause();
			ft.hide(mCurrentFragmentReference.get());
		}
		// A fragment seen before is only resumed by a direct call and then shown; one added for
		// the first time gets its lifecycle from the transaction.
		if(fragment.isAdded()){
			fragment.onResume();
		}else{
			ft.add(R.id.fragment_container, fragment);
		}
		mCurrentFragmentReference = new WeakReference<Fragment>(fragment);
		ft.show(fragment);
		// Allows the commit even after the activity's state has been saved, where a plain commit
		// would throw; the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// The radio button ids map to fragments: software to works, game to found, search to
		// messages, and me to the user's own page.
		switch(id){
		case R.id.software:
			showFragment(WorksFragment.getInstance());
			break;
		case R.id.game:
			showFragment(FoundFragment.getInstance());
			break;
		case R.id.search:
			showFragment(MessageFragment.getInstance());
			break;
		case R.id.me:
			showFragment(MeFragment.getInstance());
			break;
		default:
			Log.i("scrawl", "TAB DEFAULT");
			break;
		}
	}

	public static void showTabs(Context ctx){
		// Checking visibility first keeps the animation from replaying when the tabs are already
		// shown.
		if(null != mMainTabs && View.GONE == mMainTabs.getVisibility())
		{
			mMainTabs.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_up_in));
			mMainTabs.setVisibility(View.VISIBLE);
		}
	}

	public static void hideTabs(Context ctx){
		if(null != mMainTabs && View.VISIBLE == mMainTabs.getVisibility())
		{
			mMainTabs.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_down_out));
			mMainTabs.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_txt:
			intent.setClass(this, LoginActivity.class);
			break;
		case R.id.new_txt:
			intent.setClass(this, RegeditActivity.class);
			break;
		case R.id.about_txt:
			intent.setClass(this, WebviewActivity.class);
			intent.putExtra("title", "关于");
			intent.putExtra("url", "http://api.example/api.php?app=webapi&action=about");
			break;
		default:
			break;
		}

		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The shared HTTP cache is cleared each time this screen resumes, including the first
		// time.
		HttpUtils.sHttpCache.clear();
		
		// Both views stay null until the splash has ended, so the login check is skipped while the
		// splash is showing.
		if(loginLayout != null && mMainTabs != null){
			if(SystemVal.userid == 0){
				loginLayout.setVisibility(View.VISIBLE);
				// The listener is removed before the works tab is checked, so that check only
				// moves the radio selection and shows no fragment.
				mMainTabs.setOnCheckedChangeListener(null);
				((RadioButton) findViewById(R.id.software)).setChecked(true);
			}else{
				requestMessage(SystemVal.userid);
				loginLayout.setVisibility(View.GONE);
				mMainTabs.setOnCheckedChangeListener(this);
			}
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a press counts; held-key repeats get the default handling.
			if (event.getRepeatCount() == 0) {
				onKeyBack();
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}

			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	private void onKeyBack() {
		if (mIsPrepareToExit) {
			mIsPrepareToExit = false;
			ScrawlApplication.exit(this);
		} else {
			// Example: a press at 0 ms arms the exit; a second press before 3500 ms exits, while
			// one after 3500 ms only arms it again.
			mIsPrepareToExit = true;
			Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();

			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsPrepareToExit = false;
				}
			}, DELAYTIME_EXIT);
		}
	}
	@Override
	public void onEvent(int code, Intent intent) {
		// A letter-click event hides the badge; a count event shows SystemVal.allCount, or hides
		// the badge when it is 0 or less; a logout event checks the works tab.
		if(code == SystemEvent.EVENT_TYPE_LETTER_CLICK){
			messageTip.setVisibility(View.GONE);
		}else if (code == SystemEvent.EVENT_TYPE_LETTER_COUNT){
			if(SystemVal.allCount > 0){
				messageTip.setText(String.valueOf(SystemVal.allCount));
				messageTip.setVisibility(View.VISIBLE);
			}else{
				messageTip.setVisibility(View.GONE);
			}
		}else if (code == SystemEvent.EVENT_TYPE_EXIT_LOGIN){
			((RadioButton) findViewById(R.id.software)).setChecked(true);
		}
	}
	/**
	 * Fetches the unread counts for the user by GET with a userid query parameter; the callback
	 * runs later, and a failed request leaves the counts in SystemVal unchanged.
	 */
	public void requestMessage(int userid){

		String mUrl = "http://api.example/api.php?app=msg&action=msg_index";
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String.valueOf(userid)); 


		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("scrawl", "result = " + result);

				Gson gson = new Gson();
				MessageBean bean = gson.fromJson(result, MessageBean.class);


				// Each count in the response's result object is copied into SystemVal, where other
				// screens read it; all is the total shown on the tab badge.
				SystemVal.allCount = bean.result.all;
				SystemVal.letterCount = bean.result.sixin;
				SystemVal.commendCount = bean.result.comment;
				SystemVal.remindCount = bean.result.at;
				SystemVal.loveCount = bean.result.love;
				SystemVal.fansCount = bean.result.follow;
				SystemVal.noticeCount = bean.result.system;

				// Fired only after every count is set, so listeners such as onEvent see a
				// consistent set.
				SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			}

			@Override
			public void onFailure(HttpException error, String result) {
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
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
