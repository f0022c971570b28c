/*
 * Strobe screen: every 40 ms a handler task flips an image view between white and black and calls
 * cm.playFlash(), posting itself again while running is true. Leaving through onClic, onStop or
 * onDestroy clears running, removes the queued task and calls cm.close(). A banner and an
 * interstitial are set up as on the settings screen, and onClic vibrates first if Pref_vibro is
 * set.
 */
package ru.ex.fonarikb;

import android.content.SharedPreferences;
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

public class StrobosActivity extends ActionBarActivity {

	Handler handler;
	Runnable task;
	/**
	 * whiteNext is the phase flag: when true, the next step shows white. running keeps the loop
	 * rescheduling and is cleared on every exit path.
	 */
	boolean whiteNext = true;
	boolean running = true;

	ImageView colorView;
	private AdView adView;
	private InterstitialAd interstitial;

	static CM cm;
	static boolean isLighOn; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		cm = new CM(getApplicationContext());

		setContentView(R.layout.svetomus);

		colorView = (ImageView) findViewById(R.id.imageView1);

		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

		// Create ad request.
		AdRequest adRequesti = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequesti);

		handler = new Handler();
		// The Handler was created in onCreate on the main thread, so each run executes there and
		// may touch colorView directly. Each run is one half-period, so a full white-black cycle
		// takes 80 ms plus run time.
		task = new Runnable() {
			public void run() {

				// Alternate the screen between white and black, triggering the flash each step
				if (whiteNext) {
					colorView.setBackgroundColor(Color.WHITE);
					cm.playFlash();
					whiteNext = false;
				} else {
					colorView.setBackgroundColor(Color.BLACK);
					cm.playFlash();
					whiteNext = true;
				}
				if (running) {
					handler.postDelayed(this, 40);
				} else {
					// Once running is false the task stops re-posting itself, so any run still
					// queued ends the loop.
					handler.removeCallbacks(task);
				}
			}
		};
		// The first step comes after 40 ms; because whiteNext starts true, the screen goes white
		// first.
		handler.postDelayed(task, 40);

	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		adView.destroy();
		// Clearing running stops any further re-posting, and removeCallbacks drops the step that
		// is already queued.
		running = false;
		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);

		cm.close();
		super.finish();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also finishes the activity, so leaving the screen by any route ends the strobe
		// rather than pausing it. onDestroy then repeats the same cleanup, including a second
		// cm.close().
		running = false;

		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);

		cm.close();
		super.finish();
		displayInterstitial();

	}

	/**
	 * Exit handler: stops the loop and calls cm.close() before the optional 40 ms vibration and
	 * finish.
	 */
	public void onClic(View view) {
		running = false;
		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);

		cm.close();
		
		SharedPreferences pref_vibro = getSharedPreferences(
				"Pref_vibro", MODE_PRIVATE);
		boolean vibro = pref_vibro.getBoolean("true", false);

		if (vibro) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(40);
		}

		super.finish();
		displayInterstitial();
	}
}
