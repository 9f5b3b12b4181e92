package com.vk.superapp.api.dto.configurations

/**
 * One setting of the showcase screen, as the showcase answer lists them.
 */
sealed class ShowcaseConfiguration

/** The showcase menu: whether it has a search and its grid of rows and columns per page. */
data class ShowcaseConfigurationMenu(
    val hasSearch: Boolean?,
    val rowsPerPage: Int?,
    val columnsPerPage: Int?,
) : ShowcaseConfiguration()

/** The extra setting of the showcase, as the server gives it. */
data class ShowcaseConfigurationExtra(val value: String?) : ShowcaseConfiguration()

/** Whether the showcase has a settings entry. */
data class ShowcaseConfigurationSettings(val hasSettings: Boolean?) : ShowcaseConfiguration()
