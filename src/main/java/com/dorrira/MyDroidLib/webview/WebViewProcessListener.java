/*
 * Supplies the request method, URL and parameters to the web view screen, and receives intercepted
 * destination URLs.
 */
package com.dorrira.MyDroidLib.webview;

import android.app.Activity;

import java.util.Map;

public interface WebViewProcessListener {

    HttpRequestMethodType getRequestMethod();
    String getUrl();
    Map<String, String> getParameters();

    void onWebViewProcess(Activity activity , String targetUrl);
}
