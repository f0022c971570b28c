/*
 * Opens the StopAlarm screen when the alarm broadcast arrives, adding the new-task flag that a
 * non-activity context needs to start an activity.
 */
package ru.ex.fonarikb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent arg1) {

	   Intent i = new Intent(context, StopAlarm.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(i);

}
}
