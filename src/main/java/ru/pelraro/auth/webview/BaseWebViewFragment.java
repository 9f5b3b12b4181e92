/*
 * Hosts one web page for a sign-in step. onCreateView builds a full-screen FrameLayout that holds
 * only a centred ProgressBar, and onViewCreated then adds a WebView beneath it and loads the
 * subclass's start url. The inner WebViewClient sends each navigation, page start, page finish and
 * main-frame error to the overridable hooks, so subclasses react to redirects through
 * shouldOverrideUrl and to loading through the page hooks. Both view fields live from view
 * creation until onDestroyView, where they are cleared, so every use checks them for null.
 */
package ru.pelraro.auth.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.auth.BaseAuthFragment;

/**
 * A sign-in screen that shows one web page: a WebView over the whole screen with a progress
 * indicator while a page loads. Subclasses give the first url and decide which urls they take
 * over (redirects that carry the result of the web flow).
 */
public abstract class BaseWebViewFragment extends BaseAuthFragment {

    /**
     * Created in initWebView and destroyed and cleared in onDestroyView, so it is null whenever
     * the fragment has no view.
     */
    private WebView webView;
    private ProgressBar progress;

    /**
     * The page opened when the view is created; null opens nothing.
     */
    @Nullable
    protected abstract String getStartUrl();

    /**
     * True when the fragment handles this url itself and the WebView must not load it.
     */
    protected boolean shouldOverrideUrl(@NonNull String url) {
        // Returning false lets the WebView load the url itself, so by default no navigation is
        // taken over.
        return false;
    }

    protected void onPageStarted(String url) {
        showLoading(true);
    }

    protected void onPageFinished(String url) {
        showLoading(false);
    }

    /**
     * Reached only for failures of the main page (see onReceivedError below); the base just hides
     * the indicator, and subclasses add error handling on top.
     */
    protected void onPageError(String url, String description) {
        showLoading(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // At this point the root holds only the progress bar; initWebView adds the WebView later
        // and needs this root to be a ViewGroup.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(inflater.getContext());
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
    }

    /**
     * Creates the WebView inside the root view and opens the start url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(View v) {
        // Returns when there is no context, when the view can't take children, or when a WebView
        // already exists, so a second call neither adds a second WebView nor reloads the start
        // url.
        if (getContext() == null || !(v instanceof ViewGroup) || webView != null) {
            return;
        }
        // The WebView is added at child index 0, under the progress bar, so the indicator is drawn
        // over the page.
        webView = new WebView(v.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client is set before loadUrl, so the very first navigation and its page events
        // already go through the hooks.
        webView.setWebViewClient(new AuthWebViewClient());
        ((ViewGroup) v).addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getStartUrl();
        // A null start url leaves the WebView empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Nullable
    protected WebView getWebView() {
        return webView;
    }

    protected void showLoading(boolean loading) {
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Steps back in the WebView's history; false when there is no WebView or no earlier page, so
     * the caller handles back itself.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped and destroyed with the view, and the field is cleared so the null
        // check in initWebView lets a later view get a fresh one.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        progress = null;
        super.onDestroyView();
    }

    private class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads forward to shouldOverrideUrl: this one on newer platforms, which pass
            // a request object, and the deprecated string form below on older ones.
            return shouldOverrideUrl(request.getUrl().toString());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            BaseWebViewFragment.this.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BaseWebViewFragment.this.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed sub-resources such as images or scripts are ignored; only a failure of the
            // page itself reaches onPageError.
            if (request.isForMainFrame()) {
                BaseWebViewFragment.this.onPageError(request.getUrl().toString(), String.valueOf(error.getDescription()));
            }
        }
    }
}
