/*
 * Shows the finished image whose path arrives in the imgPath extra, with share and home buttons, a
 * banner ad and an interstitial ad whose events go to FinalAdListener. Back starts a fresh
 * MainActivity and closes this screen.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FinalActivity extends Activity
{
	InterstitialAd interstitialAd;
	
	private ImageView imageView, shareButton, homeButton;
	private Bitmap bitmap;
	String imagePath;
	/**
	 * Set to false just before back leaves this screen.
	 */
	boolean active = true;

	@Override
	public void onBackPressed()
	{
		active = false;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_final);

		imageView = (ImageView) findViewById(R.id.imageView_myworkview);
		shareButton = (ImageView) findViewById(R.id.btn_Share_myworkview);
		homeButton = (ImageView) findViewById(R.id.btn_Home_myworkview);

		imagePath = getIntent().getStringExtra("imgPath");
		bitmap = BitmapFactory.decodeFile(imagePath.replace("file://", ""));
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();

		shareButton.setOnClickListener(new ShareClickListener(this));
		homeButton.setOnClickListener(new FinalHomeClickListener(this));

		AdView adView = (AdView) findViewById(R.id.google_ad_banner);
		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		adView.bringToFront();

		interstitialAd = new InterstitialAd(this);
		// Toast treats any duration other than LENGTH_LONG as the short period, so 100 behaves
		// like LENGTH_SHORT.
		Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		interstitialAd.setAdUnitId(getString(R.string.google_full_id));

		interstitialAd.setAdListener(new FinalAdListener(this));
		interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
	}
}
