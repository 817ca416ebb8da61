/*
 * Static gesture state shared by all callers, which turns one- and two-finger touches into one
 * Matrix and reports the result to the magnifier. A gesture begins with startDrag or startZoom,
 * and each of these saves the current matrix. updateMatrix then rebuilds the matrix from that
 * saved copy plus the movement since the start, and endGesture returns to idle. imageView and
 * magnifier must be assigned before these run.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ImageZoomController
{
  static ImageView imageView;
  public static Matrix matrix = new Matrix();
  private static Matrix savedMatrix = new Matrix();
  /**
   * 0 is idle, 1 is drag and 2 is pinch zoom.
   */
  private static int mode = 0;
  private static PointF startPoint = new PointF();
  private static PointF midPoint = new PointF();
  private static float initialDistance = 1.0F;
  private static float startAngle = 0.0F;
  private static float angle = 0.0F;
  /**
   * Holds the pointer positions at zoom start in the order x0, x1, y0, y1; it is null outside a
   * zoom.
   */
  private static float[] pointerCoords = null;
  public static Handler handler;
  static MagnifierView magnifier;
  static Runnable hideTask = new HideRectTask();

  public static void fadeOut()
  {
    fadeOutAndHide();
  }

  public static void startDrag(MotionEvent event)
  {
    savedMatrix.set(matrix);
    startPoint.set(event.getX(), event.getY());
    mode = 1;
    pointerCoords = null;
    magnifier.sethideRect(false);
    if (handler != null)
      handler.removeCallbacks(hideTask);
  }

  public static void endGesture()
  {
    mode = 0;
    pointerCoords = null;
  }

  public static void startZoom(MotionEvent event)
  {
    initialDistance = spacing(event);
    // Fingers 10px or less apart do not enter zoom mode, so the previous mode stays.
    if (initialDistance > 10.0F)
    {
      savedMatrix.set(matrix);
      midPoint.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
      mode = 2;
    }
    pointerCoords = new float[4];
    pointerCoords[0] = event.getX(0);
    pointerCoords[1] = event.getX(1);
    pointerCoords[2] = event.getY(0);
    pointerCoords[3] = event.getY(1);
    startAngle = (float)Math.toDegrees(0.0);
  }

  public static void fadeOutAndHide()
  {
    Animation animation = new AlphaAnimation(1.0F, 0.0F);
    animation.setInterpolator(new AccelerateInterpolator());
    // The fade waits 1s and then runs for 2s, but the view is set INVISIBLE at once.
    animation.setStartOffset(1000L);
    animation.setDuration(2000L);
    imageView.startAnimation(animation);
    imageView.setVisibility(View.INVISIBLE);
    // A new Handler on the calling thread, which needs a Looper, posts hideTask after 2s;
    // startDrag cancels it if a drag begins first.
    handler = new Handler();
    handler.postDelayed(hideTask, 2000L);
  }

  public static void updateMatrix(MotionEvent event)
  {
    float left = 0.0F;
    if (mode == 1)
    {
      matrix.set(savedMatrix);
      // The offset is measured from the touch-down point and applied to the saved matrix, so moves
      // do not add up: touch-down at (100,100) followed by (130,90) shifts by (30,-10).
      matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
      float[] values = new float[9];
      matrix.getValues(values);
      // Matrix slots 2 and 5 are the x and y translation, and slots 0 and 4 are the x and y scale.
      left = values[2];
      float top = values[5];
      float scale = values[0];
      int x = (int)left;
      int y = (int)top;
      int scaledWidth = (int)(scale * imageView.getWidth());
      int scaledHeight = (int)(values[4] * imageView.getHeight());
      magnifier.updateMagnifier(x, y, scaledWidth, scaledHeight);
      return;
    }
    if (mode == 2)
    {
      float distance = spacing(event);
      // Scale is the current finger spacing divided by the starting spacing, applied about the
      // start midpoint, so 50px growing to 100px doubles it; at 10px or less the last matrix is
      // kept.
      if (distance > 10.0F)
      {
        matrix.set(savedMatrix);
        float scale = distance / initialDistance;
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
      }
      if ((pointerCoords != null) && (event.getPointerCount() == 2))
      {
        angle = (float)Math.toDegrees(0.0);
        float rotation = angle - startAngle;
        float[] rotationValues = new float[9];
        matrix.getValues(rotationValues);
        float transX = rotationValues[2];
        float transY = rotationValues[5];
        float halfWidth = rotationValues[0] * (imageView.getWidth() / 2);
        float halfHeight = rotationValues[0] * (imageView.getHeight() / 2);
        // The pivot is the translated top-left plus half the view size times the x scale, with the
        // half sizes taken by integer division.
        matrix.postRotate(rotation, transX + halfWidth, transY + halfHeight);
      }
    }
    // Idle mode skips straight to here and only reports the current matrix.
    float[] values = new float[9];
    matrix.getValues(values);
    left = values[2];
    float top = values[5];
    float scale = values[0];
    int x = (int)left;
    int y = (int)top;
    int scaledWidth = (int)(scale * imageView.getWidth());
    int scaledHeight = (int)(values[4] * imageView.getHeight());
    magnifier.updateMagnifier(x, y, scaledWidth, scaledHeight);
  }

  private static float spacing(MotionEvent event)
  {
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    // Distance between the first two pointers, for example 50 for (0,0) and (30,40); the event
    // needs at least two pointers.
    return FloatMath.sqrt(dx * dx + dy * dy);
  }
}
