/*
 * Base fragment that hosts a WebView and hands its lifecycle to an AuthorizedWebViewPresenter,
 * which in turn drives the screen through the View callbacks for loading, errors, titles, intents
 * and file choosing. Subclasses supply the presenter, the web view wrapper and initViews, and may
 * swap the layout and web view id. onCreateView wires everything in a fixed order. On a
 * RuntimeException it falls back to a WebView update dialog and a blank view. Loading state
 * toggles a background and, when the fragment arguments ask for it, a progress bar.
 */
package ru.pelraro.webcomponent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.ui.view.pulltorefresh.IndeterminateProgressBar
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.chrome.file.chooser.WebViewFileChooserDelegate
import ru.pelraro.webcomponent.chrome.file.chooser.WebViewFileReceiver
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

/**
 * The base class for displaying web page content from web sources.
 */
@Suppress("DEPRECATION")
abstract class AbstractAuthorizedWebViewFragment<P : AuthorizedWebViewPresenter, W : WebViewWrapper> : Fragment(),
    AuthorizedWebViewPresenter.View {

    /**
     * Assigned in onCreateView on both the success and the failure path. The lifecycle methods
     * below dereference it, so it must exist before onStart.
     */
    open lateinit var presenter: AuthorizedWebViewPresenter

    open var webView: WebView? = null
    private lateinit var rootView: View
    private var loadingBackground: View? = null
    private var progressBar: IndeterminateProgressBar? = null
    private lateinit var fileChooserDelegate: WebViewFileChooserDelegate

    abstract fun createPresenter(context: Context, webViewWrapper: WebViewWrapper): AuthorizedWebViewPresenter

    open fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }

    open fun getWebViewId(): Int {
        return R.id.authorized_web_view
    }

    open val analytics: Analytics = EmptyAnalytics()

    /**
     * Obtain a web wrapper for the webview.
     * @param webView a webview to embed
     */
    abstract fun createWebViewWrapper(webView: WebView?): WebViewWrapper

    /**
     * Hides the loading background and progress bar, and also shows the unauthorized error message
     * as a long toast. The toast is skipped when the fragment has no context.
     */
    override fun hideLoading() {
        loadingBackground?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        progressBar?.setLoadState(false)
        context?.let {
            Toast.makeText(
                it.applicationContext,
                getUnauthorizedErrorMessage(), Toast.LENGTH_LONG
            )
                .show()
        }
    }

    open fun getUnauthorizedErrorMessage(): String? {
        return context?.getString(R.string.unauthorized_error)
    }

    override fun close() {
        presenter.onDestroy()
    }

    override fun setTitle(title: String?) {
        // do nothing
    }

    open fun onNavigateUp() {
        // do nothing
    }

    override fun startIntent(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    abstract fun initViews(view: View)

    open fun showOpenFileChooserError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * False when the fragment has no arguments or the SHOW_LOADER_KEY flag is absent.
     */
    private fun shouldShowLoader(): Boolean {
        return arguments?.getBoolean(SHOW_LOADER_KEY, false) ?: false
    }

    override fun openFileChooser(
        fileChooserParams: WebChromeClient.FileChooserParams,
        fileReceiver: WebViewFileReceiver
    ): Boolean {
        return fileChooserDelegate.openFileChooser(fileChooserParams, fileReceiver)
    }

    private fun createFileChooserDelegate(): WebViewFileChooserDelegate {
        return WebViewFileChooserDelegate(
            requireContext(), this,
            ::showOpenFileChooserError, analytics
        )
    }

    /**
     * Shows a WebView update dialog found through Locator for the host activity, and does nothing
     * when the fragment is detached.
     */
    override fun showErrorPage() {
        getActivity()?.let {
            Locator.from(it).locate(
                WebViewUpdateDialogCreator::class.java
            ).showUpdateDialog(it)
        }
    }

    /**
     * Order matters here. Views are looked up before the presenter is built from the web view
     * wrapper. The presenter is then created, restored from savedInstanceState and set up before
     * subclasses run initViews on the inflated root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            rootView = inflater.inflate(getLayoutId(), container, false)
            webView = rootView.findViewById(getWebViewId())
            loadingBackground = rootView.findViewById(R.id.loading_background)
            progressBar = rootView.findViewById(R.id.progress)
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            fileChooserDelegate = createFileChooserDelegate()
            presenter.onCreate()
            presenter.onRestoreState(savedInstanceState)
            presenter.setUp()
            initViews(rootView)
            rootView
        } catch (e: RuntimeException) {
            // WebView could not be created, offer to update it
            showErrorPage()
            // The presenter and file chooser delegate are still created so that onStart,
            // onSaveInstanceState, onDestroyView and openFileChooser do not hit uninitialized
            // lateinit fields. A blank View is returned in place of the layout.
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            fileChooserDelegate = createFileChooserDelegate()
            View(requireContext())
        }
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button is consumed and routed to onNavigateUp, while other items go to
        // the default handling.
        return if (item.itemId == android.R.id.home) {
            onNavigateUp()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Presenter state is written before the superclass saves. Likewise, presenter.onStart
        // follows super while presenter.onStop precedes it.
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun showLoading() {
        loadingBackground?.visibility = View.VISIBLE
        // The background always appears, but the progress bar appears only when the arguments set
        // SHOW_LOADER_KEY to true.
        if (shouldShowLoader()) {
            progressBar?.visibility = View.VISIBLE
            progressBar?.setLoadState(true)
        }
    }

    override fun setStatusBarColor(color: Int) {
        // The color goes to the web view background, posted to its queue so it runs on the UI
        // thread. Nothing happens without a web view.
        webView?.let { it.post { it.setBackgroundColor(color) } }
    }

    /**
     * Hides the loading indicators like hideLoading, but without the error toast.
     */
    override fun onPageCommitVisible() {
        loadingBackground?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        progressBar?.setLoadState(false)
    }

    companion object {
        /**
         * Boolean argument key read by shouldShowLoader.
         */
        const val SHOW_LOADER_KEY = "show_loader_key"
    }
}
