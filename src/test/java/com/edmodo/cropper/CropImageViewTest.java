/*
 * Robolectric tests that lay a CropImageView out at 200 x 200 and drive it with a synthetic
 * down-move-up touch sequence on a corner. They then check the size and corner colours of the
 * crop, once with a free window and once with a fixed square ratio.
 */
package com.edmodo.cropper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

	/**
	 * A 100 x 100 bitmap in quadrants (red, green / blue, yellow), fitted in a 200 x 200 view at
	 * twice its size, so the window starts as the view and view pixel (x, y) is bitmap (x/2, y/2).
	 */
	private CropImageView newView() {
		// Row-major pixels, index y * 100 + x.
		int[] colors = new int[100 * 100];
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				colors[y * 100 + x] = y < 50 ? (x < 50 ? Color.RED : Color.GREEN)
						: (x < 50 ? Color.BLUE : Color.YELLOW);
			}
		}
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
		int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		// Measure and layout come before the bitmap, so setImageBitmap's resetWindow sees a
		// non-zero size and builds the window.
		view.measure(spec, spec);
		view.layout(0, 0, 200, 200);
		view.setImageBitmap(Bitmap.createBitmap(colors, 100, 100, Bitmap.Config.ARGB_8888));
		return view;
	}

	/** Drags the bottom-right corner from (199, 199) by (-80, -60), to view (120, 140). */
	private void dragCorner(CropImageView view) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// DOWN at (199, 199) is within touchRadius of RIGHT and BOTTOM, both at 200, so it grabs
		// the corner with offsets of 1; MOVE to (119, 139) therefore drags the corner to (120,
		// 140).
		float[][] points = { { 199, 199 }, { 119, 139 }, { 119, 139 } };
		for (int i = 0; i < 3; i++) {
			// Down time 0, event times 0, 10 and 20, meta state 0.
			MotionEvent event = MotionEvent.obtain(0, i * 10, actions[i], points[i][0], points[i][1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void cornerDragCropsThatRegion() {
		CropImageView view = newView();
		dragCorner(view);
		Bitmap cropped = view.getCroppedImage();
		// The view window 0..120 by 0..140, halved, gives a 60 x 70 crop from bitmap (0, 0).
		// Column 59 and row 69 are past 50, which gives the four quadrant colours below.
		assertEquals(60, cropped.getWidth());
		assertEquals(70, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(0, 0));
		assertEquals(Color.GREEN, cropped.getPixel(59, 0));
		assertEquals(Color.BLUE, cropped.getPixel(0, 69));
		assertEquals(Color.YELLOW, cropped.getPixel(59, 69));
	}

	@Test
	public void fixedSquareRatioGivesASquare() {
		CropImageView view = newView();
		view.setFixedAspectRatio(true);
		view.setAspectRatio(1, 1);
		dragCorner(view);
		Bitmap cropped = view.getCroppedImage();
		// With ratio 1 the start window is 200 x 200. Dragged to (120, 140) its ratio 120 / 140 is
		// under 1, so BOTTOM follows to 140 and RIGHT is fitted to 0 + 140 = 140; halved, that is
		// 70 x 70.
		assertEquals(70, cropped.getWidth());
		assertEquals(70, cropped.getHeight());
		assertEquals(Color.YELLOW, cropped.getPixel(69, 69));
	}
}
