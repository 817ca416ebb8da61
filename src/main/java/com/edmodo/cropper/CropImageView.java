/*
 * Shows a bitmap scaled to fit and centred in the view, dims everything outside a rectangular crop
 * window, and lets touches reshape or move that window. getCroppedImage maps the window back to
 * bitmap pixels. The window is the four static Edge coordinates. resetWindow sets them whenever
 * the bitmap, the view size or a ratio setting changes, and the Handle picked on ACTION_DOWN
 * changes them on each ACTION_MOVE. imageRect is passed to every handler as the bound the window
 * is kept inside.
 */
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

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.handle.Handle;

/**
 * Shows a bitmap fitted in the view with a crop window over it. Dragging a corner or a side of
 * the window resizes it and dragging the middle moves it, through the handlers in
 * cropwindow.handle. The window is the static edges of cropwindow.edge.Edge, so there is one
 * window at a time.
 */
public class CropImageView extends View {

	private final Paint paint = new Paint();
	/** Where the bitmap is drawn, in view pixels. */
	private final Rect imageRect = new Rect();
	/**
	 * How far, in view pixels, a touch may fall from an edge and still grab it: 24
	 * density-independent pixels.
	 */
	private final float touchRadius;
	/**
	 * Distance within which a dragged edge jumps onto the image's edge, 3 density-independent
	 * pixels; it is also the stroke width of the window's outline.
	 */
	private final float snapRadius;
	/**
	 * Drawn by onDraw and cut by getCroppedImage; while it is null nothing is drawn and touches
	 * are not taken.
	 */
	private Bitmap bitmap;
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	/** The handle being dragged, or null. */
	private Handle handle;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Example: at density 2, touchRadius is 48 px and snapRadius is 6 px.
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
		// Every setter rebuilds the window from scratch, so any crop the user has dragged is
		// discarded.
		resetWindow();
	}

	/** The part of the bitmap under the window, in the bitmap's own pixels. */
	public Bitmap getCroppedImage() {
		// View-to-bitmap scale. Example: a 100 px bitmap drawn 200 px wide gives 0.5, so an edge
		// 120 px right of imageRect.left maps to bitmap column 60.
		float scaleX = (float) bitmap.getWidth() / imageRect.width();
		float scaleY = (float) bitmap.getHeight() / imageRect.height();
		// Each side is clamped to the bitmap so rounding, or an edge a little outside imageRect,
		// cannot pass createBitmap a region beyond the bitmap.
		int left = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * scaleX));
		int top = Math.max(0, Math.round((Edge.TOP.getCoordinate() - imageRect.top) * scaleY));
		int right = Math.min(bitmap.getWidth(), Math.round((Edge.RIGHT.getCoordinate() - imageRect.left) * scaleX));
		int bottom = Math.min(bitmap.getHeight(), Math.round((Edge.BOTTOM.getCoordinate() - imageRect.top) * scaleY));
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
		// Before layout the view has no size; onSizeChanged calls this again once it has one.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The smaller scale makes the whole bitmap fit. Example: a 100 x 100 bitmap in a 200 x 300
		// view gives min(2, 3) = 2, which draws it at 200 x 200 with l = 0 and t = 50.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		// Integer division centres the image; with an odd leftover the extra pixel falls on the
		// right or bottom.
		int l = (getWidth() - w) / 2;
		int t = (getHeight() - h) / 2;
		imageRect.set(l, t, l + w, t + h);
		// Without a fixed ratio the window covers the whole drawn image.
		float width = w;
		float height = h;
		if (fixedAspectRatio) {
			// Example: a 200 x 100 image at ratio 1 gives width min(200, 100) = 100 and height
			// 100, a square centred in the image.
			width = Math.min(w, h * ratio());
			height = width / ratio();
		}
		Edge.LEFT.setCoordinate(imageRect.exactCenterX() - width / 2);
		Edge.RIGHT.setCoordinate(imageRect.exactCenterX() + width / 2);
		Edge.TOP.setCoordinate(imageRect.exactCenterY() - height / 2);
		Edge.BOTTOM.setCoordinate(imageRect.exactCenterY() + height / 2);
		// Redraws so the new window shows at once.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first size change usually comes before the bitmap is set, so resetWindow returns
		// early here until both exist.
		resetWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		// A null source rectangle draws the whole bitmap scaled into imageRect.
		canvas.drawBitmap(bitmap, null, imageRect, null);
		float left = Edge.LEFT.getCoordinate();
		float top = Edge.TOP.getCoordinate();
		float right = Edge.RIGHT.getCoordinate();
		float bottom = Edge.BOTTOM.getCoordinate();
		// Dim the image outside the window, then outline the window.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		// Two full-width bands above and below the window, then two bands beside it spanning only
		// top to bottom, so no area is dimmed twice.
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
			// Returning false when no handle is hit leaves the gesture unconsumed, so Android
			// sends no later MOVE events of that gesture here.
			handle = Handle.find(event.getX(), event.getY(), touchRadius);
			return handle != null;
		case MotionEvent.ACTION_MOVE:
			if (handle == null) {
				return false;
			}
			// Stored in ordinal order LEFT, TOP, RIGHT, BOTTOM, which is what old[edge.ordinal()]
			// relies on when restoring.
			float[] old = { Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), Edge.RIGHT.getCoordinate(),
					Edge.BOTTOM.getCoordinate() };
			handle.drag(event.getX(), event.getY(), imageRect, snapRadius, fixedAspectRatio, ratio());
			// A fixed-ratio side drag can make the window wider or taller than the image: such a
			// step is undone, so the window stops at the image.
			boolean outside = false;
			for (Edge edge : Edge.values()) {
				// A margin of -1 counts an edge as outside only when it is past the image's edge
				// by more than 1 px, allowing for float rounding.
				outside |= edge.isOutsideImage(imageRect, -1f);
			}
			if (outside) {
				for (Edge edge : Edge.values()) {
					edge.setCoordinate(old[edge.ordinal()]);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the handle makes later MOVE events return false until a new DOWN lands on
			// the window.
			handle = null;
			return true;
		}
		return true;
	}
}
