/*
 * Drives the social registration confirmation: it shows progress, starts the interactor's request
 * and handles each result from the returned channel. Every delivery first hides progress. A
 * success is dispatched through RegistrationResultVisitor to the view. A failure goes to phone
 * confirmation when the status is PHONE_REQUIRED_STATUS, or to onRegistrationFail, with the error
 * list from an ERROR status when it carries one, and with null otherwise.
 */
package ru.pelraro.ui.registration.social

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.RegistrationResultVisitor

class SocialRegisterConfirmationPresenter(private val interactor: SocialRegisterConfirmationInteractor,
                                          private val view: SocialRegisterContract.View) : SocialRegisterContract.Presenter {

    override fun start() {
        view.showProgress()
        interactor.startRegistration().observe { result ->
            view.hideProgress()
            // A null result only hides progress and triggers no navigation.
            result?.let {
                when (it) {
                    is Result.Success -> {
                        it.result.accept(RegistrationResultVisitor(view))
                    }
                    is Result.Failure -> {
                        val status = it.error
                        when (status) {
                            is SocialRegistrationCmd.PHONE_REQUIRED_STATUS -> {
                                view.openConfirmPhone()
                            }
                            is CommandStatus.ERROR -> {
                                // errors is null when the status has no data or its data is not a
                                // List; the element type is not checked by the cast.
                                val errors = status.takeIf {
                                    it.hasData()
                                }?.data as? List<ErrorValue>
                                view.onRegistrationFail(errors)
                            }
                            else -> {
                                view.onRegistrationFail(null)
                            }
                        }
                    }
                }
            }
        }
    }
}
