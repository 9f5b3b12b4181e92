/*
 * Supplies the configuration for each of the four filter types; FiltersCreatorImpl asks for all
 * four each time it builds the list.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import ru.pelraro.ui.fragments.mailbox.filter.FilterConfiguration

interface FilterConfigurationCreator {
    fun getAllConfiguration(): FilterConfiguration
    fun getUnreadConfiguration(): FilterConfiguration
    fun getWithAttachmentsConfiguration(): FilterConfiguration
    fun getFlagConfiguration(): FilterConfiguration
}
