/*
 * Builds a settings screen inside a container. The creator supplies both the interactor that
 * produces item lists and the mapping from each item to its view.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.interactor.InteractorObtainer

object SettingsScreen {
    interface ViewCreator<T> {
        fun createView(item: T): View
    }

    interface Creator<T> : ViewCreator<T> {
        /**
         * Receives the obtainer, so implementations can get their interactor through it.
         */
        fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<T>
    }

    fun <T> apply(interactorObtainer: InteractorObtainer,
                  container: ViewGroup,
                  creator: Creator<T>) {
        // Each item is passed to creator.createView through the lambda, so the tile needs only a
        // function.
        SettingsTile<T>(container, creator.createInteractor(interactorObtainer), { item -> creator.createView(item) })
    }
}
