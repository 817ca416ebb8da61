/*
 * Tests the screen that places the eraser's cut-out over a background. Each test puts a 100 x 100
 * red square in the static ImageState.previewBitmap before building the activity. Results are read
 * through getEditorBitmap, the blurImage matrix, started intents, files in the app folder on
 * external storage and the back dialog's buttons. AsyncTasks run inline and their results land
 * when idle() runs the main looper, so tests idle after library and dialog clicks.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.ralvonia.smartess.autobackround.eraser.data.ImageState;
import com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TransparentViewEditorActivityTest {

	@Before
	public void setUp() {
		// AsyncTasks run on the calling thread; their results come when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Opens the screen on a 100 x 100 red cut-out, as the eraser's Next leaves it.
	static TransparentViewEditorActivity open() {
		// Static state read by the activity, so it must be set before the activity is built.
		ImageState.previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ImageState.previewBitmap.eraseColor(Color.RED);
		return Robolectric.buildActivity(TransparentViewEditorActivity.class).setup().get();
	}

	static File folder(Activity a) {
		return new File(Environment.getExternalStorageDirectory(), a.getString(R.string.flexible_app_folder_name));
	}

	// A picture of one colour, as a picker or the photo editor hands it back.
	static Uri picture(Activity a, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// The colour in the file name keeps pictures of different colours from overwriting each
		// other in the cache dir.
		File file = new File(a.getCacheDir(), "pick" + color + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	// Pixels at (50, 50), on the cut-out, and (200, 200), beside it.
	static int[] inOut(Bitmap b) {
		// (200, 200) lies outside the 100 x 100 cut-out, so the bitmap must be larger than 200 px
		// in each direction.
		return new int[] { b.getPixel(50, 50), b.getPixel(200, 200) };
	}

	/**
	 * The shifts stop at 16, so only the blue, green and red bytes are compared, each within 40;
	 * alpha is not checked.
	 */
	static void assertNear(int[] expected, int[] actual) {
		for (int i = 0; i < expected.length; i++)
			for (int shift = 0; shift < 24; shift += 8)
				assertEquals(expected[i] >>> shift & 255, actual[i] >>> shift & 255, 40);
	}

	/** One touch event with a pointer at each (x, y) pair. */
	public static MotionEvent event(int action, float... xy) {
		// Pointer ids run from 0 to n - 1 in order, so two pairs make an event with two pointers.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Meta and button state are 0, the x and y precision are 1, and the device, edge flags,
		// source and flags are 0. The action keeps any pointer index the caller shifted into it.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Clicks a button on the newest dialog, then idles so that work the click posts has run.
	 */
	static void clickDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	@Test
	public void cutOutShowsOverTheImportedBackgroundAndMovesScalesTurns() throws Exception {
		TransparentViewEditorActivity a = open();
		a.importButton.performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(98, pick.requestCode);
		// The blue picture returned from the pick becomes the background.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(a, Color.BLUE)));
		// Red on the cut-out and blue beside it: the cut-out is drawn over the background.
		assertNear(new int[] { Color.RED, Color.BLUE }, inOut(a.getEditorBitmap()));

		// a drag by (30, 20)
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// Moving from (100, 100) to (130, 120) should translate the image by (30, 20). Mapping the
		// origin through the image matrix reads that translation back.
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 120));
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 130, 120));
		float[] origin = { 0, 0 };
		a.blurImage.getImageMatrix().mapPoints(origin);
		assertArrayEquals(new float[] { 30, 20 }, origin, 0.01f);
		// two fingers 100 px apart, side by side, end 200 px apart one above the other
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// The second pointer goes down with index 1 shifted into the action. The fingers sit at
		// (100, 100) and (200, 100), 100 px apart.
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
		// The fingers end at (100, 100) and (100, 300): 200 px apart, so the scale is 2, and the
		// line between them turns from horizontal to vertical.
		a.blurImage.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
		float[] unit = { 1, 0 };
		// mapVectors ignores translation, so the unit x vector maps to (0, 2): scale 2 plus a
		// quarter turn.
		a.blurImage.getImageMatrix().mapVectors(unit);
		assertArrayEquals(new float[] { 0, 2 }, unit, 0.01f);
	}

	@Test
	public void saveWritesTheFrameAsAJpegAndOpensTheResult() {
		TransparentViewEditorActivity a = open();
		// Captured before saving, so the JPEG's width can be compared with the frame that was
		// shown.
		Bitmap shown = a.getEditorBitmap();
		a.saveButton.performClick();
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(FinalActivity.class.getName(), result.getComponent().getClassName());
		// imgPath holds a URI string, and its path gives the saved file.
		File saved = new File(Uri.parse(result.getStringExtra("imgPath")).getPath());
		assertEquals(folder(a), saved.getParentFile());
		assertTrue(saved.getName().matches("img_\\d+\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(shown.getWidth(), jpeg.getWidth());
		// JPEG keeps no alpha: the clear part beside the cut-out comes out black
		assertNear(new int[] { Color.RED, Color.BLACK }, inOut(jpeg));
		assertTrue(a.isFinishing());
	}

	@Test
	public void savesWithTheFolderUnavailableKeepTheScreen() throws Exception {
		TransparentViewEditorActivity a = open();
		// external storage under a plain file: the app folder can't be made
		File file = new File(a.getCacheDir(), "file");
		file.createNewFile();
		// No folder can be created under a plain file, so every save path below meets the same
		// failure.
		ShadowEnvironment.setExternalStorageDirectory(new File(file, "sdcard").toPath());
		// Save, library and the positive button of the back dialog all try to write into that
		// folder; none of them may start a screen or finish the activity.
		a.saveButton.performClick();
		a.libraryButton.performClick();
		idle();
		a.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void recreatedAfterThePreviewIsReleasedGoesBackToMain() {
		open(); // leaves the cut-out in ImageState.previewBitmap
		// A second instance is built while the preview is still set, and recreate then starts it
		// again.
		ActivityController<TransparentViewEditorActivity> c = Robolectric
				.buildActivity(TransparentViewEditorActivity.class).setup();
		c.recreate();
		assertEquals(MainActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDialogCancelOnlyClosesNoDropsTempFilesYesSaves() {
		TransparentViewEditorActivity a = open();
		a.libraryButton.performClick(); // leaves temp_img.jpg
		idle();
		shadowOf(a).getNextStartedActivity(); // the photo editor
		File temp = new File(folder(a), "temp_img.jpg");
		a.onBackPressed();
		// Neutral only closes the dialog: no screen starts, temp_img.jpg stays and the activity
		// stays open.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(temp.exists());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		// Negative deletes temp_img.jpg and returns to MainActivity.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(temp.exists());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		TransparentViewEditorActivity b = open();
		b.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Only names starting with img_ count, so temp_img.jpg is never taken for a saved work.
		File[] works = folder(b).listFiles((dir, name) -> name.startsWith("img_"));
		assertEquals(1, works.length);
		// assertNear loops over the length of expected, so only (50, 50) on the cut-out is
		// checked.
		assertNear(new int[] { Color.RED }, inOut(BitmapFactory.decodeFile(works[0].getPath())));
		assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}

	@Test
	public void libraryEditsASavedCopyAndItsResultBecomesTheBackground() throws Exception {
		TransparentViewEditorActivity a = open();
		a.libraryButton.performClick();
		idle();
		// Library writes the cut-out as temp_img.jpg in the app folder and opens
		// ImageEditorActivity for a result, passing its URI under imguri.
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImageEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(97, edit.requestCode);
		File temp = new File(Uri.parse(edit.intent.getStringExtra("imguri")).getPath());
		assertEquals(new File(folder(a), "temp_img.jpg"), temp);
		assertNear(new int[] { Color.RED }, inOut(BitmapFactory.decodeFile(temp.getPath())));
		// cancelled: the temp files go and the cut-out stays
		shadowOf(a).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
		// A cancelled edit removes the temp file and leaves the red cut-out in the frame.
		assertFalse(temp.exists());
		assertNear(new int[] { Color.RED }, inOut(a.getEditorBitmap()));
		// done: the edited picture becomes the background and the cut-out goes
		a.libraryButton.performClick();
		idle();
		edit = shadowOf(a).getNextStartedActivityForResult();
		// The editor returns its picture as a URI string under muri. Green at both sample points
		// shows it now fills the frame where the cut-out and the old background were.
		shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK,
				new Intent().putExtra("muri", picture(a, Color.GREEN).toString()));
		assertNear(new int[] { Color.GREEN, Color.GREEN }, inOut(a.getEditorBitmap()));
	}
}
