package ru.ex.fonarikb;

import android.app.Activity;
import android.os.Bundle;

public class StopAlarm extends Activity {
	
	static MainActivity main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calls torchOff on a new MainActivity, ignores exceptions, then finishes.
		main = new MainActivity();
		
		try {
			main.torchOff(this);
		} catch (Exception e) {}
		
		finish();
	}
}
