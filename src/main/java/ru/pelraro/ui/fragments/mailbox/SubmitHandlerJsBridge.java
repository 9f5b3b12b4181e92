/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Script can ask whether form
 * submission is enabled in the current configuration, and can report a prevented submit, which is
 * passed to the listener on the main thread. JS_CLASS_NAME holds the name string for this bridge.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class SubmitHandlerJsBridge {
    public static final String JS_CLASS_NAME = "SubmitHandlerJsBridge";

    /**
     * Bound to the main looper because WebView calls JavascriptInterface methods on a background
     * thread, not on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private final SubmitHandlerListener mSubmitHandlerListener;
    private final Context mAppContext;

    public SubmitHandlerJsBridge(SubmitHandlerListener submitHandlerListener, Context appContext) {
        mSubmitHandlerListener = submitHandlerListener;
        mAppContext = appContext;
    }

    @JavascriptInterface
    public boolean isSubmitFormEnabled() {
        // Reads the configuration again on every call, so a changed configuration takes effect
        // without rebuilding the bridge.
        return Locator.from(mAppContext)
                .locate(ConfigurationRepository.class)
                .getConfiguration()
                .isSubmitFormEnabled();
    }

    @JavascriptInterface
    public void onFormSubmitPrevented() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubmitHandlerListener.onSubmitPrevented();
            }
        });
    }
}
