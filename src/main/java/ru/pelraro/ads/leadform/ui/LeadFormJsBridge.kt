/*
 * Exposes methods to the form page's JavaScript and turns each call into a LeadFormViewModel
 * event, passing along the request id parsed from the call's data where a reply is expected. @Keep
 * keeps the class and its method names intact, because the page calls them by name.
 */
package ru.pelraro.ads.leadform.ui

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import ru.pelraro.ads.leadform.LeadFormViewModel
import ru.pelraro.ads.leadform.extractRequestId

/**
 * Интерфейс предоставляет точку входа к LeadFormViewModel
 * для обработки js вызовов внутри формы
 */
@Keep
class LeadFormJsBridge(private val viewModel: LeadFormViewModel) {

    /**
     * WebView calls these on its own background thread, not the main thread. Any API method call
     * is treated as a user contacts request, while the close call ignores its data.
     */
    @JavascriptInterface
    fun VKWebAppCallAPIMethod(data: String?) =
        viewModel.handler(LeadFormViewModel.Event.RequestUserContacts(extractRequestId(data)))

    @JavascriptInterface
    fun VKWebAppClose(data: String?) =
        viewModel.handler(LeadFormViewModel.Event.RequestClose)

    @JavascriptInterface
    fun VKWebAppGetAuthToken(data: String?) =
        viewModel.handler(LeadFormViewModel.Event.RequestToken(extractRequestId(data)))

    @JavascriptInterface
    fun VKWebAppGetUserInfo(data: String?) =
        viewModel.handler(LeadFormViewModel.Event.RequestUserInfo(extractRequestId(data)))
}
