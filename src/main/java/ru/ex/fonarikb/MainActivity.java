/*
 * Main torch screen built around a toggle button. onCreate creates the camera wrapper, starts the
 * Sensors listener and Microfon clap polling, loads ads, and lights the torch at once when
 * Pref_start is set. Each toggle change vibrates, plays sound per settings and toggles the torch;
 * with Pref_stop set it also schedules or cancels an alarm two minutes ahead that fires
 * AlarmReceiver. The static tog and tog_power let Microfon and MenuActivity work the live button
 * without a reference to this instance, and onDestroy releases camera, alarm, sound, sensors and
 * microphone.
 */
package ru.ex.fonarikb;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class MainActivity extends ActionBarActivity{
	 AlarmManager alarmManager;
	 PendingIntent pendingIntent;
	 private AdView adView;
	 
	 
	 public Microfon microfon;
	    public Sensors sensors;
	  /**
	   * Mirrors the toggle's checked state; tog_power(Context) reads it to choose which way to
	   * flip.
	   */
	  static boolean tog;
	String url="market://search?q=pub:ExamplePublisher";
	SharedPreferences prefSound;
	/**
	 * Static so tog_power(Context) and torchOff reach the live button; it holds the button of the
	 * most recent onCreate.
	 */
	static ToggleButton tog_power;
	static MediaPlayer mediaPlayer;
	private InterstitialAd interstitial;
	static CM cm;
	static String[] CONTENT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		tog_power=(ToggleButton) findViewById(R.id.tog_power);
		cm=new CM(getApplicationContext());	
		alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
		 sensors = new Sensors(getApplicationContext());
	        sensors.registerSensorListener();
	        
	        microfon=new Microfon(getApplicationContext());
	        microfon.onResume();
		// Releases a player left in the static field by an earlier instance.
		mediaStop();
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
		// optionally switch the torch on right at start
		boolean start=getSharedPreferences("Pref_start", MODE_PRIVATE).getBoolean("true", false);
		if (start==true){
			    
				 mediaStop();
			  boolean stop=getSharedPreferences("Pref_stop", MODE_PRIVATE).getBoolean("true", false);
			  if (stop) {  alarm(); }
			
		        prefSound=getSharedPreferences("Pref_sound", MODE_PRIVATE);
				boolean sound=prefSound.getBoolean("true", false);
				if (sound==true){
					          mediaPlayer = MediaPlayer.create(this, R.raw.zvuk);
						       mediaPlayer.start();
					    }	 
				 
		vibro();
			
		// The torch lights and the button is checked before the listener below is attached, so
		// setChecked here fires no callback and the torch is not toggled a second time.
		cm.playFlash();		
		tog_power.setChecked(start);
		
		}
		tog=start;
		tog_power.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
				tog=isChecked;
				vibro();
			mediaStop();	
				mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.zvuk);
				prefSound=getSharedPreferences("Pref_sound", MODE_PRIVATE);
				boolean sound=prefSound.getBoolean("true", false);
				if (sound==true) mediaPlayer.start();
				// Both branches toggle the torch the same way; its direction comes from the
				// camera's current flash mode, not from isChecked, so button and torch stay in
				// step only if they start in step.
				if (isChecked==false) {   
					boolean stop=getSharedPreferences("Pref_stop", MODE_PRIVATE).getBoolean("true", false);
					if (stop) alarm_stop();
				cm.playFlash();}
				else {
					boolean stop=getSharedPreferences("Pref_stop", MODE_PRIVATE).getBoolean("true", false);
				if (stop) alarm();
				cm.playFlash();
				}
				
			}
		});

		
	}
	
// schedules the auto-off alarm two minutes from now
public void alarm(){
	
    Intent myIntent = new Intent(MainActivity.this,AlarmReceiver.class);
    // Request code 0 and no flags give the same PendingIntent for the same intent on each call, so
    // a new alarm replaces the pending one and alarm_stop cancels it.
    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, myIntent, 0);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // Example: called at 10:00:30, the alarm fires at 10:02:30, waking the device if it is asleep.
    calendar.add(Calendar.MINUTE, 2);
   
    alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
    
   
}

public void alarm_stop(){
	    
		   if (alarmManager!=null){
	        
			   
			   alarmManager.cancel(pendingIntent);
		   }
	    }
public void menuClick(View v)
{
	Intent intent = new Intent(MainActivity.this, MenuActivity.class);
	MainActivity.this.startActivity(intent);
	mediaStop();
	vibro();
	displayInterstitial();
		}
public void setingClick(View v)
{
	Intent intent = new Intent(MainActivity.this, SetingActivity.class);
	MainActivity.this.startActivity(intent);
	mediaStop();
	vibro();
	displayInterstitial();
		}
	/**
	 * Acts only on static state, so it works even on an instance the system never started.
	 * Unchecking fires the live listener, which toggles the torch, and close then releases the
	 * camera either way; if the button is already unchecked, no callback fires.
	 */
	public void torchOff(Activity activity)
		{
		tog_power.setChecked(false);
		cm.close();
		mediaStop();
		}
		public void vibro(){
		 boolean vibro=getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		  if (vibro==true){
		  			  ((Vibrator) getSystemService( Context.VIBRATOR_SERVICE )).vibrate(40 ); }}
		public void mediaStop (){
			if (mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();	
				mediaPlayer=null;
				}
		}
		/**
		 * Only flips the button; the checked-change listener does the torch, sound and alarm work.
		 * Microfon calls it through a handler on the main thread.
		 */
		public static void tog_power(Context context) {
			if (tog==true) tog_power.setChecked(false);
			else{tog_power.setChecked(true);}			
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
		    cm.close();
			alarm_stop();
			mediaStop();
			  sensors.unregisterSensorListener();
			    microfon.stop();
			finish();
			if (!isChangingConfigurations()) displayInterstitial();			
	}
	}
