/*
 * Drives the avatar flows end to end. A test logs in, opens the avatar screen, presses the gallery
 * or camera button in its dialog and feeds a result back through the shadow activity. It then
 * waits for the screen to finish after the upload and checks the server and the image views. shows
 * compares a view's bitmap with the source picture by size and centre pixel, and meTabFace finds
 * the Me tab's image. Main is paused while another screen is in front and resumed before its tabs
 * are touched.
 */
package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.me.data.MyDataActivity;
import com.android.scrawkingdom.me.face.UserFaceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;

/** A picture from the gallery or the camera is uploaded and shows on the Me tab. */
public class AvatarTest extends AccountTestSupport {

	private UserFaceActivity openFace(MainActivity a) {
		// Pausing main first mirrors the lifecycle of a screen that a new one covers.
		main.pause();
		return open(UserFaceActivity.class, new Intent(a, UserFaceActivity.class));
	}

	/** Chooses the dialog's button; returns the request it started for a result. */
	private ShadowActivity.IntentForResult choose(UserFaceActivity face, int button) {
		// Pressing the avatar row opens a choice dialog; getLatestDialog takes that newest dialog
		// so its button can be pressed.
		face.findViewById(R.id.myface_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(face).getNextStartedActivityForResult();
	}

	/** The view shows the picture: its size, and its middle colour (the JPEG on disk keeps it close). */
	private static boolean shows(Bitmap picture, ImageView view) {
		if (!(view.getDrawable() instanceof BitmapDrawable))
			return false;
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		if (shown == null || shown.getWidth() != picture.getWidth() || shown.getHeight() != picture.getHeight())
			return false;
		int want = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		int got = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// Shifts 0, 8 and 16 take the blue, green and red bytes, and alpha is not compared. Each
		// may differ by at most 12: red 255 against 245 passes (10), while 255 against 240 fails
		// (15).
		for (int shift = 0; shift <= 16; shift += 8) {
			if (Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) > 12)
				return false;
		}
		return true;
	}

	private static ImageView meTabFace() {
		return (ImageView) MeFragment.getInstance().getView().findViewById(R.id.me_useriamge);
	}

	@Test
	public void pickedPictureIsUploadedAndShownOnMeTab() throws Exception {
		login("alice@scrawl.example", "alice123");
		MainActivity a = startApp();
		final UserFaceActivity face = openFace(a);
		ShadowActivity.IntentForResult pick = choose(face, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The picked Uri must resolve through the content resolver, so the PNG is registered as
		// its stream before the result arrives.
		shadowOf(face.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/data/img/face3.png"));
		shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The screen finishes once the upload is done, so the toast and SystemVal.face are checked
		// only after that.
		await(() -> face.isFinishing());
		assertEquals("头像上传成功", toastText());
		String info = get("http://api.example/api.php?app=user&action=info&userid=1&myuserid=1");
		// The server's face for user 1 must equal the value the app now holds.
		assertEquals(SystemVal.face, new JSONObject(info).getJSONArray("result").getJSONObject(0).getString("face"));

		main.resume();
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		Bitmap picked = BitmapFactory.decodeFile("stubs/data/img/face3.png");
		// Decoding the same file lets size and colour be compared with what the app loaded.
		await(() -> shows(picked, meTabFace()));
	}

	/** Me, 资料, 头像, 拍照: the photo shows on My data once back there, and on the Me tab. */
	@Test
	public void photoFromCameraIsUploadedAndShownOnMyDataAndMeTab() throws Exception {
		login("bob@scrawl.example", "bob123");
		MainActivity a = startApp();
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		MeFragment.getInstance().getView().findViewById(R.id.right_btn).performClick();
		main.pause();
		// Kept as a controller, unlike with open, so this screen can be paused, resumed and
		// destroyed later.
		ActivityController<MyDataActivity> data = Robolectric.buildActivity(MyDataActivity.class,
				shadowOf(a).getNextStartedActivity()).setup();
		// Waiting for the name shows My data has loaded before its avatar row is pressed.
		await(() -> "老鲍".equals(text(data.get(), R.id.data_name)));
		Intent next = click(data.get(), R.id.myface_layout);
		data.pause();
		final UserFaceActivity face = open(UserFaceActivity.class, next);
		ShadowActivity.IntentForResult take = choose(face, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// A camera result carries the photo as the "data" extra, here an 8 by 8 red bitmap.
		shadowOf(face).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		await(() -> face.isFinishing());
		assertTrue(SystemVal.face.contains("face2_"));

		// My data is resumed so it shows the new photo on return.
		data.resume();
		await(() -> shows(photo, (ImageView) data.get().findViewById(R.id.me_useriamge)));
		// My data is torn down before main resumes, as happens when going back.
		data.pause().stop().destroy();
		main.resume();
		await(() -> shows(photo, meTabFace()));
	}
}
