/*
 * Contract between an account label view and its presenter.
 */
package ru.pelraro.ui.account.label

interface AccountLabelPresenter {

    fun onLabelClick()

    interface View {

        fun showAccountInfo(login: String, firstName: String?, lastName: String?)
    }
}
