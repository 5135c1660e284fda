package com.android.scrawkingdom.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.ActionBarUtils;

public class AboutActivity extends Activity implements OnClickListener{
	
	private Button weixinBtn,homeBtn,gameBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about);
		initTitleBar();
		initView();
	}

	private void initTitleBar(){
		ActionBarUtils.initTitle(this, R.string.me_about);
		ActionBarUtils.initBackBtn(this);
	}

	private void initView() {
		weixinBtn = (Button) findViewById(R.id.weixin);
		weixinBtn.setOnClickListener(this);
		homeBtn = (Button) findViewById(R.id.home);
		homeBtn.setOnClickListener(this);
		gameBtn = (Button) findViewById(R.id.game);
		gameBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home:
			intent.setClass(this, WebviewActivity.class);
			intent.putExtra("title","官方网站");
			intent.putExtra("url", "http://www.app.example/m.php");
			startActivity(intent);
			break;
		case R.id.game:
			intent.setClass(this, WebviewActivity.class);
			intent.putExtra("title","插画培训");
			intent.putExtra("url", "http://www.app.example/m.php?app=ad&action=chahuapeixun");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
