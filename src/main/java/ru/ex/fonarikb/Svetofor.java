/*
 * Two-lamp signal screen at full window brightness. Every 1000 ms a handler task swaps the svet_on
 * and svet_off drawables between button1 and button2, and plays R.raw.zvuk on each swap when
 * Pref_sound is set. The sound setting is read again on every tick, so a change made on the
 * settings screen applies without a restart. onClic, onStop and onDestroy all clear running and
 * remove the queued task; onClic and onDestroy also release the static player and may show the
 * preloaded interstitial.
 */
package ru.ex.fonarikb;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Svetofor extends ActionBarActivity {

	ImageView button1, button2;

	Handler handler;
	Runnable task;
	/**
	 * True means button1 is lit now, so the next tick lights button2 and clears this flag.
	 */
	boolean firstLampOn = true;
	boolean running = true;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Static so it survives between ticks; each tick releases the previous player before creating
	 * the next one.
	 */
	static MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Full brightness, for this window only.
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);

		setContentView(R.layout.svetofor);
		button1 = (ImageView) findViewById(R.id.button1);
		button2 = (ImageView) findViewById(R.id.button2);
		// The initial drawables match firstLampOn = true: button1 is lit and button2 is dark.
		button1.setBackgroundResource(R.drawable.svet_on);
		button2.setBackgroundResource(R.drawable.svet_off);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

		// Create ad request.
		AdRequest adRequesti = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequesti);

		handler = new Handler();
		task = new Runnable() {
			public void run() {

				if (firstLampOn) {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					// A player is created on every tick whether sound is on or not; only start()
					// depends on Pref_sound, which defaults to false.
					mediaPlayer = MediaPlayer.create(Svetofor.this, R.raw.zvuk);
					SharedPreferences pref_sound = getSharedPreferences(
							"Pref_sound", MODE_PRIVATE);
					boolean sound = pref_sound.getBoolean("true", false);
					if (sound) {
						mediaPlayer.start();
					}
					button1.setBackgroundResource(R.drawable.svet_off);
					button2.setBackgroundResource(R.drawable.svet_on);
					firstLampOn = false;
				} else {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					mediaPlayer = MediaPlayer.create(Svetofor.this, R.raw.zvuk);
					SharedPreferences pref_sound = getSharedPreferences(
							"Pref_sound", MODE_PRIVATE);
					boolean sound = pref_sound.getBoolean("true", false);
					if (sound) {
						mediaPlayer.start();
					}
					button1.setBackgroundResource(R.drawable.svet_on);
					button2.setBackgroundResource(R.drawable.svet_off);
					firstLampOn = true;
				}
				// With 1000 ms per tick, each lamp stays lit for one second, so one lamp completes
				// a full on-off cycle every two seconds.
				if (running) {
					handler.postDelayed(this, 1000);
				} else {
					handler.removeCallbacks(task);
				}
			}
		};
		handler.postDelayed(task, 1000);
	}

	public void onClic(View view) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		SharedPreferences pref_vibro = getSharedPreferences(
				"Pref_vibro", MODE_PRIVATE);
		boolean vibro = pref_vibro.getBoolean("true", false);

		if (vibro) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(40);
		}
		// The loop is stopped after the player is released and the optional vibration; finish then
		// closes the screen and the interstitial appears if it has loaded.
		running = false;
		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);
		finish();
		displayInterstitial();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		running = false;
		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);
		finish();
		// No ad is shown when the activity is only being recreated for a configuration change.
		if (!isChangingConfigurations()) displayInterstitial();
	}

	/**
	 * onStop finishes the activity too, so moving away ends the signal; the player is left for
	 * onDestroy to release.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		running = false;
		handler.removeCallbacks(task);
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(task);
		finish();
	}
}
