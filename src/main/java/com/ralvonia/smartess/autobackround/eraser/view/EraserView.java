/*
 * Shows a bitmap and lets the user remove parts of it in two ways. On every touch-down,
 * onTouchEvent clears to transparent all pixels whose blue level falls in the same 16-wide band as
 * the touched pixel, and pushes each result onto a bitmap history that getUndo and getRedo walk.
 * With pixelMode false, dragging also records CLEAR-mode paths placed yDiff above the finger, with
 * per-stroke widths kept in parallel lists that undo and redo move together. onDraw paints the
 * current bitmap, then the erase paths, then a ring and a magnified loupe while touch is set.
 */
package com.ralvonia.smartess.autobackround.eraser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class EraserView extends View {

	Context context;

	/**
	 * Latest raw finger position, updated only while pixelMode is false; onDraw centers the ring
	 * and loupe on it.
	 */
	private float mX, mY;

	// last point added to the current erase path
	private float lastX, lastY;

	/**
	 * Paint for drawing the bitmap, also passed as the software layer's paint.
	 */
	private Paint bp;
	private Paint mPaint;
	private Path mPath;

	private Canvas mCanvas;
	private Bitmap mBitmap;

	/**
	 * Caller's bitmap, the state getUndo returns to once the removal history is used up.
	 */
	private Bitmap mInitialBitmap;
	int mWidth, mHeight;
	/**
	 * mTouchSize is the ring radius in onDraw; mEraseXSize is the width recorded for each new
	 * stroke.
	 */
	int mTouchSize = 15;
	int mEraseXSize = 30;
	float yDiff = 100;
	Paint circlePaint;
	Boolean pixelMode = true;
	boolean touch = assertionsDisabled;
	/**
	 * Erase paths, including the one in progress; index i pairs with index i of mUneraseSizes,
	 * which onDraw uses as that path's width.
	 */
	private ArrayList mPaths;
	/**
	 * Paths moved out by undo, paired by index with the widths in mPaths2 so redo restores both
	 * together.
	 */
	private ArrayList mUndonePaths;
	private ArrayList mPaths2;

	final int MAX_VALUE = (int) Math.pow(2, 8) - 1; // largest value of an
													// 8-bit color channel
	static boolean assertionsDisabled;

	static {
		// Mirrors the class's assertion status; when assertions are enabled (flag false), the
		// gray-pixel checks in onTouchEvent run and throw AssertionError on a pixel whose channels
		// differ.
		if (!com.ralvonia.smartess.autobackround.eraser.view.EraserView.class.desiredAssertionStatus()) {
			assertionsDisabled = true;
		} else {
			assertionsDisabled = false;
		}
	}

	/**
	 * Stroke width per entry of mPaths, stored as boxed Integer values because onDraw casts each
	 * back to Integer.
	 */
	private ArrayList mUneraseSizes;

	/**
	 * Bitmaps made by each touch-down color removal, newest last; getUndo pops from here and
	 * getRedo pushes back.
	 */
	private List bitmapHistory;

	/**
	 * Bitmaps taken off bitmapHistory by getUndo, newest last; each new removal clears this list.
	 */
	private List redoBitmaps;

	@SuppressLint("NewApi")
	public EraserView(Context c, Bitmap bitmap, int width, int height) {
		super(c);
		mPaths = new ArrayList();
		mUndonePaths = new ArrayList();
		mPaths2 = new ArrayList();
		bitmapHistory = new ArrayList();
		redoBitmaps = new ArrayList();
		mUneraseSizes = new ArrayList();
		this.context = c;
		mPath = new Path();
		bp = new Paint();
		bp.setAntiAlias(true);
		bp.setDither(true);
		
		mPaint = new Paint();
		
		// The color has no effect, since CLEAR mode writes zero to every pixel the stroke covers.
		mPaint.setColor(0x000000FF);
		
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Default width only; onDraw sets the width for each stored path from mUneraseSizes.
		this.mPaint.setStrokeWidth(this.mEraseXSize);
		this.mWidth = width;
		this.mHeight = height;
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

		mCanvas = new Canvas(mBitmap);
		mBitmap = bitmap;
		mInitialBitmap = bitmap;
		circlePaint = new Paint();

		circlePaint.setColor(Color.BLUE);
		// Views up to 320 wide get a 5 px ring stroke, wider views 10 px.
		if (width <= 320) {
			circlePaint.setStrokeWidth(5);
		} else {
			circlePaint.setStrokeWidth(10);
		}

		circlePaint.setAntiAlias(true);

		// An offscreen software layer lets the CLEAR strokes drawn in onDraw turn the bitmap under
		// them transparent.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, bp);
	}

	/**
	 * Returns a square bitmap whose side is the smaller input dimension, keeping only the part of
	 * the input inside a circle of radius width/2 centered at (width/2, width/2); everything
	 * outside stays transparent. The circle is painted first, and SRC_IN then draws the bitmap
	 * only where the circle is opaque. A 70x70 input gives a 70x70 output with a radius-35 disk
	 * and transparent corners.
	 */
	private static Bitmap circleCrop(Bitmap bitmap) {
		Bitmap output;

		if (bitmap.getWidth() > bitmap.getHeight()) {

			output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
		} else {

			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(),
					Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final float roundPx = bitmap.getWidth() / 2f;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(roundPx, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Moves the newest stroke and its width to the undone lists together, and does nothing when
	 * there are no strokes; the color-removal history is not touched.
	 */
	public final void undo() {
		if (mPaths.size() > 0) {
			mUndonePaths.add(mPaths.remove(mPaths.size() - 1));
			this.mPaths2.add(this.mUneraseSizes.remove(this.mUneraseSizes.size()
					- 1));
			invalidate();
		}
	}

	/**
	 * eraseXSize becomes the width of strokes begun after this call, since each width is captured
	 * on touch-down, and touchSize the ring radius; strokes already drawn keep their stored
	 * widths.
	 */
	public final void setBrushSize(int eraseXSize, int touchSize) {
		this.mEraseXSize = eraseXSize;
		this.mTouchSize = touchSize;
		this.mPaint.setStrokeWidth(this.mEraseXSize);
		invalidate();
	}

	/**
	 * true turns off the brush handling in onTouchEvent and the ring and loupe in onDraw; the
	 * touch-down color removal runs either way.
	 */
	public final void setPixelMode(Boolean bool) {
		this.pixelMode = bool;
	}

	/**
	 * Reverse of undo: restores the newest undone stroke and its width, keeping mPaths and
	 * mUneraseSizes the same length.
	 */
	public final void redo() {
		if (mUndonePaths.size() > 0) {
			mPaths.add(mUndonePaths.remove(mUndonePaths.size() - 1));
			this.mUneraseSizes.add(this.mPaths2.remove(this.mPaths2.size() - 1));
			invalidate();
		}
	}

	/**
	 * Moves the newest redo bitmap back onto bitmapHistory and shows it. The try then shows the
	 * top of the history; if the history is empty, get(-1) throws and the catch leaves the display
	 * unchanged.
	 */
	public void getRedo() {
		if (redoBitmaps.size() > 0) {
			bitmapHistory.add(redoBitmaps.get(redoBitmaps.size() - 1));
			redoBitmaps.remove(redoBitmaps.size() - 1);
			mBitmap = (Bitmap) bitmapHistory.get(bitmapHistory.size() - 1);

		}
		try {
			mBitmap = (Bitmap) bitmapHistory.get(bitmapHistory.size() - 1);
			invalidate();
		} catch (Exception e) {

		}
	}

	/**
	 * With two or more entries, the top moves to the redo stack and the one below is shown.
	 * Otherwise the initial bitmap is shown, and a single entry moves to the redo stack.
	 */
	public void getUndo() {
		if (bitmapHistory.size() > 1) {
			redoBitmaps.add(bitmapHistory.get(bitmapHistory.size() - 1));
			bitmapHistory.remove(bitmapHistory.size() - 1);
			mBitmap = (Bitmap) bitmapHistory.get(bitmapHistory.size() - 1);
			invalidate();

		} else {
			if (bitmapHistory.size() == 1) {
				redoBitmaps.add(bitmapHistory.remove(0));
			}
			mBitmap = mInitialBitmap;
			invalidate();
		}
	}

	/**
	 * Draws in order: the current bitmap at the origin, each stored erase path with its own width,
	 * then mPath, which during a stroke is the same object as the last stored path.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(mBitmap, 0, 0, bp);
		for (int i = 0; i < mPaths.size(); i++) {
			mPaint.setStrokeWidth((Integer) mUneraseSizes.get(i));
			canvas.drawPath((Path) mPaths.get(i), mPaint);
		}

		// After touch-up mPath is a fresh empty path, so this draws nothing until the next stroke
		// begins.
		canvas.drawPath(mPath, mPaint);

		// The ring marks the erase point yDiff above the finger with radius mTouchSize, and the
		// filled dot marks the finger itself; both appear only in brush mode while touch is set.
		if (touch && pixelMode == false) {

			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle((int) mX, (int) mY - yDiff, mTouchSize,
					circlePaint);
			circlePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle((int) mX, (int) mY, 10, circlePaint);

			// The loupe copies mBitmap onto a white bitmap with a margin on every side, cuts a
			// square around the erase point, scales it up, circle-crops it and draws it beside the
			// finger with the center marker on top. Margin, crop and output size grow with mWidth:
			// 35, 40 to 70 up to 320; 40, 50 to 100 up to 480; 50, 70 to 150 above.
			try {
				if (mWidth <= 320) {
					Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth() + 70,
							mBitmap.getHeight() + 70, Bitmap.Config.ARGB_4444);
					Bitmap mBitmap2 = BitmapFactory.decodeResource(
							getResources(), R.drawable.center);
					Canvas tempCanvas = new Canvas(bitmap);
					tempCanvas.drawColor(Color.WHITE);
					tempCanvas.drawBitmap(mBitmap, 35, 35, null);
					// Example with width up to 320, yDiff 100 and the finger at (50, 300): touchX
					// is 60 and touchY 210, and both grow by 10 in the branch taken. The 40x40
					// crop then starts at (70, 220) in the padded copy, which is (35, 185) in
					// mBitmap, around the erase point (50, 200). Scaled to 70x70, it is magnified
					// 1.75 times.
					int touchX = (int) mX + 10;

					int touchY = (int) (mY - yDiff) + 10;
					// No loupe is drawn this frame unless the erase point's row lies from 0 up to
					// mHeight.
					if (touchY < mHeight && touchX >= -5 && touchY >= 0) {

						// The loupe goes away from nearby edges: right and below when the finger
						// is within 100 px of both the left and the top, right and above near the
						// left only, left and below near the top only, and otherwise left and
						// above. With the finger at (50, 300), the second branch places it at
						// (110, 180).
						if (mX < 100 && mY < 100) {

							touchX += 10;
							touchY += 10;
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 40, 40),
											70, 70, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 60, (int) mY + 60,
									null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 70, 70, true);
							canvas.drawBitmap(b, (int) mX + 60, (int) mY + 60, null);

						} else if (mX < 100) {
							touchX += 10;
							touchY += 10;
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 40, 40),
											70, 70, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 60,
									(int) mY - 120, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 70,
									70, true);
							canvas.drawBitmap(b, (int) mX + 60, (int) mY - 120,
									null);

						} else if (mY < 100) {
							touchX += 10;
							touchY += 10;
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 40, 40),
											70, 70, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 100, (int) mY + 60,
									null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 70, 70, true);
							canvas.drawBitmap(b, (int) mX - 100, (int) mY + 60, null);
						} else {
							touchX += 10;
							touchY += 10;
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 40, 40),
											70, 70, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 100,
									(int) mY - 120, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 70,
									70, true);
							canvas.drawBitmap(b, (int) mX - 100, (int) mY - 120,
									null);
						}
					}
				} else if (mWidth > 320 && mWidth <= 480) {
					Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth() + 80,
							mBitmap.getHeight() + 80, Bitmap.Config.ARGB_4444);
					Bitmap mBitmap2 = BitmapFactory.decodeResource(
							getResources(), R.drawable.center);
					Canvas tempCanvas = new Canvas(bitmap);
					tempCanvas.drawColor(Color.WHITE);
					tempCanvas.drawBitmap(mBitmap, 40, 40, null);
					int touchX = (int) mX + 10;

					int touchY = (int) (mY - yDiff) + 10;
					if (touchY < mHeight && touchX >= -5 && touchY >= 0) {

						if (mX < 150 && mY < 150) {
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 50, 50),
											100, 100, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 75, (int) mY + 75,
									null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 100,
									100, true);
							canvas.drawBitmap(b, (int) mX + 75, (int) mY + 75, null);

						} else if (mX < 150) {
							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 50, 50),
											100, 100, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 75,
									(int) mY - 150, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 100,
									100, true);
							canvas.drawBitmap(b, (int) mX + 75, (int) mY - 150,
									null);

						} else if (mY < 150) {

							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 50, 50),
											100, 100, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 150,
									(int) mY + 75, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 100,
									100, true);
							canvas.drawBitmap(b, (int) mX - 150, (int) mY + 75, null);
						} else {
							Bitmap mCropedBitmap = circleCrop(Bitmap.createScaledBitmap(
									Bitmap.createBitmap(bitmap, touchX,
											touchY, 50, 50), 100,
									100, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 150,
									(int) mY - 150, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 100,
									100, true);
							canvas.drawBitmap(b, (int) mX - 150, (int) mY - 150,
									null);
						}
					}
				} else {
					Bitmap bitmap = Bitmap.createBitmap(
							mBitmap.getWidth() + 100,
							mBitmap.getHeight() + 100, Bitmap.Config.ARGB_4444);
					Bitmap mBitmap2 = BitmapFactory.decodeResource(
							getResources(), R.drawable.center);
					Canvas tempCanvas = new Canvas(bitmap);
					tempCanvas.drawColor(Color.WHITE);
					tempCanvas.drawBitmap(mBitmap, 50, 50, null);
					int touchX = (int) mX;
					int touchY = (int) (mY - yDiff);
					if (touchY < mHeight && touchX >= -10 && touchY >= 0) {

						if (mX < 250 && mY < 250) {
							Bitmap mCropedBitmap = circleCrop(Bitmap.createScaledBitmap(
									Bitmap.createBitmap(bitmap, touchX,
											touchY, 70, 70), 150,
									150, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 150, (int) mY + 150,
									null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 150,
									150, true);
							canvas.drawBitmap(b, (int) mX + 150, (int) mY + 150, null);

						} else if (mX < 250) {
							Bitmap mCropedBitmap = circleCrop(
									Bitmap.createScaledBitmap(
											Bitmap.createBitmap(bitmap, touchX,
													touchY, 70, 70), 150,
											150, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX + 150,
									(int) mY - 250, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 150,
									150, true);
							canvas.drawBitmap(b, (int) mX + 150, (int) mY - 250,
									null);

						} else if (mY < 250) {

							Bitmap mCropedBitmap = circleCrop(Bitmap
									.createScaledBitmap(Bitmap.createBitmap(
											bitmap, touchX, touchY, 70, 70),
											150, 150, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 250, (int) mY + 150,
									null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 150,
									150, true);
							canvas.drawBitmap(b, (int) mX - 250, (int) mY + 150, null);
						} else {
							touchX += 15;
							touchY += 15;
							Bitmap mCropedBitmap = circleCrop(
									Bitmap.createScaledBitmap(
											Bitmap.createBitmap(bitmap, touchX,
													touchY, 70, 70), 150,
											150, true));
							canvas.drawBitmap(mCropedBitmap, (int) mX - 250,
									(int) mY - 250, null);
							Bitmap b = Bitmap.createScaledBitmap(mBitmap2, 150,
									150, true);
							canvas.drawBitmap(b, (int) mX - 250, (int) mY - 250,
									null);
						}
					}
				}

			} catch (Exception e) {
				// Any exception here, such as a crop region running past the padded copy, is
				// printed and only costs this frame's loupe; the bitmap and paths are already
				// drawn.
				e.printStackTrace();
			}

		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (pixelMode == false) {
			mX = event.getX();
			mY = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// The width is pushed together with the path added below, so mUneraseSizes and
				// mPaths stay index-aligned for onDraw.
				mUneraseSizes.add(mEraseXSize);
				float startX = mX;
				// Strokes start yDiff above the finger, at the same offset as the ring drawn in
				// onDraw.
				float startY = mY - yDiff;
				if (pixelMode) {
					mInitialBitmap = mBitmap;
					touch = true;
				} else {
					mPath.reset();
					mPath.moveTo(startX, startY);
					lastX = startX;
					lastY = startY;
					touch = true;
				}
				// The same Path object is stored now and keeps growing until touch-up replaces
				// mPath.
				mPaths.add(mPath);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				float eventX = mX;
				float eventY = mY - yDiff;
				float dx = (float) Math.abs(eventX - lastX);
				float dy = (float) Math.abs(eventY - lastY);

				// Moves under 4 px on both axes only trigger a redraw. Otherwise a quadratic curve
				// uses the previous point as control and ends at the midpoint: last (100, 100) and
				// new (110, 104) give quadTo(100, 100, 105, 102), which smooths the stroke.
				if (dx >= 4 || dy >= 4) {
					mPath.quadTo(this.lastX, this.lastY, (eventX + this.lastX) / 2,
							(eventY + this.lastY) / 2);
					lastX = eventX;
					lastY = eventY;
					invalidate();
				} else {
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Finishes the stroke at the last accepted point, since quadTo stops at midpoints;
				// a new Path then keeps later strokes from changing the stored one.
				mPath.lineTo(this.lastX, this.lastY);
				mPath = new Path();
				invalidate();
			default:
				break;
			}
		}
		// This second switch runs for every event in both modes. It uses raw view coordinates as
		// bitmap coordinates, which matches onDraw drawing the bitmap unscaled at the origin;
		// getPixel throws if the touch lies outside the bitmap.
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			int bitmask = 0x000000FF;
			int shift = 0;

			// touchedRGB is touched pixel's color,
			// tolerance controls the "deviation",
			int touchedRGB = mBitmap.getPixel(x, y);

			// With shift 0 this reads the lowest byte, which is the blue channel of the packed
			// ARGB color.
			int touchedR = (touchedRGB >> shift) & bitmask;
			if (!assertionsDisabled) {
				int touchedG = (touchedRGB >> 8) & bitmask;
				if (touchedR != touchedG)
					throw new AssertionError();
				int touchedB = (touchedRGB >> 16) & bitmask;
				if (touchedG != touchedB)
					throw new AssertionError();
			}
			int touched8Bit = (touchedRGB >> shift) & bitmask;
			// 255 minus the touched blue level: 0 for white and 255 for black.
			long floodTolerance = MAX_VALUE - touched8Bit;

			// Copies all pixels into a row-major array of width*height packed ARGB ints; they are
			// edited in place and turned into a new bitmap below.
			int[] data = new int[width * height];
			mBitmap.getPixels(data, 0, width, 0, 0, width, height);
			// Clears every pixel in the image, connected or not, whose 255-minus-blue value falls
			// in the same 16-wide band (0-15, 16-31, ... 240-255) as floodTolerance, setting it to
			// 0, fully transparent. Example: touched blue 200 gives tolerance 55 and band 48-63,
			// so every pixel with blue from 192 to 207 is cleared.
			for (int i = 0; i < data.length; i++) {
				int curR = (data[i] >> 16) & bitmask;
				int curB = (data[i] >> shift) & bitmask;
				int curG = (data[i] >> 8) & bitmask;
				if (!assertionsDisabled) {
					if (curR != curB || curG != curB)
						throw new AssertionError();
				} // channels are identical, so only blue is used
				long curDeviation = MAX_VALUE - curB;

				// Both values are masked to one byte, so exactly one band branch is taken for each
				// pixel.
				if (floodTolerance >= 0 && floodTolerance <= 15) {

					if (curDeviation >= 0 && curDeviation <= 15) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 16 && floodTolerance <= 31) {
					if (curDeviation >= 16 && curDeviation <= 31) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 32 && floodTolerance <= 47) {
					if (curDeviation >= 32 && curDeviation <= 47) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 48 && floodTolerance <= 63) {
					if (curDeviation >= 48 && curDeviation <= 63) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 64 && floodTolerance <= 79) {
					if (curDeviation >= 64 && curDeviation <= 79) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 80 && floodTolerance <= 95) {
					if (curDeviation >= 80 && curDeviation <= 95) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 96 && floodTolerance <= 111) {
					if (curDeviation >= 96 && curDeviation <= 111) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 112 && floodTolerance <= 127) {
					if (curDeviation >= 112 && curDeviation <= 127) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 128 && floodTolerance <= 143) {
					if (curDeviation >= 128 && curDeviation <= 143) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 144 && floodTolerance <= 159) {
					if (curDeviation >= 144 && curDeviation <= 159) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 160 && floodTolerance <= 175) {
					if (curDeviation >= 160 && curDeviation <= 175) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 176 && floodTolerance <= 191) {
					if (curDeviation >= 176 && curDeviation <= 191) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 192 && floodTolerance <= 207) {
					if (curDeviation >= 192 && curDeviation <= 207) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 208 && floodTolerance <= 223) {
					if (curDeviation >= 208 && curDeviation <= 223) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 224 && floodTolerance <= 239) {
					if (curDeviation >= 224 && curDeviation <= 239) {
						data[i] = 0;
					}
				} else if (floodTolerance >= 240 && floodTolerance <= 255) {
					if (curDeviation >= 240 && curDeviation <= 255) {
						data[i] = 0;
					}
				}

			}

			// Each removal creates a new bitmap and pushes it onto bitmapHistory for getUndo. What
			// was undone before it can no longer be redone.
			mBitmap = Bitmap.createBitmap(data, mBitmap.getWidth(),
					mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			bitmapHistory.add(mBitmap);
			redoBitmaps.clear();
			invalidate();
			break;
		default:
			break;
		}
		// Always consumes the event, so the view keeps receiving MOVE and UP for the gesture.
		return true;
	}

	/**
	 * Vertical offset between finger and erase point, used by new stroke points, the ring and the
	 * loupe crop; the view redraws at once.
	 */
	public void setDiff(int differenceBtwnViewY) {
		this.yDiff = differenceBtwnViewY;
		invalidate();
	}

	/**
	 * Controls whether onDraw shows the ring and loupe; onTouchEvent only ever sets it to true, on
	 * touch-down in brush mode, so hiding them again is up to callers.
	 */
	public void setTouch(boolean touchBoolean) {
		this.touch = touchBoolean;
		invalidate();
	}

}
