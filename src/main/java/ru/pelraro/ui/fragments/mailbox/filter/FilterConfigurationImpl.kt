/*
 * Immutable FilterConfiguration whose private constructor leaves the nested Builder as the only
 * way to make one. The builder starts with an AllFilterFactory search and every resource id at 0.
 * For example, Builder(binder).setNameResId(id).build() yields icon, empty text and subtitle ids
 * of 0 and searches the whole folder.
 */
package ru.pelraro.ui.fragments.mailbox.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.AllFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FilterSearchFactory

class FilterConfigurationImpl private constructor(
    override val binder: FilterBinder,
    override val searchFactory: FilterSearchFactory,
    override val iconResId: Int,
    override val nameResId: Int,
    override val emptyTextResId: Int,
    override val subtitleResId: Int
) : FilterConfiguration {

    class Builder(private val binder: FilterBinder) {
        private var searchFactory: FilterSearchFactory = AllFilterFactory()
        private var iconResId = 0
        private var nameResId = 0
        private var emptyTextResId = 0
        private var subtitleResId = 0

        fun setSearchFactory(searchFactory: FilterSearchFactory) = apply { this.searchFactory = searchFactory }
        fun setIconResId(@DrawableRes iconResId: Int) = apply { this.iconResId = iconResId }
        fun setNameResId(@StringRes nameResId: Int) = apply { this.nameResId = nameResId }
        fun setEmptyTextResId(@StringRes emptyTextResId: Int) = apply { this.emptyTextResId = emptyTextResId }
        fun setSubtitleResId(@StringRes subtitleResId: Int) = apply { this.subtitleResId = subtitleResId }

        /**
         * Copies the current values into a new instance, so the builder can keep changing and
         * build again without touching earlier results.
         */
        fun build(): FilterConfiguration =
            FilterConfigurationImpl(binder, searchFactory, iconResId, nameResId, emptyTextResId, subtitleResId)
    }
}
