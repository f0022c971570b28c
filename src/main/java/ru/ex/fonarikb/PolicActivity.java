/*
 * Fills the screen with one view that starts red, at full window brightness, and a main-thread
 * Handler swaps it between red and blue every 500 ms. The runnable reposts itself after each swap,
 * so the cycle runs until its pending callback is removed. Both a tap and onDestroy remove it.
 */
package ru.ex.fonarikb;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Police light: the screen alternates red and blue every 500 ms until a tap exits.
 */
public class PolicActivity extends ActionBarActivity {

	View light;
	Handler handler;
	Runnable task;
	/**
	 * This is the colour now shown. It starts true to match the red set in onCreate, so the first
	 * swap, at 500 ms, gives blue.
	 */
	boolean red = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);

		setContentView(R.layout.polic);
		light = findViewById(R.id.polic);
		light.setBackgroundColor(Color.RED);

		handler = new Handler();
		task = new Runnable() {
			public void run() {
				red = !red;
				light.setBackgroundColor(red ? Color.RED : Color.BLUE);
				handler.postDelayed(this, 500);
			}
		};
		handler.postDelayed(task, 500);
	}

	public void onClic(View view) {
		boolean vibro = getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		if (vibro) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
		// The pending runnable is removed before finish so the colour stops changing at the tap,
		// not later when the activity is destroyed.
		handler.removeCallbacks(task);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(task);
	}
}
