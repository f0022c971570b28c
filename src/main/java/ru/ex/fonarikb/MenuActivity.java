/*
 * Menu screen that shows a grid of cells and sends each tap to a mode screen or an app store page.
 * onCreate sets up the grid with AdapterMenu and loads banner and interstitial ads. The click
 * listener vibrates when Pref_vibro is set, then dispatches on the cell position, and two cells
 * first switch off the main screen's torch through MainActivity's static state. Leaving, by the
 * red button or by destruction, shows the interstitial if it has loaded.
 */
package ru.ex.fonarikb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MenuActivity extends ActionBarActivity {
	AdapterMenu imAdapter;
	private AdView adView;
	 String url_mar="market://details?id=ru.ex.fonarik";
	 String url_rel="market://details?id=ru.sound.relaxb";
	 static CM cm; 
	 static MainActivity main;
	GridView gridView;
	private InterstitialAd interstitial;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getSupportActionBar().hide();
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(R.layout.menu);
		 cm=new CM(getApplicationContext());
		 // This instance is made with new, not taken from the running screen. Only torchOff is
		 // called on it, and that touches MainActivity's static fields.
		 main=new MainActivity();
		// The click handler maps positions 0 to 8; a tap on any other position only vibrates.
		imAdapter=new AdapterMenu(this);
		 gridView=(GridView)findViewById(R.id.gridView1); 
		
		gridView.setAdapter(imAdapter);
		gridView.setDrawSelectorOnTop(true);
		
		 	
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
       
		 
		  // each grid cell opens a mode screen or a store page
		  gridView.setOnItemClickListener(new OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	 // Vibration comes first, for every cell, before any navigation.
		        	 boolean vibro=getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
			          if (vibro==true)
			          {
			          ((Vibrator) MenuActivity.this.getSystemService( Context.VIBRATOR_SERVICE )).vibrate(40 );}
		     // These are separate ifs, but each tests a distinct position, so at most one branch
		     // runs per tap.
		     if (position==0){
		    	 Intent intent = new Intent(MenuActivity.this, Scren.class);
		 		MenuActivity.this.startActivity(intent);
		    	 
		     }
		     if (position==1){
		    	 Intent intent = new Intent(MenuActivity.this, PolicActivity.class);
		 		MenuActivity.this.startActivity(intent);
		    	 
		     }
		     if (position==2){
		    	 Intent intent = new Intent(MenuActivity.this, Svetofor.class);
		 		MenuActivity.this.startActivity(intent);
		    	 
		     }
		     if (position==3){
		    	 Intent intent = new Intent(MenuActivity.this, SvetomusActivity.class);
		 		MenuActivity.this.startActivity(intent);
		    	 
		     }
		     // Releases the camera held by MainActivity's static CM and unchecks its toggle before
		     // opening these screens; ButAcnivity, for one, opens the camera through its own CM,
		     // and the old Camera API lets only one client hold the camera.
		     if (position==4){
			    		main.torchOff(MenuActivity.this);
		    	 Intent intent = new Intent(MenuActivity.this, StrobosActivity.class);
		 		MenuActivity.this.startActivity(intent);
		    	 
		     }
		     if (position==5){main.torchOff(MenuActivity.this);
		    	 Intent intent = new Intent(MenuActivity.this, ButAcnivity.class);
		 		MenuActivity.this.startActivity(intent);
		     }
			     if (position==6){
			    	 Intent intent = new Intent(MenuActivity.this, CompassView.class);
			 		MenuActivity.this.startActivity(intent);
			    	 
		    	 
		     }
			     // If no app handles a market URI, startActivity throws ActivityNotFoundException;
			     // then the store cells do nothing.
			     try {
			     // Opens the store page through a market URI with ACTION_VIEW, handled by
			     // whichever app claims that scheme.
			     if (position==7){Intent i = new Intent(Intent.ACTION_VIEW);
         	   i.setData(Uri.parse(url_mar));
         	    startActivity(i);
		    	 
		     }
	if (position==8){
		Random rnd=new Random();
		// nextInt(4) returns 0 to 3, so exactly one of the four URIs below opens; for example, pos
		// 2 opens the third.
		int pos=rnd.nextInt(4);
		if (pos==0) {Intent i = new Intent(Intent.ACTION_VIEW);
         	   i.setData(Uri.parse("market://details?id=ru.sound.relaxb"));
         	    startActivity(i);
		    	 }
		if (pos==1) {Intent i = new Intent(Intent.ACTION_VIEW);
      	   i.setData(Uri.parse("market://details?id=ru.example.kats"));
      	    startActivity(i);
		    	 }
		if (pos==2) {Intent i = new Intent(Intent.ACTION_VIEW);
      	   i.setData(Uri.parse("market://details?id=com.ex.fotobeard"));
      	    startActivity(i);
		    	 }
		if (pos==3) {Intent i = new Intent(Intent.ACTION_VIEW);
      	   i.setData(Uri.parse("market://details?id=com.ex.fotoglasses"));
      	    startActivity(i);
		    	 }
		
		
}
			     } catch (ActivityNotFoundException e) {}
		     
			     
		        }
		    });
		  
		  
		 
	}
	/**
	 * Shows nothing and requests no new ad when the interstitial has not finished loading.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Releases the banner; the interstitial is shown only when the screen is not being
		// recreated and the ad has loaded.
		adView.destroy();
		 finish();
		 if (!isChangingConfigurations()) displayInterstitial();
	}
	/**
	 * Exit handler: optional vibration, finish, then the interstitial if it has loaded.
	 */
	public void onRedButtonClick(View v){
		 boolean vibro=getSharedPreferences("Pref_vibro", MODE_PRIVATE).getBoolean("true", false);
		  if (vibro==true){((Vibrator) MenuActivity.this.getSystemService( Context.VIBRATOR_SERVICE )).vibrate(40 );}
		finish();
		displayInterstitial();		
		}
	
	
}
