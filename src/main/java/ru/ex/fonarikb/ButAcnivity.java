/*
 * A full-screen hold-to-light torch screen: its power button lights the camera torch through a CM
 * created in onCreate while pressed, and each click gives optional vibration and sound per the
 * Pref_vibro and Pref_sound settings. Banner and interstitial ads load in onCreate, and the
 * interstitial is shown on leaving if it has loaded. Leaving, by onClick(View) or destruction,
 * releases the sound player and the camera.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ButAcnivity extends ActionBarActivity{
	 private AdView adView;

	/**
	 * Static, so it outlives a single instance; each use first stops and releases the old player,
	 * keeping at most one alive.
	 */
	static MediaPlayer mediaPlayer;
	private InterstitialAd interstitial;
	 /**
	  * Static and replaced on every onCreate; onDestroy and onClick(View) close whichever wrapper
	  * is current.
	  */
	 static CM cm; 
	 Button but_pow;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getSupportActionBar().hide();
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(R.layout.but);
		 cm=new CM(getApplicationContext());	 
		 but_pow=(Button)findViewById(R.id.but_power);
		 
		 
	        adView = new AdView(this);
	        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        adView.setAdSize(AdSize.BANNER);
	        LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
	        layout.addView(adView);
	        AdRequest adRequest = new AdRequest.Builder()
	        .build();
	        adView.loadAd(adRequest);
	        
	        
	        interstitial = new InterstitialAd(this);
	    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
	    	AdRequest adRequesti = new AdRequest.Builder().build();
	    	interstitial.loadAd(adRequesti);
		 
	    	but_pow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Read on each click so a settings change applies at once; every settings
                        // file keeps its flag under the key "true", defaulting to false.
                        boolean vibro=getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
                        if (vibro==true)
                        {
                            ((Vibrator)
                                    ButAcnivity.this.getSystemService( Context.VIBRATOR_SERVICE )).vibrate(40 );}
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        // Created even when sound is off; it is released by the next click, by
                        // onClick(View) or by onDestroy.
                        mediaPlayer = MediaPlayer.create(ButAcnivity.this, R.raw.zvuk);
                        final SharedPreferences prefSound=getSharedPreferences("Pref_sound", MODE_PRIVATE);
                        boolean sound=prefSound.getBoolean("true", false);
                        if (sound==true) mediaPlayer.start();


                    }

					});
				 
				
		
		// the torch is on only while the button is held down
		but_pow.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			// playFlash toggles, so press lights and release (or a cancelled touch) darkens only if the
			// torch starts off.
			if(event.getAction()==MotionEvent.ACTION_DOWN){cm.playFlash();
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){cm.playFlash();
			}
		
				
				// Returning false leaves the touch unconsumed, so the button's own handling still
				// runs and the click listener above fires on release.
				return false;
			}
		});
			
	
	}
	
	
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		adView.destroy();
		// Releases the player and the camera so neither the sound nor the torch outlives the
		// screen.
		if (mediaPlayer!=null){
		mediaPlayer.stop();
		mediaPlayer.release();	
		mediaPlayer=null;}
		cm.close();
		 finish();
		 // Shows the interstitial only if it has finished loading and the screen is not being
		 // recreated for a configuration change; otherwise nothing appears.
		 if (!isChangingConfigurations()) displayInterstitial();
	}
	 /**
	  * Exit handler for a view click: stops sound, releases the camera, vibrates if enabled,
	  * finishes, then shows the interstitial if it has loaded.
	  */
	 public void onClick(View v){
		 if (mediaPlayer!=null){
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer=null;}
		 cm.close();
		   boolean vibro=getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		  if (vibro==true){((Vibrator) ButAcnivity.this.getSystemService( Context.VIBRATOR_SERVICE )).vibrate(40 );}
		  finish();
		  displayInterstitial();
		 }
}
