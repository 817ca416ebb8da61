/*
 * Hosts the eraser step of the app. onCreate wires sliders and buttons to listener objects that
 * share this activity's fields. Each window focus change starts a LoadImageTask that builds the
 * EraserView, which the sliders and buttons then drive. Next captures the editor frame through
 * CaptureTask into ImageState.previewBitmap and opens TransparentViewEditorActivity. Back and
 * destroy release the bitmap and delete the temp photo file.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.ralvonia.smartess.autobackround.eraser.view.EraserView;

import java.io.File;

@SuppressLint("NewApi")
public class PhotoEditorActivity extends Activity implements
		OnSeekBarChangeListener {
	boolean save_download = true;
	ArrayAdapter modeAdapter;
	/**
	 * Temp image read by LoadImageTask and deleted in onDestroy; it is on external storage when
	 * that is mounted, else in app files.
	 */
	File imageFile;
	Bitmap bitmap;
	EraserView editorView;
	FrameLayout editorFrame;
	LinearLayout drawLayout;
	SeekBar strokeSeekBar, diffSeekBar;
	Button undoButton, redoButton, nextButton, backButton;
	int strokeProgress = 0, diffProgress = 0;
	/**
	 * windowHeight is the editor frame's height taken at the latest focus change; 0 tells
	 * LoadImageTask to use the screen height.
	 */
	int windowHeight = 0, lastProgress = 0;
	Button autoButton, manualButton;

	/**
	 * Boxed flag read by the undo and redo listeners to pick the auto or manual history on the
	 * eraser view.
	 */
	Boolean isAutoMode = true;

	@Override
	public void onBackPressed() {
		save_download = false;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.photochooser);

		modeAdapter = new ArrayAdapter(this, R.layout.spinner_item,
				new String[] { "Auto", "Mannual" });

		String filename = "temp_photo.jpg";
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
			imageFile = new File(Environment.getExternalStorageDirectory(),
					filename);
		else
			imageFile = new File(getFilesDir(), filename);

		editorFrame = (FrameLayout) findViewById(R.id.flEditor);
		drawLayout = (LinearLayout) findViewById(R.id.llDraw);
		strokeSeekBar = (SeekBar) findViewById(R.id.seekbarStroke);
		// Progress is set before the listener is attached, so no callback fires and strokeProgress
		// stays 0 until the user moves the slider.
		strokeSeekBar.setProgress(20);
		strokeSeekBar.setOnSeekBarChangeListener(this);

		diffSeekBar = (SeekBar) findViewById(R.id.seekbarDiff);
		// Likewise, diffProgress keeps 0 until the slider is moved, since its listener is attached
		// after setProgress.
		diffSeekBar.setProgress(100);
		diffSeekBar.setOnSeekBarChangeListener(new DiffSeekBarListener(this));

		undoButton = (Button) findViewById(R.id.btnUndo);
		undoButton.setOnClickListener(undoListener);

		redoButton = (Button) findViewById(R.id.btnRedo);
		redoButton.setOnClickListener(redoListener);

		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(nextListener);

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backListener);

		autoButton = (Button) findViewById(R.id.btn_auto);
		autoButton.setOnClickListener(autoListener);

		manualButton = (Button) findViewById(R.id.btn_manual);
		manualButton.setOnClickListener(manualListener);

		// Auto mode starts highlighted, matching the initial true of isAutoMode.
		autoButton.setTextColor(Color.parseColor("#4CB6AC"));
		manualButton.setTextColor(Color.parseColor("#AAAAAA"));

	}

	/**
	 * Field initializers run in the constructor, before onCreate, so these listeners already exist
	 * when onCreate attaches them.
	 */
	OnClickListener undoListener = new UndoClickListener(this);
	OnClickListener redoListener = new RedoClickListener(this);
	boolean exportPending = false;
	OnClickListener nextListener = new NextClickListener(this);
	OnClickListener backListener = new BackClickListener(this);
	OnClickListener autoListener = new AutoClickListener(this);
	OnClickListener manualListener = new ManualClickListener(this);

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		// Recycle errors are swallowed so that the file cleanup below still runs.
		try {
			if (bitmap != null)
				bitmap.recycle();
		} catch (Exception e) {
		}
		if (imageFile != null) {
			if (imageFile.exists()) {
				imageFile.delete();
			}
			// After deletion the path is passed to the media scanner for a rescan as image/jpeg.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { imageFile.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		}
		if (drawLayout != null) {
			drawLayout.destroyDrawingCache();
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The +10 keeps the brush at least 10 even at progress 0. For example, progress 20 gives
		// size 30 and second argument 15. editorView is assigned only when LoadImageTask
		// finishes; until then the slider changes nothing.
		strokeProgress = progress + 10;
		if (editorView != null)
			editorView.setBrushSize(strokeProgress, strokeProgress / 2);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (editorView != null)
			editorView.setBrushSize(strokeProgress, strokeProgress / 2);
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	public void onWindowFocusChanged(boolean hasfocus) {
		super.onWindowFocusChanged(hasfocus);
		// Each call, whether focus is gained or lost, reads the frame height and starts a new
		// LoadImageTask.
		windowHeight = editorFrame.getHeight();
		try {
			new LoadImageTask(this).execute(new Void[0]);
		} catch (Exception ex) {
			finish();
			onDestroy();
		}
		// drawLayout is shown here and hidden again by CaptureTask after a capture.
		drawLayout.setVisibility(View.VISIBLE);
	}

	public final void openNextEditor() {
		Intent intent = new Intent(this, TransparentViewEditorActivity.class);
		// CLEAR_TOP removes activities above an existing instance of the target; finish then
		// closes this screen either way.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	public final Bitmap getEditorBitmap() {
		editorFrame.postInvalidate();
		// Building the drawing cache renders the frame, including the eraser view, into a bitmap.
		// createBitmap takes the result before destroyDrawingCache releases the cache.
		editorFrame.setDrawingCacheEnabled(true);
		editorFrame.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
		editorFrame.destroyDrawingCache();
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
	}

}
