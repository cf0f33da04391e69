/*
 * Starts BackgroundFetchService each time any broadcast reaches this receiver, whatever the intent
 * contains.
 */
package gov.mo.modot.now.android.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gov.mo.modot.now.android.app.BackgroundFetchService;

public class BackgroundFetchReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive (Context context, Intent intent)
	{
		Intent serviceIntent = new Intent (context, BackgroundFetchService.class);
		context.startService (serviceIntent);
	}
}
