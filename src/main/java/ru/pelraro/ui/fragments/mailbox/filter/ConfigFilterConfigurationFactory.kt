/*
 * Chooses which FilterConfigurationCreator the mail list filters use. When useAnimatedEmptyStates
 * is true it returns the animated empty-state creator, otherwise the Leeloo one; both get the same
 * toolbar configuration.
 */
package ru.pelraro.ui.fragments.mailbox.filter

import ru.pelraro.ui.fragments.mailbox.filter.configuration.AnimatedEmptyStateFilterConfigurationCreator
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator
import ru.pelraro.ui.fragments.mailbox.filter.configuration.LeelooFilterConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * Picks the filter configuration creator from the empty-state config.
 */
class ConfigFilterConfigurationFactory(
    private val toolbarConfiguration: ToolbarConfiguration,
    private val useAnimatedEmptyStates: Boolean
) {
    /**
     * Each call returns a new creator; nothing is cached.
     */
    fun create(): FilterConfigurationCreator =
        if (useAnimatedEmptyStates) AnimatedEmptyStateFilterConfigurationCreator(toolbarConfiguration)
        else LeelooFilterConfigurationCreator(toolbarConfiguration)
}
