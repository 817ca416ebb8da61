/*
 * Drawing surface that records finger strokes into an offscreen ARGB bitmap sized to the default
 * display, and shows that bitmap on each draw. Touch events build a smoothed Path and draw it into
 * the bitmap's canvas on every move and on release. The paint's transfer mode, chosen in onDraw
 * from paintColor, decides whether strokes add color or clear pixels to transparent. While
 * resetPending is set the view draws nothing, until the next touch-down swaps in a fresh bitmap.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

public final class EraserView extends View
{
  Context context;
  private Bitmap bitmap;
  private Canvas canvas;
  private Path path;
  private Paint bitmapPaint;
  private float lastX;
  private float lastY;
  private Paint strokePaint;
  /**
   * The value 0 makes onDraw switch the stroke paint to CLEAR, so strokes erase; any other value
   * is used as the stroke color.
   */
  int paintColor = 0;
  /**
   * When this is 3, setStroke takes a raw pixel width instead of an index into the width table.
   */
  int strokeType = 0;
  boolean resetPending = false;

  public EraserView(Context context)
  {
    super(context);
    this.context = context;
    this.path = new Path();
    this.bitmapPaint = new Paint();
    this.bitmapPaint.setColor(Color.RED);
    this.strokeType = 0;
    this.strokePaint = new Paint();
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setDither(true);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    this.strokePaint.setStrokeWidth(20.0F);
    this.strokePaint.setXfermode(null);
    this.strokePaint.setAlpha(255);
    setPaintColor(1);
    Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
    // The bitmap is sized to the display, not the view, so strokes outside the display's width and
    // height fall off the canvas.
    this.bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
    this.canvas = new Canvas(this.bitmap);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    if (!this.resetPending)
    {
      // In erase mode the live path is not drawn here, because onTouchEvent already applies
      // strokes to the bitmap and CLEAR turns them into transparent holes.
      if (this.paintColor == 0)
      {
        this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.bitmapPaint);
        return;
      }
      this.strokePaint.setXfermode(null);
      canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.bitmapPaint);
      canvas.drawPath(this.path, this.strokePaint);
      return;
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    float x = event.getX();
    float y = event.getY();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.path.reset();
      this.path.moveTo(x, y);
      this.lastX = x;
      this.lastY = y;
      // A pending reset recycles the old bitmap and starts a fresh transparent one at display size
      // before the new stroke.
      if (this.resetPending)
      {
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        this.bitmap.recycle();
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
      }
      this.resetPending = false;
      invalidate();
      break;
    case MotionEvent.ACTION_UP:
      this.path.lineTo(this.lastX, this.lastY);
      this.canvas.drawPath(this.path, this.strokePaint);
      // SCREEN stays on the stroke paint only until the next onDraw, which sets CLEAR or null
      // again.
      this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
      this.path.reset();
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE:
      float dx = Math.abs(x - this.lastX);
      float dy = Math.abs(y - this.lastY);
      // Moves under 4px on both axes do not extend the path; otherwise a quadratic segment ends
      // midway between the last and the new point, so last (10,10) and touch (18,10) add
      // quadTo(10,10, 14,10).
      if ((dx >= 4.0F) || (dy >= 4.0F))
      {
        this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0F, (y + this.lastY) / 2.0F);
        this.lastX = x;
        this.lastY = y;
      }
      // The whole path since touch-down is drawn again on every move event, even when it was not
      // extended.
      this.canvas.drawPath(this.path, this.strokePaint);
      invalidate();
      break;
    default:
      break;
    }
    return true;
  }

  public final void setPaintColor(int colorIndex)
  {
    // Index 0 uses the table value directly as a color; higher indices are color resource ids
    // resolved through the context.
    this.paintColor = EditorDefaults.brushColors[colorIndex];
    if (colorIndex > 0)
    {
      this.paintColor = this.context.getResources().getColor(this.paintColor);
      this.strokePaint.setColor(this.paintColor);
      return;
    }
    this.strokePaint.setColor(this.paintColor);
  }

  public final void setStroke(int stroke)
  {
    if (this.strokeType == 3)
    {
      this.strokePaint.setStrokeWidth(stroke);
      return;
    }
    this.strokePaint.setStrokeWidth(EditorDefaults.strokeWidths[stroke]);
  }
}
