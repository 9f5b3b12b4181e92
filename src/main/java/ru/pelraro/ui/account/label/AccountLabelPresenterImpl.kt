/*
 * Connects the account-state interactor to the view: every state emitted on the channel is pushed
 * to the view, and a label click asks the interactor to refresh the account.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.interactor.InteractorFactory

class AccountLabelPresenterImpl(interactorFactory: InteractorFactory,
                                val view: AccountLabelPresenter.View) : AccountLabelPresenter {

    private val accountStateInteractor = interactorFactory.getCurrentAccountStateInteractor()

    /**
     * The subscription starts as soon as the presenter is built, so the view must be ready to
     * receive showAccountInfo from then on.
     */
    init {
        accountStateInteractor.getStateChannel().observe {
            view.showAccountInfo(it.login, it.firstName, it.lastName)
        }
    }

    override fun onLabelClick() {
        accountStateInteractor.refreshAccount()
    }
}
