/*
 * Stands in for a mail message viewer without rendering anything. It is an empty FrameLayout that
 * accepts every MailMessageViewer call. Most methods discard their arguments, so settings, URLs,
 * listeners and JavaScript bridges have no effect and no callbacks are ever fired. The only calls
 * that return values report the STUB type, fixed hit-test data, and sizes taken from the
 * FrameLayout itself. Callers can therefore use it in any order, before or after destroy(),
 * without extra state to track.
 */
package com.view.web.stub

import android.content.Context
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.bridelio.android.view.web.MailMessageViewer
import ru.pelraro.ui.webview.LoadingErrorListener
import ru.pelraro.ui.webview.OverrideUrlLoadingDelegate

/**
 * No child views are added, so the view only takes space in the layout and draws no message
 * content.
 */
class StubMailMessageViewer(context: Context) : FrameLayout(context), MailMessageViewer {

    override fun toggleDarkTheme(context: Context?, isDarkThemeEnabled: Boolean) {
        // stub implementation
    }

    override fun setBlockNetworkImage(flag: Boolean) {
        // stub implementation
    }

    override fun setSupportZoom(support: Boolean) {
        // stub implementation
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        // stub implementation
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        // stub implementation
    }

    override fun setCacheMode(mode: Int) {
        // stub implementation
    }

    override fun setLoadWithOverviewMode(overview: Boolean) {
        // stub implementation
    }

    override fun setJavaScriptEnabled(flag: Boolean) {
        // stub implementation
    }

    override fun setUseWideViewPort(use: Boolean) {
        // stub implementation
    }

    override fun setLoadsImagesAutomatically(flag: Boolean) {
        // stub implementation
    }

    override fun setMixedContentMode(mode: Int) {
        // stub implementation
    }

    override fun setInitialScale(scaleInPercent: Int) {
        // stub implementation
    }

    /**
     * There is nothing to release, so later calls on this instance behave exactly as before.
     */
    override fun destroy() {
        // stub implementation
    }

    /**
     * The URL is dropped and no load starts, so a listener passed to setLoadingErrorListener or
     * setOverrideUrlLoadingDelegate is never called.
     */
    override fun loadUrl(url: String) {
        // stub implementation
    }

    override fun stopLoading() {
        // stub implementation
    }

    override fun clearHistory() {
        // stub implementation
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        // stub implementation
    }

    /**
     * This is the one call that tells callers this viewer is the stub rather than a rendering
     * engine.
     */
    override fun getType(): MailMessageViewer.Type {
        return MailMessageViewer.Type.STUB
    }

    override fun setLoadingErrorListener(listener: LoadingErrorListener) {
        // stub implementation
    }

    override fun setOverrideUrlLoadingDelegate(delegate: OverrideUrlLoadingDelegate) {
        // stub implementation
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?,
        authToken: String?
    ) {
        // stub implementation
    }

    override fun addJavascriptInterface(bridge: Any, name: String) {
        // stub implementation
    }

    /**
     * With no children, the range comes from the View defaults, which follow this view's own
     * width.
     */
    override fun computeHorizontalScrollRange(): Int {
        return super.computeHorizontalScrollRange()
    }

    override fun computeVerticalScrollRange(): Int {
        return super.computeVerticalScrollRange()
    }

    /**
     * Content height equals the laid-out view height, so it is 0 until the first layout pass.
     */
    override fun getContentHeight(): Int {
        return super.getHeight()
    }

    override fun scrollByForGecko(dx: Int, dy: Int) {
    }

    override fun setScrollListener(scrollListener: MailMessageViewer.OnScrollChangeListener?) {
        // stub implementation
    }

    override fun onPause() {
        // stub implementation
    }

    override fun onResume() {
        // stub implementation
    }

    override fun setIsVisibleOnScreen(visibileOnScreen: Boolean) {
        // stub implementation
    }

    override fun setUserAgentString(userAgent: String) {
        // stub implementation
    }

    override fun setLoadingDelay(delay: Long) {
        // stub implementation
    }

    /**
     * The action is stored nowhere and never run, so code that waits for rendering to finish never
     * continues.
     */
    override fun doOnContentFinishRendering(action: () -> Unit) {
        // stub implementation
    }

    /**
     * A new result holding null and 0 is returned for every query, whatever was touched.
     */
    override fun getHitResult(): MailMessageViewer.HitTestResult = MailMessageViewer.HitTestResult(null, 0)

    /**
     * No background is applied, so the FrameLayout keeps whatever background it already has.
     */
    override fun initBackground(context: Context?, isDarkThemeEnabled: Boolean) {
    }

    override fun addActionModeListener(listener: MailMessageViewer.ActionModeListener) {
        // stub implementation
    }

    override fun finishActionMode() {
        // stub implementation
    }

    override fun setWebChromeClient(client: WebChromeClient) {
        // stub implementation
    }
}
