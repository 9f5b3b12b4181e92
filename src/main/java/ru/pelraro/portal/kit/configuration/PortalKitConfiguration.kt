/*
 * Bundles portal settings into one immutable value with a default for every field, so callers set
 * only what differs. By default "MailApp" is the base service, the home app and the only entry in
 * the permanent, IMAP and child-app lists.
 */
package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.web.config.WebConfig

/**
 * Unset, the fragment limit is 4, the prefetch timeout 0 and the last-tab id null.
 */
data class PortalKitConfiguration(
    val maxFragmentsCount: Int = 4,
    val baseServiceId: String = "MailApp",
    val apps: List<AppAdapter> = emptyList(),
    val homeAppId: String = "MailApp",
    val permanentApps: List<String> = listOf("MailApp"),
    val supportImapApps: List<String> = listOf("MailApp"),
    val supportChildApps: Set<String> = setOf("MailApp"),
    val prefetchApps: List<String> = emptyList(),
    val notificationsEnabledApps: Collection<String> = emptyList(),
    val appForcedPositions: Map<String, Int> = emptyMap(),
    val snowPromoEnabled: Boolean = false,
    val prefetchAppsTimeout: Long = 0L,
    val isMarusiaTabLogoAnimationEnabled: Boolean = false,
    val lastTabAppId: String? = null,
    val webConfig: WebConfig = WebConfig(),
    val isHideMarusiaInTabs: Boolean = false,
    val hideAppBar: Boolean = false
)
