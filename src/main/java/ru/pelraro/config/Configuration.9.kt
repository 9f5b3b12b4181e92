package ru.pelraro.config

import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.portal.app.adapter.tabIndicator.feature.calendar.UnreadIndicatorConfig
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.webcomponent.utils.LogLevel
import java.util.regex.Pattern

interface Configuration {

    interface AppSettingsSyncIntervals {
        val aliasesInterval: Int
        val boundAccsListInterval: Int
        val collectorsInterval: Int
        val filtersInterval: Int
        val helpersInterval: Int
        val mailCheckInterval: Int
        val metaThreadInterval: Int
        val unpaidBillsCounterInterval: Int
        val xmailMigrationInterval: Int
    }

    /**
     * A plain class, not a data class, so two sections with the same fields are equal only when
     * they are the same instance.
     */
    class AppWallSection(
        val name: String?,
        val resId: String?,
        val slot: Int,
    )

    interface AppendingQueryParamsRule {
        val name: String
        val queryParams: Map<String, String>
        val requiredAttributes: Set<String>
        val targetUrlLocation: String
        /**
         * Held as a compiled Pattern, so the regex is already compiled before a URL is matched.
         */
        val urlValidationPattern: Pattern
    }

    enum class AttachSafetyPlate {
        NONE,
        NORMAL,
        OUTLINE,
    }

    enum class AttachSafetyScreen {
        READ,
        ATTACH,
    }

    /**
     * A plain class too, so equality is by identity; nothing here stops one action from appearing
     * in several lists.
     */
    class BarActionsOrder(
        val alwaysShown: List<ActionMenu.Action>,
        val ifRoom: List<ActionMenu.Action>,
        val alwaysHidden: List<ActionMenu.Action>,
    )

    data class BigBundleSaveConfig(
        val isEnabled: Boolean,
        val bundleSizeThreshold: Int,
    )

    data class BottomBarConfig(
        val centerItem: CenterItem,
    ) {
        data class CenterItem(
            val action: Action,
        ) {
            /**
             * Type defaults to null, so Action() carries no type.
             */
            data class Action(val type: Type? = null) {
                enum class Type {
                    CREATE_NOTE,
                    CREATE_EVENT,
                    SHORT_CREATE_EVENT,
                }
            }
        }
    }

    /**
     * Data class equality compares every field, but Pattern does not override equals, so two
     * configs with separately compiled but identical patterns still compare unequal.
     */
    data class CalendarConfig(
        val shortCreateEvent: ShortCreateEvent,
        val bottomBarConfig: BottomBarConfig,
        val offlineBundleUpdateConfig: OfflineBundleUpdateConfig,
        val prefetchNetworkContentConfig: PrefetchNetworkContentConfig,
        val isSnackbarEventCreatedEnabled: Boolean,
        val isOldUrlHandlerEnabled: Boolean,
        val isOnMlNotFoundRequestEnabled: Boolean,
        val fullScreenWebViewConfig: CalendarWebViewConfig,
        val fullscreenUrlPathPattern: List<Pattern>,
        val fullscreenUrlActionParamPattern: List<Pattern>,
        val universalLinkRoutingConfig: UniversalLinkRoutingConfig,
        val restoreUrlConfig: RestoreUrlConfig,
        val consoleLogLevel: LogLevel,
        val unreadIndicatorConfig: UnreadIndicatorConfig,
        val isNetworkCheckingEnabled: Boolean,
    )

    data class AndroidOsSystemFeatureConfig(
        val notSupportAddWidgetDialogVendors: List<String>
    )
}
