/*
 * Shows a sign-in page in a WebView and turns its redirect into an auth result. The fragment loads
 * the URL from its arguments and watches each navigation for a fixed callback path. On a match it
 * reads the error, code and state query parameters. It then sends an analytics event, leaves
 * through the activity's back press, and hands a Success or Fail to the callback. That callback is
 * read from CallbackHolder in onCreate, and it is released in onDestroy unless the activity is
 * only changing configuration. Instances need the arguments set by newInstance.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.core.EsiaAuthResult
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.util.log.Log

internal class EsiaWebviewFragment : Fragment() {

    private var callback: EsiaAuthFragmentCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is read once per fragment instance. If it is null, results are dropped and
        // the back button always leaves the screen.
        callback = CallbackHolder.esiaCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_esia_webview, container, false)
        val url = arguments?.getString("REDIRECT_URL")
        val webView = view.findViewById<WebView>(R.id.webview)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        prepareWebView(webView, progressBar)
        // This throws if the fragment was created without REDIRECT_URL, which newInstance always
        // sets.
        webView.loadUrl(url!!)
        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            // WebView history is used only while a callback is held. Otherwise, or on the first
            // page, a cancel event is sent if a from_screen_key is present, and the screen is
            // left.
            if (webView.canGoBack() && callback != null) {
                webView.goBack()
            } else {
                val fromScreen = arguments?.getString("from_screen_key")
                if (fromScreen != null) {
                    val analytics = AnalyticsHolder.analytics
                    analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthCanceled(fromScreen))
                }
                goBack()
            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = requireActivity()
        // On a configuration change the holder is left alone, so the recreated fragment's onCreate
        // can read the callback again.
        if (!activity.isChangingConfigurations) {
            releaseCallback()
        }
    }

    private fun goBack() {
        log.d("exit")
        val activity = activity
        activity?.onBackPressed()
    }

    private fun releaseCallback() {
        log.d("onDestroyCallback")
        CallbackHolder.clear()
        // Nulling the field after onDestroy means a repeated release does not notify the callback
        // twice.
        if (callback != null) {
            callback!!.onDestroy()
            callback = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView(webView: WebView, progressBar: ProgressBar) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                log.d("onPageFinished url = $url")
                progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                log.d("onPageStarted url = $url")
                progressBar.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                log.d("shouldOverrideUrlLoading url = ${request?.url} ")
                val analytics = AnalyticsHolder.analytics
                // host holds the URL path, so only the path and the presence of a query decide
                // interception.
                val host = request?.url?.path
                val query = request?.url?.query
                // For example, ".../api/v1/oauth2/esia/mobile/callback?code=a&state=b" gives
                // Success("a", "b"), "?error=x" gives Fail, and "?foo=1" gives Fail for a null
                // code or state. The same path with no query loads normally.
                if (TextUtils.equals(host, "/api/v1/oauth2/esia/mobile/callback") && query != null) {
                    val errorDescription = request!!.url?.getQueryParameter("error")
                    val code = request.url?.getQueryParameter("code")
                    val state = request.url?.getQueryParameter("state")
                    val description =
                        request.url?.getQueryParameter("error_description")
                    // An error parameter wins even when code and state are also present.
                    if (errorDescription != null) {
                        goBack()
                        analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthFailed(errorDescription))
                        callback?.onResult(EsiaAuthResult.Fail("Fail while esia auth. Error = $errorDescription. $description"))
                    } else if (code != null && state != null) {
                        goBack()
                        analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthSuccess)
                        callback?.onResult(EsiaAuthResult.Success(code, state))
                    } else {
                        goBack()
                        analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthFailed("Esia code or state is null"))
                        callback?.onResult(EsiaAuthResult.Fail("Esia auth failed. Code or state is null."))
                    }
                    // Returning true keeps the WebView from loading the callback URL. Any other
                    // URL returns false and loads inside the WebView.
                    return true
                }
                return false
            }
        }
    }

    internal interface EsiaAuthFragmentCallback {
        fun onResult(esiaResult: EsiaAuthResult)
        fun onDestroy()
    }

    companion object {
        private val log = Log.getLog("EsiaWebviewFragment")

        /**
         * These keys must match those read in onCreateView and by the back button.
         */
        fun newInstance(url: String, fromScreen: String): EsiaWebviewFragment {
            val args = Bundle()
            args.putString("REDIRECT_URL", url)
            args.putString("from_screen_key", fromScreen)

            val fragment = EsiaWebviewFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
