/*
 * Each event on the interactor's coming-soon channel makes the view show its popup.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

class KasperskyAntivirusPresenter(
    private val view: KasperskyView,
    interactor: AntivirusInteractor
) {

    init {
        interactor.featureComingSoonChannel.observe {
            view.showFeatureComingSoon()
        }
    }
}
