/*
 * Adapts a platform WebView to MailMessageViewer. Each settings setter writes straight through to
 * WebSettings, and scroll and over-scroll callbacks are passed on to one optional listener.
 * Selection action modes are tracked so the container can end the current one and notify its
 * listeners. Dark theme and the background are applied through the platform's force-dark setting
 * and an app colour.
 */
package com.bridelio.android.view.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.webview.LoadingErrorListener
import ru.pelraro.ui.webview.OverrideUrlLoadingDelegate

/**
 * The WebView backend of MailMessageViewer, the view that layout/web_view gives MailMessageContainer.
 * Links and load errors reach the WebViewClient that the fragments set; the Gecko-only calls do nothing.
 */
class MailWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), MailMessageViewer {

    /**
     * Holds only one listener: a new call replaces it, and null stops all forwarding.
     */
    private var scrollListener: MailMessageViewer.OnScrollChangeListener? = null
    /**
     * Listeners are called in the order added; adding the same one twice makes it run twice per
     * event.
     */
    private val actionModeListeners = mutableListOf<MailMessageViewer.ActionModeListener>()
    /**
     * The mode from the last successful startActionMode; finishActionMode sets it back to null so
     * it can run only once per mode.
     */
    private var actionMode: ActionMode? = null

    override fun setCacheMode(mode: Int) {
        settings.cacheMode = mode
    }

    override fun setIsVisibleOnScreen(visibileOnScreen: Boolean) {
    }

    override fun setBlockNetworkImage(flag: Boolean) {
        settings.blockNetworkImage = flag
    }

    override fun setLoadsImagesAutomatically(flag: Boolean) {
        settings.loadsImagesAutomatically = flag
    }

    /**
     * Copies the current platform hit result into the viewer's own type, keeping its extra (such
     * as a link) and its type code.
     */
    override fun getHitResult(): MailMessageViewer.HitTestResult =
        hitTestResult.let { MailMessageViewer.HitTestResult(it.extra, it.type) }

    override fun setUseWideViewPort(use: Boolean) {
        settings.useWideViewPort = use
    }

    override fun setSupportZoom(support: Boolean) {
        settings.setSupportZoom(support)
    }

    override fun setLoadWithOverviewMode(overview: Boolean) {
        settings.loadWithOverviewMode = overview
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        settings.builtInZoomControls = enabled
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        settings.displayZoomControls = enabled
    }

    override fun setMixedContentMode(mode: Int) {
        settings.mixedContentMode = mode
    }

    override fun setUserAgentString(userAgent: String) {
        settings.userAgentString = userAgent
    }

    override fun setJavaScriptEnabled(flag: Boolean) {
        settings.javaScriptEnabled = flag
    }

    /** The action runs once the content loaded last is ready to be drawn. */
    override fun doOnContentFinishRendering(action: () -> Unit) {
        // The request id 0 is ignored in onComplete, so each posted action runs on its own
        // callback.
        postVisualStateCallback(0, object : VisualStateCallback() {
            override fun onComplete(requestId: Long) = action()
        })
    }

    override fun setScrollListener(scrollListener: MailMessageViewer.OnScrollChangeListener?) {
        this.scrollListener = scrollListener
    }

    /**
     * super runs first so the WebView's scroll position is already updated when the listener reads
     * it.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }

    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean {
        // The listener sees the requested delta before super clamps it; the result is still
        // super's.
        scrollListener?.onOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
            maxOverScrollX, maxOverScrollY, isTouchEvent)
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
            maxOverScrollX, maxOverScrollY, isTouchEvent)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // Called after super, so the listener learns the clamped position the platform settled on.
        scrollListener?.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun scrollByForGecko(dx: Int, dy: Int) {
    }

    /**
     * These make View's protected range measures callable from outside the view, unchanged.
     */
    public override fun computeVerticalScrollRange(): Int = super.computeVerticalScrollRange()

    public override fun computeHorizontalScrollRange(): Int = super.computeHorizontalScrollRange()

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        val mode = super.startActionMode(callback)
        // A null mode means nothing was shown: the earlier mode stays stored and no listener is
        // told.
        if (mode != null) {
            actionMode = mode
            actionModeListeners.forEach { it.onActionModeStarted() }
        }
        return mode
    }

    override fun finishActionMode() {
        val mode = actionMode ?: return
        // Cleared before finish() so a re-entrant call from a listener or the callback returns
        // early.
        actionMode = null
        mode.finish()
        actionModeListeners.forEach { it.onActionModeFinished() }
    }

    override fun addActionModeListener(listener: MailMessageViewer.ActionModeListener) {
        actionModeListeners.add(listener)
    }

    override fun setLoadingErrorListener(listener: LoadingErrorListener) {
    }

    override fun setLoadingDelay(delay: Long) {
    }

    override fun setOverrideUrlLoadingDelegate(delegate: OverrideUrlLoadingDelegate) {
    }

    /**
     * Always WEB_VIEW, whatever the settings.
     */
    override fun getType(): MailMessageViewer.Type = MailMessageViewer.Type.WEB_VIEW

    /** A WebView loads data with no request headers: the token goes unused here. */
    override fun loadDataWithBaseURL(
        baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?, authToken: String?
    ) {
        // Forwards to WebView's five-argument overload with the same values.
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun toggleDarkTheme(context: Context?, isDarkThemeEnabled: Boolean) {
        // Force dark exists from API 29 on; on older versions the setting is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            settings.forceDark = if (isDarkThemeEnabled) android.webkit.WebSettings.FORCE_DARK_ON else android.webkit.WebSettings.FORCE_DARK_OFF
        }
    }

    override fun initBackground(context: Context?, isDarkThemeEnabled: Boolean) {
        // Uses the given context for the colour and falls back to the view's own when it is null;
        // the dark setting is applied after the background.
        setBackgroundColor(ContextCompat.getColor(context ?: getContext(), R.color.bg))
        toggleDarkTheme(context, isDarkThemeEnabled)
    }
}
