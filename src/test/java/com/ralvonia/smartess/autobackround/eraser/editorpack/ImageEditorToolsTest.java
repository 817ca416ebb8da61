/*
 * Robolectric tests for the crop, draw, text, focus and save paths of ImageEditorActivity, on the
 * same four-quadrant photo that ImageEditorEffectsTest builds; this class reuses that test's open,
 * tool, idle and assertColor helpers. Each test opens a tool, works it through its views or
 * synthetic touch events, and then presses apply, which flattens the tool's work into photoBitmap.
 * AsyncTasks run inline, so the main looper is only idled where dialogs, lists or posted work must
 * settle.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.H;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.QUADS;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.W;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.assertColor;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.idle;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.open;
import static com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorEffectsTest.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.smartess.autobackround.eraser.TransparentViewEditorActivityTest;
import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The editor's crop, draw, text and focus tools, and saving the result back. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorToolsTest {

	/**
	 * A new folder for each test holds the source JPEG, the output file and any temp files the
	 * save must clear.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void runTasksInPlace() {
		// Tasks run where they are started, so saving and filtering finish within the click that
		// starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** One touch event with a pointer at each (x, y) pair, in the view's coordinates. */
	static void touch(View view, int action, float... xy) {
		MotionEvent event = TransparentViewEditorActivityTest.event(action, xy);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatch returns; views handle it synchronously.
		event.recycle();
	}

	@Test
	public void cropRatioButtonsFollowTheirLabelsAndApplyCrops() throws Exception {
		ImageEditorActivity a = open(tmp);
		tool(a, 3);
		// The crop view shows the photo under a window over all of it.
		Bitmap view = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// The window starts over the whole photo, so the bottom-right quadrant centre (240, 250)
		// shows its own colour.
		a.cropImageView.draw(new Canvas(view));
		assertColor(QUADS[3], view.getPixel(240, 250));

		for (Object ratioView : a.cropRatioViews) {
			String label = ((TextView) ((ViewGroup) ratioView).getChildAt(0)).getText().toString().trim();
			((View) ratioView).performClick();
			Bitmap cropped = a.cropImageView.getCroppedImage();
			// Custom starts as the whole photo, W:H; Square is 1:1; every other label is "a:b".
			String[] ratio = label.equals("Custom") ? new String[] { "" + W, "" + H }
					: label.equals("Square") ? new String[] { "1", "1" } : label.split(":");
			assertEquals(label, Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]),
					(float) cropped.getWidth() / cropped.getHeight(), 0.01f);
		}
		// " 3:4 " gives the full height and 250.5 of the width, from x 34.75.
		((View) a.cropRatioViews.get(4)).performClick();
		a.applyButton.performClick();
		assertEquals(H, a.photoBitmap.getHeight());
		// A delta of 1 allows for the 250.5-pixel width being rounded either way.
		assertEquals(250, a.photoBitmap.getWidth(), 1);
		// Crop x 120 is photo x 154.75, left of the 160 border; x 130 is 164.75, right of it.
		assertColor(QUADS[0], a.photoBitmap.getPixel(120, 80));
		assertColor(QUADS[1], a.photoBitmap.getPixel(130, 80));
	}

	@Test
	public void drawPaintsWithTheChosenStrokeAndColourAndApplyFlattens() throws Exception {
		ImageEditorActivity a = open(tmp);
		tool(a, 0);
		((View) a.strokeViews.get(3)).performClick(); // 35 px
		((View) a.colorViews.get(1)).performClick(); // red
		touch(a.drawingView, MotionEvent.ACTION_DOWN, 40, 250);
		touch(a.drawingView, MotionEvent.ACTION_MOVE, 160, 250);
		touch(a.drawingView, MotionEvent.ACTION_MOVE, 280, 250);
		touch(a.drawingView, MotionEvent.ACTION_UP, 280, 250);
		a.applyButton.performClick();
		// Drawn pixels never pass through JPEG, so the colour must match exactly.
		assertEquals(Color.RED, a.photoBitmap.getPixel(100, 250));
		assertEquals(Color.RED, a.photoBitmap.getPixel(100, 250 + 15));
		// y 270 is 20 px from the line, beyond its 17.5 px half-width, so the bottom-left quadrant
		// shows.
		assertColor(QUADS[2], a.photoBitmap.getPixel(100, 250 + 20));
		// x 300 lies past the line's end at 280, even with the 17.5 px half-width added.
		assertColor(QUADS[3], a.photoBitmap.getPixel(300, 250));
		assertFalse(a.drawViewLayout.isShown());
	}

	static void typeAndDone(ImageEditorActivity a, String text) {
		a.textEditText.setText(text);
		a.textDoneButton.performClick();
	}

	/** The text of the only item, and that there is just one. */
	static String onlyText(ImageEditorActivity a) {
		// The list is untyped, hence the cast to TextOverlayController.
		assertEquals(1, a.textOverlayView.items.size());
		return ((TextOverlayController) a.textOverlayView.items.get(0)).text;
	}

	/** The pixels of "Wg" drawn with the paint's face at 40 px. */
	static int face(Paint paint) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(paint.getTypeface());
		p.setTextSize(40);
		Bitmap b = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawText("Wg", 0, 40, p);
		int[] px = new int[80 * 50];
		b.getPixels(px, 0, 80, 0, 0, 80, 50);
		return Arrays.hashCode(px);
	}

	@Test
	public void textAddEditDeleteFontColourMinimiseAndApply() throws Exception {
		ImageEditorActivity a = open(tmp);
		tool(a, 1);
		a.addTextButton.performClick();
		assertTrue(a.textToolPanel.isShown());
		a.minimizeButton.performClick();
		// Minimising hides the work frame, the tool panel and the font list together.
		assertFalse(a.textWorkFrame.isShown() || a.textToolPanel.isShown() || a.fontLayout.isShown());

		a.addTextButton.performClick();
		typeAndDone(a, "Gone");
		// Deleting the only item leaves the overlay empty, so the next add starts a new one.
		a.deleteTextButton.performClick();
		assertEquals(0, a.textOverlayView.items.size());
		a.addTextButton.performClick();
		typeAndDone(a, "Hi");
		assertEquals("Hi", onlyText(a));
		// Editing replaces the text of the same item instead of adding one; onlyText checks the
		// count.
		a.editTextButton.performClick();
		typeAndDone(a, "HI");
		assertEquals("HI", onlyText(a));

		// The font list shows the six names, each in its own face.
		a.fontTextButton.performClick();
		idle();
		ListView fonts = a.fontListView;
		assertEquals(6, fonts.getAdapter().getCount());
		List<Integer> faces = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts);
			assertEquals(EditorDefaults.fontNames[i], row.getText().toString());
			faces.add(face(row.getPaint()));
		}
		// Six different hashes show that each row is drawn in a different face.
		assertEquals(6, new HashSet<>(faces).size());
		TextOverlayController item = (TextOverlayController) a.textOverlayView.items.get(0);
		assertNotEquals((int) faces.get(1), face(item.textPaint));
		// The arguments are view null, position 1 and id 1; choosing a row also closes the font
		// list.
		fonts.performItemClick(null, 1, 1);
		assertEquals((int) faces.get(1), face(item.textPaint));
		assertFalse(a.fontLayout.isShown());

		// The colour picker: red at the top of the hue bar, full saturation and value at the top right
		// of the square, then OK.
		a.textColorButton.performClick();
		idle();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// obtain takes downTime, eventTime, action, x, y and metaState, so this touches the top of
		// the hue bar.
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
		// x is the square's full width at y 0, which is the top-right corner.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.RED, item.textPaint.getColor());

		a.applyButton.performClick();
		int red = 0, white = 0;
		// The quadrants hold no pure white, so any white pixel in the result would come from the
		// overlay.
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int c = a.photoBitmap.getPixel(x, y);
				red += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
				white += c == Color.WHITE ? 1 : 0;
			}
		}
		// More than 200 strong red pixels show that the red text was flattened into the photo.
		assertTrue(red > 200);
		assertEquals(0, white);
	}

	@Test
	public void focusBlursAllButTheBandOrCircleAndApplyFlattens() throws Exception {
		ImageEditorActivity a = open(tmp);
		// Tool 8 is focus; the blur result lands in EditorDefaults.sourceBitmap.
		tool(a, 8);
		// The band is rows 35 to 135; at x 158, next to the green quadrant, only the band stays sharp.
		a.blurRectButton.performClick();
		idle();
		Bitmap blurred = EditorDefaults.sourceBitmap;
		// The ints are compared as floats with delta 15; blurring mixes green from the right
		// quadrant into x 158, so the pixel differs from the sharp quadrant.
		assertNotEquals(Color.green(QUADS[0]), Color.green(blurred.getPixel(158, 85)), 15);
		// Row 85 lies inside the 35..135 band, so it stays sharp; row 150 is outside and shows the
		// blur.
		Bitmap frame = ImageEditorActivity.captureEditorFrame();
		assertColor(QUADS[0], frame.getPixel(158, 85));
		assertColor(blurred.getPixel(158, 150), frame.getPixel(158, 150));

		// The circle (radius 50) starts centred at (10, 85): dragged by 150 it sits on the edge, and
		// fingers moving from 40 to 80 apart double its radius.
		a.blurCircleButton.performClick();
		idle();
		View screen = ImageEditorActivity.editorFrame;
		// Dragging from the centre (10, 85) to (160, 85) puts the circle on the quadrant border.
		touch(screen, MotionEvent.ACTION_DOWN, 10, 85);
		touch(screen, MotionEvent.ACTION_MOVE, 160, 85);
		touch(screen, MotionEvent.ACTION_UP, 160, 85);
		touch(screen, MotionEvent.ACTION_DOWN, 140, 85);
		// Pointer index 1 goes down at x 180, 40 px from the first finger.
		touch(screen, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 85, 180, 85);
		touch(screen, MotionEvent.ACTION_MOVE, 120, 85, 200, 85);
		touch(screen, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 120, 85, 200, 85);
		touch(screen, MotionEvent.ACTION_UP, 120, 85);
		a.applyButton.performClick();
		// (158, 150) lies 65 px from the centre (160, 85), inside the new radius of 100, so it is
		// sharp.
		assertColor(QUADS[0], a.photoBitmap.getPixel(158, 150));
		assertColor(QUADS[1], a.photoBitmap.getPixel(162, 85));
		// (158, 200) lies about 115 px from the centre, outside the circle, so it keeps the
		// blurred pixel.
		assertColor(blurred.getPixel(158, 200), a.photoBitmap.getPixel(158, 200));
		assertNotEquals(Color.green(QUADS[2]), Color.green(a.photoBitmap.getPixel(158, 200)), 15);
	}

	@Test
	public void doneSavesThePhotoAndBackCancels() throws Exception {
		ImageEditorActivity a = open(tmp);
		// A temp_1.jpg in the gallery folder must be removed by saving.
		File temp = tmp.newFile("temp_1.jpg");
		a.applyButton.performClick();
		idle();
		assertFalse(temp.exists());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String uri = shadowOf(a).getResultIntent().getStringExtra("muri");
		// The result carries the output extra's path as a file URI under muri.
		assertEquals(Uri.fromFile(new File(tmp.getRoot(), "temp_out.jpg")).toString(), uri);
		Bitmap saved = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
		for (int q = 0; q < 4; q++) {
			int[] c = ImageEditorEffectsTest.centre(q, W, H);
			// The decoded save matches each quadrant within assertColor's margin after a second
			// JPEG pass.
			assertColor(QUADS[q], saved.getPixel(c[0], c[1]));
		}
		assertTrue(a.isFinishing());

		// a write that fails leaves the editor open
		ImageEditorActivity failed = open(tmp);
		// The output path is replaced by a directory, so writing the JPEG there fails.
		new File(tmp.getRoot(), "temp_out.jpg").delete();
		tmp.newFolder("temp_out.jpg", "full"); // not empty, so the temp clean-up can't remove it
		failed.applyButton.performClick();
		idle();
		// When the write fails, the editor neither finishes nor sets a result.
		assertFalse(failed.isFinishing());

		ImageEditorActivity b = open(tmp);
		// Back without edits returns RESULT_CANCELED and closes the editor.
		b.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		assertTrue(b.isFinishing());
	}
}
