/*
 * Extends the authorized web view contract so the view can report an activity result code.
 */
package ru.pelraro.ui.webview

interface ChangePassAuthorizedWebViewPresenter {
    interface View : AuthorizedWebViewPresenter.View {
        fun setResultCode(resultCode: Int)
    }
}
