/*
 * Shows a portrait activity with a title bar and a WebView, loading a URL that a caller hands in
 * through startMe. startMe stores the listener in a static field before starting the activity, so
 * the listener is already set when onCreate runs. initAndAddView builds the views, encodes the
 * listener's parameters and stops early when the listener or URL is missing. setUpWebView
 * configures the WebView and installs clients that send dial links, .apk links and certain return
 * URLs away from normal loading. It then issues the request as GET or POST. A progress dialog
 * appears when a page starts and is hidden when it finishes or fails.
 */
package com.dorrira.MyDroidLib.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrira.MyDroidLib.util.MyLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class WebViewProcesser extends Activity {

    private WebView commWebView;
    private ProgressDialog progress;
    private TextView app_webViewTitle, goBackTitle;
    /**
     * Static, so it is shared by startMe and whichever instance runs next. Each startMe call
     * replaces it.
     */
    private static WebViewProcessListener processListener;
    /**
     * httpRequestData holds the form-encoded parameters, such as "a=1&b=2". It stays null when the
     * listener gives no parameters.
     */
    private String loadingUrl, httpRequestData;
    private static final String charset = "UTF-8";

    private boolean ssl_warning_flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait and keeps the soft keyboard hidden while this activity is
        // shown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initAndAddView();
    }

    private void initAndAddView() {
        // The root is a vertical LinearLayout: a title bar with a centered title and a
        // right-aligned Back label, then the WebView filling the remaining height.
        LinearLayout layout_root = new LinearLayout(WebViewProcesser.this);
        LinearLayout.LayoutParams layout_rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout_root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout rl_title = new RelativeLayout(WebViewProcesser.this);
        app_webViewTitle = new TextView(this);
        goBackTitle = new TextView(this);

        SpannableString msp_tv_back_text = new SpannableString("Back");
        // Shrinks the Back text to 88% of normal size across its full length.
        msp_tv_back_text.setSpan(new RelativeSizeSpan(0.88f), 0, msp_tv_back_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        goBackTitle.setText(msp_tv_back_text);
        goBackTitle.setTextColor(Color.parseColor("#ffffff"));
        app_webViewTitle.setTextColor(Color.parseColor("#ffffffff"));
        rl_title.setBackgroundColor(Color.parseColor("#0577b2"));
        app_webViewTitle.setPadding(0, 3, 0, 3);
        app_webViewTitle.setText("");
        RelativeLayout.LayoutParams rl_titleTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams r2_titleTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        r2_titleTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        r2_titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        r2_titleTextViewParams.rightMargin = 10;
        rl_title.addView(app_webViewTitle, rl_titleTextViewParams);
        rl_title.addView(goBackTitle, r2_titleTextViewParams);

        goBackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity outright; it does not step through the page history.
                WebViewProcesser.this.finish();
            }
        });
        LinearLayout.LayoutParams commWebViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        commWebView = new WebView(WebViewProcesser.this);
        LinearLayout.LayoutParams rl_titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title goes in first so it sits on top. It uses WRAP_CONTENT height, and the
        // MATCH_PARENT WebView takes the rest.
        layout_root.addView(rl_title, rl_titleLayoutParams);
        layout_root.addView(commWebView, commWebViewParams);
        WebViewProcesser.this.setContentView(layout_root, layout_rootParams);
        progress = new ProgressDialog(WebViewProcesser.this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setMessage("Loading...");
        // The dialog cannot be cancelled by the user, so only hideDialog or onDestroy removes it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);

        // A null listener means startMe was not called or was passed null. The activity then shows
        // a Toast and closes without loading.
        if (null == processListener) {
            Toast.makeText(WebViewProcesser.this, "url or postdata is null....",
                    Toast.LENGTH_LONG).show();
            WebViewProcesser.this.finish();
            return;
        } else {

            loadingUrl = processListener.getUrl();
            StringBuilder sb_params = null;

            Map<String, String> ps = processListener.getParameters();
            // Keys and values are URL-encoded in the map's iteration order. Example: {a:"x y",
            // b:"1"} gives "a=x+y&b=1&" before the trailing "&" is removed below.
            if (ps != null && !ps.isEmpty()) {
                sb_params = new StringBuilder();
                Set<String> keys = ps.keySet();
                for (String key : keys) {
                    try {
                        sb_params.append(URLEncoder.encode(key, charset)).append("=").append(URLEncoder.encode(ps.get(key), charset)).append("&");
                    } catch (UnsupportedEncodingException e) {
                        MyLogUtil.LogMe("the post data in  UnsupportedEncodingException:" + e.getMessage());
                    }
                }

                // Drops the final "&" left by the loop.
                sb_params.deleteCharAt(sb_params.length() - 1);
                MyLogUtil.LogMe("the post data in  StringRequest is:" + sb_params.toString());
            }

            if (sb_params != null) {
                httpRequestData = sb_params.toString().trim();
            }

            MyLogUtil.LogMe("detail for the request url:" + loadingUrl);
            // A missing or empty URL ends the activity before any WebView setup.
            if ("".equals(loadingUrl) || null == loadingUrl) {
                Toast.makeText(WebViewProcesser.this, "url  is null....",
                        Toast.LENGTH_LONG).show();
                WebViewProcesser.this.finish();
                return;
            } else {
                // The dialog is shown before setUpWebView starts the load, so it covers the first
                // page.
                showDialog();
                setUpWebView();
            }
        }

    }

    private void setUpWebView() {

        // Settings are applied, and both clients installed, before the request at the end of this
        // method, so the first page's callbacks reach them.
        WebSettings webSettings = commWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Enables JavaScript, windows opened by script, DOM storage and file access for every page
        // this view loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName(charset);
        webSettings.setDomStorageEnabled(true);

        commWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // On a Back key press, goes back in page history when there is one and consumes
                // the key. Otherwise it returns false, and onKeyDown handles the key and closes
                // the activity.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (commWebView.canGoBack()) {
                            MyLogUtil.LogMe("webview goback");

                            if (commWebView.canGoBack()) {
                                commWebView.goBack();
                            } else {
                                WebViewProcesser.this.finish();
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        commWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewProcesser.this);
                    builder.setMessage("Invalid SSLCert From Server!");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                            ssl_warning_flag = true;
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebViewProcesser.this.finish();
                            handler.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                MyLogUtil.LogMe("-test onReceivedSslError:" + error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Defers to the default, so every resource is loaded normally.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    WebViewProcesser.this.startActivity(it);
                    return true;
                } else if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    WebViewProcesser.this.startActivity(it);
                    return true;
                }

                MyLogUtil.LogMe("shouldOverrideUrlLoading url:" + url);
                // about:blank and URLs without "http" return false so the WebView handles them.
                // Every other URL is loaded again explicitly into this view and reported as
                // handled.
                if (url.contains("about:blank") || !url.contains("http")) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                MyLogUtil.LogMe("-test onLoadResource url is:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLogUtil.LogMe("-test onPageStarted url is:" + url);
                MyLogUtil.LogMe("url length:" + url.length());
                // A blank page or a non-http URL closes the activity with a Toast before the
                // progress dialog is shown.
                if ("about:blank".equals(url)) {
                    Toast.makeText(WebViewProcesser.this, "unrecognized url destination:" + url, Toast.LENGTH_LONG).show();
                    WebViewProcesser.this.finish();
                    return;
                }

                if (!url.contains("http")) {
                    Toast.makeText(WebViewProcesser.this, "unrecognized url destination:" + url, Toast.LENGTH_LONG).show();
                    WebViewProcesser.this.finish();
                    return;
                }

                super.onPageStarted(view, url, favicon);
                // showDialog skips the show if the dialog is already visible, so repeated page
                // starts do not stack dialogs.
                showDialog();

                // Hand these destinations back to the listener instead of loading them
                if (
                        url.startsWith("https://astb.vendor.example")
                                ||
                                url.startsWith("https://registration.return.vendor.example")
                                ||
                                url.startsWith("https://registration.cancel.vendor.example")
                        ) {

                    // Loading stops before the listener is called. The listener receives this
                    // activity and the full matched URL.
                    view.stopLoading();

                    if (null != processListener) {
                        processListener.onWebViewProcess(WebViewProcesser.this, url);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                MyLogUtil.LogMe("-test onPageFinished:");
                super.onPageFinished(view, url);
                // Hides the dialog once the page has finished loading.
                hideDialog();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyLogUtil.LogMe("webview error,errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                // Stops the failed load and hides the dialog so the screen does not stay blocked.
                view.stopLoading();
                hideDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        commWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // JavaScript console output is written through MyLogUtil, and returning true marks
                // the message as handled.
                String consoleMsg = "javascript console message by tguard sdk:" + cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId();
                MyLogUtil.LogMe(consoleMsg);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                MyLogUtil.LogMe("in MyChromeClient and newProgress is:" + newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Only a non-empty title replaces the title text, which starts out empty.
                if (!"".equals(title) && null != title) {
                    app_webViewTitle.setText(title);
                }
            }
        });

        if (processListener != null) {
            HttpRequestMethodType method = processListener.getRequestMethod();
            if (method == HttpRequestMethodType.HTTP_GET) {

                String target_url = (httpRequestData == null ? loadingUrl : loadingUrl + "?" + httpRequestData);
                MyLogUtil.LogMe("the request was send by get:" + target_url);
                commWebView.loadUrl(target_url);

            } else if (method == HttpRequestMethodType.HTTP_POST) {

                MyLogUtil.LogMe("the request was send by post , post data is:" + httpRequestData + ",url is:" + loadingUrl);
                try {
                    // For POST, the data is sent as the UTF-8 body, or as an empty body when there
                    // are no parameters. Any other method value loads nothing.
                    commWebView.postUrl(loadingUrl, httpRequestData == null ? new byte[0] : httpRequestData.getBytes(charset));
                } catch (UnsupportedEncodingException e) {
                    MyLogUtil.LogMe(e.getMessage());
                }
            }
        }
    }

    public static void startMe(Context context, WebViewProcessListener webViewProcessListener) {
        // The listener is stored even when context is null, so a later activity start can still
        // read it.
        processListener = webViewProcessListener;

        if (context != null) {
            context.startActivity(new Intent(context, WebViewProcesser.class));
        } else {
            MyLogUtil.LogMe("context is null ,could not start web-flow as well ,just stop.............");
        }
    }

    private void showDialog() {
        if (progress != null) {
            // Posts to the UI thread because onPageStarted and initAndAddView both call this, and
            // the isShowing check avoids showing the dialog twice.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Activity-level Back goes back in page history when possible. Otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && commWebView.canGoBack()) {
            commWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideDialog() {
        if (progress != null) {
            // Dismissal is posted to the UI thread, like showDialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                }
            });
        }
    }

    @Override
    public void onLowMemory() {
        // Passing true clears the disk cache as well as the memory cache.
        commWebView.clearCache(true);
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed and then released so it does not outlive the activity.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }

        if (commWebView != null) {
            // Clears cached and form data and detaches child views before destroy. The field is
            // then nulled so no later code reuses the destroyed view.
            commWebView.clearCache(true);
            commWebView.clearFormData();
            commWebView.removeAllViews();
            commWebView.destroy();
            commWebView = null;
        }
        loadingUrl = null;
        httpRequestData = null;
    }
}
