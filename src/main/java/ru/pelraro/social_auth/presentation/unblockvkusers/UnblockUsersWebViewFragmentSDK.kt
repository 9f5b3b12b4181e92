/*
 * Shows a full-screen WebView that loads the failUrl stored in its arguments and watches
 * navigation for the VK ID account page with the password change fragment, then closes through
 * RestoreVkEmailNavigator. onCreateView builds the navigator and the WebView, falling back to a
 * plain View if either throws. onViewCreated uses the view's type to choose between leaving with
 * an update dialog and enabling JavaScript, loading the URL and installing the client.
 */
package ru.pelraro.social_auth.presentation.unblockvkusers

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.pelraro.social_auth.domain.RestoreVkEmailNavigator
import ru.pelraro.social_auth.domain.analytics.UnblockFragmentAnalyticsEvent
import ru.pelraro.social_auth.presentation.SocialAuthSdk
import ru.pelraro.social_auth.utils.WebViewUpdateDialog
import ru.pelraro.util.log.Log

internal class UnblockUsersWebViewFragmentSDK : Fragment() {
    /**
     * Stays null if onCreateView failed before assigning it, hence the safe call in the client.
     */
    private var navigator: RestoreVkEmailNavigator? = null

    /**
     * Assigned only in bindWebView, so it is initialized only after onViewCreated took the WebView
     * path.
     */
    private lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A RuntimeException from building the navigator or the WebView is logged and reported. It
        // is then replaced by an empty View, which onViewCreated treats as the failure signal.
        return try {
            navigator = RestoreVkEmailNavigator(requireActivity(), container)
            WebView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        } catch (exc: RuntimeException) {
            log.e("WebView init error", exc)
            SocialAuthSdk.getAnalytics()
                ?.sendEvent(UnblockFragmentAnalyticsEvent.WebViewCreatingError)
            View(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On failure the fragment pops the back stack right away and shows WebViewUpdateDialog,
        // skipping all WebView setup.
        if (view !is WebView) {
            requireActivity().supportFragmentManager.popBackStackImmediate()
            WebViewUpdateDialog(requireContext())
            return
        }
        SocialAuthSdk.getAnalytics()?.sendEvent(UnblockFragmentAnalyticsEvent.FragmentCreated)
        bindWebView(view)
        loadFailUrl()
        setupWebViewClient()
    }

    private fun bindWebView(view: View) {
        webView = view as WebView
        webView.settings.javaScriptEnabled = true
    }

    private fun loadFailUrl() {
        // Null only if the fragment was created without newInstance. The page then stays blank,
        // and only a log line and an analytics event record it.
        val failUrl = arguments?.getString(FAIL_URL_KEY)
        if (failUrl == null) {
            log.e("Arguments doesn't have FAIL_URL_KEY, something get wrong")
            SocialAuthSdk.getAnalytics()?.sendEvent(UnblockFragmentAnalyticsEvent.FailUrlIsNull)
            return
        }
        webView.loadUrl(failUrl)
    }

    // Intercepts the VK ID password change page and hands over to the native change password flow
    private fun setupWebViewClient() {
        val webClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                url?.let {
                    val uri = Uri.parse(it)
                    uri?.let { uriInternal ->
                        val userId = uriInternal.getQueryParameter("id")
                        if (uriInternal.host == VK_ID_DOMAIN &&
                            uriInternal.path == VK_ACCOUNT_PATH &&
                            userId != null
                        ) {
                            // The empty default means a URL with no '#' never matches.
                            val fragment = uri.toString().substringAfter('#', "")
                            if (fragment.isNotEmpty() && fragment == PASSWORD_CHANGE_FRAGMENT) {
                                SocialAuthSdk.getAnalytics()
                                    ?.sendEvent(UnblockFragmentAnalyticsEvent.OpenVkChangePassword)
                                navigator?.close()
                                return true
                            }
                        }
                    }
                }
                return false
            }
        }
        webView.webViewClient = webClient
    }

    companion object {
        private val log = Log.getLog("UnblockUsersWebViewFragmentSDK")
        private const val FAIL_URL_KEY = "FAIL_URL_KEY"
        private const val VK_ID_DOMAIN = "id.vk.com"
        private const val VK_ACCOUNT_PATH = "/account/"
        private const val PASSWORD_CHANGE_FRAGMENT = "/password-change"

        /**
         * Keeping failUrl in arguments lets it survive fragment recreation.
         */
        fun newInstance(failUrl: String) = UnblockUsersWebViewFragmentSDK().apply {
            arguments = bundleOf(FAIL_URL_KEY to failUrl)
        }
    }
}
