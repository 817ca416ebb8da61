package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.edmodo.cropper.cropwindow.a.a;
import com.edmodo.cropper.cropwindow.b.c;

/**
 * Shows a bitmap fitted in the view with a crop window over it. Dragging a corner or a side of
 * the window resizes it and dragging the middle moves it, through the handlers in cropwindow.b.
 * The window is the static edges of cropwindow.a.a, so there is one window at a time.
 */
public class CropImageView extends View {

	private final Paint paint = new Paint();
	/** Where the bitmap is drawn, in view pixels. */
	private final Rect imageRect = new Rect();
	private final float touchRadius;
	private final float snapRadius;
	private Bitmap bitmap;
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	/** The handle being dragged, or null. */
	private c handle;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		touchRadius = 24 * density;
		snapRadius = 3 * density;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetWindow();
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		resetWindow();
	}

	/** The ratio kept while fixed: x wide to y high. */
	public void setAspectRatio(int x, int y) {
		aspectRatioX = x;
		aspectRatioY = y;
		resetWindow();
	}

	/** The part of the bitmap under the window, in the bitmap's own pixels. */
	public Bitmap getCroppedImage() {
		float scaleX = (float) bitmap.getWidth() / imageRect.width();
		float scaleY = (float) bitmap.getHeight() / imageRect.height();
		int left = Math.max(0, Math.round((a.LEFT.a() - imageRect.left) * scaleX));
		int top = Math.max(0, Math.round((a.TOP.a() - imageRect.top) * scaleY));
		int right = Math.min(bitmap.getWidth(), Math.round((a.RIGHT.a() - imageRect.left) * scaleX));
		int bottom = Math.min(bitmap.getHeight(), Math.round((a.BOTTOM.a() - imageRect.top) * scaleY));
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	private float ratio() {
		return (float) aspectRatioX / aspectRatioY;
	}

	/**
	 * Fits the bitmap in the view, centred, and puts the window over all of it, or when the ratio
	 * is fixed, makes it the largest window of that ratio in the middle of the image.
	 */
	private void resetWindow() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		int l = (getWidth() - w) / 2;
		int t = (getHeight() - h) / 2;
		imageRect.set(l, t, l + w, t + h);
		float width = w;
		float height = h;
		if (fixedAspectRatio) {
			width = Math.min(w, h * ratio());
			height = width / ratio();
		}
		a.LEFT.a(imageRect.exactCenterX() - width / 2);
		a.RIGHT.a(imageRect.exactCenterX() + width / 2);
		a.TOP.a(imageRect.exactCenterY() - height / 2);
		a.BOTTOM.a(imageRect.exactCenterY() + height / 2);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		float left = a.LEFT.a();
		float top = a.TOP.a();
		float right = a.RIGHT.a();
		float bottom = a.BOTTOM.a();
		// Dim the image outside the window, then outline the window.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, paint);
		canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, paint);
		canvas.drawRect(imageRect.left, top, left, bottom, paint);
		canvas.drawRect(right, top, imageRect.right, bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(snapRadius);
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handle = c.a(event.getX(), event.getY(), touchRadius);
			return handle != null;
		case MotionEvent.ACTION_MOVE:
			if (handle == null) {
				return false;
			}
			float[] old = { a.LEFT.a(), a.TOP.a(), a.RIGHT.a(), a.BOTTOM.a() };
			handle.a(event.getX(), event.getY(), imageRect, snapRadius, fixedAspectRatio, ratio());
			// A fixed-ratio side drag can make the window wider or taller than the image: such a
			// step is undone, so the window stops at the image.
			boolean outside = false;
			for (a edge : a.values()) {
				outside |= edge.a(imageRect, -1f);
			}
			if (outside) {
				for (a edge : a.values()) {
					edge.a(old[edge.ordinal()]);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handle = null;
			return true;
		}
		return true;
	}
}
