/*
 * Full-screen torch activity launched from the widget: onCreate opens the camera, switches the
 * torch on at once, forces full window brightness and loads a banner and an interstitial ad. The
 * back key opens StrobeLightConfig and releases the camera before finishing; onDestroy releases it
 * if still held, so the camera is freed on either exit path.
 */
package com.valbeto.flashlightthemepink;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WidgetFlash extends Activity {
	
	private InterstitialAd interstitial;
	protected TextView textView;
	protected Camera cam;
	 protected Camera.Parameters p;
     private AdRequest adRequest;
     private String adfull;
     protected int count;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgetview);
		
		cam = Camera.open();
        p = cam.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		cam.setParameters(p);
		cam.startPreview();
		//Full screen brightness
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The override applies only to this window while it is shown.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
			
		//Banner
		 adfull=getString(R.string.adfull);
         AdView adView = (AdView) findViewById(R.id.adView);
         
         adRequest = new AdRequest.Builder().build();
		 adView.loadAd(adRequest);
			
	     //admob Interstisial
		 interstitial = new InterstitialAd(this);
	     interstitial.setAdUnitId(adfull);
	     interstitial.loadAd(adRequest);
	     
	     //after 10s the counter reaches 1 and the timer runs once more; the interstitial shows when that round ends
		 new CountDownTimer(10000, 1000) 
		 {
		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
		     
		         // If the ad has still not loaded when the second round ends, count goes to 2 and
		         // the timer stops for good.
		         if (interstitial.isLoaded()&& count ==1) 
		         interstitial.show();
		         
		         
		         else if (count++ == 0) start();
		     
		     }
		  }.start();
	     
	     
	     
	}
	
	@Override
	  public void onBackPressed()
	    {
			Intent i = new Intent(WidgetFlash.this, StrobeLightConfig.class);
			startActivity(i);
            cam.stopPreview();
            cam.setPreviewCallback(null);
            cam.release();
            // Clearing cam makes onDestroy skip a second release.
            cam = null;
            finish();
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving without the back key still releases the camera, which turns the torch off.
		if (cam != null) {
			cam.stopPreview();
			cam.release();
			cam = null;
		}
	}
	
	
	
	
	

}
