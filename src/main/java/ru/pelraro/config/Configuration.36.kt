package ru.pelraro.config

import java.util.Objects
import java.util.regex.Pattern
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.utils.CollectionUtils

interface Configuration {

    /**
     * As a data class, equality includes notifications, whose equals ignores appTags, experiment
     * and the flags, so two Portals differing only there compare equal.
     */
    data class Portal(
        val isPortalEnabled: Boolean,
        val isPortalEnabledForNew: Boolean,
        val maxFragmentsCount: Int,
        val isWithPromoDialog: Boolean,
        val isLeaveButtonEnabled: Boolean,
        val isEnterButtonEnabled: Boolean,
        val isPortalLaunchActivityByLinksEnabled: Boolean,
        val isAppsChooserInSettingsEnabled: Boolean,
        val switcherMode: SwitcherMode,
        val auth: Auth,
        private val secretPhrase: String,
        val enabledAppIds: List<String>,
        val homeAppId: String,
        val prefetchAppIds: List<String>,
        private val useLayerTypeRefresh: Boolean,
        private val shouldShowDisabledServiceInMenu: Boolean,
        val notifications: Notifications,
        val appForcedPositions: Map<String, Int>,
        val prefetchAppsTimeout: Long,
        val appIdsForChildren: Set<String>,
        val lastTabAppId: String?,
        val isHideMarusiaInTabs: Boolean,
        val isShowTitleForMarusiaInDrawer: Boolean,
        val hideAppBar: Boolean,
        val baseServiceId: String
    ) {

        /**
         * MANUAL makes both this and isPortalActivationSoft false.
         */
        fun isPortalActivationForce() = switcherMode == SwitcherMode.FORCE

        fun isPortalActivationSoft() = switcherMode == SwitcherMode.SOFT

        fun useLayerTypeRefresh() = useLayerTypeRefresh

        fun shouldShowDisabledServiceInMenu() = shouldShowDisabledServiceInMenu

        enum class SwitcherMode {
            MANUAL, SOFT, FORCE
        }

        class Auth(
            val isCollectAnalyticAuthErrorsEnabled: Boolean
        )

        class Notifications(
            val status: Status,
            val customFilter: List<String>,
            private val getParamsFromDeepLinkToSendInAnalytic: Set<Pattern>,
            private val appTags: Map<String, Set<Tag>>,
            val isUniqueAppIconsEnabled: Boolean,
            val experiment: Experiment?,
            val isSummaryTextEnabled: Boolean,
        ) {
            enum class Status {
                NONE, ALL, WHITE_LIST, BLACK_LIST
            }

            /**
             * matches() needs the whole string to fit a pattern, not just a substring; an empty
             * pattern set rejects everything.
             */
            private fun matchesAnyPattern(value: String): Boolean {
                for (pattern in getParamsFromDeepLinkToSendInAnalytic) {
                    if (pattern.matcher(value).matches()) {
                        return true
                    }
                }
                return false
            }

            // Only the status and the filters take part in equality
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Compares exact classes, so an instance of a subclass never equals a base
                // instance.
                if (other == null || Notifications::class != other::class) return false
                val that = other as Notifications

                return !(status != that.status ||
                        customFilter != that.customFilter ||
                        getParamsFromDeepLinkToSendInAnalytic != that.getParamsFromDeepLinkToSendInAnalytic)
            }

            /**
             * hashCode uses the same three fields as equals, so equal instances always hash alike;
             * keep the two in step if the field set changes.
             */
            override fun hashCode(): Int {
                return Objects.hash(status, customFilter, getParamsFromDeepLinkToSendInAnalytic)
            }

            fun getTagsForApp(appId: String): Set<Tag> {
                // Unknown app ids give an empty set rather than null.
                return appTags[appId] ?: emptySet()
            }

            fun isParameterEnabledForSendInAnalytic(param: String): Boolean {
                return matchesAnyPattern(param)
            }

            class Experiment(
                val appId: String,
                val experimentId: String,
                val importance: String,
                val channelName: String,
                val isSoundEnabled: Boolean,
                val isVibrationEnabled: Boolean
            )
        }

        /**
         * NONE falls into else and yields an empty list; ALL returns enabledAppIds as is, ignoring
         * customFilter.
         */
        fun getNotificationsEnabledApps(): Collection<String> {
            return when (notifications.status) {
                Notifications.Status.ALL -> enabledAppIds
                Notifications.Status.WHITE_LIST -> CollectionUtils.intersection(
                    enabledAppIds,
                    notifications.customFilter
                )
                Notifications.Status.BLACK_LIST -> CollectionUtils.difference(
                    enabledAppIds,
                    notifications.customFilter
                )
                else -> emptyList()
            }
        }
    }
}
