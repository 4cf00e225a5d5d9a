/*
 * Drives a Robolectric-built MainActivity through the WebAppInterface it registers under
 * "Android", calling it as page script would. Each test checks one outcome: the URL last loaded,
 * the newest toast, stored cookies, posted notifications, the quit dialog or the activity's
 * finishing state. A new test instance, and so a fresh activity on its home page, is made for
 * every test.
 */
package com.selvibex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The drawable each notification must use as its icon.
	 */
	static final int ICON = R.drawable.ic_notif_icon;

	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();
	/**
	 * Taken from the WebView's registered interfaces rather than built, so calls hit the object
	 * the page sees.
	 */
	WebAppInterface page = (WebAppInterface) shadowOf(activity.view).getJavascriptInterface("Android");

	String loaded() {
		// Uses the activity field at call time, so reassigning it in start() redirects this check.
		return shadowOf(activity.view).getLastLoadedUrl();
	}

	@Test
	public void start() {
		assertEquals(activity.getString(R.string.home_url), loaded());
		// With this "link" extra the new activity opens that URL instead of home_url.
		Intent intent = new Intent(activity, MainActivity.class).putExtra("link", "http://localhost/a");
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("http://localhost/a", loaded());
	}

	@Test
	public void showToast() {
		page.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncCookies() {
		CookieManager.getInstance().setCookie("http://localhost/", "k=v");
		page.syncCookies();
		assertEquals("k=v", CookieManager.getInstance().getCookie("http://localhost/"));
	}

	@Test
	public void affEventClose() {
		ShadowNotificationManager manager = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		page.affEventClose("title", "text", "http://localhost/x");
		// Notifications are keyed by the link as tag and 0 as id, so reposting the same link keeps
		// the count at 1 and another link makes 2.
		Notification n = manager.getNotification("http://localhost/x", 0);
		assertEquals("title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ICON, n.icon);
		assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, n.sound);
		assertNotNull(n.vibrate);
		// Stands in for a tap by handing the saved intent to onNewIntent, which loads its link.
		controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("http://localhost/x", loaded());

		page.affEventClose("again", "text", "http://localhost/x");
		assertEquals(1, manager.size());
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Posted after the ringer was silenced, so sound and vibrate are expected to be null.
		page.affEventClose("other", "text", "http://localhost/y");
		assertEquals(2, manager.size());
		n = manager.getNotification("http://localhost/y", 0);
		assertNull(n.sound);
		assertNull(n.vibrate);
	}

	@Test
	public void quitApp() {
		page.quitApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quitapp_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs work queued on the main looper by the click before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		page.quitApp();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void javascriptFunction() {
		InteractionApp.javascriptFunction("go()");
		// No activity is passed to the static call, yet the assertion expects the script URL in
		// this activity's view.
		assertEquals("javascript:go()", loaded());
	}
}
