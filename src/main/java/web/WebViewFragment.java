/*
 * Shows a web page inside a fragment. The caller sets the title and url through the setters before
 * the view is created. onCreateView inflates the layout, fills in the action-bar title and wires
 * the back arrow. When a url is set, it also configures the WebView and loads the page with the
 * application's header params, leaving the progress bar up until the client reports the page
 * finished. The lifecycle overrides pause, resume and destroy the WebView, and onDestroyView
 * clears the field so the null checks in onPause and onResume skip a destroyed view.
 */
package web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.BaseFragment;

/**
 * In-app web page: shows pageUrl in a WebView under an action bar with pageTitle. Title and url
 * are set before the fragment is shown.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is null before the
     * view exists and after it is torn down.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read only inside onCreateView, so a url or title set after the view exists shows only when
     * the view is created again.
     */
    private String pageUrl;
    private String pageTitle;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mView and mContext come from BaseFragment; mView is the root this method returns.
        mView = inflater.inflate(R.layout.layout_webview_activity, container, false);
        progressBar = mView.findViewById(R.id.progressBar);
        webView = mView.findViewById(R.id.webView);
        ((TextView) mView.findViewById(R.id.actionBarTitle)).setText(pageTitle);
        mView.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through mContext's onBackPressed rather than removing the
                // fragment itself.
                mContext.onBackPressed();
            }
        });
        // TextUtils.isEmpty is true for both null and "", so without a url nothing is loaded and
        // the progress bar keeps its layout state.
        if (!TextUtils.isEmpty(pageUrl)) {
            // JavaScript and DOM storage are enabled only when a page is actually loaded; the lint
            // warning for this is suppressed on the method.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the bar whenever a page finishes; nothing in this class shows it
                    // again.
                    progressBar.setVisibility(View.GONE);
                }
            });
            // The header map from the application is sent with this load request.
            webView.loadUrl(pageUrl, BrinoToApplication.getInstance().getHeaderParams());
        }
        return mView;
    }

    @Override
    public void onPause() {
        // Null when the view was never created or was already destroyed.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Releases the WebView; clearing the field afterwards keeps onPause and onResume from
            // calling into the destroyed instance.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
