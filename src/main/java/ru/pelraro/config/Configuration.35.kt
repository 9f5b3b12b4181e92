package ru.pelraro.config

interface Configuration {

    /**
     * Not a data class, so equality and hashing are by identity, and two cookies with the same
     * domain and name are distinct set or map keys.
     */
    class PermittedCookie(
            val domain: String,
            val cookieName: String
    )

    data class PermissionViewConfig(
            val showCloseIcon: Boolean,
            val showSkipButton: Boolean
    )

    data class PhishingConfig(
            val isPlateEnabled: Boolean,
            val plateTextVariant: PlateTextVariant,
            val isHighlightEmailEnabled: Boolean
    ) {
        enum class PlateTextVariant {
            DANGEROUS, FRAUDULENT
        }
    }

    data class PopularContactSectionConfig(
            val isEnabled: Boolean,
            val contactsAmount: Int
    )

    /**
     * Callers can only test a phrase against the private secret, never read it, though the
     * generated toString still prints it.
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
         * Auth is not a data class, so Portal's generated equals compares it by reference, and two
         * Portals holding separate but identical Auth objects are unequal.
         */
        class Auth(val isCollectAnalyticAuthErrorsEnabled: Boolean)

        enum class SwitcherMode {MANUAL, SOFT, FORCE}

        // An empty secret phrase never matches; otherwise the comparison ignores case.
        fun doesItMatchSecretPhrase(phrase: String?): Boolean =
                secretPhrase.isNotEmpty() && secretPhrase.equals(phrase, true)
    }

    enum class PlateLocation {
        MAILS_LIST,
        MAIL_READ,
        INSIDE_THREAD
    }

}
