/*
 * Declares how a push payload is handled; every field arrives nullable, so implementations must
 * cope with any of them missing.
 */
package ru.pelraro.portal.app.adapter.notifications.handler

interface PortalNotificationsHandler {
    @Suppress("LongParameterList")
    fun handlePush(
        app: String?,
        title: String?,
        body: String?,
        deepLink: String?,
        buttons: List<*>?,
        notificationId: Int?,
        pushCampaign: String?,
        emailFromPush: String?,
        imgUrl: String?,
        imgType: String?,
        langFilter: String?,
        openUrl: String?,
        summaryTextFromPayload: String?
    )

    /**
     * Empty, so extension functions can be declared on the companion.
     */
    companion object
}
