/*
 * Second editing step: shows the captured ImageState.previewBitmap in blurImage over importImage,
 * lets the user move, pinch-scale and rotate it by touch, and saves the composed blurEditorFrame
 * as a JPEG. onTouch rebuilds drawMatrix from a savedMatrix snapshot taken at each gesture start.
 * saveImage, deleteTempFiles and onActivityResult share tempDir, imageUri and exportAndOpen to
 * decide between a temp overwrite and a final export. When online, onCreate also loads a banner
 * and an interstitial ad.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.smartess.autobackround.eraser.data.ImageState;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class TransparentViewEditorActivity extends Activity implements
		OnTouchListener {
	Button importButton;
	Button saveButton;
	Button libraryButton;
	String appName;
	FrameLayout blurEditorFrame;
	ImageView blurImage, importImage;
	InterstitialAd interstitialAd;
	TextView loadingText;
	boolean isNewSession = true;

	private Matrix drawMatrix = new Matrix();
	/**
	 * Snapshot of drawMatrix taken on ACTION_DOWN and on a wide enough second pointer; each MOVE
	 * rebuilds drawMatrix from it, so changes never accumulate across events.
	 */
	private Matrix savedMatrix = new Matrix();
	private int touchMode = 0; // 0 = NONE, 1 = MOVE, 2 = ZOOM
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at the start of a pinch; the zoom scale is the current spacing divided by it.
	 */
	private float oldDistance = 1f; // for determining scale distance
	private float oldRotation = 0; // for determining rotation angle
	private float newRotation = 0;
	/**
	 * Stays null until the first second-finger press; after that it allows rotation in zoom mode.
	 */
	private float[] pointerCoords = null;

	/**
	 * Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180, via atan2.
	 * For example, pointer 0 at (100,100) and pointer 1 at (0,0) gives 45. Needs at least two
	 * pointers.
	 */
	private static float getRotationAngle(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	private static float getPinchDistance(MotionEvent event) {
		// event.getX() returns distance in x axis from the point where view is
		// touched that is (0,0)
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers; 3 px apart in x and 4 in y gives
		// 5.
		return FloatMath.sqrt(x * x + y * y);
	}

	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// The MATRIX scale type is needed for setImageMatrix below to take effect; it is set on
		// every event.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		String[] eventnames = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
				"POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
		StringBuilder builder = new StringBuilder();
		builder.append("event ACTION_");
		final int action = event.getAction();
		final int actionCode = action & MotionEvent.ACTION_MASK;
		builder.append(eventnames[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			builder.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			builder.append(")");
		}
		builder.append("[");
		for (int i = 0; i < event.getPointerCount(); i++) {
			builder.append("#").append(i);
			builder.append("(pid ").append(event.getPointerId(i));
			builder.append(")=").append((int) event.getX(i));
			builder.append(",").append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
				builder.append(";");
		}
		builder.append("]");

		// handle touch events here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(drawMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1; // Move
			break;
		case MotionEvent.ACTION_UP:
			// deliberate fall through to case code below
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, and the remaining finger does not move the
			// image until a new ACTION_DOWN.
			touchMode = 0; // None
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = getPinchDistance(event);
			// Zoom starts only when the fingers are more than 10 px apart, so a tiny starting
			// distance cannot give a huge scale; closer fingers keep the current mode.
			if (oldDistance > 10f) {
				savedMatrix.set(drawMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			// The rotation baseline is stored even when zoom did not start, but it is only used
			// while touchMode is 2.
			pointerCoords = new float[4];
			pointerCoords[0] = event.getX(0);
			pointerCoords[1] = event.getX(1);
			pointerCoords[2] = event.getY(0);
			pointerCoords[3] = event.getY(1);
			oldRotation = getRotationAngle(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Drag translates the snapshot by the offset from the down point: down at
				// (100,100) and now at (130,90) shifts it by (30,-10).
				drawMatrix.set(savedMatrix);
				drawMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == 2 && event.getPointerCount() == 2) {
				float pinchDistance = getPinchDistance(event);
				drawMatrix.set(savedMatrix);
				if (pinchDistance > 10f) {
					// Fingers 100 px apart at the start and 150 now give scale 1.5 about the start
					// midpoint.
					float scale = pinchDistance / oldDistance;
					drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
				if (pointerCoords != null) {
					newRotation = getRotationAngle(event);
					// Rotation is the change in finger angle since the second finger went down, so
					// 10 to 40 degrees rotates 30, turned about the view's centre rather than the
					// finger midpoint.
					float rotation = (newRotation - oldRotation);
					drawMatrix.postRotate(rotation, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
				}
			}
			break;
		}

		view.setImageMatrix(drawMatrix);
		// Returning true consumes ACTION_DOWN, which keeps the later MOVE and UP events of the
		// gesture coming to this listener.
		return true; // indicate event was handled
	}

	/**
	 * When external storage is available, returns the folder named by a string resource under it,
	 * creating it when absent.
	 */
	final File getAppFolder() {
		File file = null;
		int sdkVersion = Build.VERSION.SDK_INT;
		File storage = Environment.getExternalStorageDirectory();
		if (storage == null) {
			file = Environment.getExternalStorageDirectory();
		} else {
			String path = null;
			path = this.getResources().getString(
					R.string.flexible_app_folder_name);
			file = new File(storage, path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		return file;

	}
	

	/**
	 * With exportAndOpen, writes img_<millis>.jpg, scans it and opens FinalActivity with its file
	 * URI. Otherwise overwrites temp_img.jpg. Returns the absolute path, or null with imageUri
	 * cleared when the file can't be written.
	 */
	final String saveImage() {
		File file = null;
		if (exportAndOpen)
			if (exportAndOpen)
				deleteTempFiles();
		// tempDir is assigned only here, so the deleteTempFiles call above sees the folder from an
		// earlier save and nothing on the first one.
		tempDir = getAppFolder();
		if (tempDir != null) {
			if (tempDir.exists()) {
				if (exportAndOpen) {
					file = new File(tempDir, "img_"
							+ System.currentTimeMillis() + ".jpg");
				} else {
					file = new File(tempDir, "temp_img.jpg");
				}
			}
		}
		try {
			// If no folder was found, file is still null, getPath throws here and the catch below
			// returns null. imageUri is set before writing so the catch can clear it.
			imageUri = Uri.parse("file://" + file.getPath());
			FileOutputStream fos = new FileOutputStream(file);
			try {
				Bitmap bmp = getEditorBitmap();
				// JPEG quality is 70; the finally block closes the stream even when capture or
				// compression throws.
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			if (exportAndOpen) {

				MediaScannerConnection.scanFile(this,
						new String[] { file.getAbsolutePath() },
						new String[] { "image/jpeg" }, null);
				// FinalActivity receives the URI under the key imgPath.
				Intent intent = new Intent(this, FinalActivity.class);
				intent.putExtra("imgPath", imageUri.toString());
				startActivity(intent);
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			imageUri = null;
			return null;
		}
		return file.getAbsolutePath();
	}

	File tempDir = null;
	Uri imageUri = null;
	boolean done = false;

	/**
	 * Deletes each file in tempDir accepted by the filter built from "temp" and rescans each path;
	 * it does nothing while tempDir is null.
	 */
	final void deleteTempFiles() {
		if (tempDir != null) {
			File[] tempFiles = tempDir.listFiles(new PrefixFilenameFilter(
					"temp"));
			for (File file : tempFiles) {
				if (file.exists())
					file.delete();
				MediaScannerConnection.scanFile(this,
						new String[] { file.getAbsolutePath() },
						new String[] { "image/jpeg" }, null);
			}
		}
	}

	public final Bitmap getEditorBitmap() {
		blurEditorFrame.postInvalidate();
		blurEditorFrame.setDrawingCacheEnabled(true);
		blurEditorFrame.buildDrawingCache();
		// The frame is drawn into its drawing cache, which holds both image views, and
		// createBitmap takes it before the cache is destroyed.
		Bitmap bitmap = Bitmap.createBitmap((blurEditorFrame.getDrawingCache()));
		blurEditorFrame.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * Initialized with the instance, before onCreate, so onCreate can attach them.
	 */
	OnClickListener importListener = new ImportClickListener(this);
	OnClickListener saveListener = new SaveClickListener(this);
	OnClickListener libraryListener = new StartEditorClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 97 with OK reads a URI from the muri extra into importImage and clears blurImage;
		// code 98 shows the returned data URI; code 96 only cleans up temp files.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 96:
				if (imageUri != null) {
					deleteTempFiles();
					exportAndOpen = false;
				}
				break;

			case 97:
				imageUri = Uri.parse(data.getStringExtra("muri"));
				importImage.setImageURI(imageUri);
				exportAndOpen = false;
				blurImage.setImageBitmap(null);
				break;

			case 98:
				importImage.setImageURI(data.getData());
				break;
			}
		} else {
			// On a cancelled 96 or 97 result, temp files are removed only when a save has set
			// imageUri.
			if (requestCode == 97) {
				if (imageUri != null) {
					deleteTempFiles();
					exportAndOpen = false;
				}
			} else if (requestCode == 96) {
				if (imageUri != null) {
					deleteTempFiles();
					exportAndOpen = false;
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so pressing back on its own never closes this screen;
		// only the dialog's choices follow.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to save this image?");
		builder.setPositiveButton("Yes", new SaveImageDialogListener(this));
		builder.setNeutralButton("Cancel", new DismissDialogListener(this));
		builder.setNegativeButton("No", new ExitToMainDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_import_editor);
		appName = getResources().getString(R.string.app_name);

		blurEditorFrame = (FrameLayout) findViewById(R.id.flblurEditor);

		blurImage = (ImageView) findViewById(R.id.ivBlurImage);
		blurImage.setOnTouchListener(TransparentViewEditorActivity.this);

		importImage = (ImageView) findViewById(R.id.ivImport);

		importButton = (Button) findViewById(R.id.btnImport);
		importButton.setOnClickListener(importListener);

		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(saveListener);

		libraryButton = (Button) findViewById(R.id.btnLibrary);
		libraryButton.setOnClickListener(libraryListener);

		loadingText = (TextView) findViewById(R.id.textView1);

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Counts as online only when there is an active network that is connected or connecting,
		// available and connected.
		boolean isConnected = info != null
				&& info.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();

		// Offline, loadingText stays visible and no ad is requested, so interstitialAd stays null.
		if (isConnected) {
			loadingText.setVisibility(View.GONE);
			// Banner Ad Code
			AdView adView = (AdView) this.findViewById(R.id.google_ad_banner);
			adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			adView.setVisibility(View.VISIBLE);
			// Admob full screen Ad code Below

			interstitialAd = new InterstitialAd(this);
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please wait ad loading...", 100);
			toast.show();
			interstitialAd.setAdUnitId(getString(R.string.google_full_id));
			interstitialAd.setAdListener(new EditorAdListener(this));

			interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

			// Admob full screen Ad End
		}

		exportAndOpen = false;
		// blurImage shows the preview captured by CaptureTask in PhotoEditorActivity.
		blurImage.setImageBitmap(ImageState.previewBitmap);
	}

	/**
	 * Set by SaveClickListener before saveImage, where it selects the timestamped export path;
	 * reset to false in onCreate and in several activity results.
	 */
	boolean exportAndOpen = false;

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		// previewBitmap is shared static state, recycled and cleared here when this screen is
		// destroyed.
		if (ImageState.previewBitmap != null)
			ImageState.previewBitmap.recycle();
		ImageState.previewBitmap = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null preview means the shared bitmap was cleared or never set, for example in a new
		// process, so the user is sent back to MainActivity.
		if (ImageState.previewBitmap == null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
}
