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

    @JavascriptInterface
    fun VKWebAppCallAPIMethod(data: String?) =
        viewModel.handle(LeadFormViewModel.Event.RequestUserContacts(data.extractRequestId()))

    @JavascriptInterface
    fun VKWebAppClose(data: String?) =
        viewModel.handle(LeadFormViewModel.Event.RequestClose)

    @JavascriptInterface
    fun VKWebAppGetAuthToken(data: String?) =
        viewModel.handle(LeadFormViewModel.Event.RequestToken(data.extractRequestId()))

    @JavascriptInterface
    fun VKWebAppGetUserInfo(data: String?) =
        viewModel.handle(LeadFormViewModel.Event.RequestUserInfo(data.extractRequestId()))
}
