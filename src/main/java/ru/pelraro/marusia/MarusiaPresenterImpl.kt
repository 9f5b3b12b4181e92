/*
 * Connects the Marusia interactor's channels to the view. Progress toggles a dialog, open events
 * launch the module, errors show a fixed message, and section state shows or hides the section.
 * Each click is logged to analytics before the open request.
 */
package ru.pelraro.marusia

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory

class MarusiaPresenterImpl(
        private val view: MarusiaPresenter.View,
        private val analytics: MailAppAnalytics,
        interactorFactory: InteractorFactory
) : MarusiaPresenter {

    private val interactor = interactorFactory.getMarusiaInteractor()

    companion object {
    }

    /**
     * Observers are registered during construction, before any click can reach onClick.
     */
    init {
        interactor.progressChannel.observe {
            view.showProgress(it as Boolean)
        }
        interactor.openChannel.observe {
            view.openMarusiaModule()
        }
        interactor.errorChannel.observe {
            view.showErrorMessage(R.string.marusia_open_error)
        }
        interactor.sectionStateChannel.observe {
            // Both states are handled, so every posted section state updates the view.
            when(it as MarusiaInteractor.SectionState) {
                MarusiaInteractor.SectionState.HideSection -> {
                    view.hideSection()
                }
                MarusiaInteractor.SectionState.ShowSection -> {
                    view.showSection()
                }
            }
        }
    }

    override fun onClick() {
        analytics.onOpenMarusiaClicked("open")
        interactor.openMarusia()
    }
}
