/*
 * Shows a page in a WebView with JavaScript and DOM storage on, loading the url argument or else
 * the address of the app argument. While resumed it puts itself on top of the kit's router, when
 * that router is a stack router, and takes itself off on pause, so the router's dialogs target the
 * visible screen. Back first walks the page history and then closes through the closer set by the
 * host, or finishes the activity when no closer was set. The web view's history goes into the
 * instance state and comes back on recreation.
 */
package com.vk.superapp.browser.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.ui.router.StackSuperrappUiRouter

/**
 * The kit's browser screen: a web view on a mini app's address (or any page of the ID service).
 * While shown it is the top screen of the kit's router; back goes back in the page history and
 * then closes through the closer.
 */
class VkBrowserFragment : Fragment() {

    private var closer: (() -> Unit)? = null
    private var webView: WebView? = null

    /** What closes the screen when the page asks to or back leaves the first page. */
    fun setCloser(closer: () -> Unit) {
        this.closer = closer
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        webView = view
        // The url argument wins, and the app's address is read only when no url was stored.
        val url = arguments?.getString(KEY_URL)
            ?: arguments?.getParcelableCompat()?.webViewUrl
        // Restored state brings back the history and the current page, so the url loads only on a
        // first creation. With neither state nor url the view stays blank.
        if (savedInstanceState != null) view.restoreState(savedInstanceState) else if (url != null) view.loadUrl(url)
        // The callback is tied to viewLifecycleOwner, so it is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val web = webView
                if (web != null && web.canGoBack()) web.goBack() else close()
            }
        })
        return view
    }

    private fun close() {
        // When a closer is set it returns Unit and the elvis is skipped. Only a missing closer
        // finishes the activity.
        closer?.invoke() ?: activity?.finish()
    }

    @Suppress("UNCHECKED_CAST")
    private fun router(): StackSuperrappUiRouter<Fragment>? =
        runCatching { superappUiRouter as? StackSuperrappUiRouter<Fragment> }.getOrNull()

    override fun onResume() {
        super.onResume()
        // The fragment is pushed on resume and removed on pause, so only a resumed screen sits on
        // top of the router's stack.
        router()?.push(this)
    }

    override fun onPause() {
        router()?.remove(this)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This saves into the same bundle that onCreateView later passes to restoreState.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Once the view is destroyed the reference is null, so a state save that comes after this
        // stores no web view state.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private fun Bundle.getParcelableCompat(): WebApiApplication? {
        @Suppress("DEPRECATION")
        return getParcelable(KEY_APP)
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_APP = "app"
        private const val KEY_REF = "ref"
        private const val KEY_ORIGINAL_URL = "originalUrl"
        private const val KEY_NESTED = "isNested"

        fun newInstance(url: String): VkBrowserFragment = VkBrowserFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }

        fun newInstance(
            app: WebApiApplication,
            url: String,
            ref: String? = null,
            originalUrl: String? = null,
            isNested: Boolean = false,
        ): VkBrowserFragment = VkBrowserFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_APP, app)
                putString(KEY_URL, url)
                putString(KEY_REF, ref)
                putString(KEY_ORIGINAL_URL, originalUrl)
                putBoolean(KEY_NESTED, isNested)
            }
        }
    }
}
