/*
 * Contract between the app chooser screen and its presenter: the view shows and updates the list,
 * while the presenter handles toggling and reordering apps.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.kit.model.ChoosableApp

interface AppsChooserPresenter {

    fun create()

    fun pause()

    fun toggleApp(appId: String)

    fun moveApp(fromPosition: Int, toPosition: Int)

    interface View {

        fun showApps(apps: List<ChoosableApp>)

        fun notifyAppChanged(app: ChoosableApp)

        fun addAppAt(app: ChoosableApp, position: Int)
    }
}
