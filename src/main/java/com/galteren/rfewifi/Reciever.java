/*
 * Replaces the Parse push receiver's open handling: tapping a notification starts MainActivity
 * with the push intent's extras.
 */
package com.galteren.rfewifi;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class Reciever extends ParsePushBroadcastReceiver {

	@Override
	protected void onPushOpen(Context context, Intent intent) {
		Intent start_intent = new Intent(context, MainActivity.class);
		start_intent.putExtras(intent.getExtras());
	    // Needed because a broadcast receiver's context is not an Activity, so starting one
	    // requires a new task.
	    start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(start_intent);
	}

}
