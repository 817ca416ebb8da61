/*
 * Loads the editing image and builds the eraser view for PhotoEditorActivity. onPreExecute reads
 * the image URI extra into ImageState, and the background step decodes imageFile scaled to the
 * screen size. onPostExecute orients the bitmap, wraps it in an EraserView sized to the screen
 * width and the editor frame height, and adds it to drawLayout. Any failure in that last step
 * closes the activity.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.ralvonia.smartess.autobackround.eraser.data.BitmapLoader;
import com.ralvonia.smartess.autobackround.eraser.data.ImageState;
import com.ralvonia.smartess.autobackround.eraser.view.EraserView;

final class LoadImageTask extends AsyncTask {

	final PhotoEditorActivity editor;

	LoadImageTask(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	int imageWidth = 0;
	int imageHeight = 0;

	protected final Object doInBackground(Object[] arrayOfObjects) {
		DisplayMetrics metrics = new DisplayMetrics();
		editor.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen pixel size is kept in fields so onPostExecute sizes the view with the same values
		// used for decoding.
		imageWidth = metrics.widthPixels;
		imageHeight = metrics.heightPixels;
		editor.bitmap = BitmapLoader.loadScaled(editor.imageFile, imageWidth,
				imageHeight);
		return editor.bitmap != null;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		try {
			// The literal string "null" selects the file branch, which fixes rotation from the
			// file itself and marks the image as not ready; a real URI goes to the media store
			// instead. A missing extra makes equals throw and lands in the catch below.
			if (ImageState.imagePath.equals("null")) {
				editor.bitmap = BitmapLoader.applyOrientation(editor.imageFile, editor.bitmap);
				ImageState.imageReady = false;
			}
			else
			{
				// rotate by the orientation stored in the media store
				Uri uri = Uri.parse(ImageState.imagePath);
				Bitmap source = editor.bitmap;
				Matrix matrix = new Matrix();
				Cursor cursor = editor.getContentResolver().query(uri,
						new String[] { "orientation" }, null, null, null);
				// Rotation is applied only when the query returns exactly one row; otherwise the
				// matrix stays identity and the image is copied unrotated.
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					matrix.preRotate(cursor.getInt(0));
				}
				cursor.close();
				// The rotated result is copied into a mutable ARGB_8888 bitmap.
				editor.bitmap = Bitmap.createBitmap(source, 0, 0,
						source.getWidth(), source.getHeight(), matrix, false)
						.copy(Bitmap.Config.ARGB_8888, true);
				ImageState.imageReady = true;
			}
			int w = editor.editorFrame.getWidth();
			// A windowHeight of 0 means the frame had no measured height at the focus change, so
			// the screen height is used. Otherwise the view takes the frame height, for example
			// 1080 wide by 1500 high.
			if (editor.windowHeight == 0) {
				editor.editorView = new EraserView(
						editor,
						Bitmap.createScaledBitmap(
								editor.bitmap, imageWidth, imageHeight, false),
						imageWidth, imageHeight);
			} else {
				editor.editorView = new EraserView(
						editor,
						Bitmap.createScaledBitmap(
								editor.bitmap, imageWidth, editor.windowHeight,
								false), imageWidth, editor.windowHeight);
			}
			editor.drawLayout.addView(editor.editorView);
		} catch (Exception ex) {
			// onDestroy is also called directly, which recycles the bitmap and deletes the temp
			// image right away.
			editor.finish();
			editor.onDestroy();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		ImageState.imagePath = editor.getIntent().getStringExtra("imgUri");
	}
}
