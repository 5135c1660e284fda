/*
 * Shows and edits the signed-in user's profile. onCreate fetches the profile for SystemVal.userid
 * through send with no change map. Each edit (the name or signature dialog, the sex picker result,
 * the province-and-city dialog) builds a key-to-value map and hands it to updateData, which posts
 * it through the same send. When the server reports success, onUpdated copies the map into data
 * and some SystemVal fields, then redraws through showData.
 */
package com.android.scrawkingdom.me.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.me.data.db.DatabaseHelper;
import com.android.scrawkingdom.me.face.UserFaceActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest.HttpMethod;
import com.pandaspace.imageloader.PandaspaceImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *@Description 我的资料：昵称、性别、地区、签名的修改
 */
public class MyDataActivity extends Activity implements OnClickListener {

	/**
	 * SelectSexPopupWindow answers with this code.
	 */
	static final int SELECT_SEX = 10001;

	private ImageView userFace;
	private TextView nameTxt;
	private TextView sexTxt;
	private TextView locationTxt;
	private TextView signatureTxt;
	private TextView idTxt;
	private TextView emailTxt;
	private TextView weiboTxt;
	private TextView qqTxt;

	/**
	 * Profile from the last successful fetch; it is null until then, and onClick uses that to
	 * ignore edit taps.
	 */
	private DataResult data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_mydata);
		initTitleBar();
		initView();
		// The fetch is asynchronous, so the rows stay at their layout text until its callback
		// calls showData.
		requestMyData(SystemVal.userid);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.me_mydata);
		ActionBarUtils.initBackBtn(this);
	}

	private void initView() {
		userFace = (ImageView) findViewById(R.id.me_useriamge);
		nameTxt = (TextView) findViewById(R.id.data_name);
		sexTxt = (TextView) findViewById(R.id.data_sex);
		locationTxt = (TextView) findViewById(R.id.data_location);
		signatureTxt = (TextView) findViewById(R.id.data_signature);
		idTxt = (TextView) findViewById(R.id.data_id);
		emailTxt = (TextView) findViewById(R.id.data_email);
		weiboTxt = (TextView) findViewById(R.id.data_weibo);
		qqTxt = (TextView) findViewById(R.id.data_qq);

		findViewById(R.id.myface_layout).setOnClickListener(this);
		findViewById(R.id.data_name_layout).setOnClickListener(this);
		findViewById(R.id.data_sex_layout).setOnClickListener(this);
		findViewById(R.id.data_location_layout).setOnClickListener(this);
		findViewById(R.id.data_signature_layout).setOnClickListener(this);
	}

	/**
	 * 请求我的资料
	 */
	public void requestMyData(int userid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid + "");
		// A null change map marks this request as the profile fetch for the callback.
		send(HttpMethod.GET, "data", params, null);
	}

	/**
	 * 请求我的资料（changes 为空），或提交修改：成功后更新页面与本地数据
	 */
	private void send(HttpMethod method, String action, RequestParams params,
			final HashMap<String, String> changes) {
		// The action picks the endpoint: "data" for the fetch, "update" for saving changes.
		String mUrl = "http://www.app.example/api.php?app=user&action=" + action;
		new HttpUtils().send(method, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("appdev", "result = " + result);
						try {
							// For a fetch, Gson parses the whole reply, and data is replaced only
							// when result is present, so a failed fetch keeps the old profile and
							// shows no message.
							if (changes == null) {
								DataBean bean = new Gson().fromJson(result, DataBean.class);
								if (bean.result != null) {
									data = bean.result;
									showData();
								}
								return;
							}
							// For an update, status 1 means success; any other value, including a
							// missing field (optInt gives 0), counts as failure. The server's
							// message is shown either way.
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.optInt("status");// 0 失败，1成功
							if (status == 1) {
								onUpdated(changes);
							}
							Toast.makeText(MyDataActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show the library's message and leave data unchanged.
						Toast.makeText(MyDataActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Redraws every row from data, but the id row shows SystemVal.userid. The binding rows are set
	 * only when openidbind is present and otherwise keep their text.
	 */
	private void showData() {
		nameTxt.setText(data.username);
		sexTxt.setText(getSexText(data.sex));
		locationTxt.setText(data.location);
		signatureTxt.setText(data.sign);
		PandaspaceImageLoader.loadImage(userFace, data.face, R.drawable.user_face);
		idTxt.setText(SystemVal.userid + "");
		if (data.openidbind != null) {
			emailTxt.setText(getBindText(data.openidbind.email));
			weiboTxt.setText(getBindText(data.openidbind.weibo));
			qqTxt.setText(getBindText(data.openidbind.qq));
		}
	}

	private String getSexText(int sex) {
		// 0 女 1 男 2 未设置
		if (sex == 0) {
			return "女";
		} else if (sex == 1) {
			return "男";
		}
		return "未设置";
	}

	/**
	 * A null or empty account shows the unbound label instead of a blank.
	 */
	private String getBindText(String account) {
		return TextUtils.isEmpty(account) ? "未绑定" : account;
	}

	@Override
	public void onClick(View v) {
		// The face row needs no loaded profile because UserFaceActivity uploads on its own; every
		// other row reads data, which is null until the fetch returns.
		if (data == null && v.getId() != R.id.myface_layout) {
			return;
		}
		switch (v.getId()) {
		case R.id.myface_layout:// 头像
			startActivity(new Intent(this, UserFaceActivity.class));
			break;
		case R.id.data_name_layout:// 昵称
			showUpdateDialog("修改昵称", "username", data.username);
			break;
		case R.id.data_sex_layout:// 性别
			startActivityForResult(new Intent(this, SelectSexPopupWindow.class), SELECT_SEX);
			break;
		case R.id.data_location_layout:// 地区
			showLocationDialog();
			break;
		case R.id.data_signature_layout:// 签名
			showUpdateDialog("修改签名", "sign", data.sign);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 取消时没有sex
		if (resultCode == SELECT_SEX && intent != null && intent.hasExtra("sex")) {
			HashMap<String, String> changes = new HashMap<String, String>();
			// The int is sent as text, so sex 1 goes as "1", and onUpdated parses it back.
			changes.put("sex", intent.getIntExtra("sex", 2) + "");
			updateData(changes);
		}
	}

	/**
	 * 弹框，修改昵称或签名
	 * @param key 提交的字段
	 */
	private void showUpdateDialog(String title, final String key, String text) {
		// The dialog reuses a shared layout: its content text is hidden, leaving the title and an
		// edit field prefilled with the current value.
		final Dialog dialog = new Dialog(this, R.style.DialogSelectBigFile);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View updateDialogView = inflater.inflate(R.layout.me_data_update_dialog, null);
		TextView titleTextView = (TextView) updateDialogView.findViewById(R.id.selectbigfile_textview_title);
		TextView contentTextView = (TextView) updateDialogView.findViewById(R.id.selectbigfile_textview_content);
		final EditText updateEdit = (EditText) updateDialogView.findViewById(R.id.selectbigfile_edit);
		Button cancelButton = (Button) updateDialogView.findViewById(R.id.selectbigfile_button_cancel);
		Button makesureButton = (Button) updateDialogView.findViewById(R.id.selectbigfile_button_makesure);

		titleTextView.setText(title);
		contentTextView.setVisibility(View.GONE);
		updateEdit.setText(text);
		// Keeps the keyboard up as soon as the dialog appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInput();
				dialog.dismiss();
			}
		});
		makesureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = updateEdit.getText().toString().trim();
				// Input is trimmed first, so a value of only spaces is rejected and the dialog
				// stays open.
				if (TextUtils.isEmpty(value)) {
					Toast.makeText(MyDataActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap<String, String> changes = new HashMap<String, String>();
				changes.put(key, value);
				// The change is submitted and the dialog closes at once; the server's verdict
				// arrives later as a toast.
				updateData(changes);
				closeInput();
				dialog.dismiss();
			}
		});
		dialog.setContentView(updateDialogView);
		dialog.show();
	}

	private void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, and HIDE_NOT_ALWAYS hides it unless it was
		// shown forced.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 弹框，先选省份再选城市
	 */
	private void showLocationDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSelectBigFile);
		View locationView = LayoutInflater.from(this).inflate(R.layout.me_data_location_dialog, null);
		final ListView provinceList = (ListView) locationView.findViewById(R.id.id_province);
		final ListView cityList = (ListView) locationView.findViewById(R.id.id_city);
		Button confirmButton = (Button) locationView.findViewById(R.id.btn_confirm);

		// Provinces load once per dialog as {provinceid, name} rows in table id order, so list
		// positions equal indexes in this list.
		final ArrayList<String[]> provinces = queryArea("SELECT provinceid, province FROM province ORDER BY id", null);
		// Shared by the province handler and the confirm button, so a checked city position always
		// indexes the cities of the last tapped province.
		final ArrayList<String[]> cities = new ArrayList<String[]>();
		final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1);
		provinceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, names(provinces)));
		cityList.setAdapter(cityAdapter);

		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getCheckedItemPosition on confirm reads the state set here.
				provinceList.setItemChecked(position, true);
				cities.clear();
				cities.addAll(queryArea("SELECT cityid, city FROM city WHERE fatherid = ? ORDER BY id",
						new String[] { provinces.get(position)[0] }));
				// The old city choice is cleared so that a position from the previous province
				// cannot be confirmed against the new list.
				cityList.clearChoices();
				cityAdapter.clear();
				cityAdapter.addAll(names(cities));
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityList.setItemChecked(position, true);
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = provinceList.getCheckedItemPosition();
				int c = cityList.getCheckedItemPosition();
				// Both lists need a checked row; for example, a province tapped with no city
				// picked gives c = INVALID_POSITION and only a prompt.
				if (p == ListView.INVALID_POSITION || c == ListView.INVALID_POSITION) {
					Toast.makeText(MyDataActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				String[] province = provinces.get(p);
				String[] city = cities.get(c);
				HashMap<String, String> changes = new HashMap<String, String>();
				changes.put("province", province[0]);
				changes.put("city", city[0]);
				// location is the display text, the province name, a space, then the city name;
				// province and city carry the ids.
				changes.put("location", province[1] + " " + city[1]);
				updateData(changes);
				dialog.dismiss();
			}
		});
		dialog.setContentView(locationView);
		dialog.show();
	}

	/**
	 * 查询本地省市表，每行为 {编号, 名称}
	 */
	private ArrayList<String[]> queryArea(String sql, String[] args) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// ScrawlApplication opened the shared helper at start
		SQLiteDatabase db = DatabaseHelper.getInstance(getApplicationContext()).getReadableDatabase();
		// args may be null for a query without placeholders.
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// 省份名称带有空格
			rows.add(new String[] { cursor.getString(0), cursor.getString(1).trim() });
		}
		// The cursor is closed after every row is copied, so the returned list does not depend on
		// the database.
		cursor.close();
		return rows;
	}

	/**
	 * Keeps only the name column, in the same order, so adapter positions match row indexes.
	 */
	private ArrayList<String> names(ArrayList<String[]> rows) {
		ArrayList<String> names = new ArrayList<String>();
		for (String[] row : rows) {
			names.add(row[1]);
		}
		return names;
	}

	/**
	 * 提交修改
	 */
	public void updateData(final HashMap<String, String> changes) {
		RequestParams params = new RequestParams();
		// Each change becomes a form field of the same name, and the map itself is passed on so
		// that onUpdated applies exactly what was sent.
		for (String key : changes.keySet()) {
			params.addBodyParameter(key, changes.get(key));
		}
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("userid", SystemVal.userid + "");
		send(HttpMethod.POST, "update", params, changes);
	}

	private void onUpdated(HashMap<String, String> changes) {
		// Only keys present in the map are applied; username and location are also copied into
		// SystemVal for other screens.
		if (changes.containsKey("username")) {
			data.username = changes.get("username");
			SystemVal.userName = data.username;
		}
		if (changes.containsKey("sign")) {
			data.sign = changes.get("sign");
		}
		if (changes.containsKey("sex")) {
			data.sex = Integer.parseInt(changes.get("sex"));
		}
		// The location key stands for a whole area change, so province and city are read from the
		// same map, where showLocationDialog puts them.
		if (changes.containsKey("location")) {
			data.province = Integer.parseInt(changes.get("province"));
			data.city = Integer.parseInt(changes.get("city"));
			data.location = changes.get("location");
			SystemVal.local_location = data.location;
		}
		showData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session analytics are paired: started here and paused in onPause.
		MobclickAgent.onResume(this);
		// 刚上传的头像（UserFaceActivity 存在本地）
		if (!TextUtils.isEmpty(SystemVal.local_face)) {
			userFace.setImageBitmap(BitmapFactory.decodeFile(SystemVal.local_face));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
