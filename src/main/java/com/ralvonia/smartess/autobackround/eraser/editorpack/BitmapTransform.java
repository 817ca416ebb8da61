/*
 * Makes mirrored or quarter-turned copies of the shared EditorDefaults.sourceBitmap by passing a
 * Matrix to Bitmap.createBitmap, so both static methods read only that bitmap and return a new
 * one.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

public final class BitmapTransform
{
  Context context;

  public BitmapTransform(Context ctx)
  {
    this.context = ctx;
  }

  /**
   * Mode 1 mirrors vertically only and mode 2 mirrors horizontally only. Any other mode returns null.
   * EditorDefaults.sourceBitmap must be set.
   */
  public static Bitmap flipBitmap(int mode)
  {
    Matrix matrix = new Matrix();
    if (mode == 1)
    {
      matrix.preScale(1.0F, -1.0F);
    }
    else
    {
      if (mode != 2)
        return null;
      matrix.preScale(-1.0F, 1.0F);
    }
    // Filtering is on (last argument), and the output keeps the source size because a mirror does
    // not change the bounds.
    return Bitmap.createBitmap(EditorDefaults.sourceBitmap, 0, 0, EditorDefaults.sourceBitmap.getWidth(), EditorDefaults.sourceBitmap.getHeight(), matrix, true);
  }

  /**
   * Mode 1 turns the image 90 degrees clockwise, mode 2 turns it 90 degrees counter-clockwise, and
   * any other mode returns null; the result's width and height swap, so 400x300 becomes 300x400.
   */
  public static Bitmap rotateBitmap(int mode)
  {
    Matrix matrix = new Matrix();
    if (mode == 1)
    {
      matrix.postRotate(90.0F);
    }
    else
    {
      if (mode != 2)
        return null;
      matrix.postRotate(-90.0F);
    }
    return Bitmap.createBitmap(EditorDefaults.sourceBitmap, 0, 0, EditorDefaults.sourceBitmap.getWidth(), EditorDefaults.sourceBitmap.getHeight(), matrix, true);
  }
}
