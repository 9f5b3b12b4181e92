/*
 * Sets the WebView's user agent and per-URL cookies and, when the configuration disables service
 * workers, unregisters them after each page load. setUserAgent must come before configureForUrl,
 * because the hook is only installed once userAgentSet is true. After that, onPageFinished runs a
 * script that unregisters every registration and reports the scopes to JavaScriptInterface.
 * JavaScriptInterface may reload the page once, guarded by a flag kept in SharedPreferences.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieSetter;
import ru.pelraro.util.log.Log;

public class UserAgentConfigurator implements ObservableWebViewClient.Observer {

    private static final Log LOG = Log.getLog("UserAgentConfigurator");

    private static final String KEY_REFRESH_PAGE = "key_refresh_page";

    /**
     * JavaScript interface methods run on a WebView background thread, so the reload is posted
     * through this main-looper handler before it touches the WebView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final boolean disableServiceWorker;
    private final SharedPreferences preferences;
    private final WebView webView;
    protected final CookieSetter cookieSetter;

    private ObservableWebViewClient webViewClient;
    private boolean userAgentSet;
    private boolean refreshPage;

    public UserAgentConfigurator(WebView webView, SharedPreferences preferences, boolean disableServiceWorker,
                                 CookieSetter cookieSetter) {
        this.webView = webView;
        this.preferences = preferences;
        this.disableServiceWorker = disableServiceWorker;
        this.refreshPage = preferences.getBoolean(KEY_REFRESH_PAGE, false);
        this.cookieSetter = cookieSetter;
    }

    public static String addAppUserAgent(String source, Context context) {
        // Appends a space, a fixed app marker and the app_version string resource to source. The
        // input is not checked for an existing marker, so calling this twice appends the marker
        // twice.
        return source + " MRMAILAPP/android/" + context.getString(R.string.app_version);
    }

    @Override
    public void onPageFinished(String url) {
        // The script calls back only when at least one registration existed, so pages without
        // service workers produce no callback.
        if (userAgentSet) {
            webView.evaluateJavascript("navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
                    "    var serviceWorkerScopes = [];\n" +
                    "    for (let registration of registrations) {\n" +
                    "        registration.unregister();\n" +
                    "        serviceWorkerScopes.push(registration.scope);\n" +
                    "    }\n" +
                    "    if (serviceWorkerScopes.length > 0) {\n" +
                    "        AndroidMailAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
                    "    }\n" +
                    "});", null);
        }
        if (!TextUtils.isEmpty(url)) {
            cookieSetter.saveCookies(url);
        }
    }

    @Override
    public void onReceivedError(String failingUrl) {
        //nothing to do here
    }

    public void configureForUrl(String url) {
        // Both flags are needed. If configureForUrl runs before setUserAgent, neither the observer
        // nor the JavaScript bridge is installed for that load.
        if (disableServiceWorker && userAgentSet) {
            // A client given through setWebViewClient is reused. Otherwise a new one is created
            // and installed, replacing the WebView's current client.
            if (webViewClient == null) {
                webViewClient = new ObservableWebViewClient();
                webView.setWebViewClient(webViewClient);
            }
            webViewClient.addObserver(this);
            webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidMailAppInterface");
        }
        if (!TextUtils.isEmpty(url)) {
            // Stored cookies are applied before the caller starts the load. Null or empty URLs
            // skip this step.
            cookieSetter.setCookie(url);
        }
    }

    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
        userAgentSet = true;
    }

    public void setWebViewClient(ObservableWebViewClient client) {
        this.webViewClient = client;
    }

    @Keep
    public class JavaScriptInterface {
        @JavascriptInterface
        public void onServiceWorkerUnregistered(final String url, String serviceWorkerScopes) {
            if (UserAgentConfigurator.this.refreshPage) {
                try {
                    JSONArray scopes = new JSONArray(serviceWorkerScopes);
                    boolean mailSw = false;
                    // The loop stops at the first scope that starts with the fixed origin prefix.
                    // For example, with two scopes where only the second matches, i=0 leaves
                    // mailSw false and i=1 sets it true, which ends the loop.
                    for (int i = 0; i < scopes.length() && !mailSw; i++) {
                        mailSw = scopes.getString(i).startsWith("https://e.pelraro.ru");
                    }
                    if (mailSw) {
                        // The flag is cleared in memory and in preferences before the reload is
                        // posted, so later callbacks do not reload again.
                        UserAgentConfigurator.this.refreshPage = false;
                        UserAgentConfigurator.this.preferences.edit()
                                .putBoolean(KEY_REFRESH_PAGE, false)
                                .apply();
                        UserAgentConfigurator.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserAgentConfigurator.this.webView.loadUrl(url);
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    // Malformed scope JSON is only logged. The flag stays set, so a later callback
                    // can still trigger the reload.
                    LOG.e("Unable to parse worker scopes", e);
                }
            }
        }
    }
}
