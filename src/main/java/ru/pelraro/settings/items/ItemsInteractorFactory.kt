/*
 * Supplies the interactors for checkbox, stateful-text and list settings items, each bound to a
 * preference key and either a default or an extra condition.
 */
package ru.pelraro.settings.items

import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor

interface ItemsInteractorFactory {
    fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor
    fun createStatefulTextInteractor(prefKey: String, additionalCondition: Boolean): StatefulTextItemInteractor
    fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor
}
