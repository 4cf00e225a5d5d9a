/*
 * Builds and posts status-bar notifications that reopen MainActivity with a link, asks the user to
 * confirm quitting, and runs script strings in MainActivity's web view. All three paths cast the
 * shared static mContext to MainActivity, so it must hold that activity before any call. The
 * static javascriptFunction uses whatever context the most recently constructed instance stored.
 */
package com.selvibex.android;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

public class InteractionApp {

	/**
	 * Static, so every instance and javascriptFunction share it; each new InteractionApp
	 * overwrites it.
	 */
	static Context mContext; /* MainActivity > Context */

	private Notification myNotification;
	
	private NotificationManager notificationManager;
	
	InteractionApp(Context c) {
		mContext = c;
	}
	
	/*
	* Display a new notification that opens the given link in MainActivity
	*/
	public void showNotification(String title, String msg, String link){

        // The cast keeps only the low 32 bits of the clock, so each PendingIntent usually gets a
        // fresh request code and FLAG_UPDATE_CURRENT does not rewrite the link extra of an earlier
        // notification.
        int requestID = (int) System.currentTimeMillis();
        
		long when = System.currentTimeMillis(); // notification time
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// set the icon, the scrolling text and timestamp
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {  
		    myNotification = new Notification(R.drawable.ic_launcher, title, when);
        } else {  
		    myNotification = new Notification(R.drawable.ic_notif_icon, title, when);
        }  
		
		Intent myIntent = new Intent(mContext, MainActivity.class);
		myIntent.putExtra("link", link);
		// If MainActivity is already on top, it gets this intent through onNewIntent instead of a
		// new instance being started.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(mContext, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Only silent mode skips sound and vibration; vibrate-only and normal modes both reach the
		// default branch and get both.
		switch (audioManager.getRingerMode()) {
		    case AudioManager.RINGER_MODE_SILENT:
		        break;
		    default:
				myNotification.sound = Settings.System.DEFAULT_NOTIFICATION_URI; // play the default sound
				// Times in milliseconds: wait 100, vibrate 100, pause 100.
				myNotification.vibrate = new long[] { 100, 100, 100 }; // vibrate the phone
		        break;
		}
	
		// Auto-cancel removes the notice once the user taps it.
		myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	
		myNotification.setLatestEventInfo(mContext, title, msg,
				pendingNotificationIntent);
		
		// The link is the tag and the id is fixed at 0, so a second notice for the same link
		// replaces the first, while different links stack.
		notificationManager.notify(link, 0, myNotification);
	}
	
	/*
	* Ask for confirmation, then quit the application
	*/
	public void quitApp() {
		String quitapp_message = mContext.getResources().getString(R.string.quitapp_message);
		String button_yes = mContext.getResources().getString(R.string.button_yes);
		String button_no = mContext.getResources().getString(R.string.button_no);
		
		// The no button has no listener and only closes the dialog; yes hands off to
		// MainActivity.quitApp.
		new AlertDialog.Builder(mContext).setMessage(quitapp_message).setPositiveButton(button_yes,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((MainActivity)mContext).quitApp();
			}
		}).setNegativeButton(button_no, null).show();
	}
	
	/**
	 * The "javascript:" prefix makes loadUrl run the string as script in the current page; for
	 * example, "init()" becomes "javascript:init()".
	 */
	public static void javascriptFunction(String function) {
		((MainActivity)mContext).view.loadUrl("javascript:" + function);
	}
}
