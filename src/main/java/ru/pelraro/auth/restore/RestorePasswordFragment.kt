/*
 * Hosts the mail server's password-restore page in a WebView built in code, with a centred
 * progress bar over it. The WebView client forwards page starts, finishes, main-frame errors and
 * link clicks to RestorePasswordViewModel. The fragment collects the model's state flow to show or
 * hide the bar and to load urls the model names, and its event flow to end the screen. Every
 * ending goes through onEvent, which writes one result bundle under FRAGMENT_TAG and pops the
 * fragment when the manager still allows it.
 */
package ru.pelraro.auth.restore

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.pelraro.auth.webview.LoadingState

/**
 * The password restore page of the mail server in a WebView. The arguments carry the restore url
 * and the login (RestorePasswordParams) and the session cookie of the sign-in attempt; the page's
 * outcome (RestorePasswordViewModel reads it off the urls) goes back to the caller as a fragment
 * result under FRAGMENT_TAG, and the screen closes.
 */
internal class RestorePasswordFragment : Fragment() {

    private lateinit var viewModel: RestorePasswordViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so state updates or back presses that come
     * after the view is gone find null and skip the view.
     */
    private var webView: WebView? = null
    private var progress: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so the model and its flows outlive view
        // recreation and configuration changes.
        viewModel = ViewModelProvider(this)[RestorePasswordViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val web = WebView(inflater.context)
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val bar = ProgressBar(inflater.context)
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        webView = web
        progress = bar
        return root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has just set webView, so this return only satisfies the nullable type.
        val web = webView ?: return
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = RestoreWebViewClient()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both flows are collected only while the view is at least STARTED and are collected
            // again each time it returns there, so no UI work from them runs on a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.eventFlow.collect(::onEvent) }
                launch { viewModel.state.collect(::onState) }
            }
        }
        // A fresh start loads the restore page. After recreation, the WebView's history saved in
        // onSaveInstanceState is restored instead, so the user stays on their current page rather
        // than restarting the flow.
        if (savedInstanceState == null) {
            loadRestorePage(web)
        } else {
            web.restoreState(savedInstanceState)
        }
    }

    private fun loadRestorePage(web: WebView) {
        val args = arguments ?: Bundle()
        // With no restore url there is nothing to show, so the screen ends at once as a cancel
        // tagged "CANCEL".
        val restoreUri = RestorePasswordParams.getRestoreUrl(args) ?: run {
            onEvent(RestorePasswordEvent.Cancel("CANCEL"))
            return
        }
        val login = RestorePasswordParams.getRestoreLogin(args)
        val uri = if (login.isNullOrEmpty()) restoreUri else restoreUri.buildUpon().appendQueryParameter("login", login).build()
        // The sign-in attempt's cookie is set for the final url before loadUrl, so the page
        // request can carry it; a missing or empty cookie is skipped.
        args.getString(EXTRA_TSA_COOKIE)?.takeIf { it.isNotEmpty() }?.let {
            CookieManager.getInstance().setCookie(uri.toString(), it)
        }
        web.loadUrl(uri.toString())
    }

    /**
     * Loading shows the bar and, when the state names a url, loads it, so the model can steer
     * navigation. Both loaded states hide the bar. A load error hides it and ends the screen with
     * the network error string.
     */
    private fun onState(state: LoadingState) {
        when (state) {
            is LoadingState.Loading -> {
                progress?.visibility = View.VISIBLE
                state.url?.let { webView?.loadUrl(it) }
            }
            LoadingState.ContentLoaded, LoadingState.PageLoaded -> progress?.visibility = View.GONE
            LoadingState.LoadingError -> {
                progress?.visibility = View.GONE
                onEvent(RestorePasswordEvent.Error(ru.pelraro.Authenticator.R.string.reg_err_network_server_error))
            }
        }
    }

    /**
     * Maps each event to one result bundle under EXTRA_RESULT. Success adds the login and query
     * params, cancel adds the analytics tag, and error adds the string resource after showing it
     * as a toast.
     */
    private fun onEvent(event: RestorePasswordEvent) {
        val result = Bundle()
        when (event) {
            is RestorePasswordEvent.Success -> {
                result.putSerializable(EXTRA_RESULT, RestorePasswordResult.SUCCESS)
                result.putString(EXTRA_LOGIN, event.restoredLogin)
                result.putSerializable(EXTRA_QUERY_PARAMS, event.queryParams)
            }
            is RestorePasswordEvent.Cancel -> {
                result.putSerializable(EXTRA_RESULT, RestorePasswordResult.CANCEL)
                result.putString(EXTRA_ANALYTICS_TAG, event.analyticsTag)
            }
            is RestorePasswordEvent.Error -> {
                context?.let { Toast.makeText(it, event.errorRes, Toast.LENGTH_SHORT).show() }
                result.putSerializable(EXTRA_RESULT, RestorePasswordResult.ERROR)
                result.putInt(EXTRA_ERROR, event.errorRes)
            }
        }
        // The result is delivered even when the pop below is skipped.
        setFragmentResult(FRAGMENT_TAG, result)
        // Popping after the state has been saved would throw, so in that case the fragment stays
        // on the stack.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
    }

    /** Back press: the same cancel the page's close link gives. */
    fun onBackPressed(): Boolean {
        // Back first walks the WebView's own history; only on the first page does it go to the
        // model. It returns true in both cases, so the press is always consumed here.
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            viewModel.load()
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView history in the fragment's bundle; onViewCreated reads it back with
        // restoreState.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Loads are cancelled before the WebView is destroyed. The nulls let later onState or
        // onBackPressed calls skip the released view.
        viewModel.cancelLoad()
        webView?.destroy()
        webView = null
        progress = null
        super.onDestroyView()
    }

    /**
     * A url is kept out of the WebView when the model's shouldOverrideUrl returns true. A finished
     * page is reported both as loaded and as content shown. Only a main-frame error counts as a
     * failed load, so a broken image or script inside the page is ignored.
     */
    private inner class RestoreWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            viewModel.shouldOverrideUrl(request.url.toString())

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            viewModel.onPageStarted(url)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            viewModel.onPageLoaded(url)
            viewModel.showContent()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                viewModel.onLoadFailed()
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "RestorePasswordFragment"
        const val EXTRA_TSA_COOKIE = "RESTORE_PASSWORD_TSA_COOKIE"
        const val EXTRA_RESULT = "restore_result"
        const val EXTRA_LOGIN = "restore_login"
        const val EXTRA_QUERY_PARAMS = "restore_query_params"
        const val EXTRA_ANALYTICS_TAG = "restore_analytics_tag"
        const val EXTRA_ERROR = "restore_error"

        /**
         * Packs the screen into the arguments that loadRestorePage reads back. The restore url is
         * parsed to a Uri here, and the cookie is stored as a plain string under EXTRA_TSA_COOKIE.
         */
        fun newInstance(screen: RestorePasswordScreen): RestorePasswordFragment {
            val args = Bundle()
            RestorePasswordParams.putRestoreUrl(Uri.parse(screen.restoreUrl), args)
            RestorePasswordParams.putRestoreLogin(screen.loginToRestore, args)
            args.putString(EXTRA_TSA_COOKIE, screen.tsaCookie)
            return RestorePasswordFragment().apply { arguments = args }
        }
    }
}
