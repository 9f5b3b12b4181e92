/*
 * Builds the JavaScript and CSS text injected into a WebView that renders a mail message, and
 * receives callbacks from that page through the methods exposed under JS_CLASS_NAME. The single
 * prepared script defines window.applyDarkosha and registers DOMContentLoaded listeners for dark
 * mode, height reporting and quote collapsing. It also defines a global contentLoaded function
 * that reports back through messageLoaded. Each callback forwards to the
 * MessageRenderStatusListener by posting to the main looper, because WebView invokes
 * JavascriptInterface methods on a background thread.
 */
package ru.pelraro.js.bridge;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.js.config.MailPalette;
import ru.pelraro.js.config.ScriptConfig;
import ru.pelraro.util.log.Log;

public class MessageRenderJsBridge {
    public static final String JS_CLASS_NAME = "MessageRenderJsBridge";
    /**
     * Has one %s for a boolean. It only works after INIT_DARKOSHA has defined window.applyDarkosha
     * on the page; it then flips the mode without rebuilding the instance.
     */
    public static final String JS_ROLLBACK = "javascript:window.isDark = %s; window.applyDarkosha(); console.log('darkosha toggled to isDark = ' +" +
            " window.isDark); ";

    private static final Log LOG = Log.getLog(JS_CLASS_NAME);
    private static final int DARK_MODE_FRAME_BUDGET = 20;
    private static final int DARK_MODE_ASYNC_THRESHOLD = 100;
    /**
     * Only defines contentLoaded; nothing in this script calls it, so the page content must invoke
     * it to trigger messageLoaded.
     */
    private static final String ON_LOADED_CALLBACK = "function contentLoaded() {MessageRenderJsBridge.messageLoaded" +
            "(document.documentElement.offsetHeight*window.devicePixelRatio);}";
    private static final String CALL_SQUASH_QUOTES = "(function() { window.configureQuoteCollapsing(); })";
    private static final String CALL_DARKOSHA = "(function() { window.applyDarkosha(); })";
    private static final String JS_SQUASH_QUOTES = "squash-quotes-button_compressed.js";
    private static final String JS_PURIFY = "purify.min.js";
    private static final String INIT_DARKOSHA = "window.isDark = %s; %n" +
            "window.applyDarkosha = (function() {%n" +
            " if (!window.darkoshaInstance) { %n" +
            "  window.darkoshaInstance = window['@mail/darkosha'].createDarkosha({%n" +
            "       target: document.body," +
            "       baseColor: {r: %d, g: %d, b: %d},%n" +
            "       async: %s,%n" +
            "       asyncAutoThreshold: %d,%n" +
            "       asyncMaxFrameDuration: %d,%n" +
            "       sneaky: %s,%n" +
            "       transformers: %s%n" +
            "       ?%n" +
            "       { 'combined': [\"to_dark\", \"to_light\"] }%n" +
            "       :%n" +
            "       { 'color-contrast': [\"to_dark\", \"to_light\"] }%n" +
            "   });%n" +
            "  console.log('darkoshaInstance created');%n" +
            " }%n" +
            " console.log('darkoshaInstance start applying'); %n" +
            " if (window.isDark) {%n" +
            "    window.darkoshaInstance.transform(); %n" +
            "    console.log('darkoshaInstance apply dark mode'); %n" +
            " } else {%n" +
            "    window.darkoshaInstance.rollback(); %n" +
            "    console.log('darkoshaInstance apply light mode'); %n" +
            " } %n" +
            "});";

    private static final String JS_DARKOSHA = "darkosha.min.js";
    /**
     * Bound to the main looper so listener updates run on the UI thread regardless of which thread
     * the bridge is called on.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final MessageRenderStatusListener mRenderStatusListener;
    /**
     * Reports height in physical pixels: offsetHeight times devicePixelRatio, e.g. 600 CSS px at
     * ratio 2 gives 1200.
     */
    private static final String ADD_LISTENERS_SCRIPT = "window.addEventListener('DOMContentLoaded', (function() " +
            "{ return MessageRenderJsBridge.messageHeightComputed(document.documentElement.offsetHeight* " +
            "window.devicePixelRatio);})); ";
    private static final String ADD_DARKOSHA_LISTENER = "window.addEventListener('DOMContentLoaded', (function() { " +
        "window.applyDarkosha(); })); ";

