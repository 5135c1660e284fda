/*
 * Shows the signed-in user's profile and routes taps on its tiles to detail screens. onCreate
 * subscribes to the login event, and onCreateView binds the widgets, sets up the title bar and
 * sends a GET request for SystemVal.userid. Gson turns the JSON reply into a UserDataBean, and its
 * first record fills the name, location, face, level, score and popularity views. onResume lays
 * any non-empty locally stored face path, location and name from SystemVal over those views, and
 * onClick opens the activity for the tapped tile with the same user id; the widget fields are
 * shared by the request callback, onResume and onClick.
 */
package com.android.scrawkingdom.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.bean.UserDataBean;
import com.android.scrawkingdom.main.bean.UserDataResultBean;
import com.android.scrawkingdom.me.SettingsActivity;
import com.android.scrawkingdom.me.UserDataActivity;
import com.android.scrawkingdom.me.attentions.UserAttentionsActivity;
import com.android.scrawkingdom.me.data.MyDataActivity;
import com.android.scrawkingdom.me.fans.UserFansActivity;
import com.android.scrawkingdom.me.loves.UserLovesActivity;
import com.android.scrawkingdom.me.works.UserWorksActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.io.File;

/**
 * Profile tab. It shows the current user's face, name, location, level, score and popularity.
 * Tapping a tile opens the matching detail screen, and EVENT_TYPE_LOGIN triggers a reload.
 */
