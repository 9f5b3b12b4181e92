package ru.pelraro.portal.kit.routing

import android.net.Uri

import ru.pelraro.portal.app.adapter.di.Portal

object PortalNavigationHelper {

    @JvmStatic
    fun scrollToFeedCard(cardPosition: Int, isSmoothScroll: Boolean) {
        // Values are written in their toString forms, e.g. position 3 and smooth true become "3"
        // and "true".
        val uri = Uri.parse("portal://Pulse").buildUpon()
            .appendQueryParameter("action", "scroll")
            .appendQueryParameter("destination", "feed_card_with_position")
            .appendQueryParameter("target_position", cardPosition.toString())
            .appendQueryParameter("is_smooth_scroll", isSmoothScroll.toString())
            .build()
        Portal.getRouter().route(uri)
    }
}
