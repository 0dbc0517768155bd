/*
 * Drives WebViewProcesser through Robolectric. A listener supplies the URL, the GET method and the
 * query parameters, startMe is called from a plain Activity, and the Intent it starts is used to
 * build the WebViewProcesser activity. The tests then reach into the view tree and call the
 * shadow's WebViewClient and WebChromeClient directly. They check page loading, the title, the
 * hand-back of a return address, back navigation, the empty-URL path, SSL error handling and tel:
 * links.
 */
package com.dorrira.MyDroidLib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewProcesserTest {

    /**
     * Stores the last targetUrl given to onWebViewProcess in handedBack, so a test can see what
     * the activity passed back.
     */
    private static class Listener implements WebViewProcessListener {
        final String url;
        String handedBack;

        Listener(String url) {
            this.url = url;
        }

        @Override
        public HttpRequestMethodType getRequestMethod() {
            return HttpRequestMethodType.HTTP_GET;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map<String, String> getParameters() {
            // The insertion order of the LinkedHashMap fixes the query as q first, then lang. With
            // the space in "a b" encoded as "+", the expected URL ends in ?q=a+b&lang=en.
            Map<String, String> parameters = new LinkedHashMap<>();
            parameters.put("q", "a b");
            parameters.put("lang", "en");
            return parameters;
        }

        @Override
        public void onWebViewProcess(Activity activity, String targetUrl) {
            handedBack = targetUrl;
        }
    }

    /**
     * Starts WebViewProcesser from the Intent that startMe actually fired, after checking that it
     * targets WebViewProcesser. The activity therefore sees whatever extras startMe attached.
     */
    private WebViewProcesser start(Listener listener) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewProcesser.startMe(caller, listener);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewProcesser.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewProcesser.class, started).setup().get();
    }

    @Test
    public void loadsTheUrlWithItsQueryShowsTheTitleAndHandsBackAReturnAddress() {
        Listener listener = new Listener("https://pay.test/start");
        WebViewProcesser activity = start(listener);
        // The root layout's child 0 is a group with the title TextView at index 0, and its child 1
        // is the WebView. These casts break if that layout order changes.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(1);

        assertEquals("https://pay.test/start?q=a+b&lang=en", shadowOf(webView).getLastLoadedUrl());

        // The title is driven by calling the chrome client's callback directly, because no page
        // really loads under Robolectric.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Checkout");
        assertEquals("Checkout", title.getText().toString());

        // A page start at this address must reach the listener unchanged, which handedBack
        // confirms.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://registration.return.vendor.example/ok", null);
        assertEquals("https://registration.return.vendor.example/ok", listener.handedBack);

        // With canGoBack set to true, the back key is expected to call goBack on the WebView once
        // rather than finish the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void anEmptyUrlShowsAToastAndFinishes() {
        WebViewProcesser activity = start(new Listener(""));

        // The expected text has two spaces because the empty URL sits between "url " and " is
        // null....".
        assertEquals("url  is null....", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continuingPastABadCertificateLoadsNothingAndAPhoneLinkOnlyOpensTheDialer() {
        WebViewProcesser activity = start(new Listener("https://pay.test/start"));
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        final StringBuilder decisions = new StringBuilder();
        // Records each decision the activity makes on the handler, so the test can tell proceed
        // from cancel.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                decisions.append("proceed");
            }

            @Override
            public void cancel() {
                decisions.append("cancel");
            }
        };

        client.onReceivedSslError(webView, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the recorded decision is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the positive button is clicked, only cancel is recorded, so the page behind
        // the bad certificate is never loaded.
        assertEquals("cancel", decisions.toString());

        // Returning true means the WebView does not load the tel: link itself. The dialer Intent
        // is started instead, and the activity stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }
}
