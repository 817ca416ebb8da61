/*
 * Tracks one text overlay's centre, size and selection state from touch events on a view of known
 * size. ACTION_DOWN decides whether the touch starts a resize (inside touchBounds) or selects the
 * text (isHit against textBounds). ACTION_MOVE then either steps the text size or moves the centre
 * while keeping the grab offset, and ACTION_UP ends both. The constructor leaves touchBounds null
 * and textBounds empty, so both must be filled before touches arrive. The text paint, border
 * paint, rotate icon and handle dimensions are prepared here for drawing.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.ralvonia.smartess.autobackround.eraser.R;

public final class TextOverlayController {
	
	int scaleX, viewH, viewW, centerX, centerY, scaleY;
	float textSize;
			
	int textRight, textBottom;
	TextPaint textPaint;
	Rect textBounds, hitBounds;
	Rect touchBounds;
	Bitmap rotateIcon;
	int rotateHandleOffset;
	int rotateRectPlus, rotateRectMinus;
	Paint borderPaint;
	Context ctx;
	int textColor;
	boolean editable;
	
	
	/**
	 * Places the text at the view's centre. For example, a 1080×1920 view gives centre (540, 960).
	 */
	public TextOverlayController(Context context, int viewWidth, int viewHeight){
		this.scaleX = this.scaleY = 1;
		
		// Defaults
		this.centerX = this.centerY = this.textRight = this.textBottom = 
		this.dragOffsetX = this.dragOffsetY = 0;
		this.textSize = 80f;
		this.textPaint = null;
		this.textBounds = new Rect();
		this.hitBounds = new Rect();
		this.selected = false;
		this.text = "Type...";
		this.textColor = 0xff000000;
		this.rotateHandleOffset = this.rotateRectPlus = this.rotateRectMinus= 0;
		this.editable = true;
		
		this.ctx = context;
		this.viewW = viewWidth;
		this.viewH = viewHeight;
		
		this.textPaint = new TextPaint();
        this.textPaint.setTypeface( Typeface.SANS_SERIF);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(this.textColor);
        
        this.borderPaint = new Paint();
        this.borderPaint.setColor(0xffffffff);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(5f);
        
        this.centerX = this.viewW/2;
        this.centerY = this.viewH/2;
        
        this.rotateIcon = BitmapFactory.decodeResource( context.getResources(), R.drawable.resize_unpresed54);
        this.rotateHandleOffset = (int) context.getResources().getDimension(R.dimen.text_rotate_position);
        this.rotateRectPlus = (int) context.getResources().getDimension(R.dimen.text_rotate_rectplus);
        this.rotateRectMinus = (int) context.getResources().getDimension(R.dimen.text_rotate_rectminus);
	}
	
	/**
	 * Keeps the field and the paint's size in step. The resize steps in onTouchEvent depend on
	 * both.
	 */
	private void setTextSize(float fontSize){
		this.textSize = fontSize;
		this.textPaint.setTextSize(this.textSize);
	}
	
	int lastTouchX;
	int lastTouchY;
	boolean resizing = false;
	public final void onTouchEvent(MotionEvent e) {
		
		
		int touchX = (int) e.getX();
		int touchY = (int) e.getY();
		switch (e.getAction()) {
		// Dragging and resizing end; selected keeps its value until the next ACTION_DOWN.
		case MotionEvent.ACTION_UP:
			if(selected )
				dragging = false;
			resizing = false;
			break;
		// touchBounds must be non-null here; the constructor does not create it.
		case MotionEvent.ACTION_DOWN:
			if(touchBounds.contains(touchX, touchY))
		{
			resizing = true;
			lastTouchX = touchX;
			lastTouchY = touchY;
		}else  
			resizing = false;
			// isHit returns true while resizing is set, so a press on the resize handle also
			// selects the text.
			if (isHit(touchX, touchY)) {
				// Stores the grab offset so the text does not jump to the finger. For example, a
				// touch at x 600 with centre 540 gives offset 60, and moving to 700 puts the
				// centre at 640.
				dragOffsetX = (int) e.getX() - centerX;
				dragOffsetY = (int) e.getY() - centerY;
				selected = true;
			}
			else
			{
				selected = false;
				
			}
			
			break;
		case MotionEvent.ACTION_MOVE:			
			// Dragging the resize handle grows or shrinks the text
			if(resizing)
			{if (touchX > lastTouchX || touchY  > lastTouchY) {
				setTextSize(textSize+2.2f);
				lastTouchX= touchX ;
				lastTouchY=touchY;
			} else if(touchX < lastTouchX || touchY  < lastTouchY) {
				setTextSize(textSize-2.2f);
				lastTouchX= touchX ;
				lastTouchY=touchY;
			}} else if(selected)
			{dragging = true;
			centerX = (int) (e.getX() - dragOffsetX);
			centerY = (int) (e.getY() - dragOffsetY);}
			
			break;
		}
		return;
	}
	
	boolean selected, dragging;
	
	/**
	 * Uses the rectangle last stored in textBounds, which starts empty, so a plain hit test fails
	 * until it is filled.
	 */
	public final boolean isHit(int touchX, int touchY){
		if(this.resizing)
			return true;
		return this.textBounds.contains(touchX, touchY);
	}
	
	int dragOffsetX, dragOffsetY;
	String text;
		
}
