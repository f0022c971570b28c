/*
 * Clap detector that toggles the main torch button. onResume sets the threshold to 8 and starts
 * only once, guarded by mRunning. start opens the SoundMeter, takes a dim-screen wake lock and
 * schedules the Run task after one second on a Handler bound to the constructing thread. Each run
 * reads the amplitude, flips MainActivity's toggle when the amplitude exceeds the threshold and
 * Pref_xlopok allows, then reschedules itself; stop removes the pending run, releases the lock and
 * stops the meter.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Microfon {

    int mThreshold;
    SoundMeter mSensor;
    PowerManager.WakeLock mWakeLock;
    Handler mHandler;
    boolean mRunning;
    Runnable mPollTask;
    Context context;
    
    final static ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    
    public Microfon(Context c){
        context = c;
        mSensor = new SoundMeter(); 
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");   
        mRunning = false;
        
        
        mHandler = new Handler();
        mPollTask = new Run();

    }
    // polls the microphone once a second; a loud clap toggles the torch
    class Run implements Runnable {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            if(amp>mThreshold)
            	if (context.getSharedPreferences("Pref_xlopok", Context.MODE_PRIVATE).getBoolean("true", true)==true){   toggleTorch();}
                 mHandler.postDelayed(mPollTask, 1000);
        }
    }
    void toggleTorch(){
        MainActivity.tog_power(context);
    }
    void start() {
        mSensor.start();
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }


        mHandler.postDelayed(mPollTask, 1000);
    }

    void initializeApplicationConstants() {
        mThreshold = 8;
    }
    void stop(){
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
       
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        mRunning = false;
        
    }
    public void onResume() {
        initializeApplicationConstants();  
        if (!mRunning) {
            mRunning = true;
            start();
        }
        
    }
}
