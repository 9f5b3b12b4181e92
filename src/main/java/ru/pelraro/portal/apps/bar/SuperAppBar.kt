/*
 * Defines what a super-app bar implementation must offer: progress and hiding, item and theme
 * updates, and attaching to a root view with instance-state save and restore. It also inherits the
 * stories-state callbacks, and user picks are reported through ItemSelectedListener.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.stories.ui.stack.OnStoriesStateChangeListener

interface SuperAppBar : OnStoriesStateChangeListener {

    fun setProgress(value: Float)
    fun hide()
    fun setItems(
            items: List<SuperAppItem>,
            baseItem: SuperAppItem?,
            homeItem: SuperAppItem?
    )
    fun setDarkTheme(isThemeOn: Boolean)
    fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?)
    fun onRestoreInstanceState(state: Bundle)
    fun onSaveInstanceState(state: Bundle)

    interface ItemSelectedListener {
        fun onItemSelected(item: SuperAppItem)
    }
}
