/*
 * Displays a saved image from the path in the imgPath extra and hands share, delete and home
 * actions to listeners that receive this activity, with a banner ad loaded underneath. The decoded
 * bitmap is recycled when the activity is destroyed.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

public class MyWorkView extends Activity
{

	
	private ImageView imageView, shareButton,deleteButton,homeButton;
	private Bitmap bitmap;
	String imagePath;
	

	@Override
	public void onBackPressed()
	{
		// Back only closes this screen, returning to whichever activity is below it in the stack.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywork_view);  
		
		imageView = (ImageView)findViewById(R.id.imageView_myworkview);
		shareButton = (ImageView)findViewById(R.id.btn_Share_myworkview);
		deleteButton = (ImageView)findViewById(R.id.btn_Delete_myworkview);
		homeButton = (ImageView)findViewById(R.id.btn_Home_myworkview);
		
		imagePath = getIntent().getStringExtra("imgPath");
		bitmap = BitmapFactory.decodeFile(imagePath);
		imageView.setImageBitmap( bitmap );
		imageView.invalidate();
		
		shareButton.setOnClickListener(new WorkShareListener(this));
		deleteButton.setOnClickListener(new WorkDeleteListener(this));		
		homeButton.setOnClickListener(new WorkHomeClickListener(this));
		
		AdView adView = (AdView) findViewById(R.id.google_ad_banner);
		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		adView.bringToFront();
		
	}
	
	@Override
	protected void onDestroy()
	{
		if (bitmap != null)
		{			
			// Recycling frees the bitmap's pixel memory at once, and nulling the field means a
			// second pass finds nothing to recycle.
			bitmap.recycle();
			bitmap = null;
		}
		
		System.gc();
		super.onDestroy();
	}
}
