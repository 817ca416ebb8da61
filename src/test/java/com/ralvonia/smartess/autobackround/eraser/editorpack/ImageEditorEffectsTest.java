/*
 * Drives ImageEditorActivity under Robolectric on a photo of four flat colour quadrants, which is
 * saved as a JPEG in a temporary folder and passed in by intent extras. AsyncTasks run inline, and
 * the paused main looper only moves when idle() is called, so each tap is followed by idle()
 * before results are read. ImageEditorToolsTest reuses the static helpers (open, start, tool,
 * idle, centre, assertColor). The photo passes through lossy JPEG, so colours are compared with a
 * margin rather than exactly.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's effect, adjustment and orientation tools. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorEffectsTest {

	/** Quadrant colours of the photo: top-left, top-right, bottom-left, bottom-right. */
	static final int[] QUADS = { Color.rgb(100, 60, 20), Color.rgb(20, 160, 60), Color.rgb(40, 40, 200),
			Color.rgb(230, 230, 40) };
	/** The photo is the size of the editor frame on the 320x470 display, so it is shown 1:1. */
	static final int W = 320, H = 334;

	/**
	 * A fresh folder for each test holds the source JPEG and the output path given to the editor.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Without the override, doInBackground would run on another thread, and the assertions would
	 * depend on its timing.
	 */
	@Before
	public void runTasksInPlace() {
		// Each AsyncTask's doInBackground runs where it is started; idle() then runs the results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the editor on a JPEG of the four quadrants, as the background screen does. */
	static ImageEditorActivity open(TemporaryFolder tmp) throws Exception {
		// Drops the controller; tests that need pause, resume or destroy call start instead.
		return start(tmp).get();
	}

	static ActivityController<ImageEditorActivity> start(TemporaryFolder tmp) throws Exception {
		Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		Paint paint = new Paint();
		for (int q = 0; q < 4; q++) {
			paint.setColor(QUADS[q]);
			// Multiplication comes before the division, so for q = 3 the rectangle is (160, 167)
			// to (320, 334); q % 2 picks the column and q / 2 picks the row.
			canvas.drawRect(q % 2 * W / 2, q / 2 * H / 2, (q % 2 + 1) * W / 2, (q / 2 + 1) * H / 2, paint);
		}
		File jpeg = new File(tmp.getRoot(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			// Quality 100 is still lossy, which is why assertColor allows 8 per channel.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The editor reads these extras on start; the output path is where
		// doneSavesThePhotoAndBackCancels looks for the saved JPEG.
		Intent intent = new Intent().putExtra("urltype", "gallarypath").putExtra("imguri", "file://" + jpeg)
				.putExtra("output", tmp.getRoot() + "/temp_out.jpg").putExtra("galleryfolder", tmp.getRoot().getPath());
		// setup() takes the activity through create, start, resume and visible, so the photo is
		// loaded when this returns.
		return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
	}

	/** Taps the tool of that index in the strip and lets the screen lay out and the tasks finish. */
	static void tool(ImageEditorActivity a, int index) {
		((View) a.toolViews.get(index)).performClick();
		// Runs the layout passes and task results that the click posted to the main looper.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(ImageView view) {
		// Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
		// here.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Centre of quadrant q (the same numbering as QUADS) of a w x h image. */
	static int[] centre(int q, int w, int h) {
		// For q = 3 on the 320x334 photo this gives (240, 250); for q = 0 it gives (80, 83).
		return new int[] { (q % 2 * 2 + 1) * w / 4, (q / 2 * 2 + 1) * h / 4 };
	}

	static void assertColor(int expected, int actual) {
		// Alpha is not compared; only red, green and blue must each be within 8.
		int[] shifts = { 16, 8, 0 };
		for (int s : shifts) {
			// The shift binds tighter than the mask, so each value is one channel in 0..255.
			int e = expected >> s & 0xff, c = actual >> s & 0xff;
			assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(e - c) <= 8);
		}
	}

	@Test
	public void effectRendersSixteenThumbnailsThenAppliesTheTappedEffect() throws Exception {
		ImageEditorActivity a = open(tmp);
		tool(a, 2);
		assertEquals(16, a.effectViews.size());
		assertEquals(16, a.horizonResult.getChildCount());
		// Thumbnail i shows effect i: 0 is grey, 8 scales red by 0.8 and the others by 0.5.
		assertColor(Color.rgb(66, 66, 66), shown((ImageView) a.effectViews.get(0)).getPixel(20, 20));
		// Pixel (20, 20) of a thumbnail lies in the top-left quadrant (100, 60, 20), so effect 8
		// gives 100*0.8=80, 60*0.5=30 and 20*0.5=10.
		assertColor(Color.rgb(80, 30, 10), shown((ImageView) a.effectViews.get(8)).getPixel(20, 20));

		// After the thumbnails the engine works on the full photo. 9 is the brightness effect (x1.5)
		// then red + blue; 10 the saturation-contrast effect.
		((View) a.effectViews.get(9)).performClick();
		// At (80, 80), brightness 1.5 turns (100, 60, 20) into (150, 90, 30), and adding blue to
		// red gives 180.
		Bitmap nine = shown(a.photoImage);
		assertEquals(W, nine.getWidth());
		assertColor(Color.rgb(180, 90, 30), nine.getPixel(80, 80));
		((View) a.effectViews.get(10)).performClick();
		// Effect 10 starts again from the photo, not from effect 9: grey 67.4, red
		// 67.4+32.6*1.5=116.3, then 128-11.7*1.2=114; blue falls below 0 and is clipped.
		assertColor(Color.rgb(114, 42, 0), shown(a.photoImage).getPixel(80, 80));
		// Apply commits the previewed effect to photoBitmap and keeps it on screen.
		a.applyButton.performClick();
		assertColor(Color.rgb(114, 42, 0), a.photoBitmap.getPixel(80, 80));
		assertColor(Color.rgb(114, 42, 0), shown(a.photoImage).getPixel(80, 80));
	}

	@Test
	public void eachEffectProcessorFiltersItsOwnImage() {
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Bitmap blue = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		PhotoFilterProcessor first = new PhotoFilterProcessor(RuntimeEnvironment.getApplication(), red);
		// A second processor built on a blue image must not change what the first one filters; the
		// expected grey comes from red.
		new PhotoFilterProcessor(RuntimeEnvironment.getApplication(), blue);
		// effect 0 is grey: red gives grey 54
		assertColor(Color.rgb(54, 54, 54), first.applyFilter(0).getPixel(5, 5));
	}

	@Test
	public void effectOkWithNoEffectKeepsThePhotoInASecondEditing() throws Exception {
		ActivityController<ImageEditorActivity> first = start(tmp);
		// The first session is backed out of and destroyed before the second opens, so whatever it
		// leaves behind is in place for the second.
		first.get().onBackPressed();
		first.destroy();

		ImageEditorActivity a = open(tmp);
		Bitmap photo = a.photoBitmap;
		tool(a, 2);
		a.applyButton.performClick();
		// Identity rather than equality: applying with no effect keeps the very same bitmap.
		assertSame(photo, a.photoBitmap);
		assertFalse(photo.isRecycled());
		assertSame(photo, shown(a.photoImage));
	}

	/** Sets the slider and releases it, as the user's finger does. */
	static void slide(ImageEditorActivity a, int progress) {
		// The activity renders on release, so its onStopTrackingTouch is called by hand after the
		// value is set.
		a.adjustSeekBar.setProgress(progress);
		a.onStopTrackingTouch(a.adjustSeekBar);
		idle();
	}

	@Test
	public void adjustmentsShowOnReleaseApplyKeepsBackDrops() throws Exception {
		// The controller is kept so the test can pause and resume the activity.
		ActivityController<ImageEditorActivity> c = start(tmp);
		ImageEditorActivity a = c.get();
		// Brightness adds the slider's value to each channel.
		tool(a, 5);
		// The top-left (100, 60, 20) plus 40 on each channel gives (140, 100, 60).
		slide(a, 40);
		assertColor(Color.rgb(140, 100, 60), shown(a.photoImage).getPixel(80, 80));
		a.applyButton.performClick();
		assertColor(Color.rgb(140, 100, 60), a.photoBitmap.getPixel(80, 80));
		// leaving the screen and coming back keeps the edit
		c.pause().resume();

		// Contrast 20 stretches by 1.44 around mid grey; back drops it.
		tool(a, 6);
		slide(a, 20);
		// Contrast works on the committed edit: 128+12*1.44=145, 128-28*1.44=87.7 and
		// 128-68*1.44=30.
		assertColor(Color.rgb(145, 87, 30), shown(a.photoImage).getPixel(80, 80));
		a.onBackPressed();
		assertColor(Color.rgb(140, 100, 60), shown(a.photoImage).getPixel(80, 80));
		assertColor(Color.rgb(140, 100, 60), a.photoBitmap.getPixel(80, 80));
		// Back only leaves the tool; the editor stays open.
		assertFalse(a.isFinishing());

		// Mode 7, which no tool button opens, sharpens: a flat area keeps its colour, plus 1.
		tool(a, 6);
		// Overriding editMode after opening tool 6 sends the next slider release to mode 7.
		a.editMode = 7;
		slide(a, 20);
		assertColor(Color.rgb(141, 101, 61), shown(a.photoImage).getPixel(80, 80));
		// Drops the sharpened preview, so the saturation step below starts from (140, 100, 60).
		a.onBackPressed();

		// Saturation 0 of 512 turns the photo grey.
		tool(a, 7);
		slide(a, 0);
		a.applyButton.performClick();
		assertColor(Color.rgb(106, 106, 106), a.photoBitmap.getPixel(80, 80));
	}

	/**
	 * Each quadrant centre of the photo, moved as the preview's animation leaves it on screen, has
	 * the quadrant's colour in the result (relative to where the preview puts the image's corner).
	 */
	static void assertAsPreview(View preview, Bitmap photo, Bitmap result) {
		Animation anim = preview.getAnimation();
		// The object and parent sizes both match the photo, so relative pivots resolve against the
		// photo's size.
		anim.initialize(W, H, W, H);
		anim.setStartTime(0);
		Transformation t = new Transformation();
		// A time far past any duration yields the transformation the animation ends on.
		anim.getTransformation(100000, t);
		RectF bounds = new RectF(0, 0, W, H);
		// The mapped bounds' left and top are where the image's corner ends up; subtracting them
		// gives coordinates in the result bitmap.
		t.getMatrix().mapRect(bounds);
		for (int q = 0; q < 4; q++) {
			float[] p = { centre(q, W, H)[0], centre(q, W, H)[1] };
			t.getMatrix().mapPoints(p);
			// The expected colour comes from the photo's own pixel, so JPEG loss cancels out.
			assertColor(photo.getPixel(centre(q, W, H)[0], centre(q, W, H)[1]),
					result.getPixel((int) (p[0] - bounds.left), (int) (p[1] - bounds.top)));
		}
	}

	@Test
	public void orientationTurnsAndFlipsThePhotoAsThePreviewShows() throws Exception {
		ImageEditorActivity a = open(tmp);
		Bitmap photo = a.photoBitmap;
		tool(a, 4);
		a.rotateRightButton.performClick();
		// Each turn leaves its working result in EditorDefaults.sourceBitmap; after a quarter turn
		// the width is the old height.
		assertAsPreview(a.rotatePreviewImage, photo, EditorDefaults.sourceBitmap);
		assertEquals(H, EditorDefaults.sourceBitmap.getWidth());
		a.rotateRightButton.performClick();
		assertAsPreview(a.rotatePreviewImage, photo, EditorDefaults.sourceBitmap);
		a.applyButton.performClick();
		// The photo is now a half turn: the bottom-right quadrant is at the top left.
		assertColor(QUADS[3], a.photoBitmap.getPixel(80, 80));

		photo = a.photoBitmap;
		tool(a, 4);
		a.rotateLeftButton.performClick();
		assertAsPreview(a.rotatePreviewImage, photo, EditorDefaults.sourceBitmap);
		a.onBackPressed();
		// Back after a left turn leaves photoBitmap as it was.
		assertEquals(photo, a.photoBitmap);

		// The vertical flip mirrors top to bottom only; a horizontal flip after it makes a half turn.
		tool(a, 4);
		a.flipVerticalButton.performClick();
		assertAsPreview(a.flipPreviewFrame, photo, EditorDefaults.sourceBitmap);
		// The photo is a half turn (3, 2 over 1, 0); mirroring top to bottom brings quadrant 1 to
		// the top left.
		assertColor(QUADS[1], EditorDefaults.sourceBitmap.getPixel(80, 80));
		a.flipHorizontalButton.performClick();
		assertAsPreview(a.flipPreviewFrame, photo, EditorDefaults.sourceBitmap);
		a.applyButton.performClick();
		// The horizontal flip then brings quadrant 0 back to the top left.
		assertColor(QUADS[0], a.photoBitmap.getPixel(80, 80));
	}
}
