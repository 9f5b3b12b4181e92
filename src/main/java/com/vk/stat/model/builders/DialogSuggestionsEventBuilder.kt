/*
 * Sends a SHOW event for a messaging contact recommendation at a given position, tagged with its
 * track code and screen.
 */
package com.vk.stat.model.builders

import androidx.annotation.MainThread
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class DialogSuggestionsEventBuilder : ProductActionEventBuilder() {

    @MainThread
    fun sendShow(screen: MobileOfficialAppsCoreNavStat.EventScreen, position: Int, trackCode: String) {
        // Fills this builder's action and sends it at once, so each call reports exactly one show.
        action(
            screen = screen,
            payload = SchemeStat.TypeAction.create(
                action = SchemeStat.TypeMessagingContactRecommendationsItem(position, trackCode, SchemeStat.TypeMessagingContactRecommendationsItem.EventType.SHOW)
            )
        )
        buildAndSend()
    }

}
