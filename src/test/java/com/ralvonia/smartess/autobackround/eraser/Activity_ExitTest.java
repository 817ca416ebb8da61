/*
 * Drives the exit screen under Robolectric in three situations: a list fetched over HTTP from a
 * local ExitListServer, no active network, and the rate, no and yes buttons. The server's address
 * reaches the activity through the exit.url system property, which is set before each activity is
 * built. The list test polls and idles the main looper, because the fetch and the icon loading
 * finish off the main thread and only post their results. The server field and that property are
 * the only state that outlives a test, and stopServer resets both afterwards so a later test never
 * reads a URL that points at a stopped server.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import exitserver.ExitListServer;

@RunWith(RobolectricTestRunner.class)
public class Activity_ExitTest {
	/**
	 * Null unless a test started the list server, which is why stopServer checks before stopping
	 * it.
	 */
	HttpServer server;

	@After
	public void stopServer() {
		// Cleared even when no server was started, so the property never carries over into another
		// test.
		System.clearProperty("exit.url");
		if (server != null)
			server.stop(0);
	}

	/**
	 * Setting the shadow ConnectivityManager's active network info to null makes the app see no
	 * connection. It must run before the activity is built so that the check made during setup
	 * already takes the offline branch.
	 */
	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void listFromServerShowsOtherAppsAndOpensTheirStorePage() throws Exception {
		// Port 0 lets the system choose a free port, and the chosen port is read back from the
		// server's address to build the URL.
		server = ExitListServer.start(0);
		// Set before the activity is built so that the fetch started during setup goes to this
		// local server.
		System.setProperty("exit.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/exit/list.php");
		// name -> package and icon colour, from stubs/exitserver/apps.tsv (this app's row left out)
		Map<String, String> pkgs = new HashMap<>(), colours = new HashMap<>();
		pkgs.put("Photo Collage Maker", "com.example.photocollage");
		colours.put("Photo Collage Maker", "3366CC");
		pkgs.put("Sketch Camera", "com.example.sketchcamera");
		colours.put("Sketch Camera", "CC6633");
		pkgs.put("Mirror Photo Editor", "com.example.mirrorphoto");
		colours.put("Mirror Photo Editor", "AA33AA");

		// setup() runs create, start and resume, and the list request starts then, but its result
		// arrives later.
		Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class).setup().get();
		// Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
		// round so that posted results are delivered, until the activity's gridView field is set.
		for (int i = 0; i < 500 && exit.gridView == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView grid = exit.findViewById(R.id.gridView_exit);
		// Exactly three entries shows that the activity displays the other apps from the list and
		// no more.
		assertEquals(3, grid.getAdapter().getCount());
		HashSet<String> names = new HashSet<>();
		for (int n = 0; n < 3; n++) {
			// Each row is built through the adapter directly, which returns the same view the grid
			// would show.
			View row = grid.getAdapter().getView(n, null, grid);
			String name = ((TextView) row.findViewById(R.id.exit_page_appname)).getText().toString();
			names.add(name);
			ImageView icon = row.findViewById(R.id.exit_page_appicon);
			// Icons load asynchronously, so the same bounded poll waits until the ImageView holds
			// a BitmapDrawable.
			for (int i = 0; i < 500 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
			// Only the RGB bits are compared. For "3366CC", parseInt with radix 16 gives 0x3366CC,
			// and masking the pixel at (24, 24) with 0xFFFFFF drops its alpha byte.
			assertEquals(Integer.parseInt(colours.get(name), 16), shown.getPixel(24, 24) & 0xFFFFFF);

			grid.performItemClick(row, n, n);
			// getNextStartedActivity consumes the intent, so each loop round sees only the intent
			// its own click started.
			Intent store = shadowOf(exit).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=" + pkgs.get(name), store.getDataString());
		}
		// Set equality also catches a name that appears twice, because a duplicate would leave
		// fewer than three names in the set.
		assertEquals(pkgs.keySet(), names);
	}

	@Test
	public void withoutNetworkAnAlertAndNoList() {
		// The list server is never started here, so any fetch attempt could not succeed anyway.
		// The checks below show that the activity did not bind a list.
		noNetwork();
		Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class).setup().get();
		// Idling delivers anything posted during setup, including the dialog being shown.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().contains("Please Connect Internet"));
		assertNull(((GridView) exit.findViewById(R.id.gridView_exit)).getAdapter());
		assertEquals(0, exit.exitApps.size());
	}

	@Test
	public void rateOpensOwnStorePageNoGoesHomeYesLeaves() {
		// Offline, so no list fetch runs while the buttons are exercised.
		noNetwork();
		Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class).setup().get();
		exit.ratebtn.performClick();
		// Rate targets this app's own package, as returned by getPackageName.
		assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());

		// No must start MainActivity and finish the exit screen.
		exit.btnNo.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());

		// System.exit is turned into an exception so the test's JVM lives on.
		Activity_Exit leaving = Robolectric.buildActivity(Activity_Exit.class).setup().get();
		// Kept so that the previous manager is put back in the finally block, whatever the click
		// does.
		SecurityManager saved = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every permission, so that only checkExit changes behaviour. Otherwise an
			// ordinary permission check along the click path could throw first.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the catch block can check that the exit code
				// was 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			leaving.btnYes.performClick();
			// Reached only if the click returned without calling System.exit.
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(saved);
		}
		// Because System.exit threw, everything asserted from here on happened before exit was
		// called: moving the task back, killing the process and finishing.
		assertTrue(shadowOf(leaving).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(leaving.isFinishing());
	}
}
