/*
 * Describes a mail-message content view that callers drive like an Android View and a WebView at
 * once. It covers layout and scroll geometry, settings, loading of data or URLs, action mode,
 * JavaScript bridges and theming. getType reports which engine backs an implementation. Callers
 * observe it by registering scroll, action mode, loading error and URL override listeners, and
 * setScrollListener also accepts null.
 */
package com.bridelio.android.view.web

import android.content.Context
import android.view.ActionMode
import android.webkit.WebChromeClient
import ru.pelraro.ui.webview.LoadingErrorListener
import ru.pelraro.ui.webview.OverrideUrlLoadingDelegate

interface MailMessageViewer {
    fun destroy()

    fun stopLoading()

    fun setCacheMode(mode: Int)

    fun clearHistory()

    fun setVerticalScrollBarEnabled(verticalScrollBarEnabled: Boolean)

    fun getId(): Int

    fun invalidate()

    fun setIsVisibleOnScreen(visibileOnScreen: Boolean)

    fun setLongClickable(longClickable: Boolean)

    fun setTag(tag: Any)

    fun getVisibility(): Int

    fun setVisibility(visibility: Int)

    fun getY(): Float

    fun setY(y: Float)

    fun requestLayout()

    fun getMeasuredHeight(): Int

    fun getBottom(): Int
    fun getRight(): Int

    fun layout(l: Int, t: Int, r: Int, b: Int)

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int)

    fun clearCache(includeDiskFiles: Boolean)

    fun setBlockNetworkImage(flag: Boolean)

    fun setLoadsImagesAutomatically(flag: Boolean)


    fun onPause()

    fun onResume()

    /**
     * Returns the hit-test extra, which may be null, paired with its type code.
     */
    fun getHitResult(): HitTestResult
    fun setUseWideViewPort(use: Boolean)
    fun setSupportZoom(support: Boolean)
    fun setInitialScale(scaleInPercent: Int)
    fun setLoadWithOverviewMode(overview: Boolean)
    fun setBuiltInZoomControls(enabled: Boolean)
    fun setDisplayZoomControls(enabled: Boolean)
    fun setScrollBarStyle(style: Int)
    fun setOverScrollMode(mode: Int)
    fun setMixedContentMode(mode: Int)
    fun setUserAgentString(userAgent: String)
    fun setJavaScriptEnabled(flag: Boolean)
    /**
     * Takes the action as a no-argument lambda rather than returning a completion signal.
     */
    fun doOnContentFinishRendering(action: () -> Unit)
    fun setScrollListener(scrollListener: OnScrollChangeListener?)
    fun scrollBy(x: Int, y: Int)
    fun scrollByForGecko(dx: Int, dy: Int)
    fun refreshDrawableState()

    fun getTranslationX(): Float
    fun getScrollY(): Int
    fun getScrollX(): Int
    fun getLeft(): Int
    fun getTop(): Int
    fun setTranslationY(translationY: Float)
    fun getTranslationY(): Float
    fun scrollTo(x: Int, y: Int)
    fun computeVerticalScrollRange(): Int
    fun computeHorizontalScrollRange(): Int
    fun getContentHeight(): Int
    fun finishActionMode()

    fun getHeight(): Int
    fun getWidth(): Int

    fun setLoadingErrorListener(listener: LoadingErrorListener)

    fun setLoadingDelay(delay: Long)

    /**
     * Paired callbacks for the start and finish of an action mode, registered through
     * addActionModeListener.
     */
    interface ActionModeListener {
        fun onActionModeStarted()

        fun onActionModeFinished()
    }

    fun addActionModeListener(listener: ActionModeListener)

    fun setOverrideUrlLoadingDelegate(delegate: OverrideUrlLoadingDelegate)

    /**
     * Both the callback and the returned ActionMode are nullable.
     */
    fun startActionMode(callback: ActionMode.Callback?): ActionMode?

    fun setWebChromeClient(client: WebChromeClient)
    fun addJavascriptInterface(bridge: Any, name: String)
    fun getType(): Type
    /**
     * Only data is required; the base URL, MIME type, encoding, history URL and auth token may
     * each be null.
     */
    fun loadDataWithBaseURL(
        baseUrl: String?, data: String,
        mimeType: String?, encoding: String?, historyUrl: String?, authToken: String?
    )

    /**
     * Both theme methods accept a null context alongside the dark-theme flag.
     */
    fun toggleDarkTheme(context: Context?, isDarkThemeEnabled: Boolean)
    fun initBackground(context: Context?, isDarkThemeEnabled: Boolean)
    fun loadUrl(url: String)

    /**
     * As a data class, two results are equal when their extra and type match.
     */
    data class HitTestResult(val extra: String?, val type: Int)
    /**
     * Each engine carries a fixed analyticsName label; for example, WEB_VIEW gives "WebView".
     */
    enum class Type(val analyticsName: String) {
        GECKO_VIEW("GeckoView"),
        WEB_VIEW("WebView"),
        STUB("Stub")
    }

    /**
     * The parameter lists match View's onScrollChanged, overScrollBy and onOverScrolled, so an
     * implementation can forward those callbacks unchanged.
     */
    interface OnScrollChangeListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onOverScrollBy(
            deltaX: Int,
            deltaY: Int,
            scrollX: Int,
            scrollY: Int,
            scrollRangeX: Int,
            scrollRangeY: Int,
            maxOverScrollX: Int,
            maxOverScrollY: Int,
            isTouchEvent: Boolean
        )

        fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }
}
