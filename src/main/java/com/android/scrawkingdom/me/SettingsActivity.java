package com.android.scrawkingdom.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingsActivity extends Activity implements OnClickListener{

	private TextView versionTxt;
	private Button exitLoginBtn;
	private RelativeLayout updateLayout,aboutLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_settings);
		initTitleBar();
		initView();
	}

	private void initView() {
		versionTxt = (TextView) findViewById(R.id.settings_version);
		
		exitLoginBtn = (Button) findViewById(R.id.setting_exit_login);
		exitLoginBtn.setOnClickListener(this);
		updateLayout = (RelativeLayout) findViewById(R.id.settings_update_layout);
		updateLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.settings_about_layout);
		aboutLayout.setOnClickListener(this);
		
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			versionTxt.setText("当前版本"+info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar(){
		ActionBarUtils.initTitle(this, R.string.me_settings);
		ActionBarUtils.initBackBtn(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.settings_update_layout://检查更新
			UmengUpdateAgent.update(this);
			break;
		case R.id.settings_about_layout:
			intent.setClass(this, WebviewActivity.class);
			intent.putExtra("title", "关于");
			intent.putExtra("url", "http://www.app.example/api.php?app=webapi&action=about");
			startActivity(intent);
			break;
		case R.id.setting_exit_login:
			PreferenceUtil.putInteger(this, "KEY_USER_ID", 0);  
			PreferenceUtil.putString(this, "KEY_USER_NUM", ""); 
			PreferenceUtil.putString(this, "KEY_USER_PSW", ""); 
			SystemVal.userid = 0;
			SystemVal.userNum = "";
			SystemVal.psw = "";
			SystemVal.userName = SystemVal.face = SystemVal.local_face = SystemVal.local_location = "";
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_EXIT_LOGIN);
			finish();
			break;

		default:
			break;
		}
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
