/*
 * Declares the bottom app bar's presenter callbacks and the view operations it drives.
 */
package ru.pelraro.ui.presenter

interface BottomAppBarPresenter {

    fun onResume()
    fun onActionButtonClicked()

    interface View {
        fun setVisibility(visibility : Int)
        fun showAccountLogin(login: String)
        fun showNewEmailPopup()
        fun showDefaultAction()
        fun showNewActions()
    }
}
