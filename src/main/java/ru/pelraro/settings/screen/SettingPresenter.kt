/*
 * Forwards every item list posted by the interactor to the view for display.
 */
package ru.pelraro.settings.screen

class SettingPresenter<T>(view: SettingsView<T>, interactor: SettingsInteractor<T>) {

    init {
        interactor
            .channel
            .observe { view.showItems(it) }
    }


}
