/*
 * Shows failUrl in a WebView with JavaScript enabled and watches its navigation for the
 * password-change page. The helper comes from the host activity in onCreateView and is cleared in
 * onDestroyView. When a link matches host "id." plus the configured connect host, path
 * "/account/", an id query parameter and the fragment "#/password-change", the fragment calls
 * closeRestoreVkEmail and stops that load.
 */
package ru.pelraro.ui.auth.unblockvkusers

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder
import ru.pelraro.utils.CastUtils

class UnblockUsersWebViewFragment : Fragment() {

    companion object {
        private const val FAIL_URL_KEY = "FAIL_URL_KEY"

        fun newInstance(failUrl: String): UnblockUsersWebViewFragment {
            val bundle = Bundle()
            bundle.putString(FAIL_URL_KEY, failUrl)

            val fragment = UnblockUsersWebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var webView: WebView
    private var restoreHelper: RestoreVkEmailHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The host activity must be a RestoreVkEmailHelperHolder. The as-cast to a non-null type
        // throws if the result is null or of another type.
        val restoreHelperHolder = CastUtils.safeCast(activity, RestoreVkEmailHelperHolder::class.java) as RestoreVkEmailHelperHolder
        restoreHelper = restoreHelperHolder.getRestoreVkEmailHelper()
        return inflater.inflate(R.layout.your_vk_email_account_is_blocked_webview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        restoreHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWebView(view)
        loadFailUrl()
        setWebViewInterceptor()
    }

    private fun initWebView(view: View) {
        webView = view.findViewById(R.id.your_vk_email_is_blocked_webview)
        webView.settings.javaScriptEnabled = true
    }

    private fun loadFailUrl() {
        // Without a fail URL nothing is loaded and the WebView stays blank.
        val failUrl = arguments?.getString(FAIL_URL_KEY)
        failUrl?.let {
            webView.loadUrl(it)
        }
    }

    private fun setWebViewInterceptor() {
        val configuration = ConfigurationRepository.from(context).configuration

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Uri.parse(url).let {
                    if (it != null) {
                        val path = it.path
                        val host = it.host
                        val id = it.getQueryParameter("id")

                        val condition = host == "id.${configuration.socialLoginConfig.vkConnectHost}"
                                && path == "/account/"
                                && id != null

                        if (condition) {
                            val indexSharp = it.toString().indexOf('#')

                            if (indexSharp != -1) {
                                // The substring starts at the '#' itself and runs to the end of
                                // the string, so any extra text after the page name makes the
                                // match fail.
                                val exactPage = it.toString().substring(indexSharp)

                                if (exactPage == "#/password-change") {
                                    // Returning true keeps the WebView from loading this URL. The
                                    // helper call is skipped if the view was already destroyed.
                                    restoreHelper?.closeRestoreVkEmail()
                                    return true
                                }
                            }
                        }
                    }
                }
                // False lets the WebView load every other URL itself.
                return false
            }
        }
    }
}
