/*
 * Adds a factory method for the Kaspersky presenter. It takes its AntivirusInteractor from the
 * same interactor factory the base class was given, looked up by the setting's preference key.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import ru.pelraro.settings.items.ItemsPresenterFactoryImpl

class AntivirusPresenterFactory(private val interactorFactory: AntivirusInteractorFactory) : ItemsPresenterFactoryImpl(interactorFactory) {

    fun createPresenter(view: KasperskyView, prefKey: String, defaultValue: Boolean): KasperskyAntivirusPresenter {
        return KasperskyAntivirusPresenter(view, interactorFactory.createAntivirusInteractor(prefKey, defaultValue))
    }
}
