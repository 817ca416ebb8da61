/*
 * Exercises the background eraser on small generated photos. Each photo is written to
 * temp_photo.jpg on external storage; the activity is opened with an imgUri extra, given window
 * focus, and the main looper is idled so that loading completes. Touches go straight to editorView
 * as plain MotionEvents, and results are read back from getEditorBitmap after touch is turned off.
 * PNG photos give exact greys for assertArrayEquals, while JPEG ones need assertNear. The tests
 * cover turning on load, auto removal by colour band, manual strokes, undo and redo, and Next.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.ralvonia.smartess.autobackround.eraser.data.ImageState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
	/**
	 * Opaque greys used as expected frame pixels. A cleared pixel reads as 0 (transparent black),
	 * which differs from grey(0), that is 0xFF000000.
	 */
	static final int G40 = grey(40), G100 = grey(100), G200 = grey(200);

	@Before
	public void setUp() {
		// Mounted storage so that the activity can reach temp_photo.jpg under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTasks run on the calling thread; their results come when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static int grey(int v) {
		// Color.rgb sets alpha to 255, so grey(40) is 0xFF282828.
		return Color.rgb(v, v, v);
	}

	// Writes temp_photo.jpg, where the editor takes the photo from.
	static File write(Bitmap photo, Bitmap.CompressFormat format) throws Exception {
		// Always this name, even for PNG content; BitmapFactory detects the format from the bytes,
		// not the extension.
		File file = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(format, 100, out);
		}
		return file;
	}

	// Opens the editor as the main screen does and gives its window focus; the frame is 320 x 266.
	static PhotoEditorActivity open(String imgUri) {
		// The tests pass "null" as imgUri when the photo should come from temp_photo.jpg, which
		// matches what the main screen sends after a camera capture.
		ActivityController<PhotoEditorActivity> c = Robolectric.buildActivity(PhotoEditorActivity.class,
				new Intent().putExtra("imgUri", imgUri)).setup();
		// Focus comes before the idle, so any work the activity posts when its window gains focus
		// is also drained.
		c.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	// A lossless photo of grey bands (columns, or rows when tall).
	static PhotoEditorActivity openGreys(boolean tall, int... shades) throws Exception {
		// One pixel per shade, in a row or a column. The editor stretches it to the frame, so each
		// shade becomes a band: four tall shades give rows of about 266 / 4, roughly 66 px.
		int[] colors = new int[shades.length];
		for (int i = 0; i < shades.length; i++)
			colors[i] = grey(shades[i]);
		write(Bitmap.createBitmap(colors, tall ? 1 : shades.length, tall ? shades.length : 1,
				Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
		return open("null");
	}

	// The frame's pixels at the given x, y pairs, captured as Next does.
	static int[] frame(PhotoEditorActivity a, int... xy) {
		// Turning touch off before the capture leaves the finger's marker out of the bitmap.
		a.editorView.setTouch(false);
		Bitmap frame = a.getEditorBitmap();
		// The arguments are x, y pairs: frame(a, 20, 133, 60, 133) returns the two pixels at (20,
		// 133) and (60, 133).
		int[] px = new int[xy.length / 2];
		for (int i = 0; i < px.length; i++)
			px[i] = frame.getPixel(xy[2 * i], xy[2 * i + 1]);
		return px;
	}

	// DOWN at the first point, MOVE through the middle ones, UP at the last.
	static void touch(PhotoEditorActivity a, int... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			// The first pair is DOWN, the last is UP and any in between are MOVE, so touch(a, x,
			// y, x, y) is a tap. Event times are the array index: 0, 2, 4 and so on.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.editorView.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
		}
	}

	/**
	 * Answers every query with a single row holding 270. Registered under media.test, it supplies
	 * the orientation for content URIs opened by the editor in the load test.
	 */
	public static class OrientationProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns come from the caller's projection, so the single value fits a one-column
			// projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 270 });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Compares all four bytes of each pixel, alpha included, each within 40, which absorbs JPEG
	 * error.
	 */
	static void assertNear(int[] expected, int[] actual) {
		for (int i = 0; i < expected.length; i++)
			for (int shift = 0; shift < 32; shift += 8)
				assertEquals(expected[i] >>> shift & 255, actual[i] >>> shift & 255, 40);
	}

	@Test
	public void loadTurnsThePhotoByExifOrMediaStoreAndShowsIt() throws Exception {
		// left half red, right half blue
		Bitmap halves = Bitmap.createScaledBitmap(Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE }, 2, 1,
				Bitmap.Config.ARGB_8888), 64, 32, false);
		// a camera photo tagged as turned a quarter clockwise: its left half comes on top
		ExifInterface exif = new ExifInterface(write(halves, Bitmap.CompressFormat.JPEG).getAbsolutePath());
		// Sets EXIF orientation ROTATE_90 on the red and blue JPEG, whose halves were scaled up
		// from 2 x 1 to 64 x 32 without filtering, so the colour boundary stays sharp.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		PhotoEditorActivity a = open("null");
		// Once loading has finished, the editor view is the first child of drawLayout.
		assertSame(a.editorView, a.drawLayout.getChildAt(0));
		// Points inside the frame's four quarters, in the order top left, top right, bottom left,
		// bottom right.
		int[] corners = { 80, 66, 240, 66, 80, 200, 240, 200 };
		assertNear(new int[] { Color.RED, Color.RED, Color.BLUE, Color.BLUE }, frame(a, corners));
		// a gallery photo whose media store row says 270: its left half comes to the bottom
		Robolectric.setupContentProvider(OrientationProvider.class, "media.test");
		// Rewritten without EXIF, so only the provider's 270 decides how the photo turns.
		write(halves, Bitmap.CompressFormat.JPEG);
		a = open("content://media.test/images/7");
		assertNear(new int[] { Color.BLUE, Color.BLUE, Color.RED, Color.RED }, frame(a, corners));
	}

	@Test
	public void autoTapClearsEveryPixelInTheTouchedBand() throws Exception {
		// bands of 255 - blue are 16 wide: blue 100 is in 96..111, blue 0 in the last band, 0..15
		PhotoEditorActivity a = openGreys(false, 95, 96, 100, 111, 112, 0, 15, 16);
		// Tapping grey 100 clears 96, 100 and 111, which share its band, but leaves 95 and 112.
		// For example, 255 - 111 = 144 and 144 / 16 = 9, the same band as 100, while 255 - 112 =
		// 143 gives band 8.
		touch(a, 100, 10, 100, 10);
		// Tapping grey 0 clears 0 and 15 (band 15) but not 16, because 255 - 16 = 239 and 239 / 16
		// = 14.
		touch(a, 220, 10, 220, 10);
		assertArrayEquals(new int[] { grey(95), 0, 0, 0, grey(112), 0, 0, grey(16) },
				frame(a, 20, 133, 60, 133, 100, 133, 140, 133, 180, 133, 220, 133, 260, 133, 300, 133));
	}

	@Test
	public void manualDragClearsAStrokeAboveTheFingerAsWideAsTheSliderGives() throws Exception {
		// before the photo has loaded the sliders change nothing
		PhotoEditorActivity loading = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
		loading.strokeSeekBar.setProgress(30);
		loading.diffSeekBar.setProgress(160);
		// grey 200 over a bottom strip of grey 40 (y 233..265), which the finger's shade clears
		PhotoEditorActivity a = openGreys(true, 200, 200, 200, 200, 200, 200, 200, 40);
		// In manual mode a drag draws a stroke instead of clearing a band.
		a.manualButton.performClick();
		a.strokeSeekBar.setProgress(30); // width 40
		a.diffSeekBar.setProgress(160);
		// Drags along y 261 from x 60 to x 260. The last point is repeated so that the UP lands on
		// the final position.
		touch(a, 60, 261, 110, 261, 160, 261, 210, 261, 260, 261, 260, 261);
		// the stroke runs at y 101, 20 px each side
		assertArrayEquals(new int[] { 0, 0, 0, G200, G200, G200 },
				frame(a, 160, 101, 160, 84, 160, 118, 160, 77, 160, 125, 20, 101));
	}

	@Test
	public void undoRedoStepThroughBitmapsInAutoModeAndStrokesInManual() throws Exception {
		// rows of grey 0, 100, 200 and 40, 66 px each
		PhotoEditorActivity a = openGreys(true, 0, 100, 200, 40);
		// Two auto taps, on the grey 0 row and then the grey 100 row; each removal is one undo
		// step.
		touch(a, 160, 33, 160, 33);
		touch(a, 160, 99, 160, 99);
		// Each point is at mid-width inside one of the four rows.
		int[] rows = { 160, 33, 160, 99, 160, 150, 160, 233 };
		a.undoButton.performClick();
		// Only grey 100 comes back. Row one stays cleared, and reads 0 rather than grey(0).
		assertArrayEquals(new int[] { 0, G100, G200, G40 }, frame(a, rows));
		a.redoButton.performClick();
		assertArrayEquals(new int[] { 0, 0, G200, G40 }, frame(a, rows));
		// a removal after an undo leaves nothing to redo
		a.undoButton.performClick();
		// A new removal after an undo drops the redo entry, so the redo below changes nothing.
		touch(a, 160, 150, 160, 150);
		a.redoButton.performClick();
		assertArrayEquals(new int[] { 0, G100, 0, G40 }, frame(a, rows));
		// undone back to the photo, a new removal's undo shows the photo again
		a.undoButton.performClick();
		a.undoButton.performClick();
		touch(a, 160, 233, 160, 233);
		a.undoButton.performClick();
		// grey(0) here, not 0: undoing the first removal made from the original photo restores
		// opaque black in row one.
		assertArrayEquals(new int[] { grey(0), G100, G200, G40 }, frame(a, rows));
		// Rebuilds the state with the first two rows cleared before switching to manual mode.
		touch(a, 160, 33, 160, 33);
		touch(a, 160, 99, 160, 99);
		// a drag along the grey 40 row strokes 100 px above it, through the grey 200 row
		a.manualButton.performClick();
		// The stroke is one manual undo step, separate from the two auto steps before it.
		touch(a, 60, 250, 110, 250, 160, 250, 210, 250, 260, 250, 260, 250);
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, frame(a, rows));
		a.undoButton.performClick();
		// The undo brings back the grey 200 row the stroke crossed, while the grey 40 row under
		// the finger stays clear.
		assertArrayEquals(new int[] { 0, 0, G200, 0 }, frame(a, rows));
		a.redoButton.performClick();
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, frame(a, rows));
	}

	@Test
	public void nextCapturesTheFrameAndOpensTheBackgroundScreen() throws Exception {
		// Two rows: grey 0 on top, about y 0 to 132, and grey 200 below.
		PhotoEditorActivity a = openGreys(true, 0, 200);
		// in manual mode a tap also leaves the finger's marker on the view; the capture drops it
		a.manualButton.performClick();
		// In manual mode this tap clears the top row at (160, 30) and leaves a marker on the view.
		touch(a, 160, 30, 160, 30);
		a.nextButton.performClick();
		// Idling lets the work that Next posts finish before the static preview is read.
		shadowOf(Looper.getMainLooper()).idle();
		// ImageState.previewBitmap is static and holds the captured frame; it is read at the
		// tapped point and in the bottom row.
		assertArrayEquals(new int[] { 0, G200 },
				new int[] { ImageState.previewBitmap.getPixel(160, 30), ImageState.previewBitmap.getPixel(160, 200) });
		assertEquals(TransparentViewEditorActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
