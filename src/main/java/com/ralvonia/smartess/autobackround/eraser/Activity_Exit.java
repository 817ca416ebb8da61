/*
 * Shows an exit screen that offers other apps from a remote list before the app closes. onCreate
 * wires the yes, no and rate buttons, sets up the shared image loader and its display options,
 * then checks connectivity: with a network it starts ShuffleTask, without one it shows a blocking
 * alert. The static loadExitApps posts this app's package name to exit_url and turns the JSON
 * reply into ItemData entries in exitApps. The static showExitApps binds a given list to the grid
 * through ExitLinkAdapter and ExitAppClickListener.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvonia.smartess.autobackround.eraser.data.ItemData;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Activity_Exit extends Activity
{
	Button btnYes;
	Button btnNo;
	Button ratebtn;
	Context context;
	GridView gridView;
	ExitLinkViewHolder viewHolder;
	String packageName;
	/**
	 * arrayList has no initial value here, while exitApps and suggestedApps start empty and are
	 * filled as the list is loaded and shuffled.
	 */
	ArrayList arrayList, exitApps = new ArrayList(), suggestedApps = new ArrayList();
	// Indices of exitApps already taken while ShuffleTask builds suggestedApps.
	ArrayList apps;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	String response;
	// The system property exit.url points the app at another list server, such as the one in stubs/.
	String exit_url = System.getProperty("exit.url", "http://apps.example/exit/list.php");

	/**
	 * Built with this activity when the instance is constructed, so it exists before onCreate
	 * runs.
	 */
	Handler handler = new ExitHandler(this);

	DisplayImageOptions options;

	// Fetches the app list from the server and keeps every entry except this app.
	static void loadExitApps(Activity_Exit exit)
	{
		// An empty URL skips the request entirely and leaves exitApps as it was.
		if (!exit.exit_url.equals(""))
		{
			DefaultHttpClient client = new DefaultHttpClient();
			// Allowing every operation in this thread's StrictMode policy lets the blocking HTTP
			// call below run even when the caller is the main thread.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
			HttpPost post = new HttpPost(exit.exit_url);
			try
			{
				ArrayList params = new ArrayList(3);
				// The server receives one form field, packagename, holding the running app's
				// package name.
				params.add(new BasicNameValuePair("packagename", exit.context.getPackageName()));
				post.setEntity(new UrlEncodedFormEntity(params));
				try
				{
					// A failed request is swallowed here, so parsing then works on whatever
					// response already holds.
					exit.response = EntityUtils.toString(client.execute(post).getEntity());
				}
				catch (Exception e)
				{
					e.toString();
				}
				// The reply must be a JSON object whose data array holds objects with AppName,
				// PkgName and AppIcon strings; a missing key throws JSONException, which ends the
				// loop but keeps the entries already added.
				JSONArray jsonArray = new JSONObject(exit.response).getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String appName = jsonObject.getString("AppName");
					String pkgName = jsonObject.getString("PkgName");
					String appIcon = jsonObject.getString("AppIcon");
					exit.packageName = exit.getApplicationContext().getPackageName().trim();
					// An entry whose PkgName equals the running app's trimmed package name is
					// skipped, so the app never lists itself.
					if (!pkgName.equals(exit.packageName))
					{
						ItemData item = new ItemData();
						item.setName(appName);
						// The package name is stored in the description field and the icon URL in
						// the thumbnail path.
						item.setDescription(pkgName);
						item.setThumbnailPath(appIcon);
						exit.exitApps.add(item);
						// ItemData.setRecentItems is handed the whole exitApps list again after
						// every accepted entry.
						ItemData.setRecentItems(exit.exitApps);
					}
				}
				return;
			}
			catch (JSONException e)
			{
				e.toString();
			}
			catch (IOException e)
			{
				e.toString();
			}
		}
	}

	// Shows the given apps in the exit grid.
	static void showExitApps(Activity_Exit exit, ArrayList list)
	{
		if (list.size() >= 0)
		{
			exit.gridView = (GridView) exit.findViewById(R.id.gridView_exit);
			// The adapter and the click listener both receive the same list instance.
			ExitLinkAdapter adapter = new ExitLinkAdapter(exit, exit, list);
			exit.gridView.setAdapter(adapter);
			exit.gridView.setOnItemClickListener(new ExitAppClickListener(exit, list));
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// After the default back handling, the task is sent behind other apps and this process is
		// killed, ending the whole app rather than only this screen.
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_link_layout);

		context = this;

		btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo = (Button) findViewById(R.id.btn_no);
		ratebtn = (Button) findViewById(R.id.btn_rate);

		btnYes.setOnClickListener(new YesClickListener(this));
		btnNo.setOnClickListener(new ExitGoHomeClickListener(this));
		ratebtn.setOnClickListener(new RateClickListener(this));

		// ImageLoader is a process-wide singleton that keeps only its first configuration, so this
		// default setup applies only if MainActivity has not already initialized it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		DisplayImageOptions.Builder ob = new DisplayImageOptions.Builder();
		ob.showImageOnLoading(R.drawable.exit_sample_loading);
		ob.showImageForEmptyUri(R.drawable.exit_sample_loading);
		ob.showImageOnFail(R.drawable.exit_sample_loading);
		ob.cacheInMemory(true);
		ob.cacheOnDisk(true);
		ob.considerExifParams(true);

		// RGB_565 uses 2 bytes per pixel instead of 4, so a 200x200 icon takes 80,000 bytes rather
		// than 160,000.
		ob.bitmapConfig(Bitmap.Config.RGB_565);
		options = ob.build();

		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectionManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and the first check
		// guards against that; the network must also be available and fully connected.
		boolean connection_status = (info != null && info.isConnectedOrConnecting() && connectionManager.getActiveNetworkInfo().isAvailable() && connectionManager.getActiveNetworkInfo().isConnected());

		if (connection_status)
		{
			ShuffleTask task = new ShuffleTask(this);
			task.execute();
		}
		else
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog alertDialog = builder.create();
			alertDialog.setTitle("Alert !");
			alertDialog.setMessage("Please Connect Internet !!!!");
			// Because the alert is not cancelable, back or an outside tap cannot close it; only
			// the OK button's DismissAlertListener can.
			alertDialog.setCancelable(false);
			alertDialog.setButton("OK", new DismissAlertListener(this, alertDialog));
			alertDialog.show();
		}
	}
}
