/*
 * Serves as the home screen: it loads banner and interstitial ads, configures the shared image
 * loader, chooses where temp_photo.jpg lives and wires the start button. showMenu opens a
 * full-screen popup whose camera, gallery and close buttons go to their listeners.
 * onActivityResult takes the returned pick, copies a gallery image into tempFile, and opens
 * PhotoEditorActivity. onResume rebuilds the grid of saved images each time the screen returns,
 * and back deletes the temp photo before moving to Activity_Exit.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends Activity 
{	
	/**
	 * Static, so every instance of this activity shares the same loader reference.
	 */
	static ImageLoader imageLoader;
	
	InterstitialAd interstitialAd;
	
	ImageView startButton;
	Button cameraButton, galleryButton, closeButton;
	RelativeLayout editorLayout;
	
	PopupWindow menuPopup;
	File tempFile;
	
	/**
	 * Cleared just before this screen starts the editor or another activity.
	 */
	boolean active = true;
	ArrayList arrayList = new ArrayList();
	
	private GridView gridView;
    private ImageListAdapter appAdapter;
    
    /**
     * Turns a file's modification time into the short label shown under each saved image.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
	
	protected final void showMenu()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.main, null);
	
		// Passing true makes the popup focusable, so it receives key events such as back while it
		// is shown.
		menuPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);		

		menuPopup.setContentView(layout);		
		menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		menuPopup.setOutsideTouchable(true);
		
		// editorLayout must already be set by onCreate, because it anchors the popup's window.
		menuPopup.showAtLocation(editorLayout, Gravity.CENTER, 0, 0);
		
		// These three buttons live in the popup's layout, so their fields stay null until showMenu
		// has run.
		cameraButton = (Button) layout.findViewById(R.id.btnCamera);
		cameraButton.setOnClickListener(new CaptureImageClickListener(this));
		
		galleryButton = (Button) layout.findViewById(R.id.btnGallery);
		galleryButton.setOnClickListener(new GalleryClickListener(this));
		
		closeButton = (Button) layout.findViewById(R.id.btnback_close);
		closeButton.setOnClickListener(new DismissPopupClickListener(this));
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode) 
	{
		// Ending any action mode closes this activity; System.gc then only asks the runtime to
		// collect garbage.
		finish();
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled or failed picks return here without touching tempFile or leaving the screen.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode)
        {
            case 99: // camera
            {            	
                try 
                {
					// On devices whose manufacturer string contains the checked name, the thread
					// pauses 500 ms before the editor opens; on all others it continues at once.
					if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) 
					{
						Thread.sleep(500);
					}
				}
				catch (InterruptedException e) 
				{				
					e.printStackTrace();
				}                        
           
                active = false;
                
                Intent intent = new Intent(this, PhotoEditorActivity.class);
                // The literal string "null" is passed instead of a URI, which is what marks this
                // path apart from the gallery path for the editor.
                intent.putExtra("imgUri", "null");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		this.startActivity(intent);                
                
                break;
            }

            case 98: // from gallery
            {            	
                Uri imgUri = data.getData();
                Bitmap yourSelectedImage = null;
				
                try 
                {
					 InputStream in = getContentResolver().openInputStream(imgUri);
					 try {
						 // decodeStream returns null for data it cannot decode, and compress on
						 // that null then throws; the catch below absorbs this, and the editor
						 // still opens with the original URI.
						 yourSelectedImage = BitmapFactory.decodeStream(in);
					 } finally {
						 in.close();
					 }
					 FileOutputStream fos = new FileOutputStream(tempFile);
					 try {
						 // The picked image is rewritten into tempFile as JPEG at quality 90,
						 // replacing any earlier contents.
						 yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						 fos.flush();
					 } finally {
						 fos.close();
					 }
				}
                catch (Exception e)
				{
				
					e.printStackTrace();
				}
                
                active = false;
                
                Intent intent = new Intent(this, PhotoEditorActivity.class);
                intent.putExtra("imgUri", imgUri.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		this.startActivity(intent);
        		
                break;
            }
        }
		
	}

	@Override
	public void onBackPressed() 
	{		
		if (tempFile != null)
		{
			if (tempFile.exists())
				tempFile.delete();
			
			// Scanning the path after the delete lets the media store drop its entry for the
			// removed temp photo.
			MediaScannerConnection.scanFile(getApplicationContext(), new String[] {tempFile.getAbsolutePath()}, new String[] {"image/jpeg"}, null);
		}
		
		startActivity(new Intent(this, Activity_Exit.class));		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_main);
		
		AdView adView = (AdView) findViewById(R.id.google_ad_banner);
		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		
		interstitialAd = new InterstitialAd(this);
 		Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
 		interstitialAd.setAdUnitId(getString(R.string.google_full_id));
 		
 		interstitialAd.setAdListener(new MainAdListener(this));
 		interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        
		// Loads run at priority 3 (NORM_PRIORITY 5 minus 2), keep one size per image in memory,
		// cap the disk cache at 50 * 1024 * 1024 = 52,428,800 bytes, and take the most recent
		// request first.
		ImageLoaderConfiguration imgconfig = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		imageLoader = ImageLoader.getInstance();
		// init only takes effect the first time in a process, so this configuration wins over
		// Activity_Exit's defaults whenever this screen runs first.
		imageLoader.init(imgconfig);
		
		// Both flags are set once here; keep-screen-on is cleared again in onStop and onDestroy.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		// With external storage mounted, the temp photo sits at its root; otherwise it goes to the
		// app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} 
		else
		{
			tempFile = new File(getFilesDir(), "temp_photo.jpg");
		}

		editorLayout = (RelativeLayout) findViewById(R.id.llEditor);
		
		startButton = (ImageView) findViewById(R.id.btnStart);
		startButton.setOnClickListener(new MainActionClickListener(this));
		
	}
 
	@Override
	protected void onDestroy() 
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		long uptime = System.currentTimeMillis();

		// The list is rebuilt from disk on every resume, so images saved or deleted in other
		// screens appear on return.
		arrayList = new ArrayList();
        
        File saveDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.flexible_app_folder_name));
        
        if (saveDir.exists())
        {
        	// Only files accepted by a PrefixFilenameFilter built with "img_" are listed.
        	File[] files = saveDir.listFiles(new PrefixFilenameFilter("img_"));
        	
        	// listFiles returns null when the folder cannot be read
        	if (files != null)
        	{
        		for (int i = 0; i < files.length; i++)
        		{
        			String galleryNanme = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
        			Long lastmodifyDate = files[i].lastModified();
        			
        			// A file last modified at 14:05 on 3 March becomes "Mar 03 02:05 PM" in an
        			// English locale, since hh is the 12-hour clock and aaa is the AM/PM marker.
        			String modifyDate = dateFormat.format(new Date(lastmodifyDate));
        			
        			// Each grid item carries the formatted date and the file's absolute path.
        			ImageItem image = new ImageItem(modifyDate, files[i].getAbsolutePath());
        			arrayList.add(image);
        		}
        	}
        }
		
        gridView = (GridView) findViewById(R.id.gridviewmain);
        
        // With no saved images the grid is hidden and gets no adapter or click listener; it shows
        // again once there are some.
        if(arrayList.size() > 0)
        {
        	gridView.setVisibility(View.VISIBLE);
        	appAdapter = new ImageListAdapter(this, arrayList);
        	gridView.setAdapter(appAdapter);
        	
        	gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        }
        else
        {
        	gridView.setVisibility(View.GONE);
        }
	} 
	
	@Override
	protected void onStop() 
	{
		// Drops the keep-screen-on flag once the activity is no longer visible, not only when it
		// is destroyed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

}//MainActivity
