/*
 * Settings screen: onCreate reads six on/off settings and two integer levels from separate private
 * preference files, shows them in toggles and seek bars, and then installs listeners that commit
 * every change straight back. Each boolean setting is stored under the key "true" in its own file.
 * Other screens read the same files (the strobe and traffic-light screens read Pref_vibro, and the
 * traffic-light screen also reads Pref_sound), so file names, keys and defaults must stay in step
 * with them. A banner ad is attached and an interstitial is preloaded so that the exit paths can
 * show it. The sound toggle and both exit paths share the static mediaPlayer, which is always
 * released before a new one is created.
 */
package ru.ex.fonarikb;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SetingActivity extends ActionBarActivity {

	SeekBar seekbar, seekbar2;
	/**
	 * Filled in onCreate from R.array.cont_menu. Indices 0 to 5 label the six toggles, and 6 and 7
	 * prefix the two counters, so the array needs at least eight entries or setText throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String CONTENT[];
	TextView count, count2;
	/**
	 * These are shown and hidden together with the two seek bars and their counters whenever the
	 * vstr setting changes.
	 */
	View view, view2;
	private AdView adView;
	private InterstitialAd interstitial;
	public Microfon microfon;

	static ToggleButton tog_sound;
	/**
	 * Shared by the sound preview, onClick and onDestroy. Each path stops, releases and nulls the
	 * current player before another is made, so an earlier preview never keeps playing.
	 */
	static MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.seting);

		// The banner is built in code and added to the AdMobADV container from the layout;
		// onDestroy destroys it.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Loading starts now so the ad may be ready by the time displayInterstitial runs on exit.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

		// Create ad request.
		AdRequest adRequesti = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequesti);

		// The defaults here are what a fresh install shows: sound, vibration, start and stop are
		// off, while xlopok and vstr are on.
		SharedPreferences pref_sound = getSharedPreferences(
				"Pref_sound", MODE_PRIVATE);
		final boolean sound = pref_sound.getBoolean("true", false);

		SharedPreferences pref_vibro = getSharedPreferences(
				"Pref_vibro", MODE_PRIVATE);
		final boolean vibro = pref_vibro.getBoolean("true", false);

		SharedPreferences pref_start = getSharedPreferences(
				"Pref_start", MODE_PRIVATE);
		final boolean start = pref_start.getBoolean("true", false);

		SharedPreferences pref_stop = getSharedPreferences(
				"Pref_stop", MODE_PRIVATE);
		final boolean stop = pref_stop.getBoolean("true", false);

		SharedPreferences pref_xlopok = getSharedPreferences(
				"Pref_xlopok", MODE_PRIVATE);
		final boolean xlopok = pref_xlopok.getBoolean("true", true);

		SharedPreferences pref_vstr = getSharedPreferences(
				"Pref_vstr", MODE_PRIVATE);
		final boolean vstr = pref_vstr.getBoolean("true", true);

		SharedPreferences pref_kol = getSharedPreferences("Pref_kol",
				MODE_PRIVATE);
		final int kol = pref_kol.getInt("kol", 4);

		SharedPreferences pref_chust = getSharedPreferences(
				"Pref_chust", MODE_PRIVATE);
		final int chust = pref_chust.getInt("chust", 2);

		seekbar = (SeekBar) findViewById(R.id.seekBar);
		seekbar2 = (SeekBar) findViewById(R.id.seekBar2);
		// The maxima bound what can be saved: kol ranges from 0 to 10 and chust from 0 to 20,
		// because the listeners store progress unchanged. Progress is restored before the
		// listeners are attached, so loading a stored value does not write it back.
		seekbar.setMax(10);
		seekbar.setProgress(kol);
		seekbar2.setMax(20);
		seekbar2.setProgress(chust);

		count = (TextView) findViewById(R.id.count);
		count2 = (TextView) findViewById(R.id.count2);

		view = findViewById(R.id.view);
		view2 = findViewById(R.id.view2);

		CONTENT = getResources().getStringArray(R.array.cont_menu);

		ToggleButton tog_sound = (ToggleButton) findViewById(R.id.tog_sound);
		ToggleButton tog_vibro = (ToggleButton) findViewById(R.id.tog_vibro);
		ToggleButton tog_start = (ToggleButton) findViewById(R.id.tog_start);
		ToggleButton tog_stop = (ToggleButton) findViewById(R.id.tog_stop);
		ToggleButton tog_xlopok = (ToggleButton) findViewById(R.id.tog_xlopok);
		ToggleButton tog_vstr = (ToggleButton) findViewById(R.id.tog_vstr);

		TextView text_sound = (TextView) findViewById(R.id.text_sound);
		TextView text_vibro = (TextView) findViewById(R.id.text_vibro);
		TextView text_start = (TextView) findViewById(R.id.text_start);
		TextView text_stop = (TextView) findViewById(R.id.text_stop);
		TextView text_xlopok = (TextView) findViewById(R.id.text_xlopok);
		TextView text_vstr = (TextView) findViewById(R.id.text_vstr);

		text_sound.setText(CONTENT[0]);
		text_vibro.setText(CONTENT[1]);
		text_start.setText(CONTENT[2]);
		text_stop.setText(CONTENT[3]);
		text_xlopok.setText(CONTENT[4]);
		text_vstr.setText(CONTENT[5]);
		// The counter shows the label plus the number; on a fresh install that is CONTENT[6]
		// followed by " 4".
		count.setText(CONTENT[6] + " " + kol);
		count2.setText(CONTENT[7] + " " + chust);

		// Checked states are restored before any listener exists, so opening the screen does not
		// rewrite preferences, vibrate or play the sound.
		tog_sound.setChecked(sound);
		tog_vibro.setChecked(vibro);
		tog_start.setChecked(start);
		tog_stop.setChecked(stop);
		tog_xlopok.setChecked(xlopok);
		tog_vstr.setChecked(vstr);

		// INVISIBLE rather than GONE keeps the space of the level controls, so the rows below do
		// not shift when vstr is toggled.
		if (vstr) {
			seekbar.setVisibility(View.VISIBLE);
			seekbar2.setVisibility(View.VISIBLE);
			count.setVisibility(View.VISIBLE);
			count2.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);

		} else {

			seekbar.setVisibility(View.INVISIBLE);
			seekbar2.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			count2.setVisibility(View.INVISIBLE);
			view.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
		}

		// Every progress step, including each step of a drag, updates the counter and
		// synchronously commits the value to Pref_chust under "chust". The tracking callbacks stay
		// empty because saving already happens here.
		seekbar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				count2.setText(CONTENT[7] + " " + progress);

				SharedPreferences pref_chust = getSharedPreferences(
						"Pref_chust", MODE_PRIVATE);
				SharedPreferences.Editor ed = pref_chust.edit();
				ed.putInt("chust", progress);
				ed.commit();
			}
		});
		// Mirrors the chust listener, but for Pref_kol under the key "kol".
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				count.setText(CONTENT[6] + " " + progress);

				SharedPreferences pref_kol = getSharedPreferences(
						"Pref_kol", MODE_PRIVATE);
				SharedPreferences.Editor ed = pref_kol.edit();
				ed.putInt("kol", progress);
				ed.commit();
			}
		});
		// Both branches commit tog_vstr.isChecked(), which equals isChecked here. The branch only
		// decides whether the same six views as in onCreate become visible or invisible.
		tog_vstr.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SharedPreferences pref_vstr = getSharedPreferences(
						"Pref_vstr", MODE_PRIVATE);

				if (tog_vstr.isChecked()) {

					SharedPreferences.Editor ed = pref_vstr.edit();
					ed.putBoolean("true", tog_vstr.isChecked());
					ed.commit();

					seekbar.setVisibility(View.VISIBLE);
					seekbar2.setVisibility(View.VISIBLE);
					count.setVisibility(View.VISIBLE);
					count2.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					view2.setVisibility(View.VISIBLE);

				} else {
					SharedPreferences.Editor ed = pref_vstr.edit();
					ed.putBoolean("true", tog_vstr.isChecked());
					ed.commit();

					seekbar.setVisibility(View.INVISIBLE);
					seekbar2.setVisibility(View.INVISIBLE);
					count.setVisibility(View.INVISIBLE);
					count2.setVisibility(View.INVISIBLE);
					view.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);

				}
			}
		});
		// The xlopok, stop and start toggles only persist their state; both branches commit the
		// same value, the toggle's current state.
		tog_xlopok.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SharedPreferences pref_xlopok = getSharedPreferences(
						"Pref_xlopok", MODE_PRIVATE);

				if (tog_xlopok.isChecked()) {

					SharedPreferences.Editor ed = pref_xlopok.edit();
					ed.putBoolean("true", tog_xlopok.isChecked());
					ed.commit();

				} else {

					SharedPreferences.Editor ed = pref_xlopok.edit();
					ed.putBoolean("true", tog_xlopok.isChecked());
					ed.commit();
				}
			}
		});
		tog_stop.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SharedPreferences pref_stop = getSharedPreferences(
						"Pref_stop", MODE_PRIVATE);

				if (tog_stop.isChecked()) {

					SharedPreferences.Editor ed = pref_stop.edit();
					ed.putBoolean("true", tog_stop.isChecked());
					ed.commit();

				} else {

					SharedPreferences.Editor ed = pref_stop.edit();
					ed.putBoolean("true", tog_stop.isChecked());
					ed.commit();
				}
			}
		});
		tog_start.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SharedPreferences pref_start = getSharedPreferences(
						"Pref_start", MODE_PRIVATE);

				if (tog_start.isChecked()) {

					SharedPreferences.Editor ed = pref_start.edit();
					ed.putBoolean("true", tog_start.isChecked());
					ed.commit();

				} else {

					SharedPreferences.Editor ed = pref_start.edit();
					ed.putBoolean("true", tog_start.isChecked());
					ed.commit();
				}
			}
		});
		// Turning vibration on also gives a 40 ms pulse as feedback, the same length the exit
		// handlers use when Pref_vibro is set.
		tog_vibro.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SharedPreferences pref_vibro = getSharedPreferences(
						"Pref_vibro", MODE_PRIVATE);

				if (tog_vibro.isChecked()) {

					SharedPreferences.Editor ed = pref_vibro.edit();
					ed.putBoolean("true", tog_vibro.isChecked());
					ed.commit();

					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(40);

				} else {

					SharedPreferences.Editor ed = pref_vibro.edit();
					ed.putBoolean("true", tog_vibro.isChecked());
					ed.commit();
				}
			}
		});
		// Turning sound on saves the flag and plays R.raw.zvuk once as a preview, after releasing
		// any earlier player. Turning it off stops the preview before the flag is saved.
		tog_sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences pref_sound = getSharedPreferences(
						"Pref_sound", MODE_PRIVATE);

				if (tog_sound.isChecked()) {

					SharedPreferences.Editor ed = pref_sound.edit();
					ed.putBoolean("true", tog_sound.isChecked());
					ed.commit();
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					mediaPlayer = MediaPlayer.create(SetingActivity.this,
							R.raw.zvuk);
					mediaPlayer.start();

				} else {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					SharedPreferences.Editor ed = pref_sound.edit();
					ed.putBoolean("true", tog_sound.isChecked());
					ed.commit();
				}

			}
		});
	}

	/**
	 * The ad is shown only if it has finished loading; otherwise the exit goes ahead with no ad.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Releases the banner and any preview player. The interstitial is skipped when destruction
	 * comes from a configuration change such as rotation, because the activity is then recreated
	 * rather than left.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		adView.destroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
		if (!isChangingConfigurations()) displayInterstitial();
	}

	/**
	 * Leaves the screen: stops any sound preview, vibrates for 40 ms if Pref_vibro is on, then
	 * finishes and shows the interstitial if it has loaded.
	 */
	public void onClick(View view) {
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

		finish();
		displayInterstitial();
	}
}
