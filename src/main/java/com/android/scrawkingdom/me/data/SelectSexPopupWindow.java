/*
 * An activity shown as a popup where the user picks a sex; it returns the choice to its caller
 * through setResult. Every button finishes it with the result code MyDataActivity.SELECT_SEX and a
 * "type" extra of 1. Woman, man and none add "sex" values of 0, 1 and 2, while cancel adds no
 * "sex". A touch that no view handles finishes the activity without setting a result, and a tap on
 * the layout itself only shows a hint.
 */
package com.android.scrawkingdom.me.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.scrawkingdom.R;

/**
 * 此类用于编辑用户信息时，选择性别
 */
public class SelectSexPopupWindow extends Activity implements
		View.OnClickListener {
	private Button btn_man;
	private Button btn_woman;
	private Button btn_cancel;
	private Button btn_none;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_data_sex_dialog);
		// 获取界面资源
		btn_man = (Button) findViewById(R.id.btn_man);
		btn_woman = (Button) findViewById(R.id.btn_women);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		// layout为popwindow 的布局
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		// 设置布局监听
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_woman.setOnClickListener(this);
		btn_none.setOnClickListener(this);
		btn_man.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * 点击popwindow窗口外部销毁popwindow
		 * */
		finish();
		// Returning true consumes the event, so the first touch that reaches here closes the
		// popup.
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		// Type 1 is sent with every button, including cancel.
		mIntent.putExtra("type", 1);
		switch (v.getId()) {
		case R.id.btn_women:
			// 女
			mIntent.putExtra("sex", 0);
			break;
		case R.id.btn_man:
			// 男
			mIntent.putExtra("sex", 1);
			break;
		case R.id.btn_cancel:
			// 取消
			break;
		case R.id.btn_none:
			// 不设置
			mIntent.putExtra("sex", 2);
			break;
		}
		// Cancel returns the same result code, so the caller can tell it apart only by the missing
		// "sex" extra.
		setResult(MyDataActivity.SELECT_SEX, mIntent);
		finish();
	}
}
