/*
 * Turns the needle image toward magnetic north, fed by the accelerometer and the magnetic-field
 * sensor. onResume registers both sensors and onPause unregisters them, so events arrive only
 * while the activity is in the foreground. onSensorChanged keeps the latest reading of each sensor
 * in the fields and computes a heading only once both have arrived. onClic ends the screen, with a
 * short buzz if the vibration setting is on.
 */
package ru.ex.fonarikb;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Compass: the needle is turned to magnetic north from the accelerometer and the magnetic-field
 * sensor, listened to while the screen is shown. A tap exits.
 */
public class CompassView extends ActionBarActivity implements SensorEventListener {

	SensorManager sensorManager;
	ImageView needle;
	/**
	 * These hold the latest reading from each sensor. Both stay null until that sensor sends its
	 * first event, and until then no heading is computed.
	 */
	float[] gravity, geomagnetic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		setContentView(R.layout.compass);
		needle = (ImageView) findViewById(R.id.needle);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The values are cloned because a SensorEvent's array may be reused by the framework for
		// later events.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) geomagnetic = event.values.clone();
		if (gravity == null || geomagnetic == null) return;
		float[] rotation = new float[9];
		// getRotationMatrix returns false when the two readings cannot give a matrix, for instance
		// in free fall. In that case the needle keeps its last angle.
		if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return;
		float[] orientation = new float[3];
		SensorManager.getOrientation(rotation, orientation);
		// orientation[0] is the phone's heading from magnetic north; the needle turns back by it
		needle.setRotation((float) -Math.toDegrees(orientation[0]));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onClic(View view) {
		// Vibration stays off unless Pref_vibro holds true under the key "true".
		boolean vibro = getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		if (vibro) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
		finish();
	}
}
