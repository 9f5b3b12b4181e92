package com.vk.superapp.api.dto.widgets.actions

import kotlinx.parcelize.Parcelize

/** Opens [url] in the browser. */
@Parcelize
data class WebActionOpenUrl(
    val url: String,
    override val accessibilityLabel: String? = null,
) : WebAction()

/** Opens the mini app [appId]; [url] (when given) replaces the app's own start url. */
@Parcelize
data class WebActionOpenVkApp(
    val appId: Long,
    val url: String? = null,
    override val accessibilityLabel: String? = null,
) : WebAction()

/** Opens the catalog section [sectionId] ("all" opens the list of all categories). */
@Parcelize
data class WebActionOpenSection(
    val sectionId: String,
    override val accessibilityLabel: String? = null,
) : WebAction()

/**
 * Opens the installed application [packageName] (at [deepLink] when given); [fallbackAction]
 * runs when it cannot be opened.
 */
@Parcelize
data class WebActionOpenNativeApp(
    val packageName: String,
    val deepLink: String? = null,
    val fallbackAction: WebAction? = null,
    override val accessibilityLabel: String? = null,
) : WebAction()

/** Sends a callback event with [payload] (JSON text) back to the widget's owner. */
@Parcelize
data class WebActionCallback(
    val payload: String?,
    override val accessibilityLabel: String? = null,
) : WebAction()

/** Subscribes to (joins) the community [groupId]; [extra] holds the current membership. */
@Parcelize
data class WebActionSubscribe(
    val groupId: Long,
    val extra: WebSubscribeExtra?,
    override val accessibilityLabel: String? = null,
) : WebAction()
