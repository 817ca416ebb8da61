/*
 * Holds a list of TextOverlayController items, draws each item's text, and lets a touch select one
 * item and pass events to it. The selection is kept both as selectedItem and as selectedIndex, and
 * each method that changes it updates both. The color, font and text setters act only on the
 * selected item, and they still redraw when nothing is selected. Later items in the list are drawn
 * on top and are hit-tested first.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextOverlayView extends View
{
  /**
   * Raw list of TextOverlayController, whose index order is the drawing order.
   */
  public ArrayList items;
  Context context;
  TextOverlayController selectedItem = null;
  int selectedIndex = -1;
  public String currentText = "";

  public TextOverlayView(Context context)
  {
    super(context);
    this.context = context;
    this.items = new ArrayList();
    this.selectedItem = null;
    this.selectedIndex = -1;
    this.currentText = "";
  }

  public final void addItem()
  {
    this.items.add(new TextOverlayController(this.context, getWidth(), getHeight()));
    // The new item, sized to the view, goes to the end of the list and becomes selected.
    this.selectedItem = ((TextOverlayController)this.items.get(-1 + this.items.size()));
    this.selectedIndex = (-1 + this.items.size());
    postInvalidate();
  }

  public final void removeSelected()
  {
    // Removes by index, so selectedIndex must match the selected item's position.
    if (this.selectedIndex != -1)
      this.items.remove(this.selectedIndex);
    this.selectedItem = null;
    this.selectedIndex = -1;
    postInvalidate();
  }

  public final void clearSelection()
  {
    this.selectedItem = null;
    this.selectedIndex = -1;
    postInvalidate();
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      TextOverlayController item = (TextOverlayController)iterator.next();
      if (item.textPaint != null)
      {
        // The layout is rebuilt on every draw, wrapped to item.viewW and placed at centerX,
        // centerY.
        DynamicLayout layout = new DynamicLayout(item.text, item.textPaint, item.viewW, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        canvas.translate(item.centerX, item.centerY);
        layout.draw(canvas);
        // The text's right and bottom edges; the bounds pad both corners by 5px.
        item.textRight = (item.centerX + (int)DynamicLayout.getDesiredWidth(item.text, item.textPaint));
        item.textBottom = (item.centerY + layout.getHeight());
        item.textBounds.set(-5 + item.centerX, -5 + item.centerY, 5 + item.textRight, 5 + item.textBottom);
        canvas.restore();
      }
      // Only the selected item gets the rounded border around textBounds, the transparent touch
      // rectangle at its bottom-right corner, and the rotate icon.
      if (item != this.selectedItem)
        continue;
      canvas.drawRoundRect(new RectF(item.textBounds), 10.0F, 10.0F, item.borderPaint);
      // touchBounds reaches rotateRectMinus inward and rotateRectPlus outward from the text's
      // bottom-right corner.
      item.touchBounds = new Rect(item.textRight - item.rotateRectMinus, item.textBottom - item.rotateRectMinus, item.textRight + item.rotateRectPlus, item.textBottom + item.rotateRectPlus);
      Paint paint = new Paint();
      paint.setColor(Color.TRANSPARENT);
      canvas.drawRect(item.touchBounds, paint);
      canvas.drawBitmap(item.rotateIcon, item.textRight - item.rotateHandleOffset, item.textBottom - item.rotateHandleOffset, null);
      // Scheduling another draw here keeps the view redrawing as long as an item is selected.
      invalidate();
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    int index = -1 + this.items.size();
    // Topmost item under the touch becomes selected
    while (index >= 0)
    {
      TextOverlayController item = (TextOverlayController)this.items.get(index);
      // Items the touch misses still receive the event and clear the selection; the first hit from
      // the top ends the search, so if nothing is hit nothing stays selected.
      if (!item.isHit(x, y))
      {
        item.onTouchEvent(event);
        this.selectedItem = null;
        this.selectedIndex = -1;
        index--;
        continue;
      }
      this.selectedItem = item;
      this.selectedIndex = index;
      this.currentText = this.selectedItem.text;
      this.selectedItem.onTouchEvent(event);
      break;
    }
    invalidate();
    return true;
  }

  public final void setTextColor(int color)
  {
    if (this.selectedItem != null)
      this.selectedItem.textPaint.setColor(color);
    invalidate();
  }

  public final void setTextTypeface(int fontIndex)
  {
    if (this.selectedItem != null)
    {
      TextOverlayController item = this.selectedItem;
      // fontPaths is indexed by fontIndex and the font is loaded from the app assets through the
      // item's context.
      Typeface typeface = Typeface.createFromAsset(item.ctx.getAssets(), EditorDefaults.fontPaths[fontIndex]);
      if (typeface != null)
        item.textPaint.setTypeface(typeface);
    }
    invalidate();
  }

  public final void setTypeText(String text)
  {
    if (this.selectedItem != null)
      this.selectedItem.text = text;
    postInvalidate();
  }
}
