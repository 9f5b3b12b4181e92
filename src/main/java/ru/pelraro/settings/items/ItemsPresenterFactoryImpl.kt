/*
 * Builds each presenter directly from its constructor. List, checkbox and stateful-text presenters
 * are handed the interactor factory given at construction, along with their key and default or
 * condition. The text presenter gets only navigation. The class is open, so subclasses can add
 * further presenter kinds.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.checkbox.CheckboxPresenter
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenterImpl

open class ItemsPresenterFactoryImpl(private val interactorFactory: ItemsInteractorFactory) : ItemsPresenterFactory {

    override fun createTextItemPresenter(navigation: Navigation): TextItemPresenter {
        // No view or interactor factory is passed; the text item presenter works from navigation
        // alone.
        return TextItemPresenterImpl(navigation)
    }

    override fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter {
        // The presenter gets the factory itself, together with prefKey and defaultValue, not a
        // ready interactor.
        return ListItemPresenter(
            view,
            interactorFactory,
            prefKey,
            defaultValue
        )
    }

    override fun createCheckboxPresenter(view: CheckboxContract.View, prefKey: String, defaultValue: Boolean): CheckboxContract.Presenter =
        CheckboxPresenter(view, interactorFactory, prefKey, defaultValue)


    override fun createStatefulTextItemPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String,
        additionalCondition: Boolean
    ): StatefulTextItemContract.Presenter {
        // navigation comes first here, unlike the view-first order of the other presenters.
        return StatefulTextItemPresenter(
            navigation,
            view, interactorFactory, prefKey, additionalCondition
        )
    }
}
