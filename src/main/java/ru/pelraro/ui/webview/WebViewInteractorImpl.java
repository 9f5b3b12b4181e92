/*
 * Implements WebViewInteractor directly on one WebView and hands user-agent, cookie and
 * service-worker handling to a UserAgentConfigurator built at construction. loadUrl goes through
 * the configurator before loading. setWebViewClient gives the same client to the WebView and to
 * the configurator, so set the client before the first load if the observer should attach to it.
 * Downloads go to the system DownloadManager.
 */
package ru.pelraro.ui.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory;
import ru.pelraro.ui.utils.DarkThemeUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.DownloadManagerUtils;

public class WebViewInteractorImpl implements WebViewInteractor {

    private static final Log LOG = Log.getLog("WebViewInteractorImpl");

    private final UserAgentConfigurator userAgentConfigurator;
    protected final WebView webView;

    /**
     * Created lazily by initWebEvents and null until then, so getWebEventsInterface can return
     * null.
     */
    private WebEventsInterface webEventsInterface;

    public WebViewInteractorImpl(WebView webView) {
        this(webView, new EmptyCookieKitFactory());
    }

    public WebViewInteractorImpl(WebView webView, CookieKitFactory cookieKitFactory) {
        this.webView = webView;
        Context applicationContext = webView.getContext().getApplicationContext();
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(applicationContext);
        // The service-worker switch is read once here, so later configuration changes do not
        // affect this instance.
        userAgentConfigurator = new UserAgentConfigurator(webView, PreferenceManager.getDefaultSharedPreferences(applicationContext),
                configurationRepository.getConfiguration().getWebViewConfig().isDisableServiceWorker(),
                cookieKitFactory.create());
    }

    @Override
    public void setUserAgent(String source) {
        userAgentConfigurator.setUserAgent(source);
    }

    @Override
    public void enableDomStorage() {
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void applyForceDark() {
        // If the WebView provider lacks the feature, the setting is left unchanged and only a log
        // line is written.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            LOG.i("WebView force dark feature is not supported");
            return;
        }

        int forceDarkMode;
        // Follows the dark-theme state at the moment of the call. Call again after a theme change
        // to bring the WebView back in step.
        if (DarkThemeUtils.isDarkThemeEnabled(webView.getContext())) {
            LOG.i("Applying force dark on mode in WebView");
            forceDarkMode = WebSettingsCompat.FORCE_DARK_ON;
        } else {
            forceDarkMode = WebSettingsCompat.FORCE_DARK_OFF;
        }

        WebSettingsCompat.setForceDark(webView.getSettings(), forceDarkMode);
    }

    @Override
    public void enableJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean acceptThirdPartyCookies) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies);
    }

    @Override
    public WebEventsInterface getWebEventsInterface() {
        return webEventsInterface;
    }

    @Override
    public void setMixedContentMode(MixedContentMode mixedContentMode) {
        // A null mode throws from the switch in toWebViewMixedContentMode.
        webView.getSettings().setMixedContentMode(toWebViewMixedContentMode(mixedContentMode));
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setWebViewClient(ObservableWebViewClient client) {
        // Both must get the same client, because the configurator adds its observer to the client
        // it stores, not to whatever client the WebView holds.
        webView.setWebViewClient(client);
        userAgentConfigurator.setWebViewClient(client);
    }

    @Override
    public void initWebEvents(MailWebViewEventsConfig config) {
        // The interface is created and registered only once, and configs passed on later calls are
        // ignored. Pages see the JavaScript object only from the next page load onward.
        if (webEventsInterface == null) {
            webEventsInterface = new WebEventsInterface(webView.getContext().getApplicationContext(), config, null);
            webView.addJavascriptInterface(webEventsInterface, "MailRuWebviewInterface");
        }
    }

    @Override
    public void allowMultipleWindows(boolean allow) {
        // The two settings are switched together. With both on, window requests from the page
        // reach the chrome client, which can fill a transport through setWebViewTransport.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(allow);
        webView.getSettings().setSupportMultipleWindows(allow);
    }

    @Override
    public void evaluateJavascript(String script) {
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void loadUrl(String url) {
        // Cookies and the service-worker hook are set up before the request starts.
        userAgentConfigurator.configureForUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void setWebViewTransport(WebView.WebViewTransport transport) {
        // Puts this WebView into the transport carried by a new-window request, so the new
        // window's content loads here.
        transport.setWebView(webView);
    }

    @Override
    public void setDownloadListener() {
        final Context appContext = webView.getContext().getApplicationContext();
        // Replaces any earlier download listener. Only the URL and content disposition are used;
        // the user agent, MIME type and length are dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                startDownload(WebViewInteractorImpl.this, appContext, url, contentDisposition);
            }
        });
    }

    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
    }

    private int toWebViewMixedContentMode(MixedContentMode mixedContentMode) {
        // Any value without its own case falls through to the default and maps to never-allow.
        switch (mixedContentMode) {
            case ALWAYS_ALLOW:
                return android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
            case COMPATIBILITY_MODE:
                return android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            case NEVER_ALLOW:
            default:
                return android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }
    }

    private void downloadFile(Context context, String url, String contentDisposition) {
        LOG.d("Attempt to download file from " + url + " with contentDisposition = " + contentDisposition);
        try {
            // getSystemService can return null. That case is logged and returns without telling
            // the user.
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                LOG.w("downloadManager is null");
                return;
            }
            // The notification stays visible after the download completes. prepareRequest receives
            // the content disposition and URL to finish building the request.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(DownloadManagerUtils.prepareRequest(request, contentDisposition, url));
        } catch (Exception e) {
            LOG.e("Downloading file failed!", e);
            AppReporter.obtain(context)
                    .builder()
                    .withTextRes(R.string.error)
                    .report();
        }
    }

    /**
     * Static helper called from the anonymous listener. It forwards to downloadFile on the given
     * interactor.
     */
    private static void startDownload(WebViewInteractorImpl webViewInteractor, Context appContext, String url, String contentDisposition) {
        webViewInteractor.downloadFile(appContext, url, contentDisposition);
    }
}
