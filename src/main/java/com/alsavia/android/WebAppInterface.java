/*
 * Bridge whose @JavascriptInterface methods page script can call: it syncs cookies, shows a short
 * toast, and forwards notification and quit requests to MainActivity's interaction object, so
 * mContext must be that activity.
 */
package com.alsavia.android;

import android.content.Context;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/* 
 * JavaScript functions
 * */

public class WebAppInterface {
    Context mContext;

    WebAppInterface(Context c) {
        mContext = c;
    }
    
    @JavascriptInterface
    public void syncCookies() {
		// getInstance throws unless CookieSyncManager.createInstance ran first.
		CookieSyncManager.getInstance().sync();
    }
	
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void affEventClose(String message, String objectInfo, String link) {
		((MainActivity)mContext).interaction.showNotification(message, objectInfo, link);
    }
    @JavascriptInterface
    public void quitApp() {
		((MainActivity)mContext).interaction.quitApp();
    }
}
