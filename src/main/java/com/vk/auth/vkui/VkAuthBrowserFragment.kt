package com.vk.auth.vkui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.api.models.BanInfo

/**
 * The ID service's pages shown inside the kit's browser activity: the account passport, signed in
 * with the given access token, or the notice for a banned user. Back goes back in the page history
 * and then closes the activity.
 */
class VkAuthBrowserFragment : Fragment() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        webView = view
        if (savedInstanceState != null) {
            view.restoreState(savedInstanceState)
        } else {
            load(view, requireArguments())
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val web = webView
                if (web != null && web.canGoBack()) web.goBack() else activity?.finish()
            }
        })
        return view
    }

    private fun load(view: WebView, args: Bundle) {
        @Suppress("DEPRECATION")
        val banInfo = args.getParcelable<BanInfo>(KEY_BAN_INFO)
        if (banInfo != null) {
            view.loadDataWithBaseURL(VkClientAuthLib.passportUrl, banPage(banInfo), "text/html", "UTF-8", null)
            return
        }
        // The token signs the passport request in; without one the page asks to sign in itself.
        val headers = args.getString(KEY_ACCESS_TOKEN)
            ?.takeIf { it.isNotBlank() }
            ?.let { mapOf("Authorization" to "Bearer $it") }
            .orEmpty()
        view.loadUrl(VkClientAuthLib.passportUrl, headers)
    }

    private fun banPage(banInfo: BanInfo): String {
        val name = Html.escapeHtml(banInfo.memberName.orEmpty())
        val message = Html.escapeHtml(banInfo.message.orEmpty())
        return "<html><body><h3>$name</h3><p>$message</p></body></html>"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "accessToken"
        private const val KEY_AUTH_CREDENTIALS = "authCredentials"
        private const val KEY_FROM_AUTH = "fromAuth"
        private const val KEY_BAN_INFO = "banInfo"

        /**
         * Arguments for the passport. [authCredentials] and [fromAuth] travel with the screen for a
         * sign-in flow that opened it.
         */
        fun createArgsForPassport(accessToken: String?, authCredentials: VkAuthCredentials?, fromAuth: Boolean): Bundle =
            Bundle().apply {
                putString(KEY_ACCESS_TOKEN, accessToken)
                putParcelable(KEY_AUTH_CREDENTIALS, authCredentials)
                putBoolean(KEY_FROM_AUTH, fromAuth)
            }

        /** Arguments for the notice shown to a banned user. */
        fun createArgsForBanedUser(banInfo: BanInfo): Bundle =
            Bundle().apply { putParcelable(KEY_BAN_INFO, banInfo) }
    }
}
