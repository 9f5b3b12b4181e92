/*
 * Offers one-call builders that wire up a settings row and return only the tile's root View. Each
 * builder wraps an interactor factory in a new ItemsPresenterFactoryImpl, constructs the matching
 * tile and returns its rootView. Checkbox and list builders take the interactor factory from the
 * caller, so several rows can share one. Text and stateful-text builders create a fresh
 * ItemsInteractorFactoryImpl from the fragment on every call.
 */
package ru.pelraro.settings.items

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxTile
import ru.pelraro.settings.items.list.ListItemTile
import ru.pelraro.settings.items.statefultext.StatefulTextItemTile
import ru.pelraro.settings.items.text.TextItemTile

object SettingsItems {

    fun createCheckboxItem(
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        @StringRes title: Int,
        @StringRes description: Int? = null,
        defaultValue: Boolean = false
    ): View {
        // The fragment serves only for its layoutInflater. By default, description is null and
        // defaultValue is false.
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)

        return CheckboxTile(
            fragment.layoutInflater,
            presenterFactory,
            title,
            description,
            prefKey,
            defaultValue
        ).rootView
    }

    fun createListItem(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        title: Int,
        arrayValues: Int,
        arrayLabels: Int,
        defaultValue: String
    ): View {
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        // The inflater comes from the fragment here, while the text and stateful-text builders
        // take it as a separate argument.
        val layoutInflater = fragment.layoutInflater
        return ListItemTile(
            layoutInflater, presenterFactory, dialogProvider, title, arrayValues, arrayLabels, prefKey, defaultValue
        ).rootView
    }

    fun createTextItem(
        fragment: Fragment,
        navigation: Navigation,
        layoutInflater: LayoutInflater,
        @StringRes title: Int,
        @StringRes description: Int? = null
    ): View {
        // Each call builds a new interactor factory, which reads the fragment's context and
        // default preferences at that moment.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return TextItemTile(
            layoutInflater,
            presenterFactory,
            navigation,
            title,
            description
        ).rootView
    }

    fun createStatefulTextItem(
        layoutInflater: LayoutInflater,
        navigation: Navigation,
        fragment: Fragment,
        @StringRes title: Int,
        prefKey: String,
        additionalCondition: Boolean
    ): View {

        // Uses the same fresh-factory pattern as createTextItem; here the fragment is used only to
        // build that factory.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return StatefulTextItemTile(
            layoutInflater, presenterFactory, title, prefKey, navigation, additionalCondition
        ).rootView

    }
}
