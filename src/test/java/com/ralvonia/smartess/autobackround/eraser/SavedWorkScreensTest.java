package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** FinalActivity (the saved result) and MyWorkView (a saved work from the main screen). */
@RunWith(RobolectricTestRunner.class)
public class SavedWorkScreensTest {

	// A red img_1.jpg, as the background screen saves it.
	static File work() throws Exception {
		// Both tests write the same file name into the app's external cache dir.
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img_1.jpg");
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Solid red, so JPEG error stays within the loose bounds of assertShowsRed.
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static <T extends Activity> T open(Class<T> type, String imgPath) {
		// setup() runs through resume, so the picture is already shown when the helpers read it.
		return Robolectric.buildActivity(type, new Intent().putExtra("imgPath", imgPath)).setup().get();
	}

	static void assertShowsRed(Activity a) {
		int shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView_myworkview)).getDrawable())
				.getBitmap().getPixel(10, 10);
		// Loose bounds rather than an exact red, because the file is a JPEG.
		assertTrue(Color.red(shown) > 200 && Color.green(shown) < 50 && Color.blue(shown) < 50);
	}

	// Clicks the button and returns the ACTION_SEND inside the chooser it starts.
	static Intent share(Activity a) {
		a.findViewById(R.id.btn_Share_myworkview).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send;
	}

	static void assertOpensMain(Activity a) {
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void finalActivityShowsSharesAndGoesHome() throws Exception {
		// FinalActivity takes a URI string, and the shared stream must equal that URI once parsed.
		String uri = "file://" + work().getPath();
		FinalActivity a = open(FinalActivity.class, uri);
		assertShowsRed(a);
		assertEquals(Uri.parse(uri), share(a).getParcelableExtra(Intent.EXTRA_STREAM));
		a.findViewById(R.id.btn_Home_myworkview).performClick();
		assertOpensMain(a);
		// A fresh instance, because the first one is already finishing.
		FinalActivity b = open(FinalActivity.class, uri);
		b.onBackPressed();
		assertOpensMain(b);
	}

	@Test
	public void myWorkViewShowsSharesDeletesOnYesAndGoesHome() throws Exception {
		File file = work();
		MyWorkView a = open(MyWorkView.class, file.getPath());
		assertShowsRed(a);
		// MyWorkView takes a plain path and shares Uri.fromFile of it.
		assertEquals(Uri.fromFile(file), share(a).getParcelableExtra(Intent.EXTRA_STREAM));
		a.findViewById(R.id.btn_Delete_myworkview).performClick();
		// Delete only opens a dialog; the file stays until its positive button is clicked.
		assertTrue(file.exists());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive click posts; after that the file is gone and the screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertTrue(a.isFinishing());
		// Home still starts MainActivity even though the screen is already finishing.
		a.findViewById(R.id.btn_Home_myworkview).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
