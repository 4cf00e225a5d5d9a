package com.selvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Shows the brand's site; the page reaches the app through the "Android" interface
 */
public class MainActivity extends Activity {
	
	WebView view;
	
	InteractionApp interaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		interaction = new InteractionApp(this);
		view = new WebView(this);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(new WebViewClient());
		view.addJavascriptInterface(new WebAppInterface(this), "Android");
		setContentView(view);
		String link = getIntent().getStringExtra("link");
		view.loadUrl(link != null ? link : getString(R.string.home_url));
	}
	
	/*
	* A notification tapped while the activity is on top
	*/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		view.loadUrl(intent.getStringExtra("link"));
	}
	
	public void quitApp() {
		finish();
	}
}
