/*
 * Shows the scren layout full-screen, keeps the screen on and forces the window brightness to
 * full. A tap on the view wired to onClic buzzes for 40 ms if Pref_vibro is on, then finishes.
 */
package ru.ex.fonarikb;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen light: the whole screen white at full brightness. A tap exits.
 */
public class Scren extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		// BRIGHTNESS_OVERRIDE_FULL is set on this window's attributes only, so the system
		// brightness setting itself is left as it was.
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);

		setContentView(R.layout.scren);
	}

	public void onClic(View view) {
		boolean vibro = getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		if (vibro) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
		finish();
	}
}
