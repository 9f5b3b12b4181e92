/*
 * Wraps each configuration from the creator in a Filter of the matching type.
 */
package ru.pelraro.ui.fragments.mailbox.filter

import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator

/**
 * Spinner order: all, unread, flagged, with attachments. Position 0 is the default filter.
 */
class FiltersCreatorImpl(private val configurationCreator: FilterConfigurationCreator) : FiltersCreator {

    /**
     * Builds a new list on every call. A filter's index differs from its enum ordinal: for
     * example, FLAG is at index 2 but has ordinal 3.
     */
    override fun getFilters(): List<Filter> = listOf(
        Filter(Filter.Type.ALL, configurationCreator.getAllConfiguration()),
        Filter(Filter.Type.UNREAD, configurationCreator.getUnreadConfiguration()),
        Filter(Filter.Type.FLAG, configurationCreator.getFlagConfiguration()),
        Filter(Filter.Type.WITH_ATTACHMENTS, configurationCreator.getWithAttachmentsConfiguration())
    )
}
