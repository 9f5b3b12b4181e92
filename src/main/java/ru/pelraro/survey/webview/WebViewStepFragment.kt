/*
 * Survey step screen that opens the step's url in a separate web activity instead of showing the
 * page itself. On first creation it notifies the answer listener and starts the activity. The
 * normal view then comes from the base fragment.
 */
package ru.pelraro.survey.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.listeners.AnswerListenerProvider
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

@AndroidEntryPoint
class WebViewStepFragment : Hilt_WebViewStepFragment() {

    @Inject
    lateinit var answerListenerProvider: AnswerListenerProvider

    @Inject
    lateinit var appScope: CoroutineScope

    /**
     * This guards against reopening when the view is recreated in the same fragment instance. The
     * savedInstanceState check covers restored instances, where this field starts false again.
     */
    private var webViewOpened = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (savedInstanceState == null && !webViewOpened) {
            // The notification runs in the injected appScope, not in a scope tied to this
            // fragment.
            appScope.launch {
                answerListenerProvider.getAnswerListener().onWebViewOpened()
            }
            // stepInfo must be a WebViewStep, or the cast throws. The url opens in a separate activity
            // once, when the step is first shown.
            BaseWebAuthActivity.startWithoutAuth(
                requireContext(),
                (stepInfo as WebViewStep).url,
                "MailApp",
                listOf("close", "show_loader")
            )
        }
        // The flag is set on every call, so only the first view creation can open the page.
        webViewOpened = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getStepClass(): Class<*> {
        return WebViewStep::class.java
    }
}
