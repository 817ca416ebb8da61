/*
 * Shows part of EditorDefaults.defaultBitmap, either as a circle whose top-left and diameter come
 * from updateMagnifier or as a horizontal band the width of the view, with a white 15px border
 * that sethideRect can hide. updateMagnifier rebuilds the buffer bitmap from the default bitmap on
 * every call, and onDraw only places it, so no image appears until the first update.
 * createBlurredBitmap returns a blurred ARGB copy of the same default bitmap, made by RenderScript
 * or by a software stack blur depending on the API level.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

import java.lang.reflect.Array;

@SuppressLint("NewApi")
public final class MagnifierView extends View
{
  Context context;
  /**
   * Stays false until updateMagnifier has built the buffer; onDraw skips the image until then.
   */
  boolean bufferReady = false;
  Canvas bufferCanvas;
  Bitmap buffer;
  Paint bufferPaint;
  int width = 0;
  int height = 0;
  int offsetX;
  int offsetY;
  int size;
  int bufferHeight;
  boolean hideRect = false;
  /**
   * Set at construction: true for the full-width band, false for the circle.
   */
  boolean rectangular = false;
  Paint borderPaint = new Paint();

  public MagnifierView(Context context, int width, int height, boolean rectangular)
  {
    super(context);
    this.borderPaint.setColor(Color.WHITE);
    this.borderPaint.setStrokeWidth(15.0F);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.width = width;
    this.height = height;
    this.context = context;
    this.rectangular = rectangular;
  }

  public final Bitmap createBlurredBitmap()
  {
    // Drawing onto a fresh ARGB_8888 bitmap gives a mutable copy the blur can write into, and
    // defaultBitmap itself is not changed.
    Bitmap bitmap = Bitmap.createBitmap(EditorDefaults.defaultBitmap.getWidth(), EditorDefaults.defaultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawBitmap(EditorDefaults.defaultBitmap, 0.0F, 0.0F, null);
    if (Build.VERSION.SDK_INT <= 17 || Build.VERSION.SDK_INT >= 31)
    {
      // Software stack blur (radius 4) where ScriptIntrinsicBlur is unavailable, or deprecated
      // (API 31 on; under Robolectric it leaves the bitmap as it was)
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      int[] pixels = new int[w * h];
      bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
      int wm = w - 1;
      int hm = h - 1;
      int wh = w * h;
      int[] red = new int[wh];
      int[] green = new int[wh];
      int[] blue = new int[wh];
      int[] vmin = new int[Math.max(w, h)];
      // The kernel weights 1,2,3,4,5,4,3,2,1 sum to 25, so divTable turns a weighted sum into an
      // average; the largest possible sum, 255*25 = 6375, fits under 6400.
      int[] divTable = new int[6400];
      for (int index = 0; index < 6400; index++)
      {
        divTable[index] = index / 25;
      }
      int yi = 0;
      // Nine-slot ring (2*4+1) that holds the r, g and b values of the pixels in the current
      // window.
      int[][] stack = (int[][])Array.newInstance(Integer.TYPE, new int[] { 9, 3 });
      int yw = 0;
      for (int y = 0; y < h; y++)
      {
        int bSum = 0;
        int gSum = 0;
        int rSum = 0;
        int bOutSum = 0;
        int gOutSum = 0;
        int rOutSum = 0;
        int bInSum = 0;
        int gInSum = 0;
        int rInSum = 0;
        // Fills the window for this row, clamping columns below 0 to column 0 and columns past the
        // end to wm; outSum takes the left half and the center, and inSum takes the right half.
        for (int offset = -4; offset <= 4; offset++)
        {
          int pixel = pixels[(Math.min(wm, Math.max(offset, 0)) + yi)];
          int[] entry = stack[(offset + 4)];
          entry[0] = ((pixel & 0xFF0000) >> 16);
          entry[1] = ((pixel & 0xFF00) >> 8);
          entry[2] = (pixel & 0xFF);
          int weight = 5 - Math.abs(offset);
          rSum += weight * entry[0];
          gSum += weight * entry[1];
          bSum += weight * entry[2];
          if (offset > 0)
          {
            rInSum += entry[0];
            gInSum += entry[1];
            bInSum += entry[2];
          }
          else
          {
            rOutSum += entry[0];
            gOutSum += entry[1];
            bOutSum += entry[2];
          }
        }
        int stackPointer = 4;
        for (int x = 0; x < w; x++)
        {
          // Writes the averaged channels into the red, green and blue planes, which the vertical
          // pass reads.
          red[yi] = divTable[rSum];
          green[yi] = divTable[gSum];
          blue[yi] = divTable[bSum];
          // Sliding one step removes one weight from every pixel in the outgoing half, and the
          // oldest slot, (stackPointer - 4 + 9) % 9, leaves the window and is refilled with the
          // pixel entering at x+5.
          rSum -= rOutSum;
          gSum -= gOutSum;
          bSum -= bOutSum;
          int[] entry = stack[((stackPointer - 4 + 9) % 9)];
          rOutSum -= entry[0];
          gOutSum -= entry[1];
          bOutSum -= entry[2];
          // vmin caches the clamped column of the entering pixel; it is computed on the first row
          // only, because it is the same for every row.
          if (y == 0)
            vmin[x] = Math.min(x + 4 + 1, wm);
          int pixel = pixels[(vmin[x] + yw)];
          entry[0] = ((pixel & 0xFF0000) >> 16);
          entry[1] = ((pixel & 0xFF00) >> 8);
          entry[2] = (pixel & 0xFF);
          rInSum += entry[0];
          gInSum += entry[1];
          bInSum += entry[2];
          rSum += rInSum;
          gSum += gInSum;
          bSum += bInSum;
          // After the pointer advances, the new center slot moves from the incoming half to the
          // outgoing half.
          stackPointer = (stackPointer + 1) % 9;
          int[] current = stack[(stackPointer % 9)];
          rOutSum += current[0];
          gOutSum += current[1];
          bOutSum += current[2];
          rInSum -= current[0];
          gInSum -= current[1];
          bInSum -= current[2];
          yi++;
        }
        yw += w;
      }
      for (int x = 0; x < w; x++)
      {
        int bSum = 0;
        int gSum = 0;
        int rSum = 0;
        int bOutSum = 0;
        int gOutSum = 0;
        int rOutSum = 0;
        int bInSum = 0;
        int gInSum = 0;
        int rInSum = 0;
        // yp starts four rows above the top, which is clamped to row 0, and stops advancing once
        // offset reaches hm, so in short images the window repeats row hm instead of running off
        // the bottom.
        int yp = -4 * w;
        for (int offset = -4; offset <= 4; offset++)
        {
          int index = x + Math.max(0, yp);
          int[] entry = stack[(offset + 4)];
          entry[0] = red[index];
          entry[1] = green[index];
          entry[2] = blue[index];
          int weight = 5 - Math.abs(offset);
          rSum += weight * red[index];
          gSum += weight * green[index];
          bSum += weight * blue[index];
          if (offset > 0)
          {
            rInSum += entry[0];
            gInSum += entry[1];
            bInSum += entry[2];
          }
          else
          {
            rOutSum += entry[0];
            gOutSum += entry[1];
            bOutSum += entry[2];
          }
          if (offset < hm)
            yp += w;
        }
        int stackPointer = 4;
        int position = x;
        for (int y = 0; y < h; y++)
        {
          // Keeps the original alpha and replaces only the color channels.
          pixels[position] = (0xFF000000 & pixels[position] | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum]);
          rSum -= rOutSum;
          gSum -= gOutSum;
          bSum -= bOutSum;
          int[] entry = stack[((stackPointer - 4 + 9) % 9)];
          rOutSum -= entry[0];
          gOutSum -= entry[1];
          bOutSum -= entry[2];
          // vmin is shared with the horizontal pass and is rewritten here on the first column as
          // the row offset of the pixel entering at y+5; its length, max(w,h), fits both uses.
          if (x == 0)
            vmin[y] = (w * Math.min(y + 5, hm));
          int index = x + vmin[y];
          entry[0] = red[index];
          entry[1] = green[index];
          entry[2] = blue[index];
          rInSum += entry[0];
          gInSum += entry[1];
          bInSum += entry[2];
          rSum += rInSum;
          gSum += gInSum;
          bSum += bInSum;
          stackPointer = (stackPointer + 1) % 9;
          int[] current = stack[stackPointer];
          rOutSum += current[0];
          gOutSum += current[1];
          bOutSum += current[2];
          rInSum -= current[0];
          gInSum -= current[1];
          bInSum -= current[2];
          position += w;
        }
      }
      bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
      return bitmap;
    }
    // For API 18 to 30, ScriptIntrinsicBlur with radius 8 runs on a U8_4 allocation, which matches
    // ARGB_8888, and copies the result back into the same bitmap; destroy releases the
    // RenderScript context.
    RenderScript renderScript = RenderScript.create(this.context);
    Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
    Allocation output = Allocation.createTyped(renderScript, input.getType());
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    blur.setRadius(8.0F);
    blur.setInput(input);
    blur.forEach(output);
    output.copyTo(bitmap);
    renderScript.destroy();
    return bitmap;
  }

  /**
   * Stores the placement and rebuilds the buffer on each call; ImageZoomController passes the
   * matrix translation as the offsets and the scaled view width and height as size and
   * bufferHeight, and Bitmap.createBitmap rejects a size of zero or less.
   */
  public final void updateMagnifier(int offsetX, int offsetY, int size, int bufferHeight)
  {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.size = size;
    this.bufferHeight = bufferHeight;
    this.bufferPaint = new Paint();
    this.bufferPaint.setAntiAlias(true);
    if (this.rectangular)
    {
      // Band mode ignores offsetX: the buffer is as wide as the view and shows source rows from
      // offsetY downward, because the source is drawn shifted up by offsetY.
      this.buffer = Bitmap.createBitmap(this.width, this.bufferHeight, Bitmap.Config.ARGB_8888);
      this.bufferCanvas = new Canvas(this.buffer);
      this.bufferCanvas.drawBitmap(EditorDefaults.defaultBitmap, 0.0F, -this.offsetY, null);
    }
    else
    {
      Path path = new Path();
      this.buffer = Bitmap.createBitmap(this.size, this.bufferHeight, Bitmap.Config.ARGB_8888);
      this.bufferCanvas = new Canvas(this.buffer);
      // Clips to a circle centered in the buffer, so size 300 gives center (150,150) and radius
      // 150; the source is shifted so that its point (offsetX, offsetY) lands at the buffer's
      // top-left.
      path.addCircle(this.size / 2, this.size / 2, Math.min(this.size, this.size / 2), Path.Direction.CCW);
      this.bufferCanvas.clipPath(path);
      this.bufferCanvas.drawBitmap(EditorDefaults.defaultBitmap, -this.offsetX, -this.offsetY, null);
    }
    this.bufferReady = true;
    invalidate();
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    Matrix matrix;
    if (this.rectangular)
    {
      // The border is drawn before the buffer, so where the image is opaque it covers the inner
      // half of the 15px stroke.
      if (!this.hideRect)
        canvas.drawRect(-2.0F, this.offsetY, this.width + 2, this.bufferHeight + this.offsetY, this.borderPaint);
      if (this.bufferReady)
      {
        matrix = new Matrix();
        matrix.postTranslate(0.0F, this.offsetY);
        canvas.drawBitmap(this.buffer, matrix, null);
      }
    }
    else
    {
      if (!this.hideRect)
      {
        canvas.save();
        // The ring is centered at offsetX + size/2 and offsetY + size/2, which is where the
        // clipped circle lands when the buffer is drawn.
        canvas.translate(this.offsetX + this.size / 2, this.offsetY + this.size / 2);
        canvas.drawCircle(0.0F, 0.0F, this.size / 2, this.borderPaint);
        canvas.restore();
      }
      if (this.bufferReady)
      {
        matrix = new Matrix();
        matrix.postTranslate(this.offsetX, this.offsetY);
        canvas.drawBitmap(this.buffer, matrix, null);
      }
    }
  }

  public final void sethideRect(boolean hideRect)
  {
    this.hideRect = hideRect;
    invalidate();
  }
}