public class MeFragment extends Fragment implements View.OnClickListener,
		SystemEvent.EventListener {

	// 我的等级
	private LinearLayout levelLayout;
	// 我的积分
	private LinearLayout integralLayout;
	// 个人的人气
	private LinearLayout popularityLayout;
	// 我的作品
	private LinearLayout myworksLayout;
	// 我的赞
	private LinearLayout myloveLayout;
	// 我的关注
	private LinearLayout myattentionLayout;
	// 我的粉丝
	private LinearLayout myfansLayout;
	// 帮助中心
	private LinearLayout helpLayout;

	/**
	 * Profile header row; its click goes to the same screen as the level, score and popularity
	 * tiles.
	 */
	private RelativeLayout dataLayout;

	/**
	 * Single shared instance handed out by getInstance.
	 */
	private static MeFragment mInstance;

	private String FragmentName = "MeFragment";

	private ImageView userFace;
	private TextView usernameTxt, locationTxt;
	private TextView levelTxt, integralTxt, popularityTxt;

	/**
	 * Last parsed profile response; each successful request replaces it.
	 */
	private UserDataBean bean;

	public MeFragment() {
		super();
	}

	/**
	 * Builds the fragment on the first call and returns that same object on each later call.
	 */
	public static Fragment getInstance() {
		if (mInstance == null)
			mInstance = new MeFragment();
		return mInstance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment so that EVENT_TYPE_LOGIN sends a fresh profile request.
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_LOGIN, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before requestUserData so the widget fields are set before the
		// asynchronous reply writes to them; the request is sent again each time the view is
		// recreated.
		View view = inflater.inflate(R.layout.fragment_me, null);
		initView(view);
		initTitle(view);
		requestUserData(SystemVal.userid);
		return view;
	}

	/**
	 * Labels the title and both side buttons and makes them visible; the left button opens
	 * SettingsActivity and the right one opens MyDataActivity.
	 */
	private void initTitle(View view) {
		// 标题栏
		TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
		titleTxt.setText(R.string.me_title);

		Button leftBtn = (Button) view.findViewById(R.id.left_btn);
		Button rightBtn = (Button) view.findViewById(R.id.right_btn);

		leftBtn.setText("设置");
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("资料");
		rightBtn.setVisibility(View.VISIBLE);

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingsActivity.class);
				getActivity().startActivity(intent);
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyDataActivity.class);
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * Caches the widgets that the request callback and onResume write to, and registers this
	 * fragment as click listener for all nine tiles, so onClick must dispatch on view id.
	 */
	private void initView(View view) {

		userFace = (ImageView) view.findViewById(R.id.me_useriamge);
		usernameTxt = (TextView) view.findViewById(R.id.me_username);
		locationTxt = (TextView) view.findViewById(R.id.me_location);
		levelTxt = (TextView) view.findViewById(R.id.level_txt);
		integralTxt = (TextView) view.findViewById(R.id.integral_txt);
		popularityTxt = (TextView) view.findViewById(R.id.popularity_txt);

		// 个人资料
		dataLayout = (RelativeLayout) view.findViewById(R.id.mydata_layout);
		dataLayout.setOnClickListener(this);

		// 等级 & 积分 & 人气
		levelLayout = (LinearLayout) view.findViewById(R.id.level_layout);
		integralLayout = (LinearLayout) view.findViewById(R.id.integral_layout);
		popularityLayout = (LinearLayout) view
				.findViewById(R.id.popularity_layout);
		levelLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		popularityLayout.setOnClickListener(this);

		// 我的作品 & 赞 & 关注
		myworksLayout = (LinearLayout) view.findViewById(R.id.myworks_layout);
		myloveLayout = (LinearLayout) view.findViewById(R.id.mylove_layout);
		myattentionLayout = (LinearLayout) view
				.findViewById(R.id.myattention_layout);
		myworksLayout.setOnClickListener(this);
		myloveLayout.setOnClickListener(this);
		myattentionLayout.setOnClickListener(this);

		// 粉丝 & 帮助中心
		myfansLayout = (LinearLayout) view.findViewById(R.id.myfans_layout);
		helpLayout = (LinearLayout) view.findViewById(R.id.help_layout);
		myfansLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);

	}

	/**
	 * Sends a GET with the user id as a query parameter; the reply is handled later in the
	 * callback, so this returns before any data is shown.
	 */
	public void requestUserData(int userid) {

		String mUrl = "http://www.drawsite.example/api.php?app=user&action=info";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// String concatenation turns the int into text, e.g. userid 42 becomes "42".
		params.addQueryStringParameter("userid", userid + "");

		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;

						Log.i("appdev", "result = " + result);

						Gson gson = new Gson();
						// Overwrites the bean field with the parsed reply; JSON keys map to the
						// bean fields by name.
						bean = gson.fromJson(result, UserDataBean.class);
						// Only the first record is shown; a null or empty list leaves the current
						// views unchanged.
						if (bean.result != null && bean.result.size() > 0) {
							UserDataResultBean infoBean = bean.result.get(0);

							if (infoBean != null) {
								usernameTxt.setText(infoBean.username);
								locationTxt.setText(infoBean.location);
								PandaspaceImageLoader.loadImage(userFace,
										infoBean.face, R.drawable.user_face);
								// Level is prefixed with LV, e.g. level 5 shows as "LV5".
								levelTxt.setText("LV" + infoBean.level);
								// Appending an empty string makes these text; passing the bare int
								// to setText would be read as a string resource id.
								integralTxt.setText(infoBean.score + "");
								popularityTxt.setText(infoBean.countrenqi + "");
							}
						}

					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}

	@Override
	public void onClick(View view) {

		// The switch only sets the target and extras on this intent; the shared launch follows it.
		Intent intent = new Intent();

		switch (view.getId()) {

		// These four ids fall through to one case, so tapping the header, level, score or
		// popularity tile each opens UserDataActivity for SystemVal.userid.
		case R.id.mydata_layout:
		case R.id.level_layout:
		case R.id.integral_layout:
		case R.id.popularity_layout:
			intent.setClass(getActivity(), UserDataActivity.class);
			intent.putExtra("userid", SystemVal.userid);
			break;

		case R.id.myworks_layout:
			intent.setClass(getActivity(), UserWorksActivity.class);
			intent.putExtra("userid", SystemVal.userid);
			break;

		case R.id.mylove_layout:
			intent.setClass(getActivity(), UserLovesActivity.class);
			intent.putExtra("userid", SystemVal.userid);
			break;

		case R.id.myattention_layout:
			intent.setClass(getActivity(), UserAttentionsActivity.class);
			intent.putExtra("userid", SystemVal.userid);
			break;

		case R.id.myfans_layout:
			intent.setClass(getActivity(), UserFansActivity.class);
			intent.putExtra("userid", SystemVal.userid);
			break;

		case R.id.help_layout:
			// Help opens a web view with a fixed title and help-page URL instead of a user id.
			intent.setClass(getActivity(), WebviewActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("url", "http://www.drawsite.example/m.php?app=ad&action=help");
			break;
		}
		// Runs for every click handled here, after the switch has filled in the intent.
		getActivity().startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView, so the widgets exist; non-empty stored values replace what the
		// last reply showed, though a reply arriving after this can overwrite them again.
		if (!TextUtils.isEmpty(SystemVal.local_face)) {
			userFace.setImageBitmap(getDiskBitmap(SystemVal.local_face));
		}
		if (!TextUtils.isEmpty(SystemVal.local_location)) {
			locationTxt.setText(SystemVal.local_location);
		}
		if (!TextUtils.isEmpty(SystemVal.userName)) {
			usernameTxt.setText(SystemVal.userName);
		}
	}

	/**
	 * Decodes the image file at the given path; it returns null when the file does not exist, when
	 * decoding fails, or when any exception is thrown.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onEvent(int eventType, Intent data) {

		// Only EVENT_TYPE_LOGIN triggers a refresh; all other types are ignored.
		if (eventType == SystemEvent.EVENT_TYPE_LOGIN) {
			// Reads SystemVal.userid when the event arrives, so the reload uses whatever id is
			// current then.
			requestUserData(SystemVal.userid);
		}
	}
}
