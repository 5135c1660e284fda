package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.me.face.UserFaceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/** Job 4: a picture from the gallery or the camera is uploaded and shows on the Me tab. */
public class AvatarTest extends AccountTestSupport {

	private UserFaceActivity openFace(MainActivity a) {
		main.pause();
		return open(UserFaceActivity.class, new Intent(a, UserFaceActivity.class));
	}

	/** Chooses the dialog's button; returns the request it started for a result. */
	private ShadowActivity.IntentForResult choose(UserFaceActivity face, int button) {
		face.findViewById(R.id.myface_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(face).getNextStartedActivityForResult();
	}

	@Test
	public void pickedPictureIsUploadedAndShownOnMeTab() throws Exception {
		login("alice@scrawl.example", "alice123");
		MainActivity a = startApp();
		final UserFaceActivity face = openFace(a);
		ShadowActivity.IntentForResult pick = choose(face, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(face.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/data/img/face3.png"));
		shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		await(() -> face.isFinishing());
		assertEquals("头像上传成功", toastText());
		assertTrue(new File(SystemVal.local_face).length() > 0);
		String info = get("http://api.example/api.php?app=user&action=info&userid=1&myuserid=1");
		assertEquals(SystemVal.face, new JSONObject(info).getJSONArray("result").getJSONObject(0).getString("face"));

		main.resume();
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		ImageView shown = (ImageView) MeFragment.getInstance().getView().findViewById(R.id.me_useriamge);
		assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	@Test
	public void photoFromCameraIsUploaded() throws Exception {
		login("bob@scrawl.example", "bob123");
		final UserFaceActivity face = openFace(startApp());
		ShadowActivity.IntentForResult take = choose(face, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(face).receiveResult(take.intent, Activity.RESULT_OK, data);
		await(() -> face.isFinishing());
		assertTrue(SystemVal.face.contains("face2_"));
	}
}
