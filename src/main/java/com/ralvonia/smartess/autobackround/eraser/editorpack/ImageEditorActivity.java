/*
 * Hosts a photo editor screen: tool buttons open one tool at a time (effect, crop, orientation,
 * brightness, contrast, saturation, draw, text, focus and two more adjustment modes), and the
 * integer editMode records which tool is open. Every tool works on the shared static
 * EditorDefaults.sourceBitmap, through pixel math, BitmapTransform, ConvolutionFilter or a capture
 * of the rendered editor frame with its overlay views. finishEditMode closes the open tool: when
 * resultPending is set it makes sourceBitmap the new photoBitmap, and otherwise it resets
 * sourceBitmap to photoBitmap. Seek-bar changes are applied through ProcessingTask only when the
 * thumb is released. Static helpers write the photo as JPEG to the output path and delete
 * temporary files in the gallery folder.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.ralvonia.smartess.autobackround.eraser.R;
import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The activity is itself the click listener for the tool, ratio, stroke and color views built in
 * code, the touch listener for matContainer and the listener for the adjustment seek bar, so all
 * of those events come back through onClick, onTouch and the seek-bar callbacks below.
 */
@SuppressLint("NewApi")
public class ImageEditorActivity extends Activity implements
		OnClickListener, OnTouchListener, OnSeekBarChangeListener {
	

	/**
	 * Static so that captureEditorFrame and the other static helpers can reach it without an
	 * instance; it holds the frame of the most recently created editor and is only set in
	 * onCreate.
	 */
	static FrameLayout editorFrame;
	FrameLayout rotatePreviewFrame, flipPreviewFrame, textWorkFrame, matContainer;
	Bitmap photoBitmap;
	ImageView photoImage,overlayImage, rotateLeftButton, rotateRightButton, flipHorizontalButton, flipVerticalButton,
			rotatePreviewImage, flipPreviewImage, blurRectButton, blurCircleButton;
	TextView headerText;
	Button applyButton;
	LinearLayout thumbImageLayout, horizonList, thumbResultLayout, horizonResult;
	LinearLayout rotateLayout, contrastLayout, cropLayout, cropRatioLayout, 
	drawLayout,textToolPanel;
	Boolean editApplied = false;
	Button addTextButton, minimizeButton;
	ImageView textDoneButton;
	// ----Apply Filter-----//
	ColorTintFilter brightnessFilter;
	PhotoFilterProcessor effectThumbnailer;
	// ---End Apply Filter-----//

	// --Image Transformation--//

	BitmapTransform imageTransformer;
	Matrix rotateMatrix = new Matrix();
	Animation rotateAnimation;
	LinearLayout drawViewLayout, drawStrokeLayout, drawColorLayout;
	private Vibrator vibrator;
	/**
	 * Off/on timings in milliseconds for Vibrator.vibrate: no delay, 4 ms on, no pause, 4 ms on,
	 * giving a short tick on each seek-bar step.
	 */
	private long[] vibratePattern = { 0, 4, 0, 4 };
	SeekBar adjustSeekBar;
	/**
	 * flipScaleX is the current horizontal scale of the flip preview and flipScaleY the scale the
	 * next horizontal flip animates to; the two are swapped after every horizontal flip.
	 */
	float flipScaleX = 1.0f, flipScaleY = -1.0f, tempScale, tempFlip;
	CropImageView cropImageView;
	EraserView drawingView;
	LinearLayout focusLayout;
	TextOverlayView textOverlayView;
	LinearLayout textLayout, fontLayout;
	Button  fontTextButton, textColorButton, editTextButton;
	EditText textEditText;
	Button deleteTextButton;
	ListView fontListView;
	Uri outputUri;

	/**
	 * Values other than 99 are the mode numbers from EditorDefaults.toolModes.
	 */
	int editMode = 99;
	/**
	 * Holds the tool image views in the same order as EditorDefaults.toolIcons, so a view's index
	 * here is the index into EditorDefaults.toolModes.
	 */
	ArrayList toolViews = new ArrayList();
	ArrayList cropRatioViews = new ArrayList();
	ArrayList strokeViews = new ArrayList();
	ArrayList colorViews = new ArrayList();
	ArrayList effectViews = new ArrayList();
	String urlType = "", imageUri = "", outputPath = "", galleryFolder = "";
	/**
	 * Read by finishEditMode to decide between keeping the tool's result and reverting to
	 * photoBitmap; finishEditMode resets it to false after keeping a result.
	 */
	boolean resultPending=false;
	// True when Done adds a new text item, false when it edits the selected one.
	boolean addsNewText=false;
	
	// Starts the background task that stores the edited photo
	static void startSaveTask(ImageEditorActivity activity) {
		// SaveImageTask receives this activity and is started right away on each call.
		new SaveImageTask(activity).execute();
	}

	// Renders the editor frame, with all overlays, into a new bitmap
	public static Bitmap captureEditorFrame(){
		editorFrame.postInvalidate();
		// The drawing cache is built and handed to createBitmap before destroyDrawingCache is
		// called, so the returned bitmap is made while the cache still holds the frame's rendered
		// pixels.
		editorFrame.setDrawingCacheEnabled(true);
		editorFrame.buildDrawingCache();
		Bitmap bitmap=Bitmap.createBitmap(editorFrame.getDrawingCache());
		editorFrame.destroyDrawingCache();
		return  bitmap;
	}

	// Deletes the temporary images in the gallery folder and lets the media scanner know
	static void deleteTempFiles(ImageEditorActivity activity) {
		// File.listFiles returns null when the folder does not exist or cannot be read, which the
		// check below turns into a silent return.
		File[] tempFiles = new File(activity.galleryFolder).listFiles(new PrefixFilenameFilter("temp"));
		if (tempFiles == null) {
			return;
		}
		for (File file : tempFiles) {
			if (file.exists()) {
				file.delete();
			}
			// Each file is scanned after it is deleted, so the media store can update its entry
			// for that path.
			MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		}
	}

	// Writes the current photo as JPEG to the output path
	static void saveOutputImage(ImageEditorActivity activity) {
		try {
			// A null outputPath makes the File constructor throw, which the catch below turns into
			// a null outputUri, the same as a failed write.
			File file = new File(activity.outputPath);
			// outputUri is set before writing and cleared again if compressing or writing fails.
			// JPEG quality 100 is the highest setting.
			activity.outputUri = Uri.parse("file://" + file.getPath());
			// The inner finally closes the stream even when compress or flush throws; the
			// exception still reaches the outer catch.
			FileOutputStream out = new FileOutputStream(file);
			try {
				activity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Any failure leaves outputUri null, so code reading outputUri afterwards can tell
			// that no file was written.
			e.printStackTrace();
			activity.outputUri = null;
		}
	}
	//-------------------onBackPressed Functionality---------------------------//
	
	@Override
	public void onBackPressed() {
		// Back closes the open tool through finishEditMode; with no tool open (editMode 99) it
		// finishes the activity with RESULT_CANCELED. It does not set resultPending, so it keeps a
		// tool's result only if resultPending was already true.
		finishEditMode();
	}
	//---------------Closes the current tool, keeping its result if resultPending is set---------------------//
	
	public final void finishEditMode() {
		// onClick switches this button to the apply look when a tool is used; closing a tool
		// switches it back to the done look.
		applyButton
				.setBackgroundResource(R.drawable.done_btn_selector);
		headerText.setText("Edit Photo");
		switch (editMode) {
		
		// Each case hides the panel that the matching case in onClick showed and clears the views
		// that onClick built for it, so reopening a tool starts from empty lists.
		case 0:
			thumbImageLayout.setVisibility(View.VISIBLE);
			thumbResultLayout.setVisibility(View.GONE);
			effectViews.clear();
			horizonResult.removeAllViews();
			focusLayout.setVisibility(View.GONE);
			break;
			
		case 8:
			thumbImageLayout.setVisibility(View.VISIBLE);
			drawLayout.setVisibility(View.GONE);
			drawStrokeLayout.removeAllViews();
			drawColorLayout.removeAllViews();
			colorViews.clear();
			strokeViews.clear();
			break;
			
		case 13:
			thumbImageLayout.setVisibility(View.VISIBLE);
			focusLayout.setVisibility(View.GONE);
			matContainer.setVisibility(FrameLayout.GONE);
			// Turning touchMode off makes onTouch ignore gestures on matContainer once the focus
			// tool is closed.
			touchMode = false;
			break;
			
		case 2:
			thumbImageLayout.setVisibility(View.VISIBLE);
			rotateLayout.setVisibility(View.GONE);
			photoImage.setVisibility(View.VISIBLE);
			break;
			
		case 4:
			thumbImageLayout.setVisibility(View.VISIBLE);
			contrastLayout.setVisibility(View.GONE);
			break;
			
		case 3:
			thumbImageLayout.setVisibility(View.VISIBLE);
			contrastLayout.setVisibility(View.GONE);
			break;
		case 5:
			thumbImageLayout.setVisibility(View.VISIBLE);
			contrastLayout.setVisibility(View.GONE);
			// The saturation tool raised the maximum to 512; putting it back to 100 keeps the
			// brightness, contrast and other adjustment tools on their 0 to 100 range.
			adjustSeekBar.setMax(100);
			break;
		case 6:
			thumbImageLayout.setVisibility(View.VISIBLE);
			contrastLayout.setVisibility(View.GONE);
			break;
		case 7:
			thumbImageLayout.setVisibility(View.VISIBLE);
			contrastLayout.setVisibility(View.GONE);
			break;
			
		case 1:
			thumbImageLayout.setVisibility(View.VISIBLE);
			cropLayout.setVisibility(View.GONE);
			cropImageView.setVisibility(View.GONE);
			cropRatioViews.clear();
			cropRatioLayout.removeAllViews();
			break;
			
		case 10:
			thumbImageLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			textWorkFrame.setVisibility(View.GONE);
			textToolPanel.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard may still be open from the text input, so it is hidden through the
			// EditText's window token.
			imm.hideSoftInputFromWindow(textEditText.getWindowToken(), 0);
			

			break;

		case 99:
			// Mode 99 means no tool is open, so this call finishes the activity; the bitmap
			// handling below still runs in this call before the activity closes.
			setResult(RESULT_CANCELED);
			ImageEditorActivity.this.finish();
			break;
		}
		// Keeping a result: for crop, draw, text and focus the final bitmap is produced here, and
		// then sourceBitmap replaces photoBitmap.
		if (resultPending) {
			if (rotatePending) {
				photoImage.setImageBitmap(null);
				rotatePreviewImage.setImageBitmap(null);
				flipPreviewImage.setImageBitmap(null);
				rotatePreviewFrame.setVisibility(View.GONE);
				flipPreviewFrame.setVisibility(View.GONE);
				rotatePending = false;
				// A 0-to-0 rotation and a 1-to-1 scale with fill-after replace the transform held
				// by the earlier fill-after rotate and flip animations, so the preview views start
				// upright and unflipped next time.
				RotateAnimation rotateAnim = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnim.setDuration(300);
				rotateAnim.setFillAfter(true);
				rotateAnim.setFillEnabled(true);
				rotatePreviewImage.startAnimation(rotateAnim);
				ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, .5f,
						Animation.RELATIVE_TO_SELF, .5f);
				scale.setDuration(500);
				scale.setFillAfter(true);
				scale.setFillEnabled(true);
				flipPreviewFrame.startAnimation(scale);

			}

				// Crop takes the cropper's output. Draw, focus and text capture the whole editor
				// frame, so whatever their overlay views drew becomes part of the photo, and only
				// then are those overlays removed.
				if(editMode==1){
					EditorDefaults.sourceBitmap = cropImageView.getCroppedImage();
				}else if(editMode==8 || editMode==9){
					EditorDefaults.sourceBitmap = captureEditorFrame();
					drawViewLayout.setVisibility(LinearLayout.GONE);
					if(drawingView!=null){
						drawingView.destroyDrawingCache();
						drawViewLayout.removeAllViews();
					}
				}else if(editMode==13){
					// focusView is used without a null check, so it must have been set while the
					// focus tool was open; the flag is set before the capture so the frame is
					// recorded with that flag in effect.
					focusView.sethideRect(true);
					EditorDefaults.sourceBitmap = captureEditorFrame();
					editorFrame.removeView(focusView);
				}else if(editMode==10){
					if(textOverlayView!=null){
						// Selection is cleared before the capture so the recorded frame shows no
						// item selected.
						textOverlayView.clearSelection();
					}
					EditorDefaults.sourceBitmap = captureEditorFrame();
					if(textOverlayView!=null){
						textOverlayView.destroyDrawingCache();
						drawViewLayout.removeAllViews();
					}
					drawViewLayout.setVisibility(LinearLayout.GONE);
				}
				
			// When no tool produced a bitmap, the displayed photo falls back to photoBitmap and
			// photoBitmap is left unchanged.
			if (EditorDefaults.sourceBitmap == null) {
				photoImage.setImageBitmap(photoBitmap);
			} else {
				photoImage.setImageBitmap(EditorDefaults.sourceBitmap);

				// From here photoBitmap and EditorDefaults.sourceBitmap refer to the same bitmap
				// object.
				photoBitmap = null;
				photoBitmap = EditorDefaults.sourceBitmap;
			}

			resultPending = false;

		} else {
			// Cancelling: the previews are reset the same way as above, but sourceBitmap is thrown
			// away and reset to photoBitmap, and defaultBitmap (set by the focus tool) is cleared.
			if (rotatePending) {
				rotatePreviewImage.setImageBitmap(null);
				flipPreviewImage.setImageBitmap(null);
				rotatePreviewFrame.setVisibility(View.GONE);
				flipPreviewFrame.setVisibility(View.GONE);
				rotatePending = false;
				RotateAnimation rotateAnim = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnim.setDuration(300);
				rotateAnim.setFillAfter(true);
				rotateAnim.setFillEnabled(true);
				rotatePreviewImage.startAnimation(rotateAnim);
				ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, .5f,
						Animation.RELATIVE_TO_SELF, .5f);
				scale.setDuration(500);
				scale.setFillAfter(true);
				scale.setFillEnabled(true);
				flipPreviewFrame.startAnimation(scale);
				rotatePreviewFrame.setVisibility(View.GONE);
			}

			photoImage.setImageBitmap(photoBitmap);
			// Every later tool starts from the last kept photo because sourceBitmap is reset here.
			EditorDefaults.sourceBitmap = photoBitmap;
			EditorDefaults.defaultBitmap =null;
			if(editMode==8 || editMode==9){
				drawViewLayout.setVisibility(LinearLayout.GONE);
				if(drawingView!=null){
					drawingView.destroyDrawingCache();
					drawViewLayout.removeAllViews();
				}
			}else if(editMode==13){
				editorFrame.removeView(focusView);
			}else if(editMode==10){
				drawViewLayout.setVisibility(LinearLayout.GONE);
				if(textOverlayView!=null){
					textOverlayView.destroyDrawingCache();
					drawViewLayout.removeAllViews();
				}
			}
		}
		// Set after both branches so the mode-specific checks above still see the tool that was
		// open.
		editMode = 99;

	}
	/**
	 * Builds one clickable cell per entry of EditorDefaults.ratioNames, each followed by a divider
	 * image. A cell's position in cropRatioViews is the index that onClick's ratio switch uses, so
	 * ratioNames must list ratios in the same order as cases 0 to 6 there.
	 */
	private void addCropRatioViews(){
		ContextHolder cHolder = new ContextHolder(this);
		for(int i=0;i< EditorDefaults.ratioNames.length;i++){
		
		LinearLayout cropLayout = new LinearLayout(cHolder.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) cHolder.context.getResources().getDimension(R.dimen.edbottom_thumb_img_width),
				LayoutParams.MATCH_PARENT);
		cropLayout.setGravity(Gravity.CENTER);
		cropLayout.setLayoutParams(params);
		
		LinearLayout lmlayout = new LinearLayout(cHolder.context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lmlayout.setGravity(Gravity.CENTER);
		lmlayout.setLayoutParams(p);
		
		TextView cropText = new TextView(cHolder.context);
		cropText.setText(EditorDefaults.ratioNames[i]);
		cropText.setTextColor(Color.WHITE);
		cropText.setTypeface(Typeface.DEFAULT_BOLD);
		cropText.setTextSize(cHolder.context.getResources()
				.getDimension(R.dimen.ed_cropsel_txt_size));
		cropText.setPadding(5, 5, 5, 5);
		
		ImageView liimg = new ImageView(cHolder.context);
		LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		liimg.setScaleType(ScaleType.CENTER_CROP);
		liimg.setLayoutParams(lprams);
		liimg.setImageResource(R.drawable.crop_divider);
		
		cropLayout.addView(cropText);
		cropRatioViews.add(cropLayout);
		// The cast succeeds only because the held context is this activity, which implements
		// OnClickListener; clicks then arrive in onClick.
		cropLayout.setOnClickListener((OnClickListener) cHolder.context);
		
		lmlayout.addView(cropLayout);
		lmlayout.addView(liimg);
		cropRatioLayout.addView(lmlayout);
		}
		
	}
	
	/**
	 * Adds one cell per EditorDefaults.strokeIcons entry; onClick passes a cell's position in
	 * strokeViews straight to drawingView.setStroke, so the icon order sets which stroke each cell
	 * selects.
	 */
	private void addStrokeViews() {
		ContextHolder cHolder = new ContextHolder(this);
		int drawImgHeight;
		for (int i = 0; i < EditorDefaults.strokeIcons.length; i++) {
			drawImgHeight = (int) cHolder.context.getResources().getDimension(R.dimen.ed_drawimg_height);

			LinearLayout layout = new LinearLayout(cHolder.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) cHolder.context.getResources()
					.getDimension(R.dimen.ed_drawlay_width), LayoutParams.MATCH_PARENT);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(params);
			
			LinearLayout instance = new LinearLayout(cHolder.context);
			LinearLayout.LayoutParams instanceLayout = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			instance.setGravity(Gravity.CENTER);
			instance.setLayoutParams(instanceLayout);
			
			ImageView liimg = new ImageView(cHolder.context);
			LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					drawImgHeight);
			liimg.setLayoutParams(lprams);
			liimg.setScaleType(ScaleType.CENTER_INSIDE);
			liimg.setImageResource(EditorDefaults.strokeIcons[i]);
			
			layout.setOnClickListener((OnClickListener) cHolder.context);
			layout.addView(liimg);
			
			liimg = new ImageView(cHolder.context);
			ViewGroup.LayoutParams lprams1 = new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			liimg.setScaleType(ScaleType.CENTER_CROP);
			liimg.setLayoutParams(lprams1);
			liimg.setImageResource(R.drawable.crop_divider);

			// Only the clickable inner layout is stored, because onClick compares the clicked view
			// against these entries.
			strokeViews.add(layout);
			instance.addView(layout);
			instance.addView(liimg);
			drawStrokeLayout.addView(instance);
		}

	}
	
	/**
	 * Same layout as addStrokeViews, built from EditorDefaults.brushIcons; a cell's position in
	 * colorViews is what onClick passes to drawingView.setPaintColor.
	 */
	private void addColorViews() {
		ContextHolder cHolder = new ContextHolder(this);
		int drawImgHeight;
		for (int i = 0; i < EditorDefaults.brushIcons.length; i++) {
			drawImgHeight = (int) cHolder.context.getResources().getDimension(R.dimen.ed_drawimg_height);

			LinearLayout layout = new LinearLayout(cHolder.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) cHolder.context.getResources()
					.getDimension(R.dimen.ed_drawlay_width), LayoutParams.MATCH_PARENT);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(params);
			
			LinearLayout instance = new LinearLayout(cHolder.context);
			LinearLayout.LayoutParams instanceLayout = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			instance.setGravity(Gravity.CENTER);
			instance.setLayoutParams(instanceLayout);

			ImageView liimg = new ImageView(cHolder.context);
			LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					drawImgHeight);
			liimg.setLayoutParams(lprams);
			liimg.setImageResource(EditorDefaults.brushIcons[i]);
			liimg.setScaleType(ScaleType.CENTER_INSIDE);
			
			layout.setOnClickListener((OnClickListener) cHolder.context);
			layout.addView(liimg);
			
			liimg = new ImageView(cHolder.context);
			liimg.setImageResource(R.drawable.crop_divider);
			liimg.setScaleType(ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lprams1 = new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			liimg.setLayoutParams(lprams1);

			colorViews.add(layout);
			instance.addView(layout);
			instance.addView(liimg);
			drawColorLayout.addView(instance);
		}

	}

	/**
	 * Handles every click in a fixed order: tool buttons, effect thumbnails, crop ratios, strokes,
	 * colors, then the rotate and flip buttons. Tool and effect matches return early; the ratio,
	 * stroke and color loops do not, because they also repaint the unselected cells, and they do
	 * nothing while their lists are empty.
	 */
	@Override
	public void onClick(View v) {
		applyButton
				.setBackgroundResource(R.drawable.apply_btn_selector);
		// The toolViews entries are the inner image views added in onCreate, so v is compared with
		// those, not with their parent layouts.
		for (int i = 0; i < toolViews.size(); i++) {
			if (v == toolViews.get(i)) {
				// toolViews is filled in onCreate in the order of EditorDefaults.toolIcons, so
				// index i must line up with toolModes[i]. The mode number, not the position,
				// picks the branch.
				editMode = EditorDefaults.toolModes[i];
				switch (editMode) {
				
				case 0:
					headerText.setText("Effect");
					thumbImageLayout.setVisibility(View.GONE);
					thumbResultLayout.setVisibility(View.VISIBLE);
					EditorDefaults.sourceBitmap = photoBitmap;
					// Effect previews are made from a 100x100 center-cropped thumbnail of the
					// photo, not from the full bitmap.
					effectThumbnailer = new PhotoFilterProcessor(getApplicationContext(), 
							ThumbnailUtils.extractThumbnail(photoBitmap, 100, 100));
					new ActivityWorkTask(this, (byte) 0).execute();
					break;
					
				case 3:
					headerText.setText("Brightness");
					// Brightness and contrast start the bar at its middle, 50 of the default
					// maximum 100.
					adjustSeekBar.setProgress(50);
					thumbImageLayout.setVisibility(View.GONE);
					contrastLayout.setVisibility(View.VISIBLE);
					EditorDefaults.sourceBitmap = photoBitmap;
					brightnessFilter = new ColorTintFilter(this);
					break;
					
				case 4:
					headerText.setText("Contrast");
					adjustSeekBar.setProgress(50);
					thumbImageLayout.setVisibility(View.GONE);
					contrastLayout.setVisibility(View.VISIBLE);
					EditorDefaults.sourceBitmap = photoBitmap;
					brightnessFilter = new ColorTintFilter(this);
					break;
					
				case 5:
					headerText.setText("Saturation");
					thumbImageLayout.setVisibility(View.GONE);
					contrastLayout.setVisibility(View.VISIBLE);
					EditorDefaults.sourceBitmap = photoBitmap;
					// With maximum 512 and progress 256 the saturation bar starts at the midpoint;
					// applyAdjustment divides the action by 256, so an action of 256 gives factor
					// 1.0 and leaves colors unchanged.
					adjustSeekBar.setMax(512);
					adjustSeekBar.setProgress(256);
					brightnessFilter = new ColorTintFilter(this);
					break;
					
				case 2:
					headerText.setText("Orientation");
					thumbImageLayout.setVisibility(View.GONE);
					rotateLayout.setVisibility(View.VISIBLE);
					// rotatePending tells finishEditMode that the orientation previews are showing
					// and must be reset when the tool closes.
					rotatePending = true;
					imageTransformer = new BitmapTransform(this);
					photoImage.setVisibility(View.GONE);
					rotatePreviewFrame.setVisibility(View.VISIBLE);
					// rotated is true only until the first rotate or flip click; the flip handlers
					// treat it as a fresh start, which matters because flipped may still be true
					// from an earlier session.
					rotated = true;
					EditorDefaults.sourceBitmap =  photoBitmap;
					rotateAnimation = AnimationUtils.loadAnimation(ImageEditorActivity.this,
							R.anim.r_left); // Rotate 90 degrees anti clock
											// wise
					rotateEnd = 0;
					rotateStart = 90;
					scaleX = 1.0f;
					scaleY = -1.0f;
					flipScaleX = 1.0f;
					flipScaleY = -1.0f;
					rotatePreviewImage.setImageBitmap(photoBitmap);
					EditorDefaults.sourceBitmap =  photoBitmap;
					break;
				
				case 1:
					headerText.setText("Crop");
					thumbImageLayout.setVisibility(View.GONE);
					cropLayout.setVisibility(View.VISIBLE);
					// Scale bitmap to the display size before cropping
					DisplayMetrics dm1 = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm1);
					// The scaled copy goes into sourceBitmap, while the cropper is given a capture
					// of the editor frame as it is shown; photoBitmap is replaced by that capture
					// even if the crop is later cancelled.
					EditorDefaults.sourceBitmap = Bitmap.createScaledBitmap(photoBitmap,
							dm1.widthPixels, dm1.heightPixels, true);
					photoBitmap = captureEditorFrame();
					cropImageView.setImageBitmap(photoBitmap);
					cropImageView.setVisibility(View.VISIBLE);
					if (cropRatioViews.size() > 0) {
						cropRatioViews.clear();
						cropRatioLayout.removeAllViews();
					}
					addCropRatioViews();					
					break;
		
				case 8:
					headerText.setText("Draw");
					thumbImageLayout.setVisibility(View.GONE);
					drawLayout.setVisibility(View.VISIBLE);
					drawViewLayout.setVisibility(View.VISIBLE);
					if (strokeViews.size() > 0) {
						strokeViews.clear();
						drawStrokeLayout.removeAllViews();
					}
					if (colorViews.size() > 0) {
						colorViews.clear();
						drawColorLayout.removeAllViews();
					}
					addStrokeViews(); 
					addColorViews();
					EditorDefaults.sourceBitmap = photoBitmap;
					// A new EraserView replaces any earlier one, so each draw session starts on a
					// clean overlay.
					if (drawingView != null) {
						drawViewLayout.removeAllViews();
						drawingView.destroyDrawingCache();
					}
					drawingView = new EraserView(this);
					drawingView.setDrawingCacheEnabled(true);
					drawViewLayout.addView(drawingView);
					break;
					
				case 13:
					headerText.setText("Focus");
					thumbImageLayout.setVisibility(View.GONE);
					focusLayout.setVisibility(View.VISIBLE);
					matContainer.setVisibility(FrameLayout.VISIBLE);
					// The frame as it looks now is kept in defaultBitmap, and the static zoom
					// matrix is reset so no zoom or pan from an earlier focus session carries
					// over.
					EditorDefaults.defaultBitmap = captureEditorFrame();
					ImageZoomController.matrix.reset();
					break;
					
				case 10:
					headerText.setText("Edit Text");
					thumbImageLayout.setVisibility(View.GONE);
					textLayout.setVisibility(View.VISIBLE);
					drawViewLayout.setVisibility(View.VISIBLE);
					EditorDefaults.sourceBitmap = photoBitmap;
					if (textOverlayView != null) {
						drawViewLayout.removeAllViews();
						textOverlayView.destroyDrawingCache();
					}
					
					// A new TextOverlayView replaces any earlier one, so text items from a
					// previous session are dropped.
					textOverlayView = new TextOverlayView(this);
					textOverlayView.setDrawingCacheEnabled(true);
					drawViewLayout.addView(textOverlayView);
					break;

				}

				// Only one tool can match, so the remaining checks are skipped.
				return;
			}
		}
		// Position i in effectViews is passed as the filter index to applyFilter, so the
		// thumbnails must be added in filter order.
		for (int i = 0; i < effectViews.size(); i++) {
			if (v == effectViews.get(i)) {
				photoImage.setImageBitmap(null);
				Bitmap bitmap;
				photoImage.setScaleType(ScaleType.CENTER_CROP);
				// The filtered bitmap only becomes permanent if finishEditMode later runs with
				// resultPending set; otherwise photoBitmap is restored.
				bitmap = effectThumbnailer.applyFilter(i);
				photoImage.setImageBitmap(bitmap);
				EditorDefaults.sourceBitmap = bitmap;
				return;
			}
		}
		// The clicked cell gets the selection background and every other cell the plain one; for
		// example index 2 fixes the crop box at 2:3, and index 0 releases the ratio.
		for (int i = 0; i < cropRatioViews.size(); i++) {
			if (v == cropRatioViews.get(i)) {
				switch(i){
				case 0:cropImageView.setFixedAspectRatio(false);break;
				case 1:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(10,10);break;
				case 2:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(2,3);break;
				case 3:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(3,2);break;
				case 4:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(3,4);break;
				case 5:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(3,5);break;
				case 6:cropImageView.setFixedAspectRatio(true);cropImageView.setAspectRatio(4,5);break;
				}
				LinearLayout cLayout1 = (LinearLayout)cropRatioViews.get(i);
				cLayout1.setBackgroundResource(R.drawable.crop_selection);
			} else {
				LinearLayout cLayout1 = (LinearLayout)cropRatioViews.get(i);
				cLayout1.setBackgroundResource(R.drawable.crop_deselection);
			}
		}
		// Marks the clicked stroke cell and passes its index to the drawing view; this loop needs
		// drawingView set, which the draw tool does when it opens.
		for(int pos=0; pos <strokeViews.size(); pos++){
			if(v==strokeViews.get(pos)){
				drawingView.setStroke(pos);
				LinearLayout cLayout = (LinearLayout)strokeViews.get(pos);
				cLayout.setBackgroundResource(R.drawable.crop_selection);
			}else{
				LinearLayout cLayout = (LinearLayout)strokeViews.get(pos);
				cLayout.setBackgroundResource(R.drawable.crop_deselection);
			}
		}
		
		// Same selection handling as the stroke loop, for the color cells.
		for(int pos=0; pos <colorViews.size(); pos++){
			if(v==colorViews.get(pos)){
				drawingView.setPaintColor(pos);
				LinearLayout cLayout = (LinearLayout)colorViews.get(pos);
				cLayout.setBackgroundResource(R.drawable.crop_selection);
			}else{
				LinearLayout cLayout = (LinearLayout)colorViews.get(pos);
				cLayout.setBackgroundResource(R.drawable.crop_deselection);
			}
		}
		
		// Rotate left: after a flip the rotation preview is restored from sourceBitmap, which
		// already contains the flips, and its angles are reset to 0 and 90.
		if (v.getId() == R.id.btnRotateLeft) {
			rotated = false;
			if (flipped) {
				rotatePreviewFrame.setVisibility(View.VISIBLE);
				flipPreviewFrame.setVisibility(View.GONE);
				rotatePreviewImage.setImageBitmap(EditorDefaults.sourceBitmap);
				flipPreviewImage.setImageBitmap(null);
				flipped = false;
				rotateEnd = 0;
				rotateStart = 90;
			}
			// Rotate 90 degrees anti clock wise 

			rotateEnd -= 90;
			rotateStart -= 90;
			RotateAnimation rotateAnim = new RotateAnimation(rotateStart, rotateEnd,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(300);
			rotateAnim.setFillAfter(true);
			rotateAnim.setFillEnabled(true);
			rotatePreviewImage.startAnimation(rotateAnim);
			// The animation only moves the preview; the actual pixels come from BitmapTransform
			// and replace sourceBitmap.
			EditorDefaults.sourceBitmap = BitmapTransform.rotateBitmap(2);
			return;
		} else if (v.getId() == R.id.btnRotateRight) {
			rotated = false;
			if (flipped) {
				rotatePreviewFrame.setVisibility(View.VISIBLE);
				flipPreviewFrame.setVisibility(View.GONE);
				rotatePreviewImage.setImageBitmap(EditorDefaults.sourceBitmap);
				flipPreviewImage.setImageBitmap(null);
				flipped = false;
				rotateEnd = 0;
				rotateStart = 90;
			}
			// Rotate 90 degrees clock wise
			RotateAnimation rotateAnim = new RotateAnimation(rotateEnd, rotateStart,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(300);
			rotateAnim.setFillAfter(true);
			// The animation was built from the old rotateEnd to rotateStart, e.g. 0 to 90;
			// rotateEnd then becomes 90 and rotateStart 180, so left and right clicks can
			// alternate and stay continuous.
			rotateEnd += 90;
			rotateStart = rotateEnd + 90;
			rotateAnim.setFillEnabled(true);
			rotatePreviewImage.startAnimation(rotateAnim);
			EditorDefaults.sourceBitmap = BitmapTransform.rotateBitmap(1);
			return;
		} else if (v.getId() == R.id.btnFlipHorizantal) {

			// The flip preview is reset to 1/-1 scales when switching from rotation or when the
			// tool has just opened; repeated flips keep the current scales.
			if (!flipped || rotated) {
				flipPreviewFrame.setVisibility(View.VISIBLE);
				rotatePreviewFrame.setVisibility(View.GONE);
				flipPreviewImage.setImageBitmap(EditorDefaults.sourceBitmap);
				rotatePreviewImage.setImageBitmap(null);
				rotated = false;
				flipped = true;
				flipScaleX = 1.0f;
				flipScaleY = -1.0f;
				scaleX = 1.0f;
				scaleY = -1.0f;
			}
			// X animates from flipScaleX to flipScaleY while Y stays at its current value (scaleX
			// to -scaleY); from reset this is X 1 to -1 with Y held at 1.
			ScaleAnimation scale = new ScaleAnimation(flipScaleX, flipScaleY,
					scaleX, -scaleY, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			scale.setDuration(500);
			scale.setFillAfter(true);
			scale.setFillEnabled(true);
			flipPreviewFrame.startAnimation(scale);
			flipPreviewFrame.setSaveEnabled(true);

			// Swapping makes the next horizontal flip animate back, e.g. from -1 to 1.
			tempScale = flipScaleY;
			flipScaleY = flipScaleX;
			flipScaleX = tempScale;
			EditorDefaults.sourceBitmap = BitmapTransform.flipBitmap(2);
			return;
		} else if (v.getId() == R.id.btnFlipVertical) {

			if (!flipped || rotated) {
				flipPreviewFrame.setVisibility(View.VISIBLE);
				rotatePreviewFrame.setVisibility(View.GONE);
				flipPreviewImage.setImageBitmap(EditorDefaults.sourceBitmap);
				rotatePreviewImage.setImageBitmap(null);
				rotated = false;
				flipped = true;
				flipScaleX = 1.0f;
				flipScaleY = -1.0f;
				scaleX = 1.0f;
				scaleY = -1.0f;
			}

			// Y animates from scaleX to scaleY while X stays at flipScaleX; from reset this is Y 1
			// to -1, and after a horizontal flip X stays at -1.
			ScaleAnimation scale = new ScaleAnimation(flipScaleX, -flipScaleY,
					scaleX, scaleY, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			scale.setDuration(500);
			scale.setFillAfter(true);
			scale.setFillEnabled(true);
			flipPreviewFrame.startAnimation(scale);
			flipPreviewFrame.setSaveEnabled(true);
			// scaleX and scaleY swap the same way, so the next vertical flip reverses this one.
			tempFlip = scaleY;
			scaleY = scaleX;
			scaleX = tempFlip;
			EditorDefaults.sourceBitmap = BitmapTransform.flipBitmap(1);

		}

	}

	/**
	 * Wires the layout views to their listeners and builds the tool button row from
	 * EditorDefaults.toolIcons. The intent must carry "urltype", since onResume calls equals on it
	 * without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_image_editor);

		Intent thisIntent = getIntent();
		urlType = thisIntent.getStringExtra("urltype");
		imageUri = thisIntent.getStringExtra("imguri");
		outputPath = thisIntent.getStringExtra("output");
		galleryFolder = thisIntent.getStringExtra("galleryfolder");
		
		photoImage = (ImageView) findViewById(R.id.ivImgPhoto);
		// Assigning the static frame here is what makes captureEditorFrame usable; calling it
		// before onCreate would find it null.
		editorFrame = (FrameLayout) findViewById(R.id.flIImgEditor);
		rotatePreviewImage = (ImageView) findViewById(R.id.ivExtraSupport);
		rotatePreviewFrame = (FrameLayout) findViewById(R.id.flExtraSupport);
		flipPreviewImage = (ImageView) findViewById(R.id.ivExtraSupport1);
		flipPreviewFrame = (FrameLayout) findViewById(R.id.flExtraSupport1);
		headerText = (TextView) findViewById(R.id.txtedHeader);
		applyButton = (Button) findViewById(R.id.btnApply);
		applyButton.setOnClickListener(applyListener);
		thumbImageLayout  = (LinearLayout) findViewById(R.id.hsThumbImage);
		horizonList = (LinearLayout) findViewById(R.id.llhorizonList);
		thumbResultLayout = (LinearLayout)findViewById(R.id.hsThumbResult);
		horizonResult = (LinearLayout) findViewById(R.id.llhorizonresut);
		rotateLayout = (LinearLayout) findViewById(R.id.llRotate);
		rotateLeftButton = (ImageView) findViewById(R.id.btnRotateLeft);
		rotateRightButton = (ImageView) findViewById(R.id.btnRotateRight);
		flipHorizontalButton = (ImageView) findViewById(R.id.btnFlipHorizantal);
		flipVerticalButton = (ImageView) findViewById(R.id.btnFlipVertical);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		flipHorizontalButton.setOnClickListener(this);
		flipVerticalButton.setOnClickListener(this);
		contrastLayout = (LinearLayout) findViewById(R.id.llContrast);
		adjustSeekBar = (SeekBar) findViewById(R.id.sbContrast);
		adjustSeekBar.setOnSeekBarChangeListener(this);
		cropLayout = (LinearLayout) findViewById(R.id.llCrop);
		cropRatioLayout = (LinearLayout) findViewById(R.id.llCropAspectRatio);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		drawLayout = (LinearLayout) findViewById(R.id.llDraw);
		drawViewLayout = (LinearLayout) findViewById(R.id.llDrawView);
		drawStrokeLayout = (LinearLayout) findViewById(R.id.llDrawStroke);
		drawColorLayout = (LinearLayout) findViewById(R.id.llDrawColor);
		
		textLayout = (LinearLayout) findViewById(R.id.llText);
		textEditText = (EditText) findViewById(R.id.edText);
		addTextButton = (Button) findViewById(R.id.btnAddText);
		addTextButton.setOnClickListener(addTextListener);
		editTextButton = (Button) findViewById(R.id.btnEditText);
		editTextButton.setOnClickListener(editTextListener);
		deleteTextButton = (Button) findViewById(R.id.btnDeleteText);
		deleteTextButton.setOnClickListener(deleteTextListener);
		
		textDoneButton = (ImageView) findViewById(R.id.btnTextDone);
		textDoneButton.setOnClickListener(textDoneListener);
		fontTextButton = (Button) findViewById(R.id.btnFontText);
		fontTextButton.setOnClickListener(fontListener);
		textColorButton = (Button) findViewById(R.id.btnColoText);
		textColorButton.setOnClickListener(colorListener);
		textToolPanel = (LinearLayout) findViewById(R.id.rlForText);
		fontLayout = (LinearLayout) findViewById(R.id.llForFont);
		textWorkFrame = (FrameLayout) findViewById(R.id.flTextWork);
		fontListView = (ListView) findViewById(R.id.lvTextFont);
		minimizeButton = (Button) findViewById(R.id.btnMinimize);
		minimizeButton.setOnClickListener(minimizeListener);
		focusLayout = (LinearLayout) findViewById(R.id.llFocus);
		blurRectButton = (ImageView) findViewById(R.id.btnBlurRect);
		blurCircleButton = (ImageView) findViewById(R.id.btnBlurCircle);
		overlayImage = (ImageView) findViewById(R.id.imageView);
	    matContainer = (FrameLayout) findViewById(R.id.flmatContenor);
	    // Touches on matContainer always reach onTouch, which only reacts while touchMode is true.
	    matContainer.setOnTouchListener(this);
	    blurRectButton.setOnClickListener(new StartOverlayTopListener(this));
	    blurCircleButton.setOnClickListener(new StartOverlayBottomListener(this));
	    fontListView.setOnItemClickListener(new FontSelectListener(this));
		headerText.setText("Edit Photo");		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		ContextHolder cHolder = new ContextHolder(this);
		// Builds one button per tool icon. Their order in toolViews is the index used with
		// toolModes in onClick.
		for(int i=0;i< EditorDefaults.toolIcons.length;i++){
			
			LinearLayout lmlayout = new LinearLayout(cHolder.context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) cHolder.context.getResources().getDimension(R.dimen.edbottom_thumb_img_width),
					LayoutParams.MATCH_PARENT);
			lmlayout.setGravity(Gravity.CENTER);
			lmlayout.setLayoutParams(p);
			
			ImageView liimg = new ImageView(cHolder.context);
			liimg.setImageResource(EditorDefaults.toolIcons[i]);
			ViewGroup.LayoutParams lprams = new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			liimg.setLayoutParams(lprams);
			liimg.setScaleType(ScaleType.FIT_XY);
			// The image itself is the click target and is what goes into toolViews, matching the
			// comparison in onClick.
			liimg.setOnClickListener((OnClickListener) cHolder.context);
			lmlayout.addView(liimg);
			toolViews.add(liimg);
			
			horizonList.addView(lmlayout);
						
			}
	}

	/**
	 * The keep-screen-on flag is cleared and the activity's photo plus the two shared bitmaps are
	 * recycled; photoBitmap and sourceBitmap are often the same object after a kept result.
	 */
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (photoBitmap != null)
			photoBitmap.recycle();

		if (EditorDefaults.defaultBitmap != null)
			EditorDefaults.defaultBitmap.recycle();

		if (EditorDefaults.sourceBitmap != null)
			EditorDefaults.sourceBitmap.recycle();

	}

	/**
	 * Runs for every progress change, including the setProgress calls in onClick, because fromUser
	 * is not checked; only the vibration happens here, and the image work waits for
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		vibrator.vibrate(vibratePattern, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With a "gallarypath" source the photo is decoded from the file on the first resume; later
		// resumes keep the edited photoBitmap.
		if (urlType.equals("gallarypath") && photoBitmap == null) {
			photoBitmap = BitmapFactory.decodeFile(imageUri.replace("file://", ""));
			photoImage.setImageBitmap(null);
			photoImage.setImageBitmap(photoBitmap);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {
		// Clears the flag that onCreate set; onResume does not set it again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
			// One ProcessingTask per release of the thumb, given the final progress value, so
			// dragging does not recompute the image on every step.
			new ProcessingTask(this, seekBar.getProgress()).execute();
	}
	// ----Variable Declaration-------//
	int selectedIndex = 0;
	/**
	 * rotatePending is true while the orientation tool's previews are showing.
	 */
	boolean resetImageState = false, rotatePending = false;
	/**
	 * rotateEnd is the angle the rotation preview currently shows and rotateStart stays 90 above
	 * it; scaleX is the current vertical scale of the flip preview and scaleY the target of the
	 * next vertical flip.
	 */
	float rotateStart = 0.f, rotateEnd = 0.f, scaleX = 1.0f, scaleY = -1.0f;
	/**
	 * These listeners are created at construction time with this activity, so they already exist
	 * when onCreate attaches them.
	 */
	View.OnClickListener colorListener = new ColorPickerOpenListener(this);

	/**
	 * flipped is true while the flip preview is the one showing; the rotate handlers switch back
	 * to the rotation preview when they see it.
	 */
	boolean rotated = false, flipped = false, resetMode = false;
	View.OnClickListener addTextListener = new ShowTextPanelListener(this);
	View.OnClickListener applyListener = new EditorClickListener(this);
	View.OnClickListener editTextListener = new EditTextPanelListener(this);

	View.OnClickListener textDoneListener = new ConfirmTextListener(this);
	
	View.OnClickListener deleteTextListener = new TextToolClickListener(this);
	View.OnClickListener fontListener = new ShowFontPanelListener(this);
	View.OnClickListener minimizeListener = new HidePanelsListener(this);
	Runnable resetRunnable = new NoOpRunnable(this);
	
	
	/**
	 * Turned off by finishEditMode for the focus tool; while false, onTouch returns false and does
	 * nothing.
	 */
	boolean touchMode = false;

	/**
	 * Only valid after the effect tool has created effectThumbnailer.
	 */
	public final Bitmap getFilterThumbnail(int msg) {
		return effectThumbnailer.applyFilter(msg);
	}

	// ----Apply Selective Image Effect------//
	public final void applyAdjustment(int action) {
		// Works from brightnessFilter.image and stores the result in sourceBitmap; modes 3 to 5
		// build a new bitmap each call, so repeated adjustments start from that same image and do
		// not add up.
		switch (editMode) {
		case 3: {
			// ----------Brightness----------//
			int w = brightnessFilter.image.getWidth();
			int h = brightnessFilter.image.getHeight();
			Bitmap paintedBitmap = Bitmap.createBitmap(w, h, brightnessFilter.image.getConfig());
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					int pixel = brightnessFilter.image.getPixel(x, y);

					int alpha = Color.alpha(pixel);
					int red = Color.red(pixel);
					int green = Color.green(pixel);
					int blue = Color.blue(pixel);

					// Adds action to each channel and clamps to 0..255, keeping alpha; e.g. red
					// 250 with action 20 gives 270, clamped to 255, and red 10 with action -30
					// gives 0.
					red = red + action;
					if (red > 255) {
						red = 255;
					} else if (red < 0) {
						red = 0;
					}

					green = green + action;
					if (green > 255) {
						green = 255;
					} else if (green < 0) {
						green = 0;
					}

					blue = blue + action;
					if (blue > 255) {
						blue = 255;
					} else if (blue < 0) {
						blue = 0;
					}
					paintedBitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
				}
			}
			EditorDefaults.sourceBitmap = paintedBitmap;
			break;
		}

		case 4: {
			// ----------Contrast----------//
			int imageWidth = brightnessFilter.image.getWidth();
			int imageHeight = brightnessFilter.image.getHeight();
			Bitmap paintedImage = Bitmap.createBitmap(imageWidth, imageHeight,
					brightnessFilter.image.getConfig());

			Canvas c = new Canvas();
			c.setBitmap(paintedImage);
			c.drawBitmap(brightnessFilter.image, 0, 0, new Paint(Color.BLACK));
			// The factor is ((action + 100) / 100) squared: action 0 gives 1.0 (no change), action
			// 50 gives 2.25, and action -100 gives 0, which maps every channel to 127.
			double contrast = Math.pow((action + 100.0) / 100.0, 2);

			for (int x = 0; x < imageWidth; x++) {
				for (int y = 0; y < imageHeight; y++) {
					int pixel = brightnessFilter.image.getPixel(x, y);

					int alpha = Color.alpha(pixel);
					// Each channel is moved away from the mid-gray point by the factor; with
					// factor 2.25, red 100 becomes (0.392 - 0.5) * 2.25 + 0.5 = 0.257, times 255
					// is 65.6, truncated to 65, while red 200 becomes 290 and is clamped to 255.
					int redColor = (int) (((Color.red(pixel) / 255.0 - 0.5) * contrast + 0.5) * 255.0);
					if (redColor < 0) {
						redColor = 0;
					} else if (redColor > 255) {
						redColor = 255;
					}

					int greenColor = (int) (((Color.green(pixel) / 255.0 - 0.5) * contrast + 0.5) * 255.0);
					if (greenColor < 0) {
						greenColor = 0;
					} else if (greenColor > 255) {
						greenColor = 255;
					}

					int blueColor = (int) (((Color.blue(pixel) / 255.0 - 0.5) * contrast + 0.5) * 255.0);
					if (blueColor < 0) {
						blueColor = 0;
					} else if (blueColor > 255) {
						blueColor = 255;
					}

					paintedImage.setPixel(x, y, Color.argb(alpha, redColor,
							greenColor, blueColor));
				}
			}
			EditorDefaults.sourceBitmap = paintedImage;
			break;
		}

		case 5: {
			// ----------Saturation----------//
			Bitmap paintedBitmap = Bitmap.createBitmap(brightnessFilter.image.getWidth(),
					brightnessFilter.image.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(paintedBitmap);
			Paint paint = new Paint();

			ColorMatrix saturationMatrix = new ColorMatrix();
			// ColorMatrix.setSaturation treats 0 as grayscale and 1 as unchanged; action 256 gives
			// 1.0, action 128 halves saturation, and 512 doubles it.
			saturationMatrix.setSaturation(action / 256.f);
			paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));

			canvas.drawBitmap(brightnessFilter.image, 0.f, 0.f, paint);
			EditorDefaults.sourceBitmap = paintedBitmap;
			break;
		}

		case 6:
			// Below 45 the tint arguments come from integer division, e.g. action 40 gives
			// tint(20, 5, 1.0); from 45 to 55 sourceBitmap is left as it was.
			if (action < 45){
				EditorDefaults.sourceBitmap = brightnessFilter.tint(action / 2,
					action / 8, 1.0);
				break;
			}
			// Above 55 only the third argument varies, e.g. action 80 gives tint(1.0, 1.0, 20).
			if (action > 55)
				EditorDefaults.sourceBitmap =  brightnessFilter.tint(1.0, 1.0,
						action / 4);
			break;

		case 7: {
			// A 3x3 kernel with action at the center and -2 on the four direct neighbors; the
			// kernel sums to action - 8.
			double weight = action;
			double[][] filterMatrix = new double[3][];
			filterMatrix[0] = new double[] { 0, -2, 0 };
			filterMatrix[1] = new double[] { -2, weight, -2 };
			filterMatrix[2] = new double[] { 0, -2, 0 };
			ConvolutionFilter filter = new ConvolutionFilter();
			filter.setKernel(filterMatrix);
			// Dividing by the kernel sum keeps flat areas at their value: with action 12 the
			// divisor is 4, and a uniform region of value v gives (12v - 8v) / 4 = v. The divisor
			// is 0 when action is 8.
			filter.divisor = weight - 8;
			EditorDefaults.sourceBitmap = ConvolutionFilter.apply(brightnessFilter.image, filter);
			break;
		}

		// Modes without an adjustment leave sourceBitmap unchanged.
		default:
			break;
		}
	}
	
	/**
	 * Used by finishEditMode for the focus tool and removed from editorFrame when that tool
	 * closes.
	 */
	MagnifierView focusView;
	/**
	 * While touchMode is true, gestures on matContainer drive the static ImageZoomController
	 * matrix and show the overlay image.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		if (touchMode) {
			overlayImage.setVisibility(View.VISIBLE);
			// Masking removes the pointer index bits, so second-finger down and up events match
			// ACTION_POINTER_DOWN and ACTION_POINTER_UP whichever finger they come from.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				ImageZoomController.startDrag(event);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				ImageZoomController.startZoom(event);
				break;

			case MotionEvent.ACTION_MOVE:
				ImageZoomController.updateMatrix(event);
				break;

			case MotionEvent.ACTION_UP:
				ImageZoomController.fadeOut();
				
				break;
			case MotionEvent.ACTION_POINTER_UP:
				ImageZoomController.endGesture();
				break;
			
			}

			// The overlay image gets the updated matrix after every event, including the up
			// events.
			overlayImage.setImageMatrix(ImageZoomController.matrix);
			handled = true;
		}
		// Returning true consumes the whole gesture while touchMode is on; false lets touches pass
		// on when the focus gestures are off.
		return handled;
	}
	
}
