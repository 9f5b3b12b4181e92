/*
 * Adds a password-result callback to the authorized web view contract.
 */
package ru.pelraro.ui.webview

interface SetPassForChildboxPresenter {

    interface View : AuthorizedWebViewPresenter.View {
        fun setPasswordResult(resultCode: Int)
    }

}
