/*
 * Builds the right-swipe quick-action settings from the whole config. It copies three flags from
 * the quickActionSwipeRight block and turns its default action text into an enum.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQuickActionSwipeRightMapper : DTOMapper<DTOConfiguration.Config, Configuration.QuickActionSwipeRightConfig> {

    /**
     * Matching ignores case, so "archive" and "Archive" both give ARCHIVE, and any unrecognised
     * text gives NONE instead of failing.
     */
    private fun mapQuickAction(action: String) = when {
        action.equals("DELETE", ignoreCase = true) -> Configuration.QuickActionSwipeRightConfig.QuickAction.DELETE
        action.equals("ARCHIVE", ignoreCase = true) -> Configuration.QuickActionSwipeRightConfig.QuickAction.ARCHIVE
        action.equals("READ", ignoreCase = true) -> Configuration.QuickActionSwipeRightConfig.QuickAction.READ
        else -> Configuration.QuickActionSwipeRightConfig.QuickAction.NONE
    }

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.QuickActionSwipeRightConfig {
        val action = mapQuickAction(from.quickActionSwipeRight.defaultAction)
        return Configuration.QuickActionSwipeRightConfig(
            from.quickActionSwipeRight.isEnabled,
            from.quickActionSwipeRight.isVibrate,
            from.quickActionSwipeRight.isEnabledForCustomArchiveFolders,
            action
        )
    }
}
