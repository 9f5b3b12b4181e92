/*
 * Adapter that creates its own presenter and forwards account info to a root view, so that root
 * never touches the presenter directly.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.presenter.PresenterFactory

class AccountLabelView(private val root: AccountLabelPresenter.View,
                       presenterFactory: PresenterFactory) : AccountLabelPresenter.View {

    /**
     * Passing this during construction lets the presenter's init push account info before this
     * object has finished initialising.
     */
    private val presenter = presenterFactory.createAccountLabelPresenter(this)

    fun onLabelClick() {
        presenter.onLabelClick()
    }

    override fun showAccountInfo(login: String, firstName: String?, lastName: String?) {
        root.showAccountInfo(login, firstName, lastName)
    }
}