    private static final String ADD_SQUASH_QUOTES_LISTENER = "window.addEventListener('DOMContentLoaded', " +
        "(function() { window.configureQuoteCollapsing(); })); ";
    private static final String ON_HEIGHT_COMPUTED_CALLBACK = "(function() { return " +
        "MessageRenderJsBridge.messageHeightComputed(document.documentElement.offsetHeight* " +
            "window.devicePixelRatio);})";
    private static final String JS_RENDERER_FILE_NAME = "renderer_compressed.js";
    /**
     * Six %d channels: the first three colour normal links, the last three visited links.
     */
    private static final String CSS_LINK_COLOR =
            "a {color: rgb(%d, %d, %d); text-decoration: none} %n " +
                    "a:hover {text-decoration: underline} %n " +
                    "a:visited {color: rgb(%d, %d, %d);}";


    public MessageRenderJsBridge(MessageRenderStatusListener onRenderCompleted) {
        mRenderStatusListener = onRenderCompleted;
    }

    /**
     * Returns a new list on each call, holding the four script asset names in a fixed order.
     */
    @NonNull
    public static List<String> getAssetsNamesWithScripts() {
        List<String> localPathImageList = new ArrayList<>();
        localPathImageList.add(JS_SQUASH_QUOTES);
        localPathImageList.add(JS_PURIFY);
        localPathImageList.add(JS_DARKOSHA);
        localPathImageList.add(JS_RENDERER_FILE_NAME);
        return localPathImageList;
    }

    /**
     * Color.red, Color.green and Color.blue extract 0–255 channels from an ARGB int, so 0xFF202124
     * yields 32, 33, 36. Booleans are formatted through %s as true or false, which become JS
     * literals. ADD_DARKOSHA_LISTENER is appended so applyDarkosha runs at DOMContentLoaded.
     */
    private static String getDarkoshaScript(@NonNull MailPalette palette, @NonNull ScriptConfig config) {
        return String.format(INIT_DARKOSHA,
                        /*is dark*/palette.getDarkThemeEnabled(),
                        /*background red*/Color.red(palette.getColorBg()),
                        /*background green*/Color.green(palette.getColorBg()),
                        /*background blue*/Color.blue(palette.getColorBg()),
                        /*async*/config.getDarkModeAsync(),
                        /*asyncAutoThreshold*/DARK_MODE_ASYNC_THRESHOLD,
                        /*asyncMaxFrameDuration*/DARK_MODE_FRAME_BUDGET,
                        /*sneaky*/config.getDarkModeSneaky(),
                        /*transformers*/config.getDarkModeMediaQuery())
                + ADD_DARKOSHA_LISTENER;
    }

    @NonNull
    public static List<String> getPreparedScripts(MailPalette palette, ScriptConfig config) {
        List<String> scripts = new ArrayList<>();
        // Order matters: applyDarkosha is defined before any listener uses it. DOMContentLoaded
        // listeners then fire in registration order: dark mode, height report, quote collapsing.
        scripts.add(getDarkoshaScript(palette, config) + ADD_LISTENERS_SCRIPT + ON_LOADED_CALLBACK + ADD_SQUASH_QUOTES_LISTENER);
        return scripts;
    }

    @NonNull
    public static List<String> getPreparedStyles(MailPalette palette) {
        ArrayList<String> styles = new ArrayList<>();
        // Visited links get the same colour as unvisited ones, since all six arguments come from
        // getColorLink.
        styles.add(String.format(CSS_LINK_COLOR,
            Color.red(palette.getColorLink()),
            Color.green(palette.getColorLink()),
            Color.blue(palette.getColorLink()),
            Color.red(palette.getColorLink()),
            Color.green(palette.getColorLink()),
            Color.blue(palette.getColorLink())));
        return styles;
    }

    //see ADD_LISTENERS_SCRIPT
    @JavascriptInterface
    public void messageHeightComputed(int height) {
        LOG.d("onMessageHeightComputed. height=" + height);
        // Runs directly on the bridge's calling thread, before the height update is posted to the
        // UI thread, so the listener must tolerate a non-main thread here.
        mRenderStatusListener.onHeightComputationStarted();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderStatusListener.updateHeight(height);
            }
        });
    }

    //see ON_LOADED_CALLBACK
    @JavascriptInterface
    public void messageLoaded(int height) {
        LOG.d("messageLoaded. height = " + height);
        // Posted, like the other callbacks, so the listener sees it on the main thread.
        mUiHandler.post(() -> mRenderStatusListener.onMessageLoaded(height));
    }

    @JavascriptInterface
    public void onDOMContentLoaded() {
        LOG.d("onDOMContentLoaded");
        mUiHandler.post(() -> mRenderStatusListener.onDomContentLoaded());
    }

    @JavascriptInterface
    public void onQuotesStateChanged(boolean quoteExpanded) {
        LOG.d("is quote expanded: " + quoteExpanded);
        mUiHandler.post(() -> mRenderStatusListener.setQuotesExpanded(quoteExpanded));
    }

}
