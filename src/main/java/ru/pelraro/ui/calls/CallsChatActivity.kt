package ru.pelraro.ui.calls

import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor

/**
 * The chat of a call, opened as an authorized web page.
 */
@AndroidEntryPoint
class CallsChatActivity : Hilt_CallsChatActivity<AuthorizedWebViewPresenter, WebViewInteractor>()
