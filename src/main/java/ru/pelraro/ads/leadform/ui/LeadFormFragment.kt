/*
 * Hosts the lead form page in a WebView and relays messages between the page and
 * LeadFormViewModel. Calls from the page reach the ViewModel through LeadFormJsBridge. The
 * ViewModel answers through its token, user info and contacts state flows. The fragment turns each
 * answer into a JavaScript event dispatched on the page's window, then acknowledges it with a
 * Posted event. Page loads, load errors and destruction are also reported to the ViewModel, and
 * its effects either load a URL or finish the activity.
 */
package ru.pelraro.ads.leadform.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.squareup.moshi.Moshi
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONObject
import ru.pelraro.ads.R
import ru.pelraro.ads.leadform.LeadFormViewModel
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.log.Logger

@Suppress("JSUnresolvedLibraryURL")
@AndroidEntryPoint
class LeadFormFragment : Hilt_LeadFormFragment() {

    /**
     * viewModels() scopes this to the fragment, and the same instance is handed to the JS bridge.
     */
    val viewModel by viewModels<LeadFormViewModel>()

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var logger: Logger

    //Евенты в js посылаются через webView.post(){}.
    //Ответ на евент посылается на тот request_id что получили с ним
    private fun sendEvent(webView: WebView, json: JSONObject) {
        // Wraps the payload so the page receives it as event.detail; for example {"a":1} becomes
        // {"detail":{"a":1}}.
        val detail = JSONObject().apply {
            put("detail", json)
        }
        // The string template calls JSONObject.toString, so the JSON text is inserted directly as
        // a JavaScript object literal argument.
        val js = "window.dispatchEvent(new CustomEvent('VKWebAppEvent', $detail));"
        logger.d("Send\n$js")
        // evaluateJavascript must run on the WebView's thread, so post queues it there no matter
        // which thread called sendEvent.
        webView.post { evaluateJs(webView, js) }
    }

    /**
     * Any exception from evaluateJavascript is logged together with the script and reported as
     * LeadFormError carrying e.message, which may be null.
     */
    private fun evaluateJs(webView: WebView, js: String) {
        try {
            webView.evaluateJavascript(js, null)
        } catch (e: Exception) {
            logger.e("Evaluate error js='$js'", e)
            viewModel.handler(LeadFormViewModel.Event.LeadFormError(e.message))
        }
    }

    private fun updateStatusBar() {
        // Makes the status bar transparent and passes the dark flag taken from the current theme.
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT, DarkThemeUtils.isDarkTheme(requireContext()))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.apply {
            with(settings) {
                // Required both for the page's own scripts and for the evaluateJavascript calls
                // that deliver events.
                javaScriptEnabled = true
            }
            CookieManager.getInstance().setAcceptCookie(true)
            // The third-party cookie setting is per WebView, so the WebView itself is passed,
            // while setAcceptCookie is global to the app.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            // The page calls window.AndroidBridge.<method>(data). The object is only visible to
            // pages loaded after this call, so it must precede loadUrl.
            addJavascriptInterface(LeadFormJsBridge(viewModel), "AndroidBridge")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Reports each finished page, with its URL, to the ViewModel.
                    viewModel.handler(LeadFormViewModel.Event.PageLoaded(url))
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Both error fields are formatted null-safely, so a null error gives
                    // "code=null, description='null'". This overload also fires for failed
                    // subresources, not only the main page.
                    val cause = "code=${error?.errorCode}, description='${error?.description}'"
                    viewModel.handler(LeadFormViewModel.Event.LeadFormError(cause))
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    logger.d("[Lead form console]: ${consoleMessage.message()}")
                    // Returning false keeps the default console handling after logging.
                    return false
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.lead_form, container, false)
        updateStatusBar()
        val url = arguments?.getString(LEAD_FORM_ARG_URL)
        // Without a URL there is nothing to show, so the host activity is finished and no view is
        // returned, and nothing below runs.
        if (url == null) {
            logger.w("No lead form url passed, finish")
            activity?.finish()
            return null
        }
        // The WebView is configured before any collector or load request can touch it.
        val webView = view.findViewById<WebView>(R.id.ad_lead_form).also(::setupWebView)

        // A reply is sent only when a request id is pending and the token is present. If the token
        // is still null, nothing is sent until a later state emission. The reply reuses the
        // pending id so the page can pair it with its request.
        collectOnFragmentLifecycle(viewModel.tokenState) { tokenState ->
            logger.d("Token state: $tokenState")
            if (tokenState.pendingRequestId != null) {
                val pendingToken = tokenState.token
                if (pendingToken != null) {
                    sendEvent(
                        webView = webView,
                        json = pendingToken.toJsonObject(moshi, tokenState.pendingRequestId)
                    )
                    //Говорим что отправили токен
                    viewModel.handler(
                        LeadFormViewModel.Event.TokenPosted(tokenState.pendingRequestId)
                    )

                }
            }
        }
        // Follows the same pending-id pattern as the token, here for user info.
        collectOnFragmentLifecycle(viewModel.userInfoState) { userInfoState ->
            logger.d("User info state: $userInfoState")
            if (userInfoState.pendingRequestId != null) {
                val pendingUserInfo = userInfoState.userInfo
                if (pendingUserInfo != null) {
                    sendEvent(
                        webView = webView,
                        json = pendingUserInfo.toJsonObject(moshi, userInfoState.pendingRequestId)
                    )
                    //Говорим что обработали запрос на юзер инфо с таким айдишником
                    viewModel.handler(
                        LeadFormViewModel.Event.UserInfoPosted(userInfoState.pendingRequestId)
                    )

                }
            }
        }
        // Follows the same pending-id pattern, here for user contacts.
        collectOnFragmentLifecycle(viewModel.userContactsState) { userContactsState ->
            logger.d("User contacts state: $userContactsState")
            if (userContactsState.pendingRequestId != null) {
                val pendingUserContacts = userContactsState.userContacts
                if (pendingUserContacts != null) {
                    sendEvent(
                        webView = webView,
                        json = pendingUserContacts.toJsonObject(moshi, userContactsState.pendingRequestId)
                    )
                    //Говорим что обработали запрос на юзер контакт с таким айдишником
                    viewModel.handler(
                        LeadFormViewModel.Event.UserContactsPosted(userContactsState.pendingRequestId)
                    )
                }
            }
        }
        // For one-off effects, LoadLeadForm loads the URL carried by the effect rather than the
        // argument directly, and CloseForm finishes the hosting activity.
        collectOnFragmentLifecycle(viewModel.eventFlow) { effect ->
            when (effect) {
                is LeadFormViewModel.Effect.LoadLeadForm -> {
                    logger.d("Load lead form ${effect.url}")
                    webView.loadUrl(effect.url)
                }
                LeadFormViewModel.Effect.CloseForm -> {
                    activity?.finish()
                }
            }
        }
        // Sent last, once the WebView is configured and all collectors are registered, together
        // with the current dark-theme flag.
        viewModel.handler(
            LeadFormViewModel.Event.LoadLeadForm(url, DarkThemeUtils.isDarkTheme(requireContext()))
        )
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also sent on configuration changes, when the fragment is destroyed but its viewModels()
        // instance survives.
        viewModel.handler(LeadFormViewModel.Event.ViewDestroyed)
    }

    companion object {
        /**
         * Callers must store the form URL under this key as a String, otherwise the fragment
         * finishes its activity.
         */
        const val LEAD_FORM_ARG_URL = "lead_form_url"
    }
}
