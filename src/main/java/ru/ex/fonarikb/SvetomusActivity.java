package ru.ex.fonarikb;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SvetomusActivity extends ActionBarActivity{
	
	private AdView adView;
	private InterstitialAd interstitial;
	
	static Random rnd;
	static int backColor;
	ImageView colorView;
	boolean stop = true;
	boolean running = true;
	Handler handler;
	Runnable task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // запрет засыпания

// ***** This is for full screen *****
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.getSupportActionBar().hide(); // hide the title bar
// ***** This is for full screen *****

    // Яркость экрана
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // Full brightness for this window only, without changing the system setting.
    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
    getWindow().setAttributes(layoutParams);

    setContentView(R.layout.svetomus);
	
		colorView = (ImageView)findViewById(R.id.imageView1);
		
        rnd = new Random();        
       
        // Create the adView
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView.setAdSize(AdSize.BANNER);
    	LinearLayout adMobADV = (LinearLayout) findViewById(R.id.AdMobADV);
    	adMobADV.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();        
        // Load the adView with the ad request.
        adView.loadAd(adRequest);
// ==================================================
        
//===============Для появления ADV в момент выхода
        // Create an ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        // Create ad request.
        AdRequest adRequesti = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequesti);
 //======================Для появления ADV в момент выхода конец
				
 		handler = new Handler();
 		task = new Runnable(){
        	
 		    @Override
 		    public void run(){
 		    	// nextInt(256) gives 0 to 255, so each channel covers the full color range.
 		    	backColor = Color.rgb
 		    			(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)); //цвет
 		    	colorView.setBackgroundColor(backColor);
 		        // The task reposts itself every 70 ms while running is true, so clearing running ends
 		        // the loop after at most one more run.
 		        if(running) handler.postDelayed(this, 70); // задержка 70 мс
 		        else 
 		        	handler.removeCallbacks(task);// окончание запуска повтора задачи
 		    }
 		};
 		// The first color change comes 70 ms after creation, not immediately.
 		handler.postDelayed(task, 70); // начальный запуск
 		}
 		
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();// здесь показывает ADV
			}
	}
 		
	@Override
	public void onDestroy(){
		super.onDestroy();
		adView.destroy();
	    running = false;
        handler.removeCallbacks(task);
        handler.removeMessages(0);
	    handler.removeCallbacksAndMessages(task);
	    finish(); // выход
	    //-------adv---------
	    if (!isChangingConfigurations()) displayInterstitial();
	    //---------------------
	}
 		
 	@Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen always finishes the activity, so the flashing never resumes when the
        // user returns.
        running = false;
        handler.removeCallbacks(task);
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(task);
        finish(); // выход
    }

 	public void onClic(View view){ // нажатие на экран
 		// Vibration only happens when the preference key "true" is set, and a missing preference
 		// counts as off.
 		boolean vibro =  getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		if (vibro){
        ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
 		
 		// Clearing running before removing callbacks keeps a run already in progress from posting
 		// itself again.
 		running = false;
        handler.removeCallbacks(task); // окончание запуска повтора задачи
        handler.removeMessages(0);
	    handler.removeCallbacksAndMessages(task);
        
        finish(); // выход
        //-------adv------
        displayInterstitial();
        //--------------
 		}
 		}
