package ru.pelraro.ui.calls

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor

/**
 * The call quality survey, opened as an authorized web page. Opening and closing it are reported.
 */
@AndroidEntryPoint
class CallsSurveyActivity : Hilt_CallsSurveyActivity<AuthorizedWebViewPresenter, WebViewInteractor>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first creation counts as opening; a recreation keeps the survey open.
        if (savedInstanceState == null) {
            MailAppDependencies.analytics(this).onVideocallsSurveyOpened()
        }
    }

    override fun finish() {
        MailAppDependencies.analytics(this).onVideocallsSurveyClosed()
        super.finish()
    }
}
