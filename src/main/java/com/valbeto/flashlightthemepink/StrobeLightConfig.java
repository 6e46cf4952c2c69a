/*
 * Main screen of a flashlight and strobe app: it opens the camera at creation, drives its torch
 * mode from a flash button, starts or stops a StrobeRunner thread from a toggle, and maps a wheel
 * position to the runner's delays. The activity and the singleton runner share state through the
 * runner's isRunning, requestStop, delay, delayoff and errorMessage fields, and this activity is
 * handed to the runner as controller. The camera is released before the strobe thread starts and
 * reopened by the flash button when opened is false. Preferences decide whether the torch turns on
 * at launch and whether the battery display shows.
 */
package com.valbeto.flashlightthemepink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.sephiroth.android.wheel.view.Wheel;

public class StrobeLightConfig extends Activity {
	private TextView box;
	private ToggleButton button;
	private StrobeRunner runner;
	private Wheel mWheel;
	private Typeface type;
	private TextView txtBattery;
	private ImageView indicator ;
	private Button btnsetting;
	private Button white;
	private String adfull;
	private AdRequest adRequest;
	private SoundPool spool;
	  /**
	   * Shared by the 10-second timers of both buttons: the first timer to finish raises it from 0
	   * to 1, and a later one finishing with the ad loaded shows the interstitial.
	   */
	  private int count=0;
	 private InterstitialAd interstitial;
	private int move;
	/**
	 * Sound IDs returned by SoundPool.load, passed to Play.
	 */
	protected int tikot,tik;
	protected boolean on=false;
	private Thread bw;
	private Camera cam;
	/**
	 * Torch state; the flash button reads it to choose between switching off and switching on.
	 */
	private  boolean isLighOn=false;
	/**
	 * True while cam holds an open Camera; the strobe path sets it false after release, telling
	 * the flash button to reopen and onDestroy not to release.
	 */
	protected boolean opened = true;
	 /**
	  * Limits the QUIT dialog's stop request to one; reset to 0 when the strobe starts.
	  */
	 protected int times=0;
	 private Camera.Parameters p;
	 /**
	  * Set after the "Turn ON Strobe first" toast so it shows once until the strobe is next
	  * started.
	  */
	 protected boolean spinned=false;
	 protected Dialog dialog;
	
