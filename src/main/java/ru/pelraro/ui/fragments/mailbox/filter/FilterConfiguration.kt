package ru.pelraro.ui.fragments.mailbox.filter

import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FilterSearchFactory

/**
 * What one mail-list filter shows (name, icon, empty state) and how it searches. A resource id of 0
 * means "not set".
 */
interface FilterConfiguration {
    val binder: FilterBinder
    val searchFactory: FilterSearchFactory
    val iconResId: Int
    val nameResId: Int
    val emptyTextResId: Int
    val subtitleResId: Int
}
