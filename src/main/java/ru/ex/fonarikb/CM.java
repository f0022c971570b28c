/*
 * Drives the camera flash as a torch through the old android.hardware.Camera API. playFlash opens
 * the camera on first use and keeps it open, switching between torch and off by reading the
 * current flash mode. close turns the flash off and releases the camera, after which the next
 * playFlash opens it again. Both methods swallow every exception, so failures pass silently.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

public class CM{
    Camera camera;
    Parameters parameters;
    String flashMode;
    Context context;
    
    public CM(Context ctx){
        context=ctx;

    }
    
    // toggles the camera torch between on and off
    public void playFlash() {
    	try {
            
            if (camera == null) {
                camera = Camera.open();
            }
            
            parameters = camera.getParameters();
            String flashMode = parameters.getFlashMode();
            
            if (flashMode == null) {
                parameters.setFlashMode(Parameters.FLASH_MODE_ON);
                // Of the two modes set, torch is the one setParameters applies; a null mode is
                // handled like off.
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                
            } else if (flashMode.equals(Parameters.FLASH_MODE_OFF)) {
            	parameters.setFlashMode(Parameters.FLASH_MODE_ON);
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                
            } else if (flashMode.equals(Parameters.FLASH_MODE_TORCH)) {
            	parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                // Any other mode, such as auto, falls through and nothing changes.
                camera.stopPreview();
                
            }
	} catch (Exception e) {}
    }
    public void close(){
    	try {
		
		if (camera != null) {
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        camera = null;}
	} catch (Exception e) {}		
    }
}
