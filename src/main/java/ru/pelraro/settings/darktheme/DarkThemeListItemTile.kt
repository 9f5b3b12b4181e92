/*
 * Builds a list-item tile that wires a navigation object into its presenter. The base tile
 * receives the inflater, dialog provider, resource ids, preference key and default. The presenter
 * is then assigned in init, from a navigating factory method, using the same key and default plus
 * the navigation.
 */
package ru.pelraro.settings.darktheme

import android.view.LayoutInflater
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.list.BaseListItemTile

class DarkThemeListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: MailAppItemsPresenterFactoryImpl,
    dialogProvider: DialogProvider,
    navigation: Navigation,
    @StringRes @get:StringRes private val title: Int,
    @ArrayRes @get:ArrayRes private val arrayValues: Int,
    @ArrayRes @get:ArrayRes private val arrayLabels: Int,
    @ArrayRes @get:ArrayRes private val arrayDescriptions: Int,
    prefKey: String,
    defaultValue: String
): BaseListItemTile(
    layoutInflater, dialogProvider, title, arrayValues, arrayLabels, arrayDescriptions, prefKey, defaultValue
) {
    init {
        // Assigned in init, after the base constructor has run. navigation is a plain constructor
        // parameter, so this is its only use.
        presenter =
            presenterFactory.createNavigatingListItemPresenter(this, navigation, prefKey, defaultValue)
    }
}
