/*
 * Declares factories for the presenters of four settings item kinds. List, checkbox and
 * stateful-text presenters get their view plus a preference key and a default or extra condition.
 * The text-item presenter receives only navigation. The stateful-text presenter takes both a view
 * and navigation.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.text.TextItemPresenter

interface ItemsPresenterFactory {
    fun createTextItemPresenter(navigation: Navigation): TextItemPresenter
    fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter
    fun createCheckboxPresenter(
        view: CheckboxContract.View,
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxContract.Presenter
    fun createStatefulTextItemPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String,
        additionalCondition: Boolean
    ): StatefulTextItemContract.Presenter
}
