/*
 * Hides the WebView operations an activity needs behind one interface: user agent, storage,
 * JavaScript, cookies, mixed content, windows and downloads, plus loading URLs, running scripts
 * and reading back the title and user agent.
 */
package ru.pelraro.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ru.pelraro.config.MailWebViewEventsConfig;

public interface WebViewInteractor {

    /**
     * A WebView-independent copy of the WebSettings mixed-content modes. The implementation maps
     * each value to the platform constant.
     */
    enum MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE
    }

    void setUserAgent(String source);

    void enableDomStorage();

    void applyForceDark();

    void enableJavaScript();

    void loadUrl(String url);

    void setWebViewClient(ObservableWebViewClient client);

    void setWebViewTransport(WebView.WebViewTransport transport);

    void setAcceptThirdPartyCookies(boolean acceptThirdPartyCookies);

    void setMixedContentMode(MixedContentMode mixedContentMode);

    void setDownloadListener();

    void allowMultipleWindows(boolean allow);

    void setWebChromeClient(WebChromeClient chromeClient);

    String getTitle();

    String getUserAgent();

    void evaluateJavascript(String script);

    /**
     * Returns true only when there was history to step back into.
     */
    boolean goBack();

    WebEventsInterface getWebEventsInterface();

    void initWebEvents(MailWebViewEventsConfig config);
}
