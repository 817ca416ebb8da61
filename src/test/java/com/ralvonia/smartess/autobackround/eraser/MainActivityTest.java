/*
 * Checks the main screen's flows under Robolectric: listing saved works from the
 * AutoBackgroundEraser folder, the start popup's camera and gallery buttons leading to
 * PhotoEditorActivity, and back leading to the exit screen. Test pictures come from image as a red
 * left half and a blue right half, so a copy that was decoded, scaled or re-encoded can be checked
 * by sampling one pixel in each half with near. Activity results are fed back through the shadow's
 * receiveResult, and started intents are read in order with getNextStartedActivity, which consumes
 * each one.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// A w x h image, left half red and right half blue.
	static File image(File file, int w, int h, Bitmap.CompressFormat format) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// w / 2 is integer division. For w = 40, columns 0 to 19 are red and 20 to 39 are blue;
		// for an odd width the middle column is blue.
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				bitmap.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
		// Creates the folder so the stream can open the file; the result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 95 applies to JPEG only; PNG ignores it.
			bitmap.compress(format, 95, out);
		}
		return file;
	}

	/**
	 * Each colour channel must be within 23 of the expected value to absorb JPEG error, and alpha
	 * is not compared. On failure the message is the actual colour in hex.
	 */
	static void near(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	@Test
	public void savedWorksAreListedAndOpenMyWorkView() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		GridView grid = main.findViewById(R.id.gridviewmain);
		// No saved works exist yet, so the grid starts hidden.
		assertEquals(View.GONE, grid.getVisibility());

		// a work saved while the screen was away shows when it comes back
		File dir = new File(Environment.getExternalStorageDirectory(), "AutoBackgroundEraser");
		File work = image(new File(dir, "img_1.jpg"), 40, 20, Bitmap.CompressFormat.JPEG);
		// temp_img.jpg is in the same folder but must not be listed, which is why the count below
		// is 1.
		image(new File(dir, "temp_img.jpg"), 40, 20, Bitmap.CompressFormat.JPEG);
		// Pausing and resuming makes the screen look at the folder again; without this the grid
		// would still be hidden.
		controller.pause().resume();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());

		// The row's picture comes from the image loader's threads, set on the main looper.
		View row = grid.getAdapter().getView(0, null, grid);
		ImageView picture = row.findViewById(R.id.tvFontList);
		// Polls for up to about five seconds, idling the main looper each round so that the
		// loader's posted result is applied.
		for (int i = 0; i < 500 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// Sampled at a quarter and three quarters of the width on the middle row, so the check
		// holds whatever size the thumbnail is scaled to.
		near(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
		near(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));

		grid.performItemClick(row, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyWorkView.class.getName(), open.getComponent().getClassName());
		// The extra carries the absolute path of img_1.jpg, the only file listed.
		assertEquals(work.getAbsolutePath(), open.getStringExtra("imgPath"));
	}

	@Test
	public void startPopupCameraOpensEditorAndCloseDismisses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStart).performClick();
		// menuPopup is a field, so the test reaches into its content view to click the buttons
		// inside it.
		assertTrue(main.menuPopup.isShowing());
		main.menuPopup.getContentView().findViewById(R.id.btnCamera).performClick();

		// The camera is started for a result, with EXTRA_OUTPUT pointing at tempFile so that the
		// photo is written there.
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(99, capture.requestCode);
		assertEquals(Uri.fromFile(main.tempFile), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals("temp_photo.jpg", main.tempFile.getName());
		// The result intent is null, as from a camera that writes to EXTRA_OUTPUT. The editor then
		// gets the text "null" as imgUri, as the next lines check.
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("null", editor.getStringExtra("imgUri"));

		// The popup stays open after the editor starts; only the close button dismisses it.
		assertTrue(main.menuPopup.isShowing());
		main.menuPopup.getContentView().findViewById(R.id.btnback_close).performClick();
		assertFalse(main.menuPopup.isShowing());
	}

	@Test
	public void galleryPickIsReencodedIntoTempPhotoAndOpensEditor() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStart).performClick();
		main.menuPopup.getContentView().findViewById(R.id.btnGallery).performClick();

		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(98, pick.requestCode);
		// A 60 x 30 PNG in the cache dir, returned as a file URI in the pick result.
		Uri picked = Uri.fromFile(image(new File(main.getCacheDir(), "picked.png"), 60, 30, Bitmap.CompressFormat.PNG));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		// tempFile must hold the picked picture at the same 60 x 30 size with its halves in place,
		// so it was copied without scaling or turning.
		Bitmap temp = BitmapFactory.decodeStream(new FileInputStream(main.tempFile));
		assertEquals(60, temp.getWidth());
		assertEquals(30, temp.getHeight());
		near(Color.RED, temp.getPixel(10, 15));
		near(Color.BLUE, temp.getPixel(50, 15));
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
		// Unlike the camera path, imgUri here holds the picked URI.
		assertEquals(picked.toString(), editor.getStringExtra("imgUri"));
	}

	@Test
	public void backDeletesTempPhotoAndOpensExitScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A small file at tempFile, so the test can see that back deletes it.
		image(main.tempFile, 4, 4, Bitmap.CompressFormat.JPEG);
		main.onBackPressed();
		assertFalse(main.tempFile.exists());
		assertEquals(Activity_Exit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
