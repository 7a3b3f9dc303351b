/*
 * Shows one web page whose URL, title and translucent flag come in as the intent extras "param",
 * "param1" and "param2". onCreate reads those extras, and populateView wires up the toolbar.
 * setWebView then turns on JavaScript and DOM storage, sets the client and a JavaScript bridge,
 * and loads the URL with the application's header map. Page script can call performAction on the
 * bridge to return a URI and a click action to the calling activity and close this screen. The
 * client callbacks check the fields for null because onDestroy clears webView.
 */
package com.brinoto.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;

@SuppressLint("Registered")
public class WebViewActivity extends AppBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String webUrl;
    private String actionBarTitle;
    /**
     * Read by onPageFinished; while it is true, the progress bar and WebView visibility are left
     * as they are.
     */
    private boolean isLoadingError = false;
    private boolean isTransluent;

    private void populateView() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        ((TextView) findViewById(R.id.actionBarTitle)).setText(actionBarTitle);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // With an empty or absent URL no WebView setup runs, so only the toolbar works.
        if (!TextUtils.isEmpty(webUrl)) {
            setWebView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
        // Translucent mode turns caching off so each load goes to the network, and hides the
        // action bar so the page fills the screen.
        if (isTransluent) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            findViewById(R.id.actionBar).setVisibility(View.GONE);
        }
        // The bridge is exposed to page JavaScript as InappNotificationInterface. Only methods
        // marked @JavascriptInterface can be called from script.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "InappNotificationInterface");

        // The header map goes out as extra HTTP headers on this load only. Later navigations,
        // including redirects reloaded by the client, do not carry them.
        webView.loadUrl(webUrl, BrinoToApplication.getInstance().getHeaderParams());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_activity);
        webUrl = getIntent().getStringExtra("param");
        actionBarTitle = getIntent().getStringExtra("param1");
        isTransluent = getIntent().getBooleanExtra("param2", false);
        populateView();
    }


    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy and then set to null, so client callbacks that arrive
        // afterwards skip the view.
        if (webView != null) {
            webView.destroy();

            webView = null;

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (webView != null) {
            webView.onPause();

            // pauseTimers pauses JavaScript timers, layout and parsing for every WebView in the
            // process, so it must be paired with resumeTimers in onResume.
            webView.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }


    }

    public void setActionBarTitle(String actionBarTitle) {
        // Only stores the value. The toolbar text is set once in populateView, so calling this
        // after onCreate does not change what is shown.
        this.actionBarTitle = actionBarTitle;
    }

    @Override
    public void changeFragment(AppBaseFragment mBaseFragment) {

    }


    /**
     * Hides the progress bar once the page has finished loading.
     **/
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link loading inside this WebView; this overload is the
            // one called below API 24.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);


        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final boolean isRedirect = request.isRedirect();
                if (isRedirect) {
                    // On API 24 and later a redirect is reloaded explicitly and consumed with
                    // true. Other navigations fall through to the default handling.
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // A null error leaves the handler neither proceeded nor cancelled.
            if (error != null) {
                if (isWhitelistedUrI(error)) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isLoadingError) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (webView != null)
                    webView.setVisibility(View.VISIBLE);
            }

        }

    }

    // No certificate is whitelisted, so every SSL error cancels the load.
    public static boolean isWhitelistedUrI(SslError error) {
        return false;
    }

    /**
     * Bridge object handed to page script; the action it performs goes through the enclosing
     * activity.
     */
    public class MyJavascriptInterface {
        Context context;

        public MyJavascriptInterface(Context ctx) {
            context = ctx;
        }


        @JavascriptInterface
        public void performAction(String oneSignalId, String clickAction) {

            // Calls from script arrive on a WebView background thread. The result is an
            // ACTION_VIEW intent whose data is the first argument parsed as a URI and whose
            // "param2" extra holds clickAction.
            Intent data = new Intent();
            data.setAction(Intent.ACTION_VIEW);
            data.putExtra("param2", clickAction);
            data.setData(Uri.parse(oneSignalId));
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
