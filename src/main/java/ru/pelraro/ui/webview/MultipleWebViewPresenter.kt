package ru.pelraro.ui.webview

import android.os.Message

/**
 * Presenter for authorized WebView interface that supports multiple screens.
 * The first screen is a regular one which loads some provided URL.
 * Subsequent screens are possible here - they're simply additional windows
 * created by JS running on the web site.
 */
interface MultipleWebViewPresenter : AuthorizedWebViewPresenter {

    /**
     * Holds all required params passed to onCreateWindow event.
     */
    data class OpenNewWindowParams(
        val isUserGesture: Boolean,
        val message: Message
    ) {
        override fun toString(): String {
            return "OpenNewWindowParams(isUserGesture=$isUserGesture, message=$message)"
        }
    }

    // Extended version of AuthorizedWebViewPresenter.View which supports multiple windows
    interface View : AuthorizedWebViewPresenter.View {

        fun openNewWindow(params: OpenNewWindowParams)
    }

}
