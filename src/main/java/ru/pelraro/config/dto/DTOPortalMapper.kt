/*
 * Converts the portal part of the configuration into the Portal config. mapEntity copies plain
 * flags and IDs directly and hands nested pieces to private helpers: the switcher mode and
 * notification status strings become enums, and notification settings are assembled from compiled
 * patterns, per-app tag sets and an optional experiment. Forced app positions are parsed into
 * numbers. Bad patterns and unparsable positions are logged and skipped instead of failing the
 * whole mapping. The helpers keep no state and share only the companion's logger.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.model.DynamicStringTag
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

internal class DTOPortalMapper : DTOMapper<DTOConfiguration.Config.Portal, Configuration.Portal> {
    /**
     * Parses each position value to an Int and keeps the app ID key, so "mail" to "3" becomes
     * "mail" to 3, while "mail" to "x" is logged and left out; the result can therefore have fewer
     * entries than the input.
     */
    private fun mapAppForcedPositions(appForcedPositions: Map<String, String>): Map<String, Int> {
        return appForcedPositions.mapNotNull {
            try {
                it.key to it.value.toInt()
            } catch (e: Exception) {
                LOG.e("App position $it parse error", e)
                null
            }
        }.toMap()
    }

    /**
     * Returns null unless the app ID, experiment ID, importance and channel name are all
     * non-empty; the checks run in that order and stop at the first miss, while the sound and
     * vibration flags are copied unchecked.
     */
    private fun mapExperiment(experiment: DTOConfiguration.Config.Portal.Notifications.Experiment): Configuration.Portal.Notifications.Experiment? {
        val appId = experiment.appId
        if (appId.isNullOrEmpty()) {
            return null
        }
        val id = experiment.experimentId
        if (id.isNullOrEmpty()) {
            return null
        }
        val importance = experiment.importance
        if (importance.isNullOrEmpty()) {
            return null
        }
        val channelId = experiment.experimentChannelName
        if (channelId.isNullOrEmpty()) {
            return null
        }
        return Configuration.Portal.Notifications.Experiment(
            appId,
            id,
            importance,
            channelId,
            experiment.isSoundEnabled,
            experiment.isVibrationEnabled
        )
    }

    private fun mapNotifications(config: DTOConfiguration.Config.Portal.Notifications): Configuration.Portal.Notifications {
        return Configuration.Portal.Notifications(
            status = mapNotificationsStatus(config.enabled),
            customFilter = config.customFilter,
            getParamsFromDeepLinkToSendInAnalytic = config.paramsFromDlToSendInAnalytic.mapNotNull(this::mapPattern).toSet(),
            appTags = mapTags(config.tagsSettings),
            isUniqueAppIconsEnabled = config.isUniqueAppIconsEnabled,
            experiment = mapExperiment(config.experiment),
            isSummaryTextEnabled = config.isSummaryTextEnabled,
        )
    }

    /**
     * Matches these exact lowercase strings only, so "ALL" or an empty status maps to NONE.
     */
    private fun mapNotificationsStatus(status: String): Configuration.Portal.Notifications.Status {
        return when (status) {
            "black_list" -> Configuration.Portal.Notifications.Status.BLACK_LIST
            "all" -> Configuration.Portal.Notifications.Status.ALL
            "white_list" -> Configuration.Portal.Notifications.Status.WHITE_LIST
            else -> Configuration.Portal.Notifications.Status.NONE
        }
    }

    /**
     * Returns null for a pattern that fails to compile, and mapNotNull in mapNotifications then
     * drops it from the analytics parameter set.
     */
    private fun mapPattern(patternPart: String): Pattern? =
        try {
            Pattern.compile(patternPart)
        } catch (pse: PatternSyntaxException) {
            LOG.e("Failed to parse pattern!", pse)
            null
        }

    private fun mapPortalAuth(from: DTOConfiguration.Config.Portal.PortalAuthConfig): Configuration.Portal.Auth =
        Configuration.Portal.Auth(
            isCollectAnalyticAuthErrorsEnabled = from.isCollectAnalyticAuthErrorsEnabled
        )

    /**
     * The comparison ignores case, so "force" gives FORCE and "Soft" gives SOFT; every other
     * string, including an empty one, gives MANUAL.
     */
    private fun mapSwitcherMode(mode: String): Configuration.Portal.SwitcherMode {
        return when {
            mode.equals("FORCE", true) -> Configuration.Portal.SwitcherMode.FORCE
            mode.equals("SOFT", true) -> Configuration.Portal.SwitcherMode.SOFT
            else -> Configuration.Portal.SwitcherMode.MANUAL
        }
    }

    /**
     * Builds a map from app ID to tags. Only tag entries of the PortalAppTags type are kept, and
     * each becomes a DynamicStringTag whose pusher ID is converted to an Int.
     */
    private fun mapTags(settings: List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings>): Map<String, Set<Tag>> = mutableMapOf<String, Set<Tag>>().apply {
        settings.forEach { setting ->
            val tags = setting.tags.filterIsInstance<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags>().mapTo(mutableSetOf<Tag>()) { dtoTag ->
                DynamicStringTag(dtoTag.titleDynamicStringKey, dtoTag.tagPusherId.toInt())
            }
            // If two settings share an app ID, the later one replaces the earlier tags.
            put(setting.appId, tags)
        }
    }

    /**
     * Numeric fields such as maxFragmentsCount and prefetchAppsTimeout are converted here, and
     * appIdsForChildren becomes a set, so a repeated ID appears once.
     */
    override fun mapEntity(from: DTOConfiguration.Config.Portal): Configuration.Portal {
        LOG.d("On map portal with apps ${from.enabledAppIds}")
        return Configuration.Portal(
            isPortalEnabled = from.isPortalModeEnabled,
            isPortalEnabledForNew = from.isEnabledForNew,
            maxFragmentsCount = from.maxFragmentsCount.toInt(),
            isWithPromoDialog = from.isWithPromoDialog,
            isLeaveButtonEnabled = from.isLeaveButtonEnabled,
            isEnterButtonEnabled = from.isEnterButtonEnabled,
            isPortalLaunchActivityByLinksEnabled = from.isPortalLaunchActivityByLinksEnabled,
            isAppsChooserInSettingsEnabled = from.isAppsChooserInSettingsEnabled,
            switcherMode = mapSwitcherMode(from.switcherMode),
            auth = mapPortalAuth(from.portalAuthConfig),
            secretPhrase = from.secretPhrase,
            enabledAppIds = from.enabledAppIds,
            homeAppId = from.homePageAppId,
            prefetchAppIds = from.prefetchAppIds,
            useLayerTypeRefresh = from.isUseLayerTypeRefresh,
            shouldShowDisabledServiceInMenu = from.isShowDisabledServiceInMenu,
            notifications = mapNotifications(from.notifications),
            appForcedPositions = mapAppForcedPositions(from.appForcedPositions),
            prefetchAppsTimeout = from.prefetchAppsTimeout.toLong(),
            appIdsForChildren = from.appIdsForChildren.toSet(),
            lastTabAppId = from.lastTabAppId,
            isHideMarusiaInTabs = from.isHideMarusiaInTabs,
            isShowTitleForMarusiaInDrawer = from.isShowTitleForMarusiaInDrawer,
            hideAppBar = from.isHideAppBar,
            baseServiceId = from.baseServiceId
        )
    }

    private companion object {
        val LOG = Log.getLog("DTOPortalMapper")
    }
}
