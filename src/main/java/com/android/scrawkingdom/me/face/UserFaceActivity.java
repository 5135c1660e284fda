/*
 * Lets the user take or pick a new profile picture, save it as a JPEG in app storage, and upload
 * it. A tap on the face row opens a three-button dialog whose buttons share onClick. The chosen
 * source returns a bitmap in onActivityResult, which writes face.jpg, shows it, and calls
 * uploadFace. A successful upload stores the local path and the server's face value in SystemVal
 * and closes the screen.
 */
package com.android.scrawkingdom.me.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设置头像：拍照或从相册选择，上传
 */
public class UserFaceActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;

	private ImageView faceImg;
	/**
	 * Made anew on each tap of the face row; the dialog buttons dismiss this latest one.
	 */
	private Dialog faceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_face_view);
		ActionBarUtils.initTitle(this, R.string.me_myfaced);
		ActionBarUtils.initBackBtn(this);
		faceImg = (ImageView) findViewById(R.id.image);
		findViewById(R.id.myface_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myface_layout:
			faceDialog = new Dialog(this, R.style.DialogSelectBigFile);
			faceDialog.setContentView(R.layout.me_data_face_dialog);
			faceDialog.findViewById(R.id.btn_take_photo).setOnClickListener(this);
			faceDialog.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
			faceDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
			faceDialog.show();
			break;
		case R.id.btn_take_photo:
			faceDialog.dismiss();
			// With no output file given, the camera returns only a small thumbnail bitmap in the
			// "data" extra, and that thumbnail is what gets saved.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			faceDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			faceDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and missing results are ignored, leaving the current preview.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bitmap;
			if (requestCode == REQUEST_TAKE_PHOTO) {
				// A null bitmap from either branch fails at compress and lands in the catch, so
				// nothing is shown or uploaded.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			}
			// 头像存到本地文件
			File file = new File(getFilesDir(), "face.jpg");
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 of 100; the file name never changes, so each new picture replaces
			// the last.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Closed before the upload so the file is fully written when it is sent.
			out.close();
			faceImg.setImageBitmap(bitmap);
			uploadFace(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**上传头像*/
	public void uploadFace(final File file) {
		String mUrl = "http://www.app.example/api.php?app=user&action=face";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", String.valueOf(SystemVal.userid));
		params.addBodyParameter("face", file);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("scrawl", " result = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String message = jsonObject.optString("message");
					JSONObject face = jsonObject.optJSONObject("result");
					Toast.makeText(UserFaceActivity.this, message, Toast.LENGTH_SHORT).show();
					// Success needs both status 1 and a result object; otherwise only the message
					// shows and the user can pick again.
					if (jsonObject.optInt("status") == 1 && face != null) {
						// MyDataActivity.onResume reads local_face to show the picture from this
						// file.
						SystemVal.local_face = file.getAbsolutePath();
						SystemVal.face = face.optString("face");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(UserFaceActivity.this, msg, Toast.LENGTH_SHORT).show();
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
