/*
 * Static helpers that fill a shared title bar inside whatever layout the given activity has set: a
 * back button that hides the soft keyboard and then finishes the activity, a title text, and an
 * optional right-hand button. Each helper looks its view up by id on every call, so it must run
 * after setContentView. The button helpers do nothing when the layout lacks that button.
 */
package com.android.scrawkingdom.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.scrawkingdom.R;

public class ActionBarUtils {

	public static void initBackBtn(final Activity activity){
		Button backBtn = (Button) activity.findViewById(R.id.common_back);
		if(backBtn != null){
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The keyboard is hidden before finish() while the focused view and its window
					// token still exist.
					closeInputMethod(activity);
					activity.finish();
				}
			});
		}
		
	}
	
	public static void initTitle(final Activity activity, int strRid){
		TextView title = (TextView) activity.findViewById(R.id.title_txt);
		title.setText(strRid);
	}
	
	public static void initTitle(final Activity activity, String str){
		TextView title = (TextView) activity.findViewById(R.id.title_txt);
		title.setText(str);
	}
	
	public static void initRightBtn(final Activity activity, int strRid, View.OnClickListener btnListener){
		Button rightBtn = (Button) activity.findViewById(R.id.right_btn);
		if(rightBtn != null){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(activity.getString(strRid));
			rightBtn.setOnClickListener(btnListener);
		}
	}
	
	public static void initRightBtn(final Activity activity, String str, int resId, View.OnClickListener btnListener){
		Button rightBtn = (Button) activity.findViewById(R.id.right_btn);
		if(rightBtn != null){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(str);
			rightBtn.setBackgroundResource(resId);
			rightBtn.setOnClickListener(btnListener);
		}
	}
	
	public static void closeInputMethod(final Activity activity){
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if(activity != null && activity.getCurrentFocus() != null){
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			boolean isOpen = inputMethodManager.isActive();
			if(isOpen){
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						0);//强制隐藏键盘
			}
		}
	}
}
