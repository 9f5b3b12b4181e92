/*
 * Builds a product action event for an audiobook action taken on the given screen, wrapping the
 * payload with TypeAction.create.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.CommonAudioStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class AudioBookEventBuilder(fromScreen: MobileOfficialAppsCoreNavStat.EventScreen, payload: CommonAudioStat.TypeAudiobookActItem) :
    ProductActionEventBuilder(fromScreen, SchemeStat.TypeAction.create(action = payload)) {

    /**
     * Renders as the payload's string alone.
     */
    override fun toString(): String {
        return payload.toString()
    }
}