    /**
     * Created with the activity on the UI thread, so runnables posted to it, such as
     * mShowToastRunnable, run there and may touch views.
     */
    public final Handler mHandler = new Handler();
    public final Runnable mShowToastRunnable = new Runnable() {
        @Override
        public void run() {
			showMessage();
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The camera is held from creation; p is the one parameter set edited and written back for
		// each torch change.
		cam = Camera.open();
        p = cam.getParameters();
		 adfull=getString(R.string.adfull);
         AdView adView = (AdView) findViewById(R.id.adView);
         
         adRequest = new AdRequest.Builder().build();
		 adView.loadAd(adRequest);
			
	     //admob Interstisial
		 interstitial = new InterstitialAd(this);
	     interstitial.setAdUnitId(adfull);
	     interstitial.loadAd(adRequest);
		
		ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
		
		box = (TextView) findViewById(R.id.TextView01);
		type = Typeface.createFromAsset(getAssets(), "fonts/ac.ttf");
		box.setTypeface(type);
		// The runner is a singleton, so its fields outlive this activity and are pointed at the
		// new instance on each creation.
		runner = StrobeRunner.getInstance();
		
		runner.controller = this;
		runner.mainclass = "StrobeLightConfig";
		
		button = (ToggleButton) findViewById(R.id.buttonFlashlight);
		white = (Button) findViewById(R.id.button1);
		btnsetting=(Button)findViewById(R.id.btnsetting);
		txtBattery = (TextView) findViewById(R.id.battery);
		txtBattery.setTypeface(type);
		indicator = (ImageView) findViewById(R.id.indicator);
		
		batteryLevel();
		//move to white menu
		white.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View v) {

			 //start screenlight
				 Intent in = new Intent(StrobeLightConfig.this, White.class);
				 startActivity(in);
			 }
			 });
		
		//move to setting
		btnsetting.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View v) {
			 Intent i =new Intent(getApplicationContext(),SettingsActivity.class);
			 
			 	startActivity(i);
			 
			 }
			 });
		
			
		button.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0) {
			        
			    	//after 10s, show the interstitial once the counter has reached 1
			    	new CountDownTimer(10000, 1000) 
					 {
					     public void onTick(long millisUntilFinished) {
					     }

					     public void onFinish() {
					     
					         if (interstitial.isLoaded()&& count ==1) 
					         interstitial.show();
					         
					         
					         else count++;
					     
					     }
					  }.start();
			    	
			    	// Three cases: a running strobe is stopped and the button unchecked; a lit
			    	// torch is switched off with the tik sound; otherwise the camera is reopened
			    	// if needed and the torch lit with the tikot sound.
			    	if(runner.isRunning){
						button.setChecked(false);
						runner.requestStop = true;
						on=false;		
						
					}
					
					else{
					
						
						if(isLighOn){
							Play(tik);
							
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							cam.setParameters(p);
							cam.stopPreview();
					        
							isLighOn=false;
							

						
						}
						
						else{
							
							if(runner.isRunning){
								button.setChecked(false);
								runner.requestStop = true;
								on=false;
								
							}
							// The strobe toggle releases the camera and clears opened, so the
							// torch must reopen it and fetch fresh parameters before use.
							if(!opened){
			                    cam= Camera.open();
			                	p = cam.getParameters();
			                	opened=true;
			                }
							
							 Play(tikot);
				        	 p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					            cam.setParameters(p);
					            cam.startPreview();
					            isLighOn = true;
					       
				         
						}
					}
					
					
			        
			    }
			});
		
		 // Strobe
		
		 
		 
		
		
		 
		 togglebutton.setOnClickListener(new View.OnClickListener() {
			 @Override
				public void onClick(View v) {
				 
				 //after 10s, show the interstitial once the counter has reached 1
				 new CountDownTimer(10000, 1000) 
				 {
				     public void onTick(long millisUntilFinished) {
				     }

				     public void onFinish() {
				     
				         if (interstitial.isLoaded()&& count ==1) 
				         interstitial.show();
				         
				         
				         else count++;
				     
				     }
				  }.start();
				 
				 
					// Checked means start: a lit torch is switched off, the camera released, and
					// the runner started on a new thread.
					if(togglebutton.isChecked()){
				
						if(isLighOn){
							button.setChecked(false);
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					        cam.setParameters(p);
					        cam.stopPreview();
					        isLighOn = false;	
					          opened=false;
					        cam.release();
					        times=0;
	
						
						}
						cam.release();
						spinned=false;
						on=true;		
						// Each start wraps the same runner object in a new Thread.
						bw = new Thread(runner);
						times=0;
						bw.start();
						opened= false;
					}
					else{
						// Stopping only sets the runner's requestStop flag; no thread is joined or
						// interrupted here.
						runner.requestStop = true;
						on=false;
						cam.release();
						
						
					}
				}
			});
		 
		 
		 //Sound
			spool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			// load works asynchronously; an ID played before its loading finishes gives no sound.
			move = spool.load(this, R.raw.move, 1);
			tikot = spool.load(this, R.raw.tikot, 1);
			tik = spool.load(this, R.raw.tik, 1);
			
		
		mWheel = (Wheel) findViewById(R.id.wheel);
		
		mWheel.setOnScrollListener(new Wheel.OnScrollListener() {

			@Override
			public void onScrollStarted(Wheel view, float value, int roundedValue) {
				// The toast appears only while the strobe is off and has not been shown yet;
				// otherwise scrolling plays the move sound.
				if(!runner.isRunning && !spinned ){
				Toast.makeText(getApplicationContext(),"Turn ON Strobe first",
						Toast.LENGTH_SHORT).show();
				spinned=true;
			}
				
				else Play(move);
		
			}

			@Override
			public void onScrollFinished(Wheel view, float value, int roundedValue) {
			}

			@Override
			public void onScroll(Wheel view, float value, int roundedValue) {
				// map wheel position to a strobe delay between 25 and 500 ms
				float scaled = (( 1.0f + value ) / 2) * 500;
				
				if (scaled < 25.0f) scaled = 25.0f;
				if (scaled > 500.0f) scaled = 500.0f;
			
				int delayVal = (int)scaled;
				// The display runs opposite to the delay: 25 ms gives |0.5 - 10| = 9, 250 ms gives
				// 5, 500 ms gives 0.
				String s = Integer.toString((int) Math.abs(scaled / 50 - 10));
				box.setText(s);
				runner.delay = delayVal;
				runner.delayoff = delayVal;
			}
		});
		
	
		
		 
		//apply preference defaults once
		PreferenceManager.setDefaultValues(this,R.xml.setting, false);
		
		//read preference
		SharedPreferences sharedPreferences =
		        	  PreferenceManager.getDefaultSharedPreferences(this); 	
		
		boolean showbattery = sharedPreferences.getBoolean("set_battery",true);
		boolean openflash = sharedPreferences.getBoolean("set_open_flash", true);
		
	// performClick runs the same listener as a tap, including the ad timer and the click sound.
	if(openflash){
		//open flashlight when launch app
		button.performClick();

	}
		
	
	if(!showbattery){
		indicator.setVisibility(View.GONE);
		txtBattery.setVisibility(View.GONE);
	}
			}
	
	//check Battery Level
	private void batteryLevel() {
		
		
		// It unregisters on first delivery, so the level is read once; ACTION_BATTERY_CHANGED is
		// sticky, so that delivery comes right after registering.
		BroadcastReceiver batteryLevelReciver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				if (rawlevel >= 0 && scale > 0) {
					// Example: rawlevel 23 with scale 50 gives 46; missing extras leave -1, shown
					// as "-1%".
					level = (rawlevel * 100) / scale;
				}
				txtBattery.setText(level + "%");
				// Each band covers ten points; a level of 1 or less, including -1, leaves the
				// indicator image unchanged, and only the 2 to 10 band shows a toast.
				if (level > 90) {
					indicator.setImageResource(R.drawable.hundred);
				} else if (level > 80 && level <= 90) {
					indicator.setImageResource(R.drawable.ninety);
				} else if (level > 70 && level <= 80) {
					indicator.setImageResource(R.drawable.eighty);
					
				} else if (level > 60 && level <= 70) {
					indicator.setImageResource(R.drawable.seventy);
					
				} else if (level > 50 && level <= 60) {
					indicator.setImageResource(R.drawable.sixty);
					
				} else if (level > 40 && level <= 50) {
					indicator.setImageResource(R.drawable.fifty);
					
				} else if (level > 30 && level <= 40) {
					indicator.setImageResource(R.drawable.fourty);
					
				} else if (level > 20 && level <= 30) {
					indicator.setImageResource(R.drawable.thirty);
					
				} else if (level > 10 && level <= 20) {
					indicator.setImageResource(R.drawable.twenty);
					
				} else if (level > 1 && level <= 10) {
					indicator.setImageResource(R.drawable.ten);
					Toast.makeText(getApplicationContext(), "Batterry lower 10%", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		IntentFilter batteryLevelFliter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReciver, batteryLevelFliter);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	protected void onStop() {
		// Leaving the screen stops the strobe and unchecks its toggle; the torch is not touched
		// here.
		runner.requestStop = true;
		ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
		togglebutton.setChecked(false);
		super.onStop();
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		spool.release();
		
		 // After the strobe path released the camera, opened is false, so no second release
		 // happens here.
		 if(opened){
        	 cam.stopPreview();
             cam.setPreviewCallback(null);
             cam.release();
             cam = null;
         
         }

	}
	
	@Override
	protected void onResume() {
		
		//read preference
		PreferenceManager.setDefaultValues(this, R.xml.setting, false); 
		final SharedPreferences sharedPreferences =
           	  PreferenceManager.getDefaultSharedPreferences(this); 	
		// Read again on each resume, so a change made in SettingsActivity shows on return; unlike
		// onCreate, both visibilities are set.
		boolean showbattery = sharedPreferences.getBoolean("set_battery", true);
		
		if(!showbattery){
			indicator.setVisibility(View.GONE);
			txtBattery.setVisibility(View.GONE);
		}
		else{
			indicator.setVisibility(View.VISIBLE);
			txtBattery.setVisibility(View.VISIBLE);
		}
		
		
		super.onResume();
	}
		
	
	@Override
	  public void onBackPressed()   {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	        builder.setTitle("Thanks :-)");  
	        builder.setMessage("Thank You For using Our Application");  
	  
	        builder.setNegativeButton("RATE APP", new DialogInterface.OnClickListener() {  
	  
	            public void onClick(DialogInterface dialog, int which) {  
	                Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.valbeto.flashlighttheme1"));
					startActivity(intent);

	                Toast.makeText(StrobeLightConfig.this, "Thank you for your Rating", Toast.LENGTH_SHORT).show();   
	  
	            }  
	        });  
	        builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {  
	              
	            public void onClick(DialogInterface dialog, int which) {  
	                // The stop request is made only while the strobe runs and at most once per
	                // strobe start.
	                if (runner.isRunning && times == 0) {
	                	
	                	runner.requestStop = true;
	                	times ++;
	                	
	                }
	                finish();  
	            }  
	        }); 
	        builder.setNeutralButton("MORE", new DialogInterface.OnClickListener() {  
			    
			    public void onClick(DialogInterface dialog, int which) {  
		                Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://search?q=sampledeveloper"));
						startActivity(intent);
			    } }); 
	        
	        builder.show();  
	        
	      
	    }
	
	
	
	//Sound Effect
	public void Play(int sound) {
		// The current music stream volume is used for both channels, with priority 1, no loop and
		// normal rate.
		AudioManager audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
	    spool.play(sound, volume, volume, 1, 0, 1f);
	}
	
	//Error Message Toast
	public void showMessage(){
		
			// The message is read and cleared, so each error toasts once; the toggle is unchecked
			// even when there was no error.
			String err = runner.errorMessage;
			runner.errorMessage = "";
			
			if(!err.equals("")){
				
				Context context = getApplicationContext();
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, err, duration);
				toast.show();
				
			}
			
				ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
				togglebutton.setChecked(false);
		}
	
}
